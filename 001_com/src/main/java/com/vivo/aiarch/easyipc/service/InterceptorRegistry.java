package com.vivo.aiarch.easyipc.service;

import com.vivo.aiarch.easyipc.IServiceInterceptor;
import com.vivo.aiarch.easyipc.core.entity.RequestInfo;
import com.vivo.aiarch.easyipc.log.EasyIpcLog;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The interceptors told of each call that reaches a registered service.
 */
public class InterceptorRegistry {
    private static final InterceptorRegistry INSTANCE = new InterceptorRegistry();

    private final CopyOnWriteArrayList<IServiceInterceptor> interceptors = new CopyOnWriteArrayList<>();

    public static InterceptorRegistry getInstance() {
        return INSTANCE;
    }

    public void add(IServiceInterceptor interceptor) {
        if (interceptor != null) {
            interceptors.addIfAbsent(interceptor);
        }
    }

    public void remove(IServiceInterceptor interceptor) {
        interceptors.remove(interceptor);
    }

    /**
     * An interceptor that throws is logged and does not stop the call.
     */
    public void onRequest(RequestInfo requestInfo) {
        for (IServiceInterceptor interceptor : interceptors) {
            try {
                interceptor.onRequest(requestInfo);
            } catch (RuntimeException e) {
                EasyIpcLog.error("interceptor error", e);
            }
        }
    }
}
