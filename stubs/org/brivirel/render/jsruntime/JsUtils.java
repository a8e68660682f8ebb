package org.brivirel.render.jsruntime;

import com.eclipsesource.v8.V8Object;
import com.eclipsesource.v8.V8Value;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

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

    /** Makes each public method that the object's own class declares callable from JS by its name. */
    public static void registerAllPublicMethods(V8Object object) {
        for (Method method : object.getClass().getDeclaredMethods()) {
            if (Modifier.isPublic(method.getModifiers())) {
                object.registerJavaMethod(object, method.getName(), method.getName(),
                        method.getParameterTypes());
            }
        }
    }
}
