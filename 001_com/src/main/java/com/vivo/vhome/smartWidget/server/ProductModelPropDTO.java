package com.vivo.vhome.smartWidget.server;

import com.alibaba.fastjson.JSONArray;

/**
 * 设备模型的一个属性
 */
public class ProductModelPropDTO {
    private String name;
    private String description;
    private int valueDataType;
    private JSONArray valueList;
    private int source;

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

    public int getValueDataType() {
        return valueDataType;
    }

    public void setValueDataType(int valueDataType) {
        this.valueDataType = valueDataType;
    }

    public JSONArray getValueList() {
        return valueList;
    }

    public void setValueList(JSONArray valueList) {
        this.valueList = valueList;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
