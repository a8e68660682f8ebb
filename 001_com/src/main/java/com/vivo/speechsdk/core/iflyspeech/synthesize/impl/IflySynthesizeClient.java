/*
 * Wraps a single IflySynthesizer, built once in the constructor from the engine, request and
 * listener, and passes each playback call straight to it, returning its integer result or speaking
 * state unchanged. The client holds no state of its own, so the order in which speak, pause,
 * resume and stop may be called, and what each return code means, are whatever IflySynthesizer
 * enforces.
 */
package com.vivo.speechsdk.core.iflyspeech.synthesize.impl;

import com.vivo.speechsdk.core.iflyspeech.synthesize.IflySynthesizeEngine;
import com.vivo.speechsdk.core.iflyspeech.synthesize.IflySynthesizer;
import com.vivo.speechsdk.core.portinglayer.request.SpeechRequest;
import com.vivo.speechsdk.core.portinglayer.service.ISynthesizeListener;

public class IflySynthesizeClient {

    private static final String TAG = "IflySynthesizeClient";

    private IflySynthesizer mIflySynthesizer;

    /**
     * The listener goes to the synthesizer here and cannot be replaced later, because the client
     * keeps no reference to it.
     */
    public IflySynthesizeClient(final IflySynthesizeEngine engine, final SpeechRequest speechRequest, final ISynthesizeListener synthesizeListener) {
        mIflySynthesizer = new IflySynthesizer(engine, speechRequest, synthesizeListener);
    }

    public int speak() {
        return mIflySynthesizer.speak();
    }

    public int pause() {
        return mIflySynthesizer.pause();
    }

    public int resume() {
        return mIflySynthesizer.resume();
    }

    public int stop() {
        return mIflySynthesizer.stop();
    }

    public boolean isSpeaking() {
        return mIflySynthesizer.isSpeaking();
    }

}
