/*
 * Bridges IRequestResult to ControlHandler.RequestCallback: success wraps the result in ApiResult
 * with status 1 and an empty message, failure sends ApiResult(0), and each goes to
 * onControlResponse.
 */
package com.hzy.tvmao.offline;

import com.hzy.tvmao.control.ControlHandler;
import com.hzy.tvmao.control.result.ApiResult;
import com.hzy.tvmao.interf.IRequestResult;
import com.seldeno.app.data.RcTestRemoteKeyListV3;

class ControlResultAdapter implements IRequestResult {
    final OfflineServiceClient owner;
    final ControlHandler.RequestCallback callback;

    ControlResultAdapter(OfflineServiceClient client, ControlHandler.RequestCallback cb) {
        this.owner = client;
        this.callback = cb;
    }

    @Override
    public void onSuccess(String type, Object result) {
        // The cast to RcTestRemoteKeyListV3 throws ClassCastException for any other result type,
        // before the callback runs.
        deliverResult(type, (RcTestRemoteKeyListV3) result);
    }

    public void deliverResult(String type, RcTestRemoteKeyListV3 result) {
        ApiResult apiResult = new ApiResult(1, "", result);
        callback.onControlResponse(apiResult);
    }

    @Override
    public void onFail(Integer type, String msg) {
        // The failure type and message are not passed on to the callback.
        ApiResult apiResult = new ApiResult(0);
        callback.onControlResponse(apiResult);
    }
}
