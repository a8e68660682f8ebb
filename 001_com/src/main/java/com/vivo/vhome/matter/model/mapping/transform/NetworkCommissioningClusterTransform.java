/*
 * Declares a network property for the commissioning cluster without reporting any value for it.
 * toProperty returns a one-element list holding a read-and-notify SSID string descriptor keyed by
 * the endpoint id. toPropertyStates returns an empty list, so this transform produces no SSID
 * value.
 */
package com.vivo.vhome.matter.model.mapping.transform;

import com.vivo.vhome.matter.bean.PropertyState;
import com.vivo.vhome.matter.cluster.MatterBaseCluster;
import com.vivo.vhome.matter.model.mapping.IClusterTransform;
import com.vivo.vhome.matter.model.server.ModelProp;
import com.vivo.vhome.matter.model.server.Value;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NetworkCommissioningClusterTransform implements IClusterTransform {
    @Override
    public List<ModelProp> toProperty(MatterBaseCluster cluster) {
        // The cluster is read only for its endpoint id and is never cast, so any MatterBaseCluster
        // is accepted.
        List<ModelProp> properties = new ArrayList<>();
        // SSID
        ModelProp ssidProp = new ModelProp();
        ssidProp.setName("vivo_std_ssid_" + cluster.getEndpointId());
        ssidProp.setDescription("SSID");
        ssidProp.setFormat("string");
        ssidProp.setAccess(Arrays.asList("read", "notify"));
        ssidProp.setValueDataType(0);
        List<Value> ssidValueList = new ArrayList<>();
        Value ssidValue = new Value();
        ssidValue.setValue("*");
        ssidValue.setDescription("SSID");
        ssidValueList.add(ssidValue);
        ssidProp.setValueList(ssidValueList);
        properties.add(ssidProp);

        // RSSI (built but not added to the result)
        ModelProp rssiProp = new ModelProp();
        rssiProp.setName("vivo_std_rssi_" + cluster.getEndpointId());
        rssiProp.setDescription("RSSI");
        rssiProp.setUnit("dBm");
        rssiProp.setFormat("int");
        rssiProp.setAccess(Arrays.asList("read", "notify"));
        rssiProp.setValueDataType(1);
        rssiProp.setValueRange(Arrays.asList(-128, 127, 1));
        return properties;
    }

    /**
     * Always returns a new, empty, modifiable list and does not read the cluster argument.
     */
    @Override
    public List<PropertyState> toPropertyStates(MatterBaseCluster cluster) {

        List<PropertyState> propertyStates = new ArrayList<>();
        return propertyStates;
    }
}
