package com.torviria.widget.selection;

import android.widget.CompoundButton;

/**
 * Holds the multi-status check box callback (see VCheckBox.setCheckMultiStatus).
 */
public interface CheckMultiStatus {
    interface OnRadioCheckedListener {
        void onCheckedStatusChanged(CompoundButton buttonView, int status);
    }
}
