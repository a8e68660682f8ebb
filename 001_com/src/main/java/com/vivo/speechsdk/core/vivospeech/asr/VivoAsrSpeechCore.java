/*
 * Holds process-wide device and app details for the speech SDK in static fields and builds storage
 * paths for each package from them. init must run before the getters are of use: when already done
 * it returns 0 at once; with a null context it reports a tracking event and returns 20101;
 * otherwise it stores the values, settles userId, turns on the web-socket connection pool if
 * asked, and marks the class ready. Until then the string getters return "", getAnVer returns null
 * and getContext returns null.
 */
package com.vivo.speechsdk.core.vivospeech.asr;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.speechsdk.base.thread.DefaultThreadCachePool;
import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.base.utils.SharedPrefsUtil;
import com.vivo.speechsdk.base.utils.security.HmacMD5;
import com.vivo.speechsdk.core.internal.datatrack.DataTracker;
import com.vivo.speechsdk.core.vivospeech.net.OkHttpWsUtils;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * vivoasr 核心类，提供一些属性等
 */
public final class VivoAsrSpeechCore {

    private static final String TAG = "VivoAsrSpeechCore";
    // 设备信息
    private static String userId = "";
    private static String imei = "";

    /**
     * Set only at the end of a successful init, so a call that fails on a null context can be
     * retried.
     */
    private static volatile boolean hasInit = false;

    private static String model = "";
    private static String sysVer = "";
    private static String appVer = "";
    private static String product = "";
    private static String anVer;
    private static String pkg = "";
    private static String businessName = "";

    private static Context applicationContext;

    /**
     * Comes from the same pool accessor PcmSave uses to queue its cleanup.
     */
    private static volatile ThreadPoolExecutor executor = DefaultThreadCachePool.getInstance();

    /**
     * Computed once when the class loads, from external storage, so every directory getter shares
     * this root.
     */
    public static final String SDK_LOG_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "vivo" + File.separator + "SpeechSdk";

    private VivoAsrSpeechCore() {
    }

    public static int init(Context context, String imei,
                           String model, String sysVer, String appVer,
                           String product, String anVer,
                           String pkg, String businessName,
                           String lng, String lat,
                           String userId,
                           long connKeepTime) {
        // Any later call returns 0 and ignores all its arguments, so the first call's values stay.
        if (VivoAsrSpeechCore.hasInit) {
            return 0;
        }

        if (context == null) {
            // The engine type 1 and this code go to dataTrackSdkFailed; the same code is returned
            // to the caller.
            dataTrackSdkFailed(1, 20101);
            return 20101;
        }
        // The application context is kept rather than the given one, so a passed Activity is not
        // held.
        applicationContext = context.getApplicationContext();
        VivoAsrSpeechCore.imei = imei;
        VivoAsrSpeechCore.model = model;
        VivoAsrSpeechCore.sysVer = sysVer;
        VivoAsrSpeechCore.appVer = appVer;
        VivoAsrSpeechCore.product = product;
        VivoAsrSpeechCore.anVer = anVer;
        VivoAsrSpeechCore.pkg = pkg;
        VivoAsrSpeechCore.businessName = businessName;

        // 外部有设置则使用外部给的，如果没有，就取缓存的，最后还是没有则生成
        VivoAsrSpeechCore.userId = userId;
        // TextUtils.isEmpty treats null and "" alike: an empty argument falls back to the cached
        // id, and a non-empty one is saved so later sessions reuse it.
        if (TextUtils.isEmpty(userId)) {
            VivoAsrSpeechCore.userId = SharedPrefsUtil.getInstance().getUserId();
        } else {
            SharedPrefsUtil.getInstance().setUserId(VivoAsrSpeechCore.userId);
        }
        LogUtil.i(TAG, "userId: " + VivoAsrSpeechCore.userId);
        // With no argument and nothing cached, the id is an HMAC-MD5 of imei and is saved, so the
        // next init finds it in the cache.
        if (TextUtils.isEmpty(VivoAsrSpeechCore.userId)) {
            VivoAsrSpeechCore.userId = HmacMD5.hmacMD5(VivoAsrSpeechCore.imei);
            LogUtil.i(TAG, "userId: " + VivoAsrSpeechCore.userId);
            SharedPrefsUtil.getInstance().setUserId(VivoAsrSpeechCore.userId);
        }

        // Zero leaves the pool settings untouched; any other value, including a negative one,
        // turns the pool on with that keep time.
        if (0 != connKeepTime) {
            OkHttpWsUtils.getInstance().setConnPoolEnable(true);
            OkHttpWsUtils.getInstance().setConnPoolConnKeepTime(connKeepTime);
        }

        hasInit = true;
        LogUtil.d(TAG, "VivoSpeechCore 初始化成功");
        return 0;
    }

    public static ThreadPoolExecutor getThreadPoolExecutor() {
        return executor;
    }

    public static boolean isInit() {
        return hasInit;
    }


    /**
     * Example: with pkg "com.example.app" this gives SDK_LOG_DIR/com.example.app/log; before init
     * pkg is "", which gives SDK_LOG_DIR//log.
     */
    public static String getSdkLogDir() {
        return SDK_LOG_DIR + File.separator + getPkg() + File.separator + "log";
    }

    public static String getOpusFileCacheDir() {
        return SDK_LOG_DIR + File.separator + getPkg() + File.separator + "opus";
    }

    public static String getPcmFileCacheDir() {
        return SDK_LOG_DIR + File.separator + getPkg() + File.separator + "pcm";
    }

    public static String getVivoAsrLogDir() {
        return SDK_LOG_DIR + File.separator + getPkg() + File.separator + "asr";
    }

    /**
     * 获取vad 音频输出目录
     *
     * @return 目录路径
     */
    public static String getVadAudioOutputDir() {
        return SDK_LOG_DIR + File.separator + getPkg() + File.separator + "vad";
    }

    public static String getVadAudioInputDir() {
        return SDK_LOG_DIR + File.separator + getPkg() + File.separator + "vadInput";
    }

    /**
     * Sends both numbers as strings under "enginetype" and "errmsg" with the fixed event id to
     * DataTracker.
     */
    private static void dataTrackSdkFailed(int engineType, int errorCode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("enginetype", String.valueOf(engineType));
        map.put("errmsg", String.valueOf(errorCode));
        DataTracker.getInstance().upload("S33|10002", map);
    }

    public static Context getContext() {
        return applicationContext;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getImei() {
        return imei;
    }


    public static String getModel() {
        return model;
    }

    public static String getSysVer() {
        return sysVer;
    }

    public static String getAppVer() {
        return appVer;
    }

    public static String getProduct() {
        return product;
    }

    public static String getAnVer() {
        return anVer;
    }

    public static String getPkg() {
        return pkg;
    }

    public static String getBusinessName() {
        return businessName;
    }

    public static int getVersionCode() {
        return 4019;
    }

    public static String getVersionName() {
        return "4.0.1.9";
    }
}
