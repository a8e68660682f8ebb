/*
 * Provides debug switches: it starts a debugging library through reflection so the build works
 * without it, and it keeps a native JS debugging flag in private SharedPreferences. The flag is
 * only written from the value of a build config field, and it is read back by
 * isNativeJsDebugerOpen.
 */
package com.vivo.hybrid.common.debug;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.hybrid.common.utils.ReflectUtils;
import com.vivo.hybrid.vlog.LogUtils;

public class DebugConfigHelper {

    private static final String TAG = "DebugConfigHelper";

    public static void tryToOpenStethoTools(Context context) {
        try {
            // If the class or method is missing from the build, the reflection failure is caught
            // and logged, and startup goes on.
            ReflectUtils.invokeStaticMethod("com.facebook.stetho.Stetho", "initializeWithDefaults",
                    new Class[]{Context.class}, new Object[]{context.getApplicationContext()});
        } catch (Exception e) {
            LogUtils.e(TAG, "debugConfig exception: ", e);
        }
    }

    public static void tryToOpenLocalNativeJsDebuger(Context context) {
        String openNativeJsDebug = ReflectUtils.getStaticStringField("com.vivo.hybrid.BuildConfig",
                "OPEN_DEBUG_NATIVE_JS");
        // Any value other than "open", including null when the field is absent, stores false, so a
        // flag left on by an earlier run is cleared.
        if (!"open".equals(openNativeJsDebug)) {
            setNativeJsDebuger(context, false);
            LogUtils.i(TAG, "tryToOpenLocalNativeJsDebuger failed, please modify app build.gradle " +
                    "ext line : openNativeJsDebug = \"open\"");
            return;
        }
        setNativeJsDebuger(context, true);
        LogUtils.i(TAG, "tryToOpenLocalNativeJsDebuger success");
    }

    public static boolean isNativeJsDebugerOpen(Context context) {
        // This must use the same preferences file and key as setNativeJsDebuger, or the flag would
        // always read false.
        SharedPreferences sp = context.getSharedPreferences("debug_native_js", Context.MODE_PRIVATE);
        return sp.getBoolean("debug_native_js", false);
    }

    private static void setNativeJsDebuger(Context context, boolean open) {
        SharedPreferences sp = context.getSharedPreferences("debug_native_js", Context.MODE_PRIVATE);
        // commit writes synchronously, so a read right after this call sees the new value.
        sp.edit().putBoolean("debug_native_js", open).commit();
    }
}
