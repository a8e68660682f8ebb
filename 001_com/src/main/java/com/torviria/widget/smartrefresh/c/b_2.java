package com.torviria.widget.smartrefresh.c;

import android.content.res.Resources;

/**
 * Unit conversion for the refresh layout.
 */
public class b_2 {
    /** px to dp. */
    public static int a(int px) {
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }
}
