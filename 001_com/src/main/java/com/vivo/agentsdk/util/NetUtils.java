/*
 * Builds URLs encoded with SecurityCipher for weather requests. The constructor runs SecurityInit
 * and logs the outcome, then creates the shared cipher from the application context. getInstance
 * returns one lazily created instance and retries initialization on every call while isInit is
 * false. getWeatherLocateUrl appends an optional location key and falls back to the plain URL if
 * encoding fails, while getCityOnline returns an empty string on empty input or on encoding
 * failure.
 */
package com.vivo.agentsdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.agentsdk.R;
import com.vivo.security.JVQException;
import com.vivo.security.SecurityCipher;
import com.vivo.security.SecurityInit;

public class NetUtils {

    private static final String TAG = "NetUtils";

    /**
     * Static, so every construction replaces the cipher used by all instances.
     */
    private static SecurityCipher mSecurityCipher;
    private Context mContext = null;

    private static NetUtils mInstance = null;
    /**
     * Set only by initSecurityCipher; it stays false if initialize throws.
     */
    private static boolean isInit = false;

    public NetUtils(Context context) {
        initSecurityCipher(context);
        if (!isInit) {
            // Both outcomes are logged at error level, so they appear even when debug logging is
            // off.
            Logit.e(TAG, "Security init error!");
        } else {
            Logit.e(TAG, "Security init success!");
        }

        mContext = context.getApplicationContext();
        mSecurityCipher = new SecurityCipher(mContext);
    }

    public static NetUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NetUtils(context);
        }
        // Keeps retrying initialization on later calls until it reports success.
        if (!isInit)
            initSecurityCipher(context);
        return mInstance;
    }

    private static void initSecurityCipher(Context context) {
        try {
            isInit = SecurityInit.initialize(context.getApplicationContext());
        } catch (JVQException e) {
            Logit.e(TAG, "errorCode =" + e.getErrorCode());
        }
    }

    /**
     * 获取加密后的定位天气请求地址
     */
    public String getWeatherLocateUrl(String locationKey) {
        String url = mContext.getString(R.string.weather_url);
        try {
            if (!TextUtils.isEmpty(locationKey)) {
                // The key is joined with '&', which adds it to the query string already present in
                // the resource URL.
                url = url + "&locationKey=" + locationKey;
            }
        } catch (Exception e) {
        }
        Logit.v(TAG, "dev getWeatherLocateUrl = " + url);
        String secuUrl = getSecurityUrl(url);
        Logit.v(TAG, "getWeatherLocateUrl SecurityUrl = " + secuUrl);
        return secuUrl;
    }

    private static final String CITY_SEARCH_URL = "http://weatherapi.example/v4/locations/search";

    public String getCityOnline(String cityStr) {
        if (TextUtils.isEmpty(cityStr)) {
            return "";
        }
        try {
            return mSecurityCipher.encodeUrl(CITY_SEARCH_URL + "?text=" + cityStr);
        } catch (JVQException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 对 URL 进行安全加密，失败时返回原地址
     */
    private String getSecurityUrl(String url) {
        String secuUrl = url;
        try {
            secuUrl = mSecurityCipher.encodeUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return secuUrl;
    }
}
