/*
 * Checks that the one shared ad banner is moved into the container of each screen the user reaches
 * and stays hidden, since the stub AdView fails every load. It also checks how many failed loads
 * Ads counts.
 */
package com.landavio.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Ads keeps the banner and its failure count in static fields that outlive a test, so each
     * test starts them from null and zero; without this, a banner left from another test would
     * upset the child and count checks.
     */
    @Before
    public void resetBanner() {
        Ads.m_ads = null;
        Ads.llad = null;
        Ads.count_failed_load = 0;
    }

    /**
     * The same AdView instance must be the container's only child and must be GONE, because no
     * load ever succeeds.
     */
    static void assertHoldsHiddenBanner(Activity act, int container) {
        LinearLayout ll = act.findViewById(container);
        assertEquals(1, ll.getChildCount());
        assertSame(Ads.m_ads, ll.getChildAt(0));
        assertEquals(View.GONE, Ads.m_ads.getVisibility());
    }

    @Test
    public void bannerJoinsEachScreenHiddenAndFailedLoadsStopAfterSixRetries() {
        assertHoldsHiddenBanner(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.llad_pref);
        // Each load of the stub fails, so the counter shows how many loads Ads tried on the start
        // screen before it stopped at six.
        assertEquals(6, Ads.count_failed_load);
        assertHoldsHiddenBanner(ReadmeTest.open(4), R.id.llad_readme);
        UserActMain pkg = UserActMainTest.open(101);
        assertHoldsHiddenBanner(pkg, R.id.AdView_ums);
        assertHoldsHiddenBanner(MainActivityTest.tap(pkg, R.id.screen, UserActScr.class), R.id.AdView_uscr);
    }
}
