package com.vivo.healthservice.kit.cloud;

import com.vivo.healthservice.kit.OnCallback;

/**
 * 云端认证相关接口.
 */
public interface ICloudAuth {


    /**
     * 请求云端授权码.
     *
     * @param authParam 授权参数，包含appId、redirectUrl和权限列表
     * @param callback  授权结果
     */
    void requestAuthCode(AuthParam authParam, OnCallback<AuthResult> callback);


}
