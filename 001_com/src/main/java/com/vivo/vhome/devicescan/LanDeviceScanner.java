/*
 * Runs a time-boxed LAN scan. startScan launches the UPnP scan service and posts a delayed stop on
 * a handler bound to the shared scan looper. stopScan cancels that pending stop, ends the UPnP
 * scan and posts DevScanEvent(null, 2, 2) on the RxBus.
 */
package com.vivo.vhome.devicescan;

import android.os.Handler;

import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.DevScanEvent;
import com.vivo.vhome.devicescan.upnp.UPnPIntentService;
import com.vivo.vhome.utils.DeviceScanExecutor;
import com.vivo.vhome.utils.VHomeLog;

public class LanDeviceScanner {
    private Handler handler = null;
    public static LanDeviceScanner instance = null;

    public static LanDeviceScanner getInstance() {
        if (instance == null) {
            synchronized (LanDeviceScanner.class) {
                if (instance == null) {
                    instance = new LanDeviceScanner();
                }
            }
        }
        return instance;
    }

    private LanDeviceScanner(){
        handler = new Handler(DeviceScanExecutor.getInstance().getScanLooper());
    }

    public void startScan(int scanDuration){
        // A non-positive duration starts nothing, and no stop event is posted for it.
        if (scanDuration <= 0) {
            return;
        }
        VHomeLog.logDebug("LanDeviceScanner", "startLanDeviceScan");
        UPnPIntentService.startActionScan();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopScan();
            }
        }, scanDuration);

    }

    public synchronized void  stopScan() {
        // Removing every pending callback means a manual stop also cancels the timed stop, so the
        // timer does not post the event a second time.
        handler.removeCallbacksAndMessages(null);
        UPnPIntentService.stopActionScan();
        RxBus.getInstance().post(new DevScanEvent(null, 2, 2));
    }
}
