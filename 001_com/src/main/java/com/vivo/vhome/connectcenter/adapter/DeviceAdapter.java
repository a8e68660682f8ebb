/*
 * Feeds a RecyclerView from a list of DeviceInfo. Each entry's item type picks its row kind: type
 * 1 gives a header row showing a class name, and any other type gives a VListContent row.
 * getItemViewType passes that type to createHolder, and bindHolder later picks the bind method by
 * holder class. Among content rows, type 2 shows the manufacturer name and opens
 * CCSupportRangeDeviceActivity on click, while the rest show a device logo with the English name.
 */
package com.vivo.vhome.connectcenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.listitem.VListContent;
import com.vivo.vhome.R;
import com.vivo.vhome.connectcenter.CCSupportRangeDeviceActivity;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.ui.holder.BaseViewHolder2;
import com.vivo.vhome.utils.DeviceIconLoader;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter {

    /**
     * The list is kept by reference, not copied, so the constructor and setItems share it with the
     * caller and clearItems empties the caller's list as well.
     */
    private List<DeviceInfo> items = new ArrayList<>();
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    public DeviceAdapter(Context context, List<DeviceInfo> items) {
        this.items = items;
        this.context = context;
    }


    /**
     * Swaps the list and calls notifyDataSetChanged so every visible row is rebound against the
     * new entries.
     */
    public void setItems(List<DeviceInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * A null list is left alone; otherwise the entries are removed in place.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An entry with item type 1 becomes a header; any other value, such as 2, becomes a
        // content row.
        return items.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Headers are inflated with attachToRoot false so RecyclerView attaches them itself; content
     * rows are VListContent views built in code.
     */
    public BaseViewHolder2 createHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) { //设备类别名称
            View view = LayoutInflater.from(context).inflate(R.layout.activity_cc_support_range_adapter_item, parent, false);
            return new ClassNameHolder(view);
        } else { //设备详细信息
            VListContent content = new VListContent(context);
            return new CardHolder(content);
        }
    }

    /**
     * Header and content holders are told apart by class, so the mapping made in createHolder
     * decides which bind method runs.
     */
    public void bindHolder(BaseViewHolder2 holder, final int position) {
        final DeviceInfo info = items.get(position);
        if (holder instanceof ClassNameHolder) {
            ((ClassNameHolder) holder).bindData(info);
        } else if (holder instanceof CardHolder) {
            ((CardHolder) holder).bind(info, position);
        }
    }

    /**
     * Ids are row positions, so an id follows its slot rather than the device in it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    private class ClassNameHolder extends BaseViewHolder2 {

        private TextView nameView;

        public ClassNameHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.class_tv);
        }

        public void bindData(DeviceInfo info) {
            nameView.setText(info.getClassName());
        }

    }

    private class CardHolder extends BaseViewHolder2 {
        private VListContent content;

        public CardHolder(VListContent itemView) {
            super(itemView);
            content = itemView;
        }

        /**
         * Card style is set for every content row before the item type chooses between the
         * clickable manufacturer row and the logo row.
         */
        public void bind(final DeviceInfo info, final int position) {
            content.setCardStyle(info.getCardStyle());
            if (info.getItemType() == 2) {
                content.setWidgetType(2);
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CCSupportRangeDeviceActivity.class);
                        // The clicked entry itself travels as the device_item extra, and the
                        // intent is started through IntentUtils2.startActivitySafely with the
                        // adapter's context.
                        intent.putExtra("device_item", info);
                        IntentUtils2.startActivitySafely(context, intent);
                    }
                });
                content.setTitle(info.getManufacturerName());
            } else {
                content.getIconView().setVisibility(View.VISIBLE);
                // The icon is forced visible and resized to 24 by 24 dp, converted to pixels by
                // dpToPx, before DeviceIconLoader fills it with the device logo.
                ViewGroup.LayoutParams lp = content.getIconView().getLayoutParams();
                lp.width = ScreenUtils2.dpToPx(24);
                lp.height = ScreenUtils2.dpToPx(24);
                content.getIconView().setLayoutParams(lp);

                DeviceIconLoader.loadDeviceLogo(info, content.getIconView());
                content.setTitle(info.getNameEn());
            }
        }

    }

}
