/*
 * Exposes a primary and a secondary RecyclerView on top of the ViewCallback contract.
 */
package com.vivo.agentsdk.view.custom;

import android.support.v7.widget.RecyclerView;

import com.vivo.agentsdk.view.ViewCallback;

public interface DualRecyclerHost extends ViewCallback {
    RecyclerView getPrimaryRecyclerView();
    RecyclerView getSecondaryRecyclerView();
}
