/*
 * Prepares an event string from JavaScript for reporting. It optionally fills in common params,
 * encodes the string as UTF-8, optionally compresses and AES-encrypts the bytes, and returns them
 * as Base64. Each stage works on the previous stage's output. Empty input, an empty result or an
 * exception in the byte stages yields "".
 */
package com.vivo.analytics.web;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.analytics.util.AppIdHelper;
import com.vivo.analytics.util.CommonParams;
import com.vivo.analytics.util.CompressUtils;
import com.vivo.analytics.util.LogUtil;
import com.vivo.analytics.util.ReportConfig;
import com.vivo.security.VivoSecurityCipher;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class JsEventProcessor {
    private static final int DEFAULT_VALUE = 0;
    private static final String TAG = "JsEventProcessor";

    JsEventProcessor() {
    }

    /**
     * eventType and extras are only logged here and do not change the output.
     */
    public static String processEvent2(Context context, String event, int eventType, boolean compress, boolean encrypt, String extras) {
        LogUtil.d(TAG, "processEvent() eventType: " + eventType + ", compress: " + compress + ", encrypt: " + encrypt + ", extras: " + extras);
        StringBuilder append = new StringBuilder().append("event size: ");
        int length = event == null ? -1 : event.length();
        LogUtil.d(TAG, append.append(length).append(", event: ").append(event).toString());
        if (context == null || TextUtils.isEmpty(event)) {
            return "";
        }
        try {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // Common params are merged when encryption is requested or when ReportConfig.sEnabled
            // is set.
            if (encrypt || ReportConfig.sEnabled) {
                event = addCommonParams(context, event);
            }
            LogUtil.d(TAG, "add common params use time: " + (SystemClock.elapsedRealtime() - elapsedRealtime) + " ms, size: " + (event == null ? -1 : event.length()));
        } catch (Exception e) {
            LogUtil.e(TAG, "add common params exception!", e);
        }
        try {
            byte[] bytes = event.getBytes("UTF-8");
            LogUtil.d(TAG, "origin event size: " + bytes.length);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            if (compress) {
                bytes = CompressUtils.compress(bytes);
            }
            length = bytes == null ? -1 : bytes.length;
            LogUtil.d(TAG, "compress: " + compress + ", use time: " + (SystemClock.elapsedRealtime() - elapsedRealtime) + " ms, size: " + length);
            long elapsedRealtime2 = SystemClock.elapsedRealtime();
            // Encryption is skipped if compression returned null, and the null result then gives
            // "" below.
            if (encrypt && bytes != null) {
                bytes = new VivoSecurityCipher(context.getApplicationContext()).aesEncryptBinary(bytes);
            }
            LogUtil.d(TAG, "encrypt: " + encrypt + ", use time: " + (SystemClock.elapsedRealtime() - elapsedRealtime2) + " ms, size: " + (bytes == null ? -1 : bytes.length));
            if (bytes == null || bytes.length <= 0) {
                return "";
            }
            // Flag 0 is Base64.DEFAULT, which breaks the output into lines with newline
            // characters.
            event = Base64.encodeToString(bytes, 0);
            LogUtil.d(TAG, "dest string size: " + event.length() + ", content: " + event);
            return event;
        } catch (Exception e2) {
            LogUtil.e(TAG, "js handle data error", e2);
            return "";
        }
    }

    // Fills in missing or empty entries of the "common" object with the shared common params.
    private static String addCommonParams(Context context, String str) {
        // Returns the input unchanged for a null context or empty text, and likewise whenever no
        // key is added.
        if (context == null || TextUtils.isEmpty(str)) {
            return str;
        }
        JSONObject eventJson = null;
        try {
            // Text that is not a JSON object is swallowed here and comes back unchanged.
            eventJson = new JSONObject(str);
        } catch (Exception e) {
        }
        if (!(eventJson == null || !eventJson.has("common"))) {
            try {
                JSONObject commonJson = eventJson.getJSONObject("common");
                // If the event carries no appId, the helper's appId is used instead. That id
                // selects which imei is filled in.
                String appId = commonJson != null ? commonJson.optString("appId", "") : "";
                if (TextUtils.isEmpty(appId)) {
                    appId = AppIdHelper.getAppId();
                }
                if (context != null) {
                    CommonParams.initCommonParams(context.getApplicationContext());
                }
                Map commonParams = CommonParams.getCommonParams();
                Map<String, String> hashMap = new HashMap(commonParams);
                // The imei entry replaces any "imei" value already in the shared params.
                hashMap.put("imei", CommonParams.getImei(appId));
                int i = 0;
                for (Map.Entry entry : hashMap.entrySet()) {
                    String key = (String) entry.getKey();
                    // A null param value is written as the literal string "null".
                    String value = entry.getValue() == null ? "null" : (String) entry.getValue();
                    // A key is filled when it is absent or its value is an empty string. For
                    // example, with {"model":""} and model=X the result is model X, while
                    // {"model":"A"} keeps A.
                    boolean z = !commonJson.has(key);
                    if (TextUtils.isEmpty(commonJson.optString(key))) {
                        z = true;
                    }
                    if (z) {
                        commonJson.put(key, value);
                        i = 1;
                    }
                }
                // The event is re-serialized only when at least one key was added.
                if (i != 0) {
                    eventJson.put("common", commonJson);
                    return eventJson.toString();
                }
            } catch (Throwable th) {
                LogUtil.e(TAG, "add common params exception.", th);
            }
        }
        return str;
    }
}
