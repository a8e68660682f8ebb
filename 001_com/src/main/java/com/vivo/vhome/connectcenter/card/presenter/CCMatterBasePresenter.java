/*
 * Supplies default card behaviour for device state given as a map of Integer keys to EndpointState
 * instead of a DeviceStatus. initDeviceSelfInfo returns false and changes nothing, and
 * getUsingState returns 0. createActionFunction sets one link action chosen by online: a more link
 * for 1, a detail link for 0, and none otherwise.
 */
package com.vivo.vhome.connectcenter.card.presenter;

import android.content.Context;

import chip.devicecontroller.model.EndpointState;

import com.vivo.connectcenter.bean.DeviceInfo;
import com.vivo.connectcenter.bean.FunctionBean;
import com.vivo.vhome.R;
import com.vivo.vhome.connectcenter.card.CCUtils;
import com.vivo.vhome.connectcenter.card.bean.CCCardDeviceProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CCMatterBasePresenter {

    /**
     * The default ignores both arguments and returns false, leaving cardDeviceProperty untouched.
     */
    public boolean initDeviceSelfInfo(CCCardDeviceProperty cardDeviceProperty,
            Map<Integer, EndpointState> endpointStateMap) {
        return false;
    }

    /**
     * Always 0, whatever the card's online or power state.
     */
    public int getUsingState(CCCardDeviceProperty cardDeviceProperty) {
        return 0;
    }

    public void createActionFunction(Context context, DeviceInfo deviceInfo, CCCardDeviceProperty cardDeviceProperty) {
        List<FunctionBean> actions = new ArrayList<>();
        FunctionBean single = null;

        // There is no 302 case here; online 1 gives the more link with PANEL_CONNECT, and online 0
        // gives a detail link to the same page with PANEL_NOT_CONNECT.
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
        // For other online values, such as the initial -1, an empty list is still set on
        // deviceInfo.
        if (single != null) {
            actions.add(single);
        }
        deviceInfo.setFunctionBeanList(actions);
    }
}
