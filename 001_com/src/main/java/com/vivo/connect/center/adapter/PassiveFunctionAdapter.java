/*
 * Adapter that shows PassiveFunction items for a single device card. Each item is bound together
 * with the shared DeviceCardInfo. The item's isSubFunction flag chooses the view type, and that
 * type decides whether the holder is built in dialog form.
 */
package com.vivo.connect.center.adapter;

import android.view.ViewGroup;

import com.vivo.connect.center.adapter.viewholder.PassiveFunctionViewHolder;
import com.vivo.connect.center.base.BaseRecyclerViewAdapter;
import com.vivo.connectcenter.common.bean.PassiveFunction;
import com.vivo.connectcenter.common.model.DeviceCardInfo;

import java.util.List;

public class PassiveFunctionAdapter extends BaseRecyclerViewAdapter<PassiveFunctionViewHolder, PassiveFunction> {

    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_DIALOG = 1;

    private DeviceCardInfo mDeviceCardInfo;

    public PassiveFunctionAdapter(DeviceCardInfo info, List<PassiveFunction> list) {
        super(list);
        this.mDeviceCardInfo = info;
    }

    @Override
    public PassiveFunctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return PassiveFunctionViewHolder.newInstance(parent, viewType == VIEW_TYPE_DIALOG, mOnItemClickListener);
    }

    /**
     * The card info is replaced before super.update, so holders bound from the new list receive
     * the matching DeviceCardInfo.
     */
    public void update(DeviceCardInfo info,List<PassiveFunction> list) {
        this.mDeviceCardInfo = info;
        super.update(list);
    }

    /**
     * For example, an item whose isSubFunction is true gets type 1 (VIEW_TYPE_DIALOG).
     * onCreateViewHolder then calls newInstance(parent, true, ...).
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).isSubFunction() ? VIEW_TYPE_DIALOG : VIEW_TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(PassiveFunctionViewHolder holder, int position) {
        holder.update(mDeviceCardInfo, getItem(position));
    }
}
