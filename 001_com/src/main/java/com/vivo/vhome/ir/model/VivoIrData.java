/*
 * Serializable record of an infrared remote: device id and type, vendor, frequency, a key map, a
 * type code, an extras string, a remote record id and a bit-flag state word. The state word is
 * changed only through addState, removeState and clearState and read with hasState, so several
 * flags such as STATE_REBUILD_USE_EXTRAS can be held at once.
 */
package com.vivo.vhome.ir.model;

import java.io.Serializable;
import java.util.Map;

public class VivoIrData implements Serializable {
    private String irDeviceId;
    private int deviceType;
    private String vendor;
    private int frequency;
    /**
     * Integer-keyed; setKeyMap and getKeyMap store and return the same map reference, and it is
     * null until set.
     */
    private Map<Integer, VivoIrKey> keyMap;
    private int type;
    private String extras;
    /*
     * remote record id
     * */
    private int remoteId;
    /*
     * 状态存储字段
     * */
    private int state;

    /**
     * Bit 0 of state; any further flag needs its own bit so hasState can test each one alone.
     */
    public static final int STATE_REBUILD_USE_EXTRAS = 1;

    public int getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(int remoteId) {
        this.remoteId = remoteId;
    }

    public String getIrDeviceId() {
        return irDeviceId;
    }

    public void setIrDeviceId(String irDeviceId) {
        this.irDeviceId = irDeviceId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public Map<Integer, VivoIrKey> getKeyMap() {
        return keyMap;
    }

    public void setKeyMap(Map<Integer, VivoIrKey> keyMap) {
        this.keyMap = keyMap;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public int getState() {
        return state;
    }

    /**
     * True when any bit of mask is set, so a two-flag mask passes if either flag is present, and
     * mask 0 always gives false.
     */
    public boolean hasState(int mask) {
        return (state & mask) != 0;
    }

    public void addState(int mask) {
        state |= mask;
    }

    /**
     * Clears only the bits in mask, leaving the others: state 3 with mask 1 becomes 2.
     */
    public void removeState(int mask) {
        state = (state & (~mask));
    }

    public void clearState() {
        state = 0;
    }

    /**
     * Only a type of exactly 2 gives true; every other value, the default 0 included, gives false.
     */
    public boolean needDecode() {
        return type == 2;
    }

    @Override
    public String toString() {
        // Leaves out extras, so the log line does not show that field.
        return "VivoIrData{" +
            "irDeviceId='" + irDeviceId + '\'' +
            ", deviceType=" + deviceType +
            ", vendor='" + vendor + '\'' +
            ", frequency=" + frequency +
            ", type=" + type +
            ", keyMap=" + keyMap +
            ", remoteId=" + remoteId +
            ", state=" + state +
            '}';
    }
}
