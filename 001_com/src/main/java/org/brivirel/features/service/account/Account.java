/*
 * Exposes an account feature to apps with three actions: one returns the provider synchronously,
 * and two obtain an OAuth authorization or a user profile asynchronously. invokeInner records the
 * action and package, initialises the account manager and dispatches. authorize and getProfile
 * check their JSON parameters, return SUCCESS at once and deliver the real outcome later through
 * the request's callback. Both first resolve an app ID through the hybrid SDK on the main thread,
 * build an Oauth client with it, and turn the result into a JSON response via buildResponse or
 * buildUserInfoResponse. Start, success and failure events go to handlerReport, an empty hook that
 * subclasses may override, like isShareDeviceMode and requestFromIoTServer.
 */
package org.brivirel.features.service.account;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.oauth.Oauth;
import com.evmerel.account.oauth.OauthCallback;
import com.evmerel.account.oauth.OauthResult;
import com.evmerel.account.oauth.UserInfoCallback;
import com.evmerel.account.oauth.UserInfoResult;
import com.vivo.hybrid.common.FeatureProvider;
import com.vivo.hybrid.common.utils.LogUtils;
import com.vivo.hybrid.sdk.Hybrid;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotation and invokeInner's dispatch share the constants below, so the two stay in step;
 * getProvider answers directly, while the two ASYNC actions also answer later through
 * request.getCallback().
 */
@FeatureExtensionAnnotation(
        name = Account.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Account.ACTION_GET_PROVIDER, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = Account.ACTION_AUTHORIZE, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Account.ACTION_GET_PROFILE, mode = Extension.Mode.ASYNC)
        })
public class Account extends FeatureExtension {
    protected static final String FEATURE_NAME = "service.account";
    protected static final String ACTION_GET_PROVIDER = "getProvider";
    protected static final String ACTION_AUTHORIZE = "authorize";
    protected static final String ACTION_GET_PROFILE = "getProfile";

    private static final String TAG = "Account";
    // These are the only accepted values of the "type" parameter; invokeAuth rejects anything
    // else, including an absent type, with code 200.
    private static final String AUTH_ACTION_CODE = "code";
    private static final String AUTH_ACTION_TOKEN = "token";
    // The only scope value the caller can ask for: invokeAuth turns it into "user_baseinfo
    // phone_num", and buildResponse turns a returned "user_baseinfo" back into it.
    private static final String SCOPE_USER_INFO = "scope.baseProfile";

    // These key names are shared by the incoming parameter JSON and the outgoing response JSON.
    private static final String KEY_AUTH_REDIRECT_URI = "redirectUri";
    private static final String KEY_AUTH_SCOPE = "scope";
    private static final String KEY_AUTH_STATE = "state";
    private static final String KEY_AUTH_TYPE = "type";
    private static final String KEY_AUTH_CODE = "code";
    private static final String KEY_AUTH_ACCESS_TOKEN = "accessToken";
    private static final String KEY_AUTH_TOKEN_TYPE = "tokenType";
    private static final String KEY_AUTH_EXPIRESIN = "expiresIn";
    private static final String KEY_GET_PROFILE_OPENID = "openid";
    private static final String KEY_GET_PROFILE_ID = "id";
    private static final String KEY_GET_PROFILE_UNIONID = "unionid";
    private static final String KEY_GET_PROFILE_NICKNAME = "nickname";
    private static final String KEY_GET_PROFILE_AVATAR = "avatar";
    private static final String KEY_GET_PROFILE_TOKEN = "token";
    private static final String KEY_APPID = "appid";

    // It is created on the first getAppId call, bound to the main looper, and reused after that.
    private Handler mHandler;
    private String mRpk, mAction;

    @Override
    protected Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        // The report helpers read mAction and mRpk, so each of their reports carries the values of
        // the most recent invokeInner call; later async reports take them from their own request.
        mAction = action;
        mRpk = request.getApplicationContext().getPackage();

        // The manager is initialised on every call, for every action including getProvider, before
        // any dispatch happens.
        BBKAccountManager accountManager = BBKAccountManager.getInstance();
        accountManager.init(request.getApplicationContext().getContext());

