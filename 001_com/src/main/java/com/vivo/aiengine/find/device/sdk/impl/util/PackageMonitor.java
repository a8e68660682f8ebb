/*
 * Watches package install, removal and replacement broadcasts and calls the INotify listener on
 * the worker thread's looper once changes have stopped for 30 seconds. startMonitor registers a
 * PackageMonitorInnerClass1 receiver, which filters by package name and calls scheduleEvent.
 * scheduleEvent restarts the delay each time it is called.
 */
package com.vivo.aiengine.find.device.sdk.impl.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import vivo.util.VLog;

public class PackageMonitor {

    public Handler mHandler;
    private Context mContext;
    private INotify mNotify;

    /**
     * Event 1 runs on the worker thread and tells the listener that a scan package changed.
     */
    public PackageMonitor(Context context, INotify notify) {
        mContext = context;
        mNotify = notify;
        mHandler = new Handler(WorkerThread.getHandler().getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1 && mNotify != null) {
                    mNotify.onChange();
                }
            }
        };
    }

    public void startMonitor() {
        PackageMonitorInnerClass1 receiver = new PackageMonitorInnerClass1();
        // The receiver reads this link in onReceive, so it is set before the receiver is
        // registered.
        receiver.mPackageMonitor = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // These broadcasts carry a package: URI, and an IntentFilter that lists no data scheme
        // does not match intents that carry data.
        filter.addDataScheme("package");
        mContext.registerReceiver(receiver, filter);
    }

    public interface INotify {
        void onChange();
    }

    public static Handler getHandler(PackageMonitor packageMonitor){
        return  packageMonitor.mHandler;
    }



    public static void scheduleEvent(PackageMonitor packageMonitor){
        packageMonitor.scheduleDelayedEvent();
    }
    /**
     * Removing the pending message first makes bursts collapse into one event. For example,
     * changes at 0 s and 10 s give a single onChange at 40 s, not two calls.
     */
    public final void scheduleDelayedEvent() {
        if (mHandler.hasMessages(1)) {
            mHandler.removeMessages(1);
        }
        mHandler.sendEmptyMessageDelayed (1, 30000);
        VLog.i("PackageMonitor", "send event 1");
    }
}
