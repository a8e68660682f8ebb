/*
 * List item for a scanned device that shows its name and icon and, when clicked, hands the bound
 * DeviceInfo to an OnItemSelectedListener. The layout is picked from the type string at
 * construction, then bindDevice or rebindDevice fill the views from a device. The two differ in
 * how the icon is loaded and in whether the icon card gets a background. A manufacturer id of "-1"
 * shows the screen-cast icon instead of a loaded one.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vivo.vhome.R;
import com.vivo.vhome.db.DeviceCategoryInfo;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.ui.MoreDevicesActivity;
import com.vivo.vhome.ui.adapter3.DeviceAdapter;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.DeviceIconLoader;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.ImageLoadUtils;

/**
 * 扫描到的设备列表项布局
 */

public class ScanDeviceItemLayout extends RelativeLayout implements View.OnClickListener {

    private Context context = null;
    private ImageView iconView = null;
    private TextView nameView = null;
    private DeviceInfo deviceInfo = null;
    private DeviceAdapter.OnItemSelectedListener itemClickCallback;
    /**
     * Chosen layout variant; it stays null with the AttributeSet constructor, which gives the
     * default layout.
     */
    private String layoutType;
    /**
     * Looked up only for the thumbnail and default layouts; it stays null for the circle layout,
     * so that layout gets no card background.
     */
    private ViewGroup iconLayout;

    public ScanDeviceItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
        initViews();
    }

    public ScanDeviceItemLayout(Context context, String type) {
        super(context);
        this.layoutType = type;
        initContext(context);
        initViews();
    }


    private void initContext(Context context) {
        this.context = context;
    }

    public void setItemClickCallback(DeviceAdapter.OnItemSelectedListener callback) {
        itemClickCallback = callback;
    }


    private void initViews() {
        // Any type other than the two thumbnail names falls back to the default layout.
        if (!TextUtils.isEmpty(layoutType) && "mThumbnail".equals(layoutType)) {
            LayoutInflater.from(context).inflate(R.layout.vh_item_scan_device_small, this);
            iconLayout = this.findViewById(R.id.icon_layout);
        } else if (!TextUtils.isEmpty(layoutType) && "mThumbnailCircle".equals(layoutType)) {
            LayoutInflater.from(context).inflate(R.layout.vh_item_scan_device_small_circle, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.vh_item_scan_device, this);
            iconLayout = this.findViewById(R.id.icon_layout);
        }
        iconView = (ImageView) findViewById(R.id.icon_iv);
        nameView = (TextView) findViewById(R.id.name_tv);
        FontSizeUtils.fixFontSize(getContext(), nameView, 5);
        setOnClickListener(this);
        // The text colour depends on whether the host is MoreDevicesActivity.
        if (context instanceof MoreDevicesActivity) {
            nameView.setTextColor(getContext().getColor(R.color.device_name_textcolor));
        } else {
            nameView.setTextColor(getContext().getColor(R.color.ir_common_text));
        }
    }

    public void bindDevice(DeviceInfo deviceInfo) {
        // Stored before the null check, so after bindDevice(null) a click passes null to the
        // callback.
        this.deviceInfo = deviceInfo;

        if (deviceInfo == null) {
            return;
        }

        if (nameView != null) {
            nameView.setText(deviceInfo.getName());
        }

        if (iconView != null) {
            //设置设备图标
            DeviceCategoryInfo categoryInfo = new DeviceCategoryInfo();
            categoryInfo.setClassId(this.deviceInfo.getClassId());
            categoryInfo.setClassName(this.deviceInfo.getClassName());
            categoryInfo.setUrl(this.deviceInfo.getLogoUrl());

            if (TextUtils.equals(deviceInfo.getManufacturerId(), "-1")) {
                iconView.setImageResource(R.drawable.icon_cast_screen);
            } else {
                DeviceIconLoader.loadCategoryIcon(categoryInfo, iconView, false);
            }
        }

        if (iconLayout != null) {
            // Applied on every bind, with the add-device background colour.
            BackgroundThemeUtils.setCardBackgroundColor(iconLayout, ContextCompat.getColor(context , R.color.device_add_bg_color));
        }
    }


    /**
     * Loads the logo URL directly instead of through a category, and also sets the name as the
     * content description of the icon, but leaves the card background alone.
     */
    public void rebindDevice(DeviceInfo device) {
        this.deviceInfo = device;

        // Unlike bindDevice, this also returns early when context is null.
        if (deviceInfo == null || context == null) {
            return;
        }

        if (nameView != null) {
            nameView.setText(deviceInfo.getName());
        }

        if (iconView != null) {
            if (TextUtils.equals(deviceInfo.getManufacturerId(), "-1")) {
                iconView.setImageResource(R.drawable.icon_cast_screen);
            } else {
                ImageLoadUtils.loadRoundOrRectImage(this.deviceInfo.getLogoUrl(), iconView, false, null);
            }
            iconView.setContentDescription(deviceInfo.getName());
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks with no callback set are ignored.
        if (itemClickCallback != null) {
            itemClickCallback.onItemSelected(deviceInfo);
        }
    }
}
