/*
 * Describes a window-covering cluster as device-model property definitions and turns its current
 * attributes into property states. toProperty builds a 0–100 closed-percentage property only when
 * the feature map supports position control. It then always adds three write-only command
 * properties: open, close and pause. toPropertyStates checks the same feature map and reports at
 * most the percentage. Every name and key ends with the cluster's endpoint ID, so for one endpoint
 * the keys from both methods line up.
 */
package com.vivo.vhome.matter.model.mapping.transform;

import com.vivo.vhome.matter.bean.PropertyState;
import com.vivo.vhome.matter.cluster.MatterBaseCluster;
import com.vivo.vhome.matter.cluster.WindowCoveringCluster;
import com.vivo.vhome.matter.feature.FeatureProfile;
import com.vivo.vhome.matter.model.mapping.IClusterTransform;
import com.vivo.vhome.matter.model.server.ModelProp;
import com.vivo.vhome.matter.model.server.Value;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WindowCoveringClusterTransform implements IClusterTransform {
    /**
     * Casts to WindowCoveringCluster, so any other cluster type throws ClassCastException. The
     * list comes back in a fixed order: the optional percentage property, then open, close and
     * pause.
     */
    @Override
    public List<ModelProp> toProperty(MatterBaseCluster cluster) {
        List<ModelProp> propList = new ArrayList<>();

        int featureMap = ((WindowCoveringCluster) cluster).FeatureMap;
        boolean isSupportPtz = FeatureProfile.getInstance().isSupportWindowCoverPosition(featureMap);
        // Without position support the percentage property is left out entirely, but the three
        // command properties below are still added.
        if (isSupportPtz) {
            ModelProp percentageProp = new ModelProp();
            percentageProp.setName("vivo_std_window_covering_" + cluster.getEndpointId());
            percentageProp.setDescription("窗帘闭合");
            percentageProp.setUnit("%");
            percentageProp.setFormat("int");
            percentageProp.setAccess(Arrays.asList("read", "write", "notify"));
            percentageProp.setValueDataType(1);
            percentageProp.setValueRange(Arrays.asList(0, 100, 1));
            propList.add(percentageProp);
        }
        ModelProp openProp = new ModelProp();
        openProp.setName("vivo_std_window_open_" + cluster.getEndpointId());
        openProp.setDescription("窗帘全开");
        openProp.setFormat("string");
        // Each command property is write-only and allows a single string value, so it holds no
        // state, and toPropertyStates never reports it.
        openProp.setAccess(Collections.singletonList("write"));
        openProp.setValueDataType(0);

        List<Value> openValueList = new ArrayList<>();
        Value value = new Value();
        value.setValue("open");
        value.setDescription("开");
        openValueList.add(value);

        openProp.setValueList(openValueList);
        propList.add(openProp);

        ModelProp closeProp = new ModelProp();
        closeProp.setName("vivo_std_window_close_" + cluster.getEndpointId());
        closeProp.setDescription("窗帘全关");
        closeProp.setFormat("string");
        closeProp.setAccess(Collections.singletonList("write"));
        closeProp.setValueDataType(0);

        List<Value> closeValueList = new ArrayList<>();
        Value value1 = new Value();
        value1.setValue("close");
        value1.setDescription("关");
        closeValueList.add(value1);

        closeProp.setValueList(closeValueList);
        propList.add(closeProp);


        ModelProp pauseProp = new ModelProp();
        pauseProp.setName("vivo_std_window_pause_" + cluster.getEndpointId());
        pauseProp.setDescription("窗帘暂停");
        pauseProp.setFormat("string");
        pauseProp.setAccess(Collections.singletonList("write"));
        pauseProp.setValueDataType(0);

        List<Value> pauseValueList = new ArrayList<>();
        Value value2 = new Value();
        value2.setValue("pause");
        value2.setDescription("暂停");
        pauseValueList.add(value2);

        pauseProp.setValueList(pauseValueList);
        propList.add(pauseProp);

        return propList;
    }

    /**
     * Returns an empty list when position control is unsupported or when the chosen percentage is
     * null. Otherwise the list holds one state whose key matches the percentage property from
     * toProperty.
     */
    @Override
    public List<PropertyState> toPropertyStates(MatterBaseCluster cluster) {
        WindowCoveringCluster windowCoveringCluster = (WindowCoveringCluster) cluster;

        int featureMap = windowCoveringCluster.FeatureMap;
        boolean isSupportPtz = FeatureProfile.getInstance().isSupportWindowCoverPosition(featureMap);
        if (!isSupportPtz){
            return new ArrayList<>();
        }

        Integer percentage = windowCoveringCluster.CurrentPositionLiftPercentage;
        boolean isSupportPercentageTilt = FeatureProfile.getInstance().isSupportWindowCoverTiltPosition(featureMap);
        // When tilt position is supported, tilt replaces lift even if tilt is null and lift is
        // not. In that case no state is produced.
        if (isSupportPercentageTilt) {
            percentage = windowCoveringCluster.CurrentPositionTiltPercentage;
        }

        List<PropertyState> propList = new ArrayList<>();

        // Worked example: a reported position of 30 is stored as 100 - 30 = 70, 0 becomes 100, and
        // 100 becomes 0.
        if (null != percentage) {
            PropertyState percentageState = new PropertyState();
            percentageState.setKey("vivo_std_window_covering_" + cluster.getEndpointId());
            percentageState.setFormat(0);
            // The device reports how far it is open; the property describes how far it is closed
            percentageState.setValue(100 - percentage.intValue());
            propList.add(percentageState);
        }

        return propList;
    }
}
