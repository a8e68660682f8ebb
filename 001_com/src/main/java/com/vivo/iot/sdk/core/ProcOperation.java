/*
 * Executes one IPC operation, named by a type string, against the SubProcess carried in a
 * ProcRequest. It unpacks the request's untyped extras and callback into the argument types that
 * each SubProcess call expects.
 */
package com.vivo.iot.sdk.core;

import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;
import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.service.IOperation;

public class ProcOperation implements IOperation<ProcRequest> {
    private static final String TAG = "ProcOperation";

    @Override
    public int ipcOperation(ProcRequest request, String type) {
        LocalLog.d(TAG, "ipc operation type = " + type + ", request = " + request);
        // A null request is the only input answered with -1; every other path returns 0.
        if (request == null) {
            return -1;
        }
        try {
            // The string is matched by hash first and confirmed with equals, so a hash collision
            // falls through. 65535 marks no match, and an unknown type skips the switch and
            // returns 0.
            char c = 65535;
            int iHashCode = type.hashCode();
            if (iHashCode != -1787572377) {
                if (iHashCode != -934944528) {
                    if (iHashCode == 96052041 && type.equals("customInvoke")) {
                        c = 1;
                    }
                } else if (type.equals("rebind")) {
                    c = 2;
                }
            } else if (type.equals("run_plugin")) {
                c = 0;
            }

            // A wrong extra type throws ClassCastException, as does a null type at hashCode.
            // Either is caught, logged and still answered with 0.
            switch (c) {
                case 0:
                    request.subProcess.runPlugin((SdkPluginInfo) request.extra, (IVOptCallback) request.callback, (String) request.extra2);
                    return 0;
                case 1:
                    request.subProcess.customInvoke((String) request.extra, (SdkVendorInfo) request.extra2, (String) request.extra3, (IVOptCallback) request.callback);
                    return 0;
                case 2:
                    request.subProcess.rebind();
            }
            return 0;
        } catch (Exception e) {
            LocalLog.e(TAG, "[ipcOperation], e = ", e);
            return 0;
        }
    }
}
