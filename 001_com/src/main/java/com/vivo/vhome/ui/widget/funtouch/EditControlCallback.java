package com.vivo.vhome.ui.widget.funtouch;

import android.view.View;

/**
 * Applies the edit state to a list row after it is bound.
 */
public interface EditControlCallback {
    void apply(View view);
}
