package com.hzy.tvmao.control;

import com.hzy.tvmao.control.result.ApiResult;

/**
 * Stand-in for the IR code library's online country request, which asks the IR code server (not
 * reachable here): every request answers a failure.
 */
public class CountryController {
    public void getCountryList(ControlHandler.RequestCallback callback) {
        callback.onControlResponse(new ApiResult(0, "IR code server unavailable", null));
    }
}
