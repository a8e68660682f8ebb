/*
 * Process-wide entry point that routes awareness requests. Synchronous ones go straight to a
 * SyncRequestHandler, which blocks the caller until a result or an error result comes back.
 * Asynchronous ones are posted as messages to the Handler held inside an AsyncRequestHandler. The
 * single instance is created through a holder class, and all callers share both handlers.
 */
package com.vivo.aisdk.awareness.handler;

import com.vivo.aisdk.awareness.api.AwarenessAsyncRequest;
import com.vivo.aisdk.awareness.api.AwarenessSynRequest;
import com.vivo.aisdk.awareness.api.ResponseResult;
import com.vivo.aisdk.support.LogUtils;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Dispatches awareness requests to the synchronous and asynchronous handlers.
 */
public final class AwarenessRequestProcessor {
    private static final String TAG = "AwarenessReqMsgProcessor";
    public final AsyncRequestHandler asyncHandler;
    private final Deque<AwarenessSynRequest> requestQueue;
    private final SyncRequestHandler syncHandler;

    private AwarenessRequestProcessor() {
        this.requestQueue = new ArrayDeque();
        this.syncHandler = new SyncRequestHandler();
        this.asyncHandler = new AsyncRequestHandler();
    }

    /**
     * The JVM initializes InstanceHolder on first use, so the instance is built exactly once
     * without explicit locking.
     */
    private static AwarenessRequestProcessor getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Blocks the calling thread until SyncRequestHandler.execute returns.
     */
    public final ResponseResult handleSync(AwarenessSynRequest awarenessSynRequest) {
        return this.syncHandler.execute(awarenessSynRequest);
    }

    /**
     * 处理异步请求
     */
    private void handleAsync(AwarenessAsyncRequest awarenessAsyncRequest) {
        AsyncRequestHandler asyncRequestHandler = this.asyncHandler;
        // Drops the request without logging when either the request or the handler's Handler is
        // null.
        if (awarenessAsyncRequest != null && asyncRequestHandler.handler != null) {
            LogUtils.i("AwarenessAsyncReqHandler", "handle req id = " + awarenessAsyncRequest.getReqId());
            // Posts a message with what set to 1 and obj set to the request onto the Handler's
            // queue.
            asyncRequestHandler.handler.obtainMessage(1, awarenessAsyncRequest).sendToTarget();
        }
    }


    public static final class InstanceHolder {
        private static final AwarenessRequestProcessor INSTANCE = new AwarenessRequestProcessor();

        private InstanceHolder() {
        }

        public static AwarenessRequestProcessor getInstance() {
            return INSTANCE;
        }
    }
}
