package com.vivo.ic.net;

/**
 * Puts a request into the queue's network queue.
 */
class RequestEnqueueRunnable implements Runnable {
    final RequestQueue queue;
    final Request2 request;

    /**
     * Runs on whichever executor it is given.
     */
    RequestEnqueueRunnable(RequestQueue queue, Request2 request) {
        this.queue = queue;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            // put may block, so run this only where waiting is acceptable.
            queue.networkQueue.put(request);
        } catch (InterruptedException e) {
            // Interrupted while waiting; the request is not queued.
        }
    }
}
