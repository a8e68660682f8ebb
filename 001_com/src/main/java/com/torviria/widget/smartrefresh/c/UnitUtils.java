package com.torviria.widget.smartrefresh.c;

import android.content.res.Resources;

/**
 * Unit conversion for the refresh layout.
 */
public class UnitUtils {
    /** px to dp. */
    public static int px2dp(int px) {
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }
}
