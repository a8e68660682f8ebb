package com.vivo.speechsdk.core.portinglayer.bean;

import java.io.Serializable;

/**
 * 语音合成Tts音频数据封装
 */
public class TtsInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private byte[] data;

    private int length;

    public TtsInfo(byte[] data, int length) {
        this.data = data;
        this.length = length;
    }

    public byte[] getData() {
        return data;
    }

    public int getLength() {
        return length;
    }
}
