/*
 * Process-wide singleton that owns the OkHttpClient used for speech WebSockets and one
 * WebSocketConnectionPool. The client stays null until init or setOkHttpClient runs, so one of
 * them must come before any newWebSocket call. The pool setters and queries delegate to static
 * methods of WebSocketConnectionPool, so their settings do not depend on which pool instance is
 * held. newWebSocketCall is the entry point: it builds a WebSocketCall, which picks a pooled or
 * fresh WebSocketConnection, and that connection's connect comes back here through newWebSocket.
 */
package com.vivo.speechsdk.core.vivospeech.net;

import android.text.TextUtils;

import com.vivo.speechsdk.base.utils.LogUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public final class OkHttpWsUtils {
    public final static long DEFAULT_CONNECT_TIME = 5000;
    public final static long DEFAULT_READ_TIME = 60000;
    public final static long DEFAULT_WRITE_TIME = 60000;
    public final static long DEFAULT_PING_INTERNAL = 70000;
    private static final String TAG = "OkHttpWsClient";
    private OkHttpClient mOkHttpClient;

    /**
     * Shared by every WebSocketCall and WebSocketConnection through getConnPool; connections add
     * themselves to it once their handshake opens.
     */
    private WebSocketConnectionPool mConnPool = new WebSocketConnectionPool();

    private OkHttpWsUtils() {
    }

    public final static OkHttpWsUtils getInstance() {
        return OkHttpWsHolder.instance;
    }

    static class OkHttpWsHolder {
        private final static OkHttpWsUtils instance = new OkHttpWsUtils();

        private OkHttpWsHolder() {
        }
    }

    public final OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * Builds a new client on every call, and sockets created earlier keep the old client. All
     * times are in milliseconds, and connTime also limits DNS lookup.
     */
    public final void init(long connTime, long readTime, long writeTime) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(connTime, TimeUnit.MILLISECONDS);
        builder.readTimeout(readTime, TimeUnit.MILLISECONDS);
        builder.writeTimeout(writeTime, TimeUnit.MILLISECONDS);
        //设置dns解析
        builder.dns(new OkHttpDns(connTime));
        builder.cache(null);
        builder.retryOnConnectionFailure(false);
        // OkHttp sends a ping every 70 s, so idle pooled sockets still see traffic.
        builder.pingInterval(DEFAULT_PING_INTERNAL, TimeUnit.MILLISECONDS);
        mOkHttpClient = builder.build();
    }

    public final OkHttpWsUtils setOkHttpClient(OkHttpClient okHttpClient) {
        this.mOkHttpClient = okHttpClient;
        return this;
    }

    public final WebSocketConnectionPool getConnPool() {
        return mConnPool;
    }

    public final boolean getConnPoolEnable() {
        boolean isEnable = false;
        if (mConnPool != null) {
            isEnable = WebSocketConnectionPool.isPoolEnabled();
        }
        return isEnable;

    }

    public final int getPoolAvailableConnNum(String url) {
        return WebSocketConnectionPool.getAvailableConnectionCount(url);

    }

    public final void setConnPoolEnable(boolean isEnable) {
        if (mConnPool != null) {
            WebSocketConnectionPool.setPoolEnabled(isEnable);
        }
    }

    public final void setConnPoolMaxConnNum(int maxConnNum) {
        if (mConnPool != null) {
            WebSocketConnectionPool.setMaxConnNum(maxConnNum);
        }
    }

    public final void setConnPoolConnKeepTime(long connKeepTime) {
        if (mConnPool != null) {
            WebSocketConnectionPool.setConnKeepTime(connKeepTime);
        }
    }

    /**
     * Returns null for a null request; otherwise it needs a client from init or setOkHttpClient.
     */
    public final WebSocket newWebSocket(
            Request request, WebSocketListener socketListener) {
        if (request != null) {
            LogUtil.d(TAG, "newWebSocket " + request.toString());
            return mOkHttpClient.newWebSocket(request, socketListener);
        }
        return null;
    }

    /**
     * Returns null for a null or empty URL. Otherwise the returned call is already bound to a
     * connection but not yet connected, so the caller must call start.
     */
    public final WebSocketCall newWebSocketCall(long requestId, String url, int state, IWebSocketListener iWebSocketListener) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return new WebSocketCall(requestId, url, iWebSocketListener);
    }
}
