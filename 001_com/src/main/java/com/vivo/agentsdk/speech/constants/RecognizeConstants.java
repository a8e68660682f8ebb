/*
 * String keys, int values, error codes and engine ids for the speech recognition code, plus
 * Android annotations that limit parameters to fixed sets. The key strings name entries in a
 * configuration bundle, and the int groups cover request modes, sample rates and result codes. The
 * nested @StringDef and @IntDef types use RetentionPolicy.SOURCE, so lint can check arguments with
 * them but nothing is left at run time.
 */
package com.vivo.agentsdk.speech.constants;

import android.support.annotation.IntDef;
import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description Recognize模块常量值描述类
 **/
public class RecognizeConstants {

  // 配置Key
  public static final String AGENT_KEY_SAMPLE_RATE_HZ = "key_sample_rate_hz";

  public static final String AGENT_KEY_CHANNEL_CONFIG = "key_channel_config";

  public static final String AGENT_KEY_AUDIO_SOURCE = "key_audio_source";

  public static final String AGENT_KEY_DENOISE = "key_denoise";

  public static final String AGENT_KEY_ASR_TIME_OUT = "key_asr_time_out";

  public static final String AGENT_NLU_TIMEOUT = "key_nlu_time_out";

  public static final String AGENT_KEY_INNER_RECORDER = "key_inner_recorder";

  public static final String AGENT_KEY_CLOUD_ENGINE = "key_cloud_engine";

  public static final String AGENT_KEY_VAD_FRONT_TIME = "key_vad_front_time";

  public static final String AGENT_KEY_VAD_END_TIME = "key_vad_end_time";

  public static final String AGENT_KEY_AUDIO_FORMAT = "key_audio_format";

  public static final String AGENT_KEY_SESSION_ID = "key_session_id";

  public static final String AGENT_KEY_REQUEST_MODE = "key_request_mode";

  public static final String AGENT_KEY_REQUEST_AUDIO_FOCUS = "key_audio_focus";

  public static final String AGENT_KEY_ASR_MODE = "key_asr_mode";

  public static final String AGENT_KEY_HOTWORD_CONTENT = "key_hotword_content";

  public static final String AGENT_KEY_VIVO_WS_HOST = "key_vivo_ws_host";

  public static final String AGENT_BUSINESS_INFO = "business_info";

  public static final String AGENT_ASR_CLOUD_NORMAL = "asr_cloud_normal";

  public static final String AGENT_ASR_CLOUD_FULL_DUPLEX = "asr_cloud_full_duplex";

  public static final String AGENT_NETWORK_VALID = "network_valid";

  public static final String AGENT_SCENE_KEY = "scene";

  public static final String REQUEST_SLOT_PRO_ID = "pro_id";

  public static final String AGENT_NLU_INFO = "key_nlu_info";

  // 配置Value
  public static final int AGENT_REQUEST_MODE_ASR = 1;


  /**
   * The request modes are 1, 2 and 3; any other int is none of the defined modes.
   */
  public static final int AGENT_REQUEST_MODE_ASR_NLU = 2;


  public static final int AGENT_REQUEST_MODE_ASR_NLU_TTS = 3;

  public static final int AGENT_VALUE_SAMPLE_RATE_HZ_16000 = 16000;


  public static final int AGENT_VALUE_SAMPLE_RATE_HZ_48000 = 48000;

  /**
   * Error codes fall in several ranges: 20001 and 20006, 15105, 30200 to 30213, and 2001/2002
   * below. All twelve values in this class are distinct.
   */
  public static final int ERROR_SPEECH_SDK_NOT_INIT = 20001;

  // 需要先create
  public static final int ERROR_NEED_CREATE_RECOGNIZE = 20006;

  public static final int ERROR_NETWORK_WS_DNS_TIME_OUT = 15105;

  // 正在识别，不允许并发识别
  public static final int ERROR_ALREADY_HAVE_A_RECONIZE_JOB_RUNNING = 30211;

  // 正在识别时获取nlu结果超时
  public static final int ERROR_RECOGNIZING_GET_NLU_RESULT_TIME_OUT = 30203;

  public static final int ERROR_RECOGNIZING_VAD_BEGINE_CHECK = 30200;

  public static final int ERROR_RECOGNIZE_NO_RESULT_DATA = 30213;

