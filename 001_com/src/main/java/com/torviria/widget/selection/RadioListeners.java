/*
 * Holds one nested callback that receives the checked button view and an id.
 */
package com.torviria.widget.selection;

import android.widget.CompoundButton;

public interface RadioListeners {
    interface OnRadioCheckedListener {
        void onRadioChecked(CompoundButton buttonView, int checkId);
    }
}
