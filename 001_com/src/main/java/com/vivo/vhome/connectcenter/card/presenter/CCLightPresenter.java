/*
 * Supplies the light card's data. initDeviceSelfInfo records brightness only while the light is
 * powered on, and for one manufacturer id turns the raw light mode number into a display name with
 * getLightMode. requestDeviceModelData has nothing to load and reports success at once.
 * createActionFunction picks a single link action from cardDeviceProperty.online, checking 302
 * first for a reauthorize link, then 1 and 0.
 */
package com.vivo.vhome.connectcenter.card.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.connectcenter.bean.DeviceInfo;
import com.vivo.connectcenter.bean.FunctionBean;
import com.vivo.vhome.R;
import com.vivo.vhome.connectcenter.card.CCUtils;
import com.vivo.vhome.connectcenter.card.bean.CCCardDeviceProperty;
import com.vivo.vhome.connectcenter.card.bean.CCLightProperty;
import com.vivo.vhome.smartWidget.model.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

public class CCLightPresenter implements CCBasePresenter {
    @Override
    public void initDeviceSelfInfo(CCCardDeviceProperty cardDeviceProperty, DeviceStatus deviceStatus) {
        CCLightProperty lightProperty = new CCLightProperty();
        // powerOn must be set before this call; otherwise brightness keeps the -1 default from
        // CCLightProperty.
        if (cardDeviceProperty.powerOn) {
                lightProperty.brightNess = deviceStatus.getStatus().getBrightness();
        }
        // Only this manufacturer id gets a mode name, read from getOriginStatus instead of
        // getStatus; for all others lightMode stays null.
        if (TextUtils.equals(deviceStatus.getManufacturerId(), "WiZ")) {
            lightProperty.lightMode = getLightMode(deviceStatus.getOriginStatus().getLightMode());
        }
        cardDeviceProperty.lightProperty = lightProperty;
    }

    @Override
    public void requestDeviceModelData(Context context, DeviceStatus deviceStatus, CCCardDeviceProperty cardDeviceProperty, CCPresenterListener ccPresenterListener) {
        // Lights need no model data, so onSuccess is called synchronously.
        ccPresenterListener.onSuccess();
    }

    @Override
    public int getUsingState(DeviceStatus deviceStatus, CCCardDeviceProperty cardDeviceProperty) {
        // Returns 7 when online and on, 6 when online and off, and 0 when online is anything but
        // 1.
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

        // This branch compares online, not code, with 302; its reauthorize link carries no device
        // id and uses PANEL_CONNECT.
        if (cardDeviceProperty.online == 302) {
            single = new FunctionBean();
            single.setName(context.getString(R.string.app_widget_device_reauthorize));
            single.setNameResId(R.string.app_widget_device_reauthorize);
            single.setActionData("vhome://www.vivo.com/authMamager");
            single.setActiveFunction(true);
            single.setFunctionEnable(true);
            single.setPanelType("PANEL_CONNECT");
            single.setActionType("link");
        } else if (cardDeviceProperty.online == 1) {
            single = new FunctionBean();
            single.setName(context.getString(R.string.scene_property_more));
            single.setNameResId(R.string.scene_property_more);
            // device_uid is the DeviceInfo id converted by CCUtils.getIotDeviceId.
            single.setActionData("vhome://www.vivo.com/innerJump" + "?action=2"
                    + "&callingPkg=com.vivo.connbase.connectcenter"
                    + "&device_uid=" + CCUtils.getIotDeviceId(deviceInfo.getDeviceId()));
            single.setActiveFunction(true);
            single.setFunctionEnable(true);
            single.setActionType("link");
            single.setPanelType("PANEL_CONNECT");
        } else if (cardDeviceProperty.online == 0){
            // Offline lights get a detail link to the same page, with panel PANEL_NOT_CONNECT.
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
        // Any other online value, such as the initial -1, leaves the list empty, and it is still
        // set on deviceInfo.
        if (single != null) {
            actions.add(single);
        }
        deviceInfo.setFunctionBeanList(actions);
    }

    /**
     * Maps mode numbers 1 to 28 to fixed literal display names, not resources. Zero, negatives and
     * anything above 28 return an empty string rather than null. For example, 3 returns the third
     * name and 29 returns an empty string.
     */
    private String getLightMode(int mode) {
        String name = "";
        switch (mode) {
            case 1:
                name = "海洋";
                break;
            case 2:
                name = "浪漫";
                break;
            case 3:
                name = "日落";
                break;
            case 4:
                name = "聚会";
                break;
            case 5:
                name = "壁炉";
                break;
            case 6:
                name = "舒适";
                break;
            case 7:
                name = "森林";
                break;
            case 8:
                name = "柔和";
                break;
            case 9:
                name = "唤醒";
                break;
            case 10:
                name = "入睡";
                break;
            case 11:
                name = "暖白光";
                break;
            case 12:
                name = "日光";
                break;
            case 13:
                name = "冷白光";
                break;
            case 14:
                name = "夜灯";
                break;
            case 15:
                name = "专注";
                break;
            case 16:
                name = "放松";
                break;
            case 17:
                name = "原色";
                break;
            case 18:
                name = "观影";
                break;
            case 19:
                name = "植物生长";
                break;
            case 20:
                name = "春";
                break;
            case 21:
                name = "夏";
                break;
            case 22:
                name = "秋";
                break;
            case 23:
                name = "深潜";
                break;
            case 24:
                name = "丛林";
                break;
            case 25:
                name = "莫吉托";
                break;
            case 26:
                name = "俱乐部";
                break;
            case 27:
                name = "圣诞节";
                break;
            case 28:
                name = "万圣节";
                break;
            default:
                break;
        }
        return name;
    }
}
