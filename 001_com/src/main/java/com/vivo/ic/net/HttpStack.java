package com.vivo.ic.net;

/**
 * An HTTP stack abstraction.
 */
public interface HttpStack {
    /**
     * No checked exception is declared, so failures must come back through the result or unchecked
     * exceptions.
     */
    public NetworkResponse performRequest(Request2 request);
}
