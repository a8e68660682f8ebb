/*
 * Collects per-card network traffic and HTTP failure counts, and uploads them when the V8 proxy
 * service unbinds. HttpConfig's event listener feeds byte counts into recordSize, and failures
 * arrive through processHttpException. Both methods post their work to a private HandlerThread,
 * which does every write to the two static maps. On unbind, that same thread serializes and
 * empties the maps and passes the JSON to the UI executor for upload through Hybrid. init must run
 * first: until then both record methods log and drop their data, and after init a broadcast
 * receiver keeps the cached network type current.
 */
package org.brivirel.vcard.common.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.vivo.hybrid.sdk.Hybrid;
import com.vivo.hybrid.sdk.Request;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.card.sdk.utils.LogUtils;
import org.brivirel.vcard.card.ICardV8Service;
import org.brivirel.vcard.common.executors.Executors;
import org.brivirel.vcard.model.CardInfo;
import org.brivirel.vcard.render.jsruntime.multiprocess.ProxyServiceFactory;
import org.brivirel.vcard.vivo.common.utils.VivoPackageUtils;

/**
 * 快应用流量管理
 */
public class CardTrafficManager {

    private static final String TAG = "CardTrafficManager";

    /**
     * Double-checked locking relies on this field being volatile, so no thread sees a partly built
     * instance.
     */
    private static volatile CardTrafficManager sInstance;
    /**
     * Guards recordSize and processHttpException, which need mHandler and mContext from init.
     */
    private boolean mIsInit = false;

    private Context mContext;
    private Handler mHandler;
    private HandlerThread mThread;
    //存储流量统计：key == pkgName+path+当前网络类型
    private static ConcurrentHashMap<String, CardTrafficInfo> sTrafficMap
            = new ConcurrentHashMap<>();
    //存储HTTP异常信息：key == pkgName+path+exceptionInfo
    private static final ConcurrentHashMap<String, HttpExceptionModel> sExcMap
            = new ConcurrentHashMap<>();
    //上报异常的标注
    public static final String NO_HTTP_EXCEPTION = "NoHttpException";
    //流量统计频道
    private static final String TRAFFIC_CHANNEL = "cardTraffic";
    //当前网路类型
    private volatile String mNetworkType;
    //网络类型标注
    private static final String NETWORK_NONE = "NONE";
    /**
     * Besides these constants, mNetworkType can hold a system type name from the pre-Q branch of
     * getNetworkStatus.
     */
    private static final String NETWORK_WIFI = "WIFI";
    private static final String NETWORK_MOBILE = "MOBILE";
    //初始化监听系统广播
    private static final String NETWORK_INTENT_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    //日期格式化工具
    private static final ThreadLocal<SimpleDateFormat> mFormatter =
            new ThreadLocal<SimpleDateFormat>() {
                // SimpleDateFormat is not thread-safe, so this ThreadLocal gives each thread its
                // own instance.
                @Override
                protected SimpleDateFormat initialValue() {
                    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                }
            };

    /**
     * Setup lives in init, so an instance built after onDestroy stays inactive until init runs
     * again.
     */
    private CardTrafficManager() {
    }

