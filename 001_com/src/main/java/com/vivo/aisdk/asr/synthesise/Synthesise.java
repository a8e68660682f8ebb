/*
 * Implements ISynthesise with empty bodies: createSynthesise never calls its listener, stop,
 * pause, resume and destroySynthesise do nothing, and speak, isSpeaking and isInit always return
 * false.
 */
package com.vivo.aisdk.asr.synthesise;

import android.content.Context;
import android.os.Bundle;

/**
 * 语音合成
 */
public class Synthesise implements ISynthesise {


    @Override
    public void createSynthesise(Context context, ISynthesiseInitListener listener) {
    }

    @Override
    public boolean speak(Bundle params, ISynthesiseListener listener) {
        return false;
    }

    @Override
    public void stop() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public boolean isSpeaking() {
        return false;
    }

    @Override
    public void destroySynthesise() {

    }

    @Override
    public boolean isInit() {
        return false;
    }
}
