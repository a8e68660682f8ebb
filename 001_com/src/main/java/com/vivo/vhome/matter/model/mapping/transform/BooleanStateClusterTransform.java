/*
 * Exposes a two-state cluster as an on/off property. toProperty always declares one readable,
 * notifiable string property with the values "on" and "off". toPropertyStates reports the
 * cluster's StateValue under the same endpoint-suffixed key.
 */
package com.vivo.vhome.matter.model.mapping.transform;

import com.vivo.vhome.matter.bean.PropertyState;
import com.vivo.vhome.matter.cluster.BooleanStateCluster;
import com.vivo.vhome.matter.cluster.MatterBaseCluster;
import com.vivo.vhome.matter.model.mapping.IClusterTransform;
import com.vivo.vhome.matter.model.mapping.MatterIotDeviceMapping;
import com.vivo.vhome.matter.model.server.ModelProp;
import com.vivo.vhome.matter.model.server.Value;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 门磁
 * 1、开关
 */
public class BooleanStateClusterTransform implements IClusterTransform {

    /**
     * Declares the property without reading or casting the cluster; only its endpoint id is used.
     */
    @Override
    public List<ModelProp> toProperty(MatterBaseCluster matterBaseCluster) {
        List<ModelProp> modelPropList = new ArrayList<>();

        // 开关
        ModelProp modelProp = new ModelProp();
        modelProp.setName(MatterIotDeviceMapping.WINDOW_DOOR_SENSOR_FIELD_NAME + "_" + matterBaseCluster.getEndpointId());
        modelProp.setDescription("开关");
        modelProp.setFormat("string");
        modelProp.setAccess(Arrays.asList("read", "notify"));
        modelProp.setValueDataType(0);
        List<Value> valueList = new ArrayList<>();
        Value value = new Value();
        value.setValue("on");
        value.setDescription("开");
        valueList.add(value);
        value = new Value();
        value.setValue("off");
        value.setDescription("关");
        valueList.add(value);
        modelProp.setValueList(valueList);
        modelPropList.add(modelProp);

        return modelPropList;
    }

    @Override
    public List<PropertyState> toPropertyStates(MatterBaseCluster matterBaseCluster) {
        List<PropertyState> propertyStateList = new ArrayList<>();

        // Only toPropertyStates casts, so a cluster of another type throws ClassCastException
        // here.
        BooleanStateCluster booleanStateCluster = (BooleanStateCluster) matterBaseCluster;
        // 1 - true
        // 0 - false
        boolean stateValue = booleanStateCluster.StateValue;

        // 开关
        PropertyState propertyState = new PropertyState();
        propertyState.setKey(MatterIotDeviceMapping.WINDOW_DOOR_SENSOR_FIELD_NAME + "_" + matterBaseCluster.getEndpointId());
        propertyState.setFormat(1);
        // True maps to "off" and false to "on". For example, StateValue true on endpoint 1 yields
        // WINDOW_DOOR_SENSOR_FIELD_NAME plus "_1" with the value "off".
        propertyState.setValue(stateValue ? "off" : "on");
        propertyStateList.add(propertyState);

        return propertyStateList;
    }
}
