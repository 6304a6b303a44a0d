/*
 * Checks the start screen's version line, its description and the order of its buttons. It also
 * offers tap and open, which the other tests use to step from one screen to the next. These
 * helpers replay the started intent by hand, because Robolectric only records the intent instead
 * of starting the screen.
 */
package com.landavio.layout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Taps the view with this id and starts the screen that the tap asks for. */
    static <T extends Activity> T tap(Activity from, int id, Class<T> next) {
        // The click handler calls startActivity; Robolectric records that intent, and
        // getNextStartedActivity takes it from the queue.
        from.findViewById(id).performClick();
        // setup runs the next screen through create, start and resume with that intent. If the
        // click started nothing, the intent is null. The helper does not check that next matches
        // the intent's target.
        return Robolectric.buildActivity(next, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Taps the start screen's button with this id and starts the screen that it asks for. */
    static <T extends Activity> T open(int id, Class<T> next) {
        return tap(Robolectric.buildActivity(MainActivity.class).setup().get(), id, next);
    }

    @Test
    public void startScreenShowsVersionDescriptionAndButtonsInOrder() throws Exception {
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        String vers = act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionName;
        assertEquals("Version " + vers, ((TextView) act.findViewById(R.id.Version)).getText().toString());

        LinearLayout ll = act.findViewById(R.id.llmain);
        assertEquals(act.getString(R.string.about_desc), ((TextView) ll.getChildAt(1)).getText().toString());
        // These are the expected ids of the rows after the first two children, in screen order; -1
        // marks the separator row, which is checked by its dash text instead of an id.
        int[] ids = { 2, 3, 4, 101, -1, 105, 102, 103, 104, 106, 107, 108, 109, 110, 111, 112, 113 };
        // The two leading children plus 17 rows make 19 children.
        assertEquals(2 + ids.length, ll.getChildCount());
        for (int i = 0; i < ids.length; i++) {
            TextView v = (TextView) ll.getChildAt(2 + i);
            if (ids[i] < 0) assertEquals("------", v.getText().toString());
            else assertEquals(ids[i], v.getId());
        }
        // Child 7 is ids[5], which is 105, so the package-5 button must carry the label btn_005.
        assertEquals(act.getString(R.string.btn_005), ((TextView) ll.getChildAt(7)).getText().toString());
    }
}
