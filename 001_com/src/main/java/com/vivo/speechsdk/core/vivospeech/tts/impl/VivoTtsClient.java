/*
 * Wraps one synthesis request in the service suited to its audio encoding and forwards playback
 * control to it. The service is chosen once in the constructor, and every later call delegates to
 * it.
 */
package com.vivo.speechsdk.core.vivospeech.tts.impl;

import com.vivo.speechsdk.core.portinglayer.request.SpeechRequest;
import com.vivo.speechsdk.core.portinglayer.service.ISynthesizeListener;
import com.vivo.speechsdk.core.portinglayer.service.SynthesizeService;
import com.vivo.speechsdk.core.vivospeech.tts.Mp3SynthesizeService;
import com.vivo.speechsdk.core.vivospeech.tts.StreamSynthesizeService;
import com.vivo.speechsdk.core.vivospeech.tts.VivoTtsConstants;
import com.vivo.speechsdk.core.vivospeech.tts.VivoTtsEngine;

public class VivoTtsClient {

    private final static String TAG = "VivoTtsClient";

    private SynthesizeService mSynthesizeService;

    public VivoTtsClient(VivoTtsEngine engine, SpeechRequest request, ISynthesizeListener listener) {
        // With a null request or bundle, the constructor returns before choosing a service,
        // leaving mSynthesizeService unset.
        if (request == null || request.getBundle() == null) {
            return;
        }
        // mp3 编码使用单独的合成服务
        if (request.getBundle().getInt(VivoTtsConstants.KEY_AUDIO_ENCODE) == 3) {
            // Reached only when getInt returns 3, the MP3 code; because getInt gives 0 for an
            // absent key, a request without KEY_AUDIO_ENCODE goes to StreamSynthesizeService.
            mSynthesizeService = new Mp3SynthesizeService(engine, request, listener);
        } else {
            mSynthesizeService = new StreamSynthesizeService(engine, request, listener);
        }
    }

    public int speak() {
        return mSynthesizeService.speak();
    }

    public int pause() {
        return mSynthesizeService.pause();
    }

    public int resume() {
        return mSynthesizeService.resume();
    }

    public int stop() {
        return mSynthesizeService.stop();
    }

    public boolean isSpeaking() {
        return mSynthesizeService.isSpeaking();
    }

    public void destroy() {
        // Stream services are released, while any other service is only stopped.
        if (mSynthesizeService instanceof StreamSynthesizeService) {
            ((StreamSynthesizeService) mSynthesizeService).release();
        } else {
            mSynthesizeService.stop();
        }
    }
}
