package org.brivirel.vcard.render;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.brivirel.vcard.bridge.HybridRequest;
import org.brivirel.vcard.model.RoutableInfo;
import org.brivirel.vcard.render.vdom.VDocument;

/**
 * Stand-in for the card engine's Page (the engine's render core is not in the tree and no
 * registry serves it): one open page of a card, its id for the page's script, its route, the
 * request that opened it, its state (0 destroyed, 1 created, 2 hidden, 3 shown), its cached
 * document and the render actions queued for it.
 */
public class Page {
    public final int pageId;
    public final Map<String, Object> params = new HashMap<>();
    public final Map<String, Object> intent = new HashMap<>();
    private final RoutableInfo mRoutableInfo;
    private int mState;
    private boolean mShouldRefresh;
    private VDocument mCacheDoc;
    private final LinkedList<RenderActionPackage> mRenderActions = new LinkedList<>();
    Page mReferrer;
    HybridRequest mRequest;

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

    /** The page it was opened from, or null. */
    public Page getReferrer() {
        return mReferrer;
    }

    public HybridRequest getRequest() {
        return mRequest;
    }

    /** The engine marks a page for reload when its configuration changes; not here. */
    public boolean shouldReload() {
        return false;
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

    public synchronized RenderActionPackage pollRenderActions() {
        return mRenderActions.poll();
    }

    public synchronized boolean hasRenderActions() {
        return !mRenderActions.isEmpty();
    }
}
