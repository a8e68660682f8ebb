/*
 * Implements KKJsonProxy by handing JSON serialization and parsing to one Gson instance kept for
 * the object's lifetime.
 */
package com.hzy.tvmao.utils.json;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;

/**
 * Gson json序列化代理
 *
 */

public class GsonProxy implements KKJsonProxy {

    private Gson gson = new Gson();

    @Override
    public String toJson(Object object) {
        return gson.toJson(object);
    }

    @Override
    public <T> T fromJsonByClass(String json, Class<T> classType) {
        return gson.fromJson(json, classType);
    }

    @Override
    public <T> T fromJsonByType(String json, TypeReference<T> reference) {
        // Passing the reference's Type lets Gson build generic targets that a plain Class cannot
        // describe.
        return gson.fromJson(json, reference.getType());
    }

    /**
     * The body is empty, so the given annotation does not change what this Gson instance writes or
     * reads.
     */
    @Override
    public void handleIgnoreAnnotation(Class<? extends Annotation> ignoreAnnotationClass) {
    }
}
