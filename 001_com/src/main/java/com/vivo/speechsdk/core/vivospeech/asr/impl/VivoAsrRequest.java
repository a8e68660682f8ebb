/*
 * Recognition request that adds an audio provider on top of the settings SpeechRequest holds.
 */
package com.vivo.speechsdk.core.vivospeech.asr.impl;

import com.vivo.speechsdk.core.internal.audio.data.DefaultAudioProvider;
import com.vivo.speechsdk.core.portinglayer.request.SpeechRequest;

/**
 * @Description: 录音请求request对象;
 */
public class VivoAsrRequest extends SpeechRequest {

    private static final String TAG = "VivoAsrRequest";

    //录音数据提供器
    private DefaultAudioProvider mDefaultAudioProvider;

    public DefaultAudioProvider getDefaultAudioProvider() {
        return mDefaultAudioProvider;
    }

    /**
     * Returns this so the call can be chained with other request setters.
     */
    public VivoAsrRequest setDefaultAudioProvider(DefaultAudioProvider defaultAudioProvider) {
        mDefaultAudioProvider = defaultAudioProvider;
        return this;
    }
}
