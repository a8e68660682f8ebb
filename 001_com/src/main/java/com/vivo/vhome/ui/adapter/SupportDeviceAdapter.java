/*
 * Shows a mixed list of section titles, device rows and empty rows, chosen by each
 * SupportDeviceItem's viewType: 1 builds a title row, 3 builds an empty row and any other value
 * builds a device row. Device rows are grouped into cards: bindItem checks the view types of
 * neighbouring items to pick a card style, and bindWithCardStyle turns that style into background,
 * padding and divider settings. The list is kept by reference, and clear empties it without
 * redrawing. The info icon listener is attached only to rows whose iconRes is the matter_bridge
 * drawable.
 */
package com.vivo.vhome.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.ui.holder.BaseViewHolder2;
import com.vivo.vhome.ui.widget.SupportDeviceItemLayout;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.ScreenUtils2;

import java.util.List;

/**
 * 支持的设备和分类列表
 */
public class SupportDeviceAdapter extends RecyclerView.Adapter<BaseViewHolder2> {

    private Context context;
    private List<SupportDeviceItem> items;
    private OnInfoIconClickListener listener;

    public SupportDeviceAdapter(Context context, List<SupportDeviceItem> devices, OnInfoIconClickListener listener) {
        this.items = devices;
        this.context = context;
        this.listener = listener;
    }

    public void clear() {
        if (items != null) {
            items.clear();
        }
    }

    /**
     * The view type comes straight from the item, so the item's viewType decides which holder
     * buildViewHolder creates.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class TitleViewHolder extends BaseViewHolder2 {

        private TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.class_tv);
        }

        void bind(SupportDeviceItem item) {
            titleView.setText(item.title);
        }

    }

    private class SupportDeviceViewHolder extends BaseViewHolder2 {

        private SupportDeviceItemLayout itemLayout;

        public SupportDeviceViewHolder(SupportDeviceItemLayout itemView) {
            super(itemView);
            itemLayout = itemView;
        }

        void bind(SupportDeviceItem item) {
            // A non-empty text is passed to loadIcon and takes priority over iconRes; iconRes is
            // used only when text is empty and iconRes is positive.
            if (!TextUtils.isEmpty(item.text)) {
                itemLayout.loadIcon(item.text);
            } else if (item.iconRes > 0) {
                itemLayout.setIconResource(item.iconRes);
            }
            itemLayout.setName(item.title);
            itemLayout.setSubText(item.subtitle);
        }

        void bindWithCardStyle(SupportDeviceItem item, OnInfoIconClickListener listener, int cardStyle) {
            bind(item);
            if (item.iconRes == R.drawable.matter_bridge) {
                itemLayout.setInfoIcon(listener);
            }
            // Style 2 adds 4 dp top padding and shows the divider, style 3 adds 4 dp bottom
            // padding and hides it, style 1 pads both ends and hides it, and any other style has
            // no padding and a divider. The first three build a radius-12 background from
            // device_card_bg through BackgroundThemeUtils, while the last sets the plain colour.
            if (cardStyle == 2) {
                Drawable drawable = BackgroundThemeUtils
                        .createFilletStateDrawable(itemLayout, 12,
                                itemLayout.getContext().getResources().getColorStateList(R.color.device_card_bg, null),
                                itemLayout.getContext().getColorStateList(R.color.device_card_bg));
                itemLayout.setBackground(drawable);
                itemLayout.setPadding(0, ScreenUtils2.dpToPx(4), 0, 0);
                itemLayout.setDividerLineVisible(View.VISIBLE);
            } else if (cardStyle == 3) {
                Drawable drawable = BackgroundThemeUtils
                        .createBottomFilletStateDrawable(itemLayout, 12,
                                itemLayout.getContext().getResources().getColorStateList(R.color.device_card_bg, null),
                                itemLayout.getContext().getColorStateList(R.color.device_card_bg));
                itemLayout.setBackground(drawable);
                itemLayout.setPadding(0, 0, 0, ScreenUtils2.dpToPx(4));
                itemLayout.setDividerLineVisible(View.GONE);
            } else if (cardStyle == 1) {
                BackgroundThemeUtils
                        .setFilletBackground(itemLayout,
                                itemLayout.getContext().getResources().getColorStateList(R.color.device_card_bg, null),
                                12, 0, true);
                itemLayout.setPadding(0, ScreenUtils2.dpToPx(4), 0, ScreenUtils2.dpToPx(4));
                itemLayout.setDividerLineVisible(View.GONE);
            } else {
                itemLayout.setBackgroundResource(R.color.device_card_bg);
                itemLayout.setPadding(0, 0, 0, 0);
                itemLayout.setDividerLineVisible(View.VISIBLE);
            }
        }

    }

    private class EmptyViewHolder extends BaseViewHolder2 {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Any type other than 1 and 3 creates a SupportDeviceItemLayout directly in code instead of
     * inflating a layout.
     */
    private BaseViewHolder2 buildViewHolder(ViewGroup parent, int type) {
        BaseViewHolder2 holder;
        if (type == 1) {
            holder = new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.activity_cc_support_range_adapter_item, parent, false));
        } else if (type == 3) {
            holder = new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.empty_item_layout, parent, false));
        } else {
            holder = new SupportDeviceViewHolder(new SupportDeviceItemLayout(context));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder2 holder, int position) {
        bindItem(holder, position);
    }

    private void bindItem(BaseViewHolder2 holder, int position) {
        SupportDeviceItem item = items.get(position);
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).bind(item);
        } else if (holder instanceof SupportDeviceViewHolder) {
            SupportDeviceViewHolder viewHolder = (SupportDeviceViewHolder) holder;
            if (position >= 0) {
                // A device starts a card when it is first in the list or follows a title. It is a
                // whole card (style 1) if the next item is a title or empty row, and otherwise an
                // opening row (style 2). With types [1, 2, 2, 1, 2, 3], position 1 gets 2,
                // position 2 gets 3 because a title follows, and position 4 gets 1 because an
                // empty row follows.
                if (position == 0 || items.get(position - 1).viewType == 1) {
                    if (position < items.size() - 1 && (items.get(position + 1).viewType == 1
                            || items.get(position + 1).viewType == 3)) {
                        viewHolder.bindWithCardStyle(item, listener, 1);
                    } else {
                        viewHolder.bindWithCardStyle(item, listener, 2);
                    }
                } else if (items.get(position - 1).viewType == 2 && position < items.size() - 1
                        && (items.get(position + 1).viewType == 1
                        || items.get(position + 1).viewType == 3)) {
                    viewHolder.bindWithCardStyle(item, listener, 3);
                } else if (position != items.size() - 1) {
                    viewHolder.bindWithCardStyle(item, listener, 4);
                } else {
                    viewHolder.bindWithCardStyle(item, listener, 3);
                }
            }
        }
    }

    /**
     * Plain data holder filled by the caller: viewType selects the row kind, text and iconRes
     * supply the icon, and title and subtitle supply the texts; tag is not read by this adapter.
     */
    public static class SupportDeviceItem {
        public String title;
        public String subtitle;
        public String text;
        public int iconRes;
        public int viewType;
        public String tag;
    }

    public interface OnInfoIconClickListener {
        void onInfoIconClick();
    }
}
