/*
 * Common contract for swappable JSON back ends: serialize, parse by Class or by TypeReference, and
 * set an annotation whose members serialization omits.
 */
package com.hzy.tvmao.utils.json;

import java.lang.annotation.Annotation;

public interface KKJsonProxy {

    String toJson(Object object);

    <T> T fromJsonByClass(String json, Class<T> clazz);

    <T> T fromJsonByType(String json, TypeReference<T> typeReference);

    void handleIgnoreAnnotation(Class<? extends Annotation> annotation);

    enum Framework {
        Jackson,
        Gson,
        Fastjson
    }
}
