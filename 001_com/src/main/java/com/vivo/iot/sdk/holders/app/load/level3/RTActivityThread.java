/*
 * Installs RTActivityHandler_H_Callback on the given ActivityThread's mH handler at construction;
 * reflection failures are logged and leave the handler unchanged.
 */
package com.vivo.iot.sdk.holders.app.load.level3;

import android.os.Handler;

import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.holders.app.ReflectUtils;

public class RTActivityThread {

    private final String targetClass = "android.app.ActivityThread";
    private final Object activityThreadObject;

    public RTActivityThread(Object activityThreadObject) {
        this.activityThreadObject = activityThreadObject;

        try {
            Handler handler = (Handler) ReflectUtils.readField(activityThreadObject, "mH");
            // The wrapper reads the existing mCallback before this write, so the previous callback
            // stays reachable through it.
            ReflectUtils.writeField(handler, "mCallback", new RTActivityHandler_H_Callback(handler));

        } catch (IllegalAccessException e) {
            LocalLog.e("RTActivityThread", "[RTActivityThread], IllegalAccessException = ", e);
        } catch (NoSuchFieldException e) {
            LocalLog.e("RTActivityThread", "[RTActivityThread], NoSuchFieldException = ", e);
        }
    }

}
