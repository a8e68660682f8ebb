/*
 * Renders one device found by an AI scan as a rounded card with a logo, names and a zoom button.
 * bindDevice fills the views and keeps the device, and onClick uses it. The zoom button opens a
 * full-screen popup with a large logo. Any other click passes the device to the selection
 * callback. Clicks before the first bind are ignored.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.vivo.vhome.R;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.ui.adapter3.DeviceAdapter;
import com.vivo.vhome.utils.DeviceIconLoader;

public class AiScanDeviceItemLayout extends CardView implements View.OnClickListener {
    private Context mContext = null;
    private View mTopLayout = null;
    private ImageView mIconView = null;
    private TextView mNameEnView = null;
    private TextView mNameView = null;
    private TextView mNameIrView = null;
    private ImageView mZoomInIcon = null;

    private DeviceInfo mDeviceInfo = null;
    /**
     * Set by the owner; while it is null, card taps do nothing.
     */
    private DeviceAdapter.OnItemSelectedListener mItemClickCallback = null;

    public AiScanDeviceItemLayout(Context context) {
        this(context, null);
    }

    public AiScanDeviceItemLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setContext(context);
        initViews();
    }

    public void setItemClickCallback(DeviceAdapter.OnItemSelectedListener callback) {
        mItemClickCallback = callback;
    }

    private void setContext(Context context) {
        mContext = context;
    }

    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.vh_item_ai_scan_devices, this);
        mTopLayout = findViewById(R.id.top_layout);
        mIconView = findViewById(R.id.icon_iv);
        mNameEnView = findViewById(R.id.name_en_tv);
        mNameView = findViewById(R.id.name_tv);
        mNameIrView = findViewById(R.id.name_ir_tv);
        mZoomInIcon = findViewById(R.id.icon_zoom_in);
        // The zoom button and the card share onClick, which tells them apart by view id.
        mZoomInIcon.setOnClickListener(this);
        setOnClickListener(this);
        // 设置圆角
        float density = this.getResources().getDisplayMetrics().density;
        setBackgroundResource(R.drawable.device_shadow_bg);
        // Radius 8dp and elevation 3dp are converted to pixels through density; at density 3.0
        // that gives 24px and 9px.
        setRadius(8 * density);
        setCardElevation(3 * density);
    }

    public void bindDevice(final DeviceInfo deviceInfo) {
        // A null device, or a layout with no top view, leaves the card as it was.
        if (deviceInfo == null || mTopLayout == null) {
            return;
        }
        // The logo is reloaded only on the first bind or when the logo URL differs from the last
        // bound device, so binding the same device again skips the load.
        if (mDeviceInfo == null || !TextUtils.equals(deviceInfo.getLogoUrl(), mDeviceInfo.getLogoUrl())) {
            DeviceIconLoader.loadDeviceLogo(deviceInfo, mIconView);
        }
        // The manufacturer name and the English name are joined with no separator.
        String deviceNameEn = deviceInfo.getManufacturerName() + deviceInfo.getNameEn();
        mNameEnView.setText(deviceNameEn);
        // 类型18只显示name_ir_tv
        if (deviceInfo.getItemType() == 18) {
            mNameView.setVisibility(GONE);
            mNameEnView.setVisibility(GONE);
            mNameIrView.setVisibility(VISIBLE);
            mNameIrView.setText(deviceInfo.getName());
        } else {
            mNameView.setVisibility(VISIBLE);
            mNameEnView.setVisibility(VISIBLE);
            mNameIrView.setVisibility(GONE);
            mNameEnView.setText(deviceNameEn);
            String deviceName = deviceInfo.getName();
            mNameView.setText(deviceName);
        }
        // Stored last, so the URL check above compares against the previous device.
        mDeviceInfo = deviceInfo;
    }

    @Override
    public void onClick(final View v) {
        // With no device bound, neither the popup nor the callback has data to use.
        if (mDeviceInfo == null) {
            return;
        }
        if (v.getId() == R.id.icon_zoom_in) { // icon查看大图
            // With no logo URL there is nothing to enlarge, so no popup opens.
            if (TextUtils.isEmpty(mDeviceInfo.getLogoUrl())) {
                return;
            }
            // 设置隐藏布局
            final View hiddenView = LayoutInflater.from(mContext).inflate(R.layout.vh_item_ai_scan_device_zoom_in, null, false);
            // 设置PopupWindow的布局，并设置大小
            final PopupWindow popupWindow = new PopupWindow(hiddenView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            // Glide loads the large logo from the same URL into the popup image.
            ImageView deviceIcon = hiddenView.findViewById(R.id.device_icon_big);
            Glide.with(mContext).load(mDeviceInfo.getLogoUrl()).into(deviceIcon);
            // 设置PopupWindow的位置
            popupWindow.showAtLocation(this, Gravity.CENTER, 0, 0);
            // The popup fills the parent and is focusable; a tap anywhere on its content dismisses
            // it.
            hiddenView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
        } else {
            // The callback receives the bound device, not this view.
            if (mItemClickCallback != null) {
                mItemClickCallback.onItemSelected(this.mDeviceInfo);
            }
        }
    }

}
