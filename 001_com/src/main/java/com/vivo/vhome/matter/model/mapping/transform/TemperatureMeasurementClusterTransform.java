/*
 * Reports temperature in degrees Celsius as a read-only property. toProperty declares a descriptor
 * with a range of -100 to 100 and a step of 1. toPropertyStates divides the measured value by 100,
 * keeps two decimal places, and always adds exactly one state.
 */
package com.vivo.vhome.matter.model.mapping.transform;

import com.vivo.vhome.matter.bean.PropertyState;
import com.vivo.vhome.matter.cluster.MatterBaseCluster;
import com.vivo.vhome.matter.cluster.TemperatureMeasurementCluster;
import com.vivo.vhome.matter.model.mapping.IClusterTransform;
import com.vivo.vhome.matter.model.server.ModelProp;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TemperatureMeasurementClusterTransform implements IClusterTransform {
    @Override
    public List<ModelProp> toProperty(MatterBaseCluster cluster) {
        List<ModelProp> properties = new ArrayList<>();
        ModelProp temperatureModelProp = new ModelProp();
        temperatureModelProp.setName("vivo_std_temperature_" + cluster.getEndpointId());
        temperatureModelProp.setDescription("温度");
        temperatureModelProp.setUnit("℃");
        temperatureModelProp.setFormat("int");
        temperatureModelProp.setAccess(Arrays.asList("read", "notify"));
        temperatureModelProp.setValueDataType(1);
        // This one list mixes float bounds with an integer step, so its elements are Float, Float
        // and Integer.
        temperatureModelProp.setValueRange(Arrays.asList(-100.00f, 100.00f, 1));
        properties.add(temperatureModelProp);
        return properties;
    }

    @Override
    public List<PropertyState> toPropertyStates(MatterBaseCluster cluster) {
        TemperatureMeasurementCluster data = (TemperatureMeasurementCluster) cluster;
        int level = data.getMeasuredValue();
        List<PropertyState> propertyStates = new ArrayList<>();
        PropertyState levelState = new PropertyState();
        levelState.setKey("vivo_std_temperature_" + cluster.getEndpointId());
        levelState.setFormat(2);
        // An int divided by 100 has at most two decimal places, so HALF_UP never changes the
        // result: 2345 gives 23.45 and -1234 gives -12.34. The value is stored as a float with
        // format 2.
        BigDecimal bigLevel = new BigDecimal(level).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
        levelState.setValue(bigLevel.floatValue());
        propertyStates.add(levelState);
        return propertyStates;
    }
}
