/*
 * Implements the IotActivity calls by forwarding each one to BaseService.invokeOverClassloader.
 * Each call names the target "IotActivity" and a method name string, and passes an optional
 * argument Bundle. The caller's IOperationCallback is first wrapped by
 * InstrumentationV1.operationCallback2HandlerCallback.
 */
package com.vivo.iot.plugin.invoker;

import android.os.Bundle;

import com.torrafen.iot.abs.IOperationCallback;
import com.torrafen.iot.abs.IotActivity;

public class IotActivityImpl extends BaseService implements IotActivity{


    /**
     * Keeps no state of its own; realServer goes straight to BaseService.
     */
    public IotActivityImpl(Object realServer) {
        super(realServer);
    }

    @Override
    public void configNetworkFinish(final Bundle bundle, final IOperationCallback operationCallback){
        InstrumentationV1.printLog("configNetworkFinish");
        invokeOverClassloader("IotActivity", "configNetworkFinish", bundle,
                InstrumentationV1.operationCallback2HandlerCallback(operationCallback));
    }

    @Override
    public void jumpMainPage(final IOperationCallback operationCallback) {
        // Takes no arguments, so null is passed instead of a Bundle.
        invokeOverClassloader("IotActivity", "jumpMainPage", null,
                InstrumentationV1.operationCallback2HandlerCallback(operationCallback));
    }

    @Override
    public void pushDeviceData(String data,IOperationCallback operationCallback) {
        Bundle bundle=new Bundle();
        bundle.putString("iot-data", data);
        // The forwarded method name is "pushData", not the interface method's name.
        invokeOverClassloader("IotActivity", "pushData", bundle,
                InstrumentationV1.operationCallback2HandlerCallback(operationCallback));
    }

    @Override
    public void changeWifi(String ssid, String bssid, String key, String ip, IOperationCallback operationCallback) {
        Bundle bundle=new Bundle();
        // All four values travel as one array under the same "iot-data" key that pushDeviceData
        // uses, so their position (ssid, bssid, key, ip) is their only label.
        String[] paras={ssid,bssid,key,ip};
        bundle.putStringArray("iot-data", paras);
        invokeOverClassloader("IotActivity", "changeWifi", bundle,
                InstrumentationV1.operationCallback2HandlerCallback(operationCallback));
    }
}
