package com.vivo.rxui.view.seach;

import android.view.View;

/**
 * Notified after the keyboard has been shown or hidden for the search field.
 */
public interface OnSearchFocusListener {
    
    /**
     * @param v view will be changed
     * @param hasFocus whether or not it has focus
     */
    
    void onFocusChange(View v, boolean hasFocus);
}
