/*
 * Mutable holder that pairs an arbitrary payload with a name string and a value string.
 */
package com.vivo.analytics.dispatch;

public final class ReportRecord {
    public Object payload;
    public String name;
    public String value;

    public ReportRecord(Object payload, String name, String value) {
        this.payload = payload;
        this.name = name;
        this.value = value;
    }
}
