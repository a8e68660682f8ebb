package org.brivirel.render.jsruntime;

import android.content.Context;
import android.os.HandlerThread;

/**
 * Stand-in for the quick-app engine's JsThread (the engine's JS runtime is not in the tree and no
 * registry serves it): the thread an app's JavaScript runs on.
 */
public class JsThread extends HandlerThread {

    protected JsThread(Context context, boolean card) {
        super("JsThread");
    }

    private JsContext mJsContext;

    public JsContext getJsContext() {
        return mJsContext;
    }
}
