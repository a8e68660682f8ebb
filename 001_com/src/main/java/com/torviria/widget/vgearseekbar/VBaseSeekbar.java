/*
 * Gives the seekbars a ProgressBar base whose compat helpers call the framework accessor on API
 * levels that have it and otherwise return a fallback value. Subclasses share realMin and
 * savedProgress, which both start at 0.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VResUtils;

public abstract class VBaseSeekbar extends ProgressBar {
    /**
     * Returned by getRealMin; it is separate from the framework min that getMinCompat reads.
     */
    protected int realMin = 0;
    protected int savedProgress = 0;

    public VBaseSeekbar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VBaseSeekbar(Context context, AttributeSet attributeSet, int style) {
        this(context, attributeSet, style, 0);
    }

    /**
     * The two shorter constructors reach this one with a style and style resource of 0.
     */
    public VBaseSeekbar(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "5.0.2.1");
    }

    protected Drawable getCurrentDrawableCompat() {
        if (Build.VERSION.SDK_INT >= 29) {
            return getCurrentDrawable();
        }
        // Below API 29 this returns the progress drawable's current state drawable, so a progress
        // drawable must already be set.
        return getProgressDrawable().getCurrent();
    }

    protected int getMinCompat() {
        if (Build.VERSION.SDK_INT >= 26) {
            return getMin();
        }
        // getMin only exists from API 26, so older devices always report 0.
        return 0;
    }

    protected int getRealMin() {
        return this.realMin;
    }

    protected int getMinWidthCompat() {
        if (Build.VERSION.SDK_INT >= 29) {
            return getMinWidth();
        }
        // Below API 29 both width helpers return the view's current width, which is 0 before the
        // first layout.
        return getWidth();
    }

    protected int getMaxWidthCompat() {
        if (Build.VERSION.SDK_INT >= 29) {
            return getMaxWidth();
        }
        return getWidth();
    }

    protected int getMinHeightCompat() {
        if (Build.VERSION.SDK_INT >= 29) {
            return getMinHeight();
        }
        // Below API 29 the height helpers return fixed sizes converted from dp: 2 for the minimum
        // and 4 for the maximum.
        return VResUtils.dp2Px(2);
    }

    protected int getMaxHeightCompat() {
        if (Build.VERSION.SDK_INT >= 29) {
            return getMaxHeight();
        }
        return VResUtils.dp2Px(4);
    }

    protected void setProgressCompat(int progress, boolean animate) {
        if (Build.VERSION.SDK_INT >= 24) {
            setProgress(progress, animate);
        } else {
            // Before API 24 the animate flag is ignored and the progress jumps straight to the new
            // value.
            setProgress(progress);
        }
    }
}
