/*
 * Builds the content of a device-found dialog for one DeviceInfo and reports a device-found event
 * on construction. It also exposes whether the user ticked the remind checkbox. The withCheck
 * flag, fixed at construction, decides whether the checkbox row and its label appear and how the
 * message text is chosen. The icon is either a fixed cast-screen drawable or one loaded from the
 * device's category.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.widget.selection.VCheckBox;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.db.DeviceCategoryInfo;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.utils.DeviceIconLoader;

public class DeviceFindLayout extends RelativeLayout {
    private Context context = null;
    private ImageView iconIv = null;
    private TextView tipsTv = null;
    private TextView checkTv= null;

    private VCheckBox remindCheckBox;
    private LinearLayout checkLayout;

    private DeviceInfo deviceInfo = null;
    private boolean withCheck;

    /**
     * deviceInfo must be non-null, because initViews reads it throughout and runs before the
     * report below.
     */
    public DeviceFindLayout(Context context, DeviceInfo deviceInfo, boolean withCheck) {
        super(context, null);
        this.withCheck = withCheck;
        saveArgs(context, deviceInfo);
        initViews();
        // 上报设备发现事件
        DataReportHelper.reportDeviceFound(deviceInfo.getManufacturerName(), deviceInfo.getClassName());
    }

    private void saveArgs(Context context, DeviceInfo deviceInfo) {
        this.context = context;
        this.deviceInfo = deviceInfo;
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.device_find_dialog_layout, this);


        remindCheckBox = findViewById(R.id.remindCheckBox);
        checkLayout = findViewById(R.id.layout_checkbox);
        remindCheckBox.setTypeId(6);
        // A tap anywhere on the checkbox row flips the box, not only a tap on the box itself.
        checkLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                remindCheckBox.setChecked(!remindCheckBox.isChecked());
            }
        });

        iconIv = findViewById(R.id.icon_iv);
        tipsTv = findViewById(R.id.tips_tv);
        checkTv = findViewById(R.id.check_tv);
        if (withCheck) {
            checkTv.setVisibility(VISIBLE);
            checkLayout.setVisibility(VISIBLE);
            // Prefers the dialog text from the found info. If that info is absent or its text is
            // empty, it falls back to device_find_msg formatted with the device name.
            if (deviceInfo.getDeviceFoundInfo() != null && !TextUtils.isEmpty(deviceInfo.getDeviceFoundInfo().getDialogText())) {
                tipsTv.setText(deviceInfo.getDeviceFoundInfo().getDialogText());
            } else {
                tipsTv.setText(context.getString(R.string.device_find_msg, deviceInfo.getName()));
            }
        } else {
            checkTv.setVisibility(GONE);
            checkLayout.setVisibility(GONE);
            // Without the check row the found info is read directly, so it must be present in this
            // mode.
            tipsTv.setText(deviceInfo.getDeviceFoundInfo().getDialogText());
        }


        // A manufacturer id of "-1" gets the fixed cast-screen drawable. Every other id gets an
        // icon chosen by the device's class.
        if (TextUtils.equals(deviceInfo.getManufacturerId(), "-1")) {
            iconIv.setBackgroundResource(R.drawable.icon_cast_screen);
        } else {
            // 非投屏设备按品类加载icon
            DeviceCategoryInfo info = new DeviceCategoryInfo();
            info.setClassId(deviceInfo.getClassId());
            info.setClassName(deviceInfo.getClassName());
            info.setUrl(deviceInfo.getLogoUrl());
            DeviceIconLoader.loadCategoryIcon(info, iconIv, true);
        }
    }

    /**
     * Reads the box state whether or not the row is shown. With withCheck false, the box keeps its
     * initial state.
     */
    public boolean isRemindChecked() {
        return remindCheckBox.isChecked();
    }

}
