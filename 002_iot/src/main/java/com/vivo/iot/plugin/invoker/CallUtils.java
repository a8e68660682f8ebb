/*
 * Passes an error code and message to an ISDKListener, and does nothing when the listener is null.
 */
package com.vivo.iot.plugin.invoker;

import com.vivo.iot.plugin.sdk.internal.ISDKListener;

public class CallUtils {
    public static void setError(int errCode, String errData, ISDKListener callback) {
        if(callback != null) {
            callback.onError(errCode, errData);
        }
    }
}
