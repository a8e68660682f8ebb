package org.brivirel.bridge;

import android.app.Activity;

/**
 * Stand-in for the quick-app engine's NativeInterface (the engine is not in the tree and no
 * registry serves it): the screen an action runs in.
 */
public class NativeInterface {
    private final Activity mActivity;

    public NativeInterface(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }
}
