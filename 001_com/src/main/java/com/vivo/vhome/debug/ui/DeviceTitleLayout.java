/*
 * A RelativeLayout row that inflates debug_device_item into itself and shows one device's name in
 * that layout's title_tv text view; bindDevice is the call that fills it.
 */
package com.vivo.vhome.debug.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.db.DeviceInfo;

public class DeviceTitleLayout extends RelativeLayout {
    private Context context = null;
    private TextView titleView = null;

    public DeviceTitleLayout(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor delegates here with null attrs, so both paths store the context
     * before initView, which needs it to get the inflater.
     */
    public DeviceTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
        initView();
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.debug_device_item, this);
        titleView = findViewById(R.id.title_tv);
    }

    /**
     * A null device returns early and leaves whatever text the row already shows.
     */
    public void bindDevice(DeviceInfo deviceInfo, int pos) {
        if (deviceInfo == null) {
            return;
        }
        if (titleView != null) {
            titleView.setText(deviceInfo.getName());
        }
    }
}
