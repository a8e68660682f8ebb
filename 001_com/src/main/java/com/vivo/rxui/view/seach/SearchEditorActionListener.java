/*
 * Submits the search when the keyboard sends a send, done, search or go action, or when a hardware
 * Enter key goes down.
 */
package com.vivo.rxui.view.seach;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final KylinSearchView searchView;

    public SearchEditorActionListener(KylinSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // && binds tighter than ||, so the Enter test needs a non-null event; matching only
        // ACTION_DOWN keeps the key's up event from submitting a second time.
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO
                || event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && 
                        event.getAction() == KeyEvent.ACTION_DOWN) {
            searchView.submitSearch();
        }
        // Returns true for every action, including ones that do not submit, so the default editor
        // handling never runs.
        return true;
    }
}
