/*
 * Defines synthesis event codes from base 6000 and string keys for their data. Offsets 1 to 5
 * cover the vivo and ifly ids and errors plus completion, for example EVENT_IFLY_TTS_SID is 6003.
 */
package com.vivo.speechsdk.core.internal.event;

public class SynthesiseEvent {

    private static final int BASE = 6000;

    //vivo
    public static final int EVENT_VIVO_ERROR_CODE = BASE + 2;

    public static final int EVENT_VIVO_TTS_SID = BASE + 1;

    //ifly
    public static final int EVENT_IFLY_TTS_SID = BASE + 3;

    public static final int EVENT_IFLY_ERROR_CODE = BASE + 4;

    public static final int EVENT_TTS_COMPLATE = BASE + 5;

    //vivo + ifly
    public static final String KEY_ERROR_CODE = "key_error_code";
    public static final String KEY_ERROR_MSG = "key_error_msg";

    public static final String KEY_TTS_SID = "key_tts_sid";

    public static final String KEY_TTS_COMPLATE = "key_complate";

}
