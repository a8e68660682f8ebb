package com.vivo.vhome.iot.ipc;

import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.plugin.sdk.internal.adapter.CallbackAdapter;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;
import com.vivo.iot.sdk.log.Logger;
import com.vivo.iot.sdk.service.IOperation;

public class IpcDispatcher implements IOperation {
    private static final String TAG = "ProcOperation";

    @Override public int ipcOperation(Object request, String type) {
        return dispatchOperation((PluginRequest) request, type);
    }


    /**
     * Returns -1 for a null request, and for an exception caught below, which is also reported to
     * the request's callback. An unknown type returns 0. Only "customInvoke" is handled.
     */
    public int dispatchOperation(PluginRequest request, String type) {
        Logger.e(TAG, "ipc operation type = " + type + ", request = " + request);
        if (request == null) {
            return -1;
        }
        try {

            switch (type) {
                case "customInvoke":
                    request.owner.customInvoke((String) request.action, (SdkVendorInfo) request.vendorInfo, (String) request.data,
                            (IVOptCallback) request.callback);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CallbackAdapter.errorCallback(-1, e.toString(), (IVOptCallback) request.callback);
            return -1;
        }
        return 0;
    }

}
