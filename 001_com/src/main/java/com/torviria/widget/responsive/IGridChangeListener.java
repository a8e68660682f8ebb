package com.torviria.widget.responsive;

/**
 * Told when a grid container's indent changes; returning false leaves the change to the
 * listener, true lets the container apply it.
 */
public interface IGridChangeListener {
    boolean onGridChanged(int gridIndent, boolean isGridIndent);
}
