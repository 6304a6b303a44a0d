package com.landavio.layout;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startScreenShowsVersionDescriptionAndButtonsInOrder() throws Exception {
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        String vers = act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionName;
        assertEquals("Version " + vers, ((TextView) act.findViewById(R.id.Version)).getText().toString());

        LinearLayout ll = act.findViewById(R.id.llmain);
        assertEquals(act.getString(R.string.about_desc), ((TextView) ll.getChildAt(1)).getText().toString());
        int[] ids = { 2, 3, 4, 101, -1, 105, 102, 103, 104, 106, 107, 108, 109, 110, 111, 112, 113 };
        assertEquals(2 + ids.length, ll.getChildCount());
        for (int i = 0; i < ids.length; i++) {
            TextView v = (TextView) ll.getChildAt(2 + i);
            if (ids[i] < 0) assertEquals("------", v.getText().toString());
            else assertEquals(ids[i], v.getId());
        }
        assertEquals(act.getString(R.string.btn_005), ((TextView) ll.getChildAt(7)).getText().toString());
    }
}
