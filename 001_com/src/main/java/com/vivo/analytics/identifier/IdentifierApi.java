package com.vivo.analytics.identifier;

import android.content.Context;

/**
 * 隐私接口
 */
public interface IdentifierApi {

    /**
     * 初始化
     * @param context Context
     */
    void init(Context context);

    /**
     * 获取OAID
     * @return String
     */
    String getOAID();

    /**
     * 获取VAID
     * @return String
     */
    String getVAID();

    /**
     * 获取AAID
     * @return String
     */
    String getAAID();

    /**
     * 获取UDID
     * @return String
     */
    String getUDID();

    /**
     * 是否支持
     * @return boolean
     */
    boolean isSupported();
}
