/*
 * Bare RecyclerView holder that only wraps the given item view, with no binding and no flags of
 * its own.
 */
package com.vivo.vhome.ui.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class InnerRoomViewHolder extends RecyclerView.ViewHolder{

    private static final String TAG = "InnerRoomViewHolder";

    public InnerRoomViewHolder(View itemView){
        super(itemView);
    }
}
