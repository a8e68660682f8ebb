package com.vivo.ic.net;

/**
 * The answer side of a request: its listeners of a result and of an error.
 */
public final class s {
    private s() {
    }

    /** Told of a failed request. */
    public interface a {
        void a(VolleyError error);
    }

    /** Told of the result of a request. */
    public interface b {
        void a(Object response);
    }
}
