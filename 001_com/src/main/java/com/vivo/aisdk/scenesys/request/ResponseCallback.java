package com.vivo.aisdk.scenesys.request;

import com.vivo.aisdk.scenesys.model.ApiResponse;

/**
 * API结果回调接口
 */
public interface ResponseCallback {
    /**
     * @param response ApiResponse
     */
    void onResponse(ApiResponse response);
}
