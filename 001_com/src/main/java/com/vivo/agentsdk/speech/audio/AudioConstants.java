/*
 * Sample rates in hertz, kept as plain integer constants for audio capture.
 */
package com.vivo.agentsdk.speech.audio;

public class AudioConstants {

  public static final int SAMPLE_RATE_HZ_16000 = 16000;
  public static final int SAMPLE_RATE_HZ_8000 = 8000;
  public static final int SAMPLE_RATE_HZ_48000 = 48000;
}
