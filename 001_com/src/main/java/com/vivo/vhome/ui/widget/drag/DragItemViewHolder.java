package com.vivo.vhome.ui.widget.drag;

/**
 * A row that changes its look while it is dragged.
 */
public interface DragItemViewHolder {
    void onItemSelected();

    void onItemClear(float alpha);
}
