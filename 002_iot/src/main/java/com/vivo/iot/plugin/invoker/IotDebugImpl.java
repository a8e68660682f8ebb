/*
 * Exposes the IotDebug module of the wrapped server: it registers a debug-switch callback and
 * sends one statistic key/value pair, and both go through BaseService.invokeOverClassloader.
 */
package com.vivo.iot.plugin.invoker;

import android.os.Bundle;

import com.torrafen.iot.abs.IOperationCallback;

public class IotDebugImpl  extends BaseService {

    public IotDebugImpl(Object realServer) {
        super(realServer);
    }

    public void registerDebugSwitch(IOperationCallback callback) {
        invokeOverClassloader(
                "IotDebug",
                "debugSwitch",
                null,
                InstrumentationV1.operationCallback2HandlerCallback(callback));
    }

    /**
     * Packs the pair under statistic_key and statistic_value and passes no callback, so the caller
     * gets no result back.
     */
    public void reportStatistics(String statisticKey, String statisticValue) {
        Bundle arg = new Bundle();
        arg.putString("statistic_key", statisticKey);
        arg.putString("statistic_value", statisticValue);
        invokeOverClassloader(
                "IotDebug",
                "reportStatistic",
                arg,
                null);
    }
}
