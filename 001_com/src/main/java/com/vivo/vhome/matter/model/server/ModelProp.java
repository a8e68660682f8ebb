package com.vivo.vhome.matter.model.server;

import java.io.Serializable;
import java.util.List;

/**
 * A property of a device model as the server describes it: name, description, unit, format,
 * access rights, and its values either as a list (valueDataType 0) or a range [min, max, step]
 * (valueDataType 1).
 */
public class ModelProp implements Serializable {
    private String name;
    private String description;
    private String unit;
    private String format;
    private List<String> access;
    private int valueDataType;
    private List<Value> valueList;
    private List<? extends Number> valueRange;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public List<String> getAccess() {
        return access;
    }

    public void setAccess(List<String> access) {
        this.access = access;
    }

    public int getValueDataType() {
        return valueDataType;
    }

    public void setValueDataType(int valueDataType) {
        this.valueDataType = valueDataType;
    }

    public List<Value> getValueList() {
        return valueList;
    }

    public void setValueList(List<Value> valueList) {
        this.valueList = valueList;
    }

    public List<? extends Number> getValueRange() {
        return valueRange;
    }

    public void setValueRange(List<? extends Number> valueRange) {
        this.valueRange = valueRange;
    }
}
