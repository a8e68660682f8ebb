/*
 * DeviceFinder implementation that keeps one FindCallback and hands each new one to
 * ScanResultStub, along with the one it replaces.
 */
package com.vivo.aiengine.find.device.sdk.impl;

import android.content.Context;

import com.vivo.aiengine.find.device.sdk.DeviceFinder;
import com.vivo.aiengine.find.device.sdk.impl.util.SdkLogger;
import com.vivo.connect.scan2.ScanResultStub;

public class FoundDeviceImpl extends DeviceFinder {

    private FindCallback resultListener;

    public FoundDeviceImpl(Context context) {
    }

    @Override
    public void setCallback(FindCallback callback) {
        SdkLogger.logDebug("FoundDeviceImpl", "setResultListener = " + callback);
        // Passing the same callback again does nothing. On the first call the old value sent to
        // ScanResultStub is null.
        if(resultListener!=callback) {
            ScanResultStub.setCallback(resultListener,callback);
            resultListener = callback;
        }
    }

}
