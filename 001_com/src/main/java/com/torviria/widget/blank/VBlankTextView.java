/*
 * Text view that re-applies its text color resource when the UI mode changes, but only if the
 * follow-system flag was on when it was constructed.
 */
package com.torviria.widget.blank;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torviria.core.utils.VNightModeUtils;

public class VBlankTextView extends TextView {

    /**
     * Resource id from the android:textColor attribute, or 0 when none was given; 0 turns off
     * re-applying.
     */
    private int textColorResId = 0;
    /**
     * Last seen uiMode, compared on each configuration change so that other changes, such as
     * rotation, do not reset the color.
     */
    private int uiMode = 0;
    private boolean followSystemNightMode = false;

    public VBlankTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        followSystemNightMode = ColorStrategy.isFollowSystem();
        final Configuration config = context.getResources().getConfiguration();
        uiMode = config.uiMode;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VBlankTextView);
        textColorResId = typedArray.getResourceId(R.styleable.VBlankTextView_android_textColor, 0);
        typedArray.recycle();
        VNightModeUtils.setNightMode(this, 0);
    }

    public VBlankTextView(Context context) {
        this(context, null);
    }

    public VBlankTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // app跟随开关
        if (followSystemNightMode) {
            // 屏蔽不是uimode变化的逻辑
            if (uiMode != newConfig.uiMode) {
                uiMode = newConfig.uiMode;
                if (textColorResId != 0) {
                    // Reloads the color through the current resources, so a resource with uiMode
                    // variants resolves for the new mode.
                    setTextColor(getContext().getResources().getColor(textColorResId));
                }
            }
        }
    }
}
