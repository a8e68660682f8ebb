/*
 * Replays a queued CacheKey request by casting its stored fields back to the arguments of
 * CacheOwner.customInvoke2.
 */
package com.vivo.vhome.iot.dev;

import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.plugin.sdk.internal.adapter.CallbackAdapter;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;
import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.service.IOperation;

/**
 * Runs a pending operation on its owner once the plugin service is connected.
 */
public class DevIpcOperation implements IOperation {
    @Override
    public int ipcOperation(Object target, String operation) {
        CacheKey owner = (CacheKey) target;
        return handleOperation(owner, operation);
    }

    public int handleOperation(CacheKey owner, String operation){
        LocalLog.d("ProcOperation", "ipc operation type = " + operation + ", request = " + owner);
        if (owner == null) {
            return -1;
        }
        try{
            // Only customInvoke is handled; any other operation name does nothing and returns 0.
            switch (operation){
                case "customInvoke" :
                    owner.owner.customInvoke2((String) owner.primary, (SdkVendorInfo)owner.secondary, (String) owner.tertiary, (IVOptCallback) owner.identity);
                    break;
            }
        }catch (Exception e){
            // Any failure, including a null operation name in the switch, is reported to the key's
            // callback with code -1 and returned as -1.
            e.printStackTrace();
            CallbackAdapter.errorCallback(-1, e.toString(), (IVOptCallback) owner.identity);
            return -1;
        }
        return 0;
    }
}
