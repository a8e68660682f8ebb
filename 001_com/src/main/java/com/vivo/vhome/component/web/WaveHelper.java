/*
 * Turns request parameters into one signature string. The three public methods gather only the
 * values, dropping keys, from a URL query, a parameter map or a cookie map. signValues sorts those
 * values, and getSign joins them with a colon before each one and removes four-byte UTF-8
 * characters. The text then goes to SecurityCryptor.nativeWaveStringNet, and the result is
 * prefixed with the signing version and URL-encoded. Null or empty inputs, and exceptions caught
 * on the way, give an empty string instead of a signature.
 */
package com.vivo.vhome.component.web;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.security.jni.SecurityCryptor;
import com.vivo.vhome.utils.VHomeLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p> The wave version imports the parameter encryption tool class. </>
 */
public class WaveHelper {
    private static final String TAG = "WaveHelper";
    // 加密版本
    private static final int SIGN_VERSION = 2;

    /**
     * Signs the map's values together with the URL's query values. Query values are URL-decoded
     * but map values are not, unlike signCookies. Since keys are dropped, renaming a map key
     * leaves the signature unchanged.
     */
    public static String signRequest(Context context, String url, HashMap<String, String> postParams) {
        if (TextUtils.isEmpty(url) || context == null) {
            VHomeLog.logInfoWithThrowable(TAG, "url or context is empty ", new Throwable());
            return "";
        }
        if (postParams == null) {
            VHomeLog.logInfoWithThrowable(TAG, "postParams is null", new Throwable());
            return "";
        }
        ArrayList<String> parseUrlList = parseQuery(url);
        ArrayList<String> postDecodeList = collectValues(postParams, false);
        if (parseUrlList != null && !parseUrlList.isEmpty()) {
            postDecodeList.addAll(parseUrlList);
        }
        return signValues(context, postDecodeList);
    }

    /**
     * Signs only the query values; a URL without a usable query yields an empty list and so an
     * empty signature.
     */
    public static String signUrl(Context context, String url) {
        if (TextUtils.isEmpty(url) || context == null) {
            VHomeLog.logInfoWithThrowable(TAG, "url is empty ", new Throwable());
            return "";
        }
        return signValues(context, parseQuery(url));
    }

    /**
     * Values are URL-decoded first because CookieHelper stores most of them encoded; a null value
     * counts as empty.
     */
    public static String signCookies(Context context, HashMap<String, String> cookiesParams) {
        if (cookiesParams == null) {
            VHomeLog.logInfoWithThrowable(TAG, "cookiesParams is null", new Throwable());
            return "";
        }
        ArrayList<String> cookiesValues = collectValues(cookiesParams, true);
        return signValues(context, cookiesValues);
    }

