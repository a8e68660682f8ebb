/*
 * Implements IotAccount for plugins when PluginToolProvider is in debug mode. authorize has two
 * paths. For the vOpenID api on a test device, it answers at once with the signed-in openID and
 * token as JSON. Otherwise it fetches an appId and appKey for the rpk package from a network
 * endpoint, then runs a silent OAuth request with that appId and passes the auth code or an error
 * to callbackData through CallbackAdapter. getIotOpenId and getIotToken read the cached account
 * values.
 */
package com.vivo.vhome.iot;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.evmerel.account.oauth.Oauth;
import com.evmerel.account.oauth.OauthCallback;
import com.evmerel.account.oauth.OauthResult;
import com.vivo.hybrid.common.loader.DataLoader;
import com.vivo.hybrid.common.loader.DataParser;
import com.vivo.hybrid.common.loader.LoadResult;
import com.vivo.hybrid.common.loader.NetDataLoader;
import com.vivo.iot.common.config.GlobalConfig;
import com.vivo.iot.plugin.sdk.internal.IotAccount;
import com.vivo.iot.plugin.sdk.internal.adapter.CallbackAdapter;
import com.vivo.vhome.R;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OauthIotAccount implements IotAccount {

    /**
     * Holds the most recent Oauth built by requestAuthCode; each call overwrites it.
     */
    private Oauth oauth;

    @Override
    public String authorize(String apiName, String url, Activity activity, Object callbackData) {
        String result = null;
        // The url argument is used as the rpk package name and is sent as rpkPkg when the app key
        // is requested.
        String rpk = url;
        VHomeLog.logDebug("PluginExtendTool", "authorize " + apiName + ", rpk = " + rpk);
        // The direct path needs all of these: apiName equals vOpenID, callbackData and the package
        // are non-null, and GlobalConfig.isTestDev() is true.
        if (!TextUtils.isEmpty(apiName) && TextUtils.equals("vOpenID", apiName) && callbackData != null
                && rpk != null && GlobalConfig.isTestDev()) {
            JSONObject object = new JSONObject();
            try {
                // Uses the non-cached account getters, unlike getIotOpenId and getIotToken below.
                object.put("openID", AccountManager2.getInstance().getOpenId());
                object.put("token", AccountManager2.getInstance().getAccessToken());
                CallbackAdapter.IOperationCallbackSuccess(callbackData, 0, object.toString());
            } catch (JSONException e) {
                // If building the JSON fails, the error text is added to the same object and sent
                // as an error with code -1. The object's text is returned in either case.
                e.printStackTrace();
                try {
                    object.put("error", e.toString());
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                CallbackAdapter.IOperationCallbackError(callbackData, -1, object.toString());
            }
            result = object.toString();
        } else {
            Message msg = new Message();
            requestAppKey(rpk, new AppKeyCallback() {
                @Override
                public void onAppKeyReceived(int code, String appId, String appKey) {
                    VHomeLog.logDebug("PluginExtendTool", "#onVivoIdRequested " + appId);
                    // requestAppKey passes null for both values on any failure, so a null in
                    // either one means no usable key.
                    if (appId == null || appKey == null) {
                        VHomeLog.logDebug("PluginExtendTool", "#onVivoIdRequested get null data code=" + code);
                        String errMsg;
                        // -2: network failure
                        if (code == -2 && activity != null) {
                            errMsg = activity.getString(R.string.network_error_tips);
                        } else {
                            errMsg = "#onVivoIdRequested get null data";
                        }
                        CallbackAdapter.IOperationCallbackError(callbackData, -1, errMsg);
                        return;
                    }
                    // The OAuth request needs an Activity. Without one passed in, it falls back to
                    // the application's current activity, and if that is also null, callbackData
                    // gets no reply.
                    if (activity != null) {
                        requestAuthCode(appId, activity, callbackData);
                    } else {
                        Activity currentActiy = VHomeApplication.getInstance().getCurrentActivity();
                        if (currentActiy != null) {
                            requestAuthCode(appId, currentActiy, callbackData);
                        }
                    }
                }
            });
            result = (String) msg.obj;
        }
        return result;
    }

    @Override
    public String getIotOpenId() {
        return AccountManager2.getInstance().getOpenIdCached();
    }

    @Override
    public String getIotToken() {
        return AccountManager2.getInstance().getAccessTokenCached();
    }

    /**
     * Sends rpkPkg to the key endpoint. The parser returns {appId, appKey} only when data.value
     * holds both as non-empty strings; otherwise it returns null.
     */
    private void requestAppKey(String rpkPkg, AppKeyCallback callback) {
        NetDataLoader<String[]> loader = new NetDataLoader<>(VHomeApplication.getInstance());
        Map<String, String> params = new HashMap<>();
        params.put("rpkPkg", rpkPkg);
        if (VHomeLog.debugBuild) {
            VHomeLog.logDebug("PluginExtendTool", "[requestVivoId] params = " + params);
        }
        loader.load("https://engine.example/interfaces/rpk/key", params,
                new DataParser<String[]>() {
                    @Override
                    public String[] parse(JSONObject data) throws JSONException {
                        String[] keys = null;
                        // getJSONObject throws JSONException when value is absent or not an
                        // object, so that case leaves parse by exception rather than by returning
                        // null.
                        JSONObject value = data.getJSONObject("value");
                        if (value != null) {
                            String appId = value.optString("appId");
                            String appKey = value.optString("appKey");
                            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
                                keys = new String[]{appId, appKey};
                            }
                        }
                        return keys;
                    }
                }, new DataLoader.DataLoadedCallback<String[]>() {
                    @Override
                    public void onSuccess(LoadResult<String[]> loadResult) {
                        if (VHomeLog.debugBuild) {
                            VHomeLog.logDebug("PluginExtendTool", "[requestVivoId] loadResult = " + loadResult);
                        }
                        // A successful load still reports nulls, with the loader's result code,
                        // when the parsed array is missing, for example when the response's appKey
                        // is empty.
                        if (callback != null) {
                            if (loadResult != null) {
                                String[] data = loadResult.getData();
                                if (data != null && data.length == 2) {
                                    callback.onAppKeyReceived(loadResult.getResultCode(), data[0], data[1]);
                                    return;
                                }
                            }
                            callback.onAppKeyReceived(loadResult != null ? loadResult.getResultCode()
                                    : -1, null, null);
                        }
                    }

                    @Override
                    public void onFailure(LoadResult<String[]> loadResult) {
                        if (callback != null) {
                            // A failure reports the loader's code, or -1 when there is no result,
                            // with both values null.
                            callback.onAppKeyReceived(loadResult != null ? loadResult.getResultCode()
                                    : -1, null, null);
                        }
                    }
                });
    }

    /**
     * appId and appKey arrive either both set or both null, and the callback is called at most
     * once per load.
     */
    public interface AppKeyCallback {
        void onAppKeyReceived(int code, String appId, String appKey);
    }

    /**
     * Builds a silent OAuth request for the app id with scope "user_baseinfo". Each call replaces
     * the stored instance; a non-200 status unregisters only this call's own instance.
     */
    private void requestAuthCode(String appId, Activity activity, Object callbackData) {
        final Oauth currentOauth = new Oauth.Builder(activity).setAppID(appId)
                .setRedirectUrl("https://passport.example")
                .setScope("").setSilentAuth(true).build();
        oauth = currentOauth;
        currentOauth.requestCode(new OauthCallback() {
            @Override
            public void onStartLoading() {
                VHomeLog.logDebug("PluginExtendTool", "start loading");
            }

            @Override
            public void onResult(OauthResult result) {
                // A null result, an empty code or a non-200 status each end in an error with -1
                // for callbackData. Only a non-empty code with status 200 succeeds, and the code
                // is the payload.
                if (result == null) {
                    VHomeLog.logInfo("PluginExtendTool", "[onResult] result null");
                    CallbackAdapter.IOperationCallbackError(callbackData, -1, "OauthResult null");
                } else {
                    String authCode = result.getCode();
                    if (TextUtils.isEmpty(authCode)) {
                        VHomeLog.logDebug("PluginExtendTool", "授权码获取失败！\n\n " + result.toString());
                        CallbackAdapter.IOperationCallbackError(callbackData, -1, result.toString());
                    } else {
                        VHomeLog.logDebug("PluginExtendTool",
                                "#result.getCode()=" + authCode.substring(0, authCode.length() / 2));
                        if (result.getStatusCode() == 200) {
                            VHomeLog.logDebug("PluginExtendTool", "授:" + "\n");
                            CallbackAdapter.IOperationCallbackSuccess(callbackData, 0, authCode);
                        } else {
                            VHomeLog.logDebug("PluginExtendTool", "授获取失败！\n\n " + result.toString());
                            CallbackAdapter.IOperationCallbackError(callbackData, -1, result.toString());
                            if (null != currentOauth) {
                                currentOauth.unRegisterOauthCallback();
                            }
                        }
                    }

                }
            }

            @Override
            public void onEndLoading() {
                VHomeLog.logDebug("PluginExtendTool", "end loading");
            }
        }, "user_baseinfo");
    }
}
