package org.brivirel.vcard.render.jsruntime;

import android.content.Context;
import android.util.Log;

import org.brivirel.vcard.render.PageManager;

/**
 * Stand-in for the card engine's JsBridgeHistoryProxy (the engine's router is not in the tree
 * and no registry serves it): the history calls (back, push, replace, clear) of a card's script; a
 * card shows one page, so they are only logged.
 */
public class JsBridgeHistoryProxy {
    private static final String TAG = "JsBridgeHistory";
    private PageManager mPageManager;

    public JsBridgeHistoryProxy(Context context, JsThread jsThread) {
    }

    public void attach(PageManager pageManager) {
        mPageManager = pageManager;
    }

    public void processHistoryProxy(String method, String params) {
        Log.d(TAG, "history." + method + " " + params + " on " + mPageManager);
    }

    public void release() {
        mPageManager = null;
    }
}
