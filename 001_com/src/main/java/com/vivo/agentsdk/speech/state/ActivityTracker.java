/*
 * Tracks a start time in wall-clock milliseconds; -1 means idle, so isActive holds only between
 * start and reset.
 */
package com.vivo.agentsdk.speech.state;

public class ActivityTracker {

    private long startTime = -1;

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void reset() {
        startTime = -1;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isActive() {
        return startTime > 0;
    }

}
