package com.torviria.core.blur;

/**
 * The scroll blur callback under its short name: one listener serves both kinds of scroll blur.
 */
public interface d_2 extends ScrollBlurCallback, OnScrollCalculatedListener {
}
