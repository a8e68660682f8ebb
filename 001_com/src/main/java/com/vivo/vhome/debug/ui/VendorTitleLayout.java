/*
 * A RelativeLayout row for manufacturer lists that inflates the same debug_device_item layout as
 * DeviceTitleLayout and shows the manufacturer's name in its title_tv.
 */
package com.vivo.vhome.debug.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.db.ManufacturerInfo;

public class VendorTitleLayout extends RelativeLayout {
    private Context context = null;
    private TextView titleView = null;

    public VendorTitleLayout(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor passes null attrs to this one, so the context is always stored
     * before initView uses it for the inflater.
     */
    public VendorTitleLayout(Context context, AttributeSet attrs) {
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
     * A null manufacturer returns early and leaves whatever text the row already shows.
     */
    public void bindManufacturer(ManufacturerInfo vendorInfo, int pos) {
        if (vendorInfo == null) {
            return;
        }
        if (titleView != null) {
            titleView.setText(vendorInfo.getManufacturerName());
        }
    }
}
