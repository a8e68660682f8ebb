/*
 * Keeps one process-wide table from app names to package names, filled by setMap and read by the
 * intent handlers through getPkgName. Both methods lock the instance, so a lookup never sees a
 * half-rebuilt table.
 */
package com.vivo.aisdk.net.intents.system;

import java.util.HashMap;
import java.util.Map;

public class PkgName {
    private static final String TAG = "PkgName";

    private static PkgName sInstance;

    private Map<String, String> map = new HashMap<>();

    public static PkgName getInstance() {
        if (sInstance == null) {
            synchronized (PkgName.class) {
                if (sInstance == null) {
                    sInstance = new PkgName();
                }
            }
        }
        return sInstance;
    }

    public synchronized String getPkgName(String appName) {
        String packageName = map.get(appName);
        if (packageName == null) {
            packageName = "None";
        }
        return packageName;
    }

    /**
     * Replaces the whole table; packages must be at least as long as apps, extra packages are
     * ignored, and a repeated app name keeps its last package.
     */
    public synchronized void setMap(String[] apps, String[] packages) {
        map.clear();
        for (int i = 0; i < apps.length; i++) {
            map.put(apps[i], packages[i]);
        }
    }

}
