package com.baidu.mapcomplatform.comjni.util;

// Stand-in for the Baidu map SDK's native AppMD5 helper, which no registry serves: only the URL value encoding the app calls.

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AppMD5 {
    public static String encodeUrlParamsValue(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
