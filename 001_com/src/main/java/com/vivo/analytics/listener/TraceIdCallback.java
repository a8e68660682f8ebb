package com.vivo.analytics.listener;

/**
 * Receives the current trace id, on the trace worker's thread.
 */
public interface TraceIdCallback {
    void onTraceId(String traceId);
}
