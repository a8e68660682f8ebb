package org.brivirel.vcard.render.jsruntime;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.eclipsesource.v8.V8Value;
import com.eclipsesource.v8.utils.V8ObjectUtils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Stand-in for the quick-app engine's JsUtils (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class JsUtils {

    private JsUtils() {
    }

    /** Releases each value that is set and not yet released. */
    public static void release(V8Value... values) {
        if (values == null) {
            return;
        }
        for (V8Value value : values) {
            if (value != null && !value.isReleased()) {
                value.close();
            }
        }
    }

    /** Releases the first value, then each of the others. */
    public static void release(V8Value first, V8Value[] others) {
        release(first);
        release(others);
    }

    /** Pushes a Java value (a map or list as a V8 object or array) onto the array. */
    public static void push(V8Array array, Object value) {
        V8ObjectUtils.pushValue(array.getRuntime(), array, value);
    }

    /** The map as a V8 object; a null map gives an empty object. */
    @SuppressWarnings("unchecked")
    public static V8Object mapToV8Object(V8 v8, Map<?, ?> map) {
        if (map == null) {
            return new V8Object(v8);
        }
        return V8ObjectUtils.toV8Object(v8, (Map<String, ? extends Object>) map);
    }

    /**
     * Makes each public method that the object's own class declares callable from the JS global
     * scope by its name.
     */
    public static void registerAllPublicMethodsToRoot(V8Object object) {
        V8 v8 = object.getRuntime();
        for (Method method : object.getClass().getDeclaredMethods()) {
            if (Modifier.isPublic(method.getModifiers())) {
                v8.registerJavaMethod(object, method.getName(), method.getName(),
                        method.getParameterTypes());
            }
        }
    }

    /** The value as a JS boolean literal. */
    public static String toJsBoolean(boolean value) {
        return value ? "true" : "false";
    }
}
