/*
 * Binds each device row of a scene device list, reusing the row handling inherited from
 * DeviceListAdapter and changing only how a row is filled. The mode given at construction picks
 * one summary string for every row, and the device's open id decides the sub text.
 */
package com.vivo.vhome.scene.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.vivo.vhome.R;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.ui.adapter.DeviceListAdapter;
import com.vivo.vhome.ui.widget.DeviceListItemLayout;

/**
 * Description: 设备状态适配器
 *
 */
public class DeviceSceneStateAdapter extends DeviceListAdapter {

    /**
     * Set once by the constructor; values other than 1 to 4 reach the default branch, so
     * bindDevice sets no summary text.
     */
    private int mode = -1;

    public DeviceSceneStateAdapter(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    protected void bindDevice(DeviceListItemLayout itemLayout, DeviceInfo item, int position) {
        itemLayout.setCheckBackground(R.drawable.vigour_ic_btn_arrow_normal_light_svg);
        itemLayout.setSumarryVisible(View.VISIBLE);
        itemLayout.setMainText(item.getManufacturerName() + item.getName());
        switch (mode) {
            case 1:
            case 4:
                itemLayout.setSummaryText(context.getString(R.string.scence_on));
                break;
            case 2:
            case 3:
                itemLayout.setSummaryText(context.getString(R.string.scence_off));
                break;
            default:
                break;
        }
        // A device whose open id is null or empty gets a prompt string in cyan blue; any other
        // device shows its room name instead.
        if (TextUtils.isEmpty(item.getOpenId())) {
            itemLayout.setSubText(context.getResources().getString(R.string.scence_now_view));
            itemLayout.setSubTextColor(context.getColor(R.color.cyan_blue));
        } else {
            itemLayout.setSubText(item.getRoomName());
        }
    }
}
