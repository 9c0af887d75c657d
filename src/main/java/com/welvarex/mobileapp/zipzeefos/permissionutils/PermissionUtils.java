package com.welvarex.mobileapp.zipzeefos.permissionutils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Checks whether a permission is already granted, without asking the user.
 */
public class PermissionUtils {

    /**
     * Only reads the current state: no dialog opens, and a revoked permission reads as not
     * granted.
     */
    public static boolean isGranted(Activity activity, PermissionEnum permission) {
        return ContextCompat.checkSelfPermission(activity, permission.getPermission())
                == PackageManager.PERMISSION_GRANTED;
    }
}
