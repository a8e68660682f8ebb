package com.baidu.mapcomplatform.comapi.util;

import android.content.Context;
import android.os.Environment;

import com.baidu.mapcom.SDKInitializer;

import java.io.File;

/**
 * SDK中所用文件系统的一些路径
 * 
 */
public final class SdkStoragePaths {

    private final String baseDir;
    private final String sdkDir;
    private final String cacheDir;
    private final String appCacheDir;
    private final String suffix;
    private final boolean enabled;

    /**
     * Constructor with all fields defined
     * 
     * @param basDir
     *            base data storage directory
     * @param enable
     *            enabled flag
     * @param nidSuffix
     *            suffix
     * @param context
     *            Application context
     */
    SdkStoragePaths(String basDir, boolean enable, String nidSuffix,
            Context context) {
        // With base "/sdcard" and process name "p", sdkDir is "/sdcard/BaiduMapSDKNew" and
        // cacheDir is "/sdcard/BaiduMapSDKNew/cache/p". appCacheDir is the app cache directory
        // plus "/p", one per process name.
        this.enabled = enable;
        this.baseDir = basDir;
        this.sdkDir = this.baseDir + File.separator + "BaiduMapSDKNew";
        this.cacheDir = sdkDir + File.separator + "cache"
                + File.separator + SDKInitializer.processName;
        this.appCacheDir = context.getCacheDir().getAbsolutePath()
                + File.separator + SDKInitializer.processName;
        this.suffix = nidSuffix;
    }

    /**
     * Constructor with base data storage dir only
     * 
     * @param context
     *            Application context
     */
    SdkStoragePaths(Context context) {
        // In this form, cacheDir is the app cache directory itself, with no process-name suffix.
        // appCacheDir and suffix are empty strings.
        this.enabled = false;
        this.baseDir = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        this.sdkDir = this.baseDir + File.separator + "BaiduMapSDKNew";
        this.cacheDir = context.getCacheDir().getAbsolutePath();
        this.appCacheDir = "";
        this.suffix = "";
    }

    /**
     * base data storage directory
     * 
     * @return base data storage directory
     */
    public String getBaseDir() {
        return baseDir;
    }

    /**
     * sdk data directory
     * 
     * @return sdk data directory
     */
    public String getSdkDir() {
        // Rebuilt from baseDir on each call, giving the same value as the sdkDir field.
        return baseDir + File.separator + "BaiduMapSDKNew";
    }

    /**
     * sdk data cache directory
     * 
     * @return sdk data cache directory
     */
    public String getCacheDir() {
        return cacheDir;
    }

    /**
     * app cache directory of the current process
     * 
     * @return app cache directory of the current process
     */
    public String getAppCacheDir() {
        // An empty string, not null, when the context-only constructor was used.
        return appCacheDir;
    }
}
