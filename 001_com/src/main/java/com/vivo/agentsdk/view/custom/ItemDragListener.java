/*
 * Single-method callback that hands a RecyclerView ViewHolder to implementers when an item is
 * released.
 */
package com.vivo.agentsdk.view.custom;

import android.support.v7.widget.RecyclerView;

public interface ItemDragListener {

    void onItemReleased(RecyclerView.ViewHolder vh);
}
