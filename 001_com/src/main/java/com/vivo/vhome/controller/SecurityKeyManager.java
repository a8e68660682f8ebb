/*
 * Wraps one SecurityKeyCipher to encrypt request JSON and single strings and to decrypt responses.
 * The cipher is built from a client token string resource at construction and rebuilt on demand by
 * encryptJson if that failed. When no cipher exists or a caught exception occurs, each public
 * method returns its input unchanged, as bytes for decryptBytes. The exception is encryptJson,
 * which yields an empty string if building the output JSON fails.
 */
package com.vivo.vhome.controller;

import android.util.Base64;

import com.vivo.seckeysdk.SecurityKeyCipher;
import com.vivo.seckeysdk.utils.SecurityKeyException;
import com.vivo.vhome.R;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全密钥管理类
 */
public class SecurityKeyManager {
    private final String TAG = "SecKeySdkManager";

    private static SecurityKeyManager instance;
    private SecurityKeyCipher cipher;

    private SecurityKeyManager() {
        initCipher();
    }

    public static SecurityKeyManager getInstance() {
        // The lock is taken on every call, not only on first creation.
        synchronized (SecurityKeyManager.class){
            if (instance == null){
                instance = new SecurityKeyManager();
            }
        }
        return instance;
    }

    /**
     * Exceptions and errors are both caught so construction never fails; cipher simply stays null.
     */
    private void initCipher() {
        try {
            // 初始化安全密钥
            cipher = SecurityKeyCipher.getInstance(VHomeApplication.getInstance(), AppContextHolder.context.getString(R.string.security_key_cipher_client_token));
        } catch (Exception e) {
            VHomeLog.logDebugWithThrowable(TAG, "[SecKeySdkManager], e = ", e);
        } catch (Throwable t) {
            VHomeLog.logDebugWithThrowable(TAG, "[SecKeySdkManager], t = ", t);
        }
    }

    /**
     * 对json字符串加密
     */
    public String encryptJson(String json) {
        try {
            if (cipher == null) {
                // Lazy retry, done only here; the other methods just fall back when cipher is
                // null.
                initCipher();
            }

            if (cipher == null) {
                return json;
            }

            Map map = null;
            // The cipher turns the JSON into request parameters. A null map means the input is
            // sent unchanged.
            map = cipher.buildParamsFromString(json, 1);
            if (map == null) {
                return json;
            }
            return mapToJson(map, false);
        } catch (SecurityKeyException e) {
            VHomeLog.logWarn(TAG, "toSecurityJson, e = " + e.getErrorCode());
            return json;
        }
    }

    /**
     * Flattens the map into a JSON object with values put as they are, so nested collections are
     * not converted. Keys are sorted only when arg is true, and this class passes false. Returns
     * "" on JSONException.
     */
    private String mapToJson(Map map, boolean arg) {
        try {
            List keys = new ArrayList();
            keys.addAll(map.keySet());
            if (arg) {
                Collections.sort(keys);
            }
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < keys.size(); i++) {
                Object key = keys.get(i);
                //如果集合中有多个集合或数组，可以在此判断+ 递归。
                jsonObject.put(key.toString(), map.get(key));
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            VHomeLog.logWarnWithThrowable(TAG, "map2Json, e = " , e);
        }
        return "";
    }

    /**
     * 加密数据解密
     */
    public String decryptResponse(String response) {
        if (cipher == null) {
            return response;
        }
        String result = response;
        try {
            JSONObject jsonObject = new JSONObject(result);

            // Only a response with a jvq_response field is decrypted: Base64-decoded,
            // AES-decrypted and parsed as JSON, with retCode and jvq removed. Any failure returns
            // the original text.
            if (jsonObject.has("jvq_response")) {
                byte[] contentBytes = Base64.decode(jsonObject.getString("jvq_response").getBytes(), Base64.DEFAULT);
                contentBytes = cipher.aesDecrypt(contentBytes);
                // Uses the platform default charset.
                String content = new String(contentBytes);
                JSONObject jsonContent = new JSONObject(content);
                jsonContent.remove("retCode");
                jsonContent.remove("jvq");
                result = jsonContent.toString();
            }
        } catch (Exception e) {
            VHomeLog.logWarnWithThrowable(TAG, "aesDecrypt, e = " , e);
        }
        return result;
    }

    /**
     * Same envelope as decryptResponse, but returns the raw decrypted bytes and uses the cipher's
     * own decoding. Without jvq_response or on failure, it returns the input's bytes in the
     * default charset.
     */
    public byte[] decryptBytes(String response) {
        if (cipher == null) {
            return response.getBytes();
        }

        try {
            // 1.解析响应内容
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("jvq_response")) {
                String jvqRespStr = jsonObject.getString("jvq_response");
                // base64解码
                byte[] jvqRespBytes = cipher.decodeStringToBytes(jvqRespStr);
                // 解密
                byte[] plainBytes = cipher.aesDecrypt(jvqRespBytes);
                return plainBytes;
            }
        } catch (Exception e) {
            MatterLog.w(TAG, "aesDecrypt, e = " + e.getMessage());
        }
        return response.getBytes();
    }

    /**
     * 对单个字符串进行加密，结果以URL安全的Base64编码返回
     */
    public String encryptString(String str) {
        if (cipher == null) {
            return str;
        }

        try {
            // URL-safe alphabet without line breaks or padding; decryptString must use the same
            // flags to read it back.
            return Base64.encodeToString(cipher.encrypt(str.getBytes("UTF-8")), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            VHomeLog.logErrorWithTag(TAG, "aesEncryptString e " + e.getMessage());
        }

        return str;
    }

    /**
     * 对URL安全的Base64编码字符串解码后进行解密
     */
    public String decryptString(String str) {
        if (cipher == null) {
            return str;
        }


        try {
            // Flags match encryptString, so its output round-trips to the original UTF-8 text.
            byte[] bytes = Base64.decode(str, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            byte[] plainBytes = cipher.aesDecrypt(bytes);
            return new String(plainBytes, "UTF-8");
        } catch (Exception e) {
            VHomeLog.logInfo(TAG, "aesDecryptString e" + e.getMessage());
        }

        return str;
    }

}
