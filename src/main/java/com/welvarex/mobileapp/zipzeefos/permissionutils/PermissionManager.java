package com.welvarex.mobileapp.zipzeefos.permissionutils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;

/**
 * Asks for runtime permissions and reports the outcome through FullCallback. Built with
 * with(activity) and the chained setters, started by ask(). The system's answer reaches the
 * request only when the activity passes its onRequestPermissionsResult arguments to
 * handleResult(); one request is pending at a time.
 */
public class PermissionManager {

    private static PermissionManager pending;

    private final Activity activity;
    private final ArrayList<PermissionEnum> permissions = new ArrayList<>();
    private boolean askagain;
    private AskagainCallback askagainCallback;
    private FullCallback fullCallback;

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
     * Reports at once when every permission is already granted; otherwise requests the missing
     * ones (asking the AskagainCallback first for any the user refused before).
     */
    public void ask() {
        ArrayList<PermissionEnum> missing = new ArrayList<>();
        for (PermissionEnum permission : permissions) {
            if (PermissionUtils.isGranted(activity, permission)) {
                permissionsGranted.add(permission);
            } else {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            report();
        } else {
            request(missing);
        }
    }

    /**
     * To be called from the activity's onRequestPermissionsResult with its arguments. Results of
     * other request codes are ignored.
     */
    public static void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PermissionConstant.KEY_PERMISSION || pending == null) {
            return;
        }
        PermissionManager manager = pending;
        pending = null;
        ArrayList<PermissionEnum> refused = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            PermissionEnum permission = find(permissions[i]);
            if (permission == null) {
                continue;
            }
            if (!manager.permissionsAsked.contains(permission)) {
                manager.permissionsAsked.add(permission);
            }
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                manager.permissionsGranted.add(permission);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(manager.activity, permission.getPermission())) {
                refused.add(permission);
            } else {
                manager.permissionsDenied.add(permission);
                manager.permissionsDeniedForever.add(permission);
            }
        }
        if (refused.isEmpty()) {
            manager.report();
        } else if (manager.askagain && manager.askagainCallback != null) {
            manager.request(refused);
        } else {
            manager.permissionsDenied.addAll(refused);
            manager.report();
        }
    }

    private void request(final ArrayList<PermissionEnum> toAsk) {
        boolean refusedBefore = false;
        for (PermissionEnum permission : toAsk) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.getPermission())) {
                refusedBefore = true;
            }
        }
        if (refusedBefore && askagain && askagainCallback != null) {
            askagainCallback.showRequestPermission(new AskagainCallback.UserResponse() {
                @Override
                public void result(boolean permissionGiven) {
                    if (permissionGiven) {
                        requestFromSystem(toAsk);
                    } else {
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
        pending = this;
        ActivityCompat.requestPermissions(activity, names, PermissionConstant.KEY_PERMISSION);
    }

    private void report() {
        if (fullCallback != null) {
            fullCallback.result(permissionsGranted, permissionsDenied, permissionsDeniedForever, permissionsAsked);
        }
    }

    private static PermissionEnum find(String permission) {
        for (PermissionEnum permissionEnum : PermissionEnum.values()) {
            if (permissionEnum.getPermission().equals(permission)) {
                return permissionEnum;
            }
        }
        return null;
    }
}
