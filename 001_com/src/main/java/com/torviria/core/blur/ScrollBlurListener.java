package com.torviria.core.blur;

/**
 * The scroll blur callback under another name: one listener serves both kinds of scroll blur.
 */
public interface ScrollBlurListener extends ScrollBlurCallback, OnScrollCalculatedListener {
}