    public static CardTrafficManager getInstance() {
        if (sInstance == null) {
            synchronized (CardTrafficManager.class) {
                if (sInstance == null) {
                    sInstance = new CardTrafficManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns at once once it has completed. It keeps the application context so the long-lived
     * singleton does not hold a shorter-lived context.
     */
    public void init(Context context) {
        if (mIsInit) {
            return;
        }
        LogUtils.d(TAG, "init: CardTrafficManager");
        //使用ApplicationContext
        this.mContext = context.getApplicationContext();
        // Of this listener's callbacks, only onServiceUnbind does work: it triggers the upload.
        V8ServiceListener listener = new V8ServiceListener();
        ProxyServiceFactory.getInstance().addServiceListener(listener);
        //注册系统级别广播监听
        IntentFilter filter = new IntentFilter(NETWORK_INTENT_ACTION);
        // The receiver refreshes mNetworkType on each connectivity broadcast and stays registered
        // until onDestroy.
        mContext.registerReceiver(mNetworkChangeReceiver, filter);
        mThread = new HandlerThread("CardTrafficThread");
        mThread.start();
        // All map updates run on this thread's looper, so they happen one at a time without locks.
        mHandler = new Handler(mThread.getLooper());
        mIsInit = true;
    }

    /**
     * Null or empty input throws ParseException at offset 0 and is never passed to the formatter.
     */
    public Date parseDate(String str) throws ParseException {
        SimpleDateFormat formatter = mFormatter.get();
        if (formatter == null || TextUtils.isEmpty(str)) {
            throw new ParseException("parse date failed", 0);
        }
        return formatter.parse(str);
    }

    public String formatDate(Date date) throws ParseException {
        SimpleDateFormat formatter = mFormatter.get();
        if (formatter == null) {
            throw new ParseException("format date failed", 0);
        }
        return formatter.format(date);
    }

    /**
     * 记录请求的流量大小
     */
    void recordSize(Object requestTag, long size, boolean isNewRequest) {
        // Before init, the bytes are logged and dropped.
        if (!mIsInit){
            LogUtils.w(TAG, "recordSize: not init this");
            return;
        }
        //上报的网络类型（无法保证数据的正确性）
        String networkType = getNetworkType();
        // The network type is read on the caller's thread before posting, so bytes are filed under
        // the type current when OkHttp reported them, not when the task runs.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only requests tagged with a CardInfo are counted; calls with no tag or another
                // tag type are logged as errors.
                if (requestTag instanceof CardInfo) {
                    CardInfo cardInfo = (CardInfo) requestTag;
                    String pkgName = VivoPackageUtils.createVirtualPackage(
                            cardInfo.getPackageName(), cardInfo.getHost());
                    String path = cardInfo.getPath();
                    // The three parts are joined without separators: package a.b, path /p and WIFI
                    // give the key a.b/pWIFI.
                    String key = pkgName + path + networkType;
                    CardTrafficInfo info = sTrafficMap.get(key);
                    if (info == null) {
                        info = new CardTrafficInfo();
                        info.setPkgName(pkgName);
                        info.setTitle(cardInfo.getTitle());
                        info.setPath(path);
                        info.setVersionCode(cardInfo.getVersionCode());
                        info.setHostPackage(cardInfo.getHost());
                        info.setHostVersionCode(cardInfo.getHostVersionCode());

                        // curDate marks when this key was first seen; later calls for the key keep
                        // it.
                        Date currentTime = new Date(System.currentTimeMillis());
                        String formatTime = null;
                        try {
                            formatTime = formatDate(currentTime);
                        } catch (ParseException e) {
                            LogUtils.e(TAG, "recordSize : fail to format date", e);
                            // If formatting fails, these bytes are dropped and no entry is
                            // created.
                            return;
                        }
                        info.setCurDate(formatTime);
                        info.setNetworkType(networkType);
                    }
                    // Example: request headers of 300 with isNewRequest true, a body of 1200,
                    // response headers of 200 and a response body of 5000 give trafficSize 6700
                    // and requestCount 1.
                    info.setTrafficSize(info.getTrafficSize() + size);
                    if (isNewRequest) {
                        info.setRequestCount(info.getRequestCount() + 1);
                    }
                    // Stores a new entry, and re-stores the same object for an existing one; no
                    // increment is lost because every read-modify-write runs on the single handler
                    // thread.
                    sTrafficMap.put(key, info);
                } else {
                    LogUtils.e(TAG, "recordSize: cardInfo is null");
                }
            }
        });
    }

    /**
     * 获取当前快应用在移动网络下使用的流量
     */
    public long getTrafficSize(CardInfo cardInfo) {
        // Counts only the MOBILE entry, so bytes filed under WIFI, NONE or a pre-Q type name are
        // left out. Returns 0 for null input or when no entry exists, and may miss increments
        // still queued on the handler.
        if (cardInfo == null) {
            return 0;
        }
        String pkgName = VivoPackageUtils.createVirtualPackage(
                cardInfo.getPackageName(), cardInfo.getHost());
        String path = cardInfo.getPath();
        // Same key shape as recordSize, with the network part fixed to MOBILE.
        String key = pkgName + path + NETWORK_MOBILE;
        CardTrafficInfo info = sTrafficMap.get(key);
        return info == null ? 0 : info.getTrafficSize();
    }

    /**
     * 处理Http请求异常
     */
    void processHttpException(Object requestTag, String exceptionInfo) {
        // Before init the failure is logged and dropped, as in recordSize.
        if (!mIsInit){
            LogUtils.w(TAG, "processHttpException: not init this");
            return;
        }
        // Failures are dropped while the cached network type is NONE.
        if (NETWORK_NONE.equals(getNetworkType())) {
            LogUtils.w(TAG, "processHttpException: networkInfo is null or not connected");
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (requestTag instanceof CardInfo) {
                    CardInfo cardInfo = (CardInfo) requestTag;
                    String pkgName = VivoPackageUtils.createVirtualPackage(
                            cardInfo.getPackageName(), cardInfo.getHost());
                    String path = cardInfo.getPath();
                    // Package, path and exception text form the key, so each distinct message gets
                    // its own counter.
                    String excMapKey = pkgName + path + exceptionInfo;
                    HttpExceptionModel mode = sExcMap.get(excMapKey);
                    if (mode == null) {
                        mode = new HttpExceptionModel();
                        mode.setTitle(cardInfo.getTitle());
                        mode.setPkgName(pkgName);
                        mode.setPath(path);
                        mode.setVersionCode(cardInfo.getVersionCode());
                        mode.setHostPackage(cardInfo.getHost());
                        mode.setHostVersionCode(cardInfo.getHostVersionCode());
                        mode.setExceptionInfo(exceptionInfo);
                        // The entry is stored before counting, so the first call's increment lands
                        // on the stored object.
                        sExcMap.put(excMapKey, mode);
                    }
                    mode.setCount(mode.getCount() + 1);
                } else {
                    LogUtils.e(TAG, "processHttpException: cardInfo is null");
                }
            }
        });
    }

    private class V8ServiceListener implements ProxyServiceFactory.ServiceListener {

        @Override
        public void onServiceConnected(ICardV8Service iCardV8Service) {

        }

        @Override
        public void onAppDataClear(String s) {

        }

        @Override
        public void onPlatformDataClear() {

        }

        @Override
        public void onCardDataChanged(String s, String s1) {

        }

        /**
         * The set argument is ignored: the data of every card is flushed, not only that of the
         * unbound ones.
         */
        @Override
        public void onServiceUnbind(Set<String> set) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    // Exceptions are uploaded only together with traffic; when no traffic is
                    // recorded, sExcMap keeps its entries for a later unbind.
                    if (sTrafficMap.size() > 0) {
                        // Serialize and clear run on the handler thread, so no queued recordSize
                        // task can add bytes between the two steps and lose them; the JSON object
                        // is keyed by the concatenated map keys.
                        final String trafficJson = JSON.toJSONString(sTrafficMap);
                        sTrafficMap.clear();
                        final String httpExceptionJson;
                        if (sExcMap.size() > 0) {
                            httpExceptionJson = JSON.toJSONString(sExcMap);
                            sExcMap.clear();
                        } else {
                            // The NO_HTTP_EXCEPTION marker is sent in place of JSON when no
                            // failures were recorded.
                            httpExceptionJson = NO_HTTP_EXCEPTION;
                            LogUtils.d(TAG, "onServiceUnbind: there is no http exception");
                        }

                        // Captured now so the UI task still has a context if onDestroy later nulls
                        // mContext.
                        final Context context = mContext;
                        // The upload runs on the UI executor under the cardTraffic channel, and no
                        // callback is passed.
                        Executors.ui().execute(new Runnable() {
                            @Override
                            public void run() {
                                Request request = new Request(TRAFFIC_CHANNEL);
                                request.addParam("traffic", trafficJson);
                                request.addParam("httpException", httpExceptionJson);
                                Hybrid.execute(context, request, null);
                            }
                        });

                    } else {
                        LogUtils.d(TAG, "onServiceUnbind: there is no card traffic");
                    }
                }
            });

        }

        @Override
        public void onServiceDeath() {

        }
    }

    /**
     * Queries the system lazily on first use; after that, the broadcast receiver keeps the cached
     * value current. The field is volatile so the OkHttp and handler threads see its updates.
     */
    private String getNetworkType() {
        if (mNetworkType == null){
            mNetworkType = getNetworkStatus(mContext);
        }
        return mNetworkType;
    }

    /**
     * On Q and later, cellular is checked before Wi-Fi, so a network reporting both counts as
     * MOBILE, and other transports give NONE. Earlier versions return the system type name when
     * connected; errors or no connection give NONE.
     */
    private String getNetworkStatus(Context context) {
        if (context == null) {
            LogUtils.e(TAG, "getNetworkStatus: context is null");
            return NETWORK_NONE;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context
                .CONNECTIVITY_SERVICE);
        if (manager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Network activeNetwork = manager.getActiveNetwork();
                NetworkCapabilities capabilities = manager.getNetworkCapabilities(activeNetwork);
                if (capabilities != null) {
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        return NETWORK_MOBILE;
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return NETWORK_WIFI;
                    }
                    return NETWORK_NONE;
                }
            } else {
                try {
                    NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected()) {
                        return networkInfo.getTypeName();
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "isNetworkAvailable: fail to judge Network status", e);
                }
            }
        }
        return NETWORK_NONE;
    }

    //网络状态监听
    private BroadcastReceiver mNetworkChangeReceiver = new BroadcastReceiver() {
        // Recomputes from mContext rather than from the broadcast's context argument.
        @Override
        public void onReceive(Context context, Intent intent) {
            mNetworkType = getNetworkStatus(mContext);
        }
    };

    /**
     * Unregistering can throw if the receiver is not registered, hence the catch. Clearing
     * sInstance makes the next getInstance build a new manager that needs init; the static maps
     * outlive it, so unsent data carries over.
     */
    public void onDestroy() {
        if (mContext != null) {
            try {
                mContext.unregisterReceiver(mNetworkChangeReceiver);
            } catch (Exception e) {
                LogUtils.e(TAG, "onDestroy: unregisterNetworkReceiver err", e);
            }
            mContext = null;
        }

        // Quitting the looper drops any map tasks still queued.
        mThread.quit();
        sInstance = null;
    }

}
