/*
 * Keeps per-app session state on top of the trace database: the stored sessions, the session
 * currently open and a cached count of stored records. refreshTraceData must run for an app first,
 * because it loads the sessions, seeds the count and opens a new session, and the other methods
 * read those map entries. addEvents ties events to the open session through their parent id.
 * getTopSession hands out the oldest session with its events, and deleteSessionData removes those
 * events, each adjusting the cached count.
 */
package com.vivo.analytics.trace;

import android.content.Context;

import com.vivo.analytics.db.TraceDbAdapter;
import com.vivo.analytics.selfdata.SelfDataReport;
import com.vivo.analytics.util.DebugUtil;
import com.vivo.analytics.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SessionManager {
    private static final Object LOCK = new Object();

    /**
     * Single instance shared by all apps, built with the Context of the first getInstance call;
     * Contexts passed later are not used.
     */
    private static SessionManager INSTANCE;

    private final Context context;
    private final TraceDbAdapter dbHelper;

    /**
     * Cached record count per app. A value of -1 is treated as unknown and replaced by a database
     * count when read.
     */
    private Map<String, Integer> eventCounts;
    private Map<String, List<Session>> sessionLists;
    /**
     * Open session per app. A key mapped to null means the app is loaded but has no open session,
     * which is the state initSession looks for.
     */
    private Map<String, Session> currentSessions;

    private static final String TAG = "SessionManager";

    private SessionManager(Context context) {
        this.context = context;
        dbHelper = new TraceDbAdapter(this.context);
        eventCounts = new HashMap<>();
        sessionLists = new HashMap<>();
        currentSessions = new HashMap<>();
    }

    public static SessionManager getInstance(Context context) {
        synchronized (LOCK) {
            if (INSTANCE == null) {
                INSTANCE = new SessionManager(context);
            }
            return INSTANCE;
        }
    }

    final void refreshTraceData(String appId) {
        LogUtil.i(TAG, "refreshTraceData:" + appId);
        dbHelper.initTraceTable(appId);
        // type 1: sessions
        List<Session> sessionLists = (List<Session>) dbHelper.getTracesByType(appId, 1, -1);
        this.sessionLists.put(appId, sessionLists);

        int count = dbHelper.getRecordCount(appId);
        eventCounts.put(appId, count);

        // Clearing the entry before initSession makes it create and store a fresh session for this
        // load.
        currentSessions.put(appId, null);
        initSession(appId);
    }

    final void initSession(String appId) {
        LogUtil.i(TAG, "init initSession outSide: " + appId);
        for (String key : currentSessions.keySet()) {
            LogUtil.i(TAG, "init initSession outSide currentSessionMap: " + key + "-" + currentSessions.get(key));
        }

        // Only an app already loaded by refreshTraceData (key present) with no open session gets a
        // new one. An open session is left as it is, and an unknown app is ignored.
        if (currentSessions.containsKey(appId)) {
            if (currentSessions.get(appId) == null) {
                Session session = new Session((byte) 0);
                session.setTime(System.currentTimeMillis());
                currentSessions.put(appId, session);
                // The new session is appended as the newest entry and stored at once, and the
                // stored-row count is added to the cached total.
                sessionLists.get(appId).add(session);
                List<TraceData> traceData = new ArrayList<>(1);
                traceData.add(session);
                updateEventCount(appId, dbHelper.addTraceData(appId, traceData));
                LogUtil.i(TAG, "init initSession inSide: " + appId);
            }
        }
    }

    /**
     * Returns a new Session carrying the open session's time (its session_id) and the given
     * events, after pointing each event's parent id at the open session. The result is not stored
     * or registered. null comes back when no session is open.
     */
    final Session buildSession(String appId, List<TraceEvent> events) {
        Session session = currentSessions.get(appId);
        if (session == null) {
            DebugUtil.log("\u8bf7\u5148\u521d\u59cb\u5316session startDelay");
            return null;
        }
        Session sessionBuild = new Session((byte) 0);
        sessionBuild.setTime(session.getTime());
        for (TraceEvent event : events) {
            event.setParentId(session.getId());
        }
        sessionBuild.setEvents(events);
        return sessionBuild;
    }

    final int addEvents(String appId, List<TraceEvent> events) {
        LogUtil.i(TAG, "addEvent");
        if (events == null) {
            DebugUtil.log("\u8bf7\u5148\u521d\u59cb\u5316session startDelay");
            return -1;
        }

        Session session = currentSessions.get(appId);
        for (TraceEvent event : events) {
            // Events whose parent id is still -1 are attached to the open session; events that
            // already have a parent keep it. Without an open session, -1 is returned before any
            // write, though events earlier in the list may already have been reassigned.
            if (event.getParentId() == -1) {
                if (session != null) {
                    event.setParentId(session.getId());
                } else {
                    DebugUtil.log("\u8bf7\u5148\u521d\u59cb\u5316session startDelay");
                    return -1;
                }
            }
        }

        int count = dbHelper.addTraceData(appId, events);
        updateEventCount(appId, count);
        // Returns the cached total after the update, not the number just inserted.
        return eventCounts.get(appId);
    }

    private void updateEventCount(String appId, int delatCount) {
        // The key must have been seeded by refreshTraceData, since the Integer is unboxed. A
        // cached 40 with delta 5 becomes 45. A cached -1 is replaced by a fresh database count,
        // which already includes the change.
        int count = eventCounts.get(appId);
        if (count != -1) {
            count = count + delatCount;
        } else {
            count = dbHelper.getRecordCount(appId);
        }
        eventCounts.put(appId, count);
    }

    final int getEventCount(String appId) {
        int count = eventCounts.get(appId);
        if (count == -1) {
            count = dbHelper.getRecordCount(appId);
        }
        return count;
    }

    final void endSession(String appId) {
        if (currentSessions.containsKey(appId)) {
            currentSessions.put(appId, null);
        }
    }

    /**
     * Walks the stored sessions from the oldest. Each session except the newest gets the events
     * between its own time and the next session's time, up to pageSize; sessions at 100 and 250
     * give the first one the events in that window. The newest session takes stored type-2 events
     * instead. Returns null once the list is empty.
     */
    final Session getTopSession(String appId, int pageSize) {
        while (true) {
            LogUtil.i(TAG, "getTopSession:" + appId);
            List<Session> sessions = sessionLists.get(appId);
            if (sessions == null || sessions.size() <= 0) {
                break;
            }
            Session session = sessions.get(0);
            // the last session is returned even without events
            boolean keepSession = true;
            long startTime = session.getTime();
            long endTime;
            List<TraceEvent> events;
            if (sessions.size() > 1) {
                endTime = sessions.get(1).getTime();
                events = (List<TraceEvent>) dbHelper.getTracesByRange(appId, startTime, endTime, pageSize);
                keepSession = false;
            } else {
                // type 2: events
                events = (List<TraceEvent>) dbHelper.getTracesByType(appId, 2, pageSize);
            }
            if (events.size() > 0 || keepSession) {
                session.setEvents(events);
                return session;
            }
            // an empty session followed by a newer one is dropped
            updateEventCount(appId, -dbHelper.deleteById(appId, session.getId()));
            // Removing it from the in-memory list as well keeps index 0 on the next oldest session
            // for the retry.
            sessions.remove(0);
        }
        LogUtil.i(TAG, "getTopSession:mSessions == null");
        return null;
    }

    final int deleteSessionData(String appId, Session session) {
        // Returns -1 and deletes nothing when there is no session or it has no events.
        if (session == null || session.getEvents() == null || session.getEvents().size() <= 0) {
            return -1;
        }

        List<TraceEvent> eventsToDel = session.getEvents();
        int delCount;
        if (eventsToDel.size() == 1) {
            delCount = dbHelper.deleteById(appId, eventsToDel.get(0).getId());
        } else {
            // Several events are deleted as a time range from the first event's time to the
            // last's, so list order decides the bounds; times 10, 20 and 35 give the range 10 to
            // 35.
            long startTime = eventsToDel.get(0).getTime();
            long endTime = eventsToDel.get(eventsToDel.size() - 1).getTime();
            delCount = dbHelper.deleteByTimeRange(appId, startTime, endTime);
        }
        // The cached count drops by the rows actually deleted, while the self-report records the
        // number of events in the session.
        updateEventCount(appId, -delCount);
        SelfDataReport.getInstance().recordSuccess(appId, 0x0000c9, eventsToDel.size());
        LogUtil.i(TAG, "delSessionData: success ");
        return delCount;
    }

    public final void close() {
        // Resets the database through the adapter; the cached maps are not cleared.
        dbHelper.resetDatabase();
    }
}
