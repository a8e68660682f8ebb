package com.torrafen.iot.abs;

/**
 * The authorization outcome arrives only through the callback, since authorize returns nothing.
 */
public interface IoTAccount {

    /**
     * 授权
     * @param bearerToken 授权参数
     * @param callback 授权回调
     */
    void authorize(String bearerToken, IOperationCallback callback);

}
