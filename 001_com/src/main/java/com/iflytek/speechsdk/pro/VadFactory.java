/*
 * Maps a type name to an engine: only esrfrontvad yields EsrFrontVadEngine, and any other name,
 * including null, returns null.
 */
package com.iflytek.speechsdk.pro;

public class VadFactory {

    public static VadEngine2 createVad(String type) {
        DebugLog.logDebug("VadFactory", "createVad : " + type);
        if ("esrfrontvad".equals(type))
            return new EsrFrontVadEngine();
        else
            return null;
    }
}
