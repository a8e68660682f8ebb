/*
 * Provides overrides of the Account hooks: an authorization code fetched from the server for a
 * shared device, a shared-mode check, and event reporting. requestFromIoTServer needs the cached
 * openId and token plus a share uid for the package. If any of these is missing it answers at once
 * with status 1005; otherwise the result comes back through the callback of
 * RequestHelper.queryAuthorizeCode. isShareDeviceMode reads a path saved in the iot_share
 * preferences, and handlerReport uses it to tag each report.
 */
package com.vivo.vhome.iot;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evmerel.account.oauth.OauthResult;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.GsonProvider;
import com.vivo.vhome.utils.VHomeLog;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.bridge.annotation.InheritedAnnotation;
import org.brivirel.features.service.account.Account;

/**
 * IoT 获取Authcode方式
 */
@InheritedAnnotation
public class IotShareAccount extends Account {

    private static final String TAG = "IotShareAccount";

    @Override
    protected void requestFromIoTServer(String pkgName, String scope, IoTOauthCallback callback) {
        VHomeLog.logVerbose(TAG, "[requestFromIoTServer] start:" + pkgName);
        // Without a callback there is nowhere to deliver a result, so the request stops before any
        // account lookup.
        if (callback == null) {
            VHomeLog.logVerbose(TAG, "[requestFromIoTServer] callback null.");
            return;
        }
        String openId = AccountManager2.getInstance().getOpenIdCached();
        String token = AccountManager2.getInstance().getAccessTokenCached();
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            VHomeLog.logVerbose(TAG, "[requestFromIoTServer] account null.");
            OauthResult oauthResult = new OauthResult();
            oauthResult.setStatusCode(1005);
            oauthResult.setStatusMsg("openId or token is null");
            callback.onResult(oauthResult);
            return;
        }
        // The share uid is looked up by package name. An empty one also yields status 1005, but
        // with a different message.
        String deviceUid = IotController.getShareUid(pkgName);
        if (TextUtils.isEmpty(deviceUid)) {
            VHomeLog.logVerbose(TAG, "[requestFromIoTServer] deviceUid null.");
            OauthResult oauthResult = new OauthResult();
            oauthResult.setStatusCode(1005);
            oauthResult.setStatusMsg("deviceUid null");
            callback.onResult(oauthResult);
            return;
        }
        RequestHelper.queryAuthorizeCode(openId, token, deviceUid, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int code, Object content) {
                VHomeLog.logVerbose(TAG, "[requestFromIoTServer-onResponse] code:" + code);
                // Only a String payload produces a result; any other content leaves the callback
                // uncalled. The string is set as the code even when the status is not 200, and in
                // that case it is also the status message, so code 401 with "expired" gives code
                // "expired" and message "expired".
                if (content instanceof String) {
                    OauthResult oauthResult = new OauthResult();
                    oauthResult.setStatusCode(code);
                    String result = (String)content;
                    oauthResult.setCode(result);
                    if (code != 200) {
                        oauthResult.setStatusMsg(result);
                    }
                    callback.onResult(oauthResult);
                }
            }
        });
    }

    @Override
    protected boolean isShareDeviceMode(String pkgName) {
        // Mode 0 is Context.MODE_PRIVATE. The check is a substring match, so any saved path
        // containing shared=true counts, and pkgName is used only in the log.
        SharedPreferences pref = AppContextHolder.application.getSharedPreferences("iot_share", 0);
        String path = pref.getString("path", "");
        boolean isShared = !TextUtils.isEmpty(path) && path.contains("shared=true");
        VHomeLog.logVerbose(TAG, "[isShareDeviceMode] " + pkgName + ", path:" + path + ", isShared:" + isShared);
        return isShared;
    }

    @Override
    protected void handlerReport(String pkgName, String eventName, String behavior, int errCode, String errMsg) {
        Map<String, String> map = new HashMap<>();
        // Only the auth_fail behavior adds the c (error code) and m (message) keys; other
        // behaviors send "{}". This Gson writes nulls, so a null errMsg still appears as "m":null.
        if (TextUtils.equals("auth_fail", behavior)) {
            map.put("c", Integer.toString(errCode));
            map.put("m", errMsg);
        }
        String desc = GsonProvider.getSerializeNullsGson().toJson(map);
        // Share mode is sent as "1" or "0", and the time as current epoch milliseconds in text.
        DataReportHelper.reportUserAuth(pkgName, eventName, isShareDeviceMode(pkgName) ? "1" : "0", behavior, Long.toString(System.currentTimeMillis()), desc);
    }

}
