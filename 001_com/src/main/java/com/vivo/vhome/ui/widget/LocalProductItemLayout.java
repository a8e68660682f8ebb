/*
 * Shows one device as a product row with an icon, a name line and a model line. bindDevice fills
 * the texts on every call but reloads the icon only when the logo URL differs from the previously
 * bound device. The last bound device is kept for that comparison.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.utils.DeviceIconLoader;

public class LocalProductItemLayout extends RelativeLayout {

    private Context context = null;
    private ImageView iconView;
    private TextView nameView;
    private TextView modelView;
    /**
     * The last device passed to bindDevice. It is compared against to avoid reloading an unchanged
     * icon.
     */
    private DeviceInfo deviceInfo = null;

    public LocalProductItemLayout(Context context) {
        this(context, null);
    }

    public LocalProductItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
        initViews();
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.vh_local_product, this);
        iconView = (ImageView) findViewById(R.id.icon_iv);
        nameView = (TextView) findViewById(R.id.name_tv);
        modelView = (TextView) findViewById(R.id.model_tv);
    }

    public void bindDevice(DeviceInfo deviceInfo) {
        // A null device leaves the row and the stored device exactly as they were.
        if (deviceInfo == null) {
            return;
        }

        if (nameView != null) {
            // The two parts are joined without a separator, for example "Acme" and "Lamp" give
            // "AcmeLamp".
            nameView.setText(deviceInfo.getManufacturerName() + deviceInfo.getClassName());
        }

        if (modelView != null) {
            modelView.setText(deviceInfo.getNameEn());
        }

        // Skips the icon load when the logo URL matches the previous device. TextUtils.equals
        // treats two null URLs as equal, so in that case no load happens either.
        if (this.deviceInfo == null
                || !TextUtils.equals(deviceInfo.getLogoUrl(), this.deviceInfo.getLogoUrl())) {
            DeviceIconLoader.loadIcon((BaseInfo) deviceInfo, iconView);
        }

        // Stored only after the comparison, so the check above always sees the previous device.
        this.deviceInfo = deviceInfo;
    }

}
