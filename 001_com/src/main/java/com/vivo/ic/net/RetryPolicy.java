package com.vivo.ic.net;

/**
 * Decides the timeout of a request's next attempt and whether there is one.
 */
public interface RetryPolicy {

    int getCurrentTimeoutMs();

    int getCurrentRetryCount();

    /** Counts an attempt that failed with the error; throws it when no attempt is left. */
    void retry(VolleyError error) throws VolleyError;
}
