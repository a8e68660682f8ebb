/*
 * Prepares a switch card from a DeviceStatus: its channel list, a using-state code, an on/off
 * answer, and one action link. The flow matches the socket presenter, except initDeviceSelfInfo
 * labels entries with the cc_switch string. Later calls read socketProperty, so initDeviceSelfInfo
 * must run first. The list takes precedence over the card's powerOn and online values.
 */
package com.vivo.vhome.connectcenter.card.presenter;

import android.content.Context;

import com.vivo.connectcenter.bean.DeviceInfo;
import com.vivo.connectcenter.bean.FunctionBean;
import com.vivo.vhome.R;
import com.vivo.vhome.connectcenter.card.CCUtils;
import com.vivo.vhome.connectcenter.card.bean.CCCardDeviceProperty;
import com.vivo.vhome.connectcenter.card.bean.CCSocketProperty;
import com.vivo.vhome.smartWidget.model.DeviceStatus;
import com.vivo.vhome.connectcenter.card.bean.MultiPowerBean;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 开关   CC扩展属性：CCSocketProperty.java
 */
public class CCSwitchPresenter implements CCBasePresenter {

    /**
     * 根据设备状态，初始化设备相关信息
     */
    @Override
    public void initDeviceSelfInfo(CCCardDeviceProperty ccCardDeviceProperty, DeviceStatus deviceStatus){
        CCSocketProperty ccSocketProperty = new CCSocketProperty();
        // The cc_switch string is passed as the label argument of getMultiPowerList. The resulting
        // list is kept on a new CCSocketProperty that replaces any earlier one.
        ccSocketProperty.powerList = deviceStatus.getMultiPowerList(AppContextHolder.delayedTaskHelper.getString(R.string.cc_switch));
        ccCardDeviceProperty.socketProperty = ccSocketProperty;
    }

    /**
     * 数据准备好，回调通知刷新
     */
    @Override
    public void requestDeviceModelData(Context context, DeviceStatus deviceStatus, CCCardDeviceProperty ccCardDeviceProperty, CCPresenterListener CCPresenterListener){
        // Success is reported synchronously without loading any model data, so a null listener
        // would fail here.
        CCPresenterListener.onSuccess();
    }

    /**
     * 传入扩展参数，获取实时的使用状态
     */
    @Override
    public int getUsingState(DeviceStatus deviceStatus, CCCardDeviceProperty mCCCardDeviceProperty){
        // With channels present, any channel on gives 7 and all off gives 6, whatever the online
        // state.
        if (!CollectionUtils.isCollectionEmpty(mCCCardDeviceProperty.socketProperty.powerList)){
            List<MultiPowerBean> multiPowers = mCCCardDeviceProperty.socketProperty.powerList;
            for (MultiPowerBean multiPower : multiPowers) {
                if (multiPower.isPowerOn()){
                    return 7;
                }
            }
            return 6;
        } else {
            // With no channel list, the online value from deviceStatus decides. Online 1 gives 7
            // or 6 depending on powerOn, and any other value gives 0.
            if (deviceStatus.getOnline() == 1){
                if (mCCCardDeviceProperty.powerOn){
                    return 7;
                } else {
                    return 6;
                }
            } else {
                return 0;
            }
        }
    }

    /**
     * 是否有开启的开关
     */
    @Override
    public boolean hasPowerOn(CCCardDeviceProperty mCCCardDeviceProperty){
        // If any channel is on, the answer is true.
        if (!CollectionUtils.isCollectionEmpty(mCCCardDeviceProperty.socketProperty.powerList)){
            List<MultiPowerBean> multiPowers = mCCCardDeviceProperty.socketProperty.powerList;
            for (MultiPowerBean multiPower : multiPowers) {
                if (multiPower.isPowerOn()){
                    return true;
                }
            }
        }
        // Falls through here when the list is empty or every channel is off, so an all-off list
        // can still report true if the card's powerOn flag is set.
        return mCCCardDeviceProperty.powerOn;
    }

    /**
     * 创建卡片的操作功能
     */
    @Override
    public void createActionFunction(Context context, DeviceInfo deviceInfo, CCCardDeviceProperty cardDeviceProperty){
        List<FunctionBean> ccFunctionBeans = new ArrayList<>();
        FunctionBean ccFunctionBean = null;
        // Checked before online, so a card with code 302 always gets the reauthorize action, even
        // while online.
        if (cardDeviceProperty.code == 302) {
            //重新鉴权
            ccFunctionBean = new FunctionBean();
            ccFunctionBean.setName(context.getString(R.string.app_widget_device_reauthorize));
            ccFunctionBean.setNameResId(R.string.app_widget_device_reauthorize);
            ccFunctionBean.setActionData("vhome://www.vivo.com/authMamager");
            ccFunctionBean.setActiveFunction(true);
            ccFunctionBean.setFunctionEnable(true);
            ccFunctionBean.setActionType("link");
            ccFunctionBean.setPanelType("PANEL_NOT_CONNECT");
        } else if (cardDeviceProperty.online == 1) {
            //设备在线控制
            ccFunctionBean = new FunctionBean();
            // In the online case the label is the scene_property_more string with panel type
            // PANEL_CONNECT. The offline case below uses msg_view_detail with PANEL_NOT_CONNECT on
            // the same link.
            ccFunctionBean.setName(context.getString(R.string.scene_property_more));
            ccFunctionBean.setNameResId(R.string.scene_property_more);
            ccFunctionBean.setActionData("vhome://www.vivo.com/innerJump?action=2&callingPkg=com.vivo.connbase.connectcenter&device_uid=" + CCUtils.getIotDeviceId(deviceInfo.getDeviceId()));
            ccFunctionBean.setActiveFunction(true);
            ccFunctionBean.setFunctionEnable(true);
            ccFunctionBean.setActionType("link");
            ccFunctionBean.setPanelType("PANEL_CONNECT");
        } else if (cardDeviceProperty.online == 0 ) {
            //设备离线
            ccFunctionBean = new FunctionBean();
            ccFunctionBean.setName(context.getString(R.string.msg_view_detail));
            ccFunctionBean.setNameResId(R.string.msg_view_detail);
            // Builds the same jump link as the online case, carrying the converted IoT device id.
            ccFunctionBean.setActionData("vhome://www.vivo.com/innerJump?action=2&callingPkg=com.vivo.connbase.connectcenter&device_uid=" + CCUtils.getIotDeviceId(deviceInfo.getDeviceId()));
            ccFunctionBean.setActiveFunction(true);
            ccFunctionBean.setFunctionEnable(true);
            ccFunctionBean.setActionType("link");
            ccFunctionBean.setPanelType("PANEL_NOT_CONNECT");
        }
        // The list stays empty when no branch matched, for example when online holds a value other
        // than 0 or 1.
        if (ccFunctionBean != null){
            ccFunctionBeans.add(ccFunctionBean);
        }
        // The list is set on deviceInfo in every case, even when empty.
        deviceInfo.setFunctionBeanList(ccFunctionBeans);
    }


}
