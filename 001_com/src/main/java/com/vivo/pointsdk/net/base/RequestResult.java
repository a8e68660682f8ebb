/*
 * Mutable holder handed to ResponseListener callbacks. Code, message and parsed data have getters,
 * while detail and exception can only be set.
 */
package com.vivo.pointsdk.net.base;

/**
 * 对外回调的数据封装类
 */
public class RequestResult<T> {
    /**
     * Stays Integer.MIN_VALUE until setCode is called, so a caller can tell an unset code apart
     * from 0 or -1.
     */
    private int code = Integer.MIN_VALUE;
    private String message;
    private String detail;
    private Exception exception;
    private T data = null;

    /**
     * 获得服务器返回的code值
     */
    public int getCode() {
        return this.code;
    }

    /**
     * 获得服务器返回的message值
     */
    public String getMessage() {
        return this.message;
    }

    /**
     * 获得服务器返回的data值，解析后的数据
     */
    public T getData() {
        return this.data;
    }

    /**
     * 设置服务器返回的code值
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * 设置服务器返回的message值
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 设置服务器返回的data值
     */
    public void setData(T data) {
        this.data = data;
    }

    /**
     * 设置detail值
     */
    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * 设置http请求的异常
     */
    public void setException(Exception exception) {
        this.exception = exception;
    }
}
