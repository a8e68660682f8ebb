/*
 * Bundles one reporting event: trace and immediacy flags, an id, the event name, optional start
 * and duration text, and a string-to-string parameter map. Fill it through one of the two full
 * constructors, or through setters after the no-argument one.
 */
package com.vivo.vhome.atomic.bean;

import java.util.Map;

public class AtomicReportData {
    /**
     * Values for the immediate field; at 10 and 11 they do not coincide with the single-trace
     * values 0 and 1 below.
     */
    public static final int SINGLE_IMMEDIATE_NO = 10;
    public static final int SINGLE_IMMEDIATE_YES = 11;
    /**
     * Values for singleTrace; the int field has no check, so any other number is stored as given.
     */
    public static final int SINGLE_TRACE_NO = 0;
    public static final int SINGLE_TRACE_YES = 1;

    private int singleTrace;
    private int immediate;
    private String vcodeId;
    private String eventName;
    private String startTime;
    private String durationTime;
    /**
     * The map is stored by reference, so later changes by the caller show through getParams.
     */
    private Map<String,String> params;

    public AtomicReportData() {
    }

    /**
     * Leaves startTime and durationTime null; use the seven-argument constructor or the setters
     * when timing matters.
     */
    public AtomicReportData(int singleTrace, int immediate, String vcodeId, String eventName, Map<String, String> params) {
        this.singleTrace = singleTrace;
        this.immediate = immediate;
        this.vcodeId = vcodeId;
        this.eventName = eventName;
        this.params = params;
    }

    public AtomicReportData(int singleTrace, int immediate, String vcodeId, String eventName, String startTime, String durationTime, Map<String, String> params) {
        this.singleTrace = singleTrace;
        this.immediate = immediate;
        this.vcodeId = vcodeId;
        this.eventName = eventName;
        this.startTime = startTime;
        this.durationTime = durationTime;
        this.params = params;
    }

    public int getSingleTrace() {
        return singleTrace;
    }

    public void setSingleTrace(int singleTrace) {
        this.singleTrace = singleTrace;
    }

    public int getImmediate() {
        return immediate;
    }

    public void setImmediate(int immediate) {
        this.immediate = immediate;
    }

    public String getVcodeId() {
        return vcodeId;
    }

    public void setVcodeId(String vcodeId) {
        this.vcodeId = vcodeId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(String durationTime) {
        this.durationTime = durationTime;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
