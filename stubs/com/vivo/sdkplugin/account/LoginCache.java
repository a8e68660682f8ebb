package com.vivo.sdkplugin.account;

// Stand-in for the union SDK plugin's LoginCache (com.vivo.sdkplugin.account), which no registry serves:
// the cached login of a game, handed on as command params.

import java.util.HashMap;
import java.util.Map;

public class LoginCache {
    private final Map<String, String> params = new HashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> toParams() {
        return new HashMap<>(params);
    }
}
