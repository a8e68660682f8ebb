package org.brivirel.bridge;

import android.app.Activity;

/**
 * Stand-in for the quick-app engine's NativeInterface (the engine is not in the tree and no
 * registry serves it): the screen an action runs in.
 */
public class NativeInterface {
    private final Activity mActivity;
    private org.brivirel.render.RootView mRootView;

    public NativeInterface(Activity activity) {
        mActivity = activity;
    }

    public NativeInterface(Activity activity, org.brivirel.render.RootView rootView) {
        mActivity = activity;
        mRootView = rootView;
    }

    /** The view the app's pages are drawn in. */
    public org.brivirel.render.RootView getRootView() {
        return mRootView;
    }

    public Activity getActivity() {
        return mActivity;
    }
}
