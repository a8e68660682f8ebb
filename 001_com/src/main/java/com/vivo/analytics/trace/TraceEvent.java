/*
 * Models a single trace event: an id, a timestamp, optional parameters, a trace id, an account
 * name, and the pass-through parameters used by jump events that hand data on to another app.
 * toJson writes the fields under the keys event_time, nt, event_id, trace_id, userid, params and
 * preparams, and setData reads the same keys back. Task type, report type, standard mode, the
 * outgoing pass-through map and the parent/child links live only in memory and are not serialized.
 * setPierceParams needs the task type set to TYPE_JUMP first.
 */
package com.vivo.analytics.trace;

import android.text.TextUtils;

import com.vivo.analytics.NoPorGuard;
import com.vivo.analytics.util.DebugUtil;
import com.vivo.analytics.util.JsonConfigReader;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NoPorGuard
public class TraceEvent extends TraceData {

    private Map<String, String> mParams;
    private String mEventId;
    /**
     * -1 means no time has been set; toJson then leaves out event_time.
     */
    private long mTime;

    /**
     * Links to a follow-up event. setChildEvent keeps both directions in step.
     */
    private TraceEvent mChildEvent;
    private TraceEvent mParentEvent;
    //默认定制模式
    private boolean isStandardMode = false;
    private String mNetType;
    private String mTraceId = "";
    private String mAccountName;

    public static final int TYPE_UNKNOW = -1;
    public static final int TYPE_COMMON = 1;
    public static final int TYPE_JUMP = 2;
    /**
     * 任务类型，普通事件（一般的事件上报）或者跳转
     * 事件（跳转到另一个应用，需要将一些参数透传到新的应用）
     */
    private int mTaskType = TYPE_UNKNOW;
    private int mReportType = TYPE_UNKNOW;

    /**
     * Outgoing pass-through parameters, accepted only for jump events.
     */
    private Map<String, String> mPierceParams;

    private boolean mIsInterceptPierce;
    /**
     * Pass-through parameters received from the previous page. These, not mPierceParams, are
     * written as preparams.
     */
    private Map<String, String> mCommitPierceParams;

    TraceEvent() {
        mTime = -1;
    }

    TraceEvent(String eventId) {
        this();
        mEventId = eventId;
    }

    /**
     * traceId is assigned directly here, whereas setTraceId only fills an empty one.
     */
    TraceEvent(String eventId, Map<String, String> param, String traceId) {
        this();
        mEventId = eventId;
        assignmentParams(param);
        mTraceId = traceId;
    }

    public TraceEvent(String eventId, int taskType, Map<String, String> param) {
        this();
        mEventId = eventId;
        assignmentParams(param);
        mTaskType = taskType;
    }

    private void assignmentParams(Map<String, String> param) {
        // A null or empty map leaves mParams null. Otherwise a copy is kept, so later changes to
        // the caller's map do not reach the event.
        if (param != null && !param.isEmpty()) {
            mParams = new HashMap<>(param);
        }
    }

    public int getReportType() {
        return mReportType;
    }

    public void setReportType(int reportType) {
        mReportType = reportType;
    }

    Map<String, String> getPierceParams() {
        return mPierceParams;
    }

    public void setStandardMode(boolean standardMode) {
        isStandardMode = standardMode;
    }

    public boolean isStandardMode() {
        return isStandardMode;
    }

    /**
     * 透传参数，只能用于跳转事件
     */
    public void setPierceParams(Map<String, String> pierceParams) {
        // The task type must already be TYPE_JUMP; otherwise the call is logged and ignored.
        if (mTaskType != TYPE_JUMP) {
            DebugUtil.log("\u900f\u4f20\u53c2\u6570\u53ea\u80fd\u5728\u8df3\u8f6c\u4e8b\u4ef6\u4e2d\u4f7f\u7528");
            return;
        }
        this.mPierceParams = pierceParams;
    }

    public boolean isInterceptPierce() {
        return mIsInterceptPierce;
    }

    public void setInterceptPierce(boolean interceptPierce) {
        mIsInterceptPierce = interceptPierce;
    }

    /**
     * 此参数意为提交跳转事件时的上一页面传来的透传参数
     */
    public void setCommitPierceParams(Map<String, String> pierceParams) {
        mCommitPierceParams = pierceParams;
    }

    boolean containsCommitPierceParams() {
        return mCommitPierceParams != null;
    }

    public String getAccountName() {
        return mAccountName;
    }

    void setAccountName(String accountName) {
        mAccountName = accountName;
    }

    public int getEventType() {
        return mTaskType;
    }

    public void setTaskType(int taskType) {
        mTaskType = taskType;
    }

    public void setNetType(String netType) {
        mNetType = netType;
    }

    @Override
    public long getTime() {
        return mTime;
    }

