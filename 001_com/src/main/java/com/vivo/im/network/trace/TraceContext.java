/*
 * Turns a received trace message into a list of TraceSpan, one per context node, in node order; a
 * null message leaves the list empty and logs a warning.
 */
package com.vivo.im.network.trace;

import com.vivo.im.log.ImLog;
import com.vivo.im.pb.ImCs;

import java.util.LinkedList;
import java.util.List;

public class TraceContext {
    /**
     * The list starts empty, so callers get an empty list rather than null.
     */
    public List<TraceSpan> spans = new LinkedList<>();

    public TraceContext(ImCs.TraceInfo currentCtx) {
        super();
        if (currentCtx == null) {
            ImLog.warn("CurrentContext", "received currentContext is null");
            return;
        }

        List<ImCs.ContextNode> spanList = currentCtx.getNodesList();
        if (spanList != null) {
            for (ImCs.ContextNode span : spanList) {
                TraceSpan currentSpan = new TraceSpan(span);
                spans.add(currentSpan);
            }
        }
    }
}
