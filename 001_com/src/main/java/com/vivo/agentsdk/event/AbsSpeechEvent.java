/*
 * Base for speech events. Each instance takes a sequential ID from a class-wide counter and
 * records its creation time. Real-time events expire ten seconds after creation, while other
 * events stay valid. A handled flag lets consumers mark an event as processed.
 */
package com.vivo.agentsdk.event;

public abstract class AbsSpeechEvent extends AbsEvent {
    private boolean isHandled;
    protected final long TIME_THRESHOLD = 10 * 1000; //单位ms
    protected long eventID = 0;
    protected static long eventCounter = 0;

    protected long mStamp;
    protected boolean isRealTime;

    protected Class fromClass;

    protected AbsSpeechEvent(boolean isRealTime, Class fromClass) {
        synchronized (AbsSpeechEvent.class) {
            // The counter is static and shared by all events, so the increment runs under the
            // class lock; the first event gets ID 1.
            eventID = ++eventCounter;
            // Once the counter reaches Long.MAX_VALUE it wraps to 0, so the next event gets ID 1
            // again instead of a negative value.
            if (eventCounter >= Long.MAX_VALUE) {
                eventCounter = 0;
            }
        }
        mStamp = System.currentTimeMillis();
        this.isRealTime = isRealTime;
        this.fromClass = fromClass;
    }

    protected AbsSpeechEvent() {
        this(true, AbsSpeechEvent.class);
    }

    protected AbsSpeechEvent(boolean isRealTime) {
        this(isRealTime, AbsSpeechEvent.class);
    }


    public boolean checkValid() {
        if (!isRealTime) {
            return true;
        }
        // Example: an event stamped at 1000 ms is still valid at 11000 ms (difference exactly
        // 10000) but not at 11001 ms.
        return System.currentTimeMillis() - mStamp <= TIME_THRESHOLD;
    }

    public long getEventID() {
        return eventID;
    }

    public boolean isHandled() {
        return isHandled;
    }

    public void handle() {
        isHandled = true;
    }
}
