package org.brivirel.render;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.bridge.HybridRequest;
import org.brivirel.model.RoutableInfo;

/**
 * Stand-in for the quick-app engine's Page (the engine's render core is not in the tree and no
 * registry serves it): one open page of an app, its name and path, its id for the page's script,
 * the request that opened it and its state (0 destroyed, 1 created, 2 hidden, 3 shown).
 */
public class Page implements IPage {
    private final String mName;
    private final String mPath;
    public int pageId;
    public final Map<String, Object> params = new HashMap<>();
    public final Map<String, Object> intent = new HashMap<>();
    private int mState = 1;
    private Page mReferrer;
    private HybridRequest mRequest;

    public Page(String name, String path) {
        mName = name;
        mPath = path;
    }

    Page(String path, int pageId, Page referrer, HybridRequest request) {
        this(path, path);
        this.pageId = pageId;
        mReferrer = referrer;
        mRequest = request;
    }

    public String getName() {
        return mName;
    }

    /** The menu bar status the app's manifest sets for the page: 0, none set. */
    public int getMenuBarStatus() {
        return 0;
    }

    /** The smallest font scale the app allows: no bound set, so any. */
    public float getMinFontLevel() {
        return 0f;
    }

    /** The largest font scale the app allows: no bound set, so any. */
    public float getMaxFontLevel() {
        return Float.MAX_VALUE;
    }

    @Override
    public String getPath() {
        return mPath;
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

    public RoutableInfo getRoutableInfo() {
        return new RoutableInfo(mName, mPath);
    }

    /** The engine marks a page for reload when its configuration changes; not here. */
    public boolean shouldReload() {
        return false;
    }
}
