/*
 * Checks and requests the one runtime permission that install needs, writing to external storage.
 * checkPermission tests every entry of getPermissionStartArray. requestPermission sends the
 * request tagged with RPC, and the activity's result callback matches the answer by that code.
 * After a denial, postRequestPermission asks again only for permissions the system would still
 * prompt for.
 */
package com.landavio.layout;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;

/**
 * Runtime permissions that install needs: writing the layouts to external storage.
 */
final class Perm {

    /** Request code of the permission request; the result comes back to onRequestPermissionsResult. */
    public static final int RPC = 1;

    /**
     * Builds a new array on each call, so a caller that changes it affects no one else; with one
     * entry, checkPermission's loop runs once.
     */
    public static String[] getPermissionStartArray() {
        return new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE };
    }

    /** True when every permission of getPermissionStartArray is held. */
    public static boolean checkPermission(Activity act) {
        for (String perm : getPermissionStartArray()) {
            // The first permission not granted ends the check with false, so a partial grant
            // counts as none.
            if (act.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static void requestPermission(Activity act, String[] perms, int requestCode) {
        act.requestPermissions(perms, requestCode);
    }

    /**
     * Asks again for the denied permissions, only those that the system would still show its dialog
     * for, so a permanent denial does not ask in a loop.
     */
    public static void postRequestPermission(Activity act, String[] denied) {
        ArrayList<String> again = new ArrayList<String>();
        for (String perm : denied) {
            if (act.shouldShowRequestPermissionRationale(perm)) again.add(perm);
        }
        // An empty list sends no request, which leaves the activity waiting without asking again.
        if (again.size() > 0) requestPermission(act, again.toArray(new String[again.size()]), RPC);
    }
}
