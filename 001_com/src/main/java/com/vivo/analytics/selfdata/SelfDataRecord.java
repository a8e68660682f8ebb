/*
 * Holds one self-data summary (app id, event type, app version, event count and data cost) and can
 * turn it into a string map. The nested Builder collects the same five values through chained
 * setters, and build passes them to the constructor. toMap uses keys spelled like the matching
 * column constants in SelfDataDbHelper and converts the numeric fields with String.valueOf.
 */
package com.vivo.analytics.selfdata;

import java.util.HashMap;
import java.util.Map;

public final class SelfDataRecord {

    /**
     * Builder fields start as null and zero, so build with nothing set gives a record with null
     * strings and zero numbers.
     */
    public static final class Builder {

        private Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        private Builder setEventType(int eventType) {
            this.eventType = eventType;
            return this;
        }

        private Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        private Builder setEventCount(int eventCount) {
            this.eventCount = eventCount;
            return this;
        }

        private Builder setDataCost(long dataCost) {
            this.dataCost = dataCost;
            return this;
        }

        private SelfDataRecord build() {
            return new SelfDataRecord(appId, eventType, appVersion, eventCount, dataCost);
        }

        private String appId;
        private int eventType;
        private String appVersion;
        private int eventCount;
        private long dataCost;
    }

    public SelfDataRecord(String appId, int eventType, String appVersion,
                          int eventCount, long dataCost) {
        this.appId = appId;
        this.eventType = eventType;
        this.appVersion = appVersion;
        this.eventCount = eventCount;
        this.dataCost = dataCost;
    }

    private String appId;

    private int eventType;

    private String appVersion;

    private int eventCount;

    private long dataCost;

    private static final String KEY_EVENT_TYPE = "event_type";

    private static final String KEY_APP_ID = "app_id";

    private static final String KEY_APP_VERSION = "app_version";

    private static final String KEY_DATA_COST = "data_cost";

    private static final String KEY_EVENT_COUNT = "event_count";

    /**
     * All five keys are always present, and a null appId or appVersion is stored as a null value.
     * For example, eventType 101, eventCount 4 and dataCost 0 become "101", "4" and "0".
     */
    private Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put(KEY_EVENT_TYPE, String.valueOf(eventType));
        map.put(KEY_APP_ID, appId);
        map.put(KEY_APP_VERSION, appVersion);
        map.put(KEY_DATA_COST, String.valueOf(dataCost));
        map.put(KEY_EVENT_COUNT, String.valueOf(eventCount));
        return map;
    }

}
