package com.vivo.aiarch.easyipc;

import com.vivo.aiarch.easyipc.core.entity.RequestInfo;

/**
 * Watches the calls that reach this process's registered services, for tracing and monitoring.
 * Called on the binder thread before the service method runs.
 */
public interface IServiceInterceptor {
    void onRequest(RequestInfo requestInfo);
}
