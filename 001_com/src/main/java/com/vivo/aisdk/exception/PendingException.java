package com.vivo.aisdk.exception;

/**
 * The request is held until the service connects: it is neither finished nor failed yet, and
 * its callback comes later.
 */
public class PendingException extends RuntimeException {

    public PendingException() {
        super("request pending, waiting for service connection");
    }

    /**
     * Skips stack capture, so these exceptions are cheap to throw but carry no stack frames.
     */
    @Override
    public synchronized Throwable fillInStackTrace() {
        return null;
    }
}
