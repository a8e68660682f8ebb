/*
 * Unchecked exception that prefixes its message and skips capturing a stack trace.
 */
package com.vivo.aisdk.exception;

public class AISdkInnerException extends RuntimeException {
    public AISdkInnerException(String msg) {
        super("AI sdk inner exception: " + msg);
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        return null;
    }
}
