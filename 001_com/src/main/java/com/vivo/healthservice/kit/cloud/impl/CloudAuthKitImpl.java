/*
 * Provides the ICloudAuth implementation: a final class with a no-argument constructor whose
 * requestAuthCode takes an AuthParam and an OnCallback for an AuthResult.
 */
package com.vivo.healthservice.kit.cloud.impl;

import com.vivo.healthservice.kit.OnCallback;
import com.vivo.healthservice.kit.cloud.AuthParam;
import com.vivo.healthservice.kit.cloud.AuthResult;
import com.vivo.healthservice.kit.cloud.ICloudAuth;

public final class CloudAuthKitImpl implements ICloudAuth {

    public CloudAuthKitImpl() {

    }

    @Override
    public void requestAuthCode(AuthParam authParam, OnCallback<AuthResult> cb) {
    }

}
