/*
 * Retries a request through the OkHttp chain while the server answers with a non-2xx status, up to
 * maxRetries extra tries, and returns the last response. Any exception from the chain, including
 * one from a retry, is logged and rethrown as a plain IOException.
 */
package com.vivo.im.dispatch;

import android.util.Log;

import com.vivo.im.util.Logger;
import com.vivo.im.util.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 重试拦截器
 * 响应不成功的时候会进行重试
 */
public class RetryInterceptor implements Interceptor {
    // 重试次数
    public int maxRetries;
    // 当前次数
    public int retryCount = 0;

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            Request request = chain.request();
            int retries = 0;
            Logger.debug("RetryIntercepter", "intercept: mRetryNum>>> = " + retries);
            Response response = chain.proceed(request);
            // Only non-2xx responses are retried. The counter is local, so maxRetries limits
            // retries per request. With 3, one request is sent at most 4 times.
            while (response != null && !response.isSuccessful()) {
                if (retries >= maxRetries) {
                    return response;
                }
                retries++;
                Logger.debug("RetryIntercepter", "intercept: mRetryNum = " + retries);
                // Closing the unused response releases its connection before the request is sent
                // again.
                response.close();
                response = chain.proceed(request);
            }
            return response;
        } catch (Exception e) {
            LogUtils.error("RetryIntercepter", Log.getStackTraceString(e));
            // The original cause is not attached, so callers such as IpManager's onFailure see
            // only this message.
            throw new IOException("IM_SDK network interceptor chain.proceed is null ");
        }
    }
}
