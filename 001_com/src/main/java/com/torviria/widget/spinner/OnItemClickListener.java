/*
 * Callback for a click on a VSpinner item, reporting the clicked view, its position and its id.
 */
package com.torviria.widget.spinner;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(VSpinner parent, View view, int position, long id);
}
