/*
 * Extends AddressAdapter with a hot row at position 0. That row lists the names of the store's
 * selected path as clickable text views laid out by a ConstraintLayout Flow. Every other position
 * is the base adapter's list shifted by one, so getItemCount adds one, binding passes position -
 * 1, and group and name positions move up by one. Tapping a hot name calls selectByName on the
 * view model.
 */
package com.torviria.widget.address.dialog.uilayer;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.widget.address.R;
import com.torviria.widget.address.dialog.base.AddressTheme;
import com.torviria.widget.address.dialog.model.AddressViewModel;
import com.torviria.widget.vclickdrawable.ClickEffectDrawable;

import java.util.Arrays;

class AddressHotAdapter extends AddressAdapter {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    AddressHotAdapter(Context context, int viewIndex, AddressViewModel viewModel, AddressTheme theme) {
        super(context, viewIndex, viewModel, theme);
    }

    @Override
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == AddressViewModel.ViewType.HOT.getValue()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vigour_address_dialog_hot, parent, false);
            TextView mHotText = view.findViewById(R.id.hot_text);
            mHotText.setTextColor(theme.getHighlightTextColor(context));
            VReflectionUtils.setNightMode(mHotText, 0);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vigour_address_dialog_item, parent, false);
        }
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItemView(ItemViewHolder holder, int position) {
        // When there is no selected path, nothing is bound, normal rows included.
        if (viewModel.getDataSource().getSelectedPath() == null) {
            return;
        }

        if (getItemViewType(position) == AddressViewModel.ViewType.HOT.getValue()) {
            holder.itemView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.vigour_address_content_left_right_phone),
                    0,
                    context.getResources().getDimensionPixelSize(R.dimen.vigour_address_tab_padding_bottom)
                            + context.getResources().getDimensionPixelSize(R.dimen.vigour_address_content_left_right_phone),
                    context.getResources().getDimensionPixelSize(R.dimen.vigour_address_item_top_bottom_padding));
            int hotLineCount = viewModel.getHotLineCount();
            ConstraintLayout container = holder.itemView.findViewById(R.id.hot_container);
            Flow flow = holder.itemView.findViewById(R.id.hot_flow);
            // The row is rebuilt only when the names (and so the count) differ from those it shows.
            if (flow.getReferencedIds().length == hotLineCount && Arrays.equals((String[]) flow.getTag(), viewModel.getDataSource().getSelectedPath())) {
                return;
            }

            // Old text views are removed from the container and the flow is emptied before new
            // ones are added, so rebinding does not stack duplicates.
            for (int i = 0; i < flow.getReferencedIds().length; i++) {
                View view = container.findViewById(flow.getReferencedIds()[i]);
                if (view != null) {
                    container.removeView(view);
                }
            }

            flow.setReferencedIds(new int[0]);
            // Holds the hot item height dimension, which becomes each text view's height.
            int padding = context.getResources().getDimensionPixelSize(R.dimen.vigour_address_hot_item_height);
            int[] views = new int[hotLineCount];
            for (int i = 0; i < hotLineCount; i++) {
                TextView view = new TextView(context);
                view.setBackground(new ClickEffectDrawable(view.getContext(), ResourcesCompat.getColor(view.getResources(), R.color.vigour_address_item_click_color, null)));
                VReflectionUtils.setNightMode(view, 0);
                String name = viewModel.getDataSource().getSelectedPath()[i];
                view.setHeight(padding);
                view.setGravity(Gravity.CENTER_VERTICAL);
                view.setText(name);
                // An empty name still takes a slot in the flow but gets no weight, color or click
                // listener.
                if (!TextUtils.isEmpty(name)) {
                    VTextWeightUtils.setTextWeight60(view);
                    view.setTextColor(theme.getNormalTextColor(context));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewModel.selectByName(name);
                        }
                    });
                }

                // Generated ids let the flow reference views created in code.
                view.setId(View.generateViewId());
                views[i] = view.getId();
                container.addView(view);
                flow.setReferencedIds(views);
            }
            // A copy is stored so that in-place changes to the store's array still differ from
            // what the row shows.
            flow.setTag(viewModel.getDataSource().getSelectedPath().clone());
        } else {
            // Position 1 is the base list's item 0.
            super.bindItemView(holder, position - 1);
        }
    }

    /**
     * 获取组号，如果是第一项，则为第一组
     *
     * @param position 位置
     * @return 组号
     */
    @Override
    public int getGroupIndex(int position) {
        // Position 0, the hot row, counts as group 0, and later positions are shifted back by one.
        if (position == 0) {
            return 0;
        }

        return super.getGroupIndex(position - 1);
    }

    @Override
    public int getItemViewType(int position) {
        return viewModel.getViewType(position).getValue();
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    @Override
    public int getGroupStart(int groupIndex) {
        // 热门区域占据第一个位置
        int position = super.getGroupStart(groupIndex);

        // Group 0 starts at the hot row, position 0, and later groups start one past the base
        // start. Example: sizes 3 and 2 with groupIndex 1 give 3 + 1 = 4.
        if (groupIndex == 0) {
            return 0;
        }

        return ++position;
    }

    /**
     * 获取名称的位置
     *
     * @param name 名称
     * @return 位置
     */
    @Override
    public int getPositionOfName(String name) {
        int position = super.getPositionOfName(name);
        // A base position of 0 stays 0, which is the hot row, and other positions shift by one.
        // Example: a name that is the third flat item has base position 2 and becomes 3.
        if (position == 0) {
            return 0;
        }

        return ++position;
    }
}
