package com.vivo.vcodetransbase;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the platform's event transfer service client (com.vivo.vcodetransbase, part of the
 * device's data-collection service; no registry serves it): it takes the single events that
 * EasyIpc's VivoReporter hands over. With no such service on this machine, each event is only
 * logged.
 */
public class EventTransfer {
    private static final EventTransfer INSTANCE = new EventTransfer();

    public static EventTransfer getInstance() {
        return INSTANCE;
    }

    public void singleEvent(String moduleId, String eventId, long startTime, long duration, Map<String, String> params) {
        Log.d("EventTransfer", moduleId + " " + eventId + " " + params);
    }
}
