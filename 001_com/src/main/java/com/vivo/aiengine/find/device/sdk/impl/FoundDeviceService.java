/*
 * Bound Android service that gives each binding client a new ScanResultStub. It reports the binder
 * state to the stub: true on bind, and false on unbind and again on destroy.
 */
package com.vivo.aiengine.find.device.sdk.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.vivo.aiengine.find.device.sdk.impl.util.SdkLogger;
import com.vivo.connect.scan2.ScanResultStub;

public class FoundDeviceService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        SdkLogger.logInfo("FoundDeviceService", "onBind");
        // The state flag is set before the stub is returned, so the stub already sees itself as
        // bound when the client first uses it.
        ScanResultStub.notifyBinderStateChange(true);
        return new ScanResultStub();
    }

    @Override
    public void onDestroy() {
        SdkLogger.logInfo("FoundDeviceService", "onDestroy");
        ScanResultStub.notifyBinderStateChange(false);
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        SdkLogger.logInfo("FoundDeviceService", "onUnBind");
        ScanResultStub.notifyBinderStateChange(false);
        return super.onUnbind(intent);
    }
}
