package com.vivo.vhome.push.PushBean;

/**
 * The data handed to a quick app about its device: the pushed properties.
 */
public class QuickData {
    private Object properties;

    public void setProperties(Object properties) {
        this.properties = properties;
    }
}
