/*
 * Application base that registers itself with GlobalConfig on creation so static config code can
 * reach the app; the channel, environment and permission queries return null or false unless a
 * subclass overrides them.
 */
package com.vivo.iot.common;

import android.app.Application;

import com.vivo.iot.common.config.GlobalConfig;

public class JoviApp extends Application {

    public JoviApp() {
    }

    public boolean isTestEnv() {
        return false;
    }

    public String getChannel() {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GlobalConfig.setApp(this);
    }

    protected boolean isPluginAllowed(String pluginName) {
        return false;
    }

    protected boolean isFeatureEnabled(String featureName) {
        return false;
    }

    protected boolean isProcessAllowed(String processName) {
        return false;
    }
}
