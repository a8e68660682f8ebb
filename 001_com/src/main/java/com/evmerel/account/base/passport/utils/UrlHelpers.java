package com.evmerel.account.base.passport.utils;

import android.os.Build;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 帐号网页的公共参数与 URL 拼接
 */
public class UrlHelpers {

    public static void appendCommonParams(HashMap<String, String> params) {
        params.put("model", Build.MODEL);
        params.put("androidVer", Build.VERSION.RELEASE);
        params.put("imei", PassportUtils.getImei());
        params.put("locale", PassportUtils.getLanguage());
        params.put("countryCode", CountryConfigManager.getRegionCode());
        params.put("apkVerCode", PassportUtils.getAccountVersionName());
    }

    public static HashMap<String, String> getEncodedParams(HashMap<String, String> params) {
        HashMap<String, String> encoded = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            encoded.put(entry.getKey(), encode(entry.getValue()));
        }
        return encoded;
    }

    public static String addParamsAndEncoded(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(separator).append(entry.getKey()).append('=').append(encode(entry.getValue()));
            separator = '&';
        }
        return sb.toString();
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
