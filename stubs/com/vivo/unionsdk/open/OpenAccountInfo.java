/*
 * Stand-in for the union (game) SDK's open account info, carried as command parameters.
 */
package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

public class OpenAccountInfo {
    private final HashMap<String, String> mParams = new HashMap<>();

    public static OpenAccountInfo fromParams(Map<String, String> params) {
        OpenAccountInfo info = new OpenAccountInfo();
        if (params != null) {
            info.mParams.putAll(params);
        }
        return info;
    }

    public Map<String, String> toParams() {
        return new HashMap<>(mParams);
    }
}
