/*
 * Key names shared by the request and response maps, plus the screen-lock values; the service,
 * setting and system contract classes inherit these by implementing it.
 */
package com.vivo.agent.actions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Contract {

    String NLG_KEY_TEXT = "text";
    String NLG_KEY_DISPLAY = "display";
    String NLG_KEY_ASR = "asr";
    String NLG_KEY_TYPE = "type";
    String NLG_KEY_TTS = "tts";
    String REQ_KEY_SCREEN_LOCK = "screenLock";

    /**
     * SOURCE retention drops this annotation at compile time, so it only groups the string values
     * that a screenLock field holds as plain text.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ScreenLock {
        String LOCK_NO_EXECUTE = "0";
        String LOCK_EXECUTE = "1";
        String LOCK_NEED_JUDGE = "2";
    }
}
