/*
 * Stand-in for com.vg.JsonUtils, a JSON helper of a library that is not in this tree and that no
 * registry serves; the plugin host uses it to pass PluginInitData as JSON. Built on Gson.
 */
package com.vg;

import com.google.gson.Gson;

public class JsonUtils {

    private final Gson gson = new Gson();

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
