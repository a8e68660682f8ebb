/*
 * Keeps process-wide web core flags. One records whether a chromium adapter class exists, found
 * once at class load, and the other whether singularity mode is on. Enabling asks V5Loader via a
 * quiet reflective checkServer call, loads it when its error code is -1, and takes useV5() as the
 * result.
 */
package com.vivo.ic.multiwebview.multi;

import android.content.Context;

import com.vivo.ic.multiwebview.LogUtils;
import com.vivo.ic.multiwebview.util.Reflector;
import com.vivo.v5.webkit.V5Loader;

/*
 * Checks the web core state(s).
 */
public class WebChecker {
    private static final String TAG = "WebChecker";

    private static Boolean sIsSupportSingularity = false;
    private static boolean sIsCompiled;
    static {
        // Class.forName throws when the class is absent, which clears the flag, and it never
        // changes afterwards.
        boolean sindent = true;
        try {
            Class.forName("com.vivo.chromium.WebViewAdapter");
        } catch (Exception e) {
            sindent = false;
        }
        sIsCompiled = sindent;
    }

    public static boolean isSingularityEnabled() {
        return sIsSupportSingularity;
    }

    public static void setSingularityEnable(Context context, boolean enable) {
        if (enable == sIsSupportSingularity || context == null) {
            return;
        }
        if (enable && isCompiled()) {
            LogUtils.w(TAG, "ignore singularity enable settor, you are in compiled v5core env!");
            sIsSupportSingularity = true;
            return;
        }
        // Only reached when enable differs from the current flag, so this branch enables and the
        // else branch disables.
        if (!sIsSupportSingularity) {
            try {
                Boolean ignored = Reflector.QuietReflector.on("com.vivo.v5.webkit.V5Loader")
                        .method("checkServer")
                        .ignored();
                // A null result would throw on unboxing and end in the catch, leaving the flag
                // false.
                if (ignored) {
                    sIsSupportSingularity = false;
                    return;
                }
                if (V5Loader.getErrorCode() == -1) {
                    V5Loader.loadV5(context.getApplicationContext());
                }
                sIsSupportSingularity =  V5Loader.useV5();
            } catch (Exception e) {
                sIsSupportSingularity = false;
            }
        } else {
            sIsSupportSingularity = false;
        }
    }

    public static boolean isCompiled() {
        return sIsCompiled;
    }
}