  public static final int ERROR_RECOGNIZING_NO_SPEAK = 30206;

  public static final int ERROR_RECOGNIZING_INTERRUPTED = 30207;

  /**
   * These equal RecognizeCode.NO_SPEAK (2000 + 1) and RecognizeCode.OFFLINE_NO_MATCH (2000 + 2) in
   * the recognize package's RecognizeConstants.
   */
  public static final int OFFLINE_NO_SPEAK = 2001;

  public static final int OFFLINE_NO_MATCH = 2002;

  public static final int ERROR_RECOTNIZING_MSP_TIMEOUT = 30208;

  /**
   * NOT_INIT and RET_NOT_SUCCESS both hold -1, so a -1 on its own does not say which one is meant.
   */
  public static final int NOT_INIT = -1;

  public static final int RET_NO_ERROR = 0;

  public static final int RET_NOT_SUCCESS = -1;

  public static final String IFLY_NEW_APPID = "YOUR_APP_ID:YOUR_APP_KEY";

  /**
   * IFLY_ASR 0, VIVO_ASR 1 and IFLY_OFFLINE_ASR 2 are the same numbers TtsConstants gives its
   * three TTS engine ids.
   */
  public static final int VIVO_ASR = 1;

  public static final int IFLY_OFFLINE_ASR = 2;

  public static final int IFLY_ASR = 0;

  @Retention(RetentionPolicy.SOURCE)
  @StringDef({
      // The @StringDef list names six of the seven constants, so lint accepts only those six as a
      // @ConfigKey argument.
      ConfigKey.VERSION, ConfigKey.ASR_ENGINE, ConfigKey.ASR_ONLYWIFI,
      ConfigKey.TTS_ENGINE, ConfigKey.TTS_ONLYWIFI,ConfigKey.USE_NEW_CHANNEL})
  public @interface ConfigKey {
    String VERSION = "version";
    String ASR_ENGINE = "asrengine";
    String ASR_ONLYWIFI = "onlywifi";
    String TTS_ENGINE = "ttsengine";
    String TTS_ONLYWIFI = "tts-onlywifi";
    String USE_NEW_CHANNEL = "useNewChannel";
    String CONFIG = "config";
  }

  @Retention(RetentionPolicy.SOURCE)
  @StringDef({UseNewChannel.YES, UseNewChannel.NO})
  public @interface UseNewChannel {
    // UseNewChannel and OnlyWifi both encode yes and no as the strings "1" and "0", not as
    // booleans.
    String YES = "1";
    String NO = "0";
  }


  @Retention(RetentionPolicy.SOURCE)
  @StringDef({OnlyWifi.ONLY_WIFI, OnlyWifi.NOT_ONLY_WIFI})
  public @interface OnlyWifi {
    String ONLY_WIFI = "1";
    String NOT_ONLY_WIFI = "0";
  }

  @Retention(RetentionPolicy.SOURCE)
  @StringDef({TtsEngine.TTS_ENGINE_WEB_IFLY, TtsEngine.TTS_ENGINE_WEB_VIVO, TtsEngine.TTS_ENGINE_SDK_IFLY})
  public @interface TtsEngine {
    // TtsEngine and AsrEngine number the same three names differently: WEB_IFLY is "0" here but
    // "1" in AsrEngine, and SDK_IFLY is "2" here but "0" there, so values cannot be carried from
    // one set to the other.
    String TTS_ENGINE_WEB_IFLY = "0";
    String TTS_ENGINE_WEB_VIVO = "1";
    String TTS_ENGINE_SDK_IFLY = "2";
  }

  @Retention(RetentionPolicy.SOURCE)
  @StringDef({AsrEngine.ASR_ENGINE_WEB_IFLY, AsrEngine.ASR_ENGINE_WEB_VIVO,AsrEngine.ASR_ENGINE_SDK_IFLY})
  public @interface AsrEngine {
    String ASR_ENGINE_SDK_IFLY = "0";
    String ASR_ENGINE_WEB_IFLY = "1";
    String ASR_ENGINE_WEB_VIVO = "2";
  }

  /**
   * Has no members; it only marks int parameters that must be IFLY_ASR, IFLY_OFFLINE_ASR or
   * VIVO_ASR.
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({IFLY_ASR, IFLY_OFFLINE_ASR, VIVO_ASR})
  public @interface RecognizeEngine {


  }



}
