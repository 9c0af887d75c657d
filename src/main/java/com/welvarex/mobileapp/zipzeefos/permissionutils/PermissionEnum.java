package com.welvarex.mobileapp.zipzeefos.permissionutils;

import android.Manifest;

/**
 * The runtime permissions the app asks for, each carrying its manifest permission name.
 */
public enum PermissionEnum {

    /**
     * Each constant carries its manifest name. A permission must be listed here for
     * PermissionManager to accept it.
     */
    READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE),
    READ_CONTACTS(Manifest.permission.READ_CONTACTS);

    private final String permission;

    PermissionEnum(String permission) {
        this.permission = permission;
    }

    public String getPermission() {
        return permission;
    }
}
