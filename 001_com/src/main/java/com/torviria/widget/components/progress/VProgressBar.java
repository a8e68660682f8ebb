package com.torviria.widget.components.progress;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The widget library's loading (indeterminate) progress bar.
 */
public class VProgressBar extends ProgressBar implements VBaseProgressBar {

    public VProgressBar(Context context) {
        this(context, null);
    }

    public VProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleSmall);
        setIndeterminate(true);
    }

    /**
     * The drawable that shows the loading.
     */
    public Drawable getDrawable() {
        return getIndeterminateDrawable();
    }
}
