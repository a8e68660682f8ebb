/*
 * Prepares the SDK's host application in one call, and the order matters. It installs the crash
 * handler, stores the Application for getApplication, sets up logging, and builds the shared state
 * from the listener source. It then registers lifecycle callbacks that report activity state to
 * PluginClient: 2 on every resume, and 1 when a destroy drops the live-activity count below 1.
 */
package com.vivo.iot.sdk.holders;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.vivo.iot.sdk.log.LogConfig;
import com.vivo.iot.sdk.core.iotfaces.IotListener;
import com.vivo.iot.sdk.exception.CrashHandler2;
import com.vivo.iot.sdk.holders.app.SharedState;

public class AppInitializer2 {


    private static Application application;

    public static Application getApplication() {
        return application;
    }

    public static final void init(Application application, IotListener source, boolean debug) {
        // isDebug is read before LogConfig.init runs with the new debug flag, so it reflects the
        // logging state from before this call, not the debug argument.
        if (!LogConfig.isDebug()) {
            CrashHandler2.install(application);
        }
        AppInitializer2.application = application;
        LogConfig.init(application, debug);
        SharedState.SharedStateBuilder builder = new SharedState.SharedStateBuilder();
        builder.setSource(source);
        builder.build();
        // notify activity creating state
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Counts activities created minus activities destroyed since this registration;
            // activities created before init are not counted, so destroying one of them can push
            // the count to 0 or below.
            private int activityCount = 0;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                this.activityCount++;
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Sent on every resume, repeats included; PluginClient drops it while no plugin
                // caller has been set.
                PluginClient.getInstance().notifyActivityState(2);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                this.activityCount--;
                // Example: two activities created gives 2; the first destroy leaves 1 and sends
                // nothing; the second leaves 0 and reports state 1.
                if (this.activityCount < 1) {
                    PluginClient.getInstance().notifyActivityState(1);
                }
            }
        });
    }
}
