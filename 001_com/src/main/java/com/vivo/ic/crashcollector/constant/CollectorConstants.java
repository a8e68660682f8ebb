/*
 * Shared constants for the crash collector: crash-type and status codes, log tags and fixed
 * directory paths.
 */
package com.vivo.ic.crashcollector.constant;

public class CollectorConstants {

    public static final String SDK_VERSION = "23";

    public static final int TYPE_JAVA = 1;
    /**
     * TYPE_NATIVE evaluates to 2, and STATUS_OK and STATUS_FAILED reuse the values 1 and 2, so a
     * status and a type with the same number can't be told apart by value alone.
     */
    public static final int TYPE_NATIVE = TYPE_JAVA << 1;
    public static final int TYPE_UNKNOWN = -1;

    public static final int STATUS_OK = TYPE_JAVA;
    public static final int STATUS_FAILED = TYPE_NATIVE;

    public static final int ALL_FLAGS = 1023;

    public static final String JE_TAG = "JE";
    public static final String NE_TAG = "NE";
    public static final String ANR_TAG = "ANR";
    public static final String CRASH_ROOT_DIR = "/sdcard/.vivocrash/";
    public static final String DROPBOX_DIR = "/data/system/dropbox/";
    public static final String NE_DIR = "/ne/";
    public static final String ANR_DIR = "/anr/";
    public static final String DEBUG_DIR = "/debug/";
}
