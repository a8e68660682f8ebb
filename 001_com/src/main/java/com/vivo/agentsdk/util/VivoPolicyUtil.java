/*
 * Reads the AI-key system property once, at class load; KEYCODE_AI is 1 only when the property
 * equals "1".
 */
package com.vivo.agentsdk.util;

public class VivoPolicyUtil {

    public static final int KEYCODE_AI = "1".equals(SystemProperitesUtil.get("persist.vivo.support.aikey", "0")) ? 1 : 0;

    public static int getKeycodeAi() {
        return KEYCODE_AI;
    }
}
