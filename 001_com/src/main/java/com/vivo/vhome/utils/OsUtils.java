package com.vivo.vhome.utils;

/**
 * System and build checks under the name some callers use; see OsUtils2.
 */
public class OsUtils extends OsUtils2 {
}
