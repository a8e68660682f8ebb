/*
 * Supplies the air-conditioner card's data in stages. initDeviceSelfInfo builds a CCAirProperty
 * from the current DeviceStatus. requestDeviceModelData then adds the mode description and
 * temperature range, taken from cached or downloaded model data. createActionFunction sets one
 * link action on the DeviceInfo. requestDeviceModelData and getUsingState read the airProperty
 * that initDeviceSelfInfo attached, so that method must run first; every branch of
 * requestDeviceModelData ends by calling onSuccess, even when the network request fails.
 */
package com.vivo.vhome.connectcenter.card.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.connectcenter.bean.DeviceInfo;
import com.vivo.connectcenter.bean.FunctionBean;
import com.vivo.vhome.R;
import com.vivo.vhome.connectcenter.card.CCUtils;
import com.vivo.vhome.connectcenter.card.bean.CCAirProperty;
import com.vivo.vhome.connectcenter.card.bean.CCCardDeviceProperty;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.smartWidget.WidgetDeviceManager;
import com.vivo.vhome.smartWidget.model.DeviceModelData;
import com.vivo.vhome.smartWidget.model.DeviceStatus;
import com.vivo.vhome.smartWidget.utils.WidgetCacheUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.StorageManagerUtils;

import java.util.ArrayList;
import java.util.List;

public class CCAirPresenter implements CCBasePresenter {
    @Override
    public void initDeviceSelfInfo(CCCardDeviceProperty cardDeviceProperty, DeviceStatus deviceStatus) {
        // The flags keep their default of true unless a manufacturer rule below changes them.
        CCAirProperty airProperty = new CCAirProperty();
        // 部分厂商的泛化设备特殊处理
        if (TextUtils.equals(deviceStatus.getManufacturerId(), "haier")
                || TextUtils.equals(deviceStatus.getManufacturerId(), "changhongExpand")) {
            // 海尔&长虹扇模式特殊处理
            if (TextUtils.equals(deviceStatus.getStatus().getConMode(), "fan")) {
                // In fan mode for these two manufacturer ids the temperature is still shown but
                // cannot be changed.
                airProperty.showTemperature = true;
                airProperty.enableTemperature = false;
            }
        } else if (TextUtils.equals(deviceStatus.getManufacturerId(), "geli")) {
            // 格力自动模式不显示温度
            if (TextUtils.equals(deviceStatus.getStatus().getConMode(), "auto")) {
                // For this manufacturer id, auto mode hides the temperature, while
                // enableTemperature keeps its default of true.
                airProperty.showTemperature = false;
            }
        }
        // Self-clean counts only when the status string is exactly "on"; null or any other value
        // gives false.
        airProperty.selfClean = TextUtils.equals(deviceStatus.getStatus().getSelfClean(), "on");
        // This raw mode may be replaced with a description later in requestDeviceModelData.
        airProperty.mode = deviceStatus.getStatus().getConMode();
        airProperty.temperature = deviceStatus.getStatus().getTemperature();
        cardDeviceProperty.airProperty = airProperty;
    }

