/*
 * Exposes the IotActivity module of the wrapped server. Each method sends a fixed action name
 * through BaseService.invokeOverClassloader and first converts the caller's IOperationCallback
 * into a Handler.Callback.
 */
package com.vivo.iot.plugin.invoker;

import android.os.Bundle;

import com.torrafen.iot.abs.IOperationCallback;

public class IotActivityImpl  extends BaseService {

    public IotActivityImpl(Object realServer) {
        super(realServer);
    }

    public void configNetworkFinish(Bundle bundle, IOperationCallback callback) {
        InstrumentationV1.printLog("configNetworkFinish");
        invokeOverClassloader(
                "IotActivity",
                "configNetworkFinish",
                bundle,
                InstrumentationV1.operationCallback2HandlerCallback(callback));
    }


    /**
     * This action takes no arguments, so the server receives a null Bundle.
     */
    public void jumpMainPage(IOperationCallback callback) {
        invokeOverClassloader(
                "IotActivity",
                "jumpMainPage",
                null,
                InstrumentationV1.operationCallback2HandlerCallback(callback));
    }
}
