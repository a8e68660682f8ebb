/*
 * Passes each state value to the SplitView's current listener, read on every call, so a listener
 * set later still receives values.
 */
package com.vivo.rxui.view.splitview.impl;

import com.vivo.rxui.view.splitview.api.IntCallback;

public class ForwardingStateListener implements IntCallback {

    public final SplitView splitView;

    public ForwardingStateListener(SplitView splitView) {
        this.splitView = splitView;
    }

    @Override
    public void onProgress(int state) {
        IntCallback stateChangedListener = splitView.onSplitViewListener;
        if (stateChangedListener != null) {
            stateChangedListener.onProgress(state);
        }
    }
}
