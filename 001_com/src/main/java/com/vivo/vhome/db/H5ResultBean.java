package com.vivo.vhome.db;

/**
 * A result handed back to a web page as JSON: the code, the action it answers, a message and the
 * data as a JSON string.
 */
public class H5ResultBean {
    private int code;
    private String action;
    private String msg;
    private String dataJson;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDataJson() {
        return dataJson;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }
}
