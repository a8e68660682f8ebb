/*
 * Supplies the camera card's data. initDeviceSelfInfo reads the last screenshot address and time
 * from shared preferences, using the two key constants with the device id. requestDeviceModelData
 * has nothing to load and calls onSuccess at once. getUsingState returns 7, 6 or 0 from the online
 * and power flags. createActionFunction offers a single link chosen by online state.
 */
package com.vivo.vhome.connectcenter.card.presenter;

import android.content.Context;

import com.vivo.connectcenter.bean.DeviceInfo;
import com.vivo.connectcenter.bean.FunctionBean;
import com.vivo.vhome.R;
import com.vivo.vhome.connectcenter.card.CCUtils;
import com.vivo.vhome.connectcenter.card.bean.CCCameraProperty;
import com.vivo.vhome.connectcenter.card.bean.CCCardDeviceProperty;
import com.vivo.vhome.smartWidget.model.DeviceStatus;
import com.vivo.vhome.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class CCCameraPresenter implements CCBasePresenter {
    /**
     * Keys read in initDeviceSelfInfo, each passed together with the device id as a string.
     */
    public static final String SCREEN_SHOT_URL = "screen_shot_url";
    public static final String SCREEN_SHOT_TIME = "screen_shot_time";

    @Override
    public void initDeviceSelfInfo(CCCardDeviceProperty cardDeviceProperty, DeviceStatus cpDeviceStatus) {
        CCCameraProperty cameraProperty = new CCCameraProperty();
        // When nothing is stored, the defaults are an empty address and a time of 0.
        cameraProperty.screenShotUrl =  SharedPreferencesUtils.getString3(SCREEN_SHOT_URL,
                "", String.valueOf(cpDeviceStatus.getDeviceId()));
        cameraProperty.screenTime = SharedPreferencesUtils.getLong2(SCREEN_SHOT_TIME,
                0L, String.valueOf(cpDeviceStatus.getDeviceId()));
        cardDeviceProperty.cameraProperty = cameraProperty;
    }

    @Override
    public void requestDeviceModelData(Context context, DeviceStatus deviceStatus, CCCardDeviceProperty cardDeviceProperty, CCPresenterListener ccPresenterListener) {
        // Cameras need no model data, so success is reported immediately and cardDeviceProperty is
        // left unchanged.
        ccPresenterListener.onSuccess();
    }

    @Override
    public int getUsingState(DeviceStatus deviceStatus, CCCardDeviceProperty cardDeviceProperty) {
        // For example, online 1 with powerOn true gives 7, online 1 with power off gives 6, and
        // any other online value gives 0.
        if (deviceStatus.getOnline() == 1) {
            if (cardDeviceProperty.powerOn) {
                return 7;
            } else {
                return 6;
            }
        }
        return 0;
    }

    @Override
    public boolean hasPowerOn(CCCardDeviceProperty cardDeviceProperty) {
        return cardDeviceProperty.powerOn;
    }

    @Override
    public void createActionFunction(Context context, DeviceInfo deviceInfo, CCCardDeviceProperty cardDeviceProperty) {
        List<FunctionBean> actions = new ArrayList<>();
        FunctionBean single = null;

        // An online value of -1, its starting value, matches neither branch, so an empty list is
        // set on deviceInfo.
        if (cardDeviceProperty.online == 1) {
            single = new FunctionBean();
            single.setName(context.getString(R.string.scene_property_more));
            single.setNameResId(R.string.scene_property_more);
            single.setActionData("vhome://www.vivo.com/innerJump" + "?action=2"
                    + "&callingPkg=com.vivo.connbase.connectcenter"
                    + "&device_uid=" + CCUtils.getIotDeviceId(deviceInfo.getDeviceId()));
            single.setActiveFunction(true);
            single.setFunctionEnable(true);
            single.setActionType("link");
            single.setPanelType("PANEL_CONNECT");
        } else if (cardDeviceProperty.online == 0){
            single = new FunctionBean();
            single.setName(context.getString(R.string.msg_view_detail));
            single.setNameResId(R.string.msg_view_detail);
            single.setActionData("vhome://www.vivo.com/innerJump" + "?action=2"
                    + "&callingPkg=com.vivo.connbase.connectcenter"
                    + "&device_uid=" + CCUtils.getIotDeviceId(deviceInfo.getDeviceId()));
            single.setActiveFunction(true);
            single.setFunctionEnable(true);
            single.setActionType("link");
            single.setPanelType("PANEL_NOT_CONNECT");
        }
        if (single != null) {
            actions.add(single);
        }
        deviceInfo.setFunctionBeanList(actions);
    }
}
