/*
 * Fills a socket card's outlet list from a DeviceStatus, reports its using state and on/off, and
 * builds the single action entry the card shows. initDeviceSelfInfo stores the list returned by
 * deviceStatus.getMultiPowerList with the cc_socket string as its label argument. getUsingState
 * and hasPowerOn read that list first and fall back to the card's powerOn and online values when
 * it is empty. createActionFunction picks one link from code and online.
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
 * 插座  CC扩展属性：CCSocketProperty.java
 */
public class CCSocketPresenter implements CCBasePresenter {

    /**
     * 根据设备状态，初始化设备相关信息
     */
    @Override
    public void initDeviceSelfInfo(CCCardDeviceProperty ccCardDeviceProperty, DeviceStatus deviceStatus){
        CCSocketProperty ccSocketProperty = new CCSocketProperty();
        // Replaces any previous socketProperty on the card. Both getUsingState and hasPowerOn
        // dereference socketProperty, so this must run before them.
        ccSocketProperty.powerList = deviceStatus.getMultiPowerList(AppContextHolder.delayedTaskHelper.getString(R.string.cc_socket));
        ccCardDeviceProperty.socketProperty = ccSocketProperty;
    }

    /**
     * 数据准备好，回调通知刷新
     */
    @Override
    public void requestDeviceModelData(Context context, DeviceStatus deviceStatus, CCCardDeviceProperty ccCardDeviceProperty, CCPresenterListener CCPresenterListener){
        // Nothing is fetched. The listener is called immediately on the caller's thread and must
        // not be null.
        CCPresenterListener.onSuccess();
    }

    /**
     * 传入扩展参数，获取实时的使用状态
     */
    @Override
    public int getUsingState(DeviceStatus deviceStatus, CCCardDeviceProperty mCCCardDeviceProperty){
        // A non-empty list decides alone, ignoring online. For example, [off, on] gives 7 even
        // when the device is offline, and [off, off] gives 6.
        if (!CollectionUtils.isCollectionEmpty(mCCCardDeviceProperty.socketProperty.powerList)){
            List<MultiPowerBean> multiPowers = mCCCardDeviceProperty.socketProperty.powerList;
            for (MultiPowerBean multiPower : multiPowers) {
                if (multiPower.isPowerOn()){
                    return 7;
                }
            }
            return 6;
        } else {
            // The fallback uses deviceStatus.getOnline(), whereas createActionFunction reads
            // cardDeviceProperty.online. Online 1 gives 7 or 6 by the card's powerOn flag, and
            // anything else gives 0.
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
        // Returns true as soon as an outlet is on.
        if (!CollectionUtils.isCollectionEmpty(mCCCardDeviceProperty.socketProperty.powerList)){
            List<MultiPowerBean> multiPowers = mCCCardDeviceProperty.socketProperty.powerList;
            for (MultiPowerBean multiPower : multiPowers) {
                if (multiPower.isPowerOn()){
                    return true;
                }
            }
        }
        // Reached both with an empty list and with a non-empty list whose entries are all off. In
        // both cases the answer is the card's powerOn flag, not a plain false.
        return mCCCardDeviceProperty.powerOn;
    }

    /**
     * 创建卡片的操作功能
     */
    @Override
    public void createActionFunction(Context context, DeviceInfo deviceInfo, CCCardDeviceProperty cardDeviceProperty){
        List<FunctionBean> ccFunctionBeans = new ArrayList<>();
        FunctionBean ccFunctionBean = null;
        // Code 302 is tested first, so it wins over any online value and yields the reauthorize
        // link.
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
            // Online and offline share the same jump link. They differ only in label and panel
            // type.
            ccFunctionBean.setName(context.getString(R.string.scene_property_more));
            ccFunctionBean.setNameResId(R.string.scene_property_more);
            // The device id is converted by CCUtils.getIotDeviceId before being appended as
            // device_uid.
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
            ccFunctionBean.setActionData("vhome://www.vivo.com/innerJump?action=2&callingPkg=com.vivo.connbase.connectcenter&device_uid=" + CCUtils.getIotDeviceId(deviceInfo.getDeviceId()));
            ccFunctionBean.setActiveFunction(true);
            ccFunctionBean.setFunctionEnable(true);
            ccFunctionBean.setActionType("link");
            ccFunctionBean.setPanelType("PANEL_NOT_CONNECT");
        }
        // When code is not 302 and online is neither 1 nor 0, no entry is built, and the card
        // receives an empty list.
        if (ccFunctionBean != null){
            ccFunctionBeans.add(ccFunctionBean);
        }
        // Always sets a list, replacing any function list already on deviceInfo.
        deviceInfo.setFunctionBeanList(ccFunctionBeans);
    }

}
