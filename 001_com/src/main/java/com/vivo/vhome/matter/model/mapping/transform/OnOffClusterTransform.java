/*
 * Maps an on/off switch to a writable power property whose values are "on" and "off". toProperty
 * lists both allowed values, and toPropertyStates turns the cluster's boolean into one of them.
 * Both use the vivo_std_power_ key with the endpoint id appended.
 */
package com.vivo.vhome.matter.model.mapping.transform;

import com.vivo.vhome.matter.bean.PropertyState;
import com.vivo.vhome.matter.cluster.MatterBaseCluster;
import com.vivo.vhome.matter.cluster.OnOffCluster;
import com.vivo.vhome.matter.model.mapping.IClusterTransform;
import com.vivo.vhome.matter.model.server.ModelProp;
import com.vivo.vhome.matter.model.server.Value;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OnOffClusterTransform implements IClusterTransform {
    @Override
    public List<ModelProp> toProperty(MatterBaseCluster cluster) {
        List<ModelProp> properties = new ArrayList<>();
        // OnOffModelProp
        ModelProp onOffModelProp = new ModelProp();
        onOffModelProp.setName("vivo_std_power_" + cluster.getEndpointId());
        onOffModelProp.setDescription("电源");
        onOffModelProp.setFormat("string");
        onOffModelProp.setAccess(Arrays.asList("read", "write", "notify"));
        onOffModelProp.setValueDataType(0);
        // toPropertyStates must match the strings in this list exactly; the order of the entries
        // does not matter to it.
        List<Value> onOffValue = new ArrayList<>();
        Value value1 = new Value();
        value1.setValue("on");
        value1.setDescription("开");
        onOffValue.add(value1);
        Value value2 = new Value();
        value2.setValue("off");
        value2.setDescription("关");
        onOffValue.add(value2);
        onOffModelProp.setValueList(onOffValue);
        properties.add(onOffModelProp);
        return properties;
    }

    @Override
    public List<PropertyState> toPropertyStates(MatterBaseCluster cluster) {
        // The cast throws ClassCastException for any cluster other than OnOffCluster. true maps to
        // "on" and false to "off", and the result is stored as a string with format 1.
        OnOffCluster data = (OnOffCluster) cluster;
        boolean onOff = data.OnOff;
        List<PropertyState> propertyStates = new ArrayList<>();
        PropertyState onOffState = new PropertyState();
        onOffState.setKey("vivo_std_power_" + cluster.getEndpointId());
        onOffState.setFormat(1);
        onOffState.setValue(onOff ? "on" : "off");
        propertyStates.add(onOffState);
        return propertyStates;
    }
}
