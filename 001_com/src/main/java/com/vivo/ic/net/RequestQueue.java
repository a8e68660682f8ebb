package com.vivo.ic.net;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The queue that the network threads take requests from.
 */
public class RequestQueue {

    final BlockingQueue<Request2> networkQueue = new LinkedBlockingQueue<>();
    private Thread dispatcher;

    /**
     * Adds a request; the network thread, started with the first one, performs them in order.
     */
    public void add(Request2 request) {
        synchronized (this) {
            if (dispatcher == null) {
                dispatcher = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (true) {
                            try {
                                Request2 next = networkQueue.take();
                                if (next instanceof Runnable) {
                                    ((Runnable) next).run();
                                }
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                    }
                }, "NetworkDispatcher");
                dispatcher.setDaemon(true);
                dispatcher.start();
            }
        }
        new RequestEnqueueRunnable(this, request).run();
    }
}
