package com.vivo.vcodeimpl.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the data-report SDK's named message handlers (its run-time dex, not in the tree):
 * one handler thread a name; messages are queued and nobody handles them.
 */
public class HandlerManager {
    private static final HandlerManager INSTANCE = new HandlerManager();
    private final Map<String, Handler> mHandlers = new HashMap<>();

    public static HandlerManager getInstance() {
        return INSTANCE;
    }

    private synchronized Handler handler(String name) {
        Handler handler = mHandlers.get(name);
        if (handler == null) {
            HandlerThread thread = new HandlerThread(name);
            thread.start();
            handler = new Handler(thread.getLooper());
            mHandlers.put(name, handler);
        }
        return handler;
    }

    public boolean hasMessages(String name, int what) {
        return handler(name).hasMessages(what);
    }

    public void sendMessageDelayed(String name, Message msg, long delay) {
        handler(name).sendMessageDelayed(msg, delay);
    }
}
