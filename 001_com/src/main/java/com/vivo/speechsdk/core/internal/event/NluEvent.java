/*
 * Defines NLU event codes from base 7000, giving 7001 for the session id and 7002 for errors, plus
 * string keys for their data.
 */
package com.vivo.speechsdk.core.internal.event;

public class NluEvent {

    private static final int BASE = 7000;

    public static final int EVENT_VIVO_NLU_SID = BASE + 1;

    public static final String KEY_NLU_SID = "key_nlu_sid";

    public static final int EVENT_VIVO_ERROR_CODE = BASE + 2;

    public static final String KEY_ERROR_CODE = "key_error_code";

    public static final String KEY_ERROR_MSG = "key_error_msg";

}
