package com.vivo.healthservice.kit.bean.event;

/**
 * The app's reply to a {@link HeathKitEvent}: a code, a message and optional data.
 */
public class EventResult {
    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
