package com.vivo.vhome.iot.ipc;

import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;
import com.vivo.iot.sdk.log.Logger;
import com.vivo.iot.sdk.service.IOperation;

public class IpcDispatcher implements IOperation {
    private static final String TAG = "ProcOperation";

    @Override public int ipcOperation(Object request, String type) {
        return dispatchOperation((PluginRequest) request, type);
    }


    /**
     * Returns -1 only for a null request. Every other outcome returns 0, including an unknown type
     * or an exception caught below. Only "customInvoke" is handled.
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
        }
        return 0;
    }

}
