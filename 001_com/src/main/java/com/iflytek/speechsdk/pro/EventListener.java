/*
 * Callbacks for reporting start, errors, started-state changes, and data chunks with a Bundle of
 * details.
 */
package com.iflytek.speechsdk.pro;

import android.os.Bundle;

public interface EventListener {
    void onStart();

    void onError(int error, String errorInfo);

    void onStateChanged(boolean start);

    void onData(byte[] data, int len, Bundle info);
}
