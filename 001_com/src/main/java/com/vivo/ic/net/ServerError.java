package com.vivo.ic.net;

/**
 * Indicates that there was a server error.
 */
public class ServerError extends NetworkError {
    /**
     * A NetworkError subtype, so NetworkError handlers also catch it.
     */
    public ServerError() { }

    public ServerError(NetworkResponse response) {
        super(response);
    }
}
