/*
 * Holds one shared integer constant, KEY_PERMISSION, for the permission utilities.
 */
package com.welvarex.mobileapp.zipzeefos.permissionutils;

public class PermissionConstant {

    public static final int KEY_PERMISSION = 100;

}
