package com.vivo.vcode.interf.exception;

/**
 * Handles an uncaught exception, implemented by the report implementation that DexLoader loads.
 */
public interface IExceptionHandler {
    void handle(Thread thread, Throwable throwable, boolean isTest);
}
