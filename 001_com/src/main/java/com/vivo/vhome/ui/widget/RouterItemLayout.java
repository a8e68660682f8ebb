/*
 * Row view for one router that inflates its own layout and shows the network name and a signal
 * image.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;

/**
 * 路由器列表项
 */
public class RouterItemLayout extends RelativeLayout {

    private TextView nameView;
    private ImageView signalView;

    public RouterItemLayout(Context context) {
        this(context, null);
    }

    public RouterItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.router_list_item_layout, this);
        nameView = (TextView) findViewById(R.id.wifi_name_view);
        signalView = (ImageView) findViewById(R.id.wifi_signal);
    }

    /**
     * 设置路由器名称
     *
     * @param curSsid 路由器名称
     */
    public void setRouterInfo(String curSsid) {
        // The null checks cover a layout without these ids, since findViewById then returns null.
        if (nameView != null) {
            nameView.setText(curSsid);
        }
    }

    public void setWifiSignal(int level) {
        if (signalView != null) {
            // Only sets the drawable level; what changes on screen depends on the drawable in the
            // layout, such as a level list.
            signalView.setImageLevel(level);
        }
    }
}
