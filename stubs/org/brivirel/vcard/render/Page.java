package org.brivirel.vcard.render;

import org.brivirel.vcard.model.RoutableInfo;
import org.brivirel.vcard.render.vdom.VDocument;

import java.util.LinkedList;

/**
 * Stand-in for the quick-app engine's page/render core (a page of a card app; the engine is not in
 * the tree and no registry serves it): its id, route, state, cached document and the render actions
 * queued for it.
 */
public class Page {
    public final int pageId;
    private final RoutableInfo mRoutableInfo;
    private int mState;
    private boolean mShouldRefresh;
    private VDocument mCacheDoc;
    private final LinkedList<RenderActionPackage> mRenderActions = new LinkedList<>();

    public Page(int pageId, RoutableInfo routableInfo) {
        this.pageId = pageId;
        mRoutableInfo = routableInfo;
    }

    public String getName() {
        return mRoutableInfo.getName();
    }

    public String getPath() {
        return mRoutableInfo.getPath();
    }

    public RoutableInfo getRoutableInfo() {
        return mRoutableInfo;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    public boolean shouldRefresh() {
        return mShouldRefresh;
    }

    public void setShouldRefresh(boolean shouldRefresh) {
        mShouldRefresh = shouldRefresh;
    }

    public VDocument getCacheDoc() {
        return mCacheDoc;
    }

    public void setCacheDoc(VDocument doc) {
        mCacheDoc = doc;
    }

    public void clearCache() {
        mCacheDoc = null;
    }

    public synchronized void pushRenderActions(RenderActionPackage renderActionPackage) {
        mRenderActions.add(renderActionPackage);
    }

    public synchronized RenderActionPackage pollRenderActions() {
        return mRenderActions.poll();
    }

    public synchronized boolean hasRenderActions() {
        return !mRenderActions.isEmpty();
    }
}
