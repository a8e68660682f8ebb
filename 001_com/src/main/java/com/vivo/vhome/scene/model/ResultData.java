package com.vivo.vhome.scene.model;

/**
 * 场景数据校验的结果
 */
public class ResultData {
    private boolean result;
    private String msg;

    public boolean isSuccess() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
