package com.vivo.healthservice.kit;

/**
 * Asynchronous result hook. The result arrives wrapped in a CallResult.
 */
public interface OnCallback<T> {

    void onCallResult(CallResult<T> callback);
}
