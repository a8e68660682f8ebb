/*
 * Shows one level of the address picker as a flat RecyclerView list built from an ArrayMap of
 * groups, where each key names a group and its list holds the items. A flat position is mapped
 * back to an item by walking the groups in map order, and the same walk yields group indexes,
 * group start positions and name positions. Each row shows the item name, colored by whether it
 * equals selectedName, and shows the group key beside the first item of a group. A click forwards
 * the level index and item to AddressViewModel.onItemClick.
 */
package com.torviria.widget.address.dialog.uilayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.widget.address.R;
import com.torviria.widget.address.dialog.base.AddressTheme;
import com.torviria.widget.address.dialog.data.AddressItem;
import com.torviria.widget.address.dialog.model.AddressViewModel;
import com.torviria.widget.vclickdrawable.ClickEffectDrawable;

import java.util.List;

class AddressAdapter extends RecyclerView.Adapter implements AddressAdapterApi {
    /**
     * Kept non-null because setData stores "" for a null or empty name, so equals on it cannot
     * throw.
     */
    protected String selectedName = "";
    private ArrayMap<String, List<AddressItem>> groups;
    final AddressViewModel viewModel;
    protected Context context;
    /**
     * The level this list shows, passed back with every click.
     */
    final int viewIndex;
    final AddressTheme theme;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    AddressAdapter(Context context, int viewIndex, AddressViewModel viewModel, AddressTheme theme) {
        this.viewIndex = viewIndex;
        this.viewModel = viewModel;
        this.context = context;
        this.theme = theme;
    }

    @Override
    public void setData(ArrayMap<String, List<AddressItem>> data, String selectedName, boolean dataChange) {
        // 没设置数据且选中的item没有变化，不用刷新
        if (TextUtils.isEmpty(selectedName)) {
            selectedName = "";
        }
        if (!dataChange && this.selectedName.equals(selectedName)) {
            return;
        }

        // Without dataChange the old groups are kept whatever data was passed, and only the
        // selection highlight is redrawn.
        if (dataChange) {
            this.groups = data;
        }

        this.selectedName = selectedName;
        notifyDataSetChanged();
    }

    @Override
    public ArrayMap<String, List<AddressItem>> getGroups() {
        return groups;
    }

    @Override
    public int getGroupIndex(int position) {
        // A negative position maps to group 0. An item that is not found or has no parent name
        // gives -1. Otherwise the result is the index of its parent name among the keys.
        if (position < 0) {
            return 0;
        }

        AddressItem item = getItemAt(position);
        if (item == null || TextUtils.isEmpty(item.getParentName())) {
            return -1;
        }

        return groups.indexOfKey(item.getParentName());
    }

    /**
     * 获取组开始的位置
     *
     * @param groupIndex 组号
     * @return 开始位置
     */
    @Override
    public int getGroupStart(int groupIndex) {
        // Sums the sizes of the groups before groupIndex, counting null lists as 0. Example: sizes
        // 3, 2 and 4 with groupIndex 2 give 3 + 2 = 5.
        int position = 0;
        for (int i = 0; i < groupIndex; i++) {
            List<AddressItem> item = groups.get(groups.keyAt(i));
            position += item == null ? 0 : item.size();
        }

        return position;
    }

    @Override
    public int getPositionOfName(String name) {
        // Counts items in map order up to the first name match. Null groups or an empty name give
        // 0, and a name that never matches gives the total item count.
        int position = 0;
        if (groups == null || TextUtils.isEmpty(name)) {
            return position;
        }

        for (List<AddressItem> items : groups.values()) {
            for (AddressItem item : items) {
                if (name.equals(item.getName())) {
                    return position;
                }

                position++;
            }
        }

        return position;
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vigour_address_dialog_item, parent, false);
        return new ItemViewHolder(view);
    }

    private AddressItem getItemAt(int position) {
        if (groups == null) {
            return null;
        }

        // Works as a one-based countdown. Each group the count exceeds is subtracted, and the
        // group where it fits returns its item at count - 1. Example: sizes 3 and 2 at position 4
        // start at 5, drop to 2 after the first group, and so return item 1 of the second group.
        // Positions past the end give null.
        int sectionPosition = position + 1;
        for (List<AddressItem> group : groups.values()) {
            if (sectionPosition - group.size() > 0) {
                sectionPosition -= group.size();
            } else {
                return group.get(--sectionPosition);
            }
        }
        return null;
    }

    public void bindItemView(ItemViewHolder holder, int position) {
        if (groups == null) {
            return;
        }

        AddressItem item = getItemAt(position);
        if (item == null) {
            return;
        }

        holder.itemView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.vigour_address_content_left_right_phone),
                context.getResources().getDimensionPixelSize(R.dimen.vigour_address_item_top_bottom_padding),
                context.getResources().getDimensionPixelSize(R.dimen.vigour_address_tab_padding_bottom)
                        + context.getResources().getDimensionPixelSize(R.dimen.vigour_address_content_left_right_phone),
                context.getResources().getDimensionPixelSize(R.dimen.vigour_address_item_top_bottom_padding));

        String name = item.getName();
        holder.nameText.setText(name);
        holder.nameText.setTextColor(selectedName.equals(name) ? theme.getSelectedTextColor(context) : theme.getNormalTextColor(context));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.onItemClick(viewIndex, item);
            }
        });

        // Only the first item of each group shows the group key. The others set it to INVISIBLE,
        // which keeps its space, so all names line up.
        if (!item.isFirst()) {
            // 隐藏
            holder.indexText.setVisibility(View.INVISIBLE);
        } else {
            // 显示
            holder.indexText.setVisibility(View.VISIBLE);
            holder.indexText.setText(item.getParentName());
            holder.indexText.setTextColor(theme.getHighlightTextColor(context));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Returns the total of all group sizes, or 0 before any data is set.
        if (groups == null) {
            return 0;
        }

        int count = 0;
        for (List<AddressItem> list : groups.values()) {
            count += list.size();
        }
        return count;
    }

    // 布局中可能没有对应的控件，字段可能为空
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView indexText;
        TextView nameText;

        /**
         * Each row gets a ClickEffectDrawable background in the item click color. The text views
         * are null-checked before setup, as the note above warns.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            VReflectionUtils.setNightMode(itemView, 0);
            itemView.setBackground(new ClickEffectDrawable(itemView.getContext(), ResourcesCompat.getColor(itemView.getResources(), R.color.vigour_address_item_click_color, null)));

            indexText = itemView.findViewById(R.id.tv_index);
            nameText = itemView.findViewById(R.id.tv_bottom_name);
            if (indexText != null) {
                VReflectionUtils.setNightMode(indexText, 0);
            }

            if (nameText != null) {
                VTextWeightUtils.setTextWeight60(nameText);
                VReflectionUtils.setNightMode(nameText, 0);
            }
        }
    }
}
