package com.vivo.upgrade.library.request;

/**
 * Receives a request's parsed result, or its error code.
 */
public interface ResultCallback {
    void onResult(Object result);
}
