package com.vivo.ic.net;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The queue that the network threads take requests from.
 */
public class RequestQueue {

    final BlockingQueue<Request2> networkQueue = new LinkedBlockingQueue<>();
}
