/*
 * Base unit of work for the task package: subclasses override handle(), and the pool stamps start
 * and stop times around it. The manager uses those times to measure run time and to cancel tasks
 * that exceed their timeout when kill-on-timeout is set. Each instance gets a sequential id, taken
 * under the class lock at construction.
 */
package com.vivo.iot.sdk.task;

public class BaseTask {

    private long mStartTime = 0;
    private long mStopTime = 0;
    /**
     * Default timeout of 30 seconds, in milliseconds; it is only checked against run time when
     * isKillTimeout is true.
     */
    private long mTimeout = 30 * 1000;
    private boolean isKillTimeout = false;
    private boolean mDebugTime = false;
    private long id;
    private static long sGenerateID = 0;

    public BaseTask() {
        synchronized (BaseTask.class) {
            id = sGenerateID++;
        }
    }

    public boolean isKillWhenTimeout() {
        return isKillTimeout;
    }

    protected void setKillWhenTimeout(boolean killTimeout) {
        this.isKillTimeout = killTimeout;
    }

    public final long getTaskId() {
        return id;
    }

    final void setStartTime() {
        mStartTime = System.currentTimeMillis();
    }

    final long setStopTime() {
        mStopTime = System.currentTimeMillis();
        return mStopTime;
    }

    public final long getStartTime() {
        return mStartTime;
    }

    public final long getStopTime() {
        return mStopTime;
    }

    public final long getTimeout() {
        return mTimeout;
    }

    protected void setTimeout(long timeout) {
        mTimeout = timeout;
    }

    public boolean isDebugTime() {
        return mDebugTime;
    }

    protected void setDebugTime(boolean enable) {
        this.mDebugTime = enable;
    }

    public void handle(){}

    @Override
    public String toString() {
        return "id=" + id + ", class = " + getClass().getSimpleName();
    }
}
