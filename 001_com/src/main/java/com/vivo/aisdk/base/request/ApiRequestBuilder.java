package com.vivo.aisdk.base.request;

import android.os.Handler;

import com.vivo.aisdk.AISdkApiCallback;
import com.vivo.aisdk.SdkGlobalHolder;
import com.vivo.aisdk.exception.IllegalUseException;

import java.util.Map;

/**
 * Builder of an ApiRequest: T is the concrete builder so the setters chain without casts; K is the
 * request that build returns. ApiRequest's constructor reads the fields set here.
 */
public abstract class ApiRequestBuilder<T extends ApiRequestBuilder, K extends ApiRequest> {
    protected int mApiType;
    protected Handler mResponseHandler;
    protected AISdkApiCallback mCallback;
    protected long mTimeout;
    protected Map<String, String> mParams;
    protected Map<String, Object> mMultiParams;

    public final T setApiType(int apiType) {
        mApiType = apiType;
        return (T) this;
    }

    public final T setResponseHandler(Handler handler) {
        mResponseHandler = handler;
        return (T) this;
    }

    public final T setCallback(AISdkApiCallback callback) {
        mCallback = callback;
        return (T) this;
    }

    public final T setTimeout(long timeout) {
        mTimeout = timeout;
        return (T) this;
    }

    public final T setParams(Map<String, String> params) {
        mParams = params;
        return (T) this;
    }

    public final T setMultiParams(Map<String, Object> multiParams) {
        mMultiParams = multiParams;
        return (T) this;
    }

    protected abstract K doBuildRequest();

    /**
     * As RequestBuilder.build: a callback is required, a timeout of zero or less becomes 10 s, and
     * without a handler the results come on the SDK's main handler.
     */
    public final K build() {
        if (mCallback == null) {
            throw new IllegalUseException("builder callback should not be null!");
        }
        if (mTimeout <= 0) {
            mTimeout = 10000;
        }
        if (mResponseHandler == null) {
            mResponseHandler = SdkGlobalHolder.getInstance().getMainHandler();
        }
        return doBuildRequest();
    }
}
