/*
 * Implements IoTAccount's authorize by forwarding it through BaseService.invokeOverClassloader
 * under "IoTAccount". The account type goes in a Bundle under "type", and the callback is wrapped
 * by InstrumentationV1.
 */
package com.vivo.iot.plugin.invoker;

import android.os.Bundle;

import com.torrafen.iot.abs.IOperationCallback;
import com.torrafen.iot.abs.IoTAccount;

public class SDKIoTAccountImpl extends BaseService implements IoTAccount {

    public SDKIoTAccountImpl(Object realServer) {
        super(realServer);
    }


    @Override
    public void authorize(String type,IOperationCallback operationCallback) {
        Bundle bundle=new Bundle();
        bundle.putString("type",type);
        invokeOverClassloader("IoTAccount", "authorize", bundle,
                InstrumentationV1.operationCallback2HandlerCallback(operationCallback));
    }

}
