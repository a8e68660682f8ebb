package org.brivirel.vcard.bridge;

import android.content.Context;

import org.brivirel.vcard.model.AppInfo;
import org.brivirel.vcard.render.PageManager;
import org.brivirel.vcard.render.RootView;
import org.brivirel.vcard.render.jsruntime.CardJsThread;
import org.brivirel.vcard.render.jsruntime.JsThread;

/**
 * Stand-in for the card engine's ExtensionManager (the engine is not in the tree and no registry
 * serves it): publishes the JS bridge to a card's JS thread; no feature of the engine is here, so
 * each call answers that the feature is missing.
 */
public class ExtensionManager {
    public static final int CODE_NO_FEATURE = 205;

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

    /** The card the features would serve; none is here. */
    public void attach(RootView rootView, PageManager pageManager, AppInfo appInfo) {
    }

    public Response invoke(String feature, String action, Object params, String callbackId,
                           int instanceId) {
        return new Response(CODE_NO_FEATURE, "no such feature: " + feature);
    }
}
