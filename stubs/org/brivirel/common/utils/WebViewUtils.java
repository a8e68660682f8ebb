package org.brivirel.common.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.File;

/**
 * Stand-in for the quick-app engine's WebViewUtils (the engine is not in the tree and no registry
 * serves it): each process other than the main one keeps its WebView data in its own directory,
 * as Android 9 and later require.
 */
public class WebViewUtils {

    public static void setDataDirectory(String mainProcessName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!TextUtils.isEmpty(processName) && !processName.equals(mainProcessName)) {
                WebView.setDataDirectorySuffix(processName.replace(':', '_'));
            }
        }
    }

    /** The WebView data directory of an app whose launcher set its package as the data suffix. */
    public static File getWebViewData(Context context, String pkg) {
        return new File(context.getApplicationInfo().dataDir, "app_webview_" + pkg);
    }

    /** The WebView cache directory of an app whose launcher set its package as the data suffix. */
    public static File getWebViewCache(Context context, String pkg) {
        return new File(context.getCacheDir(), "webview_" + pkg);
    }
}
