package com.vivo.vhome.push.PushBean;

/**
 * One displayed property of a device state, as the device list and the state pushes carry it: the
 * property's name and its value text.
 */
public class DeviceProperties {
    private String stateName;
    private String stateValue;

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getStateValue() {
        return stateValue;
    }

    public void setStateValue(String stateValue) {
        this.stateValue = stateValue;
    }
}
