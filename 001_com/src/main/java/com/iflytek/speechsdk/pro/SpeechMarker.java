package com.iflytek.speechsdk.pro;

/**
 * @ClassName: SpeechMarker.java
 */
public interface SpeechMarker {
}
