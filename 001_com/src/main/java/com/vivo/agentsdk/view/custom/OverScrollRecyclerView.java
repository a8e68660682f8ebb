package com.vivo.agentsdk.view.custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * List of a quick command's steps; it shows the over-scroll edge effect however short the list.
 */
public class OverScrollRecyclerView extends RecyclerView {

    public OverScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }
}
