/*
 * Reports a battery level as a read-only percentage. toProperty declares an integer descriptor
 * ranging from 0 to 100. toPropertyStates converts the cluster's remaining-percentage reading to
 * that scale and adds no state when the reading is null.
 */
package com.vivo.vhome.matter.model.mapping.transform;

import com.vivo.vhome.matter.bean.PropertyState;
import com.vivo.vhome.matter.cluster.MatterBaseCluster;
import com.vivo.vhome.matter.cluster.PowerSourceCluster;
import com.vivo.vhome.matter.model.mapping.IClusterTransform;
import com.vivo.vhome.matter.model.server.ModelProp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PowerSourceClusterTransform implements IClusterTransform {
    @Override
    public List<ModelProp> toProperty(MatterBaseCluster cluster) {
        List<ModelProp> properties = new ArrayList<>();
        ModelProp electricPowerProp = new ModelProp();
        electricPowerProp.setName("vivo_std_battery_" + cluster.getEndpointId());
        electricPowerProp.setDescription("电池电量");
        electricPowerProp.setUnit("%");
        electricPowerProp.setFormat("int");
        electricPowerProp.setAccess(Arrays.asList("read", "notify"));
        electricPowerProp.setValueDataType(1);
        electricPowerProp.setValueRange(Arrays.asList(0, 100, 1));
        properties.add(electricPowerProp);
        return properties;
    }

    @Override
    public List<PropertyState> toPropertyStates(MatterBaseCluster cluster) {
        PowerSourceCluster data = (PowerSourceCluster) cluster;
        Integer batPercentRemaining = data.BatPercentRemaining;
        List<PropertyState> propertyStates = new ArrayList<>();
        if (batPercentRemaining != null) {
            PropertyState colorControlState = new PropertyState();
            colorControlState.setKey("vivo_std_battery_" + cluster.getEndpointId());
            colorControlState.setFormat(1);
            // Dividing by 200 and multiplying by 100 halves the reading, so 150 becomes 75.0 and
            // 200 becomes 100. DecimalFormat("#") keeps no fraction and rounds half-even by
            // default, so 101 gives "50" and 103 gives "52". The result is a string, stored with
            // format 1.
            double power = batPercentRemaining * 1.0 / 200 * 100;
            DecimalFormat df = new DecimalFormat("#");
            String powerStr = df.format(power);
            colorControlState.setValue(powerStr);
            propertyStates.add(colorControlState);
        }
        return propertyStates;
    }
}
