package com.iflytek.business.speech;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the iFlytek speech suite's client {@code SpeechServiceUtil} (it binds to the
 * suite's speech service app, served by no registry). No suite is installed here: the init
 * listener hears error 800001 on the main thread, and the engine calls do nothing.
 */
public class SpeechServiceUtil {

    private static final int ERROR_NO_SERVICE = 800001;

    private final String packageName;

    public SpeechServiceUtil(Context context, final ISpeechInitListener listener, Intent settings) {
        packageName = context == null ? null : context.getPackageName();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSpeechInit(ERROR_NO_SERVICE);
                }
            }
        });
    }

    public void destroy() {
    }

    public String getPackageName() {
        return packageName;
    }

    public void putCallerInfo(Bundle params) {
        params.putString("caller.pkg", packageName);
    }

    /** No suite service is bound, so there is no agent to hand out. */
    public IAIUIAgent createAIUIAgent(Bundle params, IAIUIListener listener) {
        return null;
    }

    public void initRecognitionEngine(RecognitionListener listener, Intent params) {
    }

    public void startRecognize(Intent params) {
    }

    public void endRecognize() {
    }

    public void stopRecognize() {
    }

    public void writeAudio(byte[] buffer, int offset, int length) {
    }

    public void updateLexicon(Intent lexicon) {
    }

    public void initSynthesizerEngine(SynthesizerListener listener, Intent params) {
    }

    public void speak(String text, Intent params) {
    }

    public void stopSpeak() {
    }

    public void pauseSpeaking() {
    }

    public void resumeSpeaking() {
    }

    public boolean isSpeaking() {
        return false;
    }

    public interface ISpeechInitListener {
        void onSpeechInit(int errorCode);

        void onSpeechUninit();
    }
}
