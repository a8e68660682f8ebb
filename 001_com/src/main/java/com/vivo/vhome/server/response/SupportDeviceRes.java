/*
 * Extends BaseResponse with a data list of SupportClassBean. getData returns the stored list
 * itself, which may be null.
 */
package com.vivo.vhome.server.response;

import java.util.List;

public class SupportDeviceRes extends BaseResponse {
    private List<SupportClassBean> data;

    public List<SupportClassBean> getData() {
        return data;
    }

    public void setData(List<SupportClassBean> data) {
        this.data = data;
    }
}
