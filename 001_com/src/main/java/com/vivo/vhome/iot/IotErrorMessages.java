/*
 * Maps three numeric error codes to fixed Chinese message texts, which are filled once in a static
 * block and read through getMessage.
 */
package com.vivo.vhome.iot;

import java.util.HashMap;
import java.util.Map;

public class IotErrorMessages {
    public static Map<Integer, String> messages = new HashMap<>();
    public static int CODE_OPENID_EMPTY = 10001;
    public static int CODE_NOT_LOGGED_IN = 10002;
    public static int CODE_JSON_ERROR = 10003;

    static {
        messages.put(CODE_OPENID_EMPTY, "已登录但是openId为空");
        messages.put(CODE_NOT_LOGGED_IN, "未登录");
        messages.put(CODE_JSON_ERROR, "json异常");
    }

    public static String getMessage(int errorCode) {
        // A code not in the map gives null from HashMap.get, not the empty string returned for a
        // null map.
        return messages != null ? messages.get(errorCode) : "";
    }
}
