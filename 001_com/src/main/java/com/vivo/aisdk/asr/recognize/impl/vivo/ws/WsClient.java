/*
 * Streams audio to a speech-recognition server over a WebSocket and passes the server's replies to
 * an IWsListener. start builds a query string from device, app and user identifiers plus the route
 * and VAD times, then opens the connection without waiting for it. write sends audio chunks once
 * the socket is open and holds them in audioData until then, sending that backlog ahead of the
 * next chunk. stop sends a single end marker, and close discards the buffer and calls stop. The
 * inner MyWebSocketClient parses incoming JSON and forwards text, errors, open and close events to
 * the listener, which clearListener detaches so later callbacks are skipped.
 */
package com.vivo.aisdk.asr.recognize.impl.vivo.ws;

import com.vivo.aisdk.asr.SdkInit;
import com.vivo.aisdk.asr.utils.LogUtil;
import com.vivo.aisdk.asr.utils.SharedPrefsUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Arrays;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebSocket连接
 */

public class WsClient {
    private static final String TAG = "WsClient";
    private static final String CHARSET = "UTF-8";
    private static final String BASE_URL = "wss://speech.example/ai_asr";
    private WebSocketClient client;
    /**
     * Holds audio written before the socket opens; created by start and set to null by close.
     */
    private ByteArrayOutputStream audioData;
    private IWsListener wsListener;
    /**
     * Server route sent in the handshake query; the constructor sets it to 1 or 2, otherwise it
     * stays 0.
     */
    private int route;
    /**
     * Voice-activity front and end times, copied into the handshake query by getHandShakeParams.
     */
    private volatile int mVadFrontTime;
    private volatile int mVadEndTime;
    /**
     * Guards stop so the end marker is sent at most once; only the constructor sets it back to
     * false.
     */
    private volatile boolean mIsStoped = false;

    /**
     * Maps valueOf to the route: 0 gives 1, 1 gives 2, and any other value such as 5 leaves route
     * at 0.
     */
    public WsClient(IWsListener listener, int valueOf, int vadFrontTime, int vadEndTime) {
        wsListener = listener;
        if (valueOf == 0) {
            route = 1;
        } else if (valueOf == 1) {
            route = 2;
        }
        mVadFrontTime = vadFrontTime;
        mVadEndTime = vadEndTime;
        mIsStoped = false;
    }

    /**
     * Every callback checks for a null listener, so events after this call are dropped.
     */
    public void clearListener() {
        wsListener = null;
    }

    public void start() {
        LogUtil.i(TAG, "WsClient start");
        // A fresh buffer for each start, so audio from an earlier session is not carried over.
        audioData = new ByteArrayOutputStream();

        String urlParams = getHandShakeParams();
        try {
            client = new MyWebSocketClient(new URI(BASE_URL + urlParams));
            // connect returns without waiting; onOpen arrives later on the library's thread, which
            // is why write buffers until then.
            client.connect();
            LogUtil.i(TAG, "WsClient connect");
        } catch (URISyntaxException e) {
            LogUtil.e(TAG, "start error", e);
            // A malformed URI means client is not replaced, so the failure is reported only
            // through onError with 2007.
            if (null != wsListener) {
                wsListener.onError(2007, "WebSocket URL解析错误");
            }
        }
    }

    /**
     * Sends the first count bytes of buffer. Example: two 640-byte writes before the socket opens
     * and one after it sends a 1280-byte frame, then a 640-byte frame, keeping the order.
     */
    public void write(byte[] buffer, int count) {
        // Read once into a local so the checks and uses below refer to the same buffer even if
        // close sets the field to null meanwhile.
        ByteArrayOutputStream pending = audioData;
        if (client.getReadyState().equals(ReadyState.OPEN)) {
            if (pending != null && pending.size() > 0) {
                send(pending.toByteArray());
                pending.reset();
            }
            send(Arrays.copyOf(buffer, count));
        } else {
            // After close has nulled the buffer, audio written before the socket opens is
            // discarded.
            if (pending != null) {
                pending.write(buffer, 0, count);
            }
        }
    }

    private void send(byte[] bytes) {
        sendToServer(bytes);
    }

    /**
     * Synchronized with the flag so concurrent callers send the marker once. The flag is set even
     * when the socket is not open; then no marker is sent and later calls do nothing.
     */
    public synchronized void stop() {
        LogUtil.i(TAG, "wsClient stop: " + mIsStoped);
        if (!mIsStoped) {
            mIsStoped = true;
            sendToServer("--end--".getBytes());
        }
    }

    private void sendToServer(byte[] bytes) {
        // Bytes are dropped unless the socket is OPEN; a close racing past this check is caught
        // and logged.
        if (client != null && client.getReadyState().equals(ReadyState.OPEN)) {
            try {
                client.send(bytes);
            } catch (WebsocketNotConnectedException e) {
                LogUtil.e(TAG, "sendToServer", e);
            }
        }
    }

