/*
 * Opens the start screen the way the launcher would, using the package's launch intent under
 * Robolectric with native graphics. It prints the title and the text of every visible TextView,
 * then renders the window into a PNG. It asserts nothing: its output is meant to be looked at.
 */
package com.landavio.layout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android's launcher would, prints the texts on the start screen and saves a
 * picture of it to target/start.png. Run it with: mvn -B test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        // This is the intent the package manager gives for the manifest's launcher entry, so the
        // screen starts with the same action and category as a real launch.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.landavio.layout");
        Activity act = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        View root = act.getWindow().getDecorView();
        System.out.println("Title: " + act.getTitle());
        print(root);
        // After setup the decor view has been laid out, so it has a real width and height, and
        // createBitmap rejects zero sizes. Native graphics make draw fill in real pixels.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream fails.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start.png");
    }

    static void print(View v) {
        // A view that is not VISIBLE hides its whole subtree, so hidden banners and closed panels
        // print nothing.
        if (v.getVisibility() != View.VISIBLE) return;
        // Buttons and EditTexts are TextViews too, so button labels are printed along with plain
        // text.
        if (v instanceof TextView) System.out.println(((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
