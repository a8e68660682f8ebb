/*
 * Holds either a Class or a TypeReference and turns a JSON string into that type through the
 * KookongSDK JSON proxy.
 */
package com.hzy.tvmao.model.legacy.api;

import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.utils.json.TypeReference;

import org.json.JSONObject;

public class ValueType<T> {
    private Class<T> clazz;
    private TypeReference<T> tpref;

    public static <T> ValueType<T> from(TypeReference<T> ref) {
        return new ValueType<>(ref);
    }

    public static <T> ValueType<T> from(Class<T> clazz) {
        return new ValueType<>(clazz);
    }

    public ValueType(Class<T> clazz) {
        this.clazz = clazz;
    }

    public ValueType(TypeReference<T> tpref) {
        this.tpref = tpref;
    }

    /**
     * A TypeReference takes precedence over the class, and a JSONObject class or a missing class
     * falls through to org.json parsing.
     */
    public T get(String json) throws Exception {

        if (tpref != null) {
            return KookongSDK.getJsonProxy().fromJsonByType(json, tpref);
        }

        if (clazz != null && clazz != JSONObject.class) {
            return KookongSDK.getJsonProxy().fromJsonByClass(json, clazz);
        }

        // This cast is unchecked: for empty json the result is the String "", not a JSONObject.
        return (T) (json.length() > 0 ? new JSONObject(json) : "");
    }
}