    /**
     * Discards buffered audio, then sends the end marker through stop if the socket is not yet
     * closed; it does not call client.close.
     */
    public void close() {
        LogUtil.i(TAG, "close wsclinet.");
        try {
            if (audioData != null) {
                audioData.reset();
                audioData.close();
                audioData = null;
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "audioData close error.");
        }

        if (client != null && !client.isClosed()) {
            stop();
        } else {
            LogUtil.d(TAG, "client close error.");
        }
    }

    private class MyWebSocketClient extends WebSocketClient {
        private MyWebSocketClient(URI uri) {
            // RFC 6455 draft, no extra handshake headers, and a 5000 ms connect timeout.
            super(uri, new org.java_websocket.drafts.Draft_6455(), null, 5000);
        }

        @Override
        public void onMessage(String message) {
            LogUtil.d(TAG, "onMessage: " + message);
            try {
                JSONObject jsonObject = new JSONObject(message);
                // optInt gives 0 when error_code is absent, so such a message is handled as a
                // success.
                final int errorCode = jsonObject.optInt("error_code");

                if (errorCode == 0) {
                    // result is a JSON object carried as a string; if it is missing, optString
                    // gives an empty string, the parse throws JSONException, and the message is
                    // only logged.
                    JSONObject result = new JSONObject(jsonObject.optString("result"));
                    String vadInfo = result.optString("vad_info");
                    boolean last = result.optBoolean("is_last");
                    final String resultText = result.optString("text");
                    final String expId = result.optString("sid");

                    if (null != wsListener) {
                        wsListener.onText(resultText, last, expId);
                    }
                } else {
                    if (null != wsListener) {
                        wsListener.onError(2009, jsonObject.optString("error_msg"));
                        // The error is followed by an empty result flagged last, so listeners see
                        // the session end as they would with a normal final result.
                        wsListener.onText("", true, "");
                    }
                }
            } catch (JSONException e) {
                LogUtil.e(TAG, "onMessage", e);
            }
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            LogUtil.i(TAG, "打开链接: " + handshakedata.getHttpStatusMessage() + " " + handshakedata.getHttpStatus());
            if (null != wsListener) {
                wsListener.onOpen();
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            LogUtil.i(TAG, "链接已关闭 code: " + code + " reason: " + reason + " remote: " + remote);
            if (null != wsListener) {
                wsListener.onClose();
            }
        }

        @Override
        public void onError(Exception ex) {
            LogUtil.e(TAG, "链接发生错误：" + ex.getMessage());
            // Discards the buffer and sends the end marker if still possible, then reports 2008.
            WsClient.this.close();
            if (null != wsListener) {
                wsListener.onError(2008, "WebSocket 连接错误");
            }
        }
    }

    /**
     * Builds the query twice: first with raw values, then with each identifier URL-encoded in
     * UTF-8. The encoded form replaces the raw one unless encoding throws, in which case the raw
     * string is returned.
     */
    private String getHandShakeParams() {
        String urlParams = "?imei=" + SdkInit.getInstance().getImei() +
                "&route=" + route +
                "&model=" + SdkInit.getInstance().getModel() +
                "&sysVer=" + SdkInit.getInstance().getSysVer() +
                "&appVer=" + SdkInit.getInstance().getAppVer() +
                "&product=" + SdkInit.getInstance().getProduct() +
                "&pkg=" + SdkInit.getInstance().getPkg() +
                "&sdkVersion=2.0" +
                "&userId=" + SharedPrefsUtil.getInstance().getUserId() +
                "&frontVadTime=" + mVadFrontTime +
                "&endVadTime=" + mVadEndTime;
        try {
            String imei = URLEncoder.encode(SdkInit.getInstance().getImei(), CHARSET);
            String model = URLEncoder.encode(SdkInit.getInstance().getModel(), CHARSET);
            String sysVer = URLEncoder.encode(SdkInit.getInstance().getSysVer(), CHARSET);
            String appVer = URLEncoder.encode(SdkInit.getInstance().getAppVer(), CHARSET);
            String product = URLEncoder.encode(SdkInit.getInstance().getProduct(), CHARSET);
            String pkg = URLEncoder.encode(SdkInit.getInstance().getPkg(), CHARSET);
            String userId = URLEncoder.encode(SharedPrefsUtil.getInstance().getUserId(), CHARSET);
            urlParams = "?imei=" + imei + "&route=" + route + "&model=" + model + "&sysVer=" + sysVer +
                    "&appVer=" + appVer + "&product=" + product + "&pkg=" + pkg + "&sdkVersion=2.0" +
                    "&userId=" + userId + "&frontVadTime=" + mVadFrontTime + "&endVadTime=" + mVadEndTime;
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(TAG, "encode url error", e);
        }
        return urlParams;
    }

}
