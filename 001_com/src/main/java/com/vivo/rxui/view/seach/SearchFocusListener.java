/*
 * Shows the soft keyboard when the search edit text gains focus and hides it when focus is lost,
 * then forwards the change to the view's OnSearchFocusListener if one is set.
 */
package com.vivo.rxui.view.seach;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SearchFocusListener implements View.OnFocusChangeListener {
    public final KylinSearchView searchView;
    public final InputMethodManager inputMethodManager;

    public SearchFocusListener(KylinSearchView searchView, InputMethodManager inputMethodManager) {
        this.searchView = searchView;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        } else {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),0);
        }
        // The listener is read on each event, so one set after construction is still called.
        if (null != searchView.focusListener) {
            searchView.focusListener.onFocusChange(v, hasFocus);
        }
    }
}
