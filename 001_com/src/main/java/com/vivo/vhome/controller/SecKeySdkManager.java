/*
 * Wraps one SecurityKeyCipher to prepare outgoing request data and to open server responses.
 * encryptJson turns a string into SDK-built parameters serialised as JSON, and encryptMap returns
 * signed parameters. decryptResponse Base64-decodes and decrypts a jvq_response field back into
 * JSON. On an SDK error or parse failure, each method falls back to its input, except that a JSON
 * build failure inside encryptJson yields an empty string.
 */
package com.vivo.vhome.controller;

import android.util.Base64;

import com.vivo.seckeysdk.SecurityKeyCipher;
import com.vivo.seckeysdk.utils.SecurityKeyException;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SecKeySdkManager {

    private static SecKeySdkManager instance;
    private final String TAG = "SecKeySdkManager";
    private final String keyBlob = "AAAASQAAAACpCFJzAAEAAAAEDmZvckNvbnN0cnVjdG9yDmNvbS52aXZvLnZob21lEHdqVk9FM21BdkJSZHVKemMFQ2xvc2UAAA";
    private SecurityKeyCipher sdk = SecurityKeyCipher.getInstance(VHomeApplication.getInstance(), keyBlob);

    private SecKeySdkManager() {
    }

    /**
     * Synchronizing on the class means concurrent first calls create only one instance.
     */
    public static SecKeySdkManager getInstance() {
        synchronized (SecKeySdkManager.class) {
            if (null == instance) {
                instance = new SecKeySdkManager();
            }
        }
        return instance;
    }

    public String encryptJson(String str) {
        try {
            // Re-creates the cipher if the field initialiser left it null.
            if (sdk == null) {
                sdk = SecurityKeyCipher.getInstance(VHomeApplication.getInstance(), keyBlob);
            }
            Map<String, String> secMap = sdk.buildParamsFromString(str, 1);
            // The JSON is built unsorted, so keys follow the map's own iteration order.
            return mapToJson(secMap, false);
        } catch (SecurityKeyException e) {
            VHomeLog.logWarn(TAG, "toSecurityJson, e = " + e.getErrorCode());
        }
        return str;
    }

    public Map<String, String> encryptMap(Map<String, String> map) {
        try {
            if (sdk == null) {
                sdk = SecurityKeyCipher.getInstance(VHomeApplication.getInstance(), keyBlob);
            }
            return sdk.buildSignedParams(map, 1);
        } catch (SecurityKeyException e) {
            VHomeLog.logWarn(TAG, "toSecurityMapV2, e = " + e.getErrorCode());
        }
        // This line is reached only after a SecurityKeyException, so the caller gets the unsigned
        // input map back.
        return map;
    }

    private String mapToJson(Map<String, String> map, boolean sort) {
        try {
            List<String> list = new ArrayList(map.keySet());
            if (sort) {
                Collections.sort(list);
            }
            JSONObject json = new JSONObject();
            for (int i = 0; i < list.size(); i++) {
                String key = list.get(i);
                String value = map.get(key);
                json.put(key, value);
            }
            return json.toString();
        } catch (JSONException e) {
            VHomeLog.logWarnWithThrowable(TAG, "map2Json, e = ", e);
        }
        return "";
    }

    public String decryptResponse(String str) {
        try {
            JSONObject retJs = new JSONObject(str);
            // A body without jvq_response, or any failure while decoding, decrypting or parsing,
            // returns str unchanged.
            if (retJs.has("jvq_response")) {
                final String respData = retJs.getString("jvq_response");
                byte[] bytes = Base64.decode(respData.getBytes(), Base64.DEFAULT);
                byte[] retPlain = sdk.aesDecrypt(bytes);
                // The bytes are decoded with the platform default charset.
                String decryptString = new String(retPlain);
                JSONObject decryptJs = new JSONObject(decryptString);
                // retCode and jvq are removed from the decrypted object, so callers see only the
                // remaining fields. For example, {retCode, jvq, data} becomes {data}.
                decryptJs.remove("retCode");
                decryptJs.remove("jvq");
                return decryptJs.toString();
            }
        } catch (Exception e) {
            VHomeLog.logWarnWithThrowable(TAG, "aesDecrypt, e = ", e);
        }
        return str;
    }
}
