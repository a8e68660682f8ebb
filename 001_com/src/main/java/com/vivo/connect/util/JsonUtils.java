/*
 * Wraps one shared Gson instance for writing objects as JSON and reading them back into the two
 * fixed types. Malformed input makes Gson throw JsonSyntaxException, which these methods do not
 * catch.
 */
package com.vivo.connect.util;

import com.google.gson.Gson;
import com.vivo.connect.Placeholder;
import com.vivo.connect.placeholder.PlaceholderStub;

public class JsonUtils {

    public static Gson gson = new Gson();

    public static PlaceholderStub parseDetail(String jsonString){
        return gson.fromJson(jsonString, PlaceholderStub.class);
    }

    public static String toJson(Object object){
        return gson.toJson(object);
    }

    public static Placeholder parseInfo(String jsonString){
        return gson.fromJson(jsonString, Placeholder.class);
    }

}
