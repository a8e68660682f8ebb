/*
 * Six string keys for synthesis configuration; KEY_REQUEST_AUDIO_FOCUS holds "key_audio_focus",
 * the same string as the recognize-side audio focus keys.
 */
package com.vivo.agentsdk.speech.constants;

/**
 * @Description Synthesize模块常量值描述类
 **/
public class SynConstants {

  // 配置key
  public static final String KEY_TEXT = "key_text";

  public static final String KEY_SPEAKER = "key_speaker";

  public static final String KEY_STREAM = "key_stream";

  public static final String KEY_LOCAL = "key_local";

  public static final String KEY_REQUEST_AUDIO_FOCUS = "key_audio_focus";

  public static final String KEY_TTS_RES_PATH = "key_tts_res_path";

}
