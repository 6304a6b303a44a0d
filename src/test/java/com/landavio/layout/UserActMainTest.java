/*
 * Tests the package screen that start-screen buttons 101 to 113 open: its buttons and settings
 * menu, the readme and screenshots it leads to, and install. Install copies the package's XML
 * layouts from assets into the keyboards folder on external storage. The tests cover a granted
 * permission, a missing folder, a permission requested and then granted, and a denied permission
 * asked for again only when a rationale would show.
 */
package com.landavio.layout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.Menu;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UserActMainTest {

    /**
     * This is the one permission that Perm asks for.
     */
    static final String PERM = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    static File keyboards() {
        // Install writes the layouts into this folder; it is never created by install itself.
        return new File(Environment.getExternalStorageDirectory(), "jbak2Keyboard/keyboards");
    }

    static UserActMain open(int id) {
        return MainActivityTest.open(id, UserActMain.class);
    }

    static void grant() {
        // Granting on the application makes the activity's checkSelfPermission report it as
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERM);
    }

    /**
     * Reads the whole asset so it can be compared byte for byte with the copied file.
     */
    static byte[] asset(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void packageButtonOpensItsFolderWithButtonsAndSettingsMenu() {
        UserActMain act = open(105);
        // Button 105 opens the package whose value is "5".
        assertEquals("5", act.value);
        assertNotNull(act.findViewById(R.id.readme));
        assertNotNull(act.findViewById(R.id.screen));
        assertNotNull(act.findViewById(R.id.install));
        Menu menu = new RoboMenu(act);
        assertTrue(act.onCreateOptionsMenu(menu));
        assertNotNull(menu.findItem(R.id.action_settings));
        // clickMenuItem returns true only when the activity handles the settings item.
        assertTrue(shadowOf(act).clickMenuItem(R.id.action_settings));
    }

    @Test
    public void readmeShowsThePackagesReadme() {
        UserActMain act = open(102);
        Readme readme = MainActivityTest.tap(act, R.id.readme, Readme.class);
        // The readme screen loads the package's own readme text and takes user_act_readme as its
        // title.
        assertTrue(ReadmeTest.text(readme).startsWith(act.getString(R.string.btn_002)));
        assertEquals(act.getString(R.string.user_act_readme), readme.getTitle().toString());
    }

    @Test
    public void screenshotsShowThreeImages() {
        UserActMain act = open(113);
        UserActScr scr = MainActivityTest.tap(act, R.id.screen, UserActScr.class);
        for (int id : new int[] { R.id.usract_im1, R.id.usract_im2, R.id.usract_im3 }) {
            assertNotNull(((ImageView) scr.findViewById(id)).getDrawable());
        }
    }

    @Test
    public void installCopiesEveryXmlAndCloses() throws Exception {
        grant();
        // mkdirs returns true only if the folder was absent, so the test starts from empty
        // storage.
        assertTrue(keyboards().mkdirs());
        UserActMain act = open(101);
        act.findViewById(R.id.install).performClick();
        File copied = new File(keyboards(), "en_qwerty.xml");
        // Package 101 installs from assets/layout/1, and the copy must match that asset exactly.
        assertArrayEquals(asset("layout/1/en_qwerty.xml"), Files.readAllBytes(copied.toPath()));
        // The folder must hold exactly one file afterwards, so nothing else was written.
        assertEquals(1, keyboards().list().length);
        // The toast lists each copied path under the "Copying:" line, each path followed by a
        // newline.
        assertEquals("Copying:\n" + copied.getPath() + "\n", ShadowToast.getTextOfLatestToast());
        // A successful install closes the screen.
        assertTrue(act.isFinishing());
    }

    @Test
    public void installWithoutKeyboardsFolderCopiesNothingAndStays() {
        grant();
        UserActMain act = open(101);
        act.findViewById(R.id.install).performClick();
        // With no keyboards folder, install reports an error, creates no folder and leaves the
        // screen open.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error. Not installed."));
        assertFalse(keyboards().exists());
        assertFalse(act.isFinishing());
    }

    @Test
    public void installWithoutPermissionRequestsItThenInstallsWhenGranted() {
        assertTrue(keyboards().mkdirs());
        UserActMain act = open(104);
        act.findViewById(R.id.install).performClick();
        // Without the permission, install only sends a request with code RPC for the single
        // permission and copies nothing yet.
        PermissionsRequest req = shadowOf(act).getLastRequestedPermission();
        assertEquals(Perm.RPC, req.requestCode);
        assertArrayEquals(new String[] { PERM }, req.requestedPermissions);
        assertFalse(act.isFinishing());

        grant();
        // The system's answer is delivered by hand. A grant for RPC runs install, which copies
        // package 104's be.xml and then closes the screen.
        act.onRequestPermissionsResult(Perm.RPC, req.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
        assertTrue(new File(keyboards(), "be.xml").isFile());
        assertTrue(act.isFinishing());
    }

    @Test
    public void deniedPermissionIsAskedAgainOnlyWhileTheDialogWouldShow() {
        UserActMain act = open(104);
        int[] denied = { PackageManager.PERMISSION_DENIED };
        act.onRequestPermissionsResult(Perm.RPC, new String[] { PERM }, denied);
        // By default the shadow says no rationale would show, so postRequestPermission asks for
        // nothing and no request is recorded.
        assertNull(shadowOf(act).getLastRequestedPermission());

        // Once a rationale would show, the same denial makes the screen ask for the permission
        // again.
        shadowOf(act.getPackageManager()).setShouldShowRequestPermissionRationale(PERM, true);
        act.onRequestPermissionsResult(Perm.RPC, new String[] { PERM }, denied);
        assertArrayEquals(new String[] { PERM }, shadowOf(act).getLastRequestedPermission().requestedPermissions);
        assertFalse(act.isFinishing());
    }
}
