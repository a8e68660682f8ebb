/*
 * Reports a node's simplified device description, or an error code and message.
 */
package com.vivo.vhome.matter.quick.listener;

import com.vivo.vhome.matter.bean.SimpleMatterDevice;

public interface QuickDeviceRequestCallback {

    void onSuccess(long nodeId, SimpleMatterDevice data);


    void onError(int code, String message);

}
