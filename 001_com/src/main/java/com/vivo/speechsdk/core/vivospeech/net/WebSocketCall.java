/*
 * One logical request over a WebSocketConnection that may be shared or reused. The constructor
 * binds the call at once, preferring an available pooled connection for the same URL and creating
 * one otherwise. start then connects, or replays onOpen if the connection is already open. Sends
 * go straight to the bound connection, and destroy unbinds the call, closing the connection only
 * when forced or when it never entered the pool.
 */
package com.vivo.speechsdk.core.vivospeech.net;

import android.support.annotation.Nullable;

import com.vivo.speechsdk.base.utils.LogUtil;

import java.lang.ref.WeakReference;

public class WebSocketCall {
    private static final String TAG = "WebSocketCall";
    private final String mUrl;
    private final long mRequestId;
    private WebSocketConnection mConn;
    private IWebSocketListener mIWebSocketListener;
    private WebSocketConnectionPool mConnPool;

    /**
     * 创建WebsocketCall
     *
     * @param requestId 请求id
     * @param url       请求连接
     * @param listener  回调监听
     */
    public WebSocketCall(long requestId, @Nullable String url, IWebSocketListener listener) {
        mRequestId = requestId;
        mIWebSocketListener = listener;
        mUrl = url;
        mConnPool = OkHttpWsUtils.getInstance().getConnPool();
        findHealthyConn();
    }

    public long getId() {
        return mRequestId;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Returns the connection's STATE_* value, or -1 once destroy has cleared the binding.
     */
    public synchronized int getConnState() {
        int connState = -1;
        if (mConn != null) {
            connState = mConn.getReadyState();
        }
        return connState;
    }

    /**
     * 开启websocket 新建连接或者获取可用连接
     */
    public synchronized void start() {
        if (mConn != null) {
            mConn.connect();
        }
    }

    /**
     * 首先从连接池当中找，找不到就新建一个连接，设置其监听
     */
    private void findHealthyConn() {
        synchronized (WebSocketCall.this) {
            // Always null here, because only the constructor calls this method.
            if (mConn == null) {
                mConn = WebSocketConnectionPool.findAvailableConnection(mUrl);
                if (mConn == null) {
                    mConn = getConnection(mUrl);
                }
            }
            // The call is held weakly, so the connection's list does not keep an abandoned call
            // alive.
            mConn.addRefWebSocketCall(new WebSocketCallReference(this));
            if (mIWebSocketListener != null) {
                // Replaces the reused connection's listener so events now go to this call; a null
                // listener leaves the previous one in place.
                mConn.setIWebSocketListener(mIWebSocketListener);
            }
        }
    }


    /**
     * Hook for subclasses that need another connection type; it is called only when the pool has
     * nothing usable.
     */
    protected WebSocketConnection getConnection(String handUrl) {
        return new WebSocketConnection(handUrl);
    }


    public synchronized void sendText(String text) {
        if (mConn != null) {
            mConn.sendText(text);
        }
    }


    public synchronized void sendByteData(byte[] bytes) {
        if (mConn != null) {
            mConn.sendByteData(bytes);
        }
    }


    public synchronized void destroy(boolean needClose) {
        destroy(needClose, false);
    }

    /**
     * needClose lets the connection go idle, and so become reusable, once no calls remain; force
     * destroys it even if it is pooled.
     */
    public synchronized void destroy(boolean needClose, boolean force) {
        LogUtil.i(TAG, "destroy isEndSession = " + needClose + " isCancel = " + force);
        mConn.removeRefWebSocketCall(this, needClose);
        // force模式，释放底层连接实体
        if (force) {
            mConn.destroy();
        } else {
            // A pooled connection is left open for the next call to the same URL.
            if (!WebSocketConnectionPool.isConnectionInPool(mConn)) {
                mConn.destroy();
            }
        }
        // After this, start and the send methods do nothing, and getConnState returns -1.
        mConn = null;
        mConnPool = null;
        mIWebSocketListener = null;
    }

    static final class WebSocketCallReference extends WeakReference<WebSocketCall> {
        WebSocketCallReference(WebSocketCall referent) {
            super(referent);
        }
    }


}
