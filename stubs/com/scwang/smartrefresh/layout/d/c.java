package com.scwang.smartrefresh.layout.d;

import android.content.res.Resources;

/**
 * Stand-in for the SmartRefreshLayout (v1) library's DensityUtil (obfuscated name c; the library is
 * not on Maven Central): dp to pixels on the screen's density.
 */
public class c {
    private final float density = Resources.getSystem().getDisplayMetrics().density;

    public static int a(float dp) {
        return (int) (0.5f + dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public int b(float dp) {
        return (int) (0.5f + dp * density);
    }
}
