/*
 * Lists authorization entries in a RecyclerView, with each row an AuthManagerItemLayout built in
 * code rather than inflated. The adapter owns a copy of the entries, filled at construction and
 * replaced wholesale by setItems, which then redraws every row. Each bind hands the row its entry
 * and the current click listener, and hides the divider under the last row.
 */
package com.vivo.vhome.ui.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.db.AuthItemInfo;
import com.vivo.vhome.ui.widget.AuthManagerItemLayout;

import java.util.ArrayList;
import java.util.List;

public class AuthManagerAdapter extends RecyclerView.Adapter<AuthManagerAdapter.AuthViewHolder> {

    private Context context;
    private OnAuthItemClickListener itemClickListener;
    private List<AuthItemInfo> items;

    public interface OnAuthItemClickListener{
        void onItemClick(View v , AuthItemInfo item);
    }

    /**
     * Copies the given entries; a null list leaves the adapter empty.
     */
    public AuthManagerAdapter(Context context,List<AuthItemInfo> itemInfoList) {
        this.context=context;
        items = new ArrayList<>();
        if (itemInfoList != null) {
            items.addAll(itemInfoList);
        }
    }

    /**
     * Only rows bound after this call get the new listener, because binding passes the listener to
     * each row.
     */
    public void setItemClickListener(OnAuthItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Clears before adding, so passing null empties the list; notifyDataSetChanged then redraws
     * all rows.
     */
    public void setItems(List<AuthItemInfo> itemInfoList) {
        items.clear();
        if (itemInfoList != null) {
            items.addAll(itemInfoList);
        }
        notifyDataSetChanged();
    }


    @Override
    public AuthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AuthManagerItemLayout itemLayout = new AuthManagerItemLayout(context);
        return new AuthViewHolder(itemLayout);
    }

    @Override
    public void onBindViewHolder(AuthViewHolder holder, int position) {
        if (holder != null && holder.itemView != null) {
            AuthManagerItemLayout layout = (AuthManagerItemLayout) holder.itemView;
            layout.setItemInfo(items.get(position));
            layout.setItemClick(itemClickListener);
            //设置分割线
            if (position == getItemCount() - 1) {
                layout.setDividerVisible(View.GONE);
            } else {
                layout.setDividerVisible(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds nothing beyond the row view; binding casts itemView back to AuthManagerItemLayout.
     */
    public class AuthViewHolder extends RecyclerView.ViewHolder {

        public AuthViewHolder(View itemView) {
            super(itemView);
        }
    }

}
