/*
 * Maps a dimmable level to a brightness property. toProperty always declares one writable integer
 * descriptor, and toPropertyStates always reports the current level under the same
 * endpoint-suffixed key.
 */
package com.vivo.vhome.matter.model.mapping.transform;

import com.vivo.vhome.matter.bean.PropertyState;
import com.vivo.vhome.matter.cluster.LevelControlCluster;
import com.vivo.vhome.matter.cluster.MatterBaseCluster;
import com.vivo.vhome.matter.model.mapping.IClusterTransform;
import com.vivo.vhome.matter.model.server.ModelProp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LevelControlClusterTransform implements IClusterTransform {
    @Override
    public List<ModelProp> toProperty(MatterBaseCluster cluster) {
        List<ModelProp> properties = new ArrayList<>();

        // BrightnessModelProp
        ModelProp brightnessModelProp = new ModelProp();
        brightnessModelProp.setName("vivo_std_brightness_" + cluster.getEndpointId());
        brightnessModelProp.setDescription("亮度");
        brightnessModelProp.setUnit("%");
        brightnessModelProp.setFormat("int");
        brightnessModelProp.setAccess(Arrays.asList("read", "write", "notify"));
        brightnessModelProp.setValueDataType(1);
        // The range is min 1, max 254, step 1.
        brightnessModelProp.setValueRange(Arrays.asList(1, 254, 1));
        properties.add(brightnessModelProp);
        return properties;
    }

    @Override
    public List<PropertyState> toPropertyStates(MatterBaseCluster cluster) {
        // CurrentLevel is passed through unscaled, so a level of 127 is reported as 127, inside
        // the 1–254 range declared in toProperty. Format 0 goes with the integer value.
        LevelControlCluster data = (LevelControlCluster) cluster;
        int level = data.CurrentLevel;
        List<PropertyState> propertyStates = new ArrayList<>();
        PropertyState levelState = new PropertyState();
        levelState.setKey("vivo_std_brightness_" + cluster.getEndpointId());
        levelState.setFormat(0);
        levelState.setValue(level);
        propertyStates.add(levelState);
        return propertyStates;
    }
}
