/*
 * Configuration source contract: storage access, string lookup, Identifiable callback registration
 * and an on/off switch.
 */
package com.vivo.iot.common;

import com.vivo.iot.common.storage.StorageHolder;

public interface ConfigStore {

    /**
     * 获取存储器
     * */
    StorageHolder getSettings();

    /**
     * 获取配置参数
     * */
    String getString(String url);

    void addCallback(Identifiable callback);

    void setEnabled(boolean enabled);

    boolean isEnabled();
}
