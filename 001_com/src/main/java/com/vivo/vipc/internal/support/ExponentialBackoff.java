package com.vivo.vipc.internal.support;

import android.os.Handler;

import java.util.concurrent.TimeUnit;

/**
 * This class is used for check provider exist routine.
 * Providing static gap but with an exponential gap for even retry.
 * <p>
 * 这里实现了等待时间指数增长的算法，便于在一定的时间获取到一次check的机会
 */
public class ExponentialBackoff {
    public static final long DEFAULT_TIMEOUT = TimeUnit.MINUTES.toMillis(60);
    private static final long DEFAULT_INITIAL_DELAY = TimeUnit.SECONDS.toMillis(5);
    private static final long DEFAULT_MAX_DELAY = TimeUnit.MINUTES.toMillis(5);
    private static final long defaultRetryDelay = DEFAULT_INITIAL_DELAY;
    private final int multiplier;
    private long currentDelay;
    private final long initialDelay;
    private final long maxDelay;
    private final int maxRetries;
    private int retryCounter = 0;

    private Handler handler;
    private Runnable task;

    public ExponentialBackoff(long initialDelay, long maxDelay, int multiplier, int maxRetries, Handler handler, Runnable task) {
        this.initialDelay = initialDelay;
        this.maxDelay = maxDelay;
        this.multiplier = multiplier;

        this.handler = handler;
        this.task = task;

        this.maxRetries = maxRetries;
    }

    /**
     * @param handler  handler
     * @param task     callback task
     * @param timeout  maximum delay between retries
     * @param maxRetry max retry
     * @return backoff
     */
    public static ExponentialBackoff create(Handler handler, Runnable task, long timeout, int maxRetry){
        return new ExponentialBackoff(DEFAULT_INITIAL_DELAY, timeout, 2, maxRetry, handler, task);
    }

    // start on delayed runnable
    public void start(){
        retryCounter = 0;
        currentDelay = initialDelay;

        handler.removeCallbacks(task);

        if(VipcLogger.isDebugEnabled()){
            VipcLogger.logDebug("ExponentialBackoff", "start: delay=" + currentDelay);
        }

        handler.postDelayed(task, currentDelay);
    }

    // remove on delayed runnable
    public void stop(){
        if(VipcLogger.isDebugEnabled()){
            VipcLogger.logDebug("ExponentialBackoff", "stop");
        }

        retryCounter = 0;

        handler.removeCallbacks(task);
    }

    /**
     * Called when a check failed; schedules the next attempt with a longer delay.
     */
    public void notifyFailed(){
        retryCounter++;

        // exponential backoff
        long newDelay = (long)(initialDelay * Math.pow(multiplier, retryCounter));

        // limit delay
        newDelay = Math.min(maxDelay, newDelay);
        // jitter with 50%~100% of newDelay
        newDelay =  (long) ((Math.random() + 1) / 2 * newDelay);

        currentDelay = newDelay;

        if(VipcLogger.isDebugEnabled()){
            VipcLogger.logDebug("ExponentialBackoff", "notifyFailed: delay=" + currentDelay);
        }

        handler.removeCallbacks(task);
        handler.postDelayed(task, currentDelay);
    }

    /**
     * Check if exceeded max retry times.
     *
     * @return false if exceeded max retry times
     */
    public boolean isInRange() {
        if(VipcLogger.isDebugEnabled()){
            VipcLogger.logDebug("ExponentialBackoff", "isInRange: mRetryCounter="+retryCounter+",mMaximumBackoffs="+maxRetries);
        }

        boolean result = !(retryCounter >= maxRetries && maxRetries != -2);
        if(VipcLogger.isDebugEnabled()){
            VipcLogger.logDebug("ExponentialBackoff", "isInRange:"+result);
        }
        return result;
    }

    public void recycle(){
        VipcLogger.logDebug("ExponentialBackoff", "recycle");

        if(task != null){
            task = null;
        }

        if(handler != null){
            handler = null;
        }
    }
}
