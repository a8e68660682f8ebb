/*
 * Forwards a plugin's service call to the host through the Client's plugin caller, first stamping
 * the params bundle with the current vendor info and vendor id. The Handler.Callback is adapted to
 * the caller's callback type. Any exception is logged and reported to the handler, and the method
 * then returns null.
 */
package com.vivo.iot.sdk.holders.app;

import android.os.Bundle;
import android.os.Handler;

import com.vivo.iot.host.remote.IPluginCaller;
import com.vivo.iot.plugin.sdk.internal.IotPluginServer;
import com.vivo.iot.plugin.sdk.internal.adapter.CallbackAdapter;
import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.holders.Client;

public class IotPluginServerImpl implements IotPluginServer {
    private static final String TAG = "IotPluginServerImpl";

    @Override
    public Object invoke(String serviceName, String actionName, Bundle params,
            Handler.Callback handler) {
        Object res = null;
        LocalLog.d("serviceName = " + serviceName + ", actionName = " + actionName);
        try {
            // A null bundle is replaced so the vendor fields can always be attached; a bundle from
            // the caller is modified in place.
            if (params == null) {
                params = new Bundle();
            }
            // The plugin info read here is the one recorded in Client, such as by
            // PluginLoader.loadInner through setSdkPluginInfo.
            params.putParcelable("jovi_vendorinfo", Client.getsInstance().getSdkPluginInfo().getSdkVendorInfo());
            params.putString("vendor_id", Client.getsInstance().getSdkPluginInfo().getVendorID());
            IPluginCaller caller = Client.getsInstance().getPluginCaller();
            // With no caller, the method returns null and the failure goes to the handler.
            if (caller != null) {
                res = caller.pluginServerInvoke(serviceName, actionName, params, CallbackAdapter.handlerCallback2IVOptCallback(handler));
            } else {
                CallbackAdapter.handleCallbackError("plugin caller not connected : " + actionName, handler);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LocalLog.notifyE(TAG, e.toString());
            // Errors from reading the plugin info or from the remote call land here and reach the
            // handler as a failure.
            CallbackAdapter.handleCallbackError("can not found function : " + actionName, handler);
        }
        return res;
    }
}
