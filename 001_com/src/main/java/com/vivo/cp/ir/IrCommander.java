/*
 * Forwards each call to the RemoteController passed to the constructor and keeps no state of its
 * own beyond that reference.
 */
package com.vivo.cp.ir;

import com.vivo.cp.ir.controller.RemoteController;
import com.vivo.cp.ir.model.BaseIrDeviceInfo;
import com.vivo.cp.ir.model.BaseTestKey;

/**
 * 红外半模态调用红外相关接口
 */
public class IrCommander {

    private RemoteController controller;

    public IrCommander(RemoteController controller) {
        this.controller = controller;
    }

    public void bindDevice(BaseIrDeviceInfo deviceInfo) {
        controller.setDeviceInfo(deviceInfo);
    }

    /**
     * 启动红外扫描
     */
    public void startScan() {
        controller.start();
    }

    /**
     * 停止红外扫描
     */
    public void stopScan() {
        controller.stop();
    }

    /**
     * 开始学习，接收键值
     */
    public void startLearning(IrSendCallback listener) {
        // Learning here only registers the listener on the controller; received key values come
        // back through that callback.
        controller.setListener(listener);
    }

    /**
     * 测试键值
     *
     */
    public void testKey(BaseTestKey testKey, IrSendCallback listener) {
        controller.sendKey(testKey, listener);
    }
}
