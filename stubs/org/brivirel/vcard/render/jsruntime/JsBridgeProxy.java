package org.brivirel.vcard.render.jsruntime;

import android.util.Log;

import org.brivirel.vcard.render.RenderActionPackage;
import org.brivirel.vcard.render.RootView;
import org.brivirel.vcard.render.action.RenderActionManager;

/**
 * Stand-in for the card engine's JsBridgeProxy (the engine's render core is not in the tree
 * and no registry serves it): the render calls of a card's script in the V8 service. The render
 * changes are kept by the render action manager; the views they would change are not here.
 */
public class JsBridgeProxy {
    private static final String TAG = "JsBridgeProxy";
    private final RenderActionManager mRenderActionManager;
    private RootView mRootView;

    public JsBridgeProxy(JsThread jsThread, RenderActionManager renderActionManager) {
        mRenderActionManager = renderActionManager;
    }

    public void attach(RootView rootView) {
        mRootView = rootView;
    }

    /** The script's render changes for a page, as JSON; without the render core they are only logged. */
    public void callNative(int pageId, String actions) {
        Log.d(TAG, "callNative page " + pageId + " of " + mRootView + ": " + actions);
    }

    public void sendRenderActions(RenderActionPackage actionPackage) {
        mRenderActionManager.add(actionPackage);
    }

    public void release() {
        mRootView = null;
    }
}
