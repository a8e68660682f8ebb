package com.vivo.push.util;

/**
 * Stand-in for the push SDK's checked error (the phone maker's push SDK, served by no registry).
 */
public class VivoPushException extends Exception {
    public VivoPushException(String message) {
        super(message);
    }
}
