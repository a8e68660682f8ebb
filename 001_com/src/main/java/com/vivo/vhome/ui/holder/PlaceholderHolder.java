/*
 * A bare holder that only wraps a view, without the drag flags of BaseViewHolder2.
 */
package com.vivo.vhome.ui.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * <p> 占位ViewHolder </p>
 */
public class PlaceholderHolder extends RecyclerView.ViewHolder {

    public PlaceholderHolder(View itemView) {
        super(itemView);
    }
}
