package com.vivo.mediacache;

/**
 * A failure of the video cache proxy while answering a request.
 */
public class VideoCacheException extends Exception {

    public VideoCacheException(String message) {
        super(message);
    }

    public VideoCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
