package com.torviria.widget.vgearseekbar;

import android.widget.ProgressBar;

/**
 * Progress and touch changes of any of the seek bars, which it hands on as its ProgressBar.
 */
public interface OnCommonSeekBarChangeListener {
    void onProgressChanged(ProgressBar seekBar, int progress, boolean fromUser);

    void onStartTrackingTouch(ProgressBar seekBar);

    void onStopTrackingTouch(ProgressBar seekBar);
}
