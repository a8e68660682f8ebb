/*
 * Runs delayed Runnables as messages on a dedicated HandlerThread and keeps each pending Message
 * in messages under a numeric id so it can be cancelled. schedule posts the message and records
 * it. handleMessage runs the Runnable on that thread and then drops its id. cancel removes the
 * queued messages for it. Map changes are guarded by lock.
 */
package com.vivo.im.timer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HandlerTimer implements Timer2{

    private static final int WHAT = 10001;

    public Handler handler;
    public HandlerThread handlerThread;

    /**
     * Pending messages by id; an entry is removed after its Runnable runs or when it is cancelled.
     */
    public Map<Integer, Message> messages = new ConcurrentHashMap<>();
    public Object lock = new Object();
    public int nextMessageId = 0;

    public HandlerTimer(){
        handlerThread = new HandlerThread("HandlerTimer");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The id travels in arg1, and the map entry is removed only after the Runnable has
                // returned.
                if (msg.what == WHAT){
                    if (msg.obj != null && msg.obj instanceof Runnable){
                        Runnable r = ((Runnable) msg.obj);
                        r.run();
                        synchronized (lock) {
                            messages.remove(msg.arg1);
                        }
                    }
                }
                return true;
            }
        });
    }

    @Override
    public int schedule(Runnable r, long timeout) {
        synchronized (lock) {
            if (handler != null) {
                // Ids start at 1 and are not wrapped.
                nextMessageId++;
                Message msg = Message.obtain();
                msg.what = WHAT;
                msg.obj = r;
                msg.arg1 = nextMessageId;
                handler.sendMessageDelayed(msg, timeout);
                messages.put(nextMessageId, msg);
                return nextMessageId;
            }
            return -1;
        }
    }

    @Override
    public int cancel(int timerId) {
        synchronized (lock) {
            // Returns 0 only while the id is still pending; ids that already ran or were cancelled
            // give -1.
            if (handler != null && messages != null) {
                if (messages.containsKey(timerId)) {
                    Message msg = messages.get(timerId);
                    if (msg != null) {
                        // removeMessages 按 msg.obj 匹配待处理的消息
                        if (msg.obj != null) {
                            Object obj = msg.obj;
                            // removeMessages drops every queued message with the same Runnable, so
                            // all ids scheduled with that Runnable leave the map, not just
                            // timerId.
                            for (Map.Entry<Integer, Message> e : messages.entrySet()) {
                                if (e.getValue().obj == obj) {
                                    messages.remove(e.getKey());
                                }
                            }
                            handler.removeMessages(WHAT, obj);
                        }
                        messages.remove(timerId);
                        return 0;
                    }
                }
            }
            return -1;
        }
    }
}
