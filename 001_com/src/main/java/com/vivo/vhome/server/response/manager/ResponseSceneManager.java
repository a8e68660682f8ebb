/*
 * Response body for a scene-management request: it carries a Scene payload alongside the fields
 * inherited from BaseResponse.
 */
package com.vivo.vhome.server.response.manager;

import com.vivo.vhome.server.response.BaseResponse;

/**
 * 设备管理场景响应消息体
 */

public class ResponseSceneManager extends BaseResponse {

    private Scene data;

    public Scene getData() {
        return data;
    }

    public void setData(Scene data) {
        this.data = data;
    }

}
