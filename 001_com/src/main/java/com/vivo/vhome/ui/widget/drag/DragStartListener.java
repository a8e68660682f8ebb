package com.vivo.vhome.ui.widget.drag;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told by an adapter when the user starts dragging one of its rows.
 */
public interface DragStartListener {
    void onStartDrag(int position, RecyclerView.ViewHolder viewHolder);
}
