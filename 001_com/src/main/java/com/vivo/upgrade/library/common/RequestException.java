package com.vivo.upgrade.library.common;

/**
 * A failed upgrade request; the code is what the request's ResultCallback receives.
 */
public class RequestException extends RuntimeException {
    private final int code;

    public RequestException(int code) {
        this.code = code;
    }

    public RequestException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
