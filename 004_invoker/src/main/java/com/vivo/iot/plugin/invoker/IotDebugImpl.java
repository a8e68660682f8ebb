/*
 * Forwards the IotDebug calls through BaseService.invokeOverClassloader under the target name
 * "IotDebug", packing any arguments into a Bundle.
 */
package com.vivo.iot.plugin.invoker;

import android.os.Bundle;

import com.torrafen.iot.abs.IOperationCallback;
import com.torrafen.iot.abs.IotDebug;

public class IotDebugImpl  extends BaseService implements IotDebug {

    public IotDebugImpl(Object realServer) {
        super(realServer);
    }

    @Override
    public void registerDebugSwitch(final IOperationCallback operationCallback) {
        // The forwarded method name is "debugSwitch", and no argument Bundle is sent.
        invokeOverClassloader("IotDebug", "debugSwitch", null,
                InstrumentationV1.operationCallback2HandlerCallback(operationCallback));
    }


    @Override
    public void reportStatistics(String key, String value) {
        Bundle bundle=new Bundle();
        bundle.putString("statistic_key",key);
        bundle.putString("statistic_value",value);
        // Null is passed for the callback, so this call has no way to report back to the caller.
        invokeOverClassloader("IotDebug", "reportStatistic", bundle, null);
    }
}
