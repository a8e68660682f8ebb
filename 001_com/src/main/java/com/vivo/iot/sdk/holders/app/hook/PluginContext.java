/*
 * Wraps a Context so that service calls made through it are routed through PluginClient's
 * singleton before they reach Android. Each start, foreground start, stop and bind passes the
 * caller's intent to resolveContextIntent, together with a ServiceCallback and a label for
 * logging. Suppose the returned intent has the boolean extra "iot_new_process" set to true. The
 * call then ends at once, and any real start or bind is left to the callback, which acts on
 * PluginClient's context if it is invoked. Otherwise the resolved component is copied onto the
 * caller's intent and the call goes ahead. The package manager is taken from the base context
 * once, at construction.
 */
package com.vivo.iot.sdk.holders.app.hook;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;

import com.vivo.iot.sdk.holders.PluginClient;
import com.vivo.iot.sdk.holders.app.ServiceCallback;
import com.vivo.iot.sdk.log.Logger;

class PluginContext extends ContextWrapper {

    private static final String TAG = "RTContext";

    public PluginContext(Context base) {
        super(base);
        // Captured once, so getPackageManager returns this instance instead of going back through
        // the wrapper.
        packageManager = base.getPackageManager();
    }

    @Override
    public ComponentName startService(Intent intent) {
        Logger.debug("plugin context start service " + intent);
        Intent transformedIntent = PluginClient.getInstance()
                .resolveContextIntent(getBaseContext(), intent, false, new ServiceCallback() {
                    @Override
                    public void handleIntent(Intent intent) {
                        if (intent != null) {
                            try {
                                // Any exception is printed and dropped, so the caller of
                                // startService never sees a failure from this path.
                                PluginClient.getInstance().getContext().startService(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void handleAction(String action) {
                    }
                }, "startService " + intent);
        // Example: a resolved intent with iot_new_process true returns its component and nothing
        // is started here. If the extra is false or absent, the caller's intent is retargeted to
        // that component and started on PluginClient's context.
        if (transformedIntent != null && transformedIntent.getBooleanExtra("iot_new_process", false)) {
            return transformedIntent.getComponent();
        } else {
            if (transformedIntent != null) {
                // Only the component is taken from the resolved intent; the caller's action, data
                // and extras are kept as they were.
                intent.setComponent(transformedIntent.getComponent());
            }
            // A null resolution reaches this line with the caller's intent unchanged.
            return PluginClient.getInstance().getContext().startService(intent);
        }
    }

    @Override
    public ComponentName startForegroundService(Intent intent) {
        Logger.debug("plugin context startForegroundService " + intent);
        Intent transformedIntent = PluginClient.getInstance()
                .resolveContextIntent(getBaseContext(), intent, false, new ServiceCallback() {
                    @Override
                    public void handleIntent(Intent intent) {
                        if (intent != null) {
                            try {
                                // As in startService, an exception here is printed and not passed
                                // on.
                                PluginClient.getInstance().getContext().startForegroundService(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void handleAction(String action) {
                    }
                }, "startForegroundService " + intent);
        if (transformedIntent != null && transformedIntent.getBooleanExtra("iot_new_process", false)) {
            return transformedIntent.getComponent();
        }
        if (transformedIntent != null) {
            intent.setComponent(transformedIntent.getComponent());
        }
        // Unlike startService, this goes through the wrapped base context.
        return super.startForegroundService(intent);
    }

    @Override
    public boolean stopService(Intent intent) {
        // Unlike the start and bind paths, this passes true as the third argument and supplies a
        // callback whose methods do nothing.
        Intent transformedIntent = PluginClient.getInstance()
                .resolveContextIntent(getBaseContext(), intent, true, new ServiceCallback() {
                    @Override
                    public void handleIntent(Intent intent) {
                    }

                    @Override
                    public void handleAction(String action) {
                    }
                }, "stopService " + intent);
        // The resolved intent, when not null, is stopped instead of the caller's original one.
        return super.stopService(transformedIntent != null ? transformedIntent : intent);
    }

    @Override
    public boolean bindService(Intent intent, final ServiceConnection conn, final int flags) {
        Logger.info(TAG, "plugin context bindService " + intent + ", conn = " + conn);
        Intent transformedIntent = PluginClient.getInstance()
                .resolveContextIntent(getBaseContext(), intent, false, new ServiceCallback() {
                    @Override
                    public void handleIntent(Intent intent) {
                        if (intent != null) {
                            try {
                                // The same conn and flags the caller gave are used, so the
                                // caller's ServiceConnection receives the connection events.
                                PluginClient.getInstance().getContext().bindService(intent, conn, flags);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void handleAction(String action) {
                    }
                }, "bindService " + intent);
        if (transformedIntent != null && transformedIntent.getBooleanExtra("iot_new_process", false)) {
            // Reports success without binding anything here; conn is handed to the callback's bind
            // instead, if that callback runs.
            return true;
        } else {
            if (transformedIntent != null) {
                intent.setComponent(transformedIntent.getComponent());
            }
            // Binding happens on PluginClient's context, not on the wrapped base context.
            return PluginClient.getInstance().getContext().bindService(intent, conn, flags);
        }
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        // Unbinds on PluginClient's context, the same context that bindService's fallback path
        // binds on, so the connection is released where it was registered.
        PluginClient.getInstance().getContext().unbindService(conn);
    }

    @Override
    public PackageManager getPackageManager() {
        return packageManager;
    }

    private PackageManager packageManager;
}
