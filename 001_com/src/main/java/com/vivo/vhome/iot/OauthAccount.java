/*
 * Authorizes a plugin's account through an OAuth flow. authorize first asks the server for the
 * appId and appKey tied to the package. It then requests an authorization code and reports it to
 * the opaque callback through CallbackAdapter. After a successful code, the flow goes on in the
 * background to fetch an access token and then user info; their results are only logged. Each flow
 * builds its own Oauth client and unregisters it when the flow ends. In test builds, a "vOpenID"
 * request skips all of this and returns the cached open id and token.
 */
package com.vivo.vhome.iot;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.evmerel.account.oauth.Oauth;
import com.evmerel.account.oauth.OauthCallback;
import com.evmerel.account.oauth.OauthResult;
import com.evmerel.account.oauth.UserInfoCallback;
import com.evmerel.account.oauth.UserInfoResult;
import com.vivo.hybrid.common.loader.DataLoader;
import com.vivo.hybrid.common.loader.DataParser;
import com.vivo.hybrid.common.loader.LoadResult;
import com.vivo.hybrid.common.loader.NetDataLoader;
import com.vivo.iot.common.config.GlobalConfig;
import com.vivo.iot.plugin.sdk.internal.IotAccount;
import com.vivo.iot.plugin.sdk.internal.adapter.CallbackAdapter;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.component.account.AccountFacade;
import com.vivo.vhome.server.ApiUrls;
import com.vivo.vhome.utils.VHomeLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import static com.vivo.vhome.iot.IotPluginFactory.TAG;

public class OauthAccount implements IotAccount {
    private static final String KEY_OPEN_ID = "openID";
    private static final String KEY_TOKEN = "token";

    /**
     * Receives either both values, or null for both when the lookup fails or the data is
     * incomplete.
     */
    public interface AppKeyCallback {
        void onAppKeyResult(String appId, String appKey);
    }

