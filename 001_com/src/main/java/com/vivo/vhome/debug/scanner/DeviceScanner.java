package com.vivo.vhome.debug.scanner;

import android.text.TextUtils;

import com.vivo.vhome.debug.core.PackageUtils2;

/**
 * Waits for this device's serial number to become readable (it is what the toolkit's adb
 * connection names the device by) and reports it once.
 */
public class DeviceScanner {

    private static final long INTERVAL_MS = 1000;

    public interface ScanCallback2 {
        void onDeviceFound(String serialNum);
    }

    private ScanCallback2 mCallback;
    private volatile boolean mRunning;
    private Thread mThread;

    public void setCallback(ScanCallback2 callback) {
        mCallback = callback;
    }

    public synchronized void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (mRunning) {
                    String serial = PackageUtils2.getSerialNumber();
                    if (!TextUtils.isEmpty(serial)) {
                        mRunning = false;
                        ScanCallback2 callback = mCallback;
                        if (callback != null) {
                            callback.onDeviceFound(serial);
                        }
                        return;
                    }
                    try {
                        Thread.sleep(INTERVAL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "DebugDeviceScanner");
        mThread.start();
    }

    public synchronized void stop() {
        mRunning = false;
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }
}
