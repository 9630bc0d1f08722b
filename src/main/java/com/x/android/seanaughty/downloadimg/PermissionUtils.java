/*
 * Checks that an activity already holds both external-storage read and write permissions; it only
 * inspects and never requests them.
 */
package com.x.android.seanaughty.downloadimg;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {
    /**
     * Private constructor so the static helper is never instantiated.
     */
    private PermissionUtils() {}

    /**
     * Returns true only when both checks pass, so a false result means at least one of the two
     * permissions still has to be requested.
     */
    public static boolean checkReadWritePermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
