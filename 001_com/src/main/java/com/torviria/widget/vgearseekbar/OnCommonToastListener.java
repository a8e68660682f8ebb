package com.torviria.widget.vgearseekbar;

/**
 * Supplies the bubble text of any of the seek bars for its progress out of max.
 */
public interface OnCommonToastListener {
    String getText(int progress, int max);
}
