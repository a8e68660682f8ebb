package com.vivo.services.security.client;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the phone maker's permission manager service (a platform add-on; no registry
 * serves it). It keeps the per-app permission results in this process.
 */
public class VivoPermissionManager {
    private static VivoPermissionManager sInstance;
    private final Map<String, VivoPermissionInfo> mInfos = new HashMap<>();

    public static synchronized VivoPermissionManager getVPM(Context context) {
        if (sInstance == null) {
            sInstance = new VivoPermissionManager();
        }
        return sInstance;
    }

    public synchronized VivoPermissionInfo getAppPermission(String packageName) {
        return mInfos.get(packageName);
    }

    public synchronized void setAppPermission(String packageName, int permId, int result) {
        VivoPermissionInfo info = mInfos.get(packageName);
        if (info == null) {
            info = new VivoPermissionInfo(packageName);
            mInfos.put(packageName, info);
        }
        info.setPermissionResult(permId, result);
    }
}
