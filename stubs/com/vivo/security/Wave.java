/*
 * Stand-in for the security SDK's Wave, which signs cookie values in the phone maker's native
 * security engine (not served by any registry). Without the engine there is no signature: "".
 */
package com.vivo.security;

import android.content.Context;

import java.util.Map;

public class Wave {
    public static String getValueForCookies(Context context, Map<String, String> values) {
        return "";
    }
}
