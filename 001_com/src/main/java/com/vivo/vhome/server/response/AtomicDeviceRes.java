/*
 * Holds a reply whose data is a list of AtomicDevice entries.
 */
package com.vivo.vhome.server.response;

import java.util.List;

public class AtomicDeviceRes extends BaseResponse {

    private List<AtomicDevice> data;

    public List<AtomicDevice> getData() {
        return data;
    }

    public void setData(List<AtomicDevice> data) {
        this.data = data;
    }
}
