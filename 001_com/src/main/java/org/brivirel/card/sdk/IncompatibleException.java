package org.brivirel.card.sdk;

/**
 * Thrown when the card engine on the device lacks an interface the SDK calls.
 */
public class IncompatibleException extends Exception {
    public IncompatibleException(String message, Throwable cause) {
        super(message, cause);
    }
}
