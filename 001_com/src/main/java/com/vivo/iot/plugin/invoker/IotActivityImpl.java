/*
 * Exposes the IotActivity operations by passing each one to invokeOverClassloader. Each call names
 * the target interface and method as strings and wraps the caller's callback through
 * InstrumentationV1.
 */
package com.vivo.iot.plugin.invoker;

import android.os.Bundle;

import com.torrafen.iot.abs.IOperationCallback;
import com.torrafen.iot.abs.IotActivity;

/**
 * 只负责将sdk应用的calssloader的操作，反射执行即可。
 */
public class IotActivityImpl extends BaseService implements IotActivity {
    public IotActivityImpl(Object realServer){
        super(realServer);

    }

    @Override
    public void configNetworkFinish(Bundle data, IOperationCallback operationCallback) {
        InstrumentationV1.printLog("configNetworkFinish");
        invokeOverClassloader("IotActivity", "configNetworkFinish",data,
                InstrumentationV1.operationCallback2HandlerCallback(operationCallback));
    }

    @Override
    public void jumpMainPage(IOperationCallback operationCallback) {
        // This operation has no payload, so null goes where configNetworkFinish passes its Bundle.
        invokeOverClassloader("IotActivity","jumpMainPage",null, InstrumentationV1.operationCallback2HandlerCallback(operationCallback));
    }


}
