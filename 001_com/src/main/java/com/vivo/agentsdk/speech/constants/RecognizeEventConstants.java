/*
 * Declares the event ids 5001, 5002, 5003 and 5005 and two bundle keys; KEY_ASR_SID has the same
 * string as RecognizeEvent.KEY_ASR_SID.
 */
package com.vivo.agentsdk.speech.constants;

/**
 * @Description:RecognizeEventContants
 **/
public class RecognizeEventConstants {

  // 旧sdk事件
  public static final int EVENT_IFLY_ASR_SID = 5001;
  public static final int EVENT_IFLY_ERROR_CODE = 5002;

  // vivo云识别sid
  public static final int EVENT_VIVO_ASR_SID = 5003;

  // 识别前端上传事件
  public static final int EVENT_VIVO_ASR_VAD_BOS = 5005;

  // vivo云识别sid key
  public static final String KEY_ASR_SID = "key_asr_sid";

  // 错误状态码key
  public static final String KEY_ERROR_CODE = "key_error_code";

}
