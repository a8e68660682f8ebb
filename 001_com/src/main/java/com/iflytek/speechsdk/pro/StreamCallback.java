package com.iflytek.speechsdk.pro;

/**
 * A callback kept by StreamStats for one record of a wake-up stream, under a callback name; the
 * holder of the record decides what it is called for.
 */
public interface StreamCallback {
}
