/*
 * Fixes the app's storage directory paths once, when the class loads, under the app-specific
 * external files directory. It also saves share images into one of those directories. Every path
 * getter returns a string built from that root and ending in a slash, and none of them creates the
 * directory.
 */
package com.vivo.vhome.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;

/*
 *
 * 存储管理类
 */
public class StorageManagerUtils {
    /**
     * Evaluated when the class first loads, so AppContextHolder.appContext must be set before any
     * member is used. If no directory is returned, the root becomes empty and every path starts at
     * /, for example /sdk/. The paths are not recomputed later.
     */
    private static final File externalFilesDir = AppContextHolder.appContext.getExternalFilesDir("");
    private static final String rootPath = externalFilesDir != null ? externalFilesDir.getAbsolutePath() : "";
    private static final String sdkPath = rootPath + "/sdk/";
    private static final String logoPath = rootPath + "/logo/";
    private static final String configsPath = rootPath + "/configs/";
    private static final String msgPath = rootPath + "/msg/";
    private static final String sharePath = rootPath + "/.share/";
    private static final String irPath = rootPath + "/ir/";
    private static final String splashPath = rootPath + "/splash/";
    private static final String widgetPath = rootPath + "/widget/";
    private static final String keyguardWidgetPath = rootPath + "/keyguard_widget/";
    private static final String TAG = "StorageManagerUtils";

    /**
     * True only for MEDIA_MOUNTED; a read-only mount counts as not mounted.
     */
    public static boolean isExternalStorageMounted() {
        String stateString = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(stateString)) {
            return true;
        }
        return false;
    }

    public static String getSdkPath() {
        return sdkPath;
    }

    public static String getIrPath() {
        return irPath;
    }

    public static String getConfigsPath() {
        return configsPath;
    }

    /**
     * Uses the same file name that getSharePicName returns.
     */
    public static String getSharePicPath() {
        return sharePath + "share.png";
    }

    public static String getSharePath() {
        return sharePath;
    }

    public static String getSplashPath() {
        return splashPath;
    }

    public static String getWidgetPath() {
        return widgetPath;
    }

    public static String getKeyguardWidgetPath() {
        return keyguardWidgetPath;
    }

    /**
     * Returns false for a null or recycled bitmap and when saving throws. Otherwise it returns
     * BitmapUtils.saveBitmap's result for the share directory.
     */
    public static boolean saveShareImage(Bitmap bmp, String fileName) {
        try {
            if (bmp == null || bmp.isRecycled()) {
                VHomeLog.logVerbose(TAG, "[saveShareImg] bmp null.");
            } else {
                String sharePath = getSharePath();
                boolean ret = BitmapUtils.saveBitmap(bmp, sharePath, fileName);
                VHomeLog.logVerbose(TAG, "[saveShareImg] ret:" + ret);
                return ret;
            }
        } catch (Exception e) {
            VHomeLog.logVerbose(TAG, "[saveShareImg] e:" + e);
        }
        return false;
    }



    /**
     * 获取分享图片名称
     */
    public static String getSharePicName() {
        return "share.png";
    }


    /**
     * 获取matter设备分享图片名称
     */
    public static String getMatterSharePicName() {
        return "matter_share.png";
    }


}
