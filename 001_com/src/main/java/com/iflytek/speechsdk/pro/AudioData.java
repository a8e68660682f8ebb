package com.iflytek.speechsdk.pro;

/**
 * 一块音频数据及其会话参数
 */
public class AudioData {
    public byte[] data;
    public SpeechParams params;

    public AudioData(byte[] data, SpeechParams params) {
        this.data = data;
        this.params = params;
    }

    /**
     * 数据长度，无数据时为-1
     */
    public int length() {
        return data == null ? -1 : data.length;
    }
}
