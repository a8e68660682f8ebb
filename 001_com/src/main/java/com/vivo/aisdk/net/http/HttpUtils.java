/*
 * Tracks device connectivity and fetches broker connection details (host, port, client id, stay
 * duration, keep-alive values) over HTTP, saves them through SharedPrefsUtil and then starts the
 * VRCTClient connection. init must run first, since the connectivity setters read mContext. It
 * registers a receiver that refreshes the network flags and, on a fresh connection while in the
 * foreground, drops and re-opens the VRCT link. getIpAndPortAsync decides whether cached details
 * are still usable, blocks overlapping requests through isHttpResponse and rate-limits requests
 * before connect enqueues the OkHttp call. Success stores the data; failures go through retry.
 */
package com.vivo.aisdk.net.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.vivo.aisdk.net.NETManager;
import com.vivo.aisdk.net.utils.ConnectUtil;
import com.vivo.aisdk.net.utils.LocalThreadPool;
import com.vivo.aisdk.net.utils.LogUtil;
import com.vivo.aisdk.net.utils.SharedPrefsUtil;
import com.vivo.aisdk.net.utils.SystemPropertiesUtil;
import com.vivo.aisdk.net.vrct.VRCTClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

    private static final String TAG = "HttpUtils";
    /**
     * Length of the rate-limit window in milliseconds (20 s), measured from the last time the
     * update counter was reset.
     */
    private static final long MIN_UPDATE_TIME = 20 * 1000;
    /**
     * Extra requests allowed inside one window: the first request resets the counter to 0, the
     * next three raise it to 1, 2 and 3, and the fifth is refused with status 301.
     */
    private static final int MAX_UPDATE_COUNT = 3;
    /**
     * Kept as a string because it is the fallback for the keep-alive fields read with optString
     * when the broker response omits them.
     */
    public static final String MIN_KEEP_ALIVE_TIME = "10";
    /**
     * If no HTTP callback arrives within 3 s, the handler clears the in-flight guard so later
     * calls can send again.
     */
    private static final int RESET_RESPONSE_DELAY = 3 * 1000;

    private Context mContext;
    private static HttpUtils sInstance = null;
    private volatile boolean mWifiConnect = false;
    private volatile boolean mNetWorkConnect = false;
    private SharedPrefsUtil mSharedPrefs;
    /**
     * True when no broker request is outstanding; set false just before sending, and back to true
     * by either HTTP callback or the delayed RESET_RESPONSE message.
     */
    private volatile boolean isHttpResponse = true;
    private volatile boolean isInit = false;
    /**
     * Lets the receiver ignore only the first sticky CONNECTED broadcast, which is delivered as
     * soon as the receiver is registered.
     */
    private volatile boolean isFirst = true;

    private static final int RESET_RESPONSE = 1;
    private Handler mHandler;

    /**
     * Lazily creates the single shared instance; the second null check inside the lock stops two
     * racing threads from each building one.
     */
    public static HttpUtils getInstance() {
        if (sInstance == null) {
            synchronized (HttpUtils.class) {
                if (sInstance == null) {
                    sInstance = new HttpUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * Starts a dedicated HandlerThread, so RESET_RESPONSE is handled off the caller's thread and
     * cannot be delayed by a busy main looper.
     */
    private HttpUtils() {
        mSharedPrefs = SharedPrefsUtil.getInstance();
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == RESET_RESPONSE) {
                    LogUtil.d(TAG, "HttpUtils handleMessage RESET_RESPONSE");
                    isHttpResponse = true;
                }
            }
        };
    }

    /**
     * Runs only once per process: later calls return at once, so a different context passed later
     * is ignored.
     */
    public synchronized void init(Context context) {
        if (isInit) {
            return;
        }
        isInit = true;

        mContext = context;
        // The flags are filled before the receiver is registered so that isNetWorkAvailable is
        // correct for the getIpAndPortAsync call at the end.
        setNetWorkConnect();
        setWifiConnect();

        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                LogUtil.d(TAG, "onReceive action: " + action);
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    // A connectivity broadcast without network info is skipped entirely, leaving
                    // the flags unchanged.
                    NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                    if (networkInfo == null) {
                        return;
                    }
                    setNetWorkConnect();
                    setWifiConnect();
                    LogUtil.d(TAG, "network status:" + networkInfo.getDetailedState());
                    if (networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                        // Registering delivers the current state as a sticky broadcast; dropping
                        // that first CONNECTED event stops init from tearing down a connection it
                        // has not yet made.
                        if (isFirst && isInitialStickyBroadcast()) {
                            isFirst = false;
                            return;
                        }
                        // Every later CONNECTED event disconnects first; the client is reconnected
                        // only when the app is in the foreground, and otherwise stays
                        // disconnected.
                        VRCTClient.getInstance().disConnect();
                        if (ConnectUtil.getInstance().isForeground()) {
                            LocalThreadPool.getInstance().submit(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Waits 100 ms after the disconnect before reconnecting;
                                        // an interrupt is swallowed and the reconnect still runs.
                                        Thread.sleep(100);
                                    } catch (Exception e) {
                                        // ignore
                                    }
                                    VRCTClient.getInstance().reConnect();
                                }
                            });
                        } else {
                            LogUtil.d(TAG, "后台网络切换断开连接");
                        }
                    }
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // A non-forced fetch, so a cached host that is still within its stay duration is reused
        // instead of triggering an HTTP request.
        getIpAndPortAsync(false);
    }

    /**
     * Sets mWifiConnect to true when any network from getAllNetworks reports TYPE_WIFI; only the
     * type is checked, not whether that network is connected.
     */
    private void setWifiConnect() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Cleared first so that every early return below leaves the flag false.
        mWifiConnect = false;

        if (manager == null) {
            return;
        }

        Network[] allNetworks = manager.getAllNetworks();
        if (allNetworks == null) {
            return;
        }

        for (Network network : allNetworks) {
            NetworkInfo networkInfo = manager.getNetworkInfo(network);
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    mWifiConnect = true;
                    return;
                }
            }
        }
    }

    public boolean isWifiConnected() {
        return mWifiConnect;
    }

    /**
     * Reflects only the active network: true when it exists and reports isAvailable, otherwise
     * false.
     */
    private void setNetWorkConnect() {
        ConnectivityManager manager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        mNetWorkConnect = false;

        if (manager == null) {
            return;
        }

        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null) {
            mNetWorkConnect = networkInfo.isAvailable();
        }
    }

    public boolean isNetWorkAvailable() {
        return mNetWorkConnect;
    }

    /**
     * Synchronized so the in-flight guard and the counter updates in shared preferences are not
     * interleaved between callers. With no network it reports status 300 and returns; force skips
     * the cached-host shortcut.
     */
    public synchronized void getIpAndPortAsync(boolean force) {
        if (!isNetWorkAvailable()) {
            LogUtil.d(TAG, "getIpAndPortAsync 无网络连接");
            NETManager.getInstance().getASRListener().onStatus(300);
            return;
        }

        LogUtil.d(TAG, "getIpAndPortAsync force: " + force);

        if (!force && !TextUtils.isEmpty(SharedPrefsUtil.getInstance().getHost())) {
            // Math.abs keeps the difference positive if the clock moved backwards, so such a case
            // is compared by magnitude against the stored stay duration.
            long stayDuration = Math.abs(System.currentTimeMillis() - mSharedPrefs.getTicketSuccess());
            if (stayDuration < mSharedPrefs.getStayDuration()) {
                // 还在duration时间之内，仅设置连接
                VRCTClient.getInstance().doConnect();
                return;
            }
        }

        // http返回结果之前，不发送http请求
        if (!isHttpResponse) {
            LogUtil.d(TAG, "请等待http返回结果");
            return;
        } else {
            isHttpResponse = false;
        }
        // Any pending reset is replaced, so the 3 s timeout always counts from this request.
        if (mHandler.hasMessages(RESET_RESPONSE)) {
            mHandler.removeMessages(RESET_RESPONSE);
        }
        mHandler.sendEmptyMessageDelayed(RESET_RESPONSE, RESET_RESPONSE_DELAY);

        // Example: a call 25 s after the last reset falls outside the window, so the counter goes
        // to 0 and the window restarts now; four calls within the next 20 s give 1, 2, 3 and then
        // status 301.
        int updateCount = mSharedPrefs.getUpdateCount();
        long lastUpdateInterval = System.currentTimeMillis() - mSharedPrefs.getLastUpdateTime();
        if (Math.abs(lastUpdateInterval) < MIN_UPDATE_TIME) {
            if (updateCount >= MAX_UPDATE_COUNT) {
                LogUtil.e(TAG, "请求IP的次数已经超过次数了！！！！！！！！！！");
                NETManager.getInstance().getASRListener().onStatus(301);
                return;
            } else {
                mSharedPrefs.setUpdateCount(updateCount + 1);
            }
        } else {
            mSharedPrefs.setUpdateCount(0);
            mSharedPrefs.setLastUpdateTime();
        }

        // The ticket time is recorded when the request is sent, so the stay-duration check above
        // counts from this send.
        mSharedPrefs.setTicketSuccess();
        connect(force);
    }

    /**
     * The host comes from a system property when it is set: plain http on port 8180 against that
     * host. Otherwise the fixed https broker URL is used.
     */
    private void connect(boolean force) {
        String serverHostAddress = SystemPropertiesUtil.getSystemProperty("ai.vivo.com", "unknown");
        String url;

        if (!"unknown".equals(serverHostAddress)) {
            url = "http://" + serverHostAddress +
                    ":8180/connection/broker/get" +
                    "?imei=" +
                    NETManager.getInstance().getImei() +
                    "&sysVer=" + NETManager.getInstance().getSysVer() +
                    "&model=" + NETManager.getInstance().getModel() +
                    "&product=" + NETManager.getInstance().getProduct() +
                    "&appVer=" + NETManager.getInstance().getAppVer() +
                    "&emmcId=" + NETManager.getInstance().getEmmcId();
            try {
                // Replaces the unencoded URL with a URL-encoded one; if encoding throws, the
                // unencoded URL built just above is sent instead.
                url = "http://" + serverHostAddress + ":8180/connection/broker/get" +
                        "?imei=" + URLEncoder.encode(NETManager.getInstance().getImei(), "utf-8") +
                        "&sysVer=" + URLEncoder.encode(NETManager.getInstance().getSysVer(), "utf-8") +
                        "&model=" + URLEncoder.encode(NETManager.getInstance().getModel(), "utf-8") +
                        "&product=" + URLEncoder.encode(NETManager.getInstance().getProduct(), "utf-8") +
                        "&appVer=" + URLEncoder.encode(NETManager.getInstance().getAppVer(), "utf-8") +
                        "&emmcId=" + URLEncoder.encode(NETManager.getInstance().getEmmcId(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                LogUtil.w(TAG, "encode url", e);
            }
        } else {
            url = "https://broker.example/connection/broker/get" +
                    "?imei=" +
                    NETManager.getInstance().getImei() +
                    "&sysVer=" + NETManager.getInstance().getSysVer() +
                    "&model=" + NETManager.getInstance().getModel() +
                    "&product=" + NETManager.getInstance().getProduct() +
                    "&appVer=" + NETManager.getInstance().getAppVer() +
                    "&emmcId=" + NETManager.getInstance().getEmmcId();

            try {
                url = "https://broker.example/connection/broker/get" +
                        "?imei=" + URLEncoder.encode(NETManager.getInstance().getImei(), "utf-8") +
                        "&sysVer=" + URLEncoder.encode(NETManager.getInstance().getSysVer(), "utf-8") +
                        "&model=" + URLEncoder.encode(NETManager.getInstance().getModel(), "utf-8") +
                        "&product=" + URLEncoder.encode(NETManager.getInstance().getProduct(), "utf-8") +
                        "&appVer=" + URLEncoder.encode(NETManager.getInstance().getAppVer(), "utf-8") +
                        "&emmcId=" + URLEncoder.encode(NETManager.getInstance().getEmmcId(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                LogUtil.w(TAG, "encode url", e);
            }
        }
        
        // Because the URL carries device identifiers, it is logged only when private logging is
        // enabled.
        if (LogUtil.isPrivateLog()) {
            LogUtil.d(TAG, "url: " + url);
        }
        Request request = new Request.Builder().url(url).build(); // 默认就是GET请求，可以不写
        // A new client is built for each request, with 3 s connect, read and write timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .readTimeout(3, TimeUnit.SECONDS)
                .writeTimeout(3, TimeUnit.SECONDS)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                LogUtil.e(TAG, "onFailure call: " + call, e);
                isHttpResponse = true;
                if (mHandler.hasMessages(RESET_RESPONSE)) {
                    mHandler.removeMessages(RESET_RESPONSE);
                }
                retry(force);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                isHttpResponse = true;
                if (mHandler.hasMessages(RESET_RESPONSE)) {
                    mHandler.removeMessages(RESET_RESPONSE);
                }

                // Non-2xx responses go to retry; a 2xx response whose code is not "0" stores
                // nothing and calls neither retry nor a status callback.
                if (response.isSuccessful()) {
                    if (LogUtil.isPrivateLog()) {
                        LogUtil.d(TAG, "success call: " + call + " response: " + response.toString());
                    }

                    try {
                        String body = response.body().string();
                        if (LogUtil.isPrivateLog()) {
                            LogUtil.d(TAG, "body: " + body);
                        }
                        JSONObject jsonObject = new JSONObject(body);
                        String code = jsonObject.optString("code");

                        if ("0".equals(code)) {
                            // A missing data object leaves data null, so the next line throws a
                            // NullPointerException that the catch below turns into a retry.
                            JSONObject data = jsonObject.optJSONObject("data");
                            String host = data.optString("host");
                            String port = data.optString("port");
                            String clientId = data.optString("clientId");
                            // Fallbacks: 21600 for stayDuration and "10" for both keep-alive
                            // values when the broker leaves them out.
                            String stayDuration = data.optString("stayDuration", "21600");
                            String wifiKeepAlive = data.optString("wifiKeepAlive", MIN_KEEP_ALIVE_TIME);
                            String mobileKeepAlive = data.optString("mobileKeepAlive", MIN_KEEP_ALIVE_TIME);

                            if (LogUtil.isPrivateLog()) {
                                LogUtil.d(TAG, "host: " + host + " port： " + port + " clientId: " + clientId +
                                        " stayDuration: " + stayDuration +
                                        " wifiKeepAlive: " + wifiKeepAlive + " mobileKeepAlive： " + mobileKeepAlive);
                            }

                            mSharedPrefs.setHost(host);
                            mSharedPrefs.setPort(port);
                            mSharedPrefs.setClientId(clientId);
                            mSharedPrefs.setStayDuration(stayDuration);
                            mSharedPrefs.setWifiKeepAlive(wifiKeepAlive);
                            mSharedPrefs.setMobileKeepAlive(mobileKeepAlive);
                            // Connects only after all six values are stored, so VRCTClient reads
                            // the new host and port.
                            VRCTClient.getInstance().doConnect();
                        }
                    } catch (JSONException | IOException | NullPointerException e) {
                        LogUtil.e(TAG, "onResponse exception", e);
                        retry(force);
                    }
                } else {
                    LogUtil.e(TAG, "failed call: " + call + " response: " + response.toString());
                    retry(force);
                }
            }
        });
    }

    /**
     * Sends no new HTTP request. A forced fetch reports status 301; otherwise it falls back to the
     * host cached from an earlier success, and does nothing if there is none.
     */
    private void retry(boolean force) {
        if (force) {
            NETManager.getInstance().getASRListener().onStatus(301);

        } else {
            if (!TextUtils.isEmpty(mSharedPrefs.getHost())) {
                VRCTClient.getInstance().doConnect();
            }
        }
    }
}
