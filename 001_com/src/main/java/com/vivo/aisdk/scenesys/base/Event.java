package com.vivo.aisdk.scenesys.base;

/**
 * A scene event to register for: its id and its parameters as JSON. A fresh event also asks the
 * scene service to pull up this app when it fires.
 */
public abstract class Event {

    private boolean fresh;

    public Event() {
    }

    public Event(boolean fresh) {
        this.fresh = fresh;
    }

    public abstract int getEventId();

    public abstract String getDataJson();

    public boolean isPullUp() {
        return fresh;
    }
}
