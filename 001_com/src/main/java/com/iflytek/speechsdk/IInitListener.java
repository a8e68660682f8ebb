package com.iflytek.speechsdk;

/**
 * Result of an engine's asynchronous init: a null exception means success.
 */
public interface IInitListener {

    void onInit(SpeechException speechException);
}
