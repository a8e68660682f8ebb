/*
 * Callbacks a provider uses to report start, stop, each audio chunk with its valid length, and
 * errors.
 */
package com.vivo.speechsdk.core.internal.audio.data;

import com.vivo.speechsdk.core.internal.audio.exception.AudioException;

/**
 * 数据采集提供者状态监听
 */
public interface IAudioProviderListener {

    void onStart();

    void onStop();

    void onAudioDataProcess(final byte[] audioData, final int length);

    void onError(final AudioException exception);

}
