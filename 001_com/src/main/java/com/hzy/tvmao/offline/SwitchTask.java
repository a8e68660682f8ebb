/*
 * Executes a ServiceCall through ControlHandler.ResultTask and turns its returned value into an
 * ApiResult for the callback.
 */
package com.hzy.tvmao.offline;

import com.hzy.tvmao.control.ControlHandler;
import com.hzy.tvmao.control.result.ApiResult;

class SwitchTask extends ControlHandler.ResultTask {
    final SwitchRequestRunner owner;
    final OfflineServiceClient.ServiceCall call;

    SwitchTask(SwitchRequestRunner owner, ControlHandler.RequestCallback callback, OfflineServiceClient.ServiceCall call) {
        super(callback);
        this.owner = owner;
        this.call = call;
    }

    @Override
    protected ApiResult doInBackground() {
        try {
            if (this.call != null) {
                return new ApiResult(1, "success", this.call.call());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new ApiResult(0, "failed", null);
    }
}
