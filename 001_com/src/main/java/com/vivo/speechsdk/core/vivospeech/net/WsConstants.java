/*
 * Holds the protocol command strings, the secure WebSocket base address, and the numeric request
 * codes used by the speech service's network layer.
 */
package com.vivo.speechsdk.core.vivospeech.net;

public final class WsConstants {
    private WsConstants() {
    }

    public static final String PROTOCOL_CMD_START = "--start--";
    public static final String PROTOCOL_CMD_CLOSE = "--close--";
    public static final String PROTOCOL_CMD_END = "--end--";

    public static final String BASE_URL = "wss://asr-gateway.example/asr/v2";

    /**
     * The same values 1 to 3 recur in the ASR, NLU and TTS groups below, so a code alone does not
     * tell which group it belongs to.
     */
    public static final int REQUEST_CODE_ASR_ONLY = 1;

    public static final int REQUEST_CODE_ASR_NLU = 2;

    public static final int REQUEST_CODE_ASR_NLU_TTS = 3;

    public static final int REQUEST_CODE_NLU_ONLY = 1;

    public static final int REQUEST_CODE_NLU_TTS = 2;

    public static final int REQUEST_CODE_TTS_ONLY = 1;
}
