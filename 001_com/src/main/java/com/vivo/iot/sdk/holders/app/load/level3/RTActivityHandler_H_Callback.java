/*
 * Wraps the callback of ActivityThread's H handler: it keeps whatever callback was installed
 * before, logs each message code and forwards to it, returning false when none existed so H
 * handles the message itself.
 */
package com.vivo.iot.sdk.holders.app.load.level3;

import android.os.Handler;
import android.os.Message;

import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.holders.app.ReflectUtils;
import com.vivo.iot.sdk.objref.ObjReflect;

public class RTActivityHandler_H_Callback implements Handler.Callback {

    private final String TAG = "RTActivityHandler_H_Callback";

    private Handler.Callback mOldCallback;

    /**
     * Resolved from H for the given handler and only logged; handleMessage never consults it.
     */
    private ObjReflect LAUNCH_ACTIVITY;

    public RTActivityHandler_H_Callback(Handler handler) throws NoSuchFieldException, IllegalAccessException {

        mOldCallback  = (Handler.Callback) ReflectUtils.readField(handler, "mCallback");

        LAUNCH_ACTIVITY = new ObjReflect("android.app.ActivityThread$H", "LAUNCH_ACTIVITY", handler);

        LocalLog.d(TAG, "LAUNCH_ACTIVITY = " + LAUNCH_ACTIVITY);
    }

    @Override
    public boolean handleMessage(Message msg) {
        LocalLog.d(TAG,"handle " + msg.what);
        if (mOldCallback != null) {
            return mOldCallback.handleMessage(msg);
        }

        return false;
    }
}
