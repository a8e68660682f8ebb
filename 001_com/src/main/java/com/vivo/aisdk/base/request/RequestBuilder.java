/*
 * Fluent builder base for BaseRequest2 subclasses. Each setter returns the builder as its concrete
 * type T, and build fills in defaults before the subclass's create makes the request from these
 * fields.
 */
package com.vivo.aisdk.base.request;

import android.os.Handler;

import com.vivo.aisdk.AISdkApiCallback;
import com.vivo.aisdk.SdkGlobalHolder;
import com.vivo.aisdk.exception.IllegalUseException;

import java.util.Map;

public abstract class RequestBuilder<T extends RequestBuilder, K extends BaseRequest2 > {
    protected AISdkApiCallback callback;
    protected Handler handler;

    protected Map<String, String> params;
    protected long timeout;
    protected int apiType;

    public RequestBuilder() {

    }

    public final T setCallback(AISdkApiCallback callback) {
        this.callback = callback;
        return (T) this;
    }

    public final T setHandler(Handler handler) {
        this.handler = handler;
        return (T) this;
    }

    public final T setTimeout(long timeout) {
        this.timeout = timeout;
        return (T) this;
    }

    public final T setApiType(int apiType) {
        this.apiType = apiType;
        return (T) this;
    }

    public final T setParams(Map<String, String> params) {
        this.params = params;
        return (T) this;
    }

    protected abstract K create();

    protected long defaultTimeout() {
        return 10000;
    }

    /**
     * Throws IllegalUseException when there is no callback. A timeout of zero or less becomes
     * defaultTimeout, so setTimeout(0) yields 10000 unless a subclass overrides it. A missing
     * handler becomes the SDK's main handler, so callbacks run there by default.
     */
    public final K build() {
        if (callback == null) {
            throw new IllegalUseException("builder callback should not be null!");
        }

        if (this.timeout <= 0) {
            this.timeout = defaultTimeout();
        }

        if (this.handler == null) {
            this.handler = SdkGlobalHolder.getInstance().getMainHandler();
        }

        return create();
    }
}
