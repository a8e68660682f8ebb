package com.hzy.tvmao.control;

import com.hzy.tvmao.control.param.IrDataParam;
import com.hzy.tvmao.control.result.ApiResult;

/**
 * Stand-in for the IR code library's online remote and IR code requests, which ask the IR code
 * server (not reachable here): every request answers a failure.
 */
public class RemoteController {
    public void getAllRemoteIds(int typeId, int brandId, int countryId, int fid, String keyWord,
            ControlHandler.RequestCallback callback) {
        callback.onControlResponse(new ApiResult(0, "IR code server unavailable", null));
    }

    public void getRemoteDataById(IrDataParam param, ControlHandler.RequestCallback callback) {
        callback.onControlResponse(new ApiResult(0, "IR code server unavailable", null));
    }
}
