package org.brivirel.render.jsruntime;

import android.content.Context;

/**
 * Stand-in for the quick-app engine's JS thread factory (the engine's render core is not in the
 * tree and no registry serves it): nothing is made ahead of an app's start here.
 */
public class JsThreadFactory {
    private static final JsThreadFactory INSTANCE = new JsThreadFactory();

    public static JsThreadFactory getInstance() {
        return INSTANCE;
    }

    public void preload(Context context) {
    }

    public void onV8ServiceConnect() {
    }
}
