/*
 * List row for one infrared remote scan result, showing the device logo, name and third-party
 * remote id. It only binds when created inside IRDeviceScanResultActivity; in any other context
 * bindDevice logs an error and leaves the row as inflated.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vivo.vhome.R;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.discover.ir.IRDeviceScanResultActivity;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

public class ScanResultItemLayout extends BaseListItemLayout {
    private static final String TAG = "ScanResultItemLayout";

    private Context context;
    private DeviceInfo deviceInfo;
    private ImageView deviceImage;
    private TextView deviceNameView;
    private TextView remoteIdView;
    private IRDeviceScanResultActivity activity;

    public ScanResultItemLayout(Context context) {
        this(context, null);
    }

    public ScanResultItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // activity is kept only for the check that bindDevice makes.
        if (context instanceof IRDeviceScanResultActivity) {
            activity = (IRDeviceScanResultActivity) context;
        }
        initViews();
    }

    private void initViews() {
        View mView = LayoutInflater.from(context).inflate(R.layout.item_device_scan_result, this);
        deviceImage = mView.findViewById(R.id.device_img);
        deviceNameView = mView.findViewById(R.id.device_name);
        remoteIdView = mView.findViewById(R.id.remote_id_tv);
        List<TextView> textViewList = new ArrayList<>();
        textViewList.add(deviceNameView);
        textViewList.add(remoteIdView);
        // Font size is adjusted for both text views together.
        FontSizeUtils.fixFontSize(getContext(), textViewList, 5);
    }

    public void bindDevice(DeviceInfo deviceInfo) {
        if (activity == null) {
            VHomeLog.logErrorWithTag(TAG, "activity is null");
            return;
        }

        // deviceInfo must not be null here, as its fields are read without a check.
        this.deviceInfo = deviceInfo;

        // Glide loads the logo URL asynchronously into the image view.
        Glide.with(context)
                .load(this.deviceInfo.getLogoUrl())
                .into(deviceImage);

        deviceNameView.setText(this.deviceInfo.getName());
        // The remote id shown is the CP device id of the device, formatted into the
        // third_party_remote_id string.
        remoteIdView.setText(context.getString(R.string.third_party_remote_id, this.deviceInfo.getCpDeviceId()));
    }

}