    @Override
    public void setTime(long time) {
        mTime = time;
    }

    public String getEventId() {
        return mEventId;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public void setParams(Map<String, String> params) {
        this.mParams = params;
    }

    public void setTraceId(String traceId) {
        // Only the first non-empty trace id sticks. Once mTraceId holds text, later calls are
        // ignored, while a null or empty value can still be replaced.
        if (TextUtils.isEmpty(mTraceId)) {
            mTraceId = traceId;
        }
    }

    public String getTraceId() {
        return mTraceId;
    }

    @Override
    public String toString() {
        return "TraceEvent [mEventId=" + mEventId + ", mParams size is "
                + (mParams == null ? 0 : mParams.size()) + ", mTraceId="
                + mTraceId + ", mTime=" + mTime + "]";
    }

    public TraceEvent getChildEvent() {
        return mChildEvent;
    }

    /**
     * childEvent must not be null, because its parent link is set immediately.
     */
    public void setChildEvent(TraceEvent childEvent) {
        mChildEvent = childEvent;
        mChildEvent.setParentEvent(this);
    }

    public TraceEvent getParentEvent() {
        return mParentEvent;
    }

    private void setParentEvent(TraceEvent parentEvent) {
        mParentEvent = parentEvent;
    }

    @Override
    public String getData(String appId) {
        return toJson().toString();
    }

    @Override
    public void setData(String jsonData) {
        try {
            JSONObject json = new JSONObject(jsonData);
            // A JSONException is printed and stops parsing, so fields read before it keep their
            // new values.
            mTime = JsonConfigReader.getLong("event_time", json);
            mNetType = JsonConfigReader.getString("nt", json, (String) null);
            mEventId = JsonConfigReader.getString("event_id", json, (String) null);
            mTraceId = JsonConfigReader.getString("trace_id", json, (String) null);
            mAccountName = JsonConfigReader.getString("userid", json, (String) null);
            if (json.has("params")) {
                JSONObject jsonBody = JsonConfigReader.getJSONObject("params", json);
                JSONArray keys = jsonBody.names();
                int length = keys == null ? 0 : keys.length();
                // The map is created only when the stored object has keys, so an empty object
                // leaves mParams as it was.
                if (length > 0) {
                    mParams = new HashMap<>();
                }
                for (int i = 0; i < length; i++) {
                    String s = keys.getString(i);
                    mParams.put(s, JsonConfigReader.getString(s, jsonBody, (String) null));
                }
            }
            if (json.has("preparams")) {
                JSONObject jsonObject = JsonConfigReader.getJSONObject("preparams", json);
                JSONArray keys = jsonObject.names();
                int length = keys == null ? 0 : keys.length();
                // As with params, an empty preparams object leaves mCommitPierceParams unchanged.
                if (length > 0) {
                    mCommitPierceParams = new HashMap<>();
                }
                for (int i = 0; i < length; i++) {
                    String key = keys.getString(i);
                    mCommitPierceParams.put(key, JsonConfigReader.getString(key, jsonObject, (String) null));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Without a set time the event is still serialized, just without event_time, after a
            // debug log.
            if (mTime != -1) {
                json.put("event_time", mTime);
            } else {
                DebugUtil.log("\u83b7\u53d6\u65f6\u95f4\u5f02\u5e38");
            }
            if (!TextUtils.isEmpty(mNetType)) {
                json.put("nt", mNetType);
            }
            if (!TextUtils.isEmpty(mEventId)) {
                json.put("event_id", mEventId);
            }
            if (!TextUtils.isEmpty(mTraceId)) {
                json.put("trace_id", mTraceId);
            }
            if (!TextUtils.isEmpty(mAccountName)) {
                json.put("userid", mAccountName);
            }
            if (mParams != null) {
                Set<String> keys = mParams.keySet();
                JSONObject paramsJson = new JSONObject();
                if (keys.size() > 0) {
                    for (String key : keys) {
                        // String.valueOf turns a null value into the text "null", so every
                        // parameter is written as a string.
                        String value = String.valueOf(mParams.get(key));
                        paramsJson.put(key, value == null ? "null" : value);
                    }
                    // An empty params map is left out entirely rather than written as an empty
                    // object.
                    json.put("params", paramsJson);
                }
            }
            if (mCommitPierceParams != null) {
                Set<String> keys = mCommitPierceParams.keySet();
                if (keys.size() > 0) {
                    JSONObject pierceJson = new JSONObject();
                    for (String key : keys) {
                        // Values here are put as they are, without the string conversion used for
                        // params.
                        pierceJson.put(key, mCommitPierceParams.get(key));
                    }
                    json.put("preparams", pierceJson);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public int getType() {
        // Type 2 is the value SessionManager passes to getTracesByType to load events.
        return 2;
    }
}
