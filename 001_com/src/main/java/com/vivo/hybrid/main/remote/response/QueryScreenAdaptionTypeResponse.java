/*
 * Answers a query for a package's screen adaption type. It looks up the package's AppItem and
 * replies SUCCESS with a JSON string that holds that int under "type". When the package is unknown
 * it replies ERR_EXECUTE with "no rpk info.".
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import com.vivo.hybrid.common.utils.LogUtils;
import com.vivo.hybrid.main.HybridClient;
import com.vivo.hybrid.main.apps.AppItem;
import com.vivo.hybrid.main.apps.AppManager;
import com.vivo.hybrid.main.remote.RemoteRequest;
import com.vivo.hybrid.main.remote.annotation.ResponseMethod;
import com.vivo.hybrid.main.remote.annotation.ResponseParam;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryScreenAdaptionTypeResponse extends Response {
    private static final String TAG = "QueryScreenAdaptionTypeResponse";

    public QueryScreenAdaptionTypeResponse(Context context, RemoteRequest request, HybridClient client) {
        super(context, request, client);
    }

    @ResponseMethod
    public void queryScreenAdaptionType(@ResponseParam(name = "pkg", notnull = true, type = 1) String packageName) {
        LogUtils.i(TAG, "queryScreenAdaptionType, packageName = " + packageName);
        AppItem item = AppManager.getInstance().getAppItem(packageName);
        // An unknown package is answered here with ERR_EXECUTE, whereas the push handlers answer
        // the same case with ERR_PARAM_ILLEGAL.
        if (null == item) {
            LogUtils.e(TAG, "queryScreenAdaptionType, " + packageName);
            callback(Response.ERR_EXECUTE, "no rpk info.");
            return;
        }

        final int type = item.getScreenAdaptionType();
        LogUtils.i(TAG, "queryScreenAdaptionType, type = " + type);
        JSONObject result = new JSONObject();
        try {
            // For example, type 2 produces the reply string {"type":2}.
            result.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If put failed, the reply would still be SUCCESS, with an empty object "{}".
        callback(Response.SUCCESS, result.toString());
    }
}
