/*
 * Shared integer return codes: zero for success, minus one for failure.
 */
package com.vivo.speechsdk.core.internal;

public class SpeechConstants {

    public static final int RET_NO_ERROR = 0;

    public static final int RET_NOT_SUCCESS = -1;

}
