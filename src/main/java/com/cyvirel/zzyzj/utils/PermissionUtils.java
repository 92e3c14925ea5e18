/*
 * Two permission checks over an array: the first also asks for the ones that are missing, and the
 * second only reports. Both return true only when every listed permission is already granted, so
 * an empty array gives true.
 */
package com.cyvirel.zzyzj.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /** Asks for the missing permissions (when context is an Activity); true if all are granted. */
    public static boolean checkPermissionArray(Context context, String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // From a context that is not an Activity nothing is requested, yet false is still
        // returned, so no permission result will follow.
        if (context instanceof Activity) {
            // Only the missing permissions are asked for; the answer comes back to the Activity
            // under requestCode.
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), requestCode);
        }
        return false;
    }

    /** Only checks: true if every permission is granted. */
    public static boolean checkPermissionArrayTwo(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
