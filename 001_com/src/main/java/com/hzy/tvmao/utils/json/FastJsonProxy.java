/*
 * Adapts fastjson to the KKJsonProxy contract, serializing through a property filter that drops
 * members marked with a chosen annotation. The filter stays null until handleIgnoreAnnotation
 * runs, so toJson filters only after that call. Each later call replaces the filter, and parsing
 * ignores it.
 */
package com.hzy.tvmao.utils.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.PropertyFilter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

public class FastJsonProxy implements KKJsonProxy {
    private PropertyFilter filter;

    @Override
    public String toJson(Object object) {
        return JSON.toJSONString(object, filter);
    }

    @Override
    public <T> T fromJsonByClass(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    @Override
    public <T> T fromJsonByType(String json, TypeReference<T> typeReference) {
        // Passes the captured generic Type so fastjson can rebuild parameterized targets such as
        // lists of beans.
        return JSON.parseObject(json, typeReference.getType());
    }


    @Override
    public void handleIgnoreAnnotation(final Class<? extends Annotation> annotationClass) {
        // apply returns true to keep a property. It drops a property when the annotation is on a
        // field of that name declared on the source's own class, on a no-argument method of that
        // name, or, if neither exists, on its get-prefixed getter.
        filter = new PropertyFilter() {
            @Override
            public boolean apply(Object source, String name, Object value) {
                if (source == null || name == null) {
                    return true;
                }
                Class<?> clz = source.getClass();

                // Map keys and collection entries are never filtered.
                if (source instanceof Map || source instanceof Collection) {
                    return true;
                }

                boolean isFileKey = true;
                boolean isMethodKey = true;
                // check field
                try {
                    Field field = clz.getDeclaredField(name);
                    field.setAccessible(true);
                    if (field.getAnnotation(annotationClass) != null) {
                        return false;
                    }
                    isFileKey = true;
                } catch (NoSuchFieldException e) {
                    isFileKey = false;
                }

                // check method
                try {
                    Method m = clz.getDeclaredMethod(name);
                    m.setAccessible(true);
                    if (m.getAnnotation(annotationClass) != null) {
                        return false;
                    }
                    isMethodKey = true;
                } catch (NoSuchMethodException e) {
                    isMethodKey = false;
                }
                // neither a field nor a method of that name: check the getter
                if (!(isMethodKey || isFileKey)) {
                    // The getter name is built only for names that start lowercase, so userName
                    // gives getUserName; other names and a missing getter keep the property.
                    if (name.length() > 0 && Character.isLowerCase(name.charAt(0))) {
                        String temp = "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
                        try {
                            Method m = clz.getDeclaredMethod(temp);
                            m.setAccessible(true);
                            if (m.getAnnotation(annotationClass) != null) {
                                return false;
                            }
                        } catch (NoSuchMethodException e) {
                        }
                    }
                }
                return true;
            }
        };
    }
}
