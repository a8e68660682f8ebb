/*
 * Keeps process-wide objects in static fields: an Application that a caller must set first, and
 * platform info fetched once and then cached.
 */
package com.vivo.hybrid.common;

import android.app.Application;
import android.content.Context;

import com.vivo.hybrid.sdk.Hybrid;
import com.vivo.hybrid.sdk.HybridPlatformInfo;

/**
 * 全局通用的对象保存类
 */
public class GlobalHolder {

    private static android.app.Application sApplication;

    public static Application getApplication() {
        return sApplication;
    }

    public static void setApplication(Application application) {
        sApplication = application;
    }

    private static HybridPlatformInfo sHybridPlatformInfo;

    /**
     * Synchronized so that concurrent first calls fetch only once; a null result is not cached, so
     * it is fetched again on the next call.
     */
    public static synchronized HybridPlatformInfo getHybridInfo(Context context) {
        if (sHybridPlatformInfo == null) {
            sHybridPlatformInfo = Hybrid.getHybridPlatformInfo(context);
        }
        return sHybridPlatformInfo;
    }

}
