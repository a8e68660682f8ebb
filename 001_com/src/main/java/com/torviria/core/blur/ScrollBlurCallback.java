package com.torviria.core.blur;

/**
 * Told the blur share (0 none .. 1 full) of the top and the bottom bar as the content scrolls.
 */
public interface ScrollBlurCallback {
    void onScrollTopCalculated(float percent);

    void onScrollBottomCalculated(float percent);
}
