package com.hzy.tvmao.control;

import com.hzy.tvmao.control.result.ApiResult;

/**
 * Stand-in for the IR code library's online single-key test request, which asks the IR code
 * server (not reachable here): every request answers a failure.
 */
public class KeyTestController {
    public void getSingleKeyTestIrData(String brandId, String deviceTypeId, String irDataId, boolean isToast,
            ControlHandler.RequestCallback callback) {
        callback.onControlResponse(new ApiResult(0, "IR code server unavailable", null));
    }
}
