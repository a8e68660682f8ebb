package com.vivo.analytics.single;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One stored report row waiting for upload: its row id, the event's JSON (single_task), the time
 * it was stored (single_time), its size and its origin type.
 */
public class SingleTask {
    private int id;
    private String data;
    private String timestamp;
    private int dataSize;
    private int originType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setTask(String data) {
        this.data = data;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTime(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getSize() {
        return dataSize;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    public int getType() {
        return originType;
    }

    public void setOriginType(int originType) {
        this.originType = originType;
    }

    public String getEventId() {
        return toJson().optString("event_id", null);
    }

    /**
     * The event as SingleEventManager stored it: event_id, start_time, duration and params.
     */
    public SingleEvent getEvent() {
        JSONObject json = toJson();
        Map<String, String> params = null;
        JSONObject paramsJson = json.optJSONObject("params");
        if (paramsJson != null) {
            params = new HashMap<String, String>();
            for (Iterator<String> keys = paramsJson.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, paramsJson.optString(key));
            }
        }
        return new SingleEvent(json.optString("event_id", null), json.optString("start_time", null),
                json.optString("duration", null), params);
    }

    private JSONObject toJson() {
        try {
            return new JSONObject(data);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
