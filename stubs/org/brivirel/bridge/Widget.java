package org.brivirel.bridge;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the quick-app engine's widget entry (the engine is not part of this tree): a tag
 * name, the class that implements it, the methods callable on it and the type values that tell
 * entries sharing a tag apart.
 */
public class Widget {
    private final String mName;
    private final Class<?> mClazz;
    private final List<String> mMethods = new ArrayList<>();
    private final Map<String, String> mTypes = new LinkedHashMap<>();

    public Widget(String name, Class<?> clazz) {
        mName = name;
        mClazz = clazz;
    }

    public void addMethod(String method) {
        mMethods.add(method);
    }

    public void addType(String type, String isDefault) {
        mTypes.put(type, isDefault);
    }
}
