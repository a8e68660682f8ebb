package com.vivo.vhome.push.PushBean;

/**
 * The state of a device controlled through a quick app, as a state push carries it.
 */
public class QuickDeviceState {
    private String cpDeviceId;
    private Object properties;

    public String getCpDeviceId() {
        return cpDeviceId;
    }

    public Object getProperties() {
        return properties;
    }
}
