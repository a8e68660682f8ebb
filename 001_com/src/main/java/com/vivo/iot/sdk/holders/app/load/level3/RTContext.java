/*
 * Context handed to plugin code. stopService goes through the client's convertStubServiceIntent,
 * and unbindService goes to the host context. getPackageManager returns the base context's manager
 * captured at construction, and getPackageName reports the plugin's package in full-package mode
 * and the host's otherwise.
 */
package com.vivo.iot.sdk.holders.app.load.level3;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;

import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.holders.Client;
import com.vivo.iot.sdk.holders.app.IProcessStartListener;

class RTContext extends ContextWrapper {
    private static final String TAG = "RTContext";
    private PackageManager mPKM;

    public RTContext(Context base) {
        super(base);
        mPKM = base.getPackageManager();
    }

    @Override
    public boolean stopService(Intent name) {
        Intent intent = Client.getsInstance().convertStubServiceIntent(getBaseContext(), name, true, new IProcessStartListener() {
            @Override
            public void onSuccess(Intent intent) {
            }

            @Override
            public void onFail(String msg) {
            }
        }, "stopService " + name);
        // A null converted intent means nothing is stopped, and false is returned without touching
        // the base context.
        if (intent != null) {
            return super.stopService(intent);
        } else
            return false;
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        try {
            // Unbinding uses the host context instead of the base context; any failure is logged,
            // not rethrown.
            Client.getsInstance().getHostContext().unbindService(conn);
        } catch (Exception e) {
            LocalLog.e(TAG, "[unbindService], e = ", e);
        }
    }

    @Override
    public PackageManager getPackageManager() {
        return mPKM;
    }

    @Override
    public String getPackageName() {
        if (Client.getsInstance().isFullPackage()) {
            return Client.getsInstance().getSdkPluginInfo().getPkgName();
        }
        return Client.getsInstance().getHostContext().getPackageName();
    }
}
