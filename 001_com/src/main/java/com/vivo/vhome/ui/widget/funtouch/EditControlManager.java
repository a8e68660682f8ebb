package com.vivo.vhome.ui.widget.funtouch;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Switches the rows of a list in and out of edit (check) mode. Each row that is an
 * EditControlProvider gets the check drawable and margin, and the callback can set its target
 * view once; bound and visible rows follow the current mode. The markup view above the list shows
 * only in edit mode.
 */
public class EditControlManager {

    public interface Callback {
        void onAnimationProgress(float currectSize, boolean inCanvas);

        void onInitEditControl(EditControl editControl, View v);

        void onCheckingAnimationChanged(boolean enableCheckingAnimation);

        void onMovingChanged(boolean inMoving);
    }

    private final Context context;
    private final Set<EditControl> initialised = Collections.newSetFromMap(new WeakHashMap<EditControl, Boolean>());
    private ListView listView;
    private View markupView;
    private Callback callback;
    private int marginStart;
    private int checkDrawableResId;
    private boolean editMode;

    public EditControlManager(Context context) {
        this.context = context;
    }

    public void setMarginStart(int marginStart) {
        this.marginStart = marginStart;
    }

    public void setCheckDrawable(int resId) {
        this.checkDrawableResId = resId;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setMarkupView(View markupView) {
        this.markupView = markupView;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Readies every visible row before a switch, so each one has its control set up.
     */
    public void prepareSwitch() {
        if (listView == null) {
            return;
        }
        for (int i = 0; i < listView.getChildCount(); i++) {
            initRow(listView.getChildAt(i));
        }
    }

    public void enterEditMode() {
        switchMode(true);
    }

    public void exitEditMode() {
        switchMode(false);
    }

    private void switchMode(boolean edit) {
        editMode = edit;
        if (markupView != null) {
            markupView.setVisibility(edit ? View.VISIBLE : View.GONE);
        }
        if (listView != null) {
            for (int i = 0; i < listView.getChildCount(); i++) {
                bindItemView(listView.getChildAt(i));
            }
        }
        if (callback != null) {
            callback.onAnimationProgress(edit ? 1f : 0f, false);
        }
    }

    /**
     * Brings a (possibly recycled) row into the current mode.
     */
    public void bindItemView(View view) {
        EditControl control = initRow(view);
        if (control != null) {
            control.setEditMode(editMode);
        }
    }

    private EditControl initRow(View view) {
        if (!(view instanceof EditControlProvider)) {
            return null;
        }
        EditControl control = ((EditControlProvider) view).getEditControl();
        if (control != null && initialised.add(control)) {
            control.setMarginStart(marginStart);
            if (checkDrawableResId != 0) {
                control.setCheckDrawable(context.getDrawable(checkDrawableResId).mutate());
            }
            if (callback != null) {
                callback.onInitEditControl(control, view);
            }
        }
        return control;
    }
}