        if (ACTION_AUTHORIZE.equals(action)) {
            return invokeAuth(request);
        } else if (ACTION_GET_PROFILE.equals(action)) {
            return getProfile(request);
        } else if (ACTION_GET_PROVIDER.equals(action)) {
            return new Response(FeatureProvider.getProvider());
        }
        // An action name that matches none of the three falls through to a plain SUCCESS and does
        // no work.
        return Response.SUCCESS;
    }

    // getAppId calls callback only with a non-empty app ID. If the code is non-zero, the data
    // cannot be parsed, or the appId field is missing or empty, it reports auth_fail and answers
    // the request itself with code 200, so continuations never have to handle failure.
    private void getAppId(Request request, Action1<String> callback) {
        String rpk = request.getApplicationContext().getPackage();

        final com.vivo.hybrid.sdk.Request hRequest =
                new com.vivo.hybrid.sdk.Request("getAppId");
        hRequest.addParam("pkg", rpk);

        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        // Because the lookup is posted, getAppId returns before it starts, and the calling action
        // returns SUCCESS first.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Hybrid.execute(request.getNativeInterface().getActivity().getApplicationContext(),
                        hRequest, new Hybrid.Callback() {
                            @Override
                            public void callback(int code, String data) {
                                String appId = null;
                                // Example: code 0 with data {"appId":"a1"} yields "a1"; a missing
                                // appId field makes getString throw and leaves appId null, and
                                // {"appId":""} reaches the failure branch as well.
                                if (code == 0) {
                                    try {
                                        JSONObject object = new JSONObject(data);
                                        appId = object.getString("appId");
                                    } catch (JSONException e) {
                                        Log.e(TAG, "parsing error", e);
                                    }
                                }
                                if (TextUtils.isEmpty(appId)) {
                                    Log.e(TAG, "Get AppId Failed");
                                    handlerReport(request.getApplicationContext().getPackage(),
                                            request.getAction(), "auth_fail", 200,
                                            "Get AppId Failed");
                                    asyncInvoke(request, new Response(200, "Get AppId Failed!"));
                                } else {
                                    callback.call(appId);
                                }
                            }
                        });
            }
        });
    }

    private Response invokeAuth(Request request) {
        try {
            handlerReportStart();
            final JSONObject json = new JSONObject(request.getRawParams());
            String type = json.optString(KEY_AUTH_TYPE);
            String uri = json.optString(KEY_AUTH_REDIRECT_URI);
            // optString returns "" for an absent key, so both a missing and an empty redirectUri
            // fall back to the fixed default.
            uri = TextUtils.isEmpty(uri) ? "https://passport.vivo.com.cn" : uri;
            // Example: scope "scope.baseProfile" becomes "user_baseinfo phone_num"; any other
            // value, or none, becomes "".
            String scope = SCOPE_USER_INFO.equals(json.optString(KEY_AUTH_SCOPE))
                    ? "user_baseinfo phone_num" : "";
            // These copies exist because the anonymous classes below can capture only effectively
            // final locals, and uri is reassigned above.
            final String targetScope = scope;
            final String redirectUri = uri;
            final String state = json.optString(KEY_AUTH_STATE);
            // The type check comes after the start report, so an invalid type still logs
            // auth_start before it fails synchronously, without an app-ID lookup.
            if (!AUTH_ACTION_CODE.equals(type) && !AUTH_ACTION_TOKEN.equals(type)) {
                handlerReportFail(200, "invalid paramter type");
                return new Response(200, "invalid paramter type");
            }
            getAppId(request, new Action1<String>() {
                @Override
                public void call(String appId) {
                    String rpk = request.getApplicationContext().getPackage();
                    // isShareDeviceMode returns false by default, so the Oauth path is taken
                    // unless a subclass overrides it.
                    if (!isShareDeviceMode(rpk)) {
                        try {
                            Oauth oauth =
                                    new Oauth.Builder(request.getNativeInterface().getActivity())
                                            .setAppID(appId)
                                            .setRedirectUrl(redirectUri)
                                            .setScope(targetScope)
                                            .setSilentAuth(true)
                                            .build();
                            // "token" asks for an access token with the builder's scope, while
                            // "code" asks for a code and passes "user_baseinfo" whatever
                            // targetScope was.
                            if (AUTH_ACTION_TOKEN.equals(type)) {
                                oauth.requestAccesstoken(
                                        new DefaultOauthCallback(request, state));
                            } else {
                                oauth.requestCode(
                                        new DefaultOauthCallback(request, state),
                                        "user_baseinfo");
                            }
                        } catch (Exception e) {
                            // An exception here is logged and answered as a failure through the
                            // request callback.
                            LogUtils.e(TAG, "failed to auth account", e);
                            handlerReport(rpk, request.getAction(), "auth_fail", 200,
                                    "failed to auth account");
                            asyncInvoke(request, new Response(200, "failed to auth account"));
                        }
                    } else {
                        // Only a subclass's requestFromIoTServer can produce this result, and it
                        // goes straight to the request callback after buildResponse.
                        requestFromIoTServer(rpk, appId, new IoTOauthCallback() {
                            @Override
                            public void onResult(OauthResult result) {
                                if (result != null) {
                                    request.getCallback().callback(buildResponse(result, state,
                                            rpk, request.getAction()));
                                }
                            }
                        });
                    }
                }
            });

        } catch (JSONException e) {
            LogUtils.e(TAG, "failed to get account info", e);
            handlerReportFail(200, "parsing error!");
            return new Response(200, "parsing error!");
        }
        // SUCCESS here only means the parameters were accepted; the authorization result arrives
        // later through the callback.
        return Response.SUCCESS;
    }


    // Status 200 yields a JSON body with tokenType always "" and null strings as "". Status 12 is
    // reported and answered as 201 "user abort!". Any other status, e.g. 500, is reported with its
    // own code and message but answered as 200 "unknow error!".
    private Response buildResponse(OauthResult result, String state, String rpk, String action) {
        if (result.getStatusCode() == 200) {
            JSONObject json = new JSONObject();
            try {
                json.put(KEY_AUTH_STATE, nullToEmpty(state));
                json.put(KEY_AUTH_CODE, nullToEmpty(result.getCode()));
                json.put(KEY_AUTH_ACCESS_TOKEN, nullToEmpty(result.getAccesstoken()));
                json.put(KEY_AUTH_TOKEN_TYPE, "");
                json.put(KEY_AUTH_EXPIRESIN, result.getExpireIn());
                String scope = result.getScope();
                // A returned scope of exactly "user_baseinfo" maps to "scope.baseProfile", and any
                // other scope passes through nullToEmpty unchanged.
                json.put(KEY_AUTH_SCOPE, nullToEmpty(
                        "user_baseinfo".equals(result.getScope()) ? SCOPE_USER_INFO : scope
                ));
            } catch (JSONException e) {
                // ignore
            }
            handlerReport(rpk, action, "auth_success", 0, "");
            return new Response(Response.CODE_SUCCESS, json);
        } else {
            if (result.getStatusCode() == 12) {
                handlerReport(rpk, action, "auth_fail", 201, "user abort!");
                return new Response(201, "user abort!");
            } else {
                handlerReport(rpk, action, "auth_fail", result.getStatusCode(),
                        result.getStatusMsg());
                return new Response(200, "unknow error!");
            }
        }
    }

    // An openid that is empty or the literal "null" in any case fails with 200. Otherwise openid
    // fills both openid and id, and unionid is always "".
    private Response buildUserInfoResponse(UserInfoResult result, String rpk, String action) {
        if (TextUtils.isEmpty(result.getOpenid()) ||
                "null".equalsIgnoreCase(result.getOpenid())) {
            handlerReport(rpk, action, "auth_fail", 200, "get user info error!");
            return new Response(200, "get user info error!");
        } else {
            JSONObject json = new JSONObject();
            try {
                json.put(KEY_GET_PROFILE_OPENID, nullToEmpty(result.getOpenid()));
                json.put(KEY_GET_PROFILE_ID, nullToEmpty(result.getOpenid()));
                json.put(KEY_GET_PROFILE_UNIONID, "");
                json.put(KEY_GET_PROFILE_NICKNAME, nullToEmpty(result.getNickname()));
                json.put(KEY_GET_PROFILE_AVATAR, nullToEmpty(result.getAvatar()));
            } catch (JSONException e) {
                // ignore
            }
            handlerReport(rpk, action, "auth_success", 0, "");
            return new Response(Response.CODE_SUCCESS, json);
        }
    }

    // Example: null, "null" and "NULL" all give "", and "abc" stays "abc".
    private static String nullToEmpty(String data) {
        return data == null || "null".equalsIgnoreCase(data) ? "" : data;
    }

    private Response getProfile(final Request request) {
        try {
            handlerReportStart();
            JSONObject json = new JSONObject(request.getRawParams());
            final String token = json.optString(KEY_GET_PROFILE_TOKEN);
            // A missing or empty token fails synchronously with code 200, before any app-ID
            // lookup.
            if (TextUtils.isEmpty(token)) {
                handlerReportFail(200, "miss parameter accesstoken!");
                return new Response(200, "miss parameter accesstoken!");
            }
            getAppId(request, new Action1<String>() {
                @Override
                public void call(String appId) {
                    // This client gets only the app ID, with no redirect URI or scope, since it is
                    // used only for requestUserInfo.
                    Oauth oauth = new Oauth.Builder(request.getNativeInterface().getActivity())
                            .setAppID(appId)
                            .build();
                    oauth.requestUserInfo(token, new UserInfoCallback() {
                        @Override
                        public void onUseInfoResult(UserInfoResult result) {
                            asyncInvoke(request, buildUserInfoResponse(result,
                                    request.getApplicationContext().getPackage(),
                                    request.getAction()));
                        }
                    });
                }
            });
        } catch (JSONException e) {
            LogUtils.e(TAG, "failed to get profile info", e);
            handlerReportFail(200, "parsing error!");
            return new Response(200, "parsing error!");
        }
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    // This hook returns false unless a subclass overrides it, and it selects the
    // requestFromIoTServer path in invokeAuth.
    protected boolean isShareDeviceMode(String packageName) {
        return false;
    }

    // This empty hook never calls callback, so it has an effect only when a subclass overrides it
    // together with isShareDeviceMode.
    protected void requestFromIoTServer(String packageName, String appId,
            IoTOauthCallback callback) {
    }

    // Each asynchronous answer passes through here to the callback of the request it belongs to.
    private void asyncInvoke(Request request, Response response) {
        request.getCallback().callback(response);
    }

    // These three helpers take the package and action from mRpk and mAction, not from a request,
    // so they are called only during invokeInner.
    private void handlerReportStart() {
        handlerReport(mRpk, mAction, "auth_start", 0, "");
    }

    private void handlerReportSuccess() {
        handlerReport(mRpk, mAction, "auth_success", 0, "");
    }

    private void handlerReportFail(int code, String errorMsg) {
        handlerReport(mRpk, mAction, "auth_fail", code, errorMsg);
    }

    // Events passed to this hook are "auth_start", "auth_success" and "auth_fail", with errCode 0
    // and errInfo "" for the first two.
    protected void handlerReport(String pkg, String apiName, String event,
            int errCode, String errInfo) {
    }

    // It carries the shared-device path's result back to invokeAuth in the same form the Oauth
    // callback uses.
    public interface IoTOauthCallback {
        void onResult(OauthResult result);
    }

    // It keeps its own request and state, so the answer reaches the request that started the
    // authorization even if invokeInner has run again since then.
    private class DefaultOauthCallback implements OauthCallback {
        Request mRequest;
        String mState;

        public DefaultOauthCallback(Request request, String state) {
            mRequest = request;
            mState = state;
        }

        @Override
        public void onResult(OauthResult result) {
            Log.i(TAG, "call oauth callback! result:" + result);
            asyncInvoke(mRequest, buildResponse(result, mState,
                    mRequest.getApplicationContext().getPackage(), mRequest.getAction()));
        }

        /**
         * The loading notifications are ignored; only onResult answers the request.
         */
        @Override
        public void onStartLoading() {
        }

        @Override
        public void onEndLoading() {
        }
    }

    // getAppId hands the resolved app ID to the action's continuation through this one-argument
    // callback.
    private interface Action1<T> {
        void call(T data);
    }
}
