/*
 * Shows one device model in the add-device menu with its logo, primary model name and English
 * name. On tap, it reports the bound DeviceInfo to a selection listener. bindDevice keeps the
 * previously bound device, so it can skip reloading an unchanged logo when the view is reused.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vivo.vhome.R;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.ui.adapter3.DeviceAdapter.OnItemSelectedListener;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.DeviceIconLoader;
import com.vivo.vhome.utils.FontSizeUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceMenuItemLayout extends RelativeLayout implements View.OnClickListener {
    private Context context = null;

    private ImageView iconIv = null;
    private TextView modelTv = null;
    private TextView classTv = null;

    private DeviceInfo deviceInfo = null;
    private OnItemSelectedListener clickCallback = null;

    public DeviceMenuItemLayout(Context context) {
        this(context, null);
    }

    public DeviceMenuItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        saveContext(context);
        initViews();
    }

    private void saveContext(Context context) {
        this.context = context;
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.vh_menu_device, this);
        iconIv = findViewById(R.id.icon_iv);
        classTv = findViewById(R.id.class_tv);
        modelTv = findViewById(R.id.model_tv);

        // Both text views get the same font size adjustment in one call.
        List<TextView> textViewList = new ArrayList<>();
        textViewList.add(classTv);
        textViewList.add(modelTv);

        FontSizeUtils.fixFontSize(context, textViewList, 5);

        setOnClickListener(this);

        // Talkback announces a tap on this row with the talkback_config_network label.
        AccessibilityUtils.setClickActionLabel(this, context.getString(R.string.talkback_config_network));
    }

    public void bindDevice(DeviceInfo info) {
        if (info == null) {
            return;
        }
        if (classTv != null) {
            // classTv shows the model's primary name and modelTv shows the English name.
            classTv.setText(info.getModelPrimaryName());
        }
        if (modelTv != null) {
            modelTv.setText(info.getNameEn());
        }

        // Reloads the logo when nothing was bound before, when the new URL is empty, or when the
        // URL differs from the previous one. Rebinding URL "a" over "a" skips the load and keeps
        // the current image.
        if (this.deviceInfo == null || TextUtils.isEmpty(info.getLogoUrl()) || !TextUtils.equals(info.getLogoUrl(), this.deviceInfo.getLogoUrl())) {
            DeviceIconLoader.loadDeviceLogoUrl(info, iconIv);
        }

        // The card background tint is reapplied on every bind, even when the logo load is skipped.
        BackgroundThemeUtils.setCardBackground(iconIv, ContextCompat.getColorStateList(context, R.color.device_add_bg_color));

        // Saved only after the comparison above, because that comparison needs the previous
        // device.
        this.deviceInfo = info;
    }

    public void setItemClickCallback(OnItemSelectedListener callback) {
        clickCallback = callback;
    }

    @Override
    public void onClick(View v) {
        if (clickCallback != null) {
            // Reports null until bindDevice has run with non-null info.
            clickCallback.onItemSelected(deviceInfo);
        }
    }
}
