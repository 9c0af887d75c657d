/*
 * Callback that receives four PermissionEnum lists in one call: all permissions, denied, denied
 * forever and asked, each as a separate ArrayList.
 */
package com.welvarex.mobileapp.zipzeefos.permissionutils;

import java.util.ArrayList;

public interface FullCallback {

    void result(ArrayList<PermissionEnum> permissionsList,
                ArrayList<PermissionEnum> permissionsDenied,
                ArrayList<PermissionEnum> permissionsDeniedForever,
                ArrayList<PermissionEnum> permissionsAsked);

}
