/*
 * Wraps the plugin Application's base context and redirects its service calls. Start, foreground
 * start, stop and bind each pass the raw intent to Client.convertStubServiceIntent, which yields a
 * stub intent or null. startService and bindService then use the "iot_new_process" extra and
 * PluginLoader.isFullSupport to choose one of three paths: defer to the listener, call the host
 * context with the raw intent retargeted to the stub component, or call the base context with the
 * stub intent. Listeners re-issue the stub intent through the plugin context held by Client.
 */
package com.vivo.iot.sdk.holders.app.load.level1;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;

import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.holders.Client;
import com.vivo.iot.sdk.holders.app.IProcessStartListener;
import com.vivo.iot.sdk.holders.app.PluginLoader;

class PluginContext1 extends ContextWrapper {
    /**
     * Captured once at construction. It stays null when the base is null, and getPackageManager
     * then returns null.
     */
    private PackageManager mFakePM;

    public PluginContext1(Context base) {
        super(base);

        if (base != null) {
            mFakePM = base.getPackageManager();
        }
    }

    @Override
    public ComponentName startService(Intent raw) {
        LocalLog.d("plugin context start service " + raw);
        Intent service = Client.getsInstance().convertStubServiceIntent(getBaseContext(),
                raw, false, new IProcessStartListener() {
                    @Override
                    public void onSuccess(Intent stubIntent) {
                        if (stubIntent != null) {
                            Client.getsInstance().getPluginContext().startService(stubIntent);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                    }
                },
                "startService " + raw);
        // With the extra set, nothing starts here and only the stub component is returned. The
        // stub intent is started only if the listener's onSuccess fires.
        if (service != null && service.getBooleanExtra("iot_new_process", false)) {
            return service.getComponent();
        } else if (PluginLoader.isFullSupport() && service != null) {

            // This mutates the caller's intent: it keeps its own action and extras but now targets
            // the stub component.
            raw.setComponent(service.getComponent());
            return Client.getsInstance().getHostContext().startService(raw);
        }

        return service == null ? null : super.startService(service);
    }

    @Override
    public ComponentName startForegroundService(Intent raw) {
        LocalLog.d("plugin context startForegroundService " + raw);
        Intent service = Client.getsInstance().convertStubServiceIntent(getBaseContext(),
                raw, false, new IProcessStartListener() {
                    @Override
                    public void onSuccess(Intent stubIntent) {
                        if (stubIntent != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                Client.getsInstance().getPluginContext().startForegroundService(stubIntent);
                            } else {
                                Client.getsInstance().getPluginContext().startService(stubIntent);
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                    }
                },
                "startForegroundService " + raw);

        // Foreground starts have no new-process or full-support branch. The listener uses
        // startForegroundService only on Android O and later, and falls back to startService below
        // that.
        return service == null ? null : super.startForegroundService(service);
    }

    @Override
    public boolean stopService(Intent raw) {

        // Only stopService passes true here. Its listener ignores both outcomes, and false is
        // returned when no stub intent results.
        Intent service = Client.getsInstance().convertStubServiceIntent(getBaseContext(),
                raw, true, new IProcessStartListener() {
                    @Override
                    public void onSuccess(Intent stubIntent) {
                    }

                    @Override
                    public void onFail(String msg) {
                    }
                }, "stopService " + raw);
        if (service != null) {

            return super.stopService(service);
        }

        return false;
    }

    @Override
    public boolean bindService(Intent raw, final ServiceConnection conn, final int flags) {
        LocalLog.d("plugin context bindService " + raw);
        Intent service = Client.getsInstance().convertStubServiceIntent(getBaseContext(), raw, false,
                new IProcessStartListener() {
                    @Override
                    public void onSuccess(Intent stubIntent) {
                        if (stubIntent != null) {
                            Client.getsInstance().getPluginContext().bindService(stubIntent, conn, flags);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                    }
                },
                "bindService " + raw);
        if (service == null) {
            return false;
        } else {
            // A new-process stub returns true before any binding exists; the listener later binds
            // the stub intent with the same conn and flags.
            boolean isNewProcess = service.getBooleanExtra("iot_new_process", false);
            if (isNewProcess) {
                return true;
            } else if (PluginLoader.isFullSupport()) {
                raw.setComponent(service.getComponent());
                return Client.getsInstance().getHostContext().bindService(raw, conn, flags);
            } else {
                return super.bindService(service, conn, flags);
            }
        }
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        // This mirrors bindService: in full-support mode connections were bound on the host
        // context, so they must be unbound there too.
        if (PluginLoader.isFullSupport()) {
            Client.getsInstance().getHostContext().unbindService(conn);
        } else {
            super.unbindService(conn);
        }
    }

    @Override
    public PackageManager getPackageManager() {
        return mFakePM;
    }
}
