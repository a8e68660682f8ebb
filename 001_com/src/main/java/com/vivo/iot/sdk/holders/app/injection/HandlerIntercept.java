/*
 * Installs a Handler.Callback on ActivityThread's main handler mH, so each message it receives
 * goes through mNewCallback first. intercept reads mH, keeps it as mOriginHandler and reads its
 * EXECUTE_TRANSACTION value, then writes mNewCallback into mH's mCallback field. The callback
 * calls mOriginHandler.handleMessage itself and returns true. As a result, Handler.dispatchMessage
 * does not run handleMessage a second time.
 */
package com.vivo.iot.sdk.holders.app.injection;

import android.app.VivoAndroidAppCaller;
import android.os.Handler;
import android.os.Message;

import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.holders.app.XRefectTool;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import vivo.util.VLog;

public class HandlerIntercept implements IIntercept{

    private static final String TAG = "HandlerIntercept";
    private static final boolean DEBUG = false;

    private Handler mOriginHandler;
    private int EXECUTE_TRANSACTION ;

    private Handler.Callback mNewCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg == null) {
                VLog.w(TAG, "error, msg is null");
                // Returning false lets Handler.dispatchMessage fall back to its own handleMessage.
                return false;
            }
            // If intercept never set mOriginHandler, the message is still reported as handled, so
            // it is dropped.
            if(mOriginHandler != null) {
                mOriginHandler.handleMessage(msg);
            }
            return true;
        }
    };

    @Override
    public void intercept() throws Exception {
        Object mActivityThread = VivoAndroidAppCaller.ActivityThread_call_currentActivityThread();
        Object mH = XRefectTool.readFieldOfObject(mActivityThread, "mH");
        if((mH != null)&&(mH instanceof Handler))
        {
            mOriginHandler = (Handler) mH;
            XRefectTool.readFieldOfObject(mH, "mCallback");
            // The cast unboxes an Integer, so a missing field or a non-int value fails here.
            EXECUTE_TRANSACTION = (int)(XRefectTool.readFieldOfObject(mH,"EXECUTE_TRANSACTION"));
        }

        XRefectTool.writeFieldOfObject(mH,"mCallback",mNewCallback);

        XRefectTool.readFieldOfObject(mH, "mCallback");

        if (DEBUG) {
            travleAllStaticParas(mH);
            travleAllStaticParas(mActivityThread);
        }
    }


    private void travleAllStaticParas(Object object) {
        // getFields returns only public fields, inherited ones included; private statics are not
        // logged.
        Field[] fields = object.getClass().getFields();
        for (Field filed: fields) {
            if (Modifier.isStatic(filed.getModifiers())) {
                try {
                    VLog.d(TAG, "filed = " + filed.getModifiers() + ", name = " + filed.getName() + ", VALUE = " + filed.get(object));
                } catch (IllegalAccessException e) {
                    LocalLog.e(TAG, "[travleAllStaticParas], e = ", e);
                }
            }
        }
    }
}
