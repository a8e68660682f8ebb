/*
 * Keeps reusable WebSocketConnection objects in one shared static list, with every list access
 * made under the class lock, and hands a caller a connection whose isAvailable(url) is true.
 * addConnection admits a connection only when the pool is enabled and no listed connection already
 * serves that handshake URL, and it is the one place that starts the CleanThread on the executor.
 * The cleaner loops over cleanConnections: it destroys unhealthy call-free connections, evicts the
 * longest-unused one once it passes the keep time or the idle count exceeds the cap, and otherwise
 * sleeps on waitLock for the delay it returns. The limits are static, so every pool instance
 * shares them.
 */
package com.vivo.speechsdk.core.vivospeech.net;

import android.text.TextUtils;

import com.vivo.speechsdk.base.thread.DefaultThreadFactory;
import com.vivo.speechsdk.base.utils.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class is used for managing pooled {@link WebSocketConnection} instances.
 */

public final class WebSocketConnectionPool {

    private static final String TAG = "WebSocketConnectionPool";
    private static final int DEFAULT_MAX_CONN_NUM = 5;
    /**
     * Fifty seconds in milliseconds, matching the System.currentTimeMillis clock that
     * cleanConnections measures idle time with.
     */
    private static final long DEFAULT_CONN_KEEP_TIME = 50  * 1000;

    /**
     * One Runnable per pool instance. Whether a cleaner is running is tracked by the static
     * cleanThreadRunning, so instances still share a single running cleaner.
     */
    private CleanThread cleanThread;
    private static int mMaxConnNum;
    private static long mConnKeepTime;
    /**
     * With no core threads and a SynchronousQueue, each execute hands the task straight to an idle
     * thread or a new one, and a thread left idle for 60 s ends.
     */
    private static final ExecutorService executor = new ThreadPoolExecutor(0,
            Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(),
            new DefaultThreadFactory("WebSocket Connection Pool, thread No.", true));
    /**
     * The cleaner sleeps on this monitor between passes, so a notify on it wakes the cleaner
     * before its delay runs out.
     */
    private static final Object waitLock = new Object();
    private static List<WebSocketConnection> connectionList = new ArrayList<>();
    /**
     * Set to true in addConnection just before execute and back to false only when
     * cleanConnections returns -1, both under the class lock, so a second cleaner is not started
     * while one is looping.
     */
    private static AtomicBoolean cleanThreadRunning = new AtomicBoolean(false);
    /**
     * Off by default, so addConnection drops every connection until setPoolEnabled(true) is
     * called.
     */
    private static boolean poolEnabled = false;

    {
        // An instance initializer writes to static fields, so each new pool resets both limits to
        // their defaults and overwrites values set earlier through the static setters.
        mMaxConnNum = DEFAULT_MAX_CONN_NUM;
        mConnKeepTime = DEFAULT_CONN_KEEP_TIME;
        cleanThread = new CleanThread();
    }

    public WebSocketConnectionPool() {

    }

    /**
     * Compared as idleNum > mMaxConnNum, so with 0 a single idle connection is enough to make each
     * cleaner pass evict the longest-unused one.
     */
    public static void setMaxConnNum(int maxConnNum) {
        synchronized (WebSocketConnectionPool.class) {
            mMaxConnNum = maxConnNum;
        }

    }

    /**
     * Milliseconds. The value is both the eviction threshold and the longest delay the cleaner
     * waits before its next pass.
     */
    public static void setConnKeepTime(long connKeepTime) {
        synchronized (WebSocketConnectionPool.class) {
            mConnKeepTime = connKeepTime;
        }
    }

    private static long getConnKeepTime() {
        return mConnKeepTime;
    }

    private static int getConnCount() {
        synchronized (WebSocketConnectionPool.class) {
            return connectionList.size();
        }
    }

    public static boolean isPoolEnabled() {
        return poolEnabled;
    }

    public static void setPoolEnabled(boolean enable) {
        synchronized (WebSocketConnectionPool.class) {
            poolEnabled = enable;
        }
    }

    /**
     * The connection must be non-null because its mHandShakeUrl is read at once. A connection is
     * rejected if any listed entry is already available for its URL or has the same URL, so the
     * list keeps one entry per handshake URL. The count helpers take the class lock again, which
     * Java allows because the lock is reentrant.
     */
    public final void addConnection(WebSocketConnection connection) {
        synchronized (WebSocketConnectionPool.class) {
            if (!poolEnabled) {
                LogUtil.i(TAG, "pool disable not add conn");
                return;
            }
            int sameUrlCount = getAvailableConnectionCount(connection.mHandShakeUrl);
            if (sameUrlCount > 0) {
                LogUtil.i(TAG, "has a available url conn in conn list , not add conn into pool");
                return;
            }

            sameUrlCount = getSameUrlConnectionCount(connection.mHandShakeUrl);
            if (sameUrlCount > 0) {
                LogUtil.i(TAG, "has a same url conn in conn list , not add conn into pool");
                return;
            }
            LogUtil.i(TAG, "addConnection");
            connectionList.add(connection);
            // Checking and setting the flag inside the class lock means two threads adding at once
            // cannot both start a cleaner.
            if (!cleanThreadRunning.get()) {
                cleanThreadRunning.set(true);
                LogUtil.d(TAG, "execute CleanThread");
                executor.execute(cleanThread);
            }
        }
    }

