/*
 * Holds the state shared by the authorization flows: the config, a weak reference to the starting
 * activity, the application context taken from it, the chosen response type and the result
 * callback. Subclasses start and cancel a flow. Errors reach the callback through a Handler on the
 * main looper, so they arrive on the UI thread whichever thread reports them. buildAuthUrl turns
 * the config into an authorize URL for the web page flow.
 */
package app.auth.oauth;

import account.util.DeviceInfo2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evmerel.account.oauth.Oauth;
import com.evmerel.account.oauth.OauthCallback;
import com.vivo.md5.Wave;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class AbsOauth {
    public Oauth.OauthConfig config;
    /**
     * Weak, so a flow kept alive by pending callbacks does not hold on to the activity; users of
     * it check get() for null first.
     */
    public WeakReference<Activity> activityRef;
    public String responseType;
    public Handler handler;
    /**
     * Set only when the activity was still alive at construction; otherwise it stays null.
     */
    public Context appContext;
    public OauthCallback callback;

    public AbsOauth(Oauth.OauthConfig oauthConfig) {
        config = oauthConfig;
        activityRef = config.mActivity;
        if (activityRef != null && activityRef.get() != null) {
            appContext = activityRef.get().getApplicationContext();
        }
        handler = new Handler(Looper.getMainLooper());
    }

    public abstract void startAuthorize(String type, String scope);

    public abstract void cancel();

    /**
     * Posts instead of calling, so the callback runs later on the main thread; errorCode becomes
     * the result's status code.
     */
    public void postError(String message, int errorCode) {
        handler.post(new ResultRunnable(this, errorCode, message));
    }

    public String buildAuthUrl(Oauth.OauthConfig oauthConfig) {
        final String baseUrl = "https://passport.vivo.com.cn/oauth/v2/authorize";
        // A HashMap, so the parameters come out in no fixed order; entries whose value is null or
        // empty are dropped in the loop below.
        Map<String, String> params = new HashMap<>();
        params.put("client_id", oauthConfig.mAppID);
        params.put("redirect_uri", oauthConfig.mRedirectUrl);
        params.put("response_type", responseType + "");
        params.put("scope", oauthConfig.mScope);
        params.put("oauth_page_type", String.valueOf(oauthConfig.mOauthPageType));
        params.put("slient_authorized", oauthConfig.mSilentAuth ? "1" : "0");
        params.put("locale", appContext.getResources().getConfiguration().locale.toString());
        params.put("platform", "android");
        params.put("model", DeviceInfo2.getModel());
        StringBuilder paramBuilder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                final String key = URLEncoder.encode(entry.getKey(), "UTF-8");
                final String value = entry.getValue();
                if (!TextUtils.isEmpty(value)) {
                    paramBuilder.append("&").append(key).append("=").append(URLEncoder.encode(value, "UTF-8"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String realUrl = baseUrl;
        String params2 = paramBuilder.toString();
        // The first "&" becomes "?": "&a=1&b=2" turns into base?a=1&b=2.
        if (!params2.equals("")) {
            realUrl += params2.replaceFirst("&", "?");
        }
        // The s parameter is computed by Wave.getM2 from the URL as built so far, so it has to be
        // appended last.
        String s = "&s=" + Wave.getM2(appContext, realUrl);
        return realUrl + s;
    }

}
