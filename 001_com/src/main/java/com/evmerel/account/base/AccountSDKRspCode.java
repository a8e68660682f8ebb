package com.evmerel.account.base;

/**
 * Result code of an account SDK request: 0 on success, a negative code with its cause otherwise.
 */
public class AccountSDKRspCode {
    public final int code;
    public final Exception exception;

    public AccountSDKRspCode(int code, Exception exception) {
        this.code = code;
        this.exception = exception;
    }

    public int getCode() {
        return code;
    }

    public Exception getException() {
        return exception;
    }
}
