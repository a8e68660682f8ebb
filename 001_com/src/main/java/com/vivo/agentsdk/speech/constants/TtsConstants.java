/*
 * Defines the TTS engine ids IFLY_TTS 0, VIVO_TTS 1 and IFLY_OFFLINE_TTS 2, plus NOT_INIT -1.
 * @TtsProcess limits int parameters to the three ids, in source only.
 */
package com.vivo.agentsdk.speech.constants;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description Synthesize模块常量值描述类
 **/
public class TtsConstants {

  public static final int NOT_INIT = -1;

  public static final int VIVO_TTS = 1;

  public static final int IFLY_OFFLINE_TTS = 2;

  public static final int IFLY_TTS = 0;

  @Retention(RetentionPolicy.SOURCE)
  @IntDef({IFLY_TTS,VIVO_TTS,IFLY_OFFLINE_TTS})
  public @interface TtsProcess{

  }

}
