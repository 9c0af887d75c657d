/*
 * Callback asked to show a permission request, which answers through the nested UserResponse with
 * one boolean.
 */
package com.welvarex.mobileapp.zipzeefos.permissionutils;

public interface AskagainCallback {

    void showRequestPermission(UserResponse response);

    interface UserResponse {
        void result(boolean permissionGiven);
    }

}
