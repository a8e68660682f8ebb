package org.brivirel.vcard.render.vdom;

import android.content.Context;

import org.brivirel.vcard.component.bridge.RenderEventCallback;
import org.brivirel.vcard.model.AppInfo;
import org.brivirel.vcard.render.RootView;
import org.brivirel.vcard.runtime.HapEngine;

/**
 * Stand-in for the quick-app engine's page/render core (a page's root component; the engine is not
 * in the tree and no registry serves it): the page it belongs to and the view it would draw in.
 */
public class DocComponent {
    private final int mPageId;
    private final RootView mRootView;

    /** Told when a page's views start and end leaving the screen. */
    public interface PageExitListener {
        void onStart();

        void onEnd();
    }

    /** Told when a page's views start and end coming onto the screen. */
    public interface PageEnterListener {
        void onStart();

        void onEnd();
    }

    public DocComponent(HapEngine hapEngine, Context context, int pageId,
            RenderEventCallback callback, RootView rootView, AppInfo appInfo) {
        mPageId = pageId;
        mRootView = rootView;
    }

    public int getPageId() {
        return mPageId;
    }

    public RootView getRootView() {
        return mRootView;
    }
}
