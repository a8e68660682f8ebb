package com.vivo.iot;

import android.content.pm.ApplicationInfo;

import com.vivo.iot.common.JoviApp;

/**
 * Base of an application that hosts device plugins: the subclass tells its processes apart (main,
 * quick-app launcher, plugin) and describes its state for the logs. It is a JoviApp, whose onCreate
 * hands the application to GlobalConfig (the debug settings).
 */
public abstract class BaseApplication extends JoviApp {

    protected abstract boolean isMainProcess(String curProcName);

    protected abstract boolean isLauncherProcess(String curProcName);

    protected abstract boolean isPluginProcess(String curProcName);

    public boolean isDebuggable() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * A text about the application's state, written to the logs the plugin host collects.
     */
    public String dumpInfo() {
        return "";
    }
}
