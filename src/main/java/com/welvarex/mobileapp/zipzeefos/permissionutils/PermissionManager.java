/*
 * Walks a list of runtime permissions through three steps: ask() splits them into granted and
 * missing, reports the granted ones to FullCallback, then requests the missing ones. Before the
 * system dialog, request() may hand the whole missing group to AskagainCallback when any of them
 * was refused earlier. A yes there goes on to the system request; a no marks them all as asked and
 * denied. The result lists live in the instance, and each report passes the same list objects.
 */
package com.welvarex.mobileapp.zipzeefos.permissionutils;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;

/**
 * Asks for runtime permissions and reports the outcome through FullCallback. Built with
 * with(activity) and the chained setters, started by ask().
 */
public class PermissionManager {

    private final Activity activity;
    /**
     * permissions() copies the caller's list into this one, so later changes to the caller's list
     * do not reach it.
     */
    private final ArrayList<PermissionEnum> permissions = new ArrayList<>();
    private boolean askagain;
    private AskagainCallback askagainCallback;
    private FullCallback fullCallback;

    /**
     * These lists are only added to, never cleared, and report() passes these same objects, so a
     * callback that keeps them sees later additions.
     */
    private final ArrayList<PermissionEnum> permissionsGranted = new ArrayList<>();
    private final ArrayList<PermissionEnum> permissionsDenied = new ArrayList<>();
    private final ArrayList<PermissionEnum> permissionsDeniedForever = new ArrayList<>();
    private final ArrayList<PermissionEnum> permissionsAsked = new ArrayList<>();

    private PermissionManager(Activity activity) {
        this.activity = activity;
    }

    public static PermissionManager with(Activity activity) {
        return new PermissionManager(activity);
    }

    /**
     * Replaces any earlier set; duplicates in the given list are kept and are checked and
     * requested twice.
     */
    public PermissionManager permissions(ArrayList<PermissionEnum> permissions) {
        this.permissions.clear();
        this.permissions.addAll(permissions);
        return this;
    }

    public PermissionManager askagain(boolean askagain) {
        this.askagain = askagain;
        return this;
    }

    public PermissionManager askagainCallback(AskagainCallback askagainCallback) {
        this.askagainCallback = askagainCallback;
        return this;
    }

    public PermissionManager callback(FullCallback fullCallback) {
        this.fullCallback = fullCallback;
        return this;
    }

    /**
     * Reports the permissions already granted at once, then requests the missing ones (asking the
     * AskagainCallback first for any the user refused before).
     */
    public void ask() {
        ArrayList<PermissionEnum> missing = new ArrayList<>();
        for (PermissionEnum permission : permissions) {
            // Granted permissions are recorded now; the rest go into missing in their input order.
            if (PermissionUtils.isGranted(activity, permission)) {
                permissionsGranted.add(permission);
            } else {
                missing.add(permission);
            }
        }
        // The callback runs before any request and even when nothing is granted, with empty lists,
        // so it can fire once here and again after a refusal.
        report();
        // With everything granted, the method stops after the report.
        if (!missing.isEmpty()) {
            request(missing);
        }
    }

    private void request(final ArrayList<PermissionEnum> toAsk) {
        boolean refusedBefore = false;
        for (PermissionEnum permission : toAsk) {
            // One permission with the rationale flag is enough to send the whole group through
            // AskagainCallback.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.getPermission())) {
                refusedBefore = true;
            }
        }
        // All three must hold; otherwise the system request goes ahead directly.
        if (refusedBefore && askagain && askagainCallback != null) {
            askagainCallback.showRequestPermission(new AskagainCallback.UserResponse() {
                @Override
                public void result(boolean permissionGiven) {
                    if (permissionGiven) {
                        requestFromSystem(toAsk);
                    } else {
                        // On a no from the user, the group is marked asked and denied without the
                        // system dialog, and report() tells FullCallback.
                        permissionsAsked.addAll(toAsk);
                        permissionsDenied.addAll(toAsk);
                        report();
                    }
                }
            });
        } else {
            requestFromSystem(toAsk);
        }
    }

    private void requestFromSystem(ArrayList<PermissionEnum> toAsk) {
        String[] names = new String[toAsk.size()];
        for (int i = 0; i < toAsk.size(); i++) {
            names[i] = toAsk.get(i).getPermission();
        }
        // The group counts as asked from the moment the system request is sent.
        permissionsAsked.addAll(toAsk);
        // The system's answer comes back to the activity with PermissionConstant.KEY_PERMISSION as
        // its request code.
        ActivityCompat.requestPermissions(activity, names, PermissionConstant.KEY_PERMISSION);
    }

    private void report() {
        // Without a FullCallback the results are kept but no one is told.
        if (fullCallback != null) {
            fullCallback.result(permissionsGranted, permissionsDenied, permissionsDeniedForever, permissionsAsked);
        }
    }
}
