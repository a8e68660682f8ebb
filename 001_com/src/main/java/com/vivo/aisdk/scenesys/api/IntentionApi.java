/*
 * Requests an intention's data asynchronously. requestIntentionData puts the id into a JSON object
 * and builds a SceneApiRequest carrying it, the caller's callback, the timeout and priority 10. It
 * hands the request to SceneRequestDispatcher and returns it at once, so the caller keeps a
 * handle. Results arrive through the callback, not through the return value.
 */
package com.vivo.aisdk.scenesys.api;

import com.vivo.aisdk.AISdkApiCallback;
import com.vivo.aisdk.scenesys.base.InvokeApi;
import com.vivo.aisdk.scenesys.base.SceneSysConstant;
import com.vivo.aisdk.scenesys.markers.SceneMarkerD;
import com.vivo.aisdk.scenesys.request.SceneApiRequest;
import com.vivo.aisdk.scenesys.request.SceneRequestDispatcher;
import com.vivo.aisdk.support.AiLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSP意图接口
 */
public class IntentionApi implements SceneMarkerD, InvokeApi {
    private IntentionApi() {
    }

    public static IntentionApi getInstance() {
        return Holder.instance;
    }

    /**
     * 请求JSP意图
     *
     * @param intentionId 意图id
     * @param callback    回调
     * @param timeout     超时时间
     */
    public SceneApiRequest requestIntentionData(int intentionId, AISdkApiCallback callback, long timeout) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(SceneSysConstant.JspIntention.INTENTION_ID, intentionId);
        } catch (JSONException e) {
            AiLogger.errorWithTagAndThrowable(TAG, "requestIntentionData put json error", e);
            // If the id can't be put into the JSON object, the error is logged under tag "h", null
            // comes back and nothing is dispatched, so callers must check for null.
            return null;
        }
        SceneApiRequest request = new SceneApiRequest.Builder()
                .data(jsonObject.toString())
                .apiType("2|" + getModuleId() + "|1")
                .callback(callback)
                .timeout(timeout)
                .priority(10)
                .build();
        SceneRequestDispatcher.getInstance().dispatch(request);
        return request;
    }

    /**
     * 以下代码请不要更改
     *
     * @return 模块id
     */
    @Override
    public int getModuleId() {
        return SceneSysConstant.ModuleId.JSP_INTENTION;
    }

    private static class Holder {
        private static IntentionApi instance = new IntentionApi();
    }

    private static final String TAG = "h";
}
