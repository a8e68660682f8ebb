package com.torviria.widget.sheet;

/**
 * It has a single method, so a lambda can implement it.
 */
public interface OnSheetItemClickListener  {

    /**
     * Called when a dialog item is clicked.
     * @param dialog  The dialog where the listener is associated with.
     */
    void onItemClick(BottomSheetDialog dialog);
}
