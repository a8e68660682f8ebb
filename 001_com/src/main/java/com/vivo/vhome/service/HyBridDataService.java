/*
 * Bound service that exposes a Messenger. Messages sent by a client are handled on
 * HeavyWorkerThread's worker looper, and the handler only logs the IotOpenId string from the
 * message bundle at verbose level.
 */
package com.vivo.vhome.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.VHomeLog;

public class HyBridDataService extends Service {

    /**
     * getWorkerLooper is called when the service object is constructed, before onCreate runs.
     */
    private Messenger messenger = new Messenger(new Handler(HeavyWorkerThread.getWorkerLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg != null) {
                Bundle mBundle = msg.getData();
                if (mBundle != null) {
                    VHomeLog.logVerbose("HyBridDataService", "[handleMessage] iotOpenId:" + mBundle.getString("IotOpenId"));
                }
            }
        }
    });


    @Override
    public IBinder onBind(Intent intent) {
        VHomeLog.logVerbose("HyBridDataService", "[onBind]");
        // Clients send Messages to the handler above by wrapping this binder in their own
        // Messenger.
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        VHomeLog.logVerbose("HyBridDataService", "[onCreate]");
    }
}
