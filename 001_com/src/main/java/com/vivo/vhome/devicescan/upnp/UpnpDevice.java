/*
 * Value object describing a discovered UPnP device: vendor and model strings, IP, uuid, two router
 * SSIDs and a timestamp, all defaulting to empty or zero. Equality and hashing cover all nine
 * fields, timestamp included, so the same device seen at two moments counts as two different
 * objects.
 */
package com.vivo.vhome.devicescan.upnp;

import java.util.Objects;

public class UpnpDevice {
    private String friendlyName = "";
    private String manufacturer = "";
    private String modelName = "";
    private String modelNumber = "";
    private String ip = "";
    private String uuid = "";
    private String routerSsid24 = "";
    private String routerSsid5 = "";
    /**
     * Boxed so it can go through Objects.equals and Objects.hash; the setter autoboxes the
     * primitive argument.
     */
    private Long timestamp = 0L;

    public UpnpDevice() {

    }

    public String getManufacturer() {

        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {

        this.manufacturer = manufacturer;
    }

    public String getIp() {

        return ip;
    }

    public void setIp(String ip) {

        this.ip = ip;
    }

    public void setTimestamp(long timestamp) {

        this.timestamp = timestamp;
    }

    public String getUuid() {

        return uuid;
    }

    public void setUuid(String uuid) {

        this.uuid = uuid;
    }

    public String getRouterSsid24() {

        return routerSsid24;
    }

    public void setRouterSsid24(String routerSsid24) {

        this.routerSsid24 = routerSsid24;
    }

    public String getRouterSsid5() {

        return routerSsid5;
    }

    public void setRouterSsid5(String routerSsid5) {

        this.routerSsid5 = routerSsid5;
    }

    /**
     * Compares the exact class, so a subclass instance is never equal to a UpnpDevice. Example:
     * two objects with the same uuid and ip but timestamps 1000 and 2000 are not equal.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UpnpDevice device = (UpnpDevice) o;
        return Objects.equals(timestamp, device.timestamp) &&
                Objects.equals(friendlyName, device.friendlyName) &&
                Objects.equals(manufacturer, device.manufacturer) &&
                Objects.equals(modelName, device.modelName) &&
                Objects.equals(modelNumber, device.modelNumber) &&
                Objects.equals(ip, device.ip) &&
                Objects.equals(uuid, device.uuid) &&
                Objects.equals(routerSsid24, device.routerSsid24) &&
                Objects.equals(routerSsid5, device.routerSsid5);
    }

    @Override
    public int hashCode() {

        // Hashes the same nine fields that equals compares, keeping equal objects at equal hashes;
        // null values from setters are handled by Objects.hash.
        return Objects.hash(friendlyName, manufacturer, modelName, modelNumber, ip, uuid, routerSsid24, routerSsid5, timestamp);
    }

    @Override
    public String toString() {

        // The label and the SSID keys are spelled differently from the field names, which matters
        // to anything parsing this text.
        return "UPnPDevice{" +
                "friendlyName='" + friendlyName + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", modelName='" + modelName + '\'' +
                ", modelNumber='" + modelNumber + '\'' +
                ", ip='" + ip + '\'' +
                ", uuid='" + uuid + '\'' +
                ", RouterSsid24='" + routerSsid24 + '\'' +
                ", RouterSsid5='" + routerSsid5 + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}
