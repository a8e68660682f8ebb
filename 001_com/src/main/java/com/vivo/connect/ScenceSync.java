package com.vivo.connect;

import com.vivo.connbase.nfc.Scene;

/**
 * 场景同步：把场景同步给连接服务，并接收 NFC 标签触碰
 */
public interface ScenceSync {

    void sync(Scene scene);

    void setTagTouchedCallBack(String packageName, TagTouchedCallback callback);

    void localBtOn(Boolean flag);
}
