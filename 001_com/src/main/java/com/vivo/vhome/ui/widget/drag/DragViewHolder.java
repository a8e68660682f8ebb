package com.vivo.vhome.ui.widget.drag;

/**
 * A row that is highlighted while it is dragged.
 */
public interface DragViewHolder {
    void highlight();

    void unhighlight();
}
