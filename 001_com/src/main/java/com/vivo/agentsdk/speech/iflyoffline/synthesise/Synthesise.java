/*
 * Implements ISynthesise with empty bodies. speak, isSpeaking and isInit each return false, and
 * neither listener passed in is ever called, so callers always see a synthesiser that is not
 * initialised and not speaking.
 */
package com.vivo.agentsdk.speech.iflyoffline.synthesise;

import android.content.Context;
import android.os.Bundle;

public class Synthesise implements ISynthesise {

    @Override
    public void createSynthesise(Context context, ISynthesiseInitListener listener) {

    }

    @Override
    public boolean speak(Bundle params, ISynthesiseListener listener) {
        return false;
    }

    @Override
    public boolean isSpeaking() {
        return false;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroySynthesise() {

    }

    @Override
    public boolean isInit() {
        return false;
    }


}
