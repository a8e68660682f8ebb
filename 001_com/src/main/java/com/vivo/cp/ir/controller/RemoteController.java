/*
 * Declares a controller that takes device info and a listener, is started and stopped, and sends
 * single BaseTestKey values with a per-call callback.
 */
package com.vivo.cp.ir.controller;

import com.vivo.cp.ir.IrSendCallback;
import com.vivo.cp.ir.model.BaseIrDeviceInfo;
import com.vivo.cp.ir.model.BaseTestKey;

public interface RemoteController {

    void setDeviceInfo(BaseIrDeviceInfo currentAppliance);

    void setListener(IrSendCallback l);

    void start();

    void stop();

    void sendKey(BaseTestKey key, IrSendCallback l);

}
