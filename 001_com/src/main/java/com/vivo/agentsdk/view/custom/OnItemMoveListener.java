/*
 * Receives the adapter positions of a dragged item and its drop target.
 */
package com.vivo.agentsdk.view.custom;

public interface OnItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);
}
