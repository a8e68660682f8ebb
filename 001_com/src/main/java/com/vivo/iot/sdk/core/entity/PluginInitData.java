package com.vivo.iot.sdk.core.entity;

/**
 * What the host tells a plugin process when it loads a plugin there, sent as JSON under
 * "iot-data": whether to log for debugging and whether the process is the plugin's main one.
 */
public class PluginInitData {

    private boolean debug;
    private boolean mainProcess;

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isPluginMainProcess() {
        return mainProcess;
    }

    public void setMainProcess(boolean mainProcess) {
        this.mainProcess = mainProcess;
    }
}
