/*
 * Holds a reply whose data is a list of AtomicDeviceStatus entries.
 */
package com.vivo.vhome.server.response;

import java.util.List;

public class AtomicDeviceStatusRes extends BaseResponse {

    private List<AtomicDeviceStatus> data;

    public List<AtomicDeviceStatus> getData() {
        return data;
    }

    public void setData(List<AtomicDeviceStatus> data) {
        this.data = data;
    }
}
