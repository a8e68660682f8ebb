/*
 * Turns per-endpoint Matter cluster reports into the state of a light card, then maps that state
 * to a using-state code. initDeviceSelfInfo skips endpoint 0, converts each other endpoint with
 * MatterClusterUtils.covert, takes power from the first OnOff cluster it meets and brightness from
 * LevelControl clusters, and writes the result onto the shared CCCardDeviceProperty. getUsingState
 * reads the matterLightProperty that initDeviceSelfInfo stored, so it must run after it.
 */
package com.vivo.vhome.connectcenter.card.presenter;

import chip.devicecontroller.model.EndpointState;

import com.vivo.vhome.R;
import com.vivo.vhome.connectcenter.card.bean.CCCardDeviceProperty;
import com.vivo.vhome.connectcenter.card.bean.CCMatterLightProperty;
import com.vivo.vhome.matter.bean.state.MatterClusterStateList;
import com.vivo.vhome.matter.cluster.LevelControlCluster;
import com.vivo.vhome.matter.cluster.MatterBaseCluster;
import com.vivo.vhome.matter.cluster.OnOffCluster;
import com.vivo.vhome.matter.utils.MatterClusterUtils;
import com.vivo.vhome.connectcenter.card.bean.MultiPowerBean;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.CollectionUtils;

import java.util.Map;
import java.util.Set;

/**
 * Matter灯卡片数据处理类
 */
public class CCMatterLightPresenter extends CCMatterBasePresenter {

    /**
     * 根据响应的数据，初始化设备相关信息
     */
    @Override
    public boolean initDeviceSelfInfo(CCCardDeviceProperty ccCardDeviceProperty, Map<Integer, EndpointState> responseDataArray){
        // Stays false unless an OnOff cluster is found. It is both the return value and the value
        // copied into ccCardDeviceProperty.powerOn.
        boolean powerOn = false;
        CCMatterLightProperty ccMatterLightProperty = new CCMatterLightProperty();
        // Only the first OnOff cluster met fills this bean. The null check below ignores later
        // ones, and which one comes first follows the map's entry order.
        MultiPowerBean mPowerBean = null;
        Set<Map.Entry<Integer,EndpointState>> entries = responseDataArray.entrySet();
        for (Map.Entry<Integer,EndpointState> element : entries) {
            Integer endPoint = element.getKey();
            EndpointState endpointState = element.getValue();
            // Endpoint 0 is skipped, so only the other endpoints can supply power or brightness.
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
                    OnOffCluster onOffCluster = (OnOffCluster) clusterModel;
                    if (mPowerBean == null){
                        mPowerBean = new MultiPowerBean();
                        // The suffix comes from the cluster's index within this endpoint's list.
                        // For example, an OnOff cluster at index 0 gets the resource string plus
                        // 1.
                        mPowerBean.setSwitchName(AppContextHolder.delayedTaskHelper.getString(R.string.matter_jack) + (i+1));
                        mPowerBean.setPowerOn(onOffCluster.isOn());
                        powerOn = mPowerBean.isPowerOn();
                        mPowerBean.setEndpointId(onOffCluster.getEndpointId());
                    }
                }
                // If several endpoints carry LevelControl, each one overwrites these fields, so
                // the last endpoint iterated wins.
                if (clusterModel instanceof LevelControlCluster){
                    LevelControlCluster levelControlCluster = (LevelControlCluster) clusterModel;
                    ccMatterLightProperty.brightNess = levelControlCluster.getCurrentLevel();
                    ccMatterLightProperty.maxBrightNess = levelControlCluster.MaxLevel;
                    ccMatterLightProperty.minBrightNess = levelControlCluster.MinLevel;
                    ccMatterLightProperty.endpointId = levelControlCluster.getEndpointId();
                    // A reported level of 0 is replaced by a default. For example, MaxLevel 0 and
                    // MinLevel 0 become a range of 1 to 254, while non-zero levels are kept as
                    // reported.
                    if (ccMatterLightProperty.maxBrightNess == 0){
                        ccMatterLightProperty.maxBrightNess = 254;
                    }
                    if (ccMatterLightProperty.minBrightNess == 0){
                        ccMatterLightProperty.minBrightNess = 1;
                    }
                }
            }
        }
        // This stays null when no OnOff cluster was found. getUsingState treats that case as off.
        ccMatterLightProperty.multiPowerBean = mPowerBean;
        ccCardDeviceProperty.powerOn = powerOn;
        ccCardDeviceProperty.matterLightProperty = ccMatterLightProperty;
        return powerOn;
    }

    /**
     * 传入扩展参数，获取实时的使用状态
     */
    @Override
    public int getUsingState(CCCardDeviceProperty deviceBean){
        // Reads matterLightProperty without a null check, so initDeviceSelfInfo must already have
        // set it on this bean. Online 1 with power on gives 7, online otherwise gives 6, and any
        // other online value gives 0.
        if (deviceBean.online == 1){
            // A light without an OnOff cluster has no power bean and counts as off.
            if (deviceBean.matterLightProperty.multiPowerBean != null
                    && deviceBean.matterLightProperty.multiPowerBean.isPowerOn()){
                return 7;
            } else {
                return 6;
            }
        } else {
            return 0;
        }
    }
}