    /**
     * Matches by identity (==), not equals. A null argument skips the scan and returns false.
     */
    public static boolean isConnectionInPool(WebSocketConnection conn) {
        LogUtil.i(TAG, "checkConnection");
        if (conn != null) {
            synchronized (WebSocketConnectionPool.class) {
                for (WebSocketConnection v : connectionList) {
                    if (v == conn) {
                        return true;
                    }
                    LogUtil.i(TAG, "this connection in pool");
                }
            }
        }
        LogUtil.i(TAG, "this connection not in pool");
        return false;
    }

    /**
     * Returns the first match in list order and leaves it in the list. A null or empty url, or no
     * match, gives null.
     */
    public static WebSocketConnection findAvailableConnection(String url) {
        WebSocketConnection resultConn = null;
        synchronized (WebSocketConnectionPool.class) {
            if (!TextUtils.isEmpty(url)) {
                LogUtil.d(TAG, "check pool list to find a available connection");
                for (WebSocketConnection connection : connectionList) {
                    if (connection.isAvailable(url)) {
                        resultConn = connection;
                        LogUtil.i(TAG, "has find a available connection");
                        break;
                    }
                }
            }
        }
        return resultConn;
    }

    /**
     * Gives 0 without scanning when url is null or empty.
     */
    public static int getAvailableConnectionCount(String url) {
        int count = 0;
        synchronized (WebSocketConnectionPool.class) {
            if (!TextUtils.isEmpty(url)) {
                for (WebSocketConnection connection : connectionList) {
                    if (connection.isAvailable(url)) {
                        count ++;
                    }
                }
            }
        }
        LogUtil.i(TAG, "available connection num = " + count);
        return count;
    }

    private static int getSameUrlConnectionCount(String url) {
        int count = 0;
        synchronized (WebSocketConnectionPool.class) {
            if (!TextUtils.isEmpty(url)) {
                for (WebSocketConnection connection : connectionList) {
                    if (connection.isSameUrl(url)) {
                        count ++;
                    }
                }
            }
        }
        LogUtil.i(TAG, "connection num in list cnt = " + count);
        return count;
    }


    /**
     * Call-free connections are first unlinked through the iterator and collected, and only
     * destroyed after the scan ends, all while holding the class lock.
     */
    private static void removeIdleConnections() {
        List<WebSocketConnection> removedConns
                = new ArrayList<>();
        synchronized (WebSocketConnectionPool.class) {
            Iterator<WebSocketConnection> it = connectionList.iterator();
            WebSocketConnection conn;
            while (it.hasNext()) {
                conn = it.next();
                if (conn.getWebSocketCalls().isEmpty()) {
                    removedConns.add(conn);
                    it.remove();
                }
            }
            for (WebSocketConnection removedConn : removedConns) {
                removedConn.destroy();
            }
        }
    }

    /**
     * Runs the same sweep that destroys call-free connections, then clears the list, so any
     * connection that still has calls is dropped from the pool without being destroyed. The inner
     * block takes the class lock it already holds, which reentrancy permits.
     */
    private static void releaseAllConnections() {
        synchronized (WebSocketConnectionPool.class) {
            List<WebSocketConnection> removedConns
                    = new ArrayList<>();
            synchronized (WebSocketConnectionPool.class) {
                Iterator<WebSocketConnection> it = connectionList.iterator();
                WebSocketConnection conn;
                while (it.hasNext()) {
                    conn = it.next();
                    if (conn.getWebSocketCalls().isEmpty()) {
                        removedConns.add(conn);
                        it.remove();
                    }
                }
                for (WebSocketConnection removedConn : removedConns) {
                    removedConn.destroy();
                }
            }
            connectionList.clear();
            waitLock.notify();
        }
    }

    static final class CleanThread implements Runnable {

