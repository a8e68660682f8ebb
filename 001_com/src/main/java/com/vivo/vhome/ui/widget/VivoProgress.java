package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Spinning loading indicator; closeRepeat() stops its endless spin once the wait is over.
 */
public class VivoProgress extends ProgressBar {

    public VivoProgress(Context context) {
        this(context, null);
    }

    public VivoProgress(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyle);
        setIndeterminate(true);
    }

    public void closeRepeat() {
        setIndeterminate(false);
    }
}
