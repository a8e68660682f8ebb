/*
 * Response payload that adds a list of SceneSupportData entries to the fields of BaseResponse.
 */
package com.vivo.vhome.server.response;

import java.util.ArrayList;

/**
 * 获取设备支持的场景功能数据
 */
public class ResponseSceneSupport extends BaseResponse {

    /**
     * Null until set; the getter and setter share this list reference without copying it.
     */
    private ArrayList<SceneSupportData> data;

    public ArrayList<SceneSupportData> getData() {
        return data;
    }

    public void setData(ArrayList<SceneSupportData> data) {
        this.data = data;
    }
}
