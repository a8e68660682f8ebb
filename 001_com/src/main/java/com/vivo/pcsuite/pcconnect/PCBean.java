/*
 * Holds one PC device as the connection code sees it: id, name, user, owner flag, signal, version,
 * band, time, address, find type, extra text and several link-state flags, each behind a plain
 * getter and setter. Instances are Serializable, so they can be passed whole between components.
 * Identity rests on deviceId alone: equals and hashCode ignore every other field, so a copy of a
 * device with a new signal or name still matches the older entry.
 */
package com.vivo.pcsuite.pcconnect;

import java.io.Serializable;

public class PCBean implements Serializable {
    private String deviceId;
    private String deviceName;
    private String userName;
    private boolean isOwnerId;
    private int signal;
    private int version;
    private int band;
    private long time;
    private String address;
    private boolean isLast = false;
    private boolean isAutoLink = false;
    private boolean isOnLine = false;
    /**
     * Starts true while the other boolean flags start false, so a bean built with either
     * constructor reports isCause() as true until setCause changes it.
     */
    private boolean cause = true;
    private String extraInfo;
    private int findType;

    /**
     * Leaves deviceId null; set it with setDeviceId before calling equals on this bean, since
     * equals reads this.deviceId directly.
     */
    public PCBean() {

    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * The name comes before the id here. Band, time, address, owner flag and the other fields keep
     * their defaults of 0, null or false, and cause stays true.
     */
    public PCBean(String deviceName, String deviceId, int signal, int version) {
        this.signal = signal;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.version = version;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isOwnerId() {
        return isOwnerId;
    }

    public void setOwnerId(boolean ownerId) {
        isOwnerId = ownerId;
    }

    public int getSignal() {
        return signal;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getBand() {
        return band;
    }

    public void setBand(int band) {
        this.band = band;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public boolean isCause() {
        return cause;
    }

    public void setCause(boolean cause) {
        this.cause = cause;
    }

    public boolean isAutoLink() {
        return isAutoLink;
    }

    public void setAutoLink(boolean autoLink) {
        isAutoLink = autoLink;
    }

    public boolean isOnLine() {
        return isOnLine;
    }

    public void setOnLine(boolean onLine) {
        isOnLine = onLine;
    }

    public int getFindType() {
        return findType;
    }

    public void setFindType(int findType) {
        this.findType = findType;
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof test makes a null or foreign argument return false. Otherwise only the
        // ids are compared: beans with deviceId "A" and signals 3 and 5 are equal.
        return o instanceof PCBean && deviceId.equals(((PCBean) o).deviceId);
    }

    @Override
    public int hashCode() {
        // Null-tolerant and built from the same single field as equals, so equal beans share a
        // hash, and a null id hashes to 0.
        return deviceId == null ? 0 : deviceId.hashCode();
    }

    @Override
    public String toString() {
        // Prints the owner flag under the label isOd and leaves out deviceId and address.
        return "PCBean{" +
                ", deviceName='" + deviceName + '\'' +
                ", userName='" + userName + '\'' +
                ", isOd=" + isOwnerId +
                ", signal=" + signal +
                ", version=" + version +
                ", band=" + band +
                ", time=" + time +
                ", findType=" + findType +
                ", isLast=" + isLast +
                ", isAutoLink=" + isAutoLink +
                ", isOnLine=" + isOnLine +
                ", cause=" + cause +
                ", extraInfo=" + extraInfo +
                '}';
    }
}
