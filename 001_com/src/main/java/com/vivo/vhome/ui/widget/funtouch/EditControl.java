package com.vivo.vhome.ui.widget.funtouch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The check mark of one list row in edit mode. In edit mode the mark is drawn at the row's start
 * and the row's target view and controlled views move aside by the mark's width; out of edit mode
 * both are undone.
 */
public class EditControl {
    private static final int[] STATE_CHECKED = {android.R.attr.state_checked};
    private static final int[] STATE_UNCHECKED = {};

    protected final Context context;
    protected final View rowView;
    private final List<View> controlledViews = new ArrayList<>();
    private View targetView;
    private int targetOffset;
    private Drawable checkDrawable;
    private int marginStart;
    private boolean checked;
    private boolean editMode;

    public EditControl(Context context, View rowView) {
        this.context = context;
        this.rowView = rowView;
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
        applyShift();
    }

    public View getTargetView() {
        return targetView;
    }

    public void setTargetOffset(int targetOffset) {
        this.targetOffset = targetOffset;
        applyShift();
    }

    public void addControlledView(View view) {
        if (view != null && !controlledViews.contains(view)) {
            controlledViews.add(view);
            applyShift();
        }
    }

    public void setCheckDrawable(Drawable checkDrawable) {
        this.checkDrawable = checkDrawable;
        updateDrawableState();
    }

    public void setMarginStart(int marginStart) {
        this.marginStart = marginStart;
        applyShift();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        updateDrawableState();
        rowView.invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        applyShift();
        rowView.invalidate();
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * How far the target view moves in edit mode: the mark's margin and width plus the offset.
     */
    public int getShift() {
        int width = checkDrawable != null ? Math.max(checkDrawable.getIntrinsicWidth(), 0) : 0;
        return editMode ? marginStart + width + targetOffset : 0;
    }

    private void applyShift() {
        int shift = getShift();
        if (rowView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            shift = -shift;
        }
        if (targetView != null) {
            targetView.setTranslationX(shift);
        }
        for (View view : controlledViews) {
            view.setTranslationX(shift);
        }
    }

    private void updateDrawableState() {
        if (checkDrawable != null) {
            checkDrawable.setState(checked ? STATE_CHECKED : STATE_UNCHECKED);
        }
    }

    /**
     * Draws the mark centred vertically at the row's start, in edit mode only.
     */
    public void draw(Canvas canvas) {
        if (!editMode || checkDrawable == null) {
            return;
        }
        int width = Math.max(checkDrawable.getIntrinsicWidth(), 0);
        int height = Math.max(checkDrawable.getIntrinsicHeight(), 0);
        int top = (rowView.getHeight() - height) / 2;
        int left = marginStart;
        if (rowView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            left = rowView.getWidth() - marginStart - width;
        }
        checkDrawable.setBounds(left, top, left + width, top + height);
        checkDrawable.draw(canvas);
    }
}
