/*
 * Holds commands that could not be sent yet, at most one per package name, and replays them once
 * when retryAll() is called. Each add posts a 30-second timeout message carrying the request,
 * which drops it if it is still queued. Replay skips entries older than the same limit. Both the
 * replay and the timeout run on the given looper's handler, while add may run on any thread, so
 * the list is guarded by its own lock.
 */
package com.vivo.aisdk.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.aisdk.support.AiLogger;

import java.util.ArrayList;
import java.util.List;

public final class PendingList<T> implements Handler.Callback {
    private static final int MSG_RETRY_ALL = 1;
    private static final int MSG_TIMEOUT = 2;
    /**
     * 30000 ms is both the delay of each timeout message and the age limit applied during replay.
     */
    private static final long PENDING_TIME_OUT = 30000;

    /**
     * Equality is by package name, so add keeps one entry per package; guarded by synchronized
     * (requests).
     */
    private final List<PendingRequest<T>> requests = new ArrayList<>();
    private Handler handler;

    public PendingList(Looper looper) {
        this.handler = new Handler(looper, this);
    }

    /**
     * A newer request replaces an older one for the same package. For example, a second add for
     * "pkg.a" removes the first entry and cancels its timeout, then appends the new entry with a
     * fresh 30 s timer.
     */
    public final void add(T t, BaseCommand<T> cmd) {
        final PendingRequest<T> request = new PendingRequest<>(t, cmd);
        AiLogger.infoWithTag("PendingList", "addPending");
        synchronized (requests) {
            int index = requests.indexOf(request);
            if (index >= 0) {
                // removeMessages matches the message object by identity, so the instance actually
                // removed from the list, the one that was posted, must be passed, not the new
                // equal request.
                handler.removeMessages(MSG_TIMEOUT, requests.remove(index));
            }
            requests.add(request);
        }
        Message msg = handler.obtainMessage(MSG_TIMEOUT, request);
        handler.sendMessageDelayed(msg, PENDING_TIME_OUT);
    }

    final void retryAll() {
        // The replay runs later on the looper thread, so this returns before any command is sent.
        handler.sendEmptyMessage(MSG_RETRY_ALL);
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_RETRY_ALL: {
                synchronized (requests) {
                    AiLogger.infoWithTag("PendingList", "handle pending size " +
                            requests.size());
                    for (int i = 0; i < requests.size(); i++) {
                        PendingRequest<T> request = requests.get(i);
                        // The timeout is cancelled for every entry because the list is cleared
                        // after the loop either way.
                        handler.removeMessages(MSG_TIMEOUT, request);
                        // For example, an entry created at t=0 and replayed at t=31000 has age
                        // 31000 > 30000 and is dropped unsent; at exactly 30000 it is still sent.
                        if (System.currentTimeMillis() - request.timestamp >
                                PENDING_TIME_OUT) {
                            // timeout
                            AiLogger.infoWithTag("PendingList", "request timeout, ignore");
                        } else {
                            request.execute();
                            AiLogger.infoWithTag("PendingList", "retry connect " + request);
                        }
                    }
                    // Sent and expired entries alike are removed, so each request is replayed at
                    // most once.
                    requests.clear();
                }
                AiLogger.infoWithTag("PendingList", "handle pending end");
            }
            break;
            case MSG_TIMEOUT: {
                // The null check guards the cast on the next line.
                if (msg.obj == null) {
                    return true;
                }
                PendingRequest<T> request = (PendingRequest<T>) msg.obj;
                synchronized (requests) {
                    // Matching is by package name through equals, so whichever entry holds this
                    // package is removed.
                    if (requests.contains(request)) {
                        AiLogger.infoWithTag("PendingList", "request timeout, remove");
                        requests.remove(request);
                    }
                }
            }
            break;
            default:
                break;
        }
        return true;
    }


    /*package*/
    final void clear() {
        // A null token removes every pending retry and timeout message on this handler.
        handler.removeCallbacksAndMessages(null);
        synchronized (requests) {
            requests.clear();
        }
    }

    private static final class PendingRequest<T> {
        private final T  payload;
        private final BaseCommand<T> command;
        /**
         * Creation time, used as the request's age in the replay cutoff.
         */
        long timestamp = System.currentTimeMillis();

        public PendingRequest(T t, BaseCommand<T> command) {
            if (t == null || command == null) {
                throw new NullPointerException("params should not be null!");
            }
            this.payload = t;
            this.command = command;
        }

        final void execute() {
            command.execute();
        }

        @Override
        public final String toString() {
            return "class = " + command.getClass().getSimpleName();
        }

        /**
         * Only the command's package names are compared; the payload is ignored.
         */
        @Override
        public final boolean equals(Object o) {
            if (o instanceof PendingRequest) {
                final BaseCommand command2 = ((PendingRequest) o).command;
                if (this.command.getPackageName().equals(command2.getPackageName())) {
                    return true;
                }
            }
            return false;
        }
    }
}
