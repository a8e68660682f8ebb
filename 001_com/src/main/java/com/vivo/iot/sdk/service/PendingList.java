/*
 * Holds IPC commands that could not be sent yet and replays them on the connection looper.
 * addPending stores a request with its command and arms a 30 s timer message that drops the entry
 * if it is still queued; an entry with the same operation type replaces the earlier one and
 * cancels its timer. postRetryPending runs every command younger than the timeout and then empties
 * the list. The list is guarded by its own monitor, so callers on other threads can add, remove
 * and query while the handler replays.
 */
package com.vivo.iot.sdk.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.iot.sdk.debug.LocalLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 等待队列，用于存放等待发送的 IPC 请求
 */
public class PendingList<T> implements Handler.Callback {
    private static final String TAG = "PendingList";
    private static final int MSG_CONNECT_EVENT = 1;
    private static final int MSG_CHECK_REQUEST = 2;
    /**
     * Age limit for both the removal timer and the replay check.
     */
    private static final long DURATION_TIMEOUT = 30 * 1000L;
    private final List<PendingReq> mPendingRequests = new ArrayList<>();
    private Handler mHandler;

    public PendingList(Looper clb) {
        mHandler = new Handler(clb, this);
    }

    public void addPending(T req, BaseCommand<T> cmd) {
        PendingReq<T> r = new PendingReq<>(req, cmd);
        LocalLog.d(TAG, "addPending");
        synchronized (mPendingRequests) {
            // 先移除，重新添加
            int index = mPendingRequests.indexOf(r);
            if (index >= 0) {
                // 移除掉定时
                mHandler.removeMessages(MSG_CHECK_REQUEST, mPendingRequests.remove(index));
            }
            mPendingRequests.add(r);
        }
        // 清理过期请求
        Message msg = mHandler.obtainMessage(MSG_CHECK_REQUEST, r);
        mHandler.sendMessageDelayed(msg, DURATION_TIMEOUT);
    }

    /**
     * Matches on the request's equals, not on operation type as addPending does.
     */
    public void removePending(T req) {
        synchronized (mPendingRequests) {
            int index = indexOfRequest(req);
            if (index >= 0) {
                mHandler.removeMessages(MSG_CHECK_REQUEST, mPendingRequests.remove(index));
            }
        }
    }

    /**
     * Callers hold the mPendingRequests lock.
     */
    private int indexOfRequest(T req) {
        for (int i = 0; i < mPendingRequests.size(); i++) {
            if (mPendingRequests.get(i).mRequest.equals(req)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 连接成功后重试发出 IPC 请求
     */
    void postRetryPending() {
        mHandler.sendEmptyMessage(MSG_CONNECT_EVENT);
    }

    /**
     * 这里是根据req 实现equals方法
     */
    public boolean contain(T req) {
        synchronized (mPendingRequests) {
            return indexOfRequest(req) >= 0;
        }
    }

    public int size() {
        synchronized (mPendingRequests) {
            return mPendingRequests.size();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Example: an entry added at 0 s and replayed at 31 s is skipped, yet the clear below
            // discards it too. Commands run while the lock is held, so addPending calls from other
            // threads wait until the replay ends.
            case MSG_CONNECT_EVENT:
                LocalLog.d(TAG, "handle pending size " + mPendingRequests.size());
                synchronized (mPendingRequests) {
                    for (PendingReq req : mPendingRequests) {
                        mHandler.removeMessages(MSG_CHECK_REQUEST, req);
                        // 服务连接成功, 只有超时内的消息做重试
                        if (System.currentTimeMillis() - req.mTime > DURATION_TIMEOUT) {
                            LocalLog.d(TAG, "request timeout, ignore");
                            continue;
                        }
                        req.action();
                        LocalLog.d(TAG, "retry connect " + req);
                    }
                    mPendingRequests.clear();
                }
                LocalLog.d(TAG, "handle pending end");
                break;
            // Fires DURATION_TIMEOUT after addPending unless replay, replacement or removePending
            // cancelled it; contains and remove compare entries by operation type.
            case MSG_CHECK_REQUEST:
                if (msg.obj == null) {
                    return true;
                }
                PendingReq req = (PendingReq) msg.obj;
                synchronized (mPendingRequests) {
                    if (!mPendingRequests.contains(req)) {
                        return true;
                    }
                    LocalLog.d(TAG, "request timeout, remove");
                    mPendingRequests.remove(req);
                }
            default:
                break;
        }
        return true;
    }

    void destroy() {
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * A queued request, its command and its creation time.
     */
    private static class PendingReq<T> {
        private final T mRequest;
        private final BaseCommand<T> mCmd;
        long mTime = System.currentTimeMillis();

        public PendingReq(T req, BaseCommand<T> cmd) {
            if (req == null || cmd == null) {
                throw new NullPointerException("params should not be null!");
            }
            mRequest = req;
            mCmd = cmd;
        }

        void action() {
            mCmd.invoke();
        }

        @Override
        public String toString() {
            return "class = " + mCmd.getClass().getSimpleName();
        }

        public BaseCommand<T> getCmd() {
            return mCmd;
        }

        /**
         * Two entries are equal when their commands share an operation type; the requests
         * themselves are not compared, which is what makes addPending replace entries of the same
         * type.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof PendingReq) {
                BaseCommand<T> cmd = ((PendingReq) o).getCmd();
                if (this.mCmd.getOptType().equals(cmd.getOptType())) {
                    return true;
                }
            }
            return false;
        }
    }
}
