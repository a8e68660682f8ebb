package com.vivo.vhome.permission;

/**
 * PermissionManager's checks and requests under the name some screens import.
 */
public class PermissionUtils extends PermissionManager {
}
