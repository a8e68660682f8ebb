/*
 * Maps a basic information cluster's product name, software and hardware version strings, vendor
 * name and serial number to property descriptions and to current values. A field produces output
 * only when its string is non-empty. toProperty and toPropertyStates apply the same checks and key
 * scheme, so for the same cluster values every description has a matching state. The serial number
 * falls back to UniqueID when SerialNumber is empty. Keys are a MatterIotDeviceMapping base name
 * plus "_" and the endpoint id.
 */
package com.vivo.vhome.matter.model.mapping.transform;

import android.text.TextUtils;

import com.vivo.vhome.matter.bean.PropertyState;
import com.vivo.vhome.matter.cluster.BasicInformationCluster;
import com.vivo.vhome.matter.cluster.MatterBaseCluster;
import com.vivo.vhome.matter.model.mapping.IClusterTransform;
import com.vivo.vhome.matter.model.mapping.MatterIotDeviceMapping;
import com.vivo.vhome.matter.model.server.ModelProp;
import com.vivo.vhome.matter.model.server.Value;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BasicInformationClusterTransform implements IClusterTransform {

    @Override
    public List<ModelProp> toProperty(MatterBaseCluster matterBaseCluster) {
        // The cast relies on the mapping routing only this cluster type here; any other cluster
        // type throws ClassCastException.
        BasicInformationCluster basicInformationCluster = (BasicInformationCluster) matterBaseCluster;
        List<ModelProp> modelPropList = new ArrayList<>();

        // Each description is read-only, string format, value data type 0, with a single Value of
        // "*" rather than the actual text. The real strings are carried by toPropertyStates.
        if (!TextUtils.isEmpty(basicInformationCluster.ProductName)) {
            // ProductName - 型号
            ModelProp modelProp = new ModelProp();
            // For example, endpoint 0 gives MODEL_FIELD_NAME followed by "_0".
            modelProp.setName(MatterIotDeviceMapping.MODEL_FIELD_NAME + "_" + matterBaseCluster.getEndpointId());
            modelProp.setDescription("型号");
            modelProp.setFormat("string");
            modelProp.setAccess(Collections.singletonList("read"));
            modelProp.setValueDataType(0);
            List<Value> valueList = new ArrayList<>();
            Value value = new Value();
            value.setValue("*");
            value.setDescription("型号");
            valueList.add(value);
            modelProp.setValueList(valueList);
            modelPropList.add(modelProp);
        }
        // Same shape as the model block; only the base name and description differ. A change to
        // the layout has to be repeated in all five blocks here.
        if (!TextUtils.isEmpty(basicInformationCluster.SoftwareVersionString)) {
            // SoftwareVersionString - 固件版本
            ModelProp modelProp = new ModelProp();
            modelProp.setName(MatterIotDeviceMapping.SOFTVER_FIELD_NAME + "_" + matterBaseCluster.getEndpointId());
            modelProp.setDescription("固件版本");
            modelProp.setFormat("string");
            modelProp.setAccess(Collections.singletonList("read"));
            modelProp.setValueDataType(0);
            List<Value> valueList = new ArrayList<>();
            Value value = new Value();
            value.setValue("*");
            value.setDescription("固件版本");
            valueList.add(value);
            modelProp.setValueList(valueList);
            modelPropList.add(modelProp);
        }
        if (!TextUtils.isEmpty(basicInformationCluster.HardwareVersionString)) {
            // HardwareVersionString - 硬件版本
            ModelProp modelProp = new ModelProp();
            modelProp.setName(MatterIotDeviceMapping.HARDVER_FIELD_NAME + "_" + matterBaseCluster.getEndpointId());
            modelProp.setDescription("硬件版本");
            modelProp.setFormat("string");
            modelProp.setAccess(Collections.singletonList("read"));
            modelProp.setValueDataType(0);
            List<Value> valueList = new ArrayList<>();
            Value value = new Value();
            value.setValue("*");
            value.setDescription("硬件版本");
            valueList.add(value);
            modelProp.setValueList(valueList);
            modelPropList.add(modelProp);
        }
        if (!TextUtils.isEmpty(basicInformationCluster.VendorName)) {
            // VendorName - 制造商
            ModelProp modelProp = new ModelProp();
            modelProp.setName(MatterIotDeviceMapping.VENDOR_FIELD_NAME + "_" + matterBaseCluster.getEndpointId());
            modelProp.setDescription("制造商");
            modelProp.setFormat("string");
            modelProp.setAccess(Collections.singletonList("read"));
            modelProp.setValueDataType(0);
            List<Value> valueList = new ArrayList<>();
            Value value = new Value();
            value.setValue("*");
            value.setDescription("制造商");
            valueList.add(value);
            modelProp.setValueList(valueList);
            modelPropList.add(modelProp);
        }
        // Fallback: if SerialNumber is null or empty and UniqueID is "abc", the serial property is
        // still produced. Only when both are empty is it skipped.
        String serialNumber = basicInformationCluster.SerialNumber;
        if (TextUtils.isEmpty(serialNumber)) {
            // UniqueID - 序列号
            serialNumber = basicInformationCluster.UniqueID;
        }
        if (!TextUtils.isEmpty(serialNumber)) {
            ModelProp modelProp = new ModelProp();
            // There is one serial key whichever source supplied it, so consumers cannot tell
            // SerialNumber from UniqueID.
            modelProp.setName(MatterIotDeviceMapping.SERIAL_NUMBER_FIELD_NAME + "_" + matterBaseCluster.getEndpointId());
            modelProp.setDescription("序列号");
            modelProp.setFormat("string");
            modelProp.setAccess(Collections.singletonList("read"));
            modelProp.setValueDataType(0);
            List<Value> valueList = new ArrayList<>();
            Value value = new Value();
            value.setValue("*");
            value.setDescription("序列号");
            valueList.add(value);
            modelProp.setValueList(valueList);
            modelPropList.add(modelProp);
        }


        // Empty when every string is empty, but never null.
        return modelPropList;
    }

    @Override
    public List<PropertyState> toPropertyStates(MatterBaseCluster matterBaseCluster) {
        BasicInformationCluster basicInformationCluster = (BasicInformationCluster) matterBaseCluster;
        List<PropertyState> propertyStateList = new ArrayList<>();

        // States carry the real strings under the same keys toProperty declares. All five use
        // format 1, while the descriptions use the format "string".
        String productName = basicInformationCluster.ProductName;
        if (!TextUtils.isEmpty(productName)) {
            // ProductName - 型号
            PropertyState propertyState = new PropertyState();
            propertyState.setKey(MatterIotDeviceMapping.MODEL_FIELD_NAME + "_" + matterBaseCluster.getEndpointId());
            propertyState.setFormat(1);
            propertyState.setValue(productName);
            propertyStateList.add(propertyState);
        }

        String softwareVersionString = basicInformationCluster.SoftwareVersionString;
        if (!TextUtils.isEmpty(softwareVersionString)) {
            // SoftwareVersionString - 固件版本
            PropertyState propertyState = new PropertyState();
            propertyState.setKey(MatterIotDeviceMapping.SOFTVER_FIELD_NAME + "_" + matterBaseCluster.getEndpointId());
            propertyState.setFormat(1);
            propertyState.setValue(softwareVersionString);
            propertyStateList.add(propertyState);
        }

        String hardwareVersionString = basicInformationCluster.HardwareVersionString;
        if (!TextUtils.isEmpty(hardwareVersionString)) {
            // HardwareVersionString - 硬件版本
            PropertyState propertyState = new PropertyState();
            propertyState.setKey(MatterIotDeviceMapping.HARDVER_FIELD_NAME + "_" + matterBaseCluster.getEndpointId());
            propertyState.setFormat(1);
            propertyState.setValue(hardwareVersionString);
            propertyStateList.add(propertyState);
        }

        String vendorName = basicInformationCluster.VendorName;
        if (!TextUtils.isEmpty(vendorName)) {
            // VendorName - 制造商
            PropertyState propertyState = new PropertyState();
            propertyState.setKey(MatterIotDeviceMapping.VENDOR_FIELD_NAME + "_" + matterBaseCluster.getEndpointId());
            propertyState.setFormat(1);
            propertyState.setValue(vendorName);
            propertyStateList.add(propertyState);
        }

        // Same fallback as toProperty, so the serial key carries UniqueID whenever SerialNumber is
        // empty, e.g. "abc" in the earlier example.
        String serialNumber = basicInformationCluster.SerialNumber;
        if (TextUtils.isEmpty(serialNumber)) {
            // UniqueID - 序列号
            serialNumber = basicInformationCluster.UniqueID;
        }
        if (!TextUtils.isEmpty(serialNumber)) {
            // UniqueID - 序列号
            PropertyState propertyState = new PropertyState();
            propertyState.setKey(MatterIotDeviceMapping.SERIAL_NUMBER_FIELD_NAME + "_" + matterBaseCluster.getEndpointId());
            propertyState.setFormat(1);
            propertyState.setValue(serialNumber);
            propertyStateList.add(propertyState);
        }

        // Entries appear in check order: model, software, hardware, vendor, serial.
        return propertyStateList;
    }
}
