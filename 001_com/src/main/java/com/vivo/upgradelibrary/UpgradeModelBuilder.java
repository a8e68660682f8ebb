/*
 * Holds upgrade settings as mutable static fields with defaults set at class load, so every reader
 * in the process sees the same values, and builds the V-Fun guide link from them. hasVFunGuideUrl
 * answers true only when the guide is enabled, not yet shown and vFunGuideUrl is non-empty. Before
 * answering, it logs the URL with from=appupgrade and, when UpgradeModelHelper has a context,
 * source set to the package name, both added through appendQueryParam.
 */
package com.vivo.upgradelibrary;

import android.os.Environment;
import android.text.TextUtils;

import com.vivo.upgradelibrary.log.Logger;
import com.vivo.upgradelibrary.upmode.appdialog.AppDialog;

public class UpgradeModelBuilder {
    public static String vFunGuideUrl = null;
    /**
     * Computed once when the class loads from the external storage root, and it ends with a slash.
     */
    public static String downloadPath = Environment.getExternalStorageDirectory().getPath() + "/Download/upgrade/";
    public static int noticeDays = 7;
    public static String messageLayoutName = "vivo_upgrade_dialog_message";
    public static AppDialog appDialog = null;
    public static String dialogStyleName = "vivo_upgrade_dialog_sytle";
    public static boolean forceUpdateFlag = false;
    public static boolean showNoticeFlag = true;
    public static boolean silentInstallFlag = true;
    public static boolean autoDownloadFlag = true;
    public static boolean debugFlag = false;
    public static int retryTimes = 10;
    public static boolean wifiOnlyFlag = true;
    public static boolean vFunGuideEnabled = false;
    public static boolean vFunGuideShown = false;
    public static boolean cancelableFlag = true;
    public static boolean notifyFlag = true;
    public static boolean clearCacheFlag = false;

    public static boolean hasVFunGuideUrl() {
        if (vFunGuideEnabled && !vFunGuideShown) {
            String guideUrl = vFunGuideUrl;
            if (!TextUtils.isEmpty(guideUrl)) {
                Logger.log("UpgradeModleBuilder", "vfun guide origin url: " + guideUrl);
                guideUrl = appendQueryParam(guideUrl, "from", "appupgrade");
                if (UpgradeModelHelper.getContext() != null) {
                    guideUrl = appendQueryParam(guideUrl, "source", UpgradeModelHelper.getContext().getPackageName());
                }
                Logger.log("UpgradeModleBuilder", "vfun guide final url: " + guideUrl);
            }
            if (!TextUtils.isEmpty(guideUrl)) {
                return true;
            }
        }
        return false;
    }

    // Sets or replaces a query parameter, keeping any "#" fragment at the end.
    private static String appendQueryParam(String url, String key, String val) {
        String fragment = "";
        // If key= already appears, only the first value up to the next & is replaced and the
        // fragment is left alone. For example, a?from=x&y=1 with from/appupgrade becomes
        // a?from=appupgrade&y=1.
        if (url.contains(key + "=")) {
            return url.replaceFirst("(" + key + "=[^&]*)", key + "=" + val);
        }
        int index = url.indexOf("#");
        if (index > 0) {
            fragment = url.substring(index);
            url = url.substring(0, index);
        }
        StringBuilder result = new StringBuilder(url);
        if (url.contains("?")) {
            result.append("&" + key + "=" + val);
        } else {
            result.append("?&" + key + "=" + val);
        }
        if (!TextUtils.isEmpty(fragment)) {
            result.append(fragment);
        }
        return result.toString();
    }

    public static class BuilderStub {
    }
}
