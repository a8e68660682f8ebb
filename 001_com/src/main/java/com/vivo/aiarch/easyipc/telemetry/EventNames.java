package com.vivo.aiarch.easyipc.telemetry;

import java.util.HashMap;
import java.util.Map;

/**
 * The event ids under which VivoReporter sends the tracker's events: the same event number under
 * its own module F593.
 */
final class EventNames {
    static final Map<String, String> eventNameMap = new HashMap<>();

    static {
        eventNameMap.put("S470|10005", "F593|10005");
    }

    private EventNames() {
    }
}
