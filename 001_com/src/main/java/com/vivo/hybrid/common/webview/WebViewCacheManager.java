/*
 * Decides on a background thread whether the app's WebView data directory must be wiped because
 * the process bitness changed. The bitness is found by reflectively calling
 * dalvik.system.VMRuntime.getRuntime().is64Bit(). It is compared with the value saved last time in
 * a private SharedPreferences file. When the two differ, the "webview" directory from
 * Context.getDir is deleted recursively and the new bitness is stored, so the wipe happens once
 * per switch.
 */
package com.vivo.hybrid.common.webview;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.vivo.hybrid.common.utils.FileUtils;
import com.vivo.hybrid.vlog.LogUtils;

import java.io.File;
import java.lang.reflect.Method;

public class WebViewCacheManager {
    private static final String TAG = "WebViewCacheManager";
    private static final String FILE_WEBVIEW_CHCHE = "webview_cache_file";
    private static final String KEY_PROCESS_BITS = "former_process_bits";

    private static final int PROCESS_BITS_32 = 32;
    private static final int PROCESS_BITS_64 = 64;

    private static class WebViewCacheManagereHolder {
        private static final WebViewCacheManager INSTANCE = new WebViewCacheManager();
    }

    public static WebViewCacheManager getInstance() {
        return WebViewCacheManagereHolder.INSTANCE;
    }

    /**
     * A null context is ignored. Each call starts its own unsynchronized thread, so overlapping
     * calls can each run the comparison and the delete.
     */
    public void manageCache(Context context) {
        if (context == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                doManage(context);
            }
        }).start();
    }

    private void doManage(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_WEBVIEW_CHCHE, Context.MODE_PRIVATE);
        // The default of 32 decides the first run. A fresh 64-bit process reads 32, sees 64, wipes
        // the directory once and stores 64. A fresh 32-bit process matches the default and does
        // nothing.
        int formerProcessBits = sharedPreferences.getInt(KEY_PROCESS_BITS, PROCESS_BITS_32);
        int currentProcessBits = getCurrentProcessBits();
        LogUtils.i(TAG, "doManage formerProcessBits:" + formerProcessBits + " currentProcessBits:" + currentProcessBits);
        if (formerProcessBits == currentProcessBits) {
            return;
        }
        deletWebviewCache(context);
        // The new bitness is written only after the delete and through commit(), which writes
        // synchronously. The next run with the same bitness then returns at the comparison above.
        sharedPreferences.edit().putInt(KEY_PROCESS_BITS, currentProcessBits).commit();
    }

    private int getCurrentProcessBits() {
        if (is64BitImpl()) {
            return PROCESS_BITS_64;
        }
        return PROCESS_BITS_32;
    }

    private void deletWebviewCache(Context context) {
        File dir = context.getDir("webview", Context.MODE_PRIVATE);
        FileUtils.rmRF(dir);
        LogUtils.i(TAG, "deletWebviewCache:" + dir);
    }

    /**
     * Anything other than a confirmed true counts as 32-bit: API levels below 21, a missing class
     * or method, a non-Boolean result, or any Throwable from reflection, which is swallowed here.
     */
    private boolean is64BitImpl() {
        try {
            if (Build.VERSION.SDK_INT < 21) {
                return false;
            }
            Class<?> clazz = Class.forName("dalvik.system.VMRuntime");
            if (clazz == null) {
                return false;
            }
            Method getRuntimeMethod = clazz.getDeclaredMethod("getRuntime");
            if (getRuntimeMethod == null) {
                return false;
            }

            // getRuntime is static, so it is invoked with a null receiver. The returned runtime
            // object is then the target for is64Bit.
            Object vmRuntime = getRuntimeMethod.invoke(null);
            if (vmRuntime == null) {
                return false;
            }

            Method is64BitMethod = clazz.getDeclaredMethod("is64Bit");
            if (is64BitMethod == null) {
                return false;
            }

            Object res = is64BitMethod.invoke(vmRuntime);
            if (res instanceof Boolean) {
                return ((Boolean) res).booleanValue();
            }
            return false;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }
}
