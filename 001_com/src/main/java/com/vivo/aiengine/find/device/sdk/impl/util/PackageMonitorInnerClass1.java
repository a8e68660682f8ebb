/*
 * Broadcast receiver used by PackageMonitor. It reads the package name from the intent's data URI
 * and, only for two fixed package names, asks PackageMonitor to schedule its delayed change event.
 */
package com.vivo.aiengine.find.device.sdk.impl.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import vivo.util.VLog;

public class PackageMonitorInnerClass1 extends BroadcastReceiver {

    public PackageMonitor mPackageMonitor;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or a missing handler is logged and ignored. mPackageMonitor must already
        // be set, because getHandler reads its field.
        if (intent == null || PackageMonitor.getHandler(mPackageMonitor) == null) {
            VLog.i("PackageMonitor", "intent = " + intent + ", mHandler = " + PackageMonitor.getHandler(mPackageMonitor));
            return;
        }
        Uri uri = intent.getData();
        if (uri != null) {
            // For a package:name URI, the scheme-specific part is the bare package name.
            String pkg = uri.getSchemeSpecificPart();
            VLog.i("PackageMonitor", "pkg = " + pkg + ", action = " + intent.getAction());
            if (TextUtils.equals(pkg, "com.vivo.aiengine") || TextUtils.equals(pkg, "com.vivo.connbase")) {
                PackageMonitor.scheduleEvent(mPackageMonitor);
            }
        }
    }
}
