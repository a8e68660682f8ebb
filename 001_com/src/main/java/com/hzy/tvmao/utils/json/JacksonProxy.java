/*
 * Adapts a single Jackson ObjectMapper to the KKJsonProxy contract. The constructor fixes the
 * mapper settings, and handleIgnoreAnnotation swaps in an introspector that also skips members
 * bearing the given annotation. Every read or write goes through that mapper and turns an
 * IOException into a printed stack trace and a null result.
 */
package com.hzy.tvmao.utils.json;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.AnnotationIntrospector;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.introspect.Annotated;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;

import java.io.IOException;
import java.lang.annotation.Annotation;

public class JacksonProxy implements KKJsonProxy {
    public static final String TAG = "JacksonProxy";
    private ObjectMapper mapper;

    public JacksonProxy() {
        mapper = new ObjectMapper();

        // 启用枚举序列化为数字的功能 WRITE_ENUMS_USING_INDEX
        mapper.enable(SerializationFeature.WRITE_ENUMS_USING_INDEX);
        // 解析未知属性时不抛出异常 FAIL_ON_UNKNOWN_PROPERTIES
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        // 允许将单个值当作数组解析
        mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
    }

    @Override
    public void handleIgnoreAnnotation(final Class<? extends Annotation> annotationClass) {
        // Each call replaces the mapper's introspector, so only the latest annotation class is
        // honoured.
        mapper.setAnnotationIntrospector(new AnnotationIntrospector() {
            @Override
            public Version version() {
                return Version.unknownVersion();
            }

            public String[] findPropertiesToIgnore(Annotated ac) {
                return super.findPropertiesToIgnore(ac, true);
            }

            @Override
            public boolean hasIgnoreMarker(final AnnotatedMember m) {
                // A member is ignored if the base class already marks it or if it carries
                // annotationClass, whether it is a field, a getter or another annotated member.
                boolean isIgnore = super.hasIgnoreMarker(m);
                Annotation ignore = m.getAnnotation(annotationClass);
                return isIgnore || ignore != null;
            }
        });
    }

    private ObjectMapper getMapper() {
        return mapper;
    }

    @Override
    public String toJson(Object object) {
        try {
            // A null return means writing failed and the trace was printed; nothing is thrown.
            String json = getMapper().writeValueAsString(object);
            return json;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public <T> T fromJsonByClass(String json, Class<T> clazz) {
        try {
            return getMapper().readValue(json, clazz);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public <T> T fromJsonByType(String json, TypeReference<T> typeReference) {
        try {
            // constructType turns the captured generic Type into a JavaType, so parameterized
            // targets keep their element types.
            return getMapper().readValue(json, getMapper().constructType(typeReference.getType()));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
