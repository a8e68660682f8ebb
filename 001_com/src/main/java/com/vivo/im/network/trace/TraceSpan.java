/*
 * One timed step of a request trace, copied from a context node. It is logged as JSON when built,
 * and toString reports the node, method, times and total cost.
 */
package com.vivo.im.network.trace;

import android.util.Log;

import com.vivo.im.log.ImLog;
import com.vivo.im.pb.ImCs;

import org.json.JSONException;
import org.json.JSONObject;

public class TraceSpan {
    public String nodeName;
    public String methodName;
    public long startTime;
    public long endTime;

    public TraceSpan(ImCs.ContextNode span) {
        super();
        this.nodeName = span.getNodeName();
        this.methodName = span.getMethodName();
        this.startTime = span.getStartTime();
        this.endTime = span.getEndTime();

        // The client node's end time is taken from the local clock
        if ("client_request".equals(nodeName)) {
            // For example, a start of 1000 and a local time of 1250 on arrival give a total of
            // 250.
            this.endTime = System.currentTimeMillis();
        }

        // Logging here calls toString, so each span is built into JSON once on creation.
        ImLog.info("Cost", toString());
    }

    @Override
    public String toString() {
        JSONObject JObject = new JSONObject();
        try {
            JObject.put("mNodeName", nodeName);
            JObject.put("mMethodName", methodName);
            JObject.put("mStartTime", startTime);
            JObject.put("mEndTime", endTime);
            JObject.put("total", endTime - startTime);
            return JObject.toString();
        } catch (JSONException e) {
            com.vivo.im.util.Logger.log("Cost", Log.getStackTraceString(e));
        }
        // Fallback when building the JSON fails: the same fields as plain text, with the cost
        // marked in ms.
        return "mNodeName: " + nodeName + ", " + "mMethodName: " + methodName + ", "
                + "mStartTime: " + startTime + ", " + "mEndTime: " + endTime + ", "
                + "total cost: " + (endTime - startTime) + "(ms)";
    }
}
