/*
 * Feeds a RecyclerView with ConnectedApp entries and draws each one with a ConnectedAppItemLayout
 * built in code rather than inflated from XML. The adapter keeps its own copy of the list, which
 * the constructor and updateData refill. Each row receives the current click callback when it is
 * bound, so a callback set later reaches a row only when that row is bound again.
 */
package com.vivo.vhome.matter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.matter.quick.bean.ConnectedApp;
import com.vivo.vhome.matter.ui.view.ConnectedAppItemLayout;

import java.util.ArrayList;
import java.util.List;

public class ConnectedAppListAdapter extends RecyclerView.Adapter<ConnectedAppListAdapter.ViewHolder> {
    private final Context mContext;
    // 已连接的应用列表
    private final List<ConnectedApp> mList;

    /**
     * Stays null until setItemClickCallback is called, and whatever value it holds is handed to
     * each row as that row is bound.
     */
    private IItemClick mItemClickCallback;

    public void setItemClickCallback(IItemClick itemClickCallback) {
        this.mItemClickCallback = itemClickCallback;
    }

    public ConnectedAppListAdapter(Context context, List<ConnectedApp> list) {
        this.mContext = context;
        // Copies the entries into a private list, so later adds or removes on the caller's list do
        // not change what is shown; a null list gives an adapter with zero rows.
        this.mList = new ArrayList<>();
        if (list != null) {
            this.mList.addAll(list);
        }
    }

    public void updateData(List<ConnectedApp> list) {
        // Clears the list before the null check, so a null argument leaves zero rows; every row is
        // then redrawn at once.
        this.mList.clear();
        if (list != null) {
            this.mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ConnectedAppItemLayout layout = new ConnectedAppItemLayout(mContext);
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        // The cast holds because onCreateViewHolder only ever creates ConnectedAppItemLayout
        // views.
        ConnectedAppItemLayout layout = (ConnectedAppItemLayout) holder.itemView;
        layout.setItemInfo(mList.get(position));
        layout.setItemClick(mItemClickCallback);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface IItemClick {
        /**
         * click item
         */
        void onItemClick(View v, ConnectedApp content);
    }
}
