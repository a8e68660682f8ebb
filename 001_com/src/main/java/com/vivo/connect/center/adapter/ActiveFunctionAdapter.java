/*
 * Adapter that binds ActiveFunction items to ActiveFunctionViewHolder. The holder's update method
 * receives each item together with the adapter-wide isDeviceUsing flag and the listener called
 * when a remove animation ends. Item storage and the click listener come from
 * BaseRecyclerViewAdapter.
 */
package com.vivo.connect.center.adapter;

import android.view.ViewGroup;

import com.vivo.connect.center.adapter.viewholder.ActiveFunctionViewHolder;
import com.vivo.connect.center.base.BaseRecyclerViewAdapter;
import com.vivo.connectcenter.common.bean.ActiveFunction;

import java.util.List;

public class ActiveFunctionAdapter extends BaseRecyclerViewAdapter<ActiveFunctionViewHolder, ActiveFunction> {

    private boolean isDeviceUsing;
    private final RemoveAnimListener mRemoveAnimListener;

    public ActiveFunctionAdapter(List<ActiveFunction> list, boolean isDeviceUsing, RemoveAnimListener l) {
        super(list);
        this.isDeviceUsing = isDeviceUsing;
        mRemoveAnimListener = l;
    }

    @Override
    public ActiveFunctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ActiveFunctionViewHolder.newInstance(parent, mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder(ActiveFunctionViewHolder holder, int position) {
        holder.update(getItem(position), isDeviceUsing, mRemoveAnimListener);
    }

    /**
     * The flag is stored before super.update, so any rebinding that the base update starts reads
     * the new isDeviceUsing value and not the old one.
     */
    public void update(List<ActiveFunction> functions, boolean isDeviceUsing) {
        this.isDeviceUsing = isDeviceUsing;
        super.update(functions);
    }

    /**
     * The holder receives this listener and reports which ActiveFunction finished its remove
     * animation.
     */
    public interface RemoveAnimListener {
        void onRemoveAnimEnd(ActiveFunction function);
    }
}
