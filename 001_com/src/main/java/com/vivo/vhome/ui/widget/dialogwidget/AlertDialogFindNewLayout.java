package com.vivo.vhome.ui.widget.dialogwidget;

import android.content.Context;
import android.view.View;

import com.vivo.vhome.R;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.ui.widget.funtouch.AlertDialogLayout;

import java.util.ArrayList;

/**
 * @Description:发现新设备弹窗: cancel (tag 0) and add (tag 1) under the title and the found device view
 */
public class AlertDialogFindNewLayout extends AlertDialogLayout {

    private DeviceInfo deviceInfo;

    public AlertDialogFindNewLayout(DeviceInfo deviceInfo, Context context) {
        super(context);
        this.deviceInfo = deviceInfo;
    }

    /**
     * The add button takes the device's found info text when there is one, else the default text.
     */
    public void setClickListener(View.OnClickListener listener) {
        ArrayList<String> buttons = new ArrayList<>();
        buttons.add(getContext().getString(R.string.cancel));
        if (deviceInfo != null && deviceInfo.getDeviceFoundInfo() != null) {
            buttons.add(deviceInfo.getDeviceFoundInfo().getAddBtn());
        } else {
            buttons.add(getContext().getString(R.string.immediately_add));
        }
        setButtons(buttons, false, listener);
    }
}