        /**
         * Returns how long to wait before the next run, 0 to run again at once,
         * or -1 when the clean thread should stop.
         */
        private static long cleanConnections(long now) {
            LogUtil.d(TAG, "clean thread function start now=" + now);
            int useCount = 0;
            synchronized (WebSocketConnectionPool.class) {
                WebSocketConnection maxIdleConn = null;
                long maxIdgleAtTime = 0;
                int communicationNum = 0;
                int idleNum = 0;
                int unhealthyConnNum = 0;
                for (Iterator<WebSocketConnection> p = connectionList.iterator(); p.hasNext(); ) {
                    WebSocketConnection connection = p.next();
                    // A connection that has calls counts as in use and is skipped, so it is
                    // neither evicted nor considered for longest idle time.
                    int callCount = connection.checkAndGetCallsOnConn();
                    if (callCount > 0) {
                        useCount ++;
                        continue;
                    } else {
                        // An unhealthy connection with no calls is destroyed and unlinked during
                        // the scan itself, without waiting for the keep time.
                        if (!connection.isHealthy()) {
                            unhealthyConnNum++;
                            LogUtil.i(TAG, "unhealthy conn destroy");
                            connection.destroy();
                            p.remove();
                            continue;
                        }  else {
                            if (connection.isIdle()) {
                                idleNum++;
                            } else {
                                communicationNum++;
                            }
                        }
                    }

                    // Only healthy, call-free connections reach this point, idle or communicating,
                    // so either kind can become the eviction candidate. Example: if no user has
                    // held it since now − 20000, its idle time is 20000 ms.
                    long idleAtTime = now - connection
                    .getConnWithNoUserAtTime();

                    if (idleAtTime > maxIdgleAtTime) {
                        maxIdgleAtTime = idleAtTime;
                        maxIdleConn = connection;
                    }
                }
                LogUtil.i(TAG, "use =" + useCount + " idle =" + idleNum
                        + " communicationNum =" + communicationNum
                        + " longestIdleDur =" + maxIdgleAtTime
                        + " unhealthyConnNum =" + unhealthyConnNum
                        + " mConnKeepTime =" + mConnKeepTime
                        + " mMaxConnNum=" + mMaxConnNum
                        + " now =" + now);

                // Example with a 50000 ms keep time: an idle time of 60000 evicts that connection.
                // With a cap of 5, six idle connections also evict the longest-unused one. Only
                // one connection is evicted per pass, and the method then returns 0 for another
                // pass.
                if (maxIdgleAtTime > mConnKeepTime || idleNum > mMaxConnNum) {
                    if (maxIdleConn != null) {
                        connectionList.remove(maxIdleConn);
                        LogUtil.i(TAG, "clear longestNoUseTime conn");
                    }
                } else {
                    if (idleNum > 0) {
                        // Example: keep time 50000 and longest idle time 20000 give a 30000 ms
                        // wait, which ends just as that connection would pass the limit.
                        return mConnKeepTime - maxIdgleAtTime;
                    } else {
                        // Connections that are in use or communicating get a full keep-time wait
                        // before they are checked again.
                        if (useCount > 0) {
                            return mConnKeepTime;
                        }
                        if (communicationNum > 0) {
                            return mConnKeepTime;
                        } else {
                            // By this point every connection was either counted or removed, and
                            // all counts are zero, so the list should be empty. Anything still
                            // listed is logged, destroyed and removed before the cleaner stops.
                            if (!connectionList.isEmpty()) {
                                LogUtil.e(TAG, "clean pool want to close, but conn list is not empty");
                                for (Iterator<WebSocketConnection> p = connectionList.iterator(); p.hasNext(); ) {
                                    WebSocketConnection connection = p.next();
                                    if (connection != null) {
                                        LogUtil.e(TAG, "error conn"
                                                + " isHealthy =" + connection.isHealthy()
                                                + " isIdle =" + connection.isIdle()
                                                +  " noUserAtTime=" + connection.getConnWithNoUserAtTime()
                                                +  " idleTime =" + connection.getIdleAtTime()
                                                + " now =" + now);
                                        connection.destroy();
                                        p.remove();
                                    }
                                }
                            }
                            // Reset under the class lock, so the next addConnection starts a fresh
                            // cleaner.
                            cleanThreadRunning.set(false);
                            return -1;
                        }
                    }
                }
                if (maxIdleConn != null) {
                    // The evicted connection was already unlinked above. It is destroyed here,
                    // still under the class lock.
                    maxIdleConn.destroy();
                }
                return 0;
            }
        }

        @Override
        public final void run() {
            // A result of -1 ends the loop and 0 starts the next pass at once. A positive result
            // is passed to Object.wait, which counts in milliseconds. The wait holds only
            // waitLock, not the class lock, so other pool calls can run meanwhile, and an
            // interrupt just ends the wait early.
            while (true) {
                long now = System.currentTimeMillis();
                long waitNanos = cleanConnections(now);
                if (waitNanos == -1) {

                    LogUtil.i(TAG, "Clean Thread Closed");
                    return;
                } else if (waitNanos > 0) {
                    synchronized (waitLock) {
                        try {
                            LogUtil.i(TAG, "clean thread  waitNanos=" + waitNanos);
                            waitLock.wait(waitNanos);
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
        }
    }

}
