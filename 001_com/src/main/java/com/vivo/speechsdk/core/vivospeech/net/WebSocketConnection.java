/*
 * Wraps one OkHttp WebSocket for a handshake URL and tracks whether later WebSocketCalls can reuse
 * it. Calls register weak references: the first one puts the connection in use, and removing the
 * last one either makes it idle (when the session ends) or just records when it lost its users.
 * OkHttp callbacks update the ready state and health flag before forwarding events to the current
 * IWebSocketListener, and a successful handshake adds the connection to the shared pool.
 * isAvailable combines idle, healthy and same-URL, and destroy closes or cancels the socket and
 * drops all references.
 */
package com.vivo.speechsdk.core.vivospeech.net;

import android.text.TextUtils;

import com.vivo.speechsdk.base.utils.LogUtil;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketConnection {

    /**
     * Normal-closure status code of the WebSocket protocol, sent by destroy.
     */
    public static final int WS_PROTOCOL_CLOSE = 1000;
    /**
     * Values of mReadyState; connect opens a socket only from STATE_NOT_YET_CONNECTED.
     */
    public static final int STATE_NOT_YET_CONNECTED = 0;
    public static final int STATE_OPEN = 1;
    public static final int STATE_CLOSING = 2;
    public static final int STATE_CLOSED = 3;
    private static final String TAG = "WebSocketConnection";
    /**
     * Listener of the call currently using the connection. It is cleared when the connection goes
     * idle or is destroyed, so later events are dropped.
     */
    protected volatile IWebSocketListener mIWebSocketListener;
    /**
     * Time the connection last became idle (0 if never set), or Long.MAX_VALUE while in use.
     */
    protected volatile long mIdleAtTime;
    //表示连接上的引用全部移除时的时间，有引用时为2^31-1
    protected volatile long mConnWithNoUserAtTime;
    protected WebSocketConnectionPool mWebSocketConnectionPool;
    protected String mHandShakeUrl;
    protected WebSocket mWebSocket;
    /**
     * True after a successful open until closing, close or failure.
     */
    protected AtomicBoolean mIsHealthy = new AtomicBoolean();
    /**
     * Starts true; the first addRefWebSocketCall flips it to false.
     */
    protected AtomicBoolean mIsIdle = new AtomicBoolean();
    /**
     * Weak references to bound calls; checkAndGetCallsOnConn prunes references whose referents
     * were collected.
     */
    protected List<Reference<WebSocketCall>> mWebSocketCalls = new ArrayList<>();
    protected volatile int mReadyState;

    /**
     * Starts not connected, idle and unhealthy, so isAvailable rejects it until its handshake
     * opens.
     */
    public WebSocketConnection(String handShakeUrl) {
        mHandShakeUrl = handShakeUrl;
        mWebSocketConnectionPool = OkHttpWsUtils.getInstance().getConnPool();
        mReadyState = STATE_NOT_YET_CONNECTED;
        mIsIdle.set(true);
        mIsHealthy.set(false);
        mConnWithNoUserAtTime = System.currentTimeMillis();
    }

    public synchronized int getReadyState() {
        return mReadyState;
    }

    public synchronized long getConnWithNoUserAtTime() {
        return mConnWithNoUserAtTime;
    }

    public synchronized void setConnWithNoUserAtTime(long time) {
        this.mConnWithNoUserAtTime = time;
    }

    public boolean isHealthy() {
        return mIsHealthy.get();
    }

    public boolean isIdle() {
        return mIsIdle.get();
    }

    public long getIdleAtTime() {
        return mIdleAtTime;
    }

    /**
     * Returns the live list, not a copy; iterate it only while holding this object's lock.
     */
    public List<Reference<WebSocketCall>> getWebSocketCalls() {
        return mWebSocketCalls;
    }

    public void setIWebSocketListener(IWebSocketListener listener) {
        this.mIWebSocketListener = listener;
    }

    public synchronized boolean isSameUrl(String url) {
        LogUtil.d(TAG, "idle =" + mIsIdle.get() + " healthy =" + mIsHealthy + " url =" + url + " mHandShakeUrl =" + mHandShakeUrl);
        return mHandShakeUrl.equals(url);
    }

    /**
     * connection 是否可用
     * 连接没有绑定任何websocketCall并保持连接状态表示当前连接可用
     *
     * @param url
     */
    public synchronized boolean isAvailable(String url) {
        // Example: after a call ends with needClose, the open socket is idle and healthy, so a new
        // call for the same URL reuses it. If the call ended without needClose, the socket stays
        // in use and is skipped.
        LogUtil.d(TAG, "idle =" + mIsIdle.get() + " healthy =" + mIsHealthy + " url =" + url + " mHandShakeUrl =" + mHandShakeUrl);
        return mIsIdle.get() && mIsHealthy.get() && mHandShakeUrl.equals(url);

    }


    /**
     * 当新的websocketCall引用时,connection处于使用状态
     */
    public synchronized void addRefWebSocketCall(Reference<WebSocketCall> webSocketCallReference) {
        LogUtil.d(TAG, "addRefWebSocketCall");
        // A null reference is ignored and leaves the state untouched.
        if (webSocketCallReference != null) {
            mWebSocketCalls.add(webSocketCallReference);
            setConnIntoUse();
            mConnWithNoUserAtTime = Integer.MAX_VALUE;
        }

    }

    /**
     * 移除Websocket对connection的引用
     * 当引用为0时，根据传入参数needClose 判断是否让connection进入闲置状态
     *
     * @param webSocketCall Websocket引用
     * @param needClose     是否结束会话的标志
     */
    public synchronized void removeRefWebSocketCall(WebSocketCall webSocketCall, boolean needClose) {
        LogUtil.i(TAG, "removeRefWebSocketCall isEndSession =" + needClose);
        if (webSocketCall == null) {
            return;
        }
        // Removes every reference to this exact call, duplicates included; references to other
        // calls stay.
        Iterator<Reference<WebSocketCall>> webSocketCallIterator = mWebSocketCalls.iterator();
        while (webSocketCallIterator.hasNext()) {
            Reference<WebSocketCall> webSocketCallRef = webSocketCallIterator.next();
            if (webSocketCallRef.get() == webSocketCall) {
                LogUtil.i(TAG, "find webSocketCall ref delete");
                webSocketCallIterator.remove();
            }
        }

        // Only removing the last reference changes state. With needClose=true the connection goes
        // idle and becomes reusable; otherwise it stays in use and only the no-user time is
        // recorded.
        if (mWebSocketCalls.isEmpty()) {
            if (needClose) {
                setConnIntoIdle(System.currentTimeMillis());
            }
            setConnWithNoUserAtTime(System.currentTimeMillis());
        }

    }

    /**
     * 销毁websocket引用情况下,connection处于闲置状态,同时设置连接进入闲置状态的时间
     *
     * @param idleTime
     */
    public synchronized void setConnIntoIdle(long idleTime) {
        // Only the first transition counts, so a repeated call keeps the earlier idle time.
        if (!mIsIdle.get()) {
            LogUtil.i(TAG, "isIdle.set(true) time =" + idleTime);
            mIdleAtTime = idleTime;
            mIsIdle.set(true);
            // Detaches the finished call's listener so stray frames are not delivered to it.
            mIWebSocketListener = null;
        }
    }

    public synchronized void setConnIntoUse() {
        // A second call while already in use changes nothing.
        if (mIsIdle.get()) {
            mIdleAtTime = Long.MAX_VALUE;
            LogUtil.i(TAG, "isIdle.set(false)");
            mIsIdle.set(false);
        }
    }

    /**
     * 设置连接的健康状态
     *
     * @param isHealthy
     */
    protected void setHealthyState(boolean isHealthy) {
        // Not synchronized; the atomic flag is enough on its own.
        mIsHealthy.set(isHealthy);
    }

    protected synchronized void setState(int state) {
        this.mReadyState = state;
    }

    /**
     * 开启连接，底层采用okhttp
     */
    public synchronized void connect() {
        // Only a never-connected connection starts a handshake. An open one replays onOpen for the
        // newly attached listener, and a closing or closed one does nothing, so that listener gets
        // no callback.
        if (mReadyState == STATE_NOT_YET_CONNECTED) {
            LogUtil.i(TAG, "connect 建立握手连接");
            Request request = new Request.Builder().url(mHandShakeUrl).build();
            // The callbacks below run on OkHttp's threads, not the caller's.
            mWebSocket = OkHttpWsUtils.getInstance().newWebSocket(request, new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    LogUtil.i(TAG, "onOpen");
                    // State, health and pooling are updated before the listener hears onOpen, so
                    // sends made from onOpen pass the STATE_OPEN check.
                    handleWsOpenEvent();
                    if (mIWebSocketListener != null) {
                        mIWebSocketListener.onOpen();
                    }

                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    LogUtil.d(TAG, "onMessage string text");
                    if (mIWebSocketListener != null) {
                        mIWebSocketListener.onMessage(text);
                    }
                    // The listener sees each frame before the subclass hook does.
                    handleMessageEvent(webSocket, text);

                }

                @Override
                public void onMessage(WebSocket webSocket, ByteString bytes) {
                    LogUtil.d(TAG, "onMessage bytes");
                    // Binary frames are copied into a new byte array for the listener.
                    if (mIWebSocketListener != null && bytes != null) {
                        mIWebSocketListener.onMessage(bytes.toByteArray());
                    }
                    handleMessageEvent(webSocket, bytes);
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    LogUtil.i(TAG, "onClosing");
                    // Marked unhealthy before anyone is notified, so isAvailable already rejects
                    // the connection while it closes.
                    setState(STATE_CLOSING);
                    mIsHealthy.set(false);
                    handleOnClosingEvent(webSocket, code, reason);
                    if (mIWebSocketListener != null) {
                        mIWebSocketListener.onClosing(code, reason);
                    }
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    LogUtil.i(TAG, "onClosed");
                    setState(STATE_CLOSED);
                    mIsHealthy.set(false);
                    handleOnCloseEvent(webSocket, code, reason);
                    if (mIWebSocketListener != null) {
                        mIWebSocketListener.onClosed(code, reason);
                    }
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    LogUtil.i(TAG, "onFailure");
                    // A failure does not change mReadyState; only the health flag drops.
                    mIsHealthy.set(false);
                    if (mIWebSocketListener != null) {
                        // Without an HTTP response, the listener gets code 0 and an empty message.
                        mIWebSocketListener.onFailure(t, response != null ? response.code() : 0, response == null ? "" : response.message());
                    }
                }
            });
        } else if (STATE_OPEN == mReadyState) {
            LogUtil.i(TAG, "connect 复用已经打开的连接，回调onOpen");
            if (mIWebSocketListener != null) {
                mIWebSocketListener.onOpen();
            }
        }

    }


    /**
     * 当连接已经打开以后，它的默认行为可根据各自业务需求重写
     */
    protected synchronized void handleWsOpenEvent() {
        // A socket destroyed before its handshake finished is already CLOSED; returning here keeps
        // a late onOpen from reviving it or using the cleared pool reference.
        if (mReadyState == STATE_CLOSED) {
            return;
        }
        setState(STATE_OPEN);
        mIsHealthy.set(true);
        // Opened with no session attached, it counts as idle from this moment.
        if (mIsIdle.get()) {
            mIdleAtTime = System.currentTimeMillis();
        }
        // Only connections that reached open are offered to the pool.
        mWebSocketConnectionPool.addConnection(WebSocketConnection.this);
    }

    /**
     * Empty hooks for subclasses, called from the OkHttp listener while holding this object's
     * lock.
     */
    protected synchronized void handleMessageEvent(WebSocket webSocket, String text) {

    }

    protected synchronized void handleMessageEvent(WebSocket webSocket, ByteString bytes) {

    }


    protected synchronized void handleOnClosingEvent(final WebSocket webSocket, int code, String reason) {

    }


    protected synchronized void handleOnCloseEvent(final WebSocket webSocket, int code, String reason) {

    }

    public synchronized void sendText(String text) {
        // Silently dropped unless the socket is open; null or empty text is never sent.
        if (mReadyState == STATE_OPEN && !TextUtils.isEmpty(text) && mWebSocket != null) {
            mWebSocket.send(text);
        }
    }

    public synchronized void sendByteData(byte[] bytes) {
        // A null array is dropped, but an empty one is sent as an empty binary frame.
        if (mReadyState == STATE_OPEN && bytes != null && mWebSocket != null) {
            mWebSocket.send(ByteString.of(bytes));
        }
    }

    /**
     * 检查和获取 当前connection引用的websocketCall数量
     *
     * @return int
     */
    public int checkAndGetCallsOnConn() {
        // Example: with three references, one of whose calls was collected, two remain and 2 is
        // returned; the final size is read after the lock is released.
        List<Reference<WebSocketCall>> webSocketCalls = mWebSocketCalls;
        synchronized (WebSocketConnection.this) {
            Iterator<Reference<WebSocketCall>> iterator = webSocketCalls.iterator();
            while (iterator.hasNext()) {
                Reference<WebSocketCall> webSocketCallRef = iterator.next();
                if (webSocketCallRef.get() == null) {
                    LogUtil.i(TAG, "webSocketCall object is null， reference is leak");
                    iterator.remove();
                }
            }
            if (webSocketCalls.isEmpty()) {
                return 0;
            }
        }
        return webSocketCalls.size();

    }

    /**
     * 销毁底层连接实体
     */
    public synchronized void destroy() {
        LogUtil.i(TAG, "destroy");
        // An open socket first gets a --close-- binary frame, which still passes the STATE_OPEN
        // check in sendByteData, then a normal close with code 1000.
        if (STATE_OPEN == mReadyState) {
            if (mWebSocket != null) {
                LogUtil.i(TAG, "send --close--");
                sendByteData("--close--".getBytes());
                mWebSocket.close(WS_PROTOCOL_CLOSE, "user close");
            }
            setState(STATE_CLOSED);
            mWebSocket = null;
            mWebSocketCalls.clear();
            // With the pool and listener cleared, later OkHttp callbacks for this socket reach no
            // listener.
            mWebSocketConnectionPool = null;
            mIWebSocketListener = null;
        } else if (STATE_CLOSING == mReadyState || mReadyState == STATE_NOT_YET_CONNECTED) {
            if (mWebSocket != null) {
                mWebSocket.cancel();
            }
            setState(STATE_CLOSED);
            mWebSocket = null;
            mWebSocketCalls.clear();
            mWebSocketConnectionPool = null;
            mIWebSocketListener = null;
        }
    }

}
