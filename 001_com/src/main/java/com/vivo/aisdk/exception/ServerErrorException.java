/*
 * Unchecked exception that prefixes its message and skips capturing a stack trace.
 */
package com.vivo.aisdk.exception;

public class ServerErrorException extends RuntimeException {

    public ServerErrorException(String msg) {
        super("Server error for " + msg);
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        return null;
    }
}
