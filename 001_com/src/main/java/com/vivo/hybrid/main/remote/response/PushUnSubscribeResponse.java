/*
 * Mirrors the subscribe handler, but for unsubscribing. It finds the package's AppItem, uses the
 * stored id and key from getVivoId() and getVivoKey() when both are present, and otherwise
 * requests them through AppManager.requestVivoId and unregisters from the callback. A missing
 * item, or an empty returned id or key, gets ERR_PARAM_ILLEGAL.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.hybrid.common.utils.LogUtils;
import com.vivo.hybrid.main.HybridClient;
import com.vivo.hybrid.main.apps.AppItem;
import com.vivo.hybrid.main.apps.AppManager;
import com.vivo.hybrid.main.remote.RemoteRequest;
import com.vivo.hybrid.main.remote.annotation.ResponseMethod;
import com.vivo.hybrid.main.remote.annotation.ResponseParam;

public class PushUnSubscribeResponse extends Response {
    private static final String TAG = "PushUnSubscribeResponse";

    public PushUnSubscribeResponse(Context context, RemoteRequest request, HybridClient client) {
        super(context, request, client);
    }

    @ResponseMethod
    public void pushUnSubscribe(@ResponseParam(name = "packageName", notnull = true, type = 1) String rpkPkgName) {
        LogUtils.i(TAG, "pushUnSubscribe, packageName = " + rpkPkgName);
        // Declared final so that the callback can read the version later.
        final AppItem item = AppManager.getInstance().getAppItem(rpkPkgName);
        if (null == item) {
            LogUtils.e(TAG, "pushUnSubscribe, " + rpkPkgName);
            callback(Response.ERR_PARAM_ILLEGAL, "no rpk info.");
            return;
        }

        // Both the stored id and the stored key must be non-empty (null counts as empty) to skip
        // the request.
        if (!TextUtils.isEmpty(item.getVivoId()) && !TextUtils.isEmpty(item.getVivoKey())) {
            unregisterPush(rpkPkgName, String.valueOf(item.getVersion()),
                    item.getVivoId(), item.getVivoKey());
            return;
        }

        // The outcome for the caller is settled in this callback once the id and key arrive.
        AppManager.getInstance().requestVivoId(rpkPkgName, new AppManager.VivoIdCallback() {
            @Override
            public void onVivoIdRequested(String vivoId, String vivoKey) {
                LogUtils.i(TAG, "pushUnSubscribe onVivoIdRequested vivoId = " + vivoId
                        + ", vivoKey = " + vivoKey);
                if (TextUtils.isEmpty(vivoId) || TextUtils.isEmpty(vivoKey)) {
                    callback(Response.ERR_PARAM_ILLEGAL, "no vivo id or key.");
                } else {
                    // The version is turned into a string, for example 12 becomes "12", before it
                    // is passed along with the new pair.
                    unregisterPush(rpkPkgName, String.valueOf(item.getVersion()), vivoId, vivoKey);
                }
            }
        });
    }

    private void unregisterPush(String appId, String versionCode, String vivoId, String vivoKey) {
    }
}
