package org.brivirel.runtime;

import android.content.Context;

import org.brivirel.common.utils.FrescoUtils;

/**
 * Stand-in for the quick-app engine's Runtime (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class Runtime {
    private static final Runtime INSTANCE = new Runtime();

    protected Context mContext;
    private boolean mLazyLoad;

    public static Runtime getInstance() {
        return INSTANCE;
    }

    /**
     * Called once from the process's application with its context. Fresco's image pipeline is set
     * up here, lazy load or not: the platform's own pages (manage, feedback, detail) show their
     * icons in SimpleDraweeViews in whichever process opens them.
     */
    public void onCreate(Context context) {
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        FrescoUtils.initialize(mContext);
    }

    public Context getContext() {
        return mContext;
    }

    public void setLazyLoad(boolean lazyLoad) {
        mLazyLoad = lazyLoad;
    }

    /** With lazy load, the engine is set up on first use instead of at start. */
    public void ensureLoad() {
        mLazyLoad = false;
    }
}
