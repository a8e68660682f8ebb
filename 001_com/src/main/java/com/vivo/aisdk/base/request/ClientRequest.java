/*
 * Handle that lets callers cancel a request of either the BaseRequest2 or the ApiRequest kind
 * without keeping it alive. Both are held by weak references, so cancel does nothing once the
 * request has been collected. The id and api type are copied at construction, so they stay
 * readable afterwards.
 */
package com.vivo.aisdk.base.request;

import com.vivo.aisdk.support.AiLogger;

import java.lang.ref.WeakReference;

public class ClientRequest {
    private WeakReference<BaseRequest2> mRequestRef;
    private int mRequestApiType;
    private String mRequestId;
    private WeakReference<ApiRequest> mApiRequestRef;
    /**
     * A null request leaves every field unset, so getRequestId returns null and cancel only logs.
     */
    public ClientRequest(BaseRequest2 request) {
        if(request == null)
        {
            return;
        }
        mRequestId = request.getRequestId();
        mRequestRef = new WeakReference<>(request);
        mRequestApiType = request.getApiType();
    }

    /**
     * A handle on a request of the older ApiRequest kind (the CV frame's); cancel marks it
     * cancelled.
     */
    public ClientRequest(ApiRequest request) {
        if (request == null) {
            return;
        }
        mRequestId = request.getRequestId();
        mApiRequestRef = new WeakReference<>(request);
        mRequestApiType = request.getApiType();
    }

    public void cancel() {
        AiLogger.infoWithTag("Client","setCancel api = " + mRequestApiType);
        if (mRequestRef != null) {
            BaseRequest2 request = mRequestRef.get();
            if (request != null) {
                request.cancel();
            }
        }
        if (mApiRequestRef != null) {
            ApiRequest request = mApiRequestRef.get();
            if (request != null) {
                request.setCancel();
            }
        }
    }

    public String getRequestId() {
        return mRequestId;
    }
}
