/*
 * Fills each row of the room device list from one device: the icon, the model's primary name as
 * main text, the English name as sub text, and the checked state.
 */
package com.vivo.vhome.sporthealth.ui;

import android.content.Context;

import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.ui.adapter2.RoomDeviceListAdapter;
import com.vivo.vhome.ui.widget.RoomDeviceListItemLayout;

public class SportDeviceAdapter extends RoomDeviceListAdapter {

    public SportDeviceAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onBindItem(RoomDeviceListItemLayout view, DeviceInfo deviceInfo, int position) {
        view.bindIcon(deviceInfo);
        view.setMainText(deviceInfo.getModelPrimaryName());
        // The sub text shows the English name, not the user-facing device name.
        view.setSubText( deviceInfo.getNameEn());
        view.setCheckBox(deviceInfo.isChecked());
    }
}
