/*
 * Wraps a plugin Application's base context so its service calls are rerouted through
 * PluginClient. Each start or bind first asks PluginClient.resolveContextIntent to map the
 * plugin's intent, then branches on the result. An intent flagged iot_new_process counts as
 * handled by the callback path, and a null result fails. Otherwise the call goes either to
 * PluginClient's context with the resolved component, when PluginLoader reports full support, or
 * to the wrapped base context.
 */
package com.vivo.iot.sdk.holders.app.component.query;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;

import com.vivo.iot.sdk.holders.PluginClient;
import com.vivo.iot.sdk.holders.app.PluginLoader;
import com.vivo.iot.sdk.holders.app.ServiceCallback;
import com.vivo.iot.sdk.log.Logger2;

class PluginContext extends ContextWrapper {

    /**
     * Captured from the base context once, at construction, and returned unchanged by
     * getPackageManager.
     */
    private PackageManager packageManager;

    public PluginContext(Context base) {
        super(base);
        this.packageManager = base.getPackageManager();
    }

    @Override
    public ComponentName startService(Intent service) {
        Logger2.debug("plugin context start service " + service);
        // If the resolver invokes handleIntent, the resolved intent is started on PluginClient's
        // app context, which is the path the iot_new_process case relies on.
        Intent intent = PluginClient.getInstance().resolveContextIntent(getBaseContext(), service, false, new ServiceCallback() {
            @Override
            public void handleIntent(Intent intent) {
                if (intent != null) {
                    PluginClient.getInstance().getAppContext().startService(intent);
                }
            }

            @Override
            public void handleAction(String action) {

            }
        }, "startService " + service);
        if (intent != null && intent.getBooleanExtra("iot_new_process", false)) {
            // Returns the resolved component without starting anything on this context.
            return intent.getComponent();
        } else if (intent == null) {
            return null;
        } else if (PluginLoader.isFullSupport()) {
            // In full-support mode the caller's own Intent is changed to carry the resolved
            // component and is sent through PluginClient's context, so the caller sees the new
            // component afterward.
            service.setComponent(intent.getComponent());
            return PluginClient.getInstance().getContext().startService(service);
        } else {
            // Otherwise the resolved intent, not the original, goes to the wrapped base context.
            return super.startService(intent);
        }
    }

    @Override
    public ComponentName startForegroundService(Intent service) {
        Logger2.debug("plugin context startForegroundService " + service);
        Intent intent = PluginClient.getInstance().resolveContextIntent(getBaseContext(), service, false, new ServiceCallback() {
            @Override
            public void handleIntent(Intent intent) {
                if (intent != null) {
                    PluginClient.getInstance().getAppContext().startForegroundService(intent);
                }
            }

            @Override
            public void handleAction(String action) {

            }
        }, "startForegroundService " + service);
        if (intent != null && intent.getBooleanExtra("iot_new_process", false)) {
            return intent.getComponent();
        }
        // Unlike startService there is no full-support branch: any resolved intent without the
        // flag goes to the base context.
        return intent == null ? null : super.startForegroundService(intent);
    }

    @Override
    public boolean stopService(Intent service) {
        // Passes true as the third argument, unlike the start and bind paths. If resolution yields
        // null, the original intent is stopped instead.
        Intent intent = PluginClient.getInstance().resolveContextIntent(getBaseContext(), service, true, new ServiceCallback() {
            @Override
            public void handleIntent(Intent intent) {

            }

            @Override
            public void handleAction(String action) {

            }
        }, "stopService " + service);
        return super.stopService(intent != null ? intent : service);
    }

    @Override
    public boolean bindService(Intent service, final ServiceConnection connection, final int flags) {
        Logger2.debug("plugin context bindService " + service);
        Intent intent = PluginClient.getInstance().resolveContextIntent(getBaseContext(), service, false, new ServiceCallback() {
            @Override
            public void handleIntent(Intent intent) {
                if (intent != null) {
                    PluginClient.getInstance().getAppContext().bindService(intent, connection, flags);
                }
            }

            @Override
            public void handleAction(String action) {

            }
        }, "bindService " + service);
        if (intent != null && intent.getBooleanExtra("iot_new_process", false)) {
            // Reports success even though the bind itself is left to the callback, which reuses
            // the caller's connection and flags.
            return true;
        } else if (intent == null) {
            return false;
        } else if (PluginLoader.isFullSupport()) {
            service.setComponent(intent.getComponent());
            return PluginClient.getInstance().getContext().bindService(service, connection, flags);
        } else {
            return super.bindService(intent, connection, flags);
        }
    }

    @Override
    public void unbindService(ServiceConnection connection) {
        // Mirrors bindService: in full-support mode binds were made on PluginClient's context, so
        // the unbind goes to that same context.
        if (PluginLoader.isFullSupport()) {
            PluginClient.getInstance().getContext().unbindService(connection);
        } else {
            super.unbindService(connection);
        }
    }

    @Override
    public PackageManager getPackageManager() {
        return packageManager;
    }
}
