/*
 * Screens authorization requests before passing them to a wrapped ICloudAuth. A request with an
 * empty app id, redirect URL or permission list gets PARAM_EMPTY at once, and any other request is
 * forwarded unchanged.
 */
package com.vivo.healthservice.kit.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.healthservice.kit.CallResult;
import com.vivo.healthservice.kit.OnCallback;

/**
 * 带更新云端授权的代理类.
 *
 */
public final class CloudAuthProxy implements ICloudAuth {

    private static final String TAG = "CloudAuthProxy";
    private final ICloudAuth cloudAuthImpl;

    /**
     * 构造函数.
     *
     * @param context    android环境上下文
     * @param cloudImpl  cloud api调用接口
     */
    public CloudAuthProxy(Context context, ICloudAuth cloudImpl) {
        this.cloudAuthImpl = cloudImpl;
    }


    /**
     * 请求云端授权.
     *
     * @param authParam   跳转参数
     * @param callback    授权结果
     */
    @Override
    public void requestAuthCode(AuthParam authParam, OnCallback<AuthResult> callback) {
        // TextUtils.isEmpty counts null as empty; a null authParam or permission list throws
        // NullPointerException here.
        if (TextUtils.isEmpty(authParam.getAppId())
            || TextUtils.isEmpty(authParam.getRedirectUrl())
            || authParam.getPermissionList().isEmpty()) {
            CallResult<AuthResult> callResult = new CallResult<AuthResult>();
            callResult.setCode(FailureCode.PARAM_EMPTY);
            callback.onCallResult(callResult);
            return;
        }
        // Reached only when all three values are present; the delegate answers on the same
        // callback.
        cloudAuthImpl.requestAuthCode(authParam, callback);
    }
}
