package com.vivo.vhome.push.PushBean;

/**
 * The result handed to a quick app for a pushed device state: a code and the data.
 */
public class QuickResult {
    private int code;
    private QuickData data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(QuickData data) {
        this.data = data;
    }
}
