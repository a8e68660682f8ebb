package com.vivo.ic.net;

import android.os.Handler;

import java.util.concurrent.Executor;

/** Executes runnables by posting them to the given handler. */
class HandlerExecutor implements Executor {
    final ResponseDelivery delivery;
    final Handler handler;

    /**
     * Only the handler is used by execute.
     */
    HandlerExecutor(ResponseDelivery delivery, Handler handler) {
        this.delivery = delivery;
        this.handler = handler;
    }

    @Override
    public void execute(Runnable r) {
        // Runnables run on the handler's looper thread, in post order.
        handler.post(r);
    }
}
