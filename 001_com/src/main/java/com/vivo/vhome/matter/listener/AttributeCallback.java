package com.vivo.vhome.matter.listener;

/**
 * @Desc: 属性 成功/失败 回调
 */
public interface AttributeCallback <T>{

    /**
     * Success carries the typed value, and failure carries an exception.
     */
    void onSuccess(T value);

    void onError(Exception ex);
}
