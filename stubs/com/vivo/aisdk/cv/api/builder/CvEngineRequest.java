package com.vivo.aisdk.cv.api.builder;

import com.vivo.aisdk.AISdkConstant;
import com.vivo.aisdk.base.request.ApiRequest;
import com.vivo.aisdk.base.request.ApiRequestBuilder;

/**
 * Stand-in for the CV engine API layer's requests (the layer and the CV engine app they call over
 * IPC are not in the tree; no registry serves them). No engine is connected, so each request ends
 * with SDK_ERROR_REMOTE_DISCONNECT, or SDK_ERROR_TIMEOUT if its timeout comes first.
 */
public class CvEngineRequest extends ApiRequest {

    CvEngineRequest(ApiRequestBuilder builder) {
        super(builder);
    }

    @Override
    protected void doWork() {
        notifyErrorCallback(AISdkConstant.ResultCode.SDK_ERROR_REMOTE_DISCONNECT);
    }

    @Override
    protected void onTimeout() {
        notifyErrorCallback(AISdkConstant.ResultCode.SDK_ERROR_TIMEOUT);
    }

    @Override
    protected void notifyRequestCancel() {
    }

    @Override
    protected void onFinish() {
    }
}
