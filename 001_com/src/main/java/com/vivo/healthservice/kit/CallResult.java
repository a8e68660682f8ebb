package com.vivo.healthservice.kit;

/**
 * Result of a health kit call: the service's code (100 is success), its message, the payload
 * and the package that made the call.
 */
public class CallResult<T> {
    private int code;
    private String msg;
    private T data;
    private String packageName;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isSuccess() {
        return code == 100;
    }

    @Override
    public String toString() {
        return "CallResult{code=" + code + ", msg='" + msg + "', data=" + data
                + ", packageName='" + packageName + "'}";
    }
}
