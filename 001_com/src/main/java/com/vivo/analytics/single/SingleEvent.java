package com.vivo.analytics.single;

import java.util.Map;

/**
 * One single (non-trace) report event: its event id, start time and duration (milliseconds as
 * text), parameters, and how it is to be reported.
 */
public class SingleEvent {
    private String eventId;
    private String startTime;
    private String duration;
    private Map<String, String> params;
    private int reportType;

    public SingleEvent(String eventId, String startTime, String duration, Map<String, String> params) {
        this.eventId = eventId;
        this.startTime = startTime;
        this.duration = duration;
        this.params = params;
    }

    public String getEventId() {
        return eventId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getDuration() {
        return duration;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }
}
