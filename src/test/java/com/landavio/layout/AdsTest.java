package com.landavio.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void resetBanner() {
        Ads.m_ads = null;
        Ads.llad = null;
        Ads.count_failed_load = 0;
    }

    @Test
    public void bannerJoinsTheStartScreenHiddenAndFailedLoadsStopAfterSixRetries() {
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout ll = act.findViewById(R.id.llad_pref);
        assertEquals(1, ll.getChildCount());
        assertSame(Ads.m_ads, ll.getChildAt(0));
        assertEquals(View.GONE, Ads.m_ads.getVisibility());
        assertEquals(6, Ads.count_failed_load);
    }
}
