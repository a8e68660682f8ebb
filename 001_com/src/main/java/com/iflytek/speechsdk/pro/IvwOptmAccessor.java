/*
 * Wraps the static IvwOptm native calls for init, sample upload, uninit, parameters and version.
 * loadLibrary loads the library from the given path or from the default name, then pushes the
 * current SpeechSuiteLog level. Every other native-backed method first checks isLibraryLoaded and
 * returns ERROR_NOT_LOADED (-101) when it is false, or null in the case of getVersion. The
 * constants are instance fields, so reading them needs an instance.
 */
package com.iflytek.speechsdk.pro;

import android.text.TextUtils;

import com.iflytek.yd.ivw.IvwOptm;

public class IvwOptmAccessor{

    private final String ENGINE_TAG = "IvwOptmAccessor";

    public final int SUCCESS = 0;

    public final int ERROR_GENERAL = -1;

    public final int ERROR_INVALID_ARG = -2;

    public final int CODE_1000 = 1000;

    /**
     * 失败 : 参数异常
     */
    public final int CODE_1001 = 1001;

    public final int CODE_1002 = 1002;

    public final int CODE_1003 = 1003;

    public final int CODE_1004 = 1004;

    public final int CODE_1005 = 1005;

    public final int CODE_1006 = 1006;

    public final int CODE_1007 = 1007;

    public final int CODE_1008 = 1008;

    public final int CODE_1009 = 1009;

    public final int CODE_1100 = 1100;

    public final int CODE_1101 = 1101;

    public final int CODE_1102 = 1102;

    public final int CODE_1103 = 1103;

    public final int CODE_1104 = 1104;

    public final int CODE_1105 = 1105;

    public final int CODE_1106 = 1106;

    public final int CODE_1107 = 1107;

    public final int CODE_1108 = 1108;

    public final int CODE_1109 = 1109;

    public final int CODE_1110 = 1110;

    public final int CODE_1111 = 1111;

    public final int CODE_1112 = 1112;

    public final int CODE_1113 = 1113;

    public final int CODE_1114 = 1114;

    /**
     * 失败 : JNI未初始化加载
     */
    public final int ERROR_NOT_LOADED = -101;
    
    public boolean loadLibrary(String path) {
        boolean success;
        // A null or empty path falls back to loading by the name "ivwoptm".
        if (!TextUtils.isEmpty(path)) {
            success = IvwOptm.loadLibrary(path, false);
        } else {
            success = IvwOptm.loadLibrary("ivwoptm", false);
        }

        if (success) {
            // The level is turned into a string by concatenation. The native status is only logged
            // and does not change the returned success.
            String logLevel = SpeechSuiteLog.getLogLevel() + "";
            DebugLog.logDebug(ENGINE_TAG, "JniSetParam key = log_lvl, value = "
                    + logLevel + ", status = "
                    + IvwOptm.JniSetParam("log_lvl", logLevel));
        }

        return success;
    }

    public boolean isLibraryLoaded() {
        return IvwOptm.isJniLoaded();
    }

    /**
     * 初始化
     *
     * @param config json配置
     * @return 错误码
     */
    public int initOptimize(String config, String tmpDir) {
        if (!isLibraryLoaded()) {
            return ERROR_NOT_LOADED;
        }
        // The native return code is passed back unchanged.
        return IvwOptm.JniIvwOptimizeInit(config, tmpDir);
    }

    /**
     * 反初始化
     *
     * @return 错误码
     */
    public int uninitOptimize() {
        if (!isLibraryLoaded()) {
            return ERROR_NOT_LOADED;
        }
        return IvwOptm.JniIvwOptimizeUninit();
    }

    /**
     * 上传采样音频
     * 
     * pcm
     * 
     * @param audio  pcm音频源
     * @param len    音频大小
     * @param param  json配置
     * @param extra  备选配置
     */
    public int uploadOptimize(byte[] audio, int len, String param, String extra) {
        if (!isLibraryLoaded()) {
            return ERROR_NOT_LOADED;
        }
        return IvwOptm.JniIvwOptimizeUpload(audio, len, param, extra);
    }
 
    
    /**
     * 设置参数
     *
     * @param key key
     * @param value value
     */
    public int setParam(String key, String value) {
        if (!isLibraryLoaded()) {
            return ERROR_NOT_LOADED;
        }
        // Only "log_lvl" is accepted. Any other key is logged and returns CODE_1001, which its own
        // comment marks as a parameter failure.
        if ("log_lvl".equals(key)) {
            return IvwOptm.JniSetParam("log_lvl", value);
        } else {
            DebugLog.logWarn(ENGINE_TAG,
                    "unsupported key = " + key); //$NON-NLS-1$
            return CODE_1001;
        }
    }

    /**
     * 获取版本号
     */
    public String getVersion() {
        if (!isLibraryLoaded()) {
            return null;
        }
        return IvwOptm.JniGetVersion();
    }
}
