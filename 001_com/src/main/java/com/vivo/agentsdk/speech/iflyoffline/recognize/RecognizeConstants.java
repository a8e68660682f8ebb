/*
 * Bundle keys, values, result codes, event ids and engine ids for this recognize package; nested
 * classes group the codes by purpose. Several keys have the same strings as the constants
 * package's RecognizeConstants, such as key_audio_source, key_denoise and key_session_id. The VAD
 * keys differ: "key_front_time" here, "key_vad_front_time" there.
 */
package com.vivo.agentsdk.speech.iflyoffline.recognize;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description Recognize模块常量值描述类
 **/
public class RecognizeConstants {

  // 配置key
  public static final String KEY_AUDIO_SOURCE = "key_audio_source";

  public static final String KEY_DENOISE = "key_denoise";

  public static final String KEY_REQUEST_AUDIO_FOCUS = "key_audio_focus";

  public static final String KEY_GRAMMAR_FILE_NAME = "key_grammar_name";

  public static final String KEY_ASR_MODEL_RES_FILE_PATH = "key_asr_model_res_file_path";

  public static final String KEY_ENGINE_ONLY_CLOUD = "key_engine_only_cloud";

  public static final String KEY_VAD_FILE_PATH = "key_vad_file_path";

  public static final String KEY_CLOUD_ENGINE = "key_cloud_engine";

  public static final String KEY_SESSION_ID = "key_session_id";

  public static final String KEY_SAMPLE_RATE_HZ = "key_sample_rate_hz";

  public static final String KEY_VAD_FRONT_TIME = "key_front_time";

  public static final String KEY_CHANNEL_CONFIG = "key_channel_config";

  public static final String KEY_INNER_RECORDER = "key_inner_recorder";

  public static final String KEY_VAD_END_TIME = "key_end_time";

  public static final String KEY_ENGINE_ONLY_LOCAL = "key_engine_only_local";

  public static final String KEY_LOCAL_RESULT_SCORE = "local_result_score";

  public static final String KEY_LOCAL_SCENE = "local_scene";

  /**
   * The cloud engine values 0 to 2 and the ASR_ENGINE ids below share numbers but pair them with
   * different names, so the two sets are not interchangeable.
   */
  public static final int VALUE_CLOUD_ENGINE_VIVO = 0;

  public static final int VALUE_CLOUD_ENGINE_XUNFEI = 1;

  public static final int VALUE_CLOUD_ENGINE_XUNFEI_ICT = 2;

  public static final int VALUE_SAMPLE_RATE_HZ_16000 = 16000;

  public static final int VALUE_SAMPLE_RATE_HZ_8000 = 8000;

  public static final int VALUE_SAMPLE_RATE_HZ_48000 = 48000;

  public static final int ASR_ENGINE_XUNFEI_SDK = 0;

  public static final int ASR_ENGINE_VIVO = 1;

  public static final int ASR_ENGINE_XUNFEI_SUITE = 2;

  // 识别错误码定义
  public class RecognizeCode {

    /**
     * Each code is BASE plus an offset: UNKNOWN_ERROR is 2000 and RECOG_WEB_SOCKET_ASR_ERROR is
     * 2009.
     */
    private static final int BASE = 2000;

    public static final int UNKNOWN_ERROR = BASE + 0;

    public static final int NO_SPEAK = BASE + 1;

    public static final int OFFLINE_NO_MATCH = BASE + 2;

    public static final int INTERRUPTED = BASE + 3;

    public static final int MSP_TIMEOUT = BASE + 4;

    public static final int RECOG_NOT_END = BASE + 5;

    public static final int BUNDLE_INVALID = BASE + 6;

    public static final int RECOG_ONLY_SUPPORT_CLOUD = BASE + 6;

    public static final int RECOG_WEB_SOCKET_URL_ERROR = BASE + 7;

    public static final int RECOG_WEB_SOCKET_CONNECT_ERROR = BASE + 8;

    public static final int RECOG_WEB_SOCKET_ASR_ERROR = BASE + 9;

  }

  // 识别事件定义
  public class RecognizeEvent {

    /**
     * Gives event ids 3001 and 3002, separate from the 5001 to 5005 ids in
     * RecognizeEventConstants. KEY_ASR_SID still uses the same string.
     */
    private static final int BASE = 3000;

    public static final int EVENT_ASR_SID = BASE + 1;

    public static final int EVENT_XUNFEI_ERROR_CODE = BASE + 2;

    public static final String KEY_ASR_SID = "key_asr_sid";

    public static final String KEY_XUNFEI_ERROR_CODE = "key_xunfei_error_code";
  }

  public class InitCode {

    /**
     * InitCode and UpdateSlotCode use the same values 0, 1 and 2, with 0 for success in both.
     */
    public static final int SUCCESS = 0;

    public static final int FAILED = 1;

    public static final int BUNDLE_INVALID = 2;

  }

  public class UpdateSlotCode {

    public static final int SUCCESS = 0;

    public static final int FAILED = 1;

    public static final int BUNDLE_INVALID = 2;

  }

  @Retention(RetentionPolicy.SOURCE)
  @IntDef({ASR_ENGINE_XUNFEI_SDK, ASR_ENGINE_VIVO, ASR_ENGINE_XUNFEI_SUITE})
  public @interface ASR_ENGINE_TYPE {

  }

}
