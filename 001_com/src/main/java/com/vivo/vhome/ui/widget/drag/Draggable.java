package com.vivo.vhome.ui.widget.drag;

/**
 * An adapter whose rows can be reordered by dragging, told when a drag ends.
 */
public interface Draggable {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemStateChanged(int position);

    boolean isDragEnabled();
}
