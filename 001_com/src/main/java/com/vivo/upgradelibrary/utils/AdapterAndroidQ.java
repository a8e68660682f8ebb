package com.vivo.upgradelibrary.utils;

/**
 * Android10适配oaid获取.
 *
 */
public interface AdapterAndroidQ {

    /**
     * 获取vaid.
     *
     * @return vaid
     */
    String getVaid();

    /**
     * 获取aaid.
     *
     * @return aaid
     */
    String getAaid();

    /**
     * 获取oaid.
     *
     * @return oaid
     */
    String getOaid();
}
