/*
 * Common base for the card RecyclerView holders. It looks up an optional cover view by id when
 * built and exposes a device card view field to subclasses.
 */
package com.vivo.connect.center.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.connect.center.view.CommonDeviceCardView;
import com.vivo.connectcenter.card.R;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "BaseViewHolder";
    protected CommonDeviceCardView mCommonDeviceCardView;
    protected View mCoverView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null when the layout has no view with this id.
        mCoverView = itemView.findViewById(R.id.cover_view);
    }

    public CommonDeviceCardView getCommonDeviceCardView() {
        return mCommonDeviceCardView;
    }
}
