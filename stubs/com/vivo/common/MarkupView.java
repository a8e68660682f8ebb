package com.vivo.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Stand-in for the device maker's framework bottom action bar (a platform add-on that no registry
 * serves): a bar whose delete layout is one left button.
 */
public class MarkupView extends LinearLayout {
    private Button mLeftButton;

    public MarkupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lays out the bar as a single delete button. */
    public void initDeleteLayout() {
        removeAllViews();
        mLeftButton = new Button(getContext());
        addView(mLeftButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public Button getLeftButton() {
        return mLeftButton;
    }
}
