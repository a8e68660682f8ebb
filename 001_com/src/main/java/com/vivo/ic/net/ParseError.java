package com.vivo.ic.net;

/**
 * Indicates that there was an error parsing the server response.
 */
public class ParseError extends VolleyError {
    public ParseError() { }

    public ParseError(NetworkResponse response) {
        super(response);
    }

    /**
     * Wraps the Throwable that made parsing fail.
     */
    public ParseError(Throwable message) {
        super(message);
    }
}
