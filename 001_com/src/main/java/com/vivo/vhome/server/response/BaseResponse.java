package com.vivo.vhome.server.response;

/**
 * The fields every server reply carries: the result code (200 on success, 5000 when the account
 * session check failed, 9999 for a failure found on the client) and its message.
 */
public class BaseResponse {
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_SESSION_CHECK_FAIL = 5000;

    public int code;
    public String msg;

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

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public boolean isSessionCheckFail() {
        return code == CODE_SESSION_CHECK_FAIL;
    }

    @Override
    public String toString() {
        return "BaseResponse{code=" + code + ", msg='" + msg + "'}";
    }
}
