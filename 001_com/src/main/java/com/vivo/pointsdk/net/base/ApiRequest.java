/*
 * Base class for network requests. Callers use the five-argument doRequest or execute, which first
 * gives the parser the application context and then passes everything to the subclass's
 * six-argument doRequest. Results come back through ResponseListener as a RequestResult.
 */
package com.vivo.pointsdk.net.base;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 对外提供网络请求的类
 */
public abstract class ApiRequest<T> {
    protected Context context;

    public ApiRequest(Context context) {
        // Stores the application context rather than the one passed in, so a request does not hold
        // on to an Activity; context must be non-null.
        this.context = context.getApplicationContext();
    }

    /**
     * 子类实现，处理具体的网络请求逻辑
     */
    protected abstract void doRequest(String url,
                                      ConcurrentHashMap<String, String> params,
                                      ResponseParser<T> responseParser,
                                      ResponseListener<T> responseListener,
                                      int timeoutClass,
                                      int retryCount);

    /**
     * A null parser is allowed and is simply skipped.
     */
    private void attachParser(ResponseParser<T> responseParser) {
        if (responseParser != null) {
            responseParser.attachContext(this.context);
        }
    }

    /**
     * 执行网络请求的方法，使用默认的最后一个参数值 2
     */
    public void doRequest(String url,
                          ConcurrentHashMap<String, String> params,
                          ResponseParser<T> responseParser,
                          ResponseListener<T> responseListener,
                          int timeoutClass) {
        final int DEFAULT_RETY_COUNT = 2;
        // Goes through execute rather than straight to the abstract method, so the parser still
        // gets its context; the retry count is fixed at 2.
        this.execute(url, params, responseParser, responseListener, timeoutClass, DEFAULT_RETY_COUNT);
    }

    public void execute(String url,
                        ConcurrentHashMap<String, String> params,
                        ResponseParser<T> responseParser,
                        ResponseListener<T> responseListener,
                        int timeoutClass,
                        int retryCount) {
        // Must run before doRequest so the subclass's parseData can already use the parser's
        // context.
        attachParser(responseParser);
        doRequest(url, params, responseParser, responseListener, timeoutClass, retryCount);
    }

    /**
     * 响应回调接口
     */
    public interface ResponseListener<T> {
        /**
         * 请求成功的回调接口
         */
        void onSuccess(RequestResult<T> requestResult);

        /**
         * 请求失败的回调接口
         */
        void onFailure(RequestResult<T> requestResult);
    }
}
