/*
 * Holds one OkHttpClient, built when the singleton is first requested, and hands out fresh request
 * builders through static factories. The builders derive a per-request client from this base
 * client, so they share its settings unless they override them.
 */
package com.vivo.aisdk.http;

import com.vivo.aisdk.http.builder.GetRequestBuilder;
import com.vivo.aisdk.http.builder.FileRequestBuilder;
import com.vivo.aisdk.http.builder.MultipartRequestBuilder;
import com.vivo.aisdk.http.builder.FormRequestBuilder;
import com.vivo.aisdk.http.builder.StringRequestBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class AIHttpClient {
    // 默认网络超时
    private static final int DEFAULT_TIMEOUT = 10 * 1000;

    private static OkHttpClient sOkHttpClient;

    /**
     * Assigns the static field, so it is set once, when getInstance first loads InstanceHolder.
     */
    private AIHttpClient() {
        sOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .build();
    }

    /**
     * 获取AIHttpClient
     *
     * @return AIHttpClient
     */
    public static AIHttpClient getInstance() {
        return AIHttpClient.InstanceHolder.instance;
    }

    /**
     * 获取ok客户端
     *
     * @return OkHttpClient
     */
    public OkHttpClient getOkHttpClient() {
        return sOkHttpClient;
    }

    /**
     * Each factory returns a new builder, so no two requests share builder state.
     */
    public static GetRequestBuilder get() {
        return new GetRequestBuilder();
    }

    public static FormRequestBuilder post() {
        return new FormRequestBuilder();
    }

    public static StringRequestBuilder postString() {
        return new StringRequestBuilder();
    }

    public static FileRequestBuilder postFile() {
        return new FileRequestBuilder();
    }

    public static MultipartRequestBuilder postMultiPart() {
        return new MultipartRequestBuilder();
    }

    /**
     * Instance holder
     */
    private static class InstanceHolder {
        private static AIHttpClient instance = new AIHttpClient();
    }
}
