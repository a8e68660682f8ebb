/*
 * Callback contract for recognition results. Beyond the start, stop and end lifecycle it adds
 * cancel and resume notices, and partial and final result lists each paired with an exception
 * argument. It also has plain and coded error callbacks, generic events and volume updates.
 */
package com.iflytek.speechsdk.pro;

import android.os.Bundle;

import com.iflytek.yd.speech.ViaAsrResult;

import java.util.List;

public interface ResultListener {
    void onCancel();

    void onEnd();

    void onFinalResult(final List<ViaAsrResult> p0, final SpeechException2 p1);

    void onError(final SpeechException2 p0);

    void onErrorWithCode(final String p0, final SpeechException2 p1, final int p2);

    void onEvent(final int p0, final int p1, final int p2, final Bundle p3);

    void onPartialResult(final List<ViaAsrResult> p0, final SpeechException2 p1);

    void onResult(final List<ViaAsrResult> p0, final boolean p1);

    void onResume();

    void onStart();

    void onStop();

    void onVolumeChanged(final int p0);
}
