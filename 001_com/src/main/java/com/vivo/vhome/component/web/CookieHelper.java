/*
 * Collects device, app and account values into a map keyed by cookie names. When a URL is given,
 * it also writes each entry as a cookie for that URL through the WebView CookieManager.
 * buildCookies starts from the fresh map of buildBaseParams and adds a login status flag. It adds
 * the URL-encoded nickname, open id and token only while an account is logged in. urlEncode is the
 * shared encoder for these values, falling back to the raw value if UTF-8 is unsupported.
 */
package com.vivo.vhome.component.web;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.vivo.vhome.component.account.AccountFacade;
import com.vivo.vhome.utils.DeviceIdUtils;
import com.vivo.vhome.utils.DeviceInfoUtils;
import com.vivo.vhome.utils.ScreenUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CookieHelper {
    public static final String TAG = "CookieHelper";

    public static final String KEY_AV = "vvc_av";
    public static final String KEY_AN = "vvc_an";

    public static final String KEY_APP_VERSION = "vvc_app_version";
    public static final String KEY_PACKAGE_NAME = "vvc_pn";
    public static final String KEY_MODEL = "vvc_model";
    public static final String KEY_PRO_MODEL = "vvc_promodel";
    public static final String KEY_IMEI = "vvc_imei";
    public static final String KEY_APP_VERSION_NAME = "vvc_app_vername";
    public static final String KEY_APP_VERSION_CODE = "vvc_app_vercode";

    public static final String KEY_WIDTH = "vvc_width";
    public static final String KEY_HEIGHT = "vvc_height";
    public static final String KEY_ELAPSED_TIME = "vvc_elapsedtime";
    public static final String KEY_UNIQUE_ID = "vvc_u";

    public static final String KEY_SIGN = "vvc_s";
    public static final String KEY_HAS = "vvc_has";
    public static final String KEY_Q = "vvc_q";

    public static final String KEY_OPEN_ID = "vvc_openid";
    public static final String KEY_TOKEN = "vvc_r";
    public static final String KEY_STATUS = "vvc_status";
    public static final String KEY_P = "vvc_p";
    private static final String VALUE_TRUE = "1";
    private static final String VALUE_FALSE = "0";

    /**
     * Returns the same map it writes as cookies, so callers get the values even when url is null
     * or empty and no cookie is set. A logged-out user gets vvc_status 0 and none of vvc_p,
     * vvc_openid or vvc_r.
     */
    public static HashMap buildCookies(Context context, String url) {
        boolean bLogin = AccountFacade.getInstance().isLoggedIn();
        String openId = AccountFacade.getInstance().getOpenId();
        String token = AccountFacade.getInstance().getAccessToken();
        String nickName = AccountFacade.getInstance().getNickname();
        HashMap<String, String> postParams = buildBaseParams();
        postParams.put(KEY_STATUS, (bLogin ? VALUE_TRUE: VALUE_FALSE));
        if(bLogin) {
            postParams.put(KEY_P, urlEncode(nickName));
            postParams.put(KEY_OPEN_ID, urlEncode(openId));
            postParams.put(KEY_TOKEN, urlEncode(token));
        }
        // Each entry is a separate setCookie call carrying path=/, so it applies to every path on
        // the URL's host; values go in exactly as the map holds them.
        if(!TextUtils.isEmpty(url)) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            for(Map.Entry<String, String> item : postParams.entrySet()) {
                cookieManager.setCookie(url, item.getKey() + "="+ item.getValue() + ";path=/;");
            }
            // createInstance has to run before CookieSyncManager.getInstance, which would
            // otherwise throw; sync then flushes the cookies just set.
            CookieSyncManager.createInstance(context);
            CookieSyncManager.getInstance().sync();
        }

        return postParams;
    }

    /**
     * Builds a new map on every call, so vvc_elapsedtime is the milliseconds since boot at that
     * moment. The model is stored under two keys with the same encoded value, while the IMEI and
     * the id from getEmmcId are stored without URL encoding.
     */
    private static HashMap<String, String> buildBaseParams() {
        HashMap<String, String> postParams = new HashMap();
        postParams.put(KEY_MODEL, urlEncode(DeviceInfoUtils.getModel()));
        postParams.put(KEY_PRO_MODEL, urlEncode(DeviceInfoUtils.getModel()));
        postParams.put(KEY_IMEI, DeviceIdUtils.getImei());
        postParams.put(KEY_APP_VERSION_NAME, "2.4.0.0");
        postParams.put(KEY_APP_VERSION, "2.4.0.0");
        postParams.put(KEY_APP_VERSION_CODE, String.valueOf(24000));

        postParams.put(KEY_WIDTH, String.valueOf(ScreenUtils.getScreenWidth()));
        postParams.put(KEY_HEIGHT, String.valueOf(ScreenUtils.getScreenHeight()));
        postParams.put(KEY_ELAPSED_TIME, String.valueOf(SystemClock.elapsedRealtime()));
        postParams.put(KEY_AV, String.valueOf(Build.VERSION.SDK_INT));
        postParams.put(KEY_PACKAGE_NAME, "com.vivo.vhome");

        String emmcId = DeviceIdUtils.getEmmcId();
        postParams.put(KEY_UNIQUE_ID, emmcId);

        return postParams;
    }

    /**
     * Copies six of the cookie values into a new map and hands it to WaveHelper.signCookies, which
     * decodes them before signing. Keys absent from postParams, such as the account keys for a
     * logged-out user, arrive as null and are signed as empty strings.
     */
    private static String signParams(Context context, HashMap<String, String> postParams) {
        HashMap<String, String> cookiesMap = new HashMap<>();
        cookiesMap.put(KEY_MODEL, postParams.get(KEY_MODEL));
        cookiesMap.put(KEY_UNIQUE_ID, postParams.get(KEY_UNIQUE_ID));
        cookiesMap.put(KEY_IMEI, postParams.get(KEY_IMEI));
        cookiesMap.put(KEY_OPEN_ID, postParams.get(KEY_OPEN_ID));
        cookiesMap.put(KEY_TOKEN, postParams.get(KEY_TOKEN));
        cookiesMap.put(KEY_ELAPSED_TIME, postParams.get(KEY_ELAPSED_TIME));

        return WaveHelper.signCookies(context, cookiesMap);
    }

    /**
     * URLEncoder uses form encoding, so a space becomes + rather than %20; for example "a b"
     * becomes "a+b".
     */
    private static String urlEncode(final String value) {
        String encodeValue;
        try {
            encodeValue = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodeValue = value;
            VHomeLog.logInfo(TAG, "[encodeUTF] ex:" + e.getMessage());
        }
        return encodeValue;
    }
}
