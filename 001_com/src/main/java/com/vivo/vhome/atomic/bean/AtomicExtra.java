/*
 * Holds a text reason and an integer widget id; they stay null and zero until their setters run.
 */
package com.vivo.vhome.atomic.bean;

public class AtomicExtra {
    private String reason;
    private int appWidgetId;

    public int getAppWidgetId() {
        return appWidgetId;
    }

    public void setAppWidgetId(int appWidgetId) {
        this.appWidgetId = appWidgetId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
