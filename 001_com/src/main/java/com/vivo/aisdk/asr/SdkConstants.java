/*
 * Holds the constants shared by the package: a version string, a log directory under external
 * storage, the error codes passed to ISdkListener.onError, and the result codes passed to
 * ISdkListener.onInit. SdkManager.Builder.init reports the init codes for missing or invalid
 * inputs. SdkInit reports setup failure and success. XunfeiSuite reports the state of the
 * background speech service.
 */
package com.vivo.aisdk.asr;

import android.os.Environment;

import java.io.File;

public class SdkConstants {
    /**
     * Logged by SdkManager.Builder.init at the start of each init call.
     */
    public static final String sVersion = "2.0.0_20190215";

    /**
     * Evaluated once when the class loads: the external storage root, then the path separator,
     * then "ASR".
     */
    public static final String LOG_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "ASR";

    /**
     * All error codes sit in one block above BASE, so they run from 1001 to 1014 and do not
     * overlap the init result codes 0 to 13.
     */
    public class SDKErrorCode {
        /**
         * Offset added to every error code here; changing it renumbers all fourteen codes at once.
         */
        private static final int BASE = 1000;

        /**
         * 请首先调用SdkManager初始化SDK
         */
        public static final int ERROR_SDK_NOT_INIT = BASE + 1;

        /**
         * 请首先调用createRecognize创建Recognize实例
         */
        public static final int ERROR_NEED_CREATE_RECOGNIZE_INSTANCE = BASE + 2;

        /**
         * 语记未初始化，请等待初始化完成后再使用,initResultCallback
         */
        public static final int ERROR_RECOGNIZE_NOT_INIT = BASE + 3;

        /**
         * createRecognize的listener不能为null
         */
        public static final int ERROR_CREATE_RECOGNIZE_LISTENER_NOT_NULL = BASE + 4;

        /**
         * buildGrammar的listener不能为null
         */
        public static final int ERROR_BUILD_GRAMMAR_LISTENER_NOT_NULL = BASE + 5;

        /**
         * Recognize的录音器设置listener不能为null
         */
        public static final int ERROR_RECOGNIZE_LISTENER_NOT_NULL = BASE + 6;

        /**
         * Recognize的slot设置listener不能为null
         */
        public static final int ERROR_UPDATE_SLOT_LISTENER_NOT_NULL = BASE + 7;

        /**
         * Recognize的热词设置listener不能为null
         */
        public static final int ERROR_UPDATE_HOT_WORD_LISTENER_NOT_NULL = BASE + 8;

        /**
         * destroy方法需在Recognize子线程中调用
         */
        public static final int ERROR_DESTROY_RECOGNIZE = BASE + 9;

        /**
         * 请首先调用createSynthesise创建Synthesise实例
         */
        public static final int ERROR_NEED_CREATE_SYNTHESISE_INSTANCE = BASE + 10;

        /**
         * 语音合成未初始化，请等待初始化完成后再使用,initResultCallback
         */
        public static final int ERROR_SYNTHESISE_NOT_INIT = BASE + 11;

        /**
         * createSynthesise的listener不能为null
         */
        public static final int ERROR_CREATE_SYNTHESISE_LISTENER_NOT_NULL = BASE + 12;

        /**
         * Synthesise的播放listener不能为null
         */
        public static final int ERROR_SYNTHESISE_LISTENER_NOT_NULL = BASE + 13;

        /**
         * destroy方法需在Synthesise子线程中调用
         */
        public static final int ERROR_DESTROY_SYNTHESISE = BASE + 14;
    }

    /**
     * Builder.init sends NO_CONTEXT through NO_EMMC_ID and PKG_INVALID. SdkInit.init sends OK and
     * XUNFEI_SDK_INIT_FAILED. XunfeiSuite's service callbacks send the last four, and they arrive
     * after OK has already been delivered.
     */
    public class InitResultCode {
        /**
         * 初始化ASR结果，成功
         */
        public static final int OK = 0;

        /**
         * 初始化ASR结果：context为null
         */
        public static final int NO_CONTEXT = 1;

        /**
         * 初始化ASR结果：IMEI为null
         */
        public static final int NO_IMEI = 2;

        /**
         * 初始化ASR结果：model为null
         */
        public static final int NO_MODEL = 3;

        /**
         * 初始化ASR结果：sysVer为null
         */
        public static final int NO_SYSVER = 4;

        /**
         * 初始化ASR结果：appVer为null
         */
        public static final int NO_APPVER = 5;

        /**
         * 初始化ASR结果：product为null
         */
        public static final int NO_PRODUCT = 6;

        /**
         * 初始化ASR结果：emmcID为null
         */
        public static final int NO_EMMC_ID = 7;

        /**
         * 初始化ASR结果：讯飞SDK初始化失败
         */
        public static final int XUNFEI_SDK_INIT_FAILED = 8;

        /**
         * 初始化ASR结果：包名不合法
         */
        public static final int PKG_INVALID = 9;

        /**
         * 初始化ASR结果：讯飞套件初始化失败
         */
        public static final int XUNFEI_SUITE_INIT_FAILED = 10;

        /**
         * 初始化ASR结果：讯飞套件断开连接
         */
        public static final int XUNFEI_SUITE_DISCONNECT = 11;

        /**
         * 初始化ASR结果：讯飞套件错误
         */
        public static final int XUNFEI_SUITE_ERROR = 12;

        /**
         * 初始化ASR结果：讯飞套件初始化成功
         */
        public static final int XUNFEI_SUITE_OK = 13;

    }
}
