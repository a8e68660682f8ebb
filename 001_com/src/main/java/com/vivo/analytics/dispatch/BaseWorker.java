/*
 * Base for background workers that each run their own HandlerThread. Messages posted from any
 * thread are queued on its Looper, and a WorkerHandler passes each one to the subclass's
 * handleMessage on that thread, one at a time. The handler and its thread are made in the
 * constructor, and again by any post method that finds handler null.
 */
package com.vivo.analytics.dispatch;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public abstract class BaseWorker {
    protected Context context;
    private Handler handler;
    private final String tag = "Worker";
    private final Object lock = new Object();
    private String threadName;
    
    protected BaseWorker(String name) {
        this.threadName = name;
        handler = createHandler();
    }
    
    /**
     * context stays null until a subclass calls this, so handleMessage must not use it before
     * then.
     */
    protected void attachContext(Context context) {
        this.context = context;
    }
    
    protected abstract void handleMessage(Message message);
    
    private boolean isHandlerReleased() {
        synchronized (lock) {
            return handler == null;
        }
    }
    
    public final void post(Message message) {
        postMessage(message, false);
    }
    
    public final void postMessage(Message message, boolean atFront) {
        if (handler == null) {
            handler = createHandler();
        }
        if (atFront) {
            handler.sendMessageAtFrontOfQueue(message);
        } else {
            handler.sendMessage(message);
        }
    }
    
    public final void postDelayedMessage(Message message, long delay) {
        postDelayedUnique(message, delay, false);
    }
    
    /**
     * With unique set, pending messages with the same what are removed first, so only the newest
     * survives: posting what 5 with 1000 ms and then with 200 ms leaves just the 200 ms one.
     */
    public final void postDelayedUnique(Message message, long delay, boolean unique) {
        if (handler == null) {
            handler = createHandler();
        }
        if (unique && handler.hasMessages(message.what)) {
            handler.removeMessages(message.what);
        }
        handler.sendMessageDelayed(message, delay);
    }
    
    private Handler createHandler() {
        HandlerThread workerThread = new HandlerThread(threadName, 1);
        workerThread.start();
        return new WorkerHandler(workerThread.getLooper(), threadName);
    }
    
    final class WorkerHandler extends NamedHandler {
        
        WorkerHandler(Looper looper, String threadName) {
            super(looper, threadName);
        }
        
        @Override
        public boolean handleNamedMessage(Message message) {
            BaseWorker.this.handleMessage(message);
            return true;
        }
    }
}
