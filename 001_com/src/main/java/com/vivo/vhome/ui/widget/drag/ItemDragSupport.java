package com.vivo.vhome.ui.widget.drag;

/**
 * An adapter whose rows can be reordered by dragging.
 */
public interface ItemDragSupport {
    boolean onItemMove(int fromPosition, int toPosition);

    boolean isDraggable();

    void isFooterPosition(int position);
}
