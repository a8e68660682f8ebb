package com.iflytek.speechsdk;

import android.os.Bundle;

/**
 * Callbacks of one recognition session started by SpeechRecognizerExt.startListening.
 */
public interface IAsrListener {

    void onRecordStart();

    void onRecordEnd();

    void onSpeechStart();

    void onSpeechEnd();

    void onVolume(int volume);

    void onResult(String recognizerResult, boolean isLast);

    void onError(SpeechException speechError);

    void onEnd();

    void onEvent(int eventType, int arg1, int arg2, Bundle bundle);
}
