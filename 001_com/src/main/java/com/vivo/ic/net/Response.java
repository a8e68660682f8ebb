package com.vivo.ic.net;

/**
 * The answer side of a request: its listeners of a result and of an error.
 */
public final class Response {
    private Response() {
    }

    /** Told of a failed request. */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    /** Told of the result of a request. */
    public interface Listener {
        void onResponse(Object response);
    }
}
