/*
 * Any click on a view using this listener immediately takes the given SplitView out of edit mode.
 */
package com.vivo.rxui.view.splitview.impl;

import android.view.View;

public class SplitViewClickListener implements View.OnClickListener {

    public final SplitView splitView;

    public SplitViewClickListener(SplitView splitView) {
        this.splitView = splitView;
    }

    @Override
    public void onClick(View view) {
        splitView.exitEditModeNow();
    }
}
