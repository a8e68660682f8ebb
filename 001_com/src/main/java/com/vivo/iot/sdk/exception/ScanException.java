package com.vivo.iot.sdk.exception;

/**
 * An installed plugin's files failed the check: a file is missing or an MD5 does not match.
 */
public class ScanException extends Exception {

    public ScanException(String message) {
        super(message);
    }
}