    @Override
    public String authorize(final String name, String rpkPkg, final Activity activity,final Object callback) {
        VHomeLog.logDebug(TAG, "authorize " + name + ", rpk = " + rpkPkg);
        // The shortcut applies only when name is exactly "vOpenID", callback and rpkPkg are
        // non-null, and the build is a test build. Any other request falls through to the network
        // flow.
        if (!TextUtils.isEmpty(name) && TextUtils.equals("vOpenID",name) && callback != null && rpkPkg != null) {
            if (GlobalConfig.isTestDev()) {
                JSONObject object = new JSONObject();
                try {
                    object.put(KEY_OPEN_ID, AccountFacade.getInstance().getOpenId());
                    object.put(KEY_TOKEN, AccountFacade.getInstance().getAccessToken());
                    CallbackAdapter.IOperationCallbackSuccess(callback, 0, object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If building the JSON fails, an "error" entry is added and the callback gets
                    // -1. The same object is still returned, since the return below runs on both
                    // paths.
                    try {
                        object.put("error", e.toString());
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                    CallbackAdapter.IOperationCallbackError(callback, -1, object.toString());
                }
                return object.toString();
            }
        }
        // The outcome of this path reaches the caller asynchronously through callback; the return
        // value only mirrors message.obj.
        final Message message = new Message();
        requestAppKey(rpkPkg, new AppKeyCallback() {
            @Override
            public void onAppKeyResult(String appId, String appKey) {
                VHomeLog.logDebug(TAG, "#onVivoIdRequested "+ appId);
                // A null pair means the key request failed or its response lacked data. The plugin
                // gets -1 and no OAuth request is started.
                if (appId == null || appKey == null){
                    VHomeLog.logDebug(TAG, "#onVivoIdRequested get null data ");
                    CallbackAdapter.IOperationCallbackError(callback, -1, "#onVivoIdRequested get null data");
                    return;
                }
                // With no activity passed in, the application's current activity hosts the OAuth
                // client.
                if (activity != null) {
                    startOauth(name, appId, activity, callback);
                } else {
                    final Activity currentActivity = VHomeApplication.getInstance().getCurrentActivity();
                    startOauth(name,appId, currentActivity, callback);
                }
            }
        });
        if (message.obj == null){
            return null;
        } else {
            return (String)message.obj;
        }
    }

    /**
     * 从服务器获取 appId 和 appKey
     */
    public void requestAppKey(String rpkPkg, final AppKeyCallback callback) {
        NetDataLoader loader = new NetDataLoader<String[]>(VHomeApplication.getInstance());
        Map<String,String> params = new HashMap<>();
        params.put("rpkPkg",rpkPkg);
        // The loader posts rpkPkg and turns the JSON response into a String[] pair through the
        // parser below.
        loader.load(ApiUrls.standIn("https://appengine.example/interfaces/rpk/key"), params, new DataParser<String[]>() {
            @Override
            public String[] parse(JSONObject jsonObject) throws JSONException {
                return parseAppKey(jsonObject);
            }

            public String[] parseAppKey(JSONObject jsonObject) throws JSONException {
                // getJSONObject throws JSONException when "value" is absent. Otherwise a pair
                // comes back only when both appId and appKey are non-empty, and null in every
                // other case.
                JSONObject value = jsonObject.getJSONObject("value");
                if (value != null) {
                    String appId = value.optString("appId");
                    String appKey = value.optString("appKey");
                    if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
                        return new String[]{appId, appKey};
                    }
                }
                return null;
            }
        }, new DataLoader.DataLoadedCallback<String[]>() {
            @Override
            public void onSuccess(LoadResult<String[]> loadResult) {
                if (callback != null) {
                    if (loadResult != null) {
                        String[] appKeys = loadResult.getData();
                        // For example, {"value":{"appId":"a","appKey":"k"}} parses to ["a","k"],
                        // and the callback then gets onAppKeyResult("a","k").
                        if (appKeys != null && appKeys.length == 2) {
                            callback.onAppKeyResult(appKeys[0], appKeys[1]);
                            return;
                        }
                    }
                    // Every other outcome, whether a null result, null data or a wrong length,
                    // collapses to (null, null), which authorize treats as an error.
                    callback.onAppKeyResult(null, null);
                }
            }

            @Override
            public void onFailure(LoadResult<String[]> loadResult) {
                if (callback != null) {
                    callback.onAppKeyResult(null, null);
                }
            }
        });
    }

    /**
     * Builds a silent-auth client with an empty scope for the given appId. It then requests a code
     * whose result goes to the plugin callback.
     */
    private void startOauth(final String name, final String appId, final Activity currentActivity,final Object callback) {
        //创建Oauth实例
        // Each call has its own client, so one request's ending never unregisters another's.
        final Oauth oauthClient = new Oauth.Builder(currentActivity)
                .setAppID(appId)
                .setRedirectUrl("https://passport.example")
                .setScope("")
                .setSilentAuth(true)
                .build();

        oauthClient.requestCode(new OauthCallback() {
            @Override
            public void onStartLoading() {
                VHomeLog.logDebug(TAG, "start loading");
            }

            @Override
            public void onResult(OauthResult oauthResult) {
                String code = oauthResult.getCode();
                // With an empty code, the flow ends here: the plugin gets -1 and the client is
                // unregistered.
                if (TextUtils.isEmpty(code)) {
                    VHomeLog.logDebug(TAG, "授权码获取失败！\n\n " + oauthResult.toString());
                    CallbackAdapter.IOperationCallbackError(callback, -1, oauthResult.toString());
                    if (oauthClient != null) {
                        oauthClient.unRegisterOauthCallback();
                    }
                    return;
                }
                try {
                    // Only the first half of the code is logged. For a 10-character code,
                    // substring(0, 5) prints 5 characters. The code is non-empty here, and the
                    // catch discards any failure from logging.
                    VHomeLog.logDebug(TAG, "#result.getCode()=" + code.substring(0, code.length()/2));
                } catch (Exception e) {
                }
                // The plugin receives the code with status 0 before the token step starts. Later
                // token or user-info results therefore never reach the plugin.
                if (oauthResult.getStatusCode() == Oauth.STATUS.STATUS_SUCCESS) {
                    VHomeLog.logDebug(TAG, "授:\n");
                    CallbackAdapter.IOperationCallbackSuccess(callback, 0, code);
                    // The token and user-info calls reuse this request's client.
                    requestAccessToken(oauthClient);
                } else {
                    VHomeLog.logDebug(TAG, "授获取失败！\n\n " + oauthResult.toString());
                    CallbackAdapter.IOperationCallbackError(callback, -1, oauthResult.toString());
                    // The callback is unregistered on every path that ends the flow: here, on an
                    // empty code, after user info, and on a token failure.
                    if (oauthClient != null) {
                        oauthClient.unRegisterOauthCallback();
                    }
                }
            }

            @Override
            public void onEndLoading() {
                VHomeLog.logDebug(TAG, "end loading");
            }
        }, "");
    }

    /**
     * Trades the code held by the client for an access token, then asks for user info. Both
     * results are only logged. The client is unregistered once user info arrives, or right away if
     * the token request does not succeed.
     */
    private void requestAccessToken(final Oauth oauthClient) {
        oauthClient.requestAccesstoken(new OauthCallback() {
            @Override
            public void onStartLoading() {

            }

            @Override
            public void onResult(OauthResult oauthResult) {
                VHomeLog.logVerbose(TAG, "#requestAccesstoken.getCode()=" + oauthResult.getStatusCode());
                if (oauthResult.getStatusCode() == Oauth.STATUS.STATUS_SUCCESS) {
                    oauthClient.requestUserInfo(oauthResult.getAccesstoken(), new UserInfoCallback() {
                        @Override
                        public void onUseInfoResult(UserInfoResult userInfoResult) {
                            VHomeLog.logVerbose(TAG, "#onUseInfoResult data= " + userInfoResult);
                            if (oauthClient != null) {
                                oauthClient.unRegisterOauthCallback();
                            }
                        }
                    });
                } else {
                    if (oauthClient != null) {
                        oauthClient.unRegisterOauthCallback();
                    }
                }
            }

            @Override
            public void onEndLoading() {

            }
        });
    }

    @Override
    public String getIotOpenId() {
        // Both getters read the current values from AccountFacade on each call, not values
        // captured during authorize.
        return AccountFacade.getInstance().getOpenId();
    }

    @Override
    public String getIotToken() {
        return AccountFacade.getInstance().getAccessToken();
    }
}
