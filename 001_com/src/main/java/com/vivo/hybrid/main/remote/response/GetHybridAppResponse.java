/*
 * Looks up one hybrid app by package name and returns its toJson string with code 0. An unknown
 * package and a JSON failure both produce code 0 with null data.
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

public class GetHybridAppResponse extends Response {
    private static final String TAG = "GetHybridAppResponse";

    public GetHybridAppResponse(Context context, RemoteRequest request, HybridClient client) {
        super(context, request, client);
    }

    @ResponseMethod
    public void getHybridApp(@ResponseParam(name = "packageName", type = 1, notnull = true) String packageName) {
        LogUtils.i(TAG, "getHybridApp, packageName = " + packageName);
        AppItem item = AppManager.getInstance().getAppItem(packageName);
        String result = null;
        if (item != null) {
            try {
                result = item.toJson();
            } catch (JSONException e) {
                LogUtils.e(TAG, "getHybridApp exception: ", e);
            }
        }
        // The code is 0 on every path, so only a null or non-null result tells found from not
        // found.
        callback(0, result);
    }

}
