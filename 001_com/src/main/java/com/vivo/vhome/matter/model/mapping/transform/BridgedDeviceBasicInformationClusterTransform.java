/*
 * Describes a bridged device's identity strings (product name, software and hardware version,
 * vendor and serial) as read-only string properties, and reports their current values. toProperty
 * builds the property descriptors and toPropertyStates builds the matching values. Both methods
 * follow the same order and form each key as a fixed prefix plus the cluster's endpoint id, so a
 * descriptor and its state pair up only while the prefixes stay identical in both methods. Each
 * field is skipped when it is empty, so for the same cluster data both lists carry the same
 * subset.
 */
package com.vivo.vhome.matter.model.mapping.transform;

import android.text.TextUtils;

import com.vivo.vhome.matter.bean.PropertyState;
import com.vivo.vhome.matter.cluster.BridgedDeviceBasicInformationCluster;
import com.vivo.vhome.matter.cluster.MatterBaseCluster;
import com.vivo.vhome.matter.model.mapping.IClusterTransform;
import com.vivo.vhome.matter.model.server.ModelProp;
import com.vivo.vhome.matter.model.server.Value;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BridgedDeviceBasicInformationClusterTransform implements IClusterTransform {
    /**
     * Casting to BridgedDeviceBasicInformationCluster means any other cluster type throws
     * ClassCastException. TextUtils.isEmpty treats both null and "" as empty. For example, a
     * device that reports only ProductName and VendorName yields two descriptors, model first and
     * then vendor.
     */
    @Override
    public List<ModelProp> toProperty(MatterBaseCluster cluster) {
        BridgedDeviceBasicInformationCluster data  = (BridgedDeviceBasicInformationCluster) cluster;
        List<ModelProp> properties = new ArrayList<>();
        if(!TextUtils.isEmpty(data.ProductName)) {
            ModelProp modelName = new ModelProp();
            modelName.setName("vivo_std_model_" + cluster.getEndpointId());
            modelName.setDescription("型号");
            modelName.setFormat("string");
            modelName.setAccess(Collections.singletonList("read"));
            // Every string-format descriptor in these transforms pairs value data type 0 with a
            // value list, while the numeric ones pair type 1 with a range. Here the list holds a
            // single "*" entry rather than enumerated values.
            modelName.setValueDataType(0);
            List<Value> values1 = new ArrayList<>();
            Value value1 = new Value();
            value1.setValue("*");
            value1.setDescription("型号");
            values1.add(value1);
            modelName.setValueList(values1);
            properties.add(modelName);
        }
        if(!TextUtils.isEmpty(data.SoftwareVersionString)) {
            ModelProp softwareVersionString = new ModelProp();
            softwareVersionString.setName("vivo_std_softver_" + cluster.getEndpointId());
            softwareVersionString.setDescription("固件版本");
            softwareVersionString.setFormat("string");
            softwareVersionString.setAccess(Collections.singletonList("read"));
            softwareVersionString.setValueDataType(0);
            List<Value> values2 = new ArrayList<>();
            Value value2 = new Value();
            value2.setValue("*");
            value2.setDescription("固件版本");
            values2.add(value2);
            softwareVersionString.setValueList(values2);
            properties.add(softwareVersionString);
        }
        if(!TextUtils.isEmpty(data.HardwareVersionString)) {
            ModelProp hardwareVersionString = new ModelProp();
            // The key segment is spelled "hardVer" with a capital V. toPropertyStates uses the
            // same spelling, so the two must change together.
            hardwareVersionString.setName("vivo_std_hardVer_" + cluster.getEndpointId());
            hardwareVersionString.setDescription("硬件版本");
            hardwareVersionString.setFormat("string");
            hardwareVersionString.setAccess(Collections.singletonList("read"));
            hardwareVersionString.setValueDataType(0);
            List<Value> values3 = new ArrayList<>();
            Value value3 = new Value();
            value3.setValue("*");
            value3.setDescription("硬件版本");
            values3.add(value3);
            hardwareVersionString.setValueList(values3);
            properties.add(hardwareVersionString);
        }
        if(!TextUtils.isEmpty(data.VendorName)) {
            ModelProp vendorName = new ModelProp();
            vendorName.setName("vivo_std_vendor_" + cluster.getEndpointId());
            vendorName.setDescription("制造商");
            vendorName.setFormat("string");
            vendorName.setAccess(Collections.singletonList("read"));
            vendorName.setValueDataType(0);
            List<Value> values4 = new ArrayList<>();
            Value value4 = new Value();
            value4.setValue("*");
            value4.setDescription("制造商");
            values4.add(value4);
            vendorName.setValueList(values4);
            properties.add(vendorName);
        }

        // UniqueID is used only when SerialNumber is null or empty. The key stays
        // vivo_std_serial_number_ in either case, so a device with serial "" and UniqueID "ABC"
        // still gets a serial descriptor. If both are empty, nothing is added.
        String serialNumberKey ;
        if (TextUtils.isEmpty(data.SerialNumber)) {
            serialNumberKey = data.UniqueID ;
        }else {
            serialNumberKey = data.SerialNumber;
        }
        if(!TextUtils.isEmpty(serialNumberKey)) {
            ModelProp serialNumber = new ModelProp();
            serialNumber.setName("vivo_std_serial_number_" + cluster.getEndpointId());
            serialNumber.setDescription("序列号");
            serialNumber.setFormat("string");
            serialNumber.setAccess(Collections.singletonList("read"));
            serialNumber.setValueDataType(0);
            List<Value> values5 = new ArrayList<>();
            Value value5 = new Value();
            value5.setValue("*");
            value5.setDescription("序列号");
            values5.add(value5);
            serialNumber.setValueList(values5);
            properties.add(serialNumber);
        }
        return properties;
    }

    /**
     * Produces one state for each non-empty field, in the same order and under the same keys as
     * toProperty. Every state uses format 1 because the raw string is stored as the value.
     */
    @Override
    public List<PropertyState> toPropertyStates(MatterBaseCluster cluster) {
        BridgedDeviceBasicInformationCluster data  = (BridgedDeviceBasicInformationCluster) cluster;
        List<PropertyState> propertyStateList = new ArrayList<>();
        String productName = data.ProductName;
        if(!TextUtils.isEmpty(productName)) {
            PropertyState modelName = new PropertyState();
            modelName.setKey("vivo_std_model_" + cluster.getEndpointId());
            modelName.setFormat(1);
            modelName.setValue(productName);
            propertyStateList.add(modelName);
        }
        String softwareVersionString = data.SoftwareVersionString;
        if(!TextUtils.isEmpty(softwareVersionString)) {
            PropertyState softwareVersionStrings = new PropertyState();
            softwareVersionStrings.setKey("vivo_std_softver_" + cluster.getEndpointId());
            softwareVersionStrings.setFormat(1);
            softwareVersionStrings.setValue(softwareVersionString);
            propertyStateList.add(softwareVersionStrings);
        }
        String hardwareVersionString = data.HardwareVersionString;
        if(!TextUtils.isEmpty(hardwareVersionString)) {
            PropertyState hardwardVersionStrings = new PropertyState();
            hardwardVersionStrings.setKey("vivo_std_hardVer_" + cluster.getEndpointId());
            hardwardVersionStrings.setFormat(1);
            hardwardVersionStrings.setValue(hardwareVersionString);
            propertyStateList.add(hardwardVersionStrings);
        }
        String vendorName = data.VendorName;
        if(!TextUtils.isEmpty(vendorName)) {
            PropertyState vendorNames = new PropertyState();
            vendorNames.setKey("vivo_std_vendor_" + cluster.getEndpointId());
            vendorNames.setFormat(1);
            vendorNames.setValue(vendorName);
            propertyStateList.add(vendorNames);
        }

        // The source must be chosen exactly as toProperty chooses it; otherwise a descriptor could
        // exist without a state, or a state without a descriptor. Here the chosen string itself
        // becomes the value, so SerialNumber "" with UniqueID "ABC" reports "ABC".
        String serialNumberKey ;
        if (TextUtils.isEmpty(data.SerialNumber)) {
            serialNumberKey = data.UniqueID ;
        }else {
            serialNumberKey = data.SerialNumber;
        }
        if (!TextUtils.isEmpty(serialNumberKey)) {
            PropertyState serialNumber = new PropertyState();
            serialNumber.setKey("vivo_std_serial_number_" + cluster.getEndpointId());
            serialNumber.setFormat(1);
            serialNumber.setValue(serialNumberKey);
            propertyStateList.add(serialNumber);
        }
        return propertyStateList;
    }
}
