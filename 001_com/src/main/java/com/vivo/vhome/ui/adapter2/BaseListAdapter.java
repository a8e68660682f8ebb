/*
 * Base for ListView adapters whose rows are BaseListItemLayout views, holding its own copy of the
 * items and recycling rows through a holder kept in the view tag. getView reuses a row or creates
 * one through the subclass's createItemLayout. It then calls onBindItem to fill the row and
 * updateItemState to apply the checked state and the edit callback. Subclasses supply the row type
 * V and override onBindItem; the list changes only through setItems.
 */
package com.vivo.vhome.ui.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.ui.widget.BaseListItemLayout;
import com.vivo.vhome.ui.widget.funtouch.EditControlCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T, V extends BaseListItemLayout> extends BaseAdapter {
    protected Context context = null;
    /**
     * Owned copy; the constructor and setItems copy the caller's list into it.
     */
    private ArrayList<T> items = new ArrayList<>();
    private ListView listView = null;
    private EditControlCallback listener = null;

    /**
     * The raw list is copied unchecked, so its elements must be of type T or the cast in getView's
     * binding fails later.
     */
    public BaseListAdapter(Context context, List items) {
        this.context = context;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setItems(List items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions, negative ones included, return null instead of throwing.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ListViewHolder holder = null;
        View view = convertView;
        // A new row stores its holder as the view tag, so when it comes back as convertView the
        // holder is recovered without building a new layout.
        if (convertView == null) {
            holder = new ListViewHolder();
            holder.layout = createItemLayout();
            view = holder.layout;
            view.setTag(holder);
        } else {
            holder = (ListViewHolder) convertView.getTag();
        }
        // Positions past the end of the list are returned unbound.
        if (holder != null && position < items.size()) {
            V layout = holder.layout;
            T item = items.get(position);
            if (layout != null && item != null) {
                // 由子类实现
                onBindItem(layout, position, item);
                updateItemState(layout, item);
            }
        }
        return view;
    }

    public void updateItemState(V layout, T item) {
        //更新选择状态
        if (listView != null && item instanceof BaseInfo) {
            layout.setChecked(((BaseInfo) item).isChecked());
        }
        if (listener != null) {
            listener.apply(layout);
        }
    }

    protected abstract V createItemLayout();

    /**
     * Empty by default, so a subclass that does not override it shows rows that carry only the
     * checked state.
     */
    protected void onBindItem(V layout, int position, T info) {

    }

    class ListViewHolder {
        V layout;
    }

}
