/*
 * Shares one Gson instance that writes HTML characters such as < and & unescaped.
 */
package com.vivo.vhome.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtils {

    private static Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static final Gson getGson() {
        return gson;
    }
}
