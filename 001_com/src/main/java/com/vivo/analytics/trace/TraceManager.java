package com.vivo.analytics.trace;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The trace worker's entry to stored sessions and events, per appId. It stamps each added event
 * with the app's user id and trace id, and hands a jump event's pass-through params on to the
 * next jump event. Runs on the trace worker's thread only.
 */
public final class TraceManager {
    private static final TraceManager INSTANCE = new TraceManager();

    private SessionManager sessionManager;
    private final Set<String> appIds = new HashSet<>();
    private final Set<String> removedEventIds = new HashSet<>();
    private final Map<String, String> userIds = new HashMap<>();
    private final Map<String, String> traceIds = new HashMap<>();
    private final Map<String, Map<String, String>> pierceParams = new HashMap<>();

    private TraceManager() {
    }

    public static TraceManager getInstance() {
        return INSTANCE;
    }

    public void init(String appId, Context context) {
        sessionManager = SessionManager.getInstance(context);
        sessionManager.refreshTraceData(appId);
        appIds.add(appId);
    }

    /**
     * @return the app's stored event count, -1 when nothing was stored
     */
    public int addTraceEvents(String appId, List<TraceEvent> events) {
        if (sessionManager == null || !appIds.contains(appId)) {
            return -1;
        }
        for (int i = events.size() - 1; i >= 0; i--) {
            if (removedEventIds.contains(events.get(i).getEventId())) {
                events.remove(i);
            }
        }
        if (events.isEmpty()) {
            return -1;
        }
        for (TraceEvent event : events) {
            stamp(appId, event);
        }
        return sessionManager.addEvents(appId, events);
    }

    public void addSessionEvents(String appId, List<TraceEvent> events) {
        addTraceEvents(appId, events);
    }

    private void stamp(String appId, TraceEvent event) {
        if (userIds.containsKey(appId)) {
            event.setAccountName(userIds.get(appId));
        }
        event.setTraceId(getTraceId(appId));
        if (event.getEventType() == TraceEvent.TYPE_JUMP) {
            if (!event.containsCommitPierceParams() && pierceParams.get(appId) != null) {
                event.setCommitPierceParams(pierceParams.get(appId));
            }
            if (!event.isInterceptPierce()) {
                pierceParams.put(appId, event.getPierceParams());
            }
        }
    }

    public Session buildSession(String appId, List<TraceEvent> events) {
        if (sessionManager == null) {
            return null;
        }
        for (TraceEvent event : events) {
            stamp(appId, event);
        }
        return sessionManager.buildSession(appId, events);
    }

    public Session buildUploadSession(String appId, int pageSize) {
        return sessionManager == null ? null : sessionManager.getTopSession(appId, pageSize);
    }

    public void removeSession(String appId, Session session) {
        if (sessionManager != null) {
            sessionManager.deleteSessionData(appId, session);
        }
    }

    public int getEventCount(String appId) {
        return sessionManager == null || !appIds.contains(appId) ? 0 : sessionManager.getEventCount(appId);
    }

    /**
     * Deletes every stored event of the app and starts a new session.
     */
    public void clearAppTraces(String appId) {
        if (sessionManager == null || !appIds.contains(appId)) {
            return;
        }
        Session session;
        while ((session = sessionManager.getTopSession(appId, -1)) != null
                && sessionManager.deleteSessionData(appId, session) > 0) {
        }
        clearSession(appId);
    }

    public void clearAllTraces() {
        for (String appId : appIds) {
            clearAppTraces(appId);
        }
    }

    /**
     * Ends the app's session and its trace; the next events belong to a new one.
     */
    public void clearSession(String appId) {
        traceIds.remove(appId);
        pierceParams.remove(appId);
        if (sessionManager != null && appIds.contains(appId)) {
            sessionManager.endSession(appId);
            sessionManager.initSession(appId);
        }
    }

    /**
     * Events of this id are no longer stored.
     */
    public void removeTraceEvents(String eventId) {
        removedEventIds.add(eventId);
    }

    public void setUserId(String appId, String userId) {
        userIds.put(appId, userId);
    }

    /**
     * A trace id handed in by the caller, for example from the app that opened this one.
     */
    public void setCallbackId(String appId, String callbackId) {
        traceIds.put(appId, callbackId);
    }

    public String getTraceId(String appId) {
        String traceId = traceIds.get(appId);
        if (traceId == null) {
            traceId = UUID.randomUUID().toString();
            traceIds.put(appId, traceId);
        }
        return traceId;
    }

    public Map<String, String> getPierceParams(String appId) {
        return pierceParams.get(appId);
    }
}
