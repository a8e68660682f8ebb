/*
 * Holds the result code and the recognized device list inside an AI analysis response. The list
 * can be replaced with setDevices or grown with addDevice.
 */
package com.vivo.vhome.discover.ai.response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataResponse {
    private int resultCode;
    private ArrayList<DeviceAIResponse> devices;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public ArrayList<DeviceAIResponse> getDevices() {
        return devices;
    }

    public void setDevices(ArrayList<DeviceAIResponse> devices) {
        this.devices = devices;
    }

    /**
     * A null argument is ignored. Otherwise the list is created on first use and the given items
     * are appended, so repeated calls add up.
     */
    public void addDevice(ArrayList<DeviceAIResponse> devices) {
        if (devices != null) {
            if (this.devices == null) {
                this.devices = new ArrayList<>();
            }
            this.devices.addAll(devices);
        }
    }

    @Override
    public String toString() {
        String deviceStr = devices != null ? Arrays.toString(new List[]{devices}) : null;
        return resultCode + "@" + deviceStr;
    }

}
