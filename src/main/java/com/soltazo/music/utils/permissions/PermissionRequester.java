/*
 * Requests read and write external storage together under code 1001, which the activity's
 * permission-result callback receives along with both outcomes.
 */
package com.soltazo.music.utils.permissions;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;

public class PermissionRequester {
    public static final int REQUEST_STORAGE = 1001;

    public static void requestStoragePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
    }
}
