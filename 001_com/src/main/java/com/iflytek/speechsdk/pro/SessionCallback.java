/*
 * Session-level callback contract: start, stop, end, cancel and error notices, plus three-int
 * progress reports, info messages carrying a string, and extra events carrying a Bundle.
 */
package com.iflytek.speechsdk.pro;

import android.os.Bundle;

public interface SessionCallback {
    void onCancel();

    void onEnd();

    void onError(final SpeechException2 p0);

    void onEventExtra(final int p0, final int p1, final int p2, final Bundle p3);

    void onInfo(final int p0, final int p1, final int p2, final String p3);

    void onProgress(final int p0, final int p1, final int p2);

    void onStart();

    void onStop();
}
