/*
 * Replacement of XXPermissions' OnPermission (com.hjq.permissions, not served).
 */
package com.hjq.permissions;

import java.util.List;

/**
 * Result of a permission request.
 */
public interface OnPermission {

    /**
     * Every asked permission is granted.
     *
     * @param granted the granted permissions
     * @param all     true when all asked permissions are granted
     */
    void hasPermission(List<String> granted, boolean all);

    /**
     * Some asked permissions are denied.
     *
     * @param denied the denied permissions
     * @param quick  true when one of them is denied for good (Android will not ask again)
     */
    void noPermission(List<String> denied, boolean quick);
}
