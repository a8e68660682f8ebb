/*
 * Lists Wi-Fi networks from RouterDataManager.RouterInfo entries. Each row is bound with the
 * network's ssid and the current ssid, and a tap on its arrow view reports that network to
 * OnWifiClickListener. The constructor and setWifis copy the given list into the adapter.
 */
package com.vivo.vhome.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vivo.vhome.controller.RouterDataManager;
import com.vivo.vhome.ui.widget.WifiListItemLayout;

import java.util.ArrayList;
import java.util.List;

public class WifiListAdapter extends BaseAdapter {

    public interface OnWifiClickListener {
        public void onWifiClick(RouterDataManager.RouterInfo wifi);
    }
    protected Context context;
    private ArrayList<RouterDataManager.RouterInfo> wifis = new ArrayList<>();

    /**
     * Passed to each row together with the row's ssid when the row is bound.
     */
    private String currentSsid;
    public OnWifiClickListener listener;


    public WifiListAdapter(Context context, List list, String currentSsid, OnWifiClickListener listener) {
        this.context = context;
        this.currentSsid = currentSsid;
        this.listener = listener;
        replaceList(list);
    }

    private void replaceList(List list) {
        this.wifis.clear();
        if (list != null) {
            this.wifis.addAll(list);
        }
    }

    /**
     * Replaces the list and the current ssid without calling notifyDataSetChanged, so the list
     * redraws only when the caller refreshes it.
     */
    public void setWifis(List list, String currentSsid) {

        replaceList(list);
        this.currentSsid = currentSsid;
    }

    @Override
    public int getCount() {
        return wifis != null ? wifis.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getWifi(position);
    }

    /**
     * Reads without a range check, so position must lie between 0 and getCount() minus 1.
     */
    public RouterDataManager.RouterInfo getWifi(int position) {

        return wifis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            holder.layout = new WifiListItemLayout(context);
            view = holder.layout;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        final RouterDataManager.RouterInfo wifi = getWifi(position);
        holder.layout.bind(wifi.ssid, this.currentSsid);
        // A new listener is set on each bind, so a recycled row reports the network at its current
        // position, not the one it first showed.
        holder.layout.getArrowView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onWifiClick(wifi);
            }
        });
        return view;
    }

    private static class ViewHolder {
        WifiListItemLayout layout;
    }

}
