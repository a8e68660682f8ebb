/*
 * Six int mode constants numbered 1 to 6, plus EngineMode, a member-less annotation with source
 * retention that is dropped at compile time.
 */
package com.vivo.agentsdk.speech;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EngineModes{

    public static final int ASR_WEB = 1;
    public static final int ASR_LOCAL = 2;
    public static final int ASR_MIX = 3;
    public static final int WAKE_UP_TRAINING = 4;
    public static final int FEED_AUDIO = 5;
    public static final int CHECK_WAKEUP = 6;
    @Retention(RetentionPolicy.SOURCE)
    public @interface EngineMode {

    }
}
