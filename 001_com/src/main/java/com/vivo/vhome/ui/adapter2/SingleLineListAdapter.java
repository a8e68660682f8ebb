/*
 * Shows a list of strings as single-line card rows and reports which row was tapped. Rows are
 * inflated from a layout, and each holder sets up its VListContent once. bindItem then sets the
 * title, a card style from the row's place in the list, and a click listener. The row index is
 * stored as the view's tag at bind time and read back on click, so the listener gets the position
 * the row was last bound to.
 */
package com.vivo.vhome.ui.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.listitem.VListContent;
import com.vivo.vhome.R;
import com.vivo.vhome.utils.CollectionUtils;

import java.util.ArrayList;

public class SingleLineListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<String> items;
    private OnItemClickListener listener;

    /**
     * The adapter keeps its own list, so later changes to the caller's list don't reach it; a null
     * argument gives an empty list.
     */
    public SingleLineListAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = new ArrayList<>();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public SingleLineViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent means layout params from the XML root are not applied.
        View convertView = LayoutInflater.from(context).inflate(R.layout.list_single_line_item, null);
        SingleLineViewHolder viewHolder = new SingleLineViewHolder(convertView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        SingleLineViewHolder viewHolder = (SingleLineViewHolder) holder;
        bindItem(viewHolder, position);
    }

    public void bindItem(SingleLineViewHolder viewHolder, final int position) {
        if (viewHolder == null || viewHolder.itemView == null) {
            return;
        }

        viewHolder.listContent.setTag(position);
        viewHolder.listContent.setTitle(items.get(position));
        // This check always passes when a row is bound, since binding needs at least one item.
        if (!CollectionUtils.isCollectionEmpty(items)) {
            if (items.size() == 1) {//一项时
                viewHolder.listContent.setCardStyle(1);
            } else {
                if (position == 0) {//第一项时
                    viewHolder.listContent.setCardStyle(2);
                } else if (position == items.size() - 1) {//最后一项时
                    viewHolder.listContent.setCardStyle(3);
                } else {//中间项时
                    viewHolder.listContent.setCardStyle(4);
                }
            }
            viewHolder.listContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position comes from the tag set at bind time, not from the captured
                        // parameter.
                        int pos = (Integer) v.getTag();
                        listener.onItemClick(v, pos);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A listener set after rows are bound still works, because the click handler reads this field
     * only when a click happens.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public class SingleLineViewHolder extends RecyclerView.ViewHolder {
        public VListContent listContent;

        public SingleLineViewHolder(View itemView) {
            super(itemView);
            // Set once per holder, so dividers, onBind and widget type 2 stay the same for every
            // row it shows.
            listContent = (VListContent) itemView.findViewById(R.id.list_content);
            listContent.setDividerVisible(true, true);
            listContent.onBind();
            listContent.setWidgetType(2);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
