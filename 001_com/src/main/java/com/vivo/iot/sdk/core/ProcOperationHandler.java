/*
 * Runs the plugin operation named by a type string, using the connection and arguments carried in
 * a PluginRequest.
 */
package com.vivo.iot.sdk.core;

import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.sdk.log.Logger2;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;
import com.vivo.iot.sdk.service.IpcOperationHandler;

public class ProcOperationHandler implements IpcOperationHandler {
    private static final String TAG = "ProcOperation";

    @Override
    public int ipcOperation(Object obj, String type) {
        // The cast sits outside runOperation's try, so a non-PluginRequest object throws
        // ClassCastException to the caller.
        return runOperation((PluginRequest) obj, type);
    }

    /**
     * Returns -1 only for a null request and 0 otherwise, including for unknown types and for
     * operations that throw. Their exceptions are printed and swallowed, so the result never
     * reports success or failure.
     */
    public int runOperation(PluginRequest request, String type) {
        Logger2.e(TAG, "ipc operation type = " + type + ", request = " + request);

        if (request == null) {
            return -1;
        }
        try {
            // A null type throws NullPointerException here, which is caught below, so it also
            // returns 0.
            switch (type) {
                case "run_plugin": {
                    request.plugin.loadPlugin((SdkPluginInfo) request.payload, (IVOptCallback)
                            request.callback, (String) request.extra);
                    break;
                }
                case "customInvoke": {
                    request.plugin.customInvoke3((String) request.payload,
                            (SdkVendorInfo) request.extra, (String) request.extraTwo,
                            (IVOptCallback) request.callback);
                    break;
                }
                case "rebind": {
                    request.plugin.rebind();
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