    /**
     * Only the text between the first and second ? is used, and a string without ? is treated as
     * the query itself. A URL ending in ? splits into one element, so index 1 throws and the catch
     * leaves the query empty.
     */
    private static ArrayList<String> parseQuery(String url) {
        ArrayList<String> decodeList = new ArrayList<>();
        String keyUrl = url;
        if(keyUrl.contains("?")) {
            try {
                String[] urlSplitArr = keyUrl.split("\\?");
                keyUrl = urlSplitArr[1];
            } catch (Exception e) {
                e.printStackTrace();
                keyUrl = "";
            }
        }

        // With no = anywhere there are no pairs, so the empty list is returned after logging.
        if (!TextUtils.isEmpty(keyUrl) && keyUrl.contains("=")) {
            String[] urlValues = keyUrl.split("&");
            HashMap<String, String> urlParams = new HashMap<>();
            for (int i = 0; i < urlValues.length; i++) {
                // split drops trailing empty strings, so "a=", "a" and "a=b=c" give 1, 1 and 3
                // parts. Only the text between the first and second = becomes the value, and a key
                // alone contributes an empty value.
                String[] split = urlValues[i].split("=");
                if (split.length > 1) {
                    if (TextUtils.isEmpty(split[1])) {
                        split[1] = "";
                    }
                    String url_utf = split[1];
                    try {
                        url_utf = URLDecoder.decode(url_utf, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // For a repeated key the earlier value is removed and the new one appended, so
                    // the last occurrence wins; a=1&a=2 yields [2]. remove drops the first equal
                    // string, which keeps one value per distinct key, and the later sort makes its
                    // position irrelevant.
                    if (!urlParams.containsKey(split[0])) {
                        decodeList.add(url_utf);
                    } else {
                        decodeList.remove(urlParams.get(split[0]));
                        decodeList.add(url_utf);
                    }
                    urlParams.put(split[0], url_utf);
                } else if (split.length == 1) {
                    if (!urlParams.containsKey(split[0])) {
                        decodeList.add("");
                    } else {
                        decodeList.remove(urlParams.get(split[0]));
                        decodeList.add("");
                    }
                    urlParams.put(split[0], "");
                }
            }
            urlParams.clear();
            return decodeList;
        }
        VHomeLog.logError(TAG, "keyUrl is empty");
        return decodeList;
    }

    /**
     * HashMap iteration order is not fixed, but signValues sorts the list, so order cannot change
     * the signature. With decode set, "a+b" comes back as "a b".
     */
    private static ArrayList<String> collectValues(HashMap<String, String> hashParams, boolean decode) {
        ArrayList<String> postValues = new ArrayList<>();
        if (hashParams != null && !hashParams.isEmpty()) {
            Iterator<Map.Entry<String, String>> iterator = hashParams.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> param = iterator.next();
                String value = param.getValue();
                if (value == null) {
                    value = "";
                }
                if (decode) {
                    try {
                        value = URLDecoder.decode(value, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                postValues.add(value);
            }
        }

        return postValues;
    }

    /**
     * Sorts the caller's list in place, by String natural order (UTF-16 code units), so [b, A, a]
     * becomes [A, a, b]. A null or empty list skips the native call and returns an empty string.
     */
    private static String signValues(Context context, ArrayList<String> values) {
        String signValue = "";
        if (values != null && values.size() > 0) {
            Collections.sort(values);
            String[] valuesString = new String[values.size()];
            for (int i = 0; i < values.size(); i++) {
                valuesString[i] = values.get(i);
            }
            signValue = getSign(context, valuesString);
        }
        return signValue;
    }

    /**
     * Returns a new list where null or empty values become empty strings and the rest are
     * URL-decoded when doDecode is set; a value whose decoding throws UnsupportedEncodingException
     * is logged and left out.
     */
    private static ArrayList<String> normalizeValues(ArrayList<String> values, boolean doDecode) {
        ArrayList<String> out = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            try {
                String value = values.get(i);
                if (TextUtils.isEmpty(value)) {
                    out.add("");
                } else {
                    if (doDecode) {
                        value = URLDecoder.decode(value, "UTF-8");
                    }
                    out.add(value);
                }
            } catch (UnsupportedEncodingException e) {
                VHomeLog.logError(TAG, "UnsupportedEncodingException while getM2");
            }
        }
        return out;
    }

    /**
     * A colon goes before each value, so [a, b] becomes ":a:b" and two empty strings become "::";
     * null elements count as empty. Catching Throwable also covers errors from the native call,
     * which then give an empty string.
     */
    private static String getSign(Context context, Object... objects) {
        if (context == null || objects == null) {
            VHomeLog.logError(TAG, "getSign  params contains null!");
            return "";
        }
        try {
            StringBuffer params = new StringBuffer();
            if (objects != null) {
                for (Object key : objects) {
                    if (null == key) {
                        key = "";
                    }
                    params.append(":");
                    params.append(key.toString());
                }
            }
            String s = SecurityCryptor.nativeWaveStringNet(stripFourByteChars(params.toString()));
            //sign编码（防某些键值对包含特殊字符，如+号）
            s = URLEncoder.encode(SIGN_VERSION + "|" + s, "utf-8");
            return s;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    // Drops 4-byte UTF-8 sequences (lead byte 11110xxx) from the string.
    private static String stripFourByteChars(String param) {
        try{
            List<Byte> list = new ArrayList<>();
            byte[] rawBytes = param.getBytes("utf-8");
            int length = rawBytes.length;
            for (int i = 0; i < length; i++) {
                byte b = rawBytes[i];
                // A lead byte of the form 11110xxx (0xF0 masked by 0xF8) starts a four-byte
                // sequence, so it and the next three bytes are skipped when at least four bytes
                // remain. For "a" followed by one character outside the Basic Multilingual Plane,
                // five bytes shrink to one and the result is "a".
                if ((b & 0xf8) == 240 && length - i >= 4) {
                    i += 3;
                } else {
                    list.add(b);
                }
            }
            byte[] simpleRawBytes = new byte[list.size()];
            for (int i = 0; i < simpleRawBytes.length; i++) {
                simpleRawBytes[i] = list.get(i);
            }
            String res = new String(simpleRawBytes, "utf-8");
            return res;
        } catch(Exception e) {
            VHomeLog.logInfoWithThrowable(TAG, e.getMessage(), new Throwable());
        }
        return "";
    }
}
