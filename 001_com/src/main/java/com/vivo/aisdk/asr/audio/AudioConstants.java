package com.vivo.aisdk.asr.audio;

/**
 * 录音参数
 */

public class AudioConstants {
    // 音频的采样率 16000
    public static final int SAMPLE_RATE_HZ_16000 = 16000;
    // 音频的采样率 8000
    public static final int SAMPLE_RATE_HZ_8000 = 8000;
    // 音频的采样率 48000
    public static final int SAMPLE_RATE_HZ_48000 = 48000;
}
