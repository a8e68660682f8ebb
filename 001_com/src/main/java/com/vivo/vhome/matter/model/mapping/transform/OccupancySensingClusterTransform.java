/*
 * Turns an occupancy sensor into a read-only "person move" property whose value is the string
 * "true" or "false". toProperty declares those two allowed values. toPropertyStates picks one of
 * them from the cluster's occupancy reading and stores it under the same endpoint-suffixed key.
 */
package com.vivo.vhome.matter.model.mapping.transform;

import com.vivo.vhome.matter.bean.PropertyState;
import com.vivo.vhome.matter.cluster.MatterBaseCluster;
import com.vivo.vhome.matter.cluster.OccupancySensingCluster;
import com.vivo.vhome.matter.model.mapping.IClusterTransform;
import com.vivo.vhome.matter.model.server.ModelProp;
import com.vivo.vhome.matter.model.server.Value;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OccupancySensingClusterTransform implements IClusterTransform {
    @Override
    public List<ModelProp> toProperty(MatterBaseCluster cluster) {
        List<ModelProp> properties = new ArrayList<>();
        ModelProp personMoveModelProp = new ModelProp();
        personMoveModelProp.setName("vivo_std_person_move_" + cluster.getEndpointId());
        personMoveModelProp.setDescription("人体移动");
        personMoveModelProp.setFormat("string");
        personMoveModelProp.setAccess(Arrays.asList("read", "notify"));
        personMoveModelProp.setValueDataType(0);
        List<Value> personMoveValue = new ArrayList<>();
        Value value1 = new Value();
        value1.setValue("true");
        value1.setDescription("检测到移动");
        personMoveValue.add(value1);
        Value value2 = new Value();
        value2.setValue("false");
        value2.setDescription("没检测到移动");
        personMoveValue.add(value2);
        personMoveModelProp.setValueList(personMoveValue);
        properties.add(personMoveModelProp);
        return properties;
    }

    @Override
    public List<PropertyState> toPropertyStates(MatterBaseCluster cluster) {
        OccupancySensingCluster data = (OccupancySensingCluster) cluster;
        // Any non-zero occupancy value counts as detected, so readings of 1 and 3 both report
        // "true", and only 0 reports "false".
        boolean onOff = data.getOccupancy() != 0;
        List<PropertyState> propertyStates = new ArrayList<>();
        PropertyState onOffState = new PropertyState();
        onOffState.setKey("vivo_std_person_move_" + cluster.getEndpointId());
        // Format 1 goes with the string value. These strings must stay equal to the entries in
        // toProperty's value list.
        onOffState.setFormat(1);
        onOffState.setValue(onOff ? "true" : "false");
        propertyStates.add(onOffState);
        return propertyStates;
    }
}
