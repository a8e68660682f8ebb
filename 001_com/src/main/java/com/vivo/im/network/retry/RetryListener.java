/*
 * Told of each timed reconnect attempt's success or failure.
 */
package com.vivo.im.network.retry;

public interface RetryListener {
    void onSuccess();
    void onFailure();
}
