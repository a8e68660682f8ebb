/*
 * Exposes a light's color temperature and hue/saturation color as writable properties, and
 * converts the cluster's current readings into values for them. Both methods first ask
 * FeatureProfile whether FeatureMap supports color control at all, and return an empty list if it
 * does not. Each of the two properties then has its own feature check, so a map that supports only
 * temperature yields just the temperature entry. Temperatures convert between mireds and kelvin by
 * dividing 1,000,000 by the mired value.
 */
package com.vivo.vhome.matter.model.mapping.transform;

import android.graphics.Color;

import com.vivo.vhome.matter.bean.PropertyState;
import com.vivo.vhome.matter.cluster.ColorControlCluster;
import com.vivo.vhome.matter.cluster.MatterBaseCluster;
import com.vivo.vhome.matter.feature.FeatureProfile;
import com.vivo.vhome.matter.model.mapping.IClusterTransform;
import com.vivo.vhome.matter.model.server.ModelProp;
import com.vivo.vhome.matter.model.server.Value;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ColorControlClusterTransform implements IClusterTransform {
    @Override
    public List<ModelProp> toProperty(MatterBaseCluster cluster) {
        List<ModelProp> properties = new ArrayList<>();

        // 色温ModelProp
        ColorControlCluster data = (ColorControlCluster) cluster;
        int featureMap = data.FeatureMap;
        if (!FeatureProfile.getInstance().isSupportColorControl(featureMap)) {
            return properties;
        }
        if (FeatureProfile.getInstance().isSupportColorTemp(featureMap)) {
            ModelProp temperatureModelProp = new ModelProp();
            temperatureModelProp.setName("vivo_std_light_temperature_" + cluster.getEndpointId());
            temperatureModelProp.setDescription("色温");
            temperatureModelProp.setUnit("K");
            temperatureModelProp.setFormat("int");
            temperatureModelProp.setAccess(Arrays.asList("read", "write", "notify"));
            temperatureModelProp.setValueDataType(1);
            // The range list holds min, max and step. A larger mired value means a lower kelvin,
            // so the physical maximum in mireds sets the kelvin minimum: 500 mireds gives 2000 K,
            // and a physical minimum of 153 mireds gives a 6535 K maximum. A zero mired value
            // keeps the default rather than dividing by zero, and the results are clamped to
            // 1000–8000 K.
            List<Number> range = new ArrayList<>();
            int colorTempMin = 1000;
            if (data.ColorTempPhysicalMaxMireds != 0) {
                colorTempMin = 1000000 / data.ColorTempPhysicalMaxMireds;
            }
            if (colorTempMin < 1000) {
                colorTempMin = 1000;
            }
            int colorTempMax = 8000;
            if (data.ColorTempPhysicalMinMireds != 0) {
                colorTempMax = 1000000 / data.ColorTempPhysicalMinMireds;
            }
            if (colorTempMax > 8000) {
                colorTempMax = 8000;
            }
            range.add(colorTempMin);
            range.add(colorTempMax);
            range.add(1);
            temperatureModelProp.setValueRange(range);
            properties.add(temperatureModelProp);
        }
        if (FeatureProfile.getInstance().isSupportColorHS(featureMap)) {
            ModelProp colorModelProp = new ModelProp();
            colorModelProp.setName("vivo_std_color_rgb_" + cluster.getEndpointId());
            colorModelProp.setDescription("颜色");
            colorModelProp.setFormat("string");
            colorModelProp.setAccess(Arrays.asList("read", "write", "notify"));
            colorModelProp.setValueDataType(0);

            List<Value> colorListValue = new ArrayList<>();
            Value colorRGBValue = new Value();
            colorRGBValue.setValue("*");
            colorRGBValue.setDescription("RGB设置");
            colorListValue.add(colorRGBValue);
            colorModelProp.setValueList(colorListValue);
            properties.add(colorModelProp);
        }
        return properties;
    }

    @Override
    public List<PropertyState> toPropertyStates(MatterBaseCluster cluster) {
        List<PropertyState> propertyStates = new ArrayList<>();
        ColorControlCluster data = (ColorControlCluster) cluster;
        int featureMap = data.FeatureMap;
        if (!FeatureProfile.getInstance().isSupportColorControl(featureMap)) {
            return propertyStates;
        }
        if (FeatureProfile.getInstance().isSupportColorTemp(featureMap)) {
            PropertyState colorControlState = new PropertyState();
            colorControlState.setKey("vivo_std_light_temperature_" + cluster.getEndpointId());
            colorControlState.setFormat(0);
            // The fallback is the kelvin equivalent of the physical minimum in mireds, capped at
            // 8000. Any non-zero ColorTemperatureMireds replaces it; for example, 250 mireds
            // reports 4000.
            int colorTempCurrent = 8000;
            if (data.ColorTempPhysicalMinMireds != 0) {
                colorTempCurrent = 1000000 / data.ColorTempPhysicalMinMireds;
            }
            if (colorTempCurrent > 8000) {
                colorTempCurrent = 8000;
            }
            if (data.ColorTemperatureMireds != 0) {
                colorTempCurrent = 1000000 /data.ColorTemperatureMireds;
            }
            colorControlState.setValue(colorTempCurrent);
            propertyStates.add(colorControlState);
        }
        if (FeatureProfile.getInstance().isSupportColorHS(featureMap)) {
            PropertyState formatState = new PropertyState();
            formatState.setKey("vivo_std_color_rgb_" + cluster.getEndpointId());
            formatState.setFormat(1);
            // Hue and saturation are scaled from 254 steps, with integer math for hue. Hue 127
            // becomes 180 degrees, and saturation 254 becomes 1.0.
            int hue = data.CurrentHue * 360 / 254;
            float saturation = data.CurrentSaturation / 254f;
            // 默认亮度100,
            int color = Color.HSVToColor(new float[] {hue, saturation, 1});
            // HSVToColor returns an opaque ARGB int, so the hex string always begins with an "ff"
            // alpha byte. Hue 0 with full saturation gives "#ffff0000".
            String colorString = "#" + Integer.toHexString(color);
            formatState.setValue(colorString);
            propertyStates.add(formatState);
        }
        return propertyStates;
    }
}
