/*
 * Holds a single capture flag constant, set to false.
 */
package com.vivo.network.okhttp3.vivo.capture;

/**
 * ReportConstants
 */
public class ReportConstants {
    public static final Boolean ENABLED = false;
}
