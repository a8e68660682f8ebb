/*
 * Callback methods for speech recognition events; RecognitionListenerAdapter delivers each one on
 * the thread that created that adapter.
 */
package com.vivo.agent.recognition;

import android.os.Bundle;

public interface RecognitionListener {
    void onBeginningOfSpeech();
    void onBufferReceived(byte[] buffer);
    void onEndOfSpeech();
    void onPartialResults(Bundle partialResults);
    void onResults(Bundle results);
    void onRmsChanged(float rmsdB);
}
