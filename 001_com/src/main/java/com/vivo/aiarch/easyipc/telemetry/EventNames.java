package com.vivo.aiarch.easyipc.telemetry;

import java.util.HashMap;
import java.util.Map;

/**
 * The system channel's event id for each event name that ReportManager sends ("appCode|eventId").
 */
final class EventNames {
    static final Map<String, String> eventNameMap = new HashMap<>();

    static {
        eventNameMap.put("S470|10005", "10005");
    }

    private EventNames() {
    }
}
