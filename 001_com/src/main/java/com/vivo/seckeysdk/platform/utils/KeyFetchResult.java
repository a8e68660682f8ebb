package com.vivo.seckeysdk.platform.utils;

import com.vivo.seckeysdk.utils.SecurityKeyException;

/**
 * The answer of the key server: the keys, or the failure.
 */
public class KeyFetchResult {
    private final byte[] keys;
    private final SecurityKeyException exception;

    public KeyFetchResult(byte[] keys, SecurityKeyException exception) {
        this.keys = keys;
        this.exception = exception;
    }

    public boolean isSuccess() {
        return exception == null && keys != null;
    }

    public byte[] getKeys() {
        return keys;
    }

    public SecurityKeyException getException() {
        return exception;
    }
}
