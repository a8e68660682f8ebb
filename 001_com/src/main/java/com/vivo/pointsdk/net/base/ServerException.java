/*
 * Checked exception that carries the non-zero response code ResponseParser rejected, readable
 * through getCode.
 */
package com.vivo.pointsdk.net.base;

/**
 * 服务器返回异常
 */
public class ServerException extends Exception {
    private int mCode;

    public ServerException(String message, int code) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
