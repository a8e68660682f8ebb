package com.vivo.seckeysdk.utils;

/**
 * Failure of the security key SDK, with the SDK's error code (0x99, 153: the data's key version
 * does not match the device's key).
 */
public class SecurityKeyException extends Exception {
    public static final int SECURITY_KEY_NOT_MATCH = 0x00000099;

    private final int mErrorCode;

    public SecurityKeyException(String message, int errorCode) {
        super(message);
        mErrorCode = errorCode;
    }

    /**
     * For a code the native layer reported without a message.
     */
    public SecurityKeyException(int errorCode) {
        this("security key error: " + errorCode, errorCode);
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * Whether errorCode says the key versions of data and device differ.
     */
    public static boolean keyVersionNotMatched(int errorCode) {
        return errorCode == SECURITY_KEY_NOT_MATCH;
    }

    /**
     * Whether the stored key no longer matches the server's, so a new key must be fetched.
     */
    public boolean needUpdateKey() {
        return keyVersionNotMatched(mErrorCode);
    }
}
