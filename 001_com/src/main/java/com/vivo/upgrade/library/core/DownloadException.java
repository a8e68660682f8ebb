package com.vivo.upgrade.library.core;

/**
 * A download that failed; the code goes to OnDownloadListener.
 */
public class DownloadException extends Exception {
    /** The file could not be fetched or written. */
    public static final int CODE_IO = 8;
    /** The fetched file's md5 differs from the check response. */
    public static final int CODE_MD5 = 9;

    private final int code;

    public DownloadException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "DownloadException{code=" + code + ", " + getMessage() + "}";
    }
}
