/*
 * Single-method callback that receives one boolean saying whether the permissions were granted.
 */
package com.welvarex.mobileapp.zipzeefos.permissionutils;

public interface SimpleCallback {
    void result(boolean permissionsGranted);
}
