package com.vivo.vhome.smartWidget.model;

import java.util.List;

/**
 * A property of a device model as the server describes it: its name, access, and either a value
 * range (valueDataType 1) or an enumerated value list (valueDataType 0).
 */
public class DeviceModelData {
    private int id;
    private int modelId;
    private String name;
    private String description;
    private String format;
    private int source;
    private int valueDataType;
    private List<String> accessList;
    private List<Float> valueRangeList;
    private List<DeviceProperty> valueList;

    public void setId(int id) {
        this.id = id;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getValueDataType() {
        return valueDataType;
    }

    public void setValueDataType(int valueDataType) {
        this.valueDataType = valueDataType;
    }

    public void setAccessList(List<String> accessList) {
        this.accessList = accessList;
    }

    public List<Float> getValueRangeList() {
        return valueRangeList;
    }

    public void setValueRangeList(List<Float> valueRangeList) {
        this.valueRangeList = valueRangeList;
    }

    public List<DeviceProperty> getValueList() {
        return valueList;
    }

    public void setValueList(List<DeviceProperty> valueList) {
        this.valueList = valueList;
    }
}
