/*
 * Answers with a package's app id as the JSON object {"appId": id}. A known AppItem with both id
 * and key set answers at once. Otherwise AppManager is asked to fetch them and the answer is sent
 * from its callback, with -500 if either value comes back empty.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.hybrid.main.HybridClient;
import com.vivo.hybrid.main.apps.AppItem;
import com.vivo.hybrid.main.apps.AppManager;
import com.vivo.hybrid.main.remote.RemoteRequest;
import com.vivo.hybrid.main.remote.ResponseParamType;
import com.vivo.hybrid.main.remote.annotation.ResponseMethod;
import com.vivo.hybrid.main.remote.annotation.ResponseParam;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAppIdResponse extends Response {
    public GetAppIdResponse(Context context, RemoteRequest request,
                            HybridClient hybridClient) {
        super(context, request, hybridClient);
    }

    /**
     * The annotation names no action. This is the only tagged method in the class, so a request
     * with an empty method name selects it.
     */
    @ResponseMethod
    public void getAppId(@ResponseParam(name = "pkg", type = ResponseParamType.TYPE_STRING) String pkg) {
        AppItem appItem = AppManager.getInstance().getAppItem(pkg);
        // The key must also be present even though only the id is returned, so an item holding an
        // id without a key still goes through requestVivoId.
        if (appItem != null
                && !TextUtils.isEmpty(appItem.getVivoId())
                && !TextUtils.isEmpty(appItem.getVivoKey())) {
            callback(0, buildResult(appItem.getVivoId()));
        } else {
            AppManager.getInstance().requestVivoId(pkg, new AppManager.VivoIdCallback() {
                @Override
                public void onVivoIdRequested(String vivoId, String vivoKey) {
                    if (!TextUtils.isEmpty(vivoId) && !TextUtils.isEmpty(vivoKey)) {
                        callback(0, buildResult(vivoId));
                    } else {
                        callback(-500, null);
                    }
                }
            });
        }
    }

    /**
     * A JSONException from put is only printed, in which case the result is "{}".
     */
    private String buildResult(String appId) {
        JSONObject result = new JSONObject();
        try {
            result.put("appId", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result.toString();
    }
}
