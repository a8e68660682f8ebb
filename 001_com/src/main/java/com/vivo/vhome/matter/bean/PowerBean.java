package com.vivo.vhome.matter.bean;

/**
 * One on/off channel of a Matter device on the control page: its name, its state, and its row
 * type (1 a power row, 2 a socket row).
 */
public class PowerBean {
    private String name;
    private boolean on;
    private int type = 1;

    public PowerBean(String name, boolean on) {
        this.name = name;
        this.on = on;
    }

    public String getName() {
        return name;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
