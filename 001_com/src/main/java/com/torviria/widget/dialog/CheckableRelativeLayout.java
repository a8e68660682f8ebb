/*
 * Makes a RelativeLayout row act as a Checkable by passing the checked state to one
 * VRadioButtonTextView child with id android.R.id.text1. That child is captured as children are
 * added, and until it is added every Checkable call does nothing and reads as unchecked.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable {
    private VRadioButtonTextView radioButton;

    public CheckableRelativeLayout(Context context) {
        this(context, null);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        final int id = child.getId();
        // Only a child that has the text1 id and is a VRadioButtonTextView is kept; if several are
        // added, the last one wins.
        if (id == android.R.id.text1) {
            if (child instanceof VRadioButtonTextView) {
                radioButton = (VRadioButtonTextView) child;
            }
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (radioButton != null) {
            radioButton.setChecked(checked);
        }
    }

    @Override
    public boolean isChecked() {
        if (radioButton != null) {
            return radioButton.isChecked();
        }
        return false;
    }

    @Override
    public void toggle() {
        if (radioButton != null) {
            // The child's state is read and the flip goes through setChecked, so an override of
            // setChecked also sees toggles.
            setChecked(!radioButton.isChecked());
        }
    }
}
