package org.brivirel.render.jsruntime;

import android.util.Log;

/**
 * Stand-in for the quick-app engine's JsBridgeConsoleProxy (the engine is not in the tree and no
 * registry serves it): the console calls of a card's script, written to the log at their level.
 */
public class JsBridgeConsoleProxy {
    private static final String TAG = "JsConsole";

    public void processConsoleProxy(String method, String params) {
        if ("error".equals(method)) {
            logError(params);
        } else if ("warn".equals(method)) {
            Log.w(TAG, params);
        } else if ("debug".equals(method)) {
            Log.d(TAG, params);
        } else {
            Log.i(TAG, params);
        }
    }

    public void logError(String message) {
        Log.e(TAG, message);
    }
}
