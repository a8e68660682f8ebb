package org.brivirel.vcard.render.jsruntime;

import com.eclipsesource.v8.V8Value;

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
}
