/*
 * Turns numeric error codes from the connection code into state changes on a dedicated background
 * thread. postException queues a code as a Handler message. handleException then runs on the
 * HandlerThread, fetches the NetManager singleton, closes its connection asynchronously and
 * reports the state that the code maps to. Codes are handled one at a time in the order they were
 * posted, because a single looper drains the queue.
 */
package com.vivo.libnet.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.im.util.Logger;

/**
 * desc：连接异常处理类
 */
public class ExceptionHandler {
    public HandlerThread thread = null;
    public Handler handler = null;

    /**
     * Lazily created shared instance; NetManager, ReadThread and SendManager all post through it.
     */
    public static class ExceptionHandlerHolder {
        public static ExceptionHandler instance = new ExceptionHandler();
    }

    public ExceptionHandler() {
        initHandler();
    }

    /**
     * Starts a fresh looper thread and binds the handler to it; getLooper waits until the started
     * thread has prepared its looper, so the handler gets a real looper.
     */
    public final void initHandler() {
        this.thread = new HandlerThread("ExceptionHanderThread");
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper()) {
            public void handleMessage(Message message) {
                ExceptionHandler.this.handleException(message.what);
            }
        };
    }

    private void handleException(int what) {
        NetManager netManager = this.getNetManager();
        if (netManager == null) {
            Logger.verbose("NotifyManager", "handleException: netManager is null");
        } else {
            ConnectStateListener stateListener = null;
            // The listener is read under the same lock NetManager uses when notifying, and is
            // called outside it so the callback does not run while holding that lock.
            synchronized (netManager.lock) {
                stateListener = netManager.stateListener;
            }

            // With no listener, nothing is closed either: the code is only logged.
            if (stateListener == null) {
                Logger.verbose("NotifyManager", "handleException: NetStateChangeListener is null");
            } else {
                // The close is queued to the pool before the state is reported, so it may still be
                // running when the listener hears of the failure.
                netManager.closeConnectAsync();
                // Codes 1 and 7 mean a connect failure, 2 to 6 a broken link, 8 a dead link and 9
                // no network. For example, a write IOException in SendTask posts 6, which reports
                // SOCKET_DISCONNECTED.
                switch(what) {
                    case 1:
                        Logger.verbose("NotifyManager", "handleException: Socket请求超时");
                        stateListener.onStateChanged(ConnectState.SOCKET_CONNECT_FAIL);
                        break;
                    case 2:
                        Logger.verbose("NotifyManager", "handleException: Socket断开");
                        stateListener.onStateChanged(ConnectState.SOCKET_DISCONNECTED);
                        break;
                    case 3:
                        Logger.verbose("NotifyManager", "handleException: 输入流为空");
                        stateListener.onStateChanged(ConnectState.SOCKET_DISCONNECTED);
                        break;
                    case 4:
                        Logger.verbose("NotifyManager", "handleException: 输出流为空");
                        stateListener.onStateChanged(ConnectState.SOCKET_DISCONNECTED);
                        break;
                    case 5:
                        Logger.verbose("NotifyManager", "handleException: 读异常");
                        stateListener.onStateChanged(ConnectState.SOCKET_DISCONNECTED);
                        break;
                    case 6:
                        Logger.verbose("NotifyManager", "handleException: 写异常");
                        stateListener.onStateChanged(ConnectState.SOCKET_DISCONNECTED);
                        break;
                    case 7:
                        Logger.verbose("NotifyManager", "handleException: 连接失败");
                        stateListener.onStateChanged(ConnectState.SOCKET_CONNECT_FAIL);
                        break;
                    case 8:
                        Logger.verbose("NotifyManager", "handleException: 网络僵死");
                        stateListener.onStateChanged(ConnectState.SOCKET_DEAD);
                        break;
                    case 9:
                        Logger.verbose("NotifyManager", "handleException: 网络不可达");
                        stateListener.onStateChanged(ConnectState.SOCKET_NOT_CONNECT);
                        break;
                    default:
                        Logger.verbose("NotifyManager", "handleException: 未知消息");
                }

            }
        }
    }

    /**
     * Synchronized so two callers cannot both rebuild the thread; an unknown code is still queued
     * and is only logged when handled.
     */
    public synchronized void postException(int what) {
        if (this.handler == null || this.thread == null) {
            this.initHandler();
        }

        if (this.handler != null) {
            this.handler.sendEmptyMessage(what);
        }

    }

    private NetManager getNetManager() {
        return NetManager.getInstance();
    }
}
