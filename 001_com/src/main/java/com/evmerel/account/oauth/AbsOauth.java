/*
 * Base for OAuth flows: it holds the caller's Activity weakly along with the config and callback,
 * and builds the signed authorization URL. setResponseType should be called before buildAuthUrl,
 * because the type is concatenated as-is and an unset one becomes the text "null". Errors are
 * posted to a main-looper Handler, so callbacks run on the UI thread. An error is dropped if
 * clearCallback has run by the time the post executes.
 */
package com.evmerel.account.oauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.g.ImeiReader;
import com.vivo.g.AccountDeviceInfo;
import com.vivo.g.AccountSdkLog;
import com.vivo.md5.Wave;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class AbsOauth {

    protected WeakReference<Activity> activityRef;
    protected Oauth.OauthConfig config;
    protected OauthCallback callback;
    protected String responseType;
    protected Context context;
    protected Handler handler;

    public AbsOauth(Oauth.OauthConfig config) {
        this.config = config;
        this.activityRef = config.mActivity;
        // context is set only while the Activity is still alive, and buildAuthUrl needs it to be
        // non-null.
        if (activityRef != null && activityRef.get() != null) {
            this.context = activityRef.get().getApplicationContext();
        }
        // The Handler is bound to the main looper whatever thread constructs the object.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }

    public void setCallback(OauthCallback callback) {
        this.callback = callback;
    }

    public void clearCallback() {
        this.callback = null;
    }

    protected void notifyError(final String msg, final int statusCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // This check runs on the main thread when the post executes, so a callback cleared
                // after posting receives nothing.
                if (callback != null) {
                    callback.onEndLoading();
                    OauthResult result = new OauthResult();
                    result.setStatusCode(statusCode);
                    result.setStatusMsg(msg);
                    callback.onResult(result);
                    AccountSdkLog.logInfo("AbsOauth", "onCallback---other error, code: \t " + statusCode + " msg: " + msg);
                }
            }
        });
    }

    /**
     * 根据使用者的参数构造授权URL
     */
    protected String buildAuthUrl(Oauth.OauthConfig config) {
        // HashMap iteration order is unspecified, so the order of parameters in the URL can vary,
        // and the s value is computed over whatever order results.
        Map<String, String> optionMap = new HashMap<>();
        optionMap.put("client_id", config.mAppID);
        optionMap.put("redirect_uri", config.mRedirectUrl);
        optionMap.put("response_type", "" + responseType);
        optionMap.put("scope", config.mScope);
        optionMap.put("oauth_page_type", String.valueOf(config.mOauthPageType));
        optionMap.put("slient_authorized", config.mSilentAuth ? "1" : "0");

        //格外增强的通用参数
        optionMap.put("locale", context.getResources().getConfiguration().locale.toString());
        optionMap.put("platform", "android");
        optionMap.put("model", AccountDeviceInfo.getModel());//机型
        optionMap.put("imei", ImeiReader.getImei(context));

        String url = "https://auth.example/oauth/2.0/authorize";
        String queryString = "";
        try {
            for (Map.Entry<String, String> entry : optionMap.entrySet()) {
                String key = URLEncoder.encode(entry.getKey(), "UTF-8");
                String value = entry.getValue();
                // Entries with a null or empty value are left out, while every key that is kept
                // gets URL-encoded.
                if (!TextUtils.isEmpty(value)) {
                    queryString += "&" + key + "=" + URLEncoder.encode(value, "UTF-8");
                }
            }
        } catch (Exception e) {
            // An encoding failure keeps whatever pairs had been appended before it.
            e.printStackTrace();
        }
        if (!queryString.equals("")) {
            // Only the first & becomes ?, so "&a=1&b=2" turns into "?a=1&b=2".
            url = "https://auth.example/oauth/2.0/authorize" + queryString.replaceFirst("&", "?");
        }
        //签名参数
        String signParam = "&s=" + Wave.getM2(context, url);
        return url + signParam;
    }
}
