/*
 * Records when a task was activated, in wall-clock milliseconds; -1 means inactive, so isActivite
 * is true only between activate and reset.
 */
package com.vivo.agentsdk.speech.uploader.task;

public class Task {
    private long timeStamp = -1;

    public void activate() {
        timeStamp = System.currentTimeMillis();
    }

    public void reset() {
        timeStamp = -1;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public boolean isActivite() {
        return timeStamp > 0;
    }
}
