/*
 * Mutable holder that pairs an app id with a message code, an arbitrary payload and optional lists
 * of tasks and trace events. Fields are only assigned and read back, with no checks or copies.
 */
package com.vivo.analytics.dispatch;

import com.vivo.analytics.single.SingleTask;
import com.vivo.analytics.trace.TraceEvent;

import java.util.ArrayList;
import java.util.List;

public final class MessageWrapper {
    private String appId;
    private int what;
    private Object payload;
    private ArrayList<SingleTask> events;
    private List<TraceEvent> traceEvents;
    
    MessageWrapper(String appId, int what, Object payload) {
        this.appId = appId;
        this.what = what;
        this.payload = payload;
    }
    
    /**
     * Leaves what at 0, and the single-argument form also leaves payload null; both lists stay
     * null until their setters run.
     */
    public MessageWrapper(String appId, Object payload) {
        this.appId = appId;
        this.payload = payload;
    }
    
    public MessageWrapper(String appId) {
        this.appId = appId;
    }
    
    public final String getAppId() {
        return appId;
    }
    
    /**
     * setAppId and setWhat are private, so outside this class appId and what are fixed by the
     * constructor.
     */
    private void setAppId(String appId) {
        this.appId = appId;
    }
    
    public final int getWhat() {
        return what;
    }
    
    private void setWhat(int what) {
        this.what = what;
    }
    
    public final Object getPayload() {
        return payload;
    }
    
    public final void setPayload(Object payload) {
        this.payload = payload;
    }
    
    public final ArrayList<SingleTask> getEvents() {
        return events;
    }
    
    public final void setEvents(ArrayList<SingleTask> events) {
        this.events = events;
    }
    
    final List<TraceEvent> getTraceEvents() {
        return traceEvents;
    }
    
    final void setTraceEvents(List<TraceEvent> traceEvents) {
        this.traceEvents = traceEvents;
    }
}
