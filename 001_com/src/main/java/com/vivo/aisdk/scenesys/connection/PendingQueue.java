/*
 * Holds async requests made while the connection exists but the service is not yet ready, and
 * sends them again once it is. Every add also posts a timeout message that removes the request
 * after request.getTimeout() ms. flush() posts the send step after a random delay from
 * SceneUtils.randomInt(50), and that step passes each queued request back to
 * SceneServiceClient.asyncRequest. All messages run on the HandlerThread passed to the
 * constructor.
 */
package com.vivo.aisdk.scenesys.connection;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.aisdk.scenesys.request.BaseApiRequest;
import com.vivo.aisdk.scenesys.util.SceneUtils;
import com.vivo.aisdk.support.AiLogger;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PendingQueue implements Handler.Callback {
    private static final int MSG_TYPE_ADD_TIMEOUT = 1;
    private static final int MSG_TYPE_POST_PENDING = 2;

    private Queue<BaseApiRequest> pending;
    private Handler handler;
    private SceneServiceClient dispatcher;

    public PendingQueue(SceneServiceClient dispatcher, HandlerThread thread) {
        handler = new Handler(thread.getLooper(), this);
        // A concurrent queue, because add and flush are called from other threads while the
        // handler thread polls and removes.
        pending = new ConcurrentLinkedQueue<BaseApiRequest>();
        this.dispatcher = dispatcher;
    }

    private void scheduleTimeout(BaseApiRequest request) {
        Message msg = handler.obtainMessage(MSG_TYPE_ADD_TIMEOUT, request);
        handler.sendMessageDelayed(msg, request.getTimeout());
    }

    public void add(BaseApiRequest request) {
        AiLogger.infoWithTag("PendingQueue", "addPending");
        // contains() compares with equals. On a duplicate, the old timeout is cancelled so that
        // only the new one, counted from now, stays active.
        if (!pending.contains(request)) {
            pending.add(request);
        } else {
            // Handler.removeMessages with an object matches msg.obj by identity, so only this
            // request's timeout is removed.
            handler.removeMessages(MSG_TYPE_ADD_TIMEOUT, request);
        }
        scheduleTimeout(request);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TYPE_POST_PENDING:
                // Clears every queued message, including the timeouts of the requests about to be
                // sent. A request that cannot be sent yet gets a new timeout when asyncRequest
                // adds it again.
                handler.removeCallbacksAndMessages(null);
                AiLogger.infoWithTag("PendingQueue", "handle pending size " + pending.size());
                // Only the requests queued now are sent; one queued again while the service is not
                // ready waits for the next flush.
                BaseApiRequest pendingRequest;
                int count = pending.size();
                while (count-- > 0 && (pendingRequest = pending.poll()) != null) {
                    dispatcher.asyncRequest(pendingRequest);
                }
                break;
            case MSG_TYPE_ADD_TIMEOUT:
                BaseApiRequest request = (BaseApiRequest) msg.obj;
                // Removing a request that was already sent or cleared is harmless; remove() then
                // simply finds nothing.
                pending.remove(request);
                break;
            default:
                break;
        }
        return false;
    }

    public void flush() {
        AiLogger.infoWithTag("PendingQueue", "postPendingRequests " + pending.size());
        // An empty queue posts nothing, so a ready event with no waiting requests costs no
        // message.
        if (pending.size() > 0) {
            long time = SceneUtils.randomInt(50);
            handler.sendEmptyMessageDelayed(MSG_TYPE_POST_PENDING, time);
        }
    }

    public void clear() {
        // Cancels pending timeouts and any scheduled send before dropping the requests, so no
        // message acts on a request that is gone.
        handler.removeCallbacksAndMessages(null);
        pending.clear();
    }
}
