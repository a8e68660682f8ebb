/*
 * Integer codes distinguishing main, plugin, quick app and debug processes.
 */
package com.vivo.iot.sdk.core;

public class ProcessConstants {
    public static final int PROC_TYPE_MAIN = 1;
    public static final int PROC_TYPE_PLUGIN = 2;
    public static final int PROC_TYPE_QUICK_APP = 3;
    public static final int PROC_TYPE_DEBUG = 4;
}
