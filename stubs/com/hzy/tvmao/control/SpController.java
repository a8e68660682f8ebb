package com.hzy.tvmao.control;

import com.hzy.tvmao.control.result.ApiResult;

/**
 * Stand-in for the IR code library's online area, operator and set-top box requests, which ask
 * the IR code server (not reachable here): every request answers a failure.
 */
public class SpController {
    public void getAreaId(String provinceName, String cityName, String fname, ControlHandler.RequestCallback callback) {
        fail(callback);
    }

    public void getOperators(int areaId, ControlHandler.RequestCallback callback) {
        fail(callback);
    }

    public void getIptvBrandList(int areaId, ControlHandler.RequestCallback callback) {
        fail(callback);
    }

    public void getDvbsStb(ControlHandler.RequestCallback callback) {
        fail(callback);
    }

    private static void fail(ControlHandler.RequestCallback callback) {
        callback.onControlResponse(new ApiResult(0, "IR code server unavailable", null));
    }
}
