/*
 * Describes one network incident of an upload as a JSON string. create records the app ID, URL,
 * count, creation time and security cipher version. A with* call then sets the type and its
 * fields, and toString serializes the common fields plus only the fields of that type. Several
 * with* calls keep all their fields, but the last one decides the type and therefore what is
 * written.
 */
package com.vivo.analytics.selfdata;

import com.vivo.analytics.util.LogUtil;
import com.vivo.security.VivoSecurityCipher;

import org.json.JSONObject;

public final class HttpEvent {

    static final int CODE_UNKNOWN = -1;
    static final int TYPE_SIZE_CHANGE = 1;
    static final int TYPE_EXCEPTION = 2;
    static final int TYPE_RESPONSE_SIZE = 3;
    static final int TYPE_NET_ERROR = 4;
    static final int TYPE_NET_TIMEOUT = 5;
    static final int TYPE_HTTP_RESPONSE = 6;
    private static final String TAG = "HttpException";
    static final int MAX_EXCEPTION_LENGTH = 100;
    /**
     * Stays CODE_UNKNOWN until a with* call; in that case toJson writes only the common fields.
     */
    private int type = CODE_UNKNOWN;
    private String appId;
    private String url;
    private int count;

    private long responseSize = 0;
    private long beforeSize = 0;
    private long afterSize = 0;

    private int httpCode = 0;
    private String exceptionMessage;
    private int netType = -1;

    private long startTime = 0;
    private long useTime = 0;

    private String response;

    private long timestamp = 0;
    private String securitySdkVersion;

    private HttpEvent(String appId, String url, int count) {
        this.appId = appId;
        this.url = url;
        this.count = count;
        // The current field therefore records when the event was created, not when toJson runs.
        this.timestamp = System.currentTimeMillis();
        try {
            // Catching Throwable also covers Errors such as a missing class, so construction never
            // fails here; the version stays null, and put with a null value leaves securitySdk out
            // of the JSON.
            securitySdkVersion = VivoSecurityCipher.getVersion();
        } catch (Throwable e) {
            LogUtil.e(TAG, "VivoSecurityCipher getVersion: " + e);
        }
    }

    public static HttpEvent create(String appId, String url, int count) {
        return new HttpEvent(appId, url, count);
    }

    public String getAppId() {
        return appId;
    }

    public HttpEvent withSizes(long beforeSize, long afterSize) {
        type = TYPE_SIZE_CHANGE;
        this.beforeSize = beforeSize;
        this.afterSize = afterSize;
        return this;
    }

    public HttpEvent withException(Throwable cause) {
        type = TYPE_EXCEPTION;
        exceptionMessage = describeThrowable(cause);
        return this;
    }

    public HttpEvent withSize(long size) {
        type = TYPE_RESPONSE_SIZE;
        responseSize = size;
        return this;
    }

    public HttpEvent withNetError(int netType, int httpCode, Throwable cause, long startTime, long useTime) {
        type = TYPE_NET_ERROR;
        this.netType = netType;
        this.httpCode = httpCode;
        exceptionMessage = describeThrowable(cause);
        this.startTime = startTime;
        this.useTime = useTime;
        return this;
    }

    public HttpEvent withTimeout(int netType, Throwable cause, long startTime, long useTime) {
        type = TYPE_NET_TIMEOUT;
        this.netType = netType;
        this.startTime = startTime;
        this.useTime = useTime;
        exceptionMessage = describeThrowable(cause);
        return this;
    }

    public HttpEvent withResponse(int netType, int httpCode, String response) {
        type = TYPE_HTTP_RESPONSE;
        this.netType = netType;
        // Keeps at most the first 30 characters, so a 50-character body is stored as its first 30;
        // null passes through, and json.put then leaves the response key out.
        if (response != null && response.length() > 30) {
            response = response.substring(0, 30);
        }
        this.httpCode = httpCode;
        this.response = response;
        return this;
    }

    private static String describeThrowable(Throwable th) {
        // Returns an empty string for a null throwable; otherwise the format is class name,
        // message, then the direct cause's message, with each message cut to 100 characters.
        String exceptionMessage = "";
        if (th != null) {
            String exception = th.getClass().getName();
            exceptionMessage = th.getMessage();
            if (exceptionMessage != null && exceptionMessage.length() > MAX_EXCEPTION_LENGTH) {
                exceptionMessage = exceptionMessage.substring(0, MAX_EXCEPTION_LENGTH);
            }
            // Marks a missing cause; a cause whose message is null prints as "null" instead.
            String causeMsg = "@null";
            Throwable cause = th.getCause();
            if (cause != null) {
                causeMsg = cause.getMessage();
                if (causeMsg != null && causeMsg.length() > MAX_EXCEPTION_LENGTH) {
                    causeMsg = causeMsg.substring(0, MAX_EXCEPTION_LENGTH);
                }
            }
            // For example, an IOException with message timeout and no cause gives
            // "java.io.IOException: timeout Caused by: @null".
            exceptionMessage = exception + ": " + exceptionMessage + " Caused by: " + causeMsg;
        }
        return exceptionMessage;
    }

    private String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("appId", appId);
            json.put("type", String.valueOf(type));
            json.put("url", url);
            json.put("count", String.valueOf(count));
            json.put("current", String.valueOf(timestamp));
            json.put("securitySdk", securitySdkVersion);
            switch(type) {
              case TYPE_SIZE_CHANGE:
                  json.put("beforeSize", String.valueOf(beforeSize));
                  json.put("afterSize", String.valueOf(afterSize));
                  break;
              case TYPE_EXCEPTION:
                  json.put("exception", exceptionMessage);
                  break;
              case TYPE_RESPONSE_SIZE:
                  json.put("size", String.valueOf(responseSize));
                  break;
              case TYPE_NET_ERROR:
                  json.put("netType", String.valueOf(netType));
                  json.put("httpCode", String.valueOf(httpCode));
                  json.put("exception", String.valueOf(exceptionMessage));
                  json.put("startTime", String.valueOf(startTime));
                  json.put("useTime", String.valueOf(useTime));
                  break;
              case TYPE_NET_TIMEOUT:
                  json.put("netType", String.valueOf(netType));
                  json.put("exception", String.valueOf(exceptionMessage));
                  json.put("startTime", String.valueOf(startTime));
                  // Unlike the net-error branch, useTime is divided by 1000 with integer division,
                  // so 2500 is written as "2" and 999 as "0".
                  json.put("useTime", String.valueOf(useTime/1000));
                  break;
              case TYPE_HTTP_RESPONSE:
                  json.put("netType", String.valueOf(netType));
                  json.put("httpCode", String.valueOf(httpCode));
                  json.put("response", response);
                  break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public String toString() {
        return toJson();
    }
}
