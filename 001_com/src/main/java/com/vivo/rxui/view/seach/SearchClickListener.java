/*
 * On each tap, restores the edit text's focusability, which submitSearch removes, and requests
 * focus, so SearchFocusListener can show the keyboard.
 */
package com.vivo.rxui.view.seach;

import android.view.View;

public class SearchClickListener implements View.OnClickListener {
    public final KylinSearchView searchView;

    public SearchClickListener(KylinSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onClick(View v) {
        searchView.getSearchEditText().setFocusable(true);
        searchView.getSearchEditText().setFocusableInTouchMode(true);
        searchView.getSearchEditText().requestFocus();
        searchView.getSearchEditText().findFocus();
    }
}
