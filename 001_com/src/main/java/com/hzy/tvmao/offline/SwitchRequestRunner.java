/*
 * Runs a ServiceCall in the background by wrapping the caller's result in CallbackAdapter2 and
 * handing both to a new SwitchTask.
 */
package com.hzy.tvmao.offline;

import com.hzy.tvmao.control.CallbackAdapter2;
import com.hzy.tvmao.interf.IRequestResult;

class SwitchRequestRunner implements OfflineServiceClient.SwitchExecutor {
    final SDKSwitcher switcher;

    SwitchRequestRunner(SDKSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public <T> void execute(OfflineServiceClient.ServiceCall<T> call, IRequestResult<T> result) {
        (new SwitchTask(this, CallbackAdapter2.wrap(result), call)).exec();
    }
}
