/*
 * Replays a queued quick-app call: for the action "invoke" it passes a Request's extra, extra2 and
 * callback to that request's connection's quickAppInvokeInner. Returns 0, or -1 for a null request
 * or any exception; an unknown action does nothing and returns 0.
 */
package com.vivo.iot.sdk.bridge;

import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.sdk.service.IOperation;

public class RetryOperation implements IOperation<Request> {

    public static final String invoke = "invoke";

    @Override
    public int ipcOperation(Request repr, String fun) {
        if (repr == null) {
            return -1;
        }
        try {
            switch (fun) {
                case invoke:
                    repr.connection.quickAppInvokeInner((String) repr.getExtra(), (String) repr.getExtra2(), (IVOptCallback) repr.callback);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }
}
