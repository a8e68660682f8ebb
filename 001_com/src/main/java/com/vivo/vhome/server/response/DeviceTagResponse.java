/*
 * Wraps device tag data with a numeric dataVersion and a list of DeviceTagInfos groups. Unlike the
 * other replies here it does not extend BaseResponse, so it holds only these two fields. It is
 * Serializable as a whole, and its elements are Serializable too.
 */
package com.vivo.vhome.server.response;

import java.io.Serializable;
import java.util.List;

public class DeviceTagResponse implements Serializable {

    /**
     * Default 0 when absent; nothing here compares or validates versions.
     */
    private int dataVersion;
    private List<DeviceTagInfos> deviceTagInfos;

    public int getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(int dataVersion) {
        this.dataVersion = dataVersion;
    }

    public List<DeviceTagInfos> getDeviceTagInfos() {
        return deviceTagInfos;
    }

    public void setDeviceTagInfos(List<DeviceTagInfos> deviceTagInfos) {
        this.deviceTagInfos = deviceTagInfos;
    }

    @Override
    public String toString() {
        return "DeviceTagResponse{" +
                "dataVersion=" + dataVersion +
                ", deviceTagInfos=" + deviceTagInfos +
                '}';
    }
}
