/*
 * Process-wide static store for the device and app identity passed once to init, read back through
 * getters by the rest of the TTS code. isInit is the gate that VivoTtsEngine.init checks before it
 * will start. Cache paths are built from the external-storage SDK directory and the stored package
 * name.
 */
package com.vivo.speechsdk.core.vivospeech.tts;

import android.content.Context;
import android.os.Environment;

import com.vivo.speechsdk.base.utils.LogUtil;

import java.io.File;

/**
 * Core manager
 */
public final class VivoTtsSpeechCore {
    private final static String TAG = "VivoTtsSpeechCore";
    // init state
    private static volatile boolean hasInit = false;
    private static Context mContext;
    /**
     * Computed once when the class loads, from the external storage root plus the vivo and
     * SpeechSdk folders.
     */
    public final static String SDK_LOG_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "vivo" + File.separator + "SpeechSdk";
    private static String imei = "";
    private static String userId = "";
    private static String model = "";
    private static String sysVer = "";
    private static String appVer = "";
    private static String product = "";
    /**
     * Unlike the other strings, anVer starts as null, so getAnVer returns null before init.
     */
    private static String anVer;
    private static String pkg = "";
    private static String appId = "";
    private static String apiKey = "";

    private VivoTtsSpeechCore() {

    }

    public static int init(Context context, String imei, String model, String sysVer, String appVer, String product, String anVer, String pkg, String appId, String apiKey, String userId) {
        // Once initialized, later calls return 0 and keep the first values, ignoring the new
        // arguments, even a null context.
        if (hasInit) {
            return 0;
        }

        // A null context fails with 20101 and leaves hasInit false, so init can be retried.
        if (context == null) {
            return 20101;
        }

        mContext = context;
        VivoTtsSpeechCore.imei = imei;
        VivoTtsSpeechCore.model = model;
        VivoTtsSpeechCore.sysVer = sysVer;
        VivoTtsSpeechCore.appVer = appVer;
        VivoTtsSpeechCore.product = product;
        VivoTtsSpeechCore.anVer = anVer;
        VivoTtsSpeechCore.pkg = pkg;
        VivoTtsSpeechCore.appId = appId;
        VivoTtsSpeechCore.apiKey = apiKey;
        VivoTtsSpeechCore.userId = userId;

        // The volatile flag is set only after every field is stored, so a thread that reads true
        // through isInit also sees the stored values.
        hasInit = true;
        LogUtil.d(TAG, "VivoTtsSpeechCore 初始化成功");
        return 0;
    }

    public static String getVersionName() {
        return "1.0.5.1";
    }

    public static int getVersionCode() {
        return 1051;
    }

    public static String getPcmFileCacheDir() {
        // With pkg set to my.app, this yields SDK_LOG_DIR/my.app/tts/pcm; getAudioFileCacheDir
        // differs only in its last folder, audio.
        return SDK_LOG_DIR + File.separator + getPkg() + File.separator + "tts" + File.separator + "pcm";
    }

    public static String getAudioFileCacheDir() {
        return SDK_LOG_DIR + File.separator + getPkg() + File.separator + "tts" + File.separator + "audio";
    }

    public static boolean isInit() {
        return hasInit;
    }

    public static Context getContext() {
        return mContext;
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

    public static String getAppId() {
        return appId;
    }

    public static String getApiKey() {
        return apiKey;
    }
}
