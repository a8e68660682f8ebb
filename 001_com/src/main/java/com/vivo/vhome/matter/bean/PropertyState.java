package com.vivo.vhome.matter.bean;

import java.io.Serializable;

/**
 * One reported property of a Matter device: its key (e.g. "vivo_std_power_1"), the format of its
 * value (0 int, 1 string, 2 float) and the value itself.
 */
public class PropertyState implements Serializable {
    private String key;
    private int format;
    private Object value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
