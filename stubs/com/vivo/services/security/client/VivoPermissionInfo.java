package com.vivo.services.security.client;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the permission record of one app kept by the phone maker's permission manager (a
 * platform add-on; no registry serves it). An unset permission reads 0.
 */
public class VivoPermissionInfo {
    private final String mPackageName;
    private final Map<Integer, Integer> mResults = new HashMap<>();

    public VivoPermissionInfo(String packageName) {
        mPackageName = packageName;
    }

    public int getPermissionResult(int permId) {
        Integer result = mResults.get(permId);
        return result == null ? 0 : result;
    }

    public void setPermissionResult(int permId, int result) {
        mResults.put(permId, result);
    }
}
