package com.vivo.aiarch.easyipc.telemetry;

/**
 * An event being put together: its parameters are added in a chain, then it is reported.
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
