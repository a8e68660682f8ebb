package com.vivo.aiarch.easyipc.telemetry;

/**
 * An event being built: its params are added one by one, then it is reported.
 */
public class EventBuilder extends ReportEvent {
    public EventBuilder(String name) {
        super(name);
    }

    public EventBuilder addParam(String key, String value) {
        params.put(key, value);
        return this;
    }
}
