/*
 * Handles an RPC HTTP response. parseResponse picks the RpcHttpAck out of the CSResponse, and
 * buildPayload and getPayloadType read its seq and code. encode turns the response's trace spans
 * into a JSON array of strings and reports it, with the error code, as a cost event on a pool
 * thread. encode reads response and result, which onPrepared sets, so onPrepared must run first.
 */
package com.vivo.im.network.receiver.handler;

import android.util.Log;

import com.vivo.im.log.ErrorLog;
import com.vivo.im.message.Envelope;
import com.vivo.im.message.ImMessage;
import com.vivo.im.network.trace.TraceContext;
import com.vivo.im.network.trace.TraceSpan;
import com.vivo.im.pb.ImCs;
import com.vivo.im.report.event.CostReport;
import com.vivo.im.util.Logger;
import com.vivo.libnet.core.ThreadPoolManager;

import org.json.JSONArray;

public class RpcHttpReceiver extends ResponseReceiver<ImCs.RpcHttpAck> {
    @Override
    public String buildPayload(Envelope envelope) {
        // result is set by parseResponse during onPrepared, just before this call.
        return String.valueOf(result.seq);
    }

    @Override
    public void encode(ImMessage msg) {
        ImCs.TraceInfo traceInfo = response.getTraceInfo();
        String costListStr = "";
        TraceContext traceContext = new TraceContext(traceInfo);
        try {
            JSONArray ja = new JSONArray();
            // Null spans are skipped and each other span is added as its toString text; three
            // spans with one null give a two-element array.
            for (TraceSpan span : traceContext.spans) {
                if (span == null) {
                    continue;
                }
                ja.put(span.toString());
            }
            costListStr = ja.toString();
        } catch (Exception e) {
            // the cost list stays empty
        }
        // getPayloadType ignores its argument and returns result.code.
        int errorCode = getPayloadType(config);
        // The anonymous Runnable can capture only effectively final locals, and costListStr is
        // reassigned above, hence the final copy.
        final String finalCostListStr = costListStr;
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                CostReport costReport = null;
                try {
                    costReport = CostReport.class.newInstance();
                    costReport.eventId = "00011|153";
                    costReport.isRealTime = false;
                } catch (Exception e) {
                    // A failed instantiation logs the stack trace and leaves costReport null, so
                    // no report is sent.
                    ErrorLog.error("ReportManager", Log.getStackTraceString(e));
                }

                if (costReport != null) {
                    costReport.errorCode = String.valueOf(errorCode);
                    costReport.costList = finalCostListStr;
                    costReport.report();
                }
            }
        });
        Logger.verbose("RpcHttpReceiver", "costListStr: " + costListStr);
    }

    @Override
    public String getPayloadTag(Envelope envelope) {
        return null;
    }

    @Override
    public int getPayloadType(Envelope envelope) {
        return result.code;
    }

    @Override
    public ImCs.RpcHttpAck parseResponse(ImCs.CSResponse response) {
        // body case 2 carries the RPC HTTP ack
        return response.bodyCase == 2 ? (ImCs.RpcHttpAck) response.body : ImCs.RpcHttpAck.DEFAULT_INSTANCE;
    }

}
