/*
 * Constants shared by the recognition API: engine selectors checked by
 * RecognizeProcess.createRecognize, Bundle keys for the create, build-grammar and start calls, and
 * result codes grouped into nested classes by the callback that reports them. Several groups reuse
 * the numbers 0, 1 and 2, so a code only has meaning together with the listener it arrived on.
 */
package com.vivo.aisdk.asr.recognize;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 作用：识别模块相关的管理类存放的常量类型
 */


public class RecognizeConstants {

    /**
     * Source-retention annotation: lint can flag an int other than 0, 1 or 2 at createRecognize
     * call sites, but nothing is enforced at runtime, which is why RecognizeProcess still rejects
     * other values with InitCode.BUNDLE_INVALID.
     */
    @IntDef(value = {
            RecognizeConstants.ASR_ENGINE_VIVO,
            RecognizeConstants.ASR_ENGINE_XUNFEI_SUITE,
            RecognizeConstants.ASR_ENGINE_XUNFEI_SDK
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ASR_ENGINE_TYPE {}
    public static final int ASR_ENGINE_VIVO = 1;

    /**
     * 讯飞SDK识别引擎
     */
    public static final int ASR_ENGINE_XUNFEI_SDK = 0;
    public static final int ASR_ENGINE_XUNFEI_SUITE = 2;

    // 构建语法、识别创建接口Bundle中的key
    public static final String KEY_ASR_MODEL_RES_FILE_PATH = "key_asr_model_res_file_path";
    public static final String KEY_GRAMMAR_FILE_NAME = "key_grammar_name";
    public static final String KEY_VAD_FILE_PATH = "key_vad_file_path";
    public static final String KEY_VAD_FRONT_TIME = "key_front_time";
    public static final String KEY_ENGINE_ONLY_LOCAL = "key_engine_only_local";
    public static final String KEY_ENGINE_ONLY_CLOUD = "key_engine_only_cloud";
    public static final String KEY_VAD_END_TIME = "key_end_time";
    public static final String KEY_LOCAL_RESULT_SCORE = "local_result_score";
    public static final String KEY_SAMPLE_RATE_HZ = "key_sample_rate_hz";
    public static final int VALUE_SAMPLE_RATE_HZ_16000 = 16000;
    public static final int VALUE_SAMPLE_RATE_HZ_8000 = 8000;
    public static final int VALUE_SAMPLE_RATE_HZ_48000 = 48000;
    public static final String KEY_DENOISE = "key_denoise";
    public static final String KEY_REQUEST_AUDIO_FOCUS = "key_audio_focus";
    public static final String KEY_CHANNEL_CONFIG = "key_channel_config";
    public static final String KEY_SESSION_ID = "key_session_id";
    public static final String KEY_CLOUD_ENGINE = "key_cloud_engine";
    /**
     * Values for the KEY_CLOUD_ENGINE entry, numbered independently of the ASR_ENGINE_TYPE values
     * above, so 0 names a different engine in each of the two places.
     */
    public static final int VALUE_CLOUD_ENGINE_VIVO = 0;
    public static final int VALUE_CLOUD_ENGINE_XUNFEI = 1;
    public static final int VALUE_CLOUD_ENGINE_XUNFEI_ICT = 2;
    /**
     * 识别中的场景
     */
    public static final String KEY_LOCAL_SCENE = "local_scene";
    /**
     * 在识别创建的bundle中传这个，可以使用内部的recorder
     */
    public static final String KEY_INNER_RECORDER = "key_inner_recorder";

    /**
     * 构建语法接口的执行结果
     */
    public class BuildGrammarCode {
        /**
         * Aliases of InitCode, so build-grammar results share the numbers 0, 1 and 2 with init
         * results.
         */
        public static final int SUCCESS = InitCode.SUCCESS;
        public static final int FAILED = InitCode.FAILED;

        /**
         * 传入的创建必要的Bundle参数不正确
         */
        public static final int BUNDLE_INVALID = InitCode.BUNDLE_INVALID;
    }

    /**
     * 识别初始化接口的执行结果
     */
    public class InitCode {
        /**
         * Passed to the init listener's onInit; RecognizeProcess itself sends BUNDLE_INVALID when
         * the engine type is unknown.
         */
        public static final int SUCCESS = 0;
        public static final int FAILED = 1;

        /**
         * 传入的创建必要的Bundle参数不正确
         */
        public static final int BUNDLE_INVALID = 2;
    }

    /**
     * 识别模块回调的事件
     */
    public class RecognizeEvent {

        /**
         * 科大（云）回调的事件如下
         */
        public static final String KEY_ASR_SID = "key_asr_sid";
        public static final String KEY_XUNFEI_ERROR_CODE = "key_xunfei_error_code";

        /**
         * Event ids are offsets from this base, giving EVENT_ASR_SID = 3001 and
         * EVENT_XUNFEI_ERROR_CODE = 3002, apart from the 2000 range used by RecognizeCode.
         */
        private static final int BASE = 3000;
        public static final int EVENT_ASR_SID = BASE + 1;
        public static final int EVENT_XUNFEI_ERROR_CODE = BASE + 2;
    }

    /**
     * 识别回调错误码
     */
    public class RecognizeCode {

        /**
         * Error codes are offsets from 2000: UNKNOWN_ERROR is 2000, NO_SPEAK 2001, MSP_TIMEOUT
         * 2004, and so on up to RECOG_WEB_SOCKET_ASR_ERROR at 2009.
         */
        private static final int BASE = 2000;
        public static final int UNKNOWN_ERROR = BASE;
        public static final int NO_SPEAK = BASE + 1;
        public static final int OFFLINE_NO_MATCH = BASE + 2; // 本地识别在规定时间内没有识别到任何结果
        public static final int INTERRUPTED = BASE + 3;
        public static final int MSP_TIMEOUT = BASE + 4; // 科大识别返回超时，导致终止了识别
        public static final int RECOG_NOT_END = BASE + 5;// 在识别过程中，重复调用startRecognize
        public static final int RECOG_ONLY_SUPPORT_CLOUD = BASE + 6; // 传入的引擎仅支持云，但是当前用户请求接口是startRecognize
        public static final int BUNDLE_INVALID = BASE + 6;

        public static final int RECOG_WEB_SOCKET_URL_ERROR = BASE + 7; // websocket的url为空或者不正确
        public static final int RECOG_WEB_SOCKET_CONNECT_ERROR = BASE + 8; // websocket连接错误
        public static final int RECOG_WEB_SOCKET_ASR_ERROR = BASE + 9; // websocket错误, 服务器端返回的
    }

    /**
     * 动态更新槽位的结果码
     */
    public class UpdateSlotCode {
        public static final int SUCCESS = 0;
        public static final int FAILED = 1;

        /**
         * 传入的创建必要的Bundle参数不正确
         */
        public static final int BUNDLE_INVALID = 2;
    }

    /**
     * 动态更新热词的结果码
     */
    public class UpdateHotWordCode {
        public static final int SUCCESS = 0;
        public static final int FAILED = 1;
        /**
         * 传入的参数不正确
         */
        public static final int BUNDLE_INVALID = 2;
        /**
         * Reported by RecognizeProcess.updateHotWord itself, before any engine work, when
         * NetworkUtil reports that no network is available.
         */
        public static final int NETWORK_UNAVAILABLE = 3;
    }

}
