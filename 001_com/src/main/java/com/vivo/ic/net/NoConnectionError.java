/*
 * Error for a missing connection, built empty, from a network response, from a message or from a
 * causing throwable.
 */
package com.vivo.ic.net;

/**
 * There was no connection:
 */
public class NoConnectionError extends VolleyError {
    
    public NoConnectionError() {
        super();
    }
    
    public NoConnectionError(NetworkResponse response) {
        super(response);
    }
    
    public NoConnectionError(String message) {
        super(message);
    }
    
    public NoConnectionError(Throwable message) {
        super(message);
    }
}
