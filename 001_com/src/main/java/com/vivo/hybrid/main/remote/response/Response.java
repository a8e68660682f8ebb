/*
 * Base class for remote request handlers. It holds the request, context and client a handler works
 * with, and routes each result back to the client keyed by the request's JSON form. updateRequest
 * replaces all three together so one instance can serve a later request. Zero means success and
 * the negative constants mark failures.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.vivo.hybrid.main.HybridClient;
import com.vivo.hybrid.main.remote.RemoteRequest;

public abstract class Response {

    public static final int SUCCESS = 0;

    public static final int ERR_COMPATIBLE = -404;//版本不兼容，未找到对应action

    public static final int ERR_EXECUTE = -500;//执行过程异常

    public static final int ERR_PARAM_ILLEGAL = -501;//入参非法

    public static final int ERR_PUSH_SOURCE_ILLEGAL = -502;

    private RemoteRequest mRequest;

    private Context mContext;

    private Handler mHandler;

    private HybridClient mClient;

    public Response(Context context, RemoteRequest request, HybridClient client) {
        mRequest = request;
        mContext = context;
        mClient = client;
    }

    public void updateRequest(Context context, RemoteRequest request, HybridClient client) {
        mRequest = request;
        mContext = context;
        mClient = client;
    }

    protected RemoteRequest getRequest() {
        return mRequest;
    }

    protected Context getContext() {
        return mContext;
    }

    protected int getClientVersion() {
        return mClient.getClientVersion();
    }

    protected void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // The main-thread Handler is created on first use from the context held at that moment and
        // is then reused, even after updateRequest swaps the context.
        if (mHandler == null) {
            mHandler = new Handler(mContext.getMainLooper());
        }
        mHandler.post(runnable);
    }

    protected void callback(int code, String result) {
        mClient.callback(mRequest.toJsonString(), code, result);
    }

    protected void callbacks(int code, Bundle result) {
        mClient.callbacks(mRequest.toJsonString(), code, result);
    }

}
