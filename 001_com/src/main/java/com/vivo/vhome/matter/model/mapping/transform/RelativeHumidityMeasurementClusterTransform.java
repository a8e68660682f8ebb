/*
 * Reports relative humidity as a read-only integer percentage. toProperty declares a descriptor
 * ranging from 0 to 100. toPropertyStates scales the cluster's measured value down by 100 and
 * skips the state when that value is null.
 */
package com.vivo.vhome.matter.model.mapping.transform;

import com.vivo.vhome.matter.bean.PropertyState;
import com.vivo.vhome.matter.cluster.MatterBaseCluster;
import com.vivo.vhome.matter.cluster.RelativeHumidityMeasurementCluster;
import com.vivo.vhome.matter.model.mapping.IClusterTransform;
import com.vivo.vhome.matter.model.server.ModelProp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RelativeHumidityMeasurementClusterTransform implements IClusterTransform {
    @Override
    public List<ModelProp> toProperty(MatterBaseCluster cluster) {
        List<ModelProp> properties = new ArrayList<>();
        ModelProp humidityProp = new ModelProp();
        humidityProp.setName("vivo_std_humidity_" + cluster.getEndpointId());
        humidityProp.setDescription("湿度");
        humidityProp.setUnit("%");
        humidityProp.setFormat("int");
        humidityProp.setAccess(Arrays.asList("read", "notify"));
        humidityProp.setValueDataType(1);
        humidityProp.setValueRange(Arrays.asList(0, 100, 1));
        properties.add(humidityProp);
        return properties;
    }

    @Override
    public List<PropertyState> toPropertyStates(MatterBaseCluster cluster) {
        RelativeHumidityMeasurementCluster data = (RelativeHumidityMeasurementCluster) cluster;
        Integer measuredValue = data.MeasuredValue;
        List<PropertyState> propertyStates = new ArrayList<>();
        if (measuredValue != null) {
            PropertyState humidityState = new PropertyState();
            humidityState.setKey("vivo_std_humidity_" + cluster.getEndpointId());
            humidityState.setFormat(0);
            // After dividing by 100.0, Math.round rounds halves up, so 4567 becomes 46, 4550
            // becomes 46 and 4549 becomes 45. Format 0 goes with the int value.
            humidityState.setValue((int)Math.round(measuredValue / 100.0));
            propertyStates.add(humidityState);
        }
        return propertyStates;
    }
}
