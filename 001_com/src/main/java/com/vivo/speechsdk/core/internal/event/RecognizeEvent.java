/*
 * Defines recognition event codes from base 5000 and string keys for their data. Offsets 1 to 5
 * are spread over the vivo, ifly and WebSocket groups, so each offset must stay unique across all
 * of them.
 */
package com.vivo.speechsdk.core.internal.event;

public class RecognizeEvent {

    private static final int BASE = 5000;

    //vivo
    public static final int EVENT_VIVO_ASR_SID = BASE + 3;

    public static final String KEY_ASR_SID = "key_asr_sid";

    public static final int EVENT_VIVO_ASR_VAD_BOS = BASE + 5;

    //ifly
    public static final int EVENT_IFLY_ASR_SID = BASE + 1;

    public static final int EVENT_IFLY_ERROR_CODE = BASE + 2;

    //vivo+ws_error
    public static final int EVENT_VIVO_WEBSOCKET_REMOTE_ERROR_CODE  = BASE + 4;
    /* ifly + vivo */
    public static final String KEY_ERROR_CODE = "key_error_code";
    public static final String KEY_ERROR_MSG = "key_error_msg";

}
