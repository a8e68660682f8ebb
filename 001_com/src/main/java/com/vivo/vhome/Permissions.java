/*
 * Defines the string names of the app's four custom permissions as constants in a nested class,
 * with no other code.
 */
package com.vivo.vhome;

public final class Permissions {
  public static final class PermissionNames {
    public static final String MAIN = "com.vivo.vhome.permission.MAIN";
    public static final String DEBUG = "com.vivo.vhome.permission.DEBUG";
    public static final String WRITE_SHARE_DATAS = "com.vivo.vhome.permission.WRITE_SHARE_DATAS";
    public static final String CARD = "com.vivo.vhome.permission.CARD";
  }
}
