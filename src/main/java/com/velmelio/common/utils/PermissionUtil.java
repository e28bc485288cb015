package com.velmelio.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Run-time permission requests; the answer comes to the activity's onRequestPermissionsResult with
 * REQUEST_CODE.
 */
public class PermissionUtil {

    public static final int REQUEST_CODE = 0x100;

    public static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * The permissions of the list that are not granted yet (empty when all are).
     */
    public static String[] checkPermission(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }

    /**
     * Asks the user for those of the permissions that are not granted yet.
     */
    public static void checkAndRequestPermissions(Activity activity, String[] permissions) {
        String[] denied = checkPermission(activity, permissions);
        if (denied.length > 0) {
            ActivityCompat.requestPermissions(activity, denied, REQUEST_CODE);
        }
    }
}
