/*
 * Callback contract for a listening session: start, stop and end notices, errors, volume levels,
 * events carrying three ints and a Bundle, and result lists with a boolean flag.
 */
package com.iflytek.speechsdk.pro;

import android.os.Bundle;

import com.iflytek.yd.speech.ViaAsrResult;

import java.util.List;

public interface RecognizerListener {
    void onEnd();

    void onError(final SpeechException2 p0);

    void onEvent(final int p0, final int p1, final int p2, final Bundle p3);

    void onResults(final List<ViaAsrResult> p0, final boolean p1);

    void onStart();

    void onStop();

    void onVolumeChanged(final int p0);
}
