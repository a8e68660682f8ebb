package com.vivo.upgradelibrary.utils;

/**
 * A query that could not reach the upgrade server.
 */
public class NetworkException extends Exception {
    public NetworkException(String message) {
        super(message);
    }
}
