package com.hzy.tvmao.control;

import com.hzy.tvmao.control.result.ApiResult;

/**
 * Stand-in for the IR code library's online brand request, which asks the IR code server (not
 * reachable here): every request answers a failure.
 */
public class BrandController {
    public void getBrandList(int typeId, String brandNameStart, ControlHandler.RequestCallback callback) {
        callback.onControlResponse(new ApiResult(0, "IR code server unavailable", null));
    }
}
