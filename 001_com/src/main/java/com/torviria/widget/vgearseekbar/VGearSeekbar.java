package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The gear seek bar of the older style: the tick-level seek bar of VAbsSeekbar as it stands.
 */
public class VGearSeekbar extends VAbsSeekbar {

    public VGearSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VGearSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
