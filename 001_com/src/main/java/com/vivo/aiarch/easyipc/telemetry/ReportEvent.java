/*
 * Base for a named telemetry event: subclasses fill the params map, and report() passes the name
 * and the map to the Reporter that was set, doing nothing while none is set.
 */
package com.vivo.aiarch.easyipc.telemetry;

import java.util.HashMap;
import java.util.Map;

public abstract class ReportEvent {
    protected String eventName;
    protected Map<String, String> params;

    protected Reporter reporter;
    public ReportEvent(String name) {
        this.eventName = name;
        params = new HashMap<>();
    }

    public void report() {
        if(reporter != null) {
            reporter.report(eventName, params);
        }
    }

    public void setReporter(Reporter reporter) {
        this.reporter = reporter;
    }
}
