package org.brivirel.vcard.cache;

/**
 * Stand-in for the card engine's CacheException (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class CacheException extends Exception {
    private final int mErrorCode;

    public CacheException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public CacheException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
