package com.vivo.vcodetransbase;

import java.util.Map;

/**
 * Stand-in for the phone maker's event transfer client (it hands report events to the system's
 * report service; not served by any registry). Off such a phone there is no service: events are
 * dropped.
 */
public class EventTransfer {
    private static final EventTransfer INSTANCE = new EventTransfer();

    public static EventTransfer getInstance() {
        return INSTANCE;
    }

    public void singleEvent(String moduleId, String eventId, long startTime, long duration, Map<String, String> params) {
    }
}
