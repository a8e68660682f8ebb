package com.vivo.iot.sdk.exception;

/**
 * The plugin framework could not start, for instance because the app's manifest declares none of
 * its stub components.
 */
public class InitException extends RuntimeException {

    public InitException(String message) {
        super(message);
    }
}
