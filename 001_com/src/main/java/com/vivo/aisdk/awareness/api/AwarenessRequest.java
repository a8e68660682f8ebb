package com.vivo.aisdk.awareness.api;

import com.vivo.aisdk.awareness.internal.CommApiCallBack;
import com.vivo.aisdk.awareness.internal.InternalRequest;

/**
 * An awareness request: the request handed to the engine and the caller's callback, with the
 * steps the request handlers run.
 */
public abstract class AwarenessRequest {
    protected final InternalRequest mRequest = new InternalRequest();
    protected CommApiCallBack<ResponseResult> mCallBack;

    public abstract void start();

    public abstract void onResult(ResponseResult responseResult);

    public abstract void end();

    public InternalRequest getApiRequest() {
        return mRequest;
    }

    public CommApiCallBack<ResponseResult> getCallBack() {
        return mCallBack;
    }
}
