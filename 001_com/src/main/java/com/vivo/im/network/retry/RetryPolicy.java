/*
 * Supplies the throttle window and the first step of the retry schedule.
 */
package com.vivo.im.network.retry;

public interface RetryPolicy {
    int getRetryCycle();
    RetryCycleData getCycleData();
}
