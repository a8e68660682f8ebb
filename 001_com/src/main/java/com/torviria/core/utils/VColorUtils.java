package com.torviria.core.utils;

import android.graphics.Color;

public class VColorUtils {

    /**
     * The color's gray level (0 black .. 255 white): 0.299 R + 0.587 G + 0.114 B.
     */
    public static float getColorGray(int color) {
        return 0.299f * Color.red(color) + 0.587f * Color.green(color) + 0.114f * Color.blue(color);
    }
}
