/*
 * Builds a Matter socket's outlet list from per-endpoint cluster reports and derives a using-state
 * code from that list. initDeviceSelfInfo first gathers every OnOff cluster from all endpoints
 * except 0, then numbers them in a second pass into MultiPowerBean entries stored on
 * socketProperty. getUsingState reads only that list.
 */
package com.vivo.vhome.connectcenter.card.presenter;

import chip.devicecontroller.model.EndpointState;

import com.vivo.vhome.R;
import com.vivo.vhome.connectcenter.card.bean.CCCardDeviceProperty;
import com.vivo.vhome.connectcenter.card.bean.CCSocketProperty;
import com.vivo.vhome.matter.bean.state.MatterClusterStateList;
import com.vivo.vhome.matter.cluster.MatterBaseCluster;
import com.vivo.vhome.matter.cluster.OnOffCluster;
import com.vivo.vhome.matter.utils.MatterClusterUtils;
import com.vivo.vhome.connectcenter.card.bean.MultiPowerBean;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Matter插座  CC扩展属性：CCSocketProperty.java
 */
public class CCMatterSocketPresenter extends CCMatterBasePresenter {

    /**
     * 根据响应的数据，初始化设备相关信息
     */
    @Override
    public boolean initDeviceSelfInfo(CCCardDeviceProperty ccCardDeviceProperty, Map<Integer, EndpointState> responseDataArray){
        boolean powerOn = false;
        CCSocketProperty ccSocketProperty = new CCSocketProperty();
        // Clusters are gathered first so numbering runs across all endpoints rather than
        // restarting per endpoint. For example, OnOff clusters on endpoints 1 and 2 get suffixes 1
        // and 2, in the map's entry order.
        List<OnOffCluster> onOffClusterList = new ArrayList<>();
        Set<Map.Entry<Integer,EndpointState>> entries = responseDataArray.entrySet();
        for (Map.Entry<Integer,EndpointState> element : entries) {
            Integer endPoint = element.getKey();
            EndpointState endpointState = element.getValue();
            if (endPoint == 0){
                continue;
            }
            MatterClusterStateList clusterStateList = MatterClusterUtils.covert(endpointState, endPoint);
            if (CollectionUtils.isCollectionEmpty(clusterStateList.getClusters())){
                //可能没有对应的cluster数据
                continue;
            }
            for (int i = 0; i < clusterStateList.getClusters().size(); i++) {
                MatterBaseCluster clusterModel = clusterStateList.getClusters().get(i);
                if (clusterModel instanceof OnOffCluster){
                    onOffClusterList.add((OnOffCluster) clusterModel);
                }
            }
        }
        for (int i = 0; i < onOffClusterList.size(); i++) {
            OnOffCluster onOffCluster = onOffClusterList.get(i);
            MultiPowerBean mPowerBean = new MultiPowerBean();
            mPowerBean.setSwitchName(AppContextHolder.delayedTaskHelper.getString(R.string.matter_jack) +(i+1));
            mPowerBean.setPowerOn(onOffCluster.isOn());
            // Once any outlet is on, powerOn stays true. For example, outlets [off, on, off]
            // return true.
            if (!powerOn){
                powerOn = mPowerBean.isPowerOn();
            }
            mPowerBean.setEndpointId(onOffCluster.getEndpointId());
            ccSocketProperty.powerList.add(mPowerBean);
        }
        onOffClusterList.clear();
        // Unlike the light presenter, ccCardDeviceProperty.powerOn is not written here. The
        // combined state is only returned to the caller.
        ccCardDeviceProperty.socketProperty = ccSocketProperty;
        return powerOn;
    }

    @Override
    public int getUsingState(CCCardDeviceProperty deviceBean){
        // The online flag is not consulted. An empty or missing list gives 0, any outlet on gives
        // 7, and all off gives 6.
        List<MultiPowerBean> multiPowers = deviceBean.socketProperty.powerList;
        if (CollectionUtils.isCollectionEmpty(multiPowers)){
            //多插孔下，存在多插孔相关的字段是空的情况
            return 0;
        }
        for (MultiPowerBean multiPower : multiPowers) {
            if (multiPower.isPowerOn()){
                return 7;
            }
        }
        return 6;
    }
}
