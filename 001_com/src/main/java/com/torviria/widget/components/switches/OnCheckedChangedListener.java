package com.torviria.widget.components.switches;

import android.view.View;

/**
 * Told when a switch is turned on or off.
 */
public interface OnCheckedChangedListener {
    void onCheckChanged(View view, boolean isChecked);
}
