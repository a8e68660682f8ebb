/*
 * Holds a list of RecommendBean entries together with request identifiers, and turns them back
 * into one JSON object. The JSONArray constructor builds one bean per element and throws
 * JSONException when the array is null or any element is not an object. toJson writes only
 * non-empty identifier strings and a non-empty data list, and never writes the enabled flag.
 */
package com.vivo.aisdk.textanalyse;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐信息结果
 */
public final class RecommendResult {
    private boolean enabled;
    private String preClasses;
    private String subjectId;
    private String logId;
    private String requestId;
    /**
     * Null after the no-arg constructor until setData is called; isEmpty treats null and an empty
     * list alike.
     */
    private List<RecommendBean> data;

    public final List<RecommendBean> getData() {
        return data;
    }

    public final void setData(List<RecommendBean> data) {
        this.data = data;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final String getLogId() {
        return logId;
    }

    public final void setLogId(String logId) {
        this.logId = logId;
    }

    public final void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public final void setPreClasses(String preClasses) {
        this.preClasses = preClasses;
    }

    public RecommendResult() {
    }

    public RecommendResult(JSONArray data) throws JSONException {
        if (data == null) {
            throw new JSONException("Json data error!");
        }
        this.data = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            RecommendBean bean = new RecommendBean(data.getJSONObject(i));
            this.data.add(bean);
        }
    }

    public final JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            if (!TextUtils.isEmpty(logId)) {
                result.put("logId", logId);
            }
            if (!TextUtils.isEmpty(subjectId)) {
                result.put("subjectId", subjectId);
            }
            if (!TextUtils.isEmpty(requestId)) {
                result.put("requestId", requestId);
            }
            if (!TextUtils.isEmpty(preClasses)) {
                result.put("preClasses", preClasses);
            }
            if (data != null && !data.isEmpty()) {
                // This local array shadows the field, which is why the loop reads this.data
                // explicitly.
                JSONArray data = new JSONArray();
                for (RecommendBean bean : this.data) {
                    data.put(bean.toJsonObject());
                }
                result.put("data", data);
            }
        } catch (JSONException e) {
            // A put failure is printed, and the partly filled object is still returned.
            e.printStackTrace();
        }
        return result;
    }

    public final boolean isEmpty() {
        return data == null || data.size() == 0;
    }
}
