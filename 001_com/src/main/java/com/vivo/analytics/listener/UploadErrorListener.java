package com.vivo.analytics.listener;

import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.trace.TraceEvent;

import java.util.List;

/**
 * Told of events dropped before upload, for example for oversized params.
 */
public interface UploadErrorListener {
    void onDroppedSingleEvent(SingleEvent singleEvent);

    void onDroppedTraceEvent(List<TraceEvent> traceEvents);
}
