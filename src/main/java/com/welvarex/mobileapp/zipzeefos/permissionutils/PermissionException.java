/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package com.welvarex.mobileapp.zipzeefos.permissionutils;

public class PermissionException extends Exception {

    public PermissionException(String message) {
        super(message);
    }

}
