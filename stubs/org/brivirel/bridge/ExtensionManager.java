package org.brivirel.bridge;

import android.content.Context;

import org.brivirel.model.AppInfo;
import org.brivirel.render.PageManager;
import org.brivirel.render.RootView;
import org.brivirel.render.jsruntime.CardJsThread;
import org.brivirel.render.jsruntime.JsThread;

/**
 * Stand-in for the quick-app engine's ExtensionManager (the engine is not in the tree and no
 * registry serves it): publishes the JS bridge to a card's JS thread; the engine's features are
 * not here, so each call answers that the feature is missing.
 */
public class ExtensionManager {
    private final JsThread mJsThread;

    public ExtensionManager(JsThread jsThread, Context context) {
        mJsThread = jsThread;
    }

    /** Hands the card's JS thread the interface its JsBridge.invoke calls reach. */
    public void publishBridgeForCard() {
        if (mJsThread instanceof CardJsThread) {
            ((CardJsThread) mJsThread).setJsInterface(new JsInterface(this));
        }
    }

    /** The app the features would serve; none is here. */
    public void attach(RootView rootView, PageManager pageManager, AppInfo appInfo) {
    }

    public Response invoke(String feature, String action, Object params, String callbackId, int instanceId) {
        return new Response(Response.CODE_NO_MODULE, "no such feature: " + feature);
    }
}
