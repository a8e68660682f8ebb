package com.vivo.analytics.trace;

/**
 * Builds an empty record for a stored row's type: 1 a session, 2 an event; null for others.
 */
public final class TraceFactory {
    private TraceFactory() {
    }

    public static TraceData create(int type) {
        switch (type) {
            case 1:
                return new Session();
            case 2:
                return new TraceEvent();
            default:
                return null;
        }
    }
}
