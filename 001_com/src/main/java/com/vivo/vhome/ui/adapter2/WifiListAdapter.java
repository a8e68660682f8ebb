/*
 * Binds WifiBean entries to WifiListItemNewLayout rows that label rows split into sections.
 * bindWifiHolder derives each row's card style and divider from its neighbours. It then sets the
 * connecting progress, SSID, signal level, colours and status text, depending on whether the
 * network is supported and selected. The row view handles the clicks itself; the adapter only
 * gives it its position tag and the two listeners.
 */
package com.vivo.vhome.ui.adapter2;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.db.WifiBean;
import com.vivo.vhome.ui.widget.WifiListItemNewLayout;
import com.vivo.vhome.utils.CollectionUtils;

import java.util.ArrayList;

public class WifiListAdapter extends RecyclerView.Adapter {

    private ArrayList<WifiBean> wifiList = new ArrayList<>();
    private Context context;
    private WifiManager wifiManager;
    private OnWifiItemClickListener itemClickListener;
    private OnWifiArrowClickListener arrowClickListener;

    public WifiListAdapter(Context context, ArrayList<WifiBean> wifiList) {
        this.context = context;
        // Used only to turn each bean's RSSI into a signal level.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!CollectionUtils.isCollectionEmpty(wifiList)) {
            this.wifiList.addAll(wifiList);
        }
    }

    /**
     * wifiBeans must not be null, because addAll would throw; unlike the constructor, this method
     * has no empty check.
     */
    public void setWifiList(ArrayList<WifiBean> wifiBeans) {
        this.wifiList.clear();
        this.wifiList.addAll(wifiBeans);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public WifiViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        WifiListItemNewLayout itemView = new WifiListItemNewLayout(context);
        WifiViewHolder viewHolder = new WifiViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        WifiViewHolder viewHolder = (WifiViewHolder) holder;
        bindWifiHolder(viewHolder, position);
    }

    public void bindWifiHolder(WifiViewHolder holder, int position) {
        // Skips holders whose view is not the expected layout, and negative positions.
        if (!(holder.itemView instanceof WifiListItemNewLayout) || position < 0) {
            return;
        }
        WifiListItemNewLayout itemView = (WifiListItemNewLayout) holder.itemView;
        WifiBean wifiBean = wifiList.get(position);
        boolean isSupport = wifiBean.isSupport;
        boolean noPassword = wifiBean.security == 0;
        // Maps the RSSI in level to one of 5 levels, 0 through 4.
        int signalLevel = wifiManager.calculateSignalLevel(wifiBean.level, 5);

        //更新cardstyle
        if (wifiList.size() == 1) {
            itemView.setCardStyle(1);
        } else if (position == 0 || wifiList.get(position).isLabel) {//第一个或标题
            itemView.setCardStyle(2);
            itemView.setDividerVisible(true);
        } else if (position == wifiList.size() - 1 || wifiList.get(position + 1).isLabel) {//最后一个或下一个是标题
            itemView.setCardStyle(3);
            itemView.setDividerVisible(false);
        } else {//中间
            itemView.setCardStyle(4);
            itemView.setDividerVisible(true);
        }

        itemView.setWifiBean(wifiBean);
        itemView.setProgressBarVisible(wifiBean.isConnecting);
        itemView.setSsid(wifiBean.SSID);
        itemView.setItemTitleVisible(wifiBean.isLabel);

        itemView.updateSignalIcon(wifiBean.isSelected, wifiBean.isSupport, noPassword);
        itemView.updateWidgetType(wifiBean.isSelected, wifiBean.isSupport, noPassword);
        itemView.setRouterArrowViewClickable(false);
        // Supported rows show their real signal level and show the selected text only when
        // selected. Unsupported rows are greyed, disabled and always show noSupportReason.
        if (isSupport) {
            itemView.setWifiSignalLevel(signalLevel);
            itemView.setItemTitle(R.string.support_wifi);
            itemView.setSsidColor(R.color.list_item_primary_textcolor);
            itemView.setStatusColor(R.color.list_item_summary_textcolor);
            int visible = wifiBean.isSelected ? View.VISIBLE : View.GONE;
            itemView.setConnectedTextVisible(visible);
            itemView.setConnectedTextContent(context.getString(R.string.wifi_connect_selected));
            itemView.setEnabled(true);
        } else {
            itemView.setWifiSignalLevel(5);
            itemView.setItemTitle(R.string.not_support_wifi);
            itemView.setSsidColor(R.color.list_item_summary_textcolor1);
            itemView.setStatusColor(R.color.list_item_summary_textcolor1);
            itemView.setConnectedTextVisible(View.VISIBLE);
            itemView.setConnectedTextContent(wifiBean.noSupportReason);
            itemView.setEnabled(false);
        }

        // The tag and listeners are passed on every bind. The setters don't refresh the list, so a
        // listener set later reaches a row only after that row is rebound.
        itemView.setTag(position);
        itemView.setItemClick(itemClickListener);
        itemView.setItemArrowViewClick(arrowClickListener);
    }

    @Override
    public int getItemCount() {
        return wifiList.size();
    }

    public void setItemClickListener(OnWifiItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setArrowClickListener(OnWifiArrowClickListener arrowClickListener) {
        this.arrowClickListener = arrowClickListener;
    }

    public interface OnWifiItemClickListener {
        void onItemClick(View v, WifiBean item, int position);
    }

    public interface OnWifiArrowClickListener {
        void onArrowClick(View v, WifiBean item, int position);
    }

    class WifiViewHolder extends RecyclerView.ViewHolder {
        public WifiViewHolder(View itemView) {
            super(itemView);
        }
    }
}
