package com.vivo.vhome.smartWidget.server;

import java.util.List;

/**
 * 设备模型：属性与控制规则
 */
public class DeviceModelDTO {
    private long deviceId;
    private int modelId;
    private String modelName;
    private List<ProductModelPropDTO> props;
    private List<ControlPropRuleDTO> controlPropRules;

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public List<ProductModelPropDTO> getProps() {
        return props;
    }

    public void setProps(List<ProductModelPropDTO> props) {
        this.props = props;
    }

    public List<ControlPropRuleDTO> getControlPropRules() {
        return controlPropRules;
    }

    public void setControlPropRules(List<ControlPropRuleDTO> controlPropRules) {
        this.controlPropRules = controlPropRules;
    }
}
