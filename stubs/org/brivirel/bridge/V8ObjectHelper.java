package org.brivirel.bridge;

import com.eclipsesource.v8.V8Object;
import com.eclipsesource.v8.utils.V8ObjectUtils;

import java.util.Map;

/**
 * Stand-in for the quick-app engine's V8ObjectHelper (the engine is not in the tree and no registry
 * serves it): a V8 object's properties as plain Java values, by J2V8's own V8ObjectUtils.
 */
public class V8ObjectHelper {

    private V8ObjectHelper() {
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> toMap(V8Object object) {
        return (Map<String, Object>) (Map<String, ?>) V8ObjectUtils.toMap(object);
    }
}
