package com.vivo.aiengine.find.device.sdk.impl.util;

import android.os.Handler;

import vivo.util.VLog;

public class PackageMonitor {

    public Handler mHandler;


    public static Handler getHandler(PackageMonitor packageMonitor){
        return  packageMonitor.mHandler;
    }



    public static void scheduleEvent(PackageMonitor packageMonitor){
        packageMonitor.scheduleDelayedEvent();
    }
    /**
     * Any pending event 1 is replaced, so a burst of calls yields one message 30 seconds after the
     * last call. mHandler must be set.
     */
    public final void scheduleDelayedEvent() {
        if (mHandler.hasMessages(1)) {
            mHandler.removeMessages(1);
        }
        mHandler.sendEmptyMessageDelayed (1, 30000);
        VLog.i("PackageMonitor", "send event 1");
    }
}
