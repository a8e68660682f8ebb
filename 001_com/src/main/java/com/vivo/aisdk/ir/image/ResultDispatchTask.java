/*
 * Delivers a sub-request result to ClassifyRequest's user callback on the callback handler's
 * thread, then finishes the request. It does nothing if the request became invalid before it ran.
 */
package com.vivo.aisdk.ir.image;

final class ResultDispatchTask implements Runnable {

    final ClassifyRequest request;
    final int status;
    final int type;
    final Object[] results;

    ResultDispatchTask(ClassifyRequest request, int status, int type, Object[] results) {
        this.request = request;
        this.status = status;
        this.type = type;
        this.results = results;
    }

    @Override
    public final void run() {
        if (!request.isValid()) return;

        request.callback.onAiResult(status, type, results);
        request.finish();
    }
}