    @Override
    public int getUsingState(DeviceStatus deviceStatus, CCCardDeviceProperty cardDeviceProperty) {
        // Self-clean counts the same as powered on. An online device that is cleaning while off
        // still gives 7, an online device that is off and not cleaning gives 6, and any online
        // value other than 1 gives 0.
        if (deviceStatus.getOnline() == 1) {
            // airProperty is attached by initDeviceSelfInfo; without that earlier call this read
            // has no object to use.
            if (cardDeviceProperty.airProperty.selfClean) {
                // 自清洁中按工作中处理
                return 7;
            } else if (cardDeviceProperty.powerOn) {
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
    public void requestDeviceModelData(Context context, DeviceStatus deviceStatus, CCCardDeviceProperty cardDeviceProperty, CCPresenterListener ccPresenterListener) {
        // A null status skips all loading but still calls onSuccess, leaving airProperty as it
        // was.
        if (deviceStatus == null) {
            ccPresenterListener.onSuccess();
            return;
        }
        // Model data is looked up first in the widget cache, keyed by the device id as a string
        // under the keyguard widget path.
        ArrayList<DeviceModelData> modelDataList = WidgetCacheUtils.getCacheModelData(String.valueOf(deviceStatus.getDeviceId()),
                StorageManagerUtils.getKeyguardWidgetPath());
        if (!CollectionUtils.isCollectionEmpty(modelDataList)) {
            // mode is overwritten with the description derived from the model data.
            cardDeviceProperty.airProperty.mode = WidgetDeviceManager.getModePropertyValueDescription(deviceStatus,
                    modelDataList);
            // Must run before the three reads below, which copy min, max and step from the range
            // this call stores on deviceStatus.
            WidgetDeviceManager.setConTemperatureRange(deviceStatus, modelDataList);
            cardDeviceProperty.airProperty.minTemperature = deviceStatus.getTemperatureRange().getMinValue();
            cardDeviceProperty.airProperty.maxTemperature = deviceStatus.getTemperatureRange().getMaxValue();
            cardDeviceProperty.airProperty.stepLength = deviceStatus.getTemperatureRange().getStepLength();
            ccPresenterListener.onSuccess();
        } else {
            // With nothing cached, the model data is requested through RequestHelper, and the
            // result is cast to a list of DeviceModelData.
            RequestHelper.getAirConditionModelData(deviceStatus, (code, result) -> {
                if (code == 200) {
                    ArrayList<DeviceModelData> modelDataNetworkList = (ArrayList<DeviceModelData>) result;
                    cardDeviceProperty.airProperty.mode = WidgetDeviceManager.getModePropertyValueDescription(deviceStatus,
                            modelDataNetworkList);
                    WidgetDeviceManager.setConTemperatureRange(deviceStatus, modelDataNetworkList);
                    cardDeviceProperty.airProperty.minTemperature = deviceStatus.getTemperatureRange().getMinValue();
                    cardDeviceProperty.airProperty.maxTemperature = deviceStatus.getTemperatureRange().getMaxValue();
                    cardDeviceProperty.airProperty.stepLength = deviceStatus.getTemperatureRange().getStepLength();
                } else {
                    // Any code other than 200 sets the card code to 9999, leaving the range fields
                    // at 0 and mode as initDeviceSelfInfo set it.
                    cardDeviceProperty.code = 9999;
                }
                // Success is reported in both branches, so a failure shows only through the card's
                // code.
                ccPresenterListener.onSuccess();
            });
        }
    }

    @Override
    public void createActionFunction(Context context, DeviceInfo deviceInfo, CCCardDeviceProperty cardDeviceProperty) {
        List<FunctionBean> actions = new ArrayList<>();
        FunctionBean single = null;

        // code is tested before online, so a card with code 302 gets only the reauthorize link
        // even when it is online.
        if (cardDeviceProperty.code == 302) {
            single = new FunctionBean();
            single.setName(context.getString(R.string.app_widget_device_reauthorize));
            single.setNameResId(R.string.app_widget_device_reauthorize);
            single.setActionData("vhome://www.vivo.com/authMamager");
            single.setActiveFunction(true);
            single.setFunctionEnable(true);
            single.setActionType("link");
            single.setPanelType("PANEL_NOT_CONNECT");
        } else if (cardDeviceProperty.online == 1) {
            single = new FunctionBean();
            single.setName(context.getString(R.string.scene_property_more));
            single.setNameResId(R.string.scene_property_more);
            // The link passes the DeviceInfo id, converted by CCUtils.getIotDeviceId, as
            // device_uid.
            single.setActionData("vhome://www.vivo.com/innerJump" + "?action=2"
                    + "&callingPkg=com.vivo.connbase.connectcenter"
                    + "&device_uid=" + CCUtils.getIotDeviceId(deviceInfo.getDeviceId()));
            single.setActiveFunction(true);
            single.setFunctionEnable(true);
            single.setActionType("link");
            single.setPanelType("PANEL_CONNECT");
        } else if (cardDeviceProperty.online == 0){
            // Offline devices get a view-detail link to the same page, marked PANEL_NOT_CONNECT.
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
        // When online is still -1 and code is not 302, no action is built and the empty list is
        // still set on deviceInfo.
        if (single != null) {
            actions.add(single);
        }
        deviceInfo.setFunctionBeanList(actions);
    }

}
