/*
 * Unchecked exception that prefixes its message and skips capturing a stack trace.
 */
package com.vivo.aisdk.exception;

public class IllegalUseException extends RuntimeException {

    public IllegalUseException(String msg) {
        super("Illegal use for " + msg);
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        return null;
    }
}
