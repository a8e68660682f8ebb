/*
 * Holds only a log tag constant and has no behaviour.
 */
package com.vivo.agentsdk.util;

public class CloneUtils {
    private static final String TAG = "CloneUtils";
}
