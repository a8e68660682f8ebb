package com.vivo.speechsdk.core.portinglayer.bean;

import java.io.Serializable;

/**
 * 语音识别Asr结果封装
 */
public class AsrInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String text;

    private boolean isLast;

    private String pinyin;

    public AsrInfo(String text, boolean isLast) {
        this(text, isLast, null);
    }

    public AsrInfo(String text, boolean isLast, String pinyin) {
        this.text = text;
        this.isLast = isLast;
        this.pinyin = pinyin;
    }

    public String getText() {
        return text;
    }

    public boolean isLast() {
        return isLast;
    }

    public String getPinyin() {
        return pinyin;
    }

    @Override
    public String toString() {
        return "AsrInfo{" +
                "text='" + text + '\'' +
                ", isLast=" + isLast +
                ", pinyin='" + pinyin + '\'' +
                '}';
    }
}
