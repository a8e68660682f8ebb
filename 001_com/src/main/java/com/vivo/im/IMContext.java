/*
 * Holds the state IMManager.init builds for one initialisation: client and app ids, SDK version,
 * Android context, config, and the heartbeat and channel objects. appId starts at -1 and
 * deviceType at 1 until init copies in the config values.
 */
package com.vivo.im;

import android.content.Context;

import com.vivo.im.controller.HeartbeatController;
import com.vivo.im.controller.ServiceBundle;
import com.vivo.im.holder.ClientHolder;

/**
 * 上下文
 */
public class IMContext {
    public String clientId;
    public int sdkVersion;

    public Context context;
    public int appId = -1;

    public int deviceType = 1;
    public IMConfig config;
    public ClientHolder connectionConfig;

    public HeartbeatController dataStore = null;
    public ServiceBundle channelHolder = null;

    public boolean deprecatedFlag = false;

    public int getAppId() {
        return appId;
    }

    public Context getContext() {
        return context;
    }

}
