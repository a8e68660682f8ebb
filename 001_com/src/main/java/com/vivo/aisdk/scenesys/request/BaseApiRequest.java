/*
 * Carries the payload, API type, timeout and priority of one request, plus a cancel flag, and
 * leaves onResponse from ResponseCallback to subclasses. One such subclass is the anonymous class
 * that SceneApiRequest creates. The constructor is package-private, so subclasses must live in
 * this package.
 */
package com.vivo.aisdk.scenesys.request;

/**
 * 携带请求参数并接收响应的请求基类
 */
public abstract class BaseApiRequest implements ResponseCallback {

    private String data;
    private String apiType;
    private long timeout;
    private int priority;
    private boolean cancel;

    /**
     * @param data     data
     * @param apiType  apiType
     * @param timeout  timeout
     * @param priority priority
     */
    BaseApiRequest(final String data, final String apiType, long timeout, int priority) {
        this.data = data;
        this.apiType = apiType;
        this.timeout = timeout;
        this.priority = priority;
        this.cancel = false;
    }

    /**
     * @return ApiType
     */
    public String getApiType() {
        return apiType;
    }

    /**
     * @return data
     */
    public String getData() {
        return data;
    }

    /**
     * @return priority
     */
    public int getPriority() {
        return priority;
    }

    /**
     * @return timeout
     */
    public long getTimeout() {
        return timeout;
    }

    public boolean isCancel() {
        return cancel;
    }

    /**
     * SceneApiRequest.setCancel sets this to true. Nothing in this class acts on the flag, so any
     * code holding the request must check isCancel itself.
     */
    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
