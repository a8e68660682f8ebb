package com.vivo.vhome.devicescan.bean;

/**
 * A field of a scan rule: where it sits in the advertised name (position, len) and how its
 * default value is read (tranfor: "int" or text).
 */
public class BaseItem {

    protected String tranfor;

    protected int position;

    protected int len;

    public void setTranfor(String tranfor) {
        this.tranfor = tranfor;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }
}
