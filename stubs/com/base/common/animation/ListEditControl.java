package com.base.common.animation;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device maker's per-row edit-mode control (see {@link ListAnimatorManager}):
 * the row's child views that move aside in edit mode, and whether the row is in it.
 */
public class ListEditControl {
    private final List<View> mChildren = new ArrayList<>();
    private boolean mEditMode;

    public void addAnimateChildView(View child) {
        if (child != null) {
            mChildren.add(child);
        }
    }

    void setEditMode(boolean editMode) {
        mEditMode = editMode;
        for (View child : mChildren) {
            child.setActivated(editMode);
        }
    }

}
