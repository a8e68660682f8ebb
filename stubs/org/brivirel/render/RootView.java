package org.brivirel.render;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the quick-app engine's root view (the engine's render core is not in the tree and
 * no registry serves it): the view a quick app's pages are drawn in; here it draws nothing and
 * keeps the app's page stack.
 */
public class RootView extends FrameLayout {
    public PageManager mPageManager;

    public RootView(Context context, String pkg) {
        super(context);
        mPageManager = new PageManager(pkg);
    }

    public PageManager getPageManager() {
        return mPageManager;
    }

    public boolean goBack() {
        return mPageManager.back();
    }

    protected org.brivirel.render.jsruntime.JsThread mJsThread;
    private final org.brivirel.render.vdom.VDocument mDocument = new org.brivirel.render.vdom.VDocument();

    public String getPackage() {
        return mPageManager.getPackage();
    }

    public org.brivirel.render.jsruntime.JsThread getJsThread() {
        return mJsThread;
    }

    public org.brivirel.render.vdom.VDocument getDocument() {
        return mDocument;
    }

    public org.brivirel.bridge.ApplicationContext getAppContext() {
        return org.brivirel.runtime.HapEngine.getInstance(getPackage()).getApplicationContext();
    }

    /** The card this view shows; an app's view shows none. */
    public org.brivirel.model.CardInfo getCardInfo() {
        return null;
    }

    /** The url last loaded in this view; a card's view keeps it. */
    public String getLastUrl() {
        return null;
    }
}
