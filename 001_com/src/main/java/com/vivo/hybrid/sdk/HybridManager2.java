/*
 * Sends hybrid requests from a client app to a platform service over a bound AIDL connection and
 * returns each result through a callback on the main thread. execute validates a request and
 * records it in the pending set and callback map. It then either sends the request at once when
 * bindStatus is 2, or queues it and starts binding. When the service connects, a
 * client-registration request goes first and the queued requests follow in order; a bind that
 * fails, or is still in progress after 2 seconds, completes the queue with an error code. Remote
 * results, timeouts and send errors all finish through executeCallback, which drops the request's
 * bookkeeping before posting the callback.
 */
package com.vivo.hybrid.sdk;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.hybrid.main.aidl.IHybridClient;
import com.vivo.hybrid.main.aidl.IHybridServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class HybridManager2 {
    private static final String TAG = "SDK.HybridManager";
    /**
     * Single shared instance created lazily by getInstance, so every caller shares one connection,
     * one queue and one set of pending requests.
     */
    private static HybridManager2 instance;
    private String hostPackage = "com.vivo.hybrid";
    /**
     * Built from hostPackage when the field is initialized, so changing hostPackage alone would
     * not change it; selectHostPackage rewrites both together.
     */
    private String bindAction = hostPackage + ".main.BindHybrid";
    private String bindActivityAction = hostPackage + ".main.BindHybridActivity";
    private ServiceConnection serviceConnection;
    private IHybridServer hybridServer;
    // 待发送的请求
    private Set<Request> pendingRequests = new HashSet<Request>();
    // 回调集合，用于记录异步回调
    private Map<Request, Hybrid.Callback> callbacks = new HashMap<Request, Hybrid.Callback>();
    // 没有即时发送的请求队列，bind service完成后列表里的请求才会发送
    private List<Request> queuedRequests = new ArrayList<Request>();
    private Context context;
    private Handler mainHandler;
    private Handler timeoutHandler;
    /**
     * Moves from 0 to 1 in connectToServer and from 1 to 2 on connect. It returns to 0 on
     * disconnect, on a failed bindService or when the 2 second bind watchdog fires.
     */
    private int bindStatus = 0; // 0 -- 没有绑定； 1 -- 绑定中； 2 -- 已经绑定
    /**
     * Built once by getProcessToken and reused for every remote call afterwards.
     */
    private String processToken;
    private IBinder.DeathRecipient deathRecipient;

    private HybridManager2() {}

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    static synchronized HybridManager2 getInstance() {
        if (instance == null) {
            instance = new HybridManager2();
        }
        return instance;
    }

    // 执行异步请求
    void execute(Context context, Request request, Hybrid.Callback callback, long timeout) {
        // Codes: -6 for a null context, -4 for a missing request key, and -5 when an equal request
        // is still pending. These early failures call the callback directly on the caller's
        // thread, not through mainHandler.
        int responseCode = 0;
        if (context == null) {
            responseCode = -6;
        } else if (request == null || TextUtils.isEmpty(request.getRequestKey())) {
            responseCode = -4;
        } else if (pendingRequests.contains(request)) {
            responseCode = -5;
        }
        if (responseCode != 0) {
            Log.e(TAG, "execute check failed! resultCode = " + responseCode);
            if (callback != null) {
                callback.callback(responseCode, null);
            }
            return;
        }

        // Must run before prepareRequest, which reads the stored context to set the client
        // package.
        initHandlers(context);
        prepareRequest(request, callback, timeout);
        // While binding (status 1) the request is only queued, because connectToServer starts a
        // bind only from status 0.
        if (bindStatus != 2) { // 没有绑定成功
            queuedRequests.add(request);
            connectToServer();
        } else {
            executeRequest(request);
        }
    }

    /**
     * Reports -7 when there is no server proxy and -8 when the remote call fails; both go through
     * executeCallback, so the pending entry is cleared.
     */
    private void executeRequest(Request request) {
        Log.i(TAG, "execute request = " + request);
        int responseCode = 0;
        if (hybridServer == null) {
            responseCode = -7;
            Log.e(TAG, "execute request failed! mHybridServer = " + hybridServer);
        } else if (!executeRemote(request)) {
            responseCode = -8;
        }
        if (responseCode != 0) {
            executeCallback(request, responseCode, null);// 执行错误回调
        }
    }

    /**
     * Registration hands the service an IHybridClient stub and gets no timeout; every other
     * request is sent as JSON with a timeout armed first.
     */
    private boolean executeRemote(Request request) {
        if (Request.REQUEST_REGISTER_CLIENT.equals(request.getRequestKey())) {
            try {
                hybridServer.registerClient(getProcessToken(), new IHybridClient.Stub() {
                    @Override
                    public void callback(String requestJson, int resultCode, String resultData) {
                        // Runs on a binder thread. The map lookup in executeCallback finds the
                        // original entry only if the Request rebuilt from JSON equals the stored
                        // one.
                        final Request request = Request.fromJsonString(requestJson);
                        if (request == null) {
                            Log.e(TAG, "callback data exception, requestJson = " + requestJson);
                            return;
                        }
                        final int code = resultCode;
                        final String data = resultData;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                cancelTimeout(request); // 成功收到回调，取消超时
                                executeCallback(request, code, data);
                            }
                        });
                    }
                }, 0);
            } catch (RemoteException e) {
                Log.e(TAG, "executeRemote exception: ", e);
                return false;
            }
        } else {
            // Armed before the call so that a reply arriving immediately can still cancel it.
            scheduleTimeout(request); // 启动超时检测
            try {
                hybridServer.execute(getProcessToken(), request.toJsonString());
            } catch (RemoteException e) {
                Log.e(TAG, "executeRemote exception: ", e);
                // Cancelled so that no -1 timeout message stays queued after the failure has
                // already been reported as -8.
                cancelTimeout(request); // 发送失败，取消超时
                return false;
            }
        }
        return true;
    }

    private void executeCallback(Request request, final int responseCode,
            final String responseMessage) {
        // Removing the callback makes it one-shot: whichever of reply, timeout or error comes
        // first consumes it. For example, if the timeout fires with -1, a late reply then finds
        // null and only logs.
        final Hybrid.Callback callback = callbacks.remove(request);
        pendingRequests.remove(request);
        Log.i(TAG, "executeCallback, request = " + request + ", responseCode = " + responseCode
                + ", callback = " + callback);
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.callback(responseCode, responseMessage);
                }
            });
        }
    }

    private void scheduleTimeout(Request request) {
        // The message's what is the request id, which cancelTimeout uses to remove it.
        Message msg = timeoutHandler.obtainMessage(request.getId());
        msg.obj = request;
        // The delay is the timeout that prepareRequest copied from execute's argument.
        timeoutHandler.sendMessageDelayed(msg, request.getTimeout());
    }
    private void cancelTimeout(Request request) {
        timeoutHandler.removeMessages(request.getId());
    }

    private void initHandlers(Context context) {
        // Runs on every call, while the context and handlers below are created only on the first
        // call.
        selectHostPackage(context);

        if (this.context == null) {
            // The application context is preferred, and the given context is used only when it is
            // null. Both handlers use the main looper, so callbacks, timeouts and connection
            // handling all run on the main thread.
            this.context = context.getApplicationContext();
            if (this.context == null) {
                this.context = context;
            }
            mainHandler = new Handler(this.context.getMainLooper());
            timeoutHandler = new Handler(this.context.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.obj instanceof Request) {
                        Request request = (Request) msg.obj;
                        executeCallback(request, -1, null);// 执行超时回调
                    }
                }
            };
        }
    }
    private void selectHostPackage(Context context) {
        String pkgName = context.getPackageName();
        // Only a caller with this exact package name switches the host package and both bind
        // actions; otherwise the defaults stay.
        if ("com.vivo.vhome".equals(pkgName)) {
            hostPackage = "com.vivo.vhome";
            bindAction = hostPackage + ".main.BindHybrid";
            bindActivityAction = hostPackage + ".main.BindHybridActivity";
        }
    }

    private void prepareRequest(Request request, Hybrid.Callback callback, long timeout) {
        request.setClientPkg(context.getPackageName());
        request.setTimeout(timeout);
        // The request is tracked even without a callback, so the duplicate check in execute covers
        // it until it finishes.
        pendingRequests.add(request);
        if (callback != null) {
            callbacks.put(request, callback);
        }
    }

    private void connectToServer() {
        // The connection and the death recipient are created once and reused on every rebind.
        if (serviceConnection == null) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    // With status 2, later execute calls bypass the queue and send directly.
                    bindStatus = 2; // 标记为已绑定
                    hybridServer = IHybridServer.Stub.asInterface(binder); // 获取服务代理对象
                    // 监听服务的死亡
                    try {
                        // The death recipient was created before binding, so it is not null here.
                        binder.linkToDeath(deathRecipient, 0);
                    } catch (RemoteException e) {
                        Log.e(TAG, "linkToDeath exception: ", e);
                    }

                    Log.i(TAG, "onServiceConnected-- mHybridServer = " + hybridServer);
                    // 首先发送注册请求
                    Request request = new Request(Request.REQUEST_REGISTER_CLIENT);
                    request.setClientPkg(context.getPackageName());
                    executeRequest(request);
                    // 注册之后，排队请求再发送
                    for (int i = 0, size = queuedRequests.size(); i < size; i++) {
                        request = queuedRequests.get(i);
                        executeRequest(request);
                    }
                    // Cleared after the loop, so each queued request is sent exactly once, in the
                    // order it was added.
                    queuedRequests.clear();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    Log.i(TAG, "onServiceDisconnected--");
                    // With the proxy null and status 0, the next execute queues its request and
                    // starts a new bind.
                    hybridServer = null;
                    bindStatus = 0; // 标记为没有绑定
                }
            };
        }
        if (deathRecipient == null) {
            deathRecipient = new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    Log.i(TAG, "binderDied--");
                    // 当前检测到的进程死亡不是在主线程里面，post到主线程里面进行操作
                    if (mainHandler != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (serviceConnection != null) {
                                    // Calls onServiceDisconnected by hand to reset the state to 0
                                    // first; otherwise connectToServer would see a nonzero status
                                    // and not rebind.
                                    serviceConnection.onServiceDisconnected(null);
                                }
                                // 自动重连
                                connectToServer();
                            }
                        });
                    }
                }
            };
        }
        Log.i(TAG, "connectToServer.. mBindStatus = " + bindStatus);
        // Binds only from status 0; during binding or after it, the call changes nothing.
        if (bindStatus == 0) { // 没有绑定
            bindStatus = 1; // 标记为绑定中
            Intent intent = new Intent(bindAction);
            intent.setPackage(hostPackage);
            // BIND_AUTO_CREATE starts the service if it is not running.
            boolean bound = context.bindService(intent, serviceConnection,
                    Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
            Log.i(TAG, "connectToServer.. bindService = " + bound);
            if (!bound) {
                bindStatus = 0; // 标记为没有绑定
                failQueuedRequests(); // 绑定失败，排队的请求需要执行错误回调
            } else {
                // 设置2秒的超时检测，检测queuedRequests列表是否超时
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (bindStatus == 1) { // 超过2秒还在绑定中的状态
                            bindStatus = 0; // 标记为没有绑定
                            failQueuedRequests(); // 绑定超时，排队的请求需要执行错误回调
                        }
                    }
                }, 2000L);
            }
        }
    }
    private void failQueuedRequests() {
        HybridPlatformInfo info = getPlatformInfo(context);
        boolean installed = info.getPkgVersionCode() > 0;
        // -3 when the host package reports a positive version code (installed, but the bind
        // failed); otherwise -2.
        int responseCode = installed ? -3 : -2;
        for (int i = 0, size = queuedRequests.size(); i < size; i++) {
            executeCallback(queuedRequests.get(i), responseCode, null);
        }
        queuedRequests.clear();
    }

    /**
     * The token is processName@classLoaderHash, for example "name@hash", so two class loaders in
     * one process get different tokens.
     */
    private String getProcessToken() {
        if (!TextUtils.isEmpty(processToken)) {
            return processToken;
        }
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Finds the entry whose pid matches this process to take its process name.
        for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                processToken = processInfo.processName;
                break;
            }
        }
        ClassLoader loader = context.getClassLoader();
        if (loader != null) {
            processToken += "@" + loader.hashCode();
        }
        return processToken;
    }

    /**
     * 判断平台是否已经安装
     * @param context 上下文
     * @return  true -- 已安装；false -- 未安装
     */
    boolean isPlatformInstalled(Context context) {
        // Ensures the stored context is set, since getPlatformInfo uses it for the package
        // manager.
        initHandlers(context);
        HybridPlatformInfo info = getPlatformInfo(context);
        return info.getPkgVersionCode() > 0;
    }

    /**
     * 判断是否 hybrid url
     *
     * @param context 上下文
     * @param url URL地址
     * @return  true -- 是hybrid url；false -- 不是hybrid url
     */
    boolean isHybridUrl(Context context, String url) {
        initHandlers(context);
        // Only these fixed, case-sensitive prefixes count; a null url gives false.
        return url != null && (url.startsWith("http://hybrid.example/app/")
                || url.startsWith("https://hybrid.example/app/")
                || url.startsWith("http://brivirel.org/app/")
                || url.startsWith("https://brivirel.org/app/")
                || url.startsWith("hap://app/"));
    }

    String getHostPackage(Context context) {
        initHandlers(context);
        return hostPackage;
    }

    /**
     * 获取平台信息
     *
     * @param context 上下文
     * @return 平台信息
     */
    HybridPlatformInfo getPlatformInfo(Context context) {
        initHandlers(context);
        HybridPlatformInfo ret = new HybridPlatformInfo();
        PackageManager pm = this.context.getPackageManager();
        PackageInfo packageInfo = null;
        if (pm != null) {
            try {
                // GET_META_DATA is needed so that applicationInfo.metaData is filled. If the host
                // is missing, the exception is logged and the returned info keeps its defaults.
                packageInfo = pm.getPackageInfo(hostPackage, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                Log.d(TAG, "getHybridPlatformInfo exception: ", e);
            }
        }
        if (packageInfo != null) {
            ret.setPkgVersionName(packageInfo.versionName);
            ret.setPkgVersionCode(packageInfo.versionCode);
            Bundle metaData = packageInfo.applicationInfo.metaData;
            if (metaData != null) {
                Object codeObj = metaData.get("platformVersion");
                Object nameObj = metaData.get("platformVersionName");
                if (codeObj != null) {
                    // The value goes through toString before parsing, so the metadata entry may be
                    // stored as a number or as its text form.
                    ret.setPlatformVersionCode(Integer.valueOf(codeObj.toString()));
                }
                if (nameObj != null) {
                    ret.setPlatformVersionName(nameObj.toString());
                }
            }
        }
        return ret;
    }
}
