package org.brivirel.render.jsruntime;

import com.eclipsesource.v8.V8;

/**
 * Stand-in for the quick-app engine's JsContext (the engine's JS runtime is not in the tree and no
 * registry serves it): the V8 runtime an app's JavaScript runs in.
 */
public class JsContext {
    private final V8 mV8;

    public JsContext(V8 v8) {
        mV8 = v8;
    }

    public V8 getV8() {
        return mV8;
    }
}
