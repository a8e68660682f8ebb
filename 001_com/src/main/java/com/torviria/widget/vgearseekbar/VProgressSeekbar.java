package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The seekbar that VProgressSeekbarCompat hosts: a VigourSeekbar that can be told to redraw in
 * its current style.
 */
public class VProgressSeekbar extends VigourSeekbar {

    public VProgressSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** Re-reads the drawable state and redraws, so a style change shows at once. */
    public void refreshStyle() {
        refreshDrawableState();
        invalidate();
    }
}
