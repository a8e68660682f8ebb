package com.iflytek.speechsdk.pro;

/**
 * Single hook for status changes.
 */
public interface StatusCallback {
    void onStatusChanged(final ResultEvent p0);
}
