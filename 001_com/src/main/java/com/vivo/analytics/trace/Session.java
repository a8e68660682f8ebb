/*
 * Represents one tracing session as a root trace record. Its timestamp doubles as the session_id,
 * and it carries common request parameters plus the events collected under it. setData restores
 * the time and common parameters from stored JSON. The JSON builders rebuild the "common" block,
 * either from those stored parameters or, when none were restored, from CommonParams for the given
 * app. Only buildSessionJson adds the events under "session"; getData and toJsonWithoutImei
 * produce the header alone.
 */
package com.vivo.analytics.trace;

import com.vivo.analytics.util.CommonParams;
import com.vivo.analytics.util.JsonConfigReader;
import com.vivo.analytics.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Session extends TraceData {

    private List<TraceEvent> events;
    /**
     * Common parameters restored by setData. While this map is empty, buildJson asks CommonParams
     * for a fresh set instead.
     */
    private HashMap<String, String> commonParams;

    private static final String TAG = "Session";

    /**
     * A parent id of -1 marks the session as a root; events are later linked to it by setting
     * their parent id to this session's id.
     */
    Session() {
        commonParams = new HashMap<>();
        setParentId(-1);
    }

    /**
     * The byte argument is ignored. It only selects the constructor that stamps the current time,
     * which then serves as the session_id.
     */
    public Session(byte unused) {
        this();
        mTime = System.currentTimeMillis();
    }

    public final List<TraceEvent> getEvents() {
        return events;
    }

    public final void setEvents(List<TraceEvent> events) {
        this.events = events;
        // The same list is also handed to setChildTrace, so the base class sees these events too.
        setChildTrace(events);
    }

    @Override
    public final void setTime(long time) {
        mTime = time;
    }

    public final String toJsonString(String appId) {
        return buildSessionJson(appId).toString();
    }

    @Override
    public final String getData(String appId) {
        return buildJson(appId, true, true).toString();
    }

    public final String toJsonWithoutImei(String appId) {
        return buildJson(appId, true, false).toString();
    }

    @Override
    public final void setData(String jsonData) {
        // Only the "common" object is read: its session_id becomes the time, and every other key
        // is kept as a string. A JSONException is printed and stops parsing at that point.
        try {
            JSONObject json = new JSONObject(jsonData);
            if (json.has("common")) {
                JSONObject jsonHeader = JsonConfigReader.getJSONObject("common", json);
                if (jsonHeader != null) {
                    JSONArray keys = jsonHeader.names();
                    int length = keys == null ? 0 : keys.length();
                    for (int i = 0; i < length; i++) {
                        String key = keys.getString(i);
                        if (key.equals("session_id")) {
                            mTime = JsonConfigReader.getLong(key, jsonHeader);
                        } else {
                            commonParams.put(key, JsonConfigReader.getString(key, jsonHeader, (String) null));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private JSONObject buildSessionJson(String appId) {
        // withoutImei is false here, so this upload form keeps the imei, unlike getData and
        // toJsonWithoutImei.
        JSONObject json = buildJson(appId, false, true);
        JSONArray jsonArray = null;
        if (events != null) {
            jsonArray = new JSONArray();
            for (TraceEvent event : events) {
                jsonArray.put(event.toJson());
            }
        }
        try {
            // A null or empty event list leaves out the "session" key instead of writing an empty
            // array.
            if (jsonArray != null && jsonArray.length() > 0) {
                json.put("session", jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private JSONObject buildJson(String appId, boolean withoutImei, boolean withSessionId) {
        JSONObject json = new JSONObject();
        JSONObject jsonCommon = new JSONObject();
        Map<String, String> jsonData;

        // With no restored parameters, the full request parameters are built for appId. Otherwise
        // the stored copy is reused and only appId and imei are replaced, so a restored session
        // reports under the app it is built for.
        if (commonParams == null || commonParams.isEmpty()) {
            jsonData = CommonParams.buildRequestParams(appId);
            LogUtil.i(TAG, "getJsonData: " + appId);
        } else {
            jsonData = new HashMap<>(commonParams);
            jsonData.put("appId", appId);
            jsonData.put("imei", CommonParams.getImei(appId));
        }

        if (withoutImei) {
            jsonData.remove("imei");
        }

        for (String key : jsonData.keySet()) {
            try {
                jsonCommon.put(key, jsonData.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            if (withSessionId) {
                // mTime is written as session_id, the same key setData reads it back from.
                jsonCommon.put("session_id", mTime);
            }
            json.put("common", jsonCommon);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public final String toString() {
        return "Session{"
                + ", mEvents size ="
                + (events == null ? 0 : events.size())
                + '}';
    }

    @Override
    public final int getType() {
        // Type 1 is the value SessionManager passes to getTracesByType to load sessions, as
        // opposed to 2 for events.
        return 1;
    }
}
