package com.iflytek.speechsdk;

import android.os.Bundle;

/**
 * Callbacks of one synthesis session started by SpeechSynthesizerExt.startSpeaking.
 */
public interface ITtsListener {

    void onSpeakBegin();

    void onSpeakPaused();

    void onSpeakResumed();

    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    void onSpeakProgress(int percent, int beginPos, int endPos);

    void onCompleted(SpeechException error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);

    void onEnd();
}
