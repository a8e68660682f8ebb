package com.vivo.upgrade.library.request;

import android.content.Context;

import com.vivo.upgrade.library.network.UrlBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The form body of an upgrade request: the app's common fields, then the request's own.
 */
public class RequestParams2 {
    private final Context context;
    private final String appId;

    public RequestParams2(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    /** The installed apk of the app, or null. */
    public String getApkPath() {
        return context.getApplicationInfo() == null ? null : context.getApplicationInfo().sourceDir;
    }

    /** The app's package, version, model, platform and host ids, and its app id. */
    public Map addCommonParams(Map map) {
        Map params = new UrlBuilder(context, getPackageName()).addCommonParams(map);
        params.put("appId", appId);
        return params;
    }

    /** The fields as sent: a value never set is sent empty. */
    public Map finalizeParams(Map map) {
        for (Object entry : map.entrySet()) {
            if (((Map.Entry) entry).getValue() == null) {
                ((Map.Entry) entry).setValue("");
            }
        }
        return map;
    }

    /**
     * key=value pairs joined by '&', values URL-encoded in UTF-8; a null value is sent empty.
     */
    public static String encode(Map params) {
        StringBuilder sb = new StringBuilder();
        for (Object o : params.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            if (sb.length() > 0) {
                sb.append('&');
            }
            Object value = entry.getValue();
            try {
                sb.append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }
}
