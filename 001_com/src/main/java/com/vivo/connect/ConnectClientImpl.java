/*
 * Acts as a client-side proxy that binds to a remote connection service and forwards each public
 * API call to it as a binder call. Each call creates a TaskImpl and starts binding through
 * initBindService, which creates a one-count latch the first time. It then posts a Runnable to the
 * work HandlerThread, or to the payload thread for stream and tunnel sends; the Runnable waits on
 * the latch through waitServiceConnected while mConnectApi is still null. Results come back
 * through a Messenger whose main-looper handler completes or fails the Task, and stub callbacks
 * relay events to the caller's listeners. Disconnect, release and binderDied clear the proxies and
 * quit the threads, and binderDied rebinds a bounded number of times.
 */
package com.vivo.connect;

import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.vivo.connbase.IAccountLoginCallback;
import com.vivo.connbase.IAccountsUpdateCallback;
import com.vivo.connbase.IAdvertiseCallback;
import com.vivo.connbase.IBrDeviceObserver;
import com.vivo.connbase.IBrDeviceService;
import com.vivo.connbase.ICheckAuthorizationCallback;
import com.vivo.connbase.ICheckConnectInfoCallback;
import com.vivo.connbase.ICheckSessionCallback;
import com.vivo.connbase.IClient;
import com.vivo.connbase.ICloudConnectService;
import com.vivo.connbase.ICloudDeviceObserver;
import com.vivo.connbase.IConnectionCallback;
import com.vivo.connbase.IOnConnectionStateChange;
import com.vivo.connbase.IP2PConflictCallback;
import com.vivo.connbase.IPayloadCallback;
import com.vivo.connbase.IScanCallback;
import com.vivo.connbase.connectcenter.bean.BrDeviceInfo;
import com.vivo.connbase.connectcenter.bean.CloudDeviceInfo;
import com.vivo.connect.config.AdvertisingConfig;
import com.vivo.connect.discovery.AdvertiseOptions;
import com.vivo.connect.discovery.ScanCallback;
import com.vivo.connect.discovery.ScanOptions;
import com.vivo.connect.logger.EasyLog;
import com.vivo.connect.parames.CommonOptions;
import com.vivo.connect.tasks.Task;
import com.vivo.connect.tasks.TaskImpl;
import com.vivo.connect.transfer.Payload;
import com.vivo.connect.transfer.PayloadCallback;
import com.vivo.connect.utils.ConnectSdkInfo;
import com.vivo.connect.utils.JsonUtils;
import com.vivo.connect.utils.Preconditions;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Client实现类
 */
class ConnectClientImpl extends ConnectClient implements IBinder.DeathRecipient{
    private static final String TAG = "ConnectClientImpl";

    // 最大重试次数
    private static final int MAX_RETRY_COUNT = 4;

    /**
     * Handler on payloadThread. sendPayload posts non-byte payloads here and sendBytesByTunnel
     * always posts here, so a long stream flush never holds up the calls queued on mWorkHandler.
     */
    private Handler payloadHandler;

    /**
     * Quit and nulled by onServiceDisconnected and release, then rebuilt by makeWorkThread the
     * next time a call goes through tryBindService.
     */
    private HandlerThread payloadThread;

    /**
     * Every remote call apart from payload sends is posted here and runs in posting order. A
     * Runnable that blocks on the latch therefore also delays every Runnable posted after it.
     */
    private Handler mWorkHandler;

    /**
     * Single worker thread that owns the mWorkHandler looper. Quitting it drops the messages still
     * queued on it, so makeWorkThread must replace it before the next post.
     */
    private HandlerThread mWorkThread;

    private ExecutorService mSendPayloadExecutor;

    // 保存当前流传输的Payload，用于异常断开或取消传输时停止流传输
    private volatile Payload mCurStreamPayload;

    // 连接代理服务的包名 绑定服务时用到
    private static final String CONN_PACKAGE_NAME = "com.vivo.connbase";

    // 客户端服务的action 绑定服务时用到
    private static final String CONN_SERVICE_ACTION = "com.vivo.connbase.action.VIVO_CONNECT_SERVICE";

    // 客户端服务的名称 绑定服务时用到
    private static final String CONN_ACTIVITY_NAME = CONN_PACKAGE_NAME + ".VivoConnectService";

    // extra key
    private static final String EXTRA_KEY1 = "extra_1";

    // WeakReference解决内存泄露
    private WeakReference<Context> contextWeakReference;

    // 服务是否绑定成功
    private boolean isBound;

    // 服务是否正在绑定
    private volatile boolean isBinding;

    // 服务器委托 用来连接服务、数据传输
    private volatile IClient mConnectApi;

    // Cloud服务代理
    private volatile ICloudConnectService mCloudConnectService;

    // Br设备服务代理
    private volatile IBrDeviceService mBrDeviceService;

    /**
     * Single-count latch that tryBindService creates fresh each time a new bind starts. countDown
     * releases it on connection or bind failure, and waitServiceConnected awaits it. It is
     * volatile so that the work and payload threads see the newest instance.
     */
    private volatile CountDownLatch mCountDownLatch;
    /**
     * Set through setServiceListener and notified only from onServiceDisconnected.
     */
    private ConnectServiceListener mServiceListener;

    //重试次数
    private int retryCount = 0;

    /**
     * 此为构造方法
     *
     * @param context 上下文
     */
    public ConnectClientImpl(@NonNull Context context) {
        // A weak reference keeps this client from holding the Context alive. getContext can
        // therefore return null later, and bindConnectService and release catch the exception that
        // follows.
        contextWeakReference = new WeakReference<>(context);
        // Both threads are created here so mWorkHandler and payloadHandler exist before the first
        // call posts to them.
        makeWorkThread();
        mSendPayloadExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Suffix appended to thread names. It is bumped on every makeWorkThread call even when no
     * thread is replaced. For example, the constructor creates "ConnSDKWorkThread0" and leaves the
     * suffix at 1, a later tryBindService with live threads bumps it to 2, and a thread recreated
     * after that is named with 2.
     */
    private int threadSuffix = 0;
    /**
     * Creates each HandlerThread only when it is null or has died, for example after
     * onServiceDisconnected or release has quit it. Every initBindService goes through
     * tryBindService, which calls this method, so a handler is fresh before the public method
     * posts its Runnable.
     */
    private void makeWorkThread(){
        if(mWorkThread == null || !mWorkThread.isAlive()){
            String threadName = "ConnSDKWorkThread" + threadSuffix;
            EasyLog.i(TAG, "make work thread:" + threadName);
            mWorkThread = new HandlerThread(threadName);
            mWorkThread.start();
            // The Handler is rebuilt on the new looper. A Handler left on a quit looper would
            // silently discard every post.
            mWorkHandler = new Handler(mWorkThread.getLooper());
        }
        if(payloadThread == null || !payloadThread.isAlive()){
            String threadName = "payloadThread" + threadSuffix;
            payloadThread = new HandlerThread(threadName);
            payloadThread.start();
            payloadHandler = new Handler(payloadThread.getLooper());
        }
        threadSuffix++;
    }

    /**
     * Returns null once the caller's Context has been garbage-collected.
     */
    public Context getContext() {
        return contextWeakReference.get();
    }

    /**
     * 绑定服务
     *
     * @return 是否绑定成功
     */
    private boolean bindConnectService() {
        // Binding uses an explicit ComponentName, so the Intent resolves only to that package's
        // service, and BIND_AUTO_CREATE starts the service if needed. The return value only says
        // whether the system accepted the request. The actual proxy arrives later in
        // onServiceConnected.
        EasyLog.i(TAG, "bindConnectService3333");
        try {
            EasyLog.i(TAG, "bindService called:"+CONN_SERVICE_ACTION+"---"+CONN_PACKAGE_NAME+"--"+CONN_ACTIVITY_NAME+"---1");
            Intent intent = new Intent(CONN_SERVICE_ACTION);
            intent.setComponent(new ComponentName(CONN_PACKAGE_NAME, CONN_ACTIVITY_NAME));
            // isBound holds the result of the bind request, not whether the connection is live.
            // The disconnect methods, onServiceDisconnected and release reset it.
            isBound = getContext().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
            EasyLog.i(TAG, "bindService called:" + isBound);
            return isBound;
        } catch (Exception e) {
            EasyLog.e(TAG, "bindConnectService err:" + e);
            e.printStackTrace();
            // A failed bind must release the latch, otherwise any Runnable already waiting in
            // waitServiceConnected would block the work thread forever. countDown also clears
            // isBinding so that the next call can try again.
            countDown();
            return false;
        }
    }

    /**
     * 绑定服务
     *
     * @return 是否绑定成功
     */
    private synchronized boolean tryBindService() {
        // Synchronized, so two callers cannot both start a bind. A new bind starts only when there
        // is no proxy and none is in progress. In every other case it returns true and callers
        // rely on the existing latch. For example, a first call creates the latch and binds, and a
        // second call made before onServiceConnected returns true and its Runnable waits on that
        // same latch.
        EasyLog.i(TAG, "tryBindService");
        EasyLog.i(TAG, "mConnectApi is null:" + (mConnectApi == null) + ", isBinding:" + isBinding);
        if (mConnectApi == null && !isBinding) {
            // The latch is created before bindService so that onServiceConnected, which can run
            // soon after, counts down this instance and not an older one.
            mCountDownLatch = new CountDownLatch(1);
            isBinding = true;
            boolean isBindSuccess = bindConnectService();
            if (isBindSuccess) {
                // Restarts the threads that an earlier onServiceDisconnected or release quit,
                // before the caller posts to them.
                makeWorkThread();
            } else {
                // Releases waiters and clears isBinding. If bindConnectService already counted
                // down in its catch block, this second call does nothing because the count is
                // already zero.
                countDown();
            }
            return isBindSuccess;
        } else {
            // Already connected or mid-bind: no new latch is made, but the threads are still
            // checked so the caller's post lands on a live looper.
            makeWorkThread();
            return true;
        }
    }

    /**
     * Idempotent: it counts down only when a latch exists and is not yet released, so the success
     * and failure paths can both call it. It always ends the binding phase by clearing isBinding.
     */
    private void countDown() {
        if(mCountDownLatch != null && mCountDownLatch.getCount() != 0){
            EasyLog.i(TAG, "countDown:" + mCountDownLatch.getCount());
            mCountDownLatchDown();
        }
        isBinding = false;
    }

    // 服务连接
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Runs on the app's main thread. The proxy is published before countDown, so threads
            // woken from the latch always see a non-null mConnectApi.
            EasyLog.i(TAG, "onServiceConnected, service=" + service);
            // 服务已连接
            mConnectApi = IClient.Stub.asInterface(service);
            //为服务端设置死亡代理
            try {
                // Registers this object so that binderDied runs if the service process dies. A
                // failure is only logged, and the proxy stays in use.
                mConnectApi.asBinder().linkToDeath(ConnectClientImpl.this,0);
            } catch (Exception e) {
                EasyLog.i(TAG,"onServiceConnected："+e.toString());
            }
            // Releases every Runnable waiting in waitServiceConnected and clears isBinding, so
            // later tryBindService calls skip binding.
            countDown();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Tears down connection state. It quits the work thread, unlinks the death recipient,
            // nulls all three proxies, tells mServiceListener, and quits the payload thread.
            // Runnables still queued on the quit threads are not run.
            EasyLog.i(TAG, "onServiceDisconnected");
            // 服务已断开
            if(mWorkThread != null){
                // Nulled so that makeWorkThread builds a new thread on the next tryBindService.
                mWorkThread.quit();
                mWorkThread = null;
            }
            isBound = false;
            if(mConnectApi != null) {
                IBinder iBinder = mConnectApi.asBinder();
                try {
                    // Unlinking here stops binderDied from also firing for this binder and running
                    // release and a rebind on top of this teardown.
                    iBinder.unlinkToDeath(ConnectClientImpl.this,0);
                } catch (Exception e) {
                    EasyLog.i(TAG, "onServiceDisconnected unlinkToDeath err:" + e.getMessage());
                }
            }

            // With the proxy null, the next tryBindService starts a new bind, provided isBinding
            // is false.
            mConnectApi = null;
            // The cloud and Br proxies were obtained through the old mConnectApi, so they are
            // cleared and fetched again lazily by getCloudConnectService and getBrDeviceService.
            mCloudConnectService = null;
            mBrDeviceService = null;
            if (mServiceListener != null) {
                mServiceListener.onServiceDisconnect();
            }
            // clear all flush and play tasks
            if(payloadThread != null){
                payloadThread.quit();
                payloadThread = null;
            }
        }
    };

    /**
     * Each TAG_ constant is the log tag that one Runnable passes to waitServiceConnected, so
     * waiting and failure lines can be traced to the calling method.
     */
    private static final String TAG_START_ADVERTISING = ":startAdvertising";
    /**
     * 广播设备信息，外部设备可根据回调信息发现设备。
     *
     * @param deviceName         设备名称
     * @param serviceId             唯一标识serviceId，外部设备可通过该serviceId发现并连接到该设备
     * @param advertiseOptions             广播配置参数
     * @param connectionCallback 连接回调
     * @return Task
     */
   @Override
   public Task<Void> startAdvertising(@NonNull String deviceName , @NonNull String serviceId, @NonNull AdvertiseOptions advertiseOptions,
                                      @NonNull ConnectionCallback connectionCallback) {

       // The returned Task completes only when the service replies through the Messenger with
       // status "res". Inbound connection events reach connectionCallback separately through the
       // iConnectionCallback stub, which stays registered with the service after the Task
       // finishes.
       EasyLog.i(TAG, "startAdvertising, deviceName:" + deviceName + ", connectionCallback:" + connectionCallback + ", sd:" + serviceId);
       EasyLog.i(TAG, "connect sdk versionName:1.0");
       TaskImpl<Void> task = new TaskImpl<>();

       // 开始绑定服务，绑定成功后创建Messenger
       if (!initBindService(task)) return task;
       // The Messenger wraps this task and is handed to the service, which sends the final status
       // back through it.
       final Messenger messenger = generateVoidMessenger(task);

       // 用以接收各种与连接相关的回调
        IConnectionCallback.Stub iConnectionCallback = new IConnectionCallback.Stub() {

            // Stub methods run on a binder thread, not the main thread. Each one converts the JSON
            // string with JsonUtils and catches the listener's exceptions, so a failing listener
            // never throws back across the binder to the service.
            @Override
            public void onConnectionRequest(String deviceId, String sd) throws RemoteException {
                    EasyLog.i(TAG, "onConnectionRequest:" + deviceId + ", connectionCallback=" + connectionCallback);
                if (connectionCallback!=null) {
                    try {
                        // The sd argument carries the JSON for ConnectionInfo, which JsonUtils
                        // turns into the object given to onConnectionInitiated.
                        ConnectionInfo connectionInfo = JsonUtils.toConnectionInfo(sd);
                        EasyLog.i(TAG,"connectionCallback is not null and call onConnectionInitiated   info= "+connectionInfo.toString());
                        connectionCallback.onConnectionInitiated(deviceId, connectionInfo);
                        EasyLog.i(TAG,"call onConnectionInitiated end");
                    }catch (Exception e){
                        EasyLog.e(TAG,"call onConnectionInitiated error:"+e.toString());
                    }

                }
            }

            @Override
            public void onConnectionResult(String deviceId, String json) throws RemoteException {
                    EasyLog.i(TAG, "onConnectionResult:    dd:"+deviceId+"    connectionCallback:"+connectionCallback);
                if (connectionCallback != null) {
                    try {
                        // The json string is parsed into a ConnectionResult. A parse failure falls
                        // into the catch block and the listener is not called.
                        ConnectionResult connectionResult = JsonUtils.toConnectionResult(json);
                        EasyLog.i(TAG, "call onConnectionResult   connectionResult:"+connectionResult.toString());
                        connectionCallback.onConnectionResult(deviceId, connectionResult);
                        EasyLog.i(TAG,"call onConnectionResult end");
                    }catch (Exception e){
                        EasyLog.e(TAG,"call onConnectionResult error:"+e.toString());
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onTransferLayerSwitched(String td, String result) throws RemoteException {
                EasyLog.i(TAG, "onTransferLayerSwitched dd=" + td + ", result=" + result);
                if(connectionCallback != null) {
                    // Parses the JSON result into a SwitchLayerResult before handing it to the
                    // listener.
                    SwitchLayerResult switchLayerResult = JsonUtils.toSwitchLayerResult(result);
                    try {
                        EasyLog.i(TAG, "call onTransferLayerSwitched start");
                        connectionCallback.onTransferLayerSwitched(td, switchLayerResult);
                        EasyLog.i(TAG, "call onTransferLayerSwitched end");
                    } catch (Exception e) {
                        EasyLog.e(TAG, "call onTransferLayerSwitched error:" + e.toString());
                    }
                }
            }

            @Override
            public void onDisconnect(String deviceId, String sd, int dataAmount) throws RemoteException {
                // Before telling the listener, stopPayloadFlush halts a stream flush whose
                // serviceId and targetId match this sd and deviceId, so the payload thread is not
                // left writing to a closed link.
                EasyLog.i(TAG, "onDisconnect: device" + deviceId + ", serviceId:" + sd + ", dataAmount=" + dataAmount);
                if(connectionCallback != null) {
                    // 如果此时还在进行流传输，停止流动
                    stopPayloadFlush(sd, deviceId);
                    try {
                        EasyLog.i(TAG, "call onDisconnected:" + connectionCallback);
                        connectionCallback.onDisconnected(deviceId, dataAmount);
                        EasyLog.i(TAG, "call onDisconnected end");
                    } catch (Exception e) {
                        EasyLog.e(TAG, "call onDisconnected error:" + e.toString());
                    }
                }
            }
        };

        // Runs on the work thread. If the service is not yet connected, waitServiceConnected
        // blocks until the latch is released. If it then returns false, no remote call is made and
        // nothing is sent back through the messenger.
        Runnable startAdvertiseRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (mConnectApi == null) {
                        if (!waitServiceConnected(TAG_START_ADVERTISING)) return;
                        EasyLog.i(TAG,"ready to call startAdvertising1");
                        // AdvertiseOptions crosses the binder as a JSON string made by JsonUtils,
                        // not as a Parcelable.
                        mConnectApi.startAdvertising(messenger, deviceName, serviceId, JsonUtils.fromAdvertiseOptions(advertiseOptions), iConnectionCallback);
                    } else {
                        EasyLog.i(TAG,"ready to call startAdvertising2");
                        mConnectApi.startAdvertising(messenger, deviceName, serviceId, JsonUtils.fromAdvertiseOptions(advertiseOptions), iConnectionCallback);
                    }
                    EasyLog.i(TAG,"call startAdvertising end");
                } catch (Exception e) {
                    EasyLog.e(TAG, "start advertise err:" + e.getMessage());
                }
            }
        };
        // Posting instead of calling keeps the caller's thread, often the main thread, from
        // blocking on the latch while the bind completes.
        mWorkHandler.post(startAdvertiseRunnable);
        return task;
    }

    private static final String TAG_START_SCAN = ":startScanRunnable";
    /**
     * 开始扫描，发现并连接其他设备。
     *
     * @param serviceId             需要扫描的serviceId
     * @param scanOptions             扫描配置参数
     * @param scanCallback 扫描回调
     *
     * @return Task
     */
    @Override
    public Task<Void> startScan(@NonNull String serviceId, @NonNull ScanOptions scanOptions, @NonNull ScanCallback scanCallback) {
        // Same shape as startAdvertising. The Task reports whether the service accepted the scan,
        // and discovered and lost devices reach scanCallback through the iScanCallback stub.
        EasyLog.i(TAG, "startScan:" + serviceId);
        EasyLog.i(TAG, "connect sdk versionName:1.0");
        TaskImpl<Void> task = new TaskImpl<>();

        if (!initBindService(task)) return task;
        final Messenger messenger = generateVoidMessenger(task);

        IScanCallback.Stub iScanCallback = new IScanCallback.Stub() {

            @Override
            public void onFound(String deviceId, String scanInfoString) throws RemoteException {
                // Relays each found device with its scan info parsed from JSON. Listener
                // exceptions are logged, not propagated.
                EasyLog.i(TAG, "onFound dd = " + deviceId + ", scanCallback:" + scanCallback);
                if(scanCallback != null) {
                    try {
                        scanCallback.onFound(deviceId, JsonUtils.toScanInfo(scanInfoString));
                        EasyLog.i(TAG, "invoke onFound end, dd:" + deviceId);
                    } catch (Exception e) {
                        EasyLog.e(TAG, "onFound call error:" + e.toString());
                    }
                }
            }

            @Override
            public void onLost(String deviceId) throws RemoteException {
                // Relays only the id of a device that is no longer seen.
                EasyLog.i(TAG, "onLost dd:" + deviceId + ", scanCallback:" + scanCallback);
                if(scanCallback != null) {
                    try {
                        scanCallback.onLost(deviceId);
                        EasyLog.i(TAG, "invoke onLost end, dd:" + deviceId);
                    } catch (Exception e) {
                        EasyLog.e(TAG, "invoke onLost error:" + e.toString());
                    }
                }
            }
        };

        Runnable startScanRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Fast path when already connected. The else branch waits for the bind first
                    // and then makes the same call.
                    if (mConnectApi != null) {
                        EasyLog.i(TAG,"ready to call startScan1");
                        mConnectApi.startScan(messenger, serviceId, JsonUtils.fromScanOptions(scanOptions), iScanCallback);
                    } else {
                        if (!waitServiceConnected(TAG_START_SCAN)) return;
                        EasyLog.i(TAG,"ready to call startScan2");
                        mConnectApi.startScan(messenger, serviceId, JsonUtils.fromScanOptions(scanOptions), iScanCallback);
                    }
                    EasyLog.i(TAG,"call startScan end.");
                } catch (Exception e) {
                    EasyLog.e(TAG, "start scan err:" + e);
                }
            }
        };
        mWorkHandler.post(startScanRunnable);
        return task;
    }

    /**
     * Every Task-returning method starts here. When tryBindService reports failure, the task fails
     * with code 403 and the method returns it at once without posting anything. For example, when
     * bindService returns false, the caller receives an already-failed Task.
     */
    private synchronized boolean initBindService(TaskImpl<?> task) {
        // 先进行绑定服务
        if (!tryBindService()) {
            EasyLog.e(TAG, "bindService error 403");
            task.setException(new RuntimeException("bindService error"), 403);
            return false;
        }
        return true;
    }

    private static final String TAG_STOP_ADVERTISING = ":stopAdvertiseRunnable";
    /**
     * 停止广播
     *
     * @param serviceId 需要停止广播的serviceId
     * @return Task
     */
    @Override
    public Task<Void> stopAdvertising(@NonNull String serviceId) {
        // Stops advertising for one serviceId. The Task reflects the service's reply through the
        // messenger.
        EasyLog.i(TAG, "stopAdvertising:" + serviceId);
        EasyLog.i(TAG, "connect sdk versionName:1.0");
        TaskImpl<Void> task = new TaskImpl<>();

        if (!initBindService(task)) return task;
        final Messenger messenger = generateVoidMessenger(task);

        Runnable stopAdvertiseRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (mConnectApi == null) {
                        if (!waitServiceConnected(TAG_STOP_ADVERTISING)) return;
                        mConnectApi.stopAdvertising(messenger, serviceId);
                    } else {
                        mConnectApi.stopAdvertising(messenger, serviceId);
                    }
                } catch (Exception e) {
                    EasyLog.e(TAG, "stop advertise error:" + e);
                }
            }
        };
        mWorkHandler.post(stopAdvertiseRunnable);
        return task;
    }

    private static final String TAG_STOP_SCAN = ":stopScanRunnable";
    /**
     * 停止扫描
     *
     * @param serviceId 需要停止扫描的serviceId
     * @return Task
     */
    @Override
    public Task<Void> stopScan(@NonNull String serviceId) {
        // Stops scanning for one serviceId. The completion path is the same as for
        // stopAdvertising.
        EasyLog.i(TAG, "stopScan" + serviceId);
        EasyLog.i(TAG, "connect sdk versionName:1.0");
        TaskImpl<Void> task = new TaskImpl<>();

        if(!initBindService(task)) return task;

        final Messenger messenger = generateVoidMessenger(task);

        Runnable stopScanRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (mConnectApi == null) {
                        if (!waitServiceConnected(TAG_STOP_SCAN)) return;
                        EasyLog.i(TAG,"ready to call stopScan1");
                        mConnectApi.stopScan(messenger, serviceId);
                    } else {
                        EasyLog.i(TAG,"ready to call stopScan2");
                        mConnectApi.stopScan(messenger, serviceId);
                    }
                    EasyLog.i(TAG,"call stopScan end");
                } catch (Exception e) {
                    EasyLog.e(TAG, "stop scan error:" + e);
                }
            }
        };
        mWorkHandler.post(stopScanRunnable);
        return task;
    }

    private static final String TAG_CONNECT = ":connectRunnable";
    /**
     * 尝试与设备进行连接
     *
     * @param deviceName 开启广播的设备名称
     * @param serviceId      需要连接设备的id
     * @param connectOptions 包括连接限制信息
     * @param connectionCallback    连接回调
     * @return Task
     */
    @Override
    public Task<Void> connect(@NonNull String deviceName, @NonNull String serviceId, @NonNull ConnectOptions connectOptions, @NonNull ConnectionCallback connectionCallback) {
        // Starts a connection to the named remote device. The Task only covers the service
        // accepting the request; the outcome arrives later as onConnectionResult on
        // connectionCallback.
        EasyLog.i(TAG, "connect :" + serviceId + ", connectionCallback:" + connectionCallback);
        EasyLog.i(TAG, "connect sdk versionName:1.0");
        TaskImpl<Void> task = new TaskImpl<>();

        if (!initBindService(task)) return task;
        final Messenger messenger = generateVoidMessenger(task);

        // 用以接收各种与连接相关的回调
        IConnectionCallback.Stub iConnectionCallback = new IConnectionCallback.Stub() {

            @Override
            public void onConnectionRequest(String deviceId, String sd) throws RemoteException {
                    // Inbound request raised while connecting. The sd string is parsed as
                    // ConnectionInfo for onConnectionInitiated.
                    EasyLog.i(TAG, "onConnectionRequest:" + deviceId +", connectionCallback=" +
                            connectionCallback);
                if (connectionCallback!=null) {
                    try {
                        ConnectionInfo connectionInfo = JsonUtils.toConnectionInfo(sd);
                        EasyLog.i(TAG,"connectionCallback is not null and call onConnectionInitiated    "+
                                "info="+connectionInfo.toString());
                        connectionCallback.onConnectionInitiated(deviceId, connectionInfo);
                        EasyLog.i(TAG,"call onConnectionInitiated end");
                    }catch (Exception e){
                        EasyLog.e(TAG,"call onConnectionInitiated error:"+e.toString());
                    }

                }
            }

            @Override
            public void onConnectionResult(String deviceId, String sd) throws RemoteException {
                    EasyLog.i(TAG, "onConnectionResult:    dd:"+deviceId+"    connectionCallback:"+connectionCallback);
                if (connectionCallback != null) {
                    try {
                        // Outcome of the connect attempt, parsed from JSON and handed to the
                        // caller's ConnectionCallback.
                        ConnectionResult connectionResult = JsonUtils.toConnectionResult(sd);
                        EasyLog.i(TAG, "connectionCallback is not null and call onConnectionResult     "+
                                "connectionResult:"+connectionResult.toString());
                        connectionCallback.onConnectionResult(deviceId, connectionResult);
                        EasyLog.i(TAG,"call onConnectionResult end");
                    }catch (Exception e){
                        EasyLog.e(TAG,"call onConnectionResult error:"+e.toString());
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onTransferLayerSwitched(String td, String result) throws RemoteException {
                EasyLog.i(TAG, "onTransferLayerSwitched dd=" + td + ", result=" + result);
                if(connectionCallback != null) {
                    // Parses the result string into a SwitchLayerResult for the listener.
                    SwitchLayerResult switchLayerResult = JsonUtils.toSwitchLayerResult(result);
                    try {
                        EasyLog.i(TAG, "call onTransferLayerSwitched start");
                        connectionCallback.onTransferLayerSwitched(td, switchLayerResult);
                        EasyLog.i(TAG, "call onTransferLayerSwitched end");
                    } catch (Exception e) {
                        EasyLog.e(TAG, "call onTransferLayerSwitched error:" + e.toString());
                    }
                }
            }

            @Override
            public void onDisconnect(String deviceId, String sd, int dataAmount) throws RemoteException {
                // As in startAdvertising, a matching stream flush is stopped before onDisconnected
                // is called.
                EasyLog.i(TAG, "onDisconnect: dd" + deviceId + ", sd:" + sd + ", dataAmount=" + dataAmount);
                if(connectionCallback != null) {
                    // 如果此时还在进行流传输，停止流动
                    stopPayloadFlush(sd, deviceId);
                    try {
                        EasyLog.i(TAG, "call onDisconnected:" + connectionCallback);
                        connectionCallback.onDisconnected(deviceId, dataAmount);
                        EasyLog.i(TAG, "call onDisconnected end");
                    } catch (Exception e) {
                        EasyLog.e(TAG, "call onDisconnected error:" + e.toString());
                    }
                }
            }
        };

        Runnable connectRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (mConnectApi != null) {
                        EasyLog.i(TAG,"ready to call connect1");
                        // ConnectOptions is serialised with JsonUtils.fromConnectOption before
                        // crossing the binder.
                        mConnectApi.connect(messenger, deviceName, serviceId, JsonUtils.fromConnectOption(connectOptions), iConnectionCallback);
                    } else {
                        if (!waitServiceConnected(TAG_CONNECT)) return;
                        EasyLog.i(TAG,"ready to call connect2");
                        mConnectApi.connect(messenger, deviceName, serviceId, JsonUtils.fromConnectOption(connectOptions), iConnectionCallback);
                    }
                    EasyLog.i(TAG, "connect, is connCallback null:" + (iConnectionCallback == null) );
                } catch (Exception e) {
                    EasyLog.e(TAG, "connect error:" + e);
                }
            }
        };
        mWorkHandler.post(connectRunnable);
        return task;
    }

    private static final String TAG_DISCONNECT = ":disconnectRunnable";
    /**
     * 关闭连接
     *
     * @param serviceId     需要关闭连接的serviceId
     * @param deviceId 需要关闭连接的设备id
     * @return Task    成功时，task.isSuccess会返回true
     */
    @Override
    public Task<Void> disconnect(@NonNull String serviceId, @NonNull String deviceId) {
        // The finally block clears isBound after every run, including when waitServiceConnected
        // returns false, because a return inside try still runs finally.
        EasyLog.i(TAG, "disconnect, dd:"+deviceId+", sd:"+serviceId);
        TaskImpl<Void> task = new TaskImpl<>();

        if (!initBindService(task)) return task;
        final Messenger messenger = generateVoidMessenger(task);

        Runnable connectRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (mConnectApi != null) {
                        EasyLog.i(TAG, "mConnectApi is not null, call mConnectApi.disconnect()1");
                        mConnectApi.disconnect(messenger, serviceId, deviceId);
                    } else {
                        if (!waitServiceConnected(TAG_DISCONNECT)) return;
                        EasyLog.i(TAG, "await end, call mConnectApi.disconnect()");
                        EasyLog.i(TAG, "mConnectApi is not null, call mConnectApi.disconnect()2");
                        mConnectApi.disconnect(messenger, serviceId, deviceId);
                    }
                    EasyLog.i(TAG, "disconnect call end");
                } catch (Exception e) {
                    EasyLog.e(TAG, "disconnect error:" + e);
                } finally {
                    if(isBound){
                        isBound = false;
                    }
                }
            }
        };
        mWorkHandler.post(connectRunnable);
        return task;
    }

    private static final String TAG_DISCONNECT1 = ":disconnectRunnable1";
    /**
     * 关闭连接
     *
     * @param commonOptions     关闭连接的参数
     * @return Task    成功时，task.isSuccess会返回true
     */
    @Override
    public Task<Void> disconnect(CommonOptions commonOptions) {
        // commonOptions.toString() runs on the caller's thread before binding, so options must be
        // non-null. The options reach the service as JSON through disconnectParames.
        EasyLog.i(TAG, "disconnect, commonOptions:"+commonOptions.toString());
        TaskImpl<Void> task = new TaskImpl<>();

        if (!initBindService(task)) return task;
        final Messenger messenger = generateVoidMessenger(task);

        Runnable connectRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (mConnectApi != null) {
                        EasyLog.i(TAG, "mConnectApi is not null, call mConnectApi.disconnect()3");
                        // The CommonOptions variant goes to a separate remote method that takes a
                        // JSON string instead of separate ids.
                        mConnectApi.disconnectParames(messenger,JsonUtils.fromCommonOptions(commonOptions));
                    } else {
                        if (!waitServiceConnected(TAG_DISCONNECT1)) return;
                        EasyLog.i(TAG, "await end, call mConnectApi.disconnect()");
                        EasyLog.i(TAG, "mConnectApi is not null, call mConnectApi.disconnect()4");
                        mConnectApi.disconnectParames(messenger,JsonUtils.fromCommonOptions(commonOptions));
                    }
                    EasyLog.i(TAG, "disconnect call end2");
                } catch (Exception e) {
                    EasyLog.e(TAG, "disconnect error:" + e);
                } finally {
                    if(isBound){
                        isBound = false;
                    }
                }
            }
        };
        mWorkHandler.post(connectRunnable);
        return task;
    }

    private static final String TAG_DISCONNECT_P2P = ":disconnectP2pRunnable";
    /**
     * 关闭P2P连接
     *
     * @param serviceId     需要关闭连接的serviceId
     * @param deviceId 需要关闭连接的设备id
     * @return Task    成功时，task.isSuccess会返回true
     */
    @Override
    public Task<Void> disconnectP2p(String serviceId, String deviceId) {
        // Tears down the P2P link for the given ids. Like the other disconnect variants, it clears
        // isBound in finally.
        EasyLog.i(TAG, "disconnectP2p:" +deviceId+"--"+serviceId);
        TaskImpl<Void> task = new TaskImpl<>();
        if(!initBindService(task)) return task;
        final Messenger messenger = generateVoidMessenger(task);
        Runnable disconnectP2pRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (mConnectApi != null) {
                        mConnectApi.disconnectP2P(messenger, serviceId, deviceId);
                    } else {
                        if (!waitServiceConnected(TAG_DISCONNECT_P2P)) return;
                        mConnectApi.disconnectP2P(messenger, serviceId, deviceId);
                    }
                } catch (Exception e) {
                    EasyLog.e(TAG, "disconnectP2p error:" + e);
                } finally {
                    if(isBound){
                        isBound = false;
                    }
                }
            }
        };
        mWorkHandler.post(disconnectP2pRunnable);
        return task;
    }

    private static final String TAG_DISCONNECT_P2P1 = ":disconnectP2pRunnable1";

    /**
     * 关闭P2P连接
     *
     * @param commonOptions     关闭连接的参数
     * @return Task    成功时，task.isSuccess会返回true
     */
    @Override
    public Task<Void> disconnectP2p(CommonOptions commonOptions) {
        // JSON-options variant of disconnectP2p. commonOptions is dereferenced for logging before
        // binding.
        EasyLog.i(TAG, "commonOptions:" +commonOptions.toString());
        TaskImpl<Void> task = new TaskImpl<>();
        if(!initBindService(task)) return task;
        final Messenger messenger = generateVoidMessenger(task);
        Runnable disconnectP2pRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (mConnectApi != null) {
                        mConnectApi.disconnectP2pParames(messenger, JsonUtils.fromCommonOptions(commonOptions));
                    } else {
                        if (!waitServiceConnected(TAG_DISCONNECT_P2P1)) return;
                        mConnectApi.disconnectP2pParames(messenger, JsonUtils.fromCommonOptions(commonOptions));
                    }
                } catch (Exception e) {
                    EasyLog.e(TAG, "disconnectP2p error:" + e);
                } finally {
                    if(isBound){
                        isBound = false;
                    }
                }
            }
        };
        mWorkHandler.post(disconnectP2pRunnable);
        return task;
    }

    private static final String TAG_REJECT_CONNECTION = ":rejectConnectionRunnable";

    /**
     * 拒绝连接
     * @param serviceId       需要拒绝连接的serviceId
     * @param deviceId   需要拒绝连接的设备id
     */
    @Override
    public Task<Void> rejectConnection(String serviceId, String deviceId) {
        // Declines a pending inbound connection from deviceId for serviceId. The Task tracks the
        // service's reply.
        EasyLog.i(TAG, "rejectConnection:"+deviceId);
        TaskImpl<Void> task = new TaskImpl<>();
        if(!initBindService(task)) return task;
        final Messenger messenger = generateVoidMessenger(task);
        Runnable rejectConnectionRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    EasyLog.i(TAG,"ready to call rejectConnection1");
                    if(mConnectApi != null){
                        mConnectApi.rejectConnection(messenger, serviceId,deviceId);
                    }else {
                        if(!waitServiceConnected(TAG_REJECT_CONNECTION)) return;
                        mConnectApi.rejectConnection(messenger, serviceId,deviceId);
                    }
                    EasyLog.i(TAG,"ready to call rejectConnection2");
                } catch (Exception e) {
                    EasyLog.e(TAG, "reject connection error:" + e);
                }
            }
        };
        mWorkHandler.post(rejectConnectionRunnable);
        return task;
    }

    private static final String TAG_REJECT_CONNECTION1 = ":rejectConnectionRunnable1";

    /**
     * 拒绝连接
     * @param  commonOptions      拒绝连接的参数
     */
    @Override
    public Task<Void> rejectConnection(CommonOptions commonOptions) {
        // Options-based reject. The CommonOptions JSON goes to rejectConnectionParamError.
        EasyLog.i(TAG, "commonOptions:"+commonOptions.toString());
        TaskImpl<Void> task = new TaskImpl<>();
        if(!initBindService(task)) return task;
        final Messenger messenger = generateVoidMessenger(task);
        Runnable rejectConnectionRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    EasyLog.i(TAG,"ready to call rejectConnection1");
                    if(mConnectApi != null){
                        mConnectApi.rejectConnectionParamError(messenger, JsonUtils.fromCommonOptions(commonOptions));
                    }else {
                        if(!waitServiceConnected(TAG_REJECT_CONNECTION1)) return;
                        mConnectApi.rejectConnectionParamError(messenger, JsonUtils.fromCommonOptions(commonOptions));
                    }
                    EasyLog.i(TAG,"ready to call rejectConnection2");
                } catch (Exception e) {
                    EasyLog.e(TAG, "reject connection error:" + e);
                }
            }
        };
        mWorkHandler.post(rejectConnectionRunnable);
        return task;
    }

    private static final String TAG_ACCEPT_CONNECTION = ":acceptConnectionRunnable";

    /**
     * 接受连接
     *
     * @param serviceId           serviceId
     * @param deviceId   需要接受连接的设备id
     * @param payloadCallback 连接后，用来传输大数据的通道传输status的回调。
     */
    @Override
    public Task<Void> acceptConnection(String serviceId,String deviceId, PayloadCallback payloadCallback) {
        // Accepts an inbound connection and registers iPayloadCallback, through which the service
        // then delivers all received payloads and transfer progress for that link.
        EasyLog.i(TAG, "acceptConnection:"+deviceId+", payloadCallback:"+payloadCallback);
        TaskImpl<Void> task = new TaskImpl<>();
        if(!initBindService(task)) return task;
        final Messenger messenger = generateVoidMessenger(task);

        IPayloadCallback.Stub iPayloadCallback = new IPayloadCallback.Stub() {         //进行回调
            @Override
            public void onPayloadReceived(String remoteDeviceId, String payloadStr) throws RemoteException {
                if (payloadCallback != null) {
                    EasyLog.i(TAG, "onPayloadReceived  payloadCallback:"+payloadCallback+", IPayloadCallback:"+this);
                    payloadCallback.onPayloadReceived(remoteDeviceId, JsonUtils.toPayload(payloadStr));
                }
            }

            @Override
            public void onPayloadTransferUpdate(String remoteDeviceId, String updateStr) throws RemoteException {
                if (payloadCallback != null) {
                    EasyLog.i(TAG, "onPayloadTransferUpdate  payloadCallback:"+payloadCallback+", IPayloadCallback:"+this);
                    payloadCallback.onPayloadTransferUpdate(remoteDeviceId, JsonUtils.toPayloadTransferUpdate(updateStr));
                }
            }

            @Override
            public void onFileReceived(String remoteDeviceId, String payloadStr, ParcelFileDescriptor pfd) throws RemoteException {
                if (payloadCallback != null) {
                    EasyLog.i(TAG, "onFileReceived  payloadCallback:"+payloadCallback+", IPayloadCallback:"+this);
                    // AutoCloseInputStream closes the received descriptor when the stream is
                    // closed, so the listener owns the stream and should close it.
                    ParcelFileDescriptor.AutoCloseInputStream inputStream = new ParcelFileDescriptor.AutoCloseInputStream(pfd);
                    payloadCallback.onFileReceived(remoteDeviceId, JsonUtils.toPayload(payloadStr), inputStream);
                }
            }
        };
        EasyLog.i(TAG, "acceptConnection  payloadCallback:"+payloadCallback+", IPayloadCallback:"+iPayloadCallback);

        Runnable acceptConnectionRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    EasyLog.i(TAG,"ready to call acceptConnection1");
                   if(mConnectApi != null){
                       mConnectApi.acceptConnection(messenger,serviceId, deviceId,iPayloadCallback);
                   }else {
                       if(!waitServiceConnected(TAG_ACCEPT_CONNECTION)) return;
                       mConnectApi.acceptConnection(messenger,serviceId, deviceId,iPayloadCallback);

                   }
                    EasyLog.i(TAG,"ready to call acceptConnection2");
                } catch (Exception e) {
                    EasyLog.e(TAG, "accept connection error:" + e);
                }
            }
        };
        mWorkHandler.post(acceptConnectionRunnable);
        return task;
    }

    private static final String TAG_ACCEPT_CONNECTION1 = ":acceptConnectionRunnable1";

    /**
     * 接受连接
     *
     * @param commonOptions           连接参数
     * @param payloadCallback 连接后，用来传输大数据的通道传输status的回调。
     */
    @Override
    public Task<Void> acceptConnection(CommonOptions commonOptions, PayloadCallback payloadCallback) {
        // Same as the id-based acceptConnection, but ids and options come from CommonOptions
        // serialised to JSON.
        EasyLog.i(TAG, "commonOptions:"+commonOptions.toString());
        EasyLog.i(TAG, "acceptConnection:"+commonOptions.getDeviceId()+", payloadCallback:"+payloadCallback);
        TaskImpl<Void> task = new TaskImpl<>();
        if(!initBindService(task)) return task;
        final Messenger messenger = generateVoidMessenger(task);

        IPayloadCallback.Stub iPayloadCallback = new IPayloadCallback.Stub() {         //进行回调
            @Override
            public void onPayloadReceived(String remoteDeviceId, String payloadStr) throws RemoteException {
                if (payloadCallback != null) {
                    EasyLog.i(TAG, "onPayloadReceived  payloadCallback:"+payloadCallback+", IPayloadCallback:"+this);
                    payloadCallback.onPayloadReceived(remoteDeviceId, JsonUtils.toPayload(payloadStr));
                }
            }

            @Override
            public void onPayloadTransferUpdate(String remoteDeviceId, String updateStr) throws RemoteException {
                if (payloadCallback != null) {
                    EasyLog.i(TAG, "onPayloadTransferUpdate  payloadCallback:"+payloadCallback+", IPayloadCallback:"+this);
                    payloadCallback.onPayloadTransferUpdate(remoteDeviceId, JsonUtils.toPayloadTransferUpdate(updateStr));
                }
            }

            @Override
            public void onFileReceived(String remoteDeviceId, String payloadStr, ParcelFileDescriptor pfd) throws RemoteException {
                if (payloadCallback != null) {
                    EasyLog.i(TAG, "onFileReceived  payloadCallback:"+payloadCallback+", IPayloadCallback:"+this);
                    // Wraps the incoming descriptor so that closing the stream also closes the
                    // file descriptor.
                    ParcelFileDescriptor.AutoCloseInputStream inputStream = new ParcelFileDescriptor.AutoCloseInputStream(pfd);
                    payloadCallback.onFileReceived(remoteDeviceId, JsonUtils.toPayload(payloadStr), inputStream);
                }
            }
        };
        EasyLog.i(TAG, "acceptConnection  payloadCallback:"+payloadCallback+", IPayloadCallback:"+iPayloadCallback);

        Runnable acceptConnectionRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    EasyLog.i(TAG,"ready to call acceptConnection1");
                    if(mConnectApi != null){
                        mConnectApi.acceptConnectionParames(messenger, JsonUtils.fromCommonOptions(commonOptions),iPayloadCallback);
                    }else {
                        if(!waitServiceConnected(TAG_ACCEPT_CONNECTION1)) return;
                        mConnectApi.acceptConnectionParames(messenger, JsonUtils.fromCommonOptions(commonOptions),iPayloadCallback);

                    }
                    EasyLog.i(TAG,"ready to call acceptConnection2");
                } catch (Exception e) {
                    EasyLog.e(TAG, "accept connection error:" + e);
                }
            }
        };
        mWorkHandler.post(acceptConnectionRunnable);
        return task;
    }

    private static final String TAG_SWITCH_TRANSFER_LAYER = ":switchLayerRunnable";
    /**
     * 切换传输层
     *
     * @param sd       服务唯一id
     * @param deviceId  设备id
     * @param dataAmount 数据流量
     */
    @Override
    public Task<Void> switchTransferLayer(String sd, String deviceId, int dataAmount) {
        // Asks the service to move the link to another transfer layer. dataAmount is passed
        // through unchanged, and the outcome later reaches onTransferLayerSwitched on the
        // connection callback.
        EasyLog.i(TAG, "switchTransferLayer sd=" + sd + ", dd="+deviceId+", dataAmount="+dataAmount);
        final TaskImpl<Void> task = new TaskImpl<>();
        if(!initBindService(task)) return task;
        final Messenger messenger = generateVoidMessenger(task);

        Runnable switchLayerRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if(mConnectApi != null){
                        mConnectApi.switchTransferLayer(messenger, sd, deviceId, dataAmount);
                    }else {
                        if(!waitServiceConnected(TAG_SWITCH_TRANSFER_LAYER)) return;
                        EasyLog.i(TAG,"switchTransferLayer await end.");
                        mConnectApi.switchTransferLayer(messenger, sd, deviceId, dataAmount);
                    }

                } catch (Exception e) {
                    EasyLog.e(TAG, "switchTransferLayer error:"+e.toString());
                }
            }
        };
        mWorkHandler.post(switchLayerRunnable);
        return task;
    }

    private static final String TAG_CHECK_CONNECT_STATE = ":checkStateRunnable";
    /**
     * 检测连接状态
     * @param serviceId 服务id
     * @param deviceId 目标设备id
     * @param callback 检测结果回调
     * @return Task
     */
    @Override
    public Task<Void> checkConnectState(String serviceId, String deviceId, CheckConnectStateCallback callback) {
        // The Task covers only the request. The actual session state arrives through
        // ICheckSessionCallback, which is created inside the Runnable on the work thread and
        // reported to callback.onConnectStateChecked.
        EasyLog.i(TAG, "checkConnectState sd=" + serviceId+", td="+deviceId);
        TaskImpl<Void> task = new TaskImpl<>();
        if(!initBindService(task)) return task;
        final Messenger messenger = generateVoidMessenger(task);

        Runnable checkStateRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // A new stub per check, capturing this call's callback.
                    ICheckSessionCallback.Stub sessionCallback = new ICheckSessionCallback.Stub() {
                        @Override
                        public void onSessionChecked(String deviceId, String checkResult) throws RemoteException {
                            EasyLog.i(TAG,"onSessionChecked dd="+deviceId+"callback=" + callback+", checkResult:"+checkResult);
                            if(callback != null) {
                                // checkResult is JSON parsed into a CheckSessionResult before
                                // delivery.
                                CheckSessionResult result = JsonUtils.toCheckSessionResult(checkResult);
                                try {
                                    EasyLog.i(TAG, "call onConnectStateChecked start");
                                    callback.onConnectStateChecked(deviceId, result);
                                    EasyLog.i(TAG, "call onConnectStateChecked end");
                                } catch (Exception e) {
                                    EasyLog.i(TAG, "call onConnectStateChecked error:" + e.toString());
                                }
                            }
                        }
                    };
                    if(mConnectApi != null){
                        EasyLog.d(TAG, "mConnectApi is not null, call checkSession directly." );
                        mConnectApi.checkSession(messenger, deviceId, serviceId, sessionCallback);
                    }else {
                        if(!waitServiceConnected(TAG_CHECK_CONNECT_STATE)) return;
                        mConnectApi.checkSession(messenger, deviceId, serviceId, sessionCallback);
                    }
                } catch (Exception e) {
                    EasyLog.e(TAG, "checkConnectState error:" + e.toString());
                }
            }
        };
        mWorkHandler.post(checkStateRunnable);
        return task;
    }

    private static final String TAG_SEND_PAYLOAD = ":sendPayloadRunnable";
    /**
     * 发送一个payload给其他设备
     *
     * @param deviceId 对方的deviceId
     * @param serviceId   对方的serviceId
     * @param payload 发送payload对象，需要确认Payload类型和发送内容类型匹配
     * @param dataAmount 传输的数据流量
     * @return Task    成功时，task.isSuccess会返回true
     */
    @Override
    public Task<Void> sendPayload(@NonNull String deviceId, @NonNull String serviceId, @NonNull Payload payload, int dataAmount) {
        // Missing service and target ids on the payload are filled from the arguments. Those
        // fields are what stopPayloadFlush compares against later, so an unset payload could never
        // be matched for stopping.
        EasyLog.i(TAG, "sendPayload: " + deviceId + ", sd:" + serviceId);
        if(TextUtils.isEmpty(payload.getServiceId())){
            payload.setServiceId(serviceId);
        }
        if(TextUtils.isEmpty(payload.getTargetId())){
            payload.setTargetId(deviceId);
        }

        TaskImpl<Void> task = new TaskImpl<>();
        // Binding starts before the size check below, so an oversized byte payload still triggers
        // a bind even though its Task fails.
        if(!initBindService(task)) return task;

        final Messenger messenger = generateVoidMessenger(task);

        // 类型1为字节数组，类型3为流
        if(payload.getType() == 1){
            try {
                // Byte payloads (type 1) are range-checked on the caller's thread against 0 and 5
                // * 1024 = 5120. If Preconditions throws, for example for a 6000-byte array, the
                // task fails with code 307 and nothing is posted.
                Preconditions.checkArgumentInRange(payload.asBytes().length, 0, 5 * 1024,
                        "Bytes length");
            } catch (Exception e) {
                task.setException(e, 307);
                return task;
            }
        }

        Runnable sendPayloadRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Serialised on the worker thread, so the JSON reflects the payload as it is
                    // when the Runnable runs, not when sendPayload was called.
                    String payloadStr = JsonUtils.fromPayload(payload);
                    EasyLog.i(TAG,"payload json:"+payloadStr);
                    if(mConnectApi != null){
                        ParcelFileDescriptor[] parcelableArr = null;
                        if(payload.getType() == 3){
                            // Stream payloads (type 3) pass their ParcelFileDescriptors with the
                            // call so the service can read the data that flush writes below. Other
                            // types send null.
                            parcelableArr = payload.asStream().getParcelFileDescriptors();
                        }
                        EasyLog.i(TAG,"ready to sendPayload1");
                        mConnectApi.sendPayload(messenger, deviceId, serviceId, payloadStr, dataAmount, parcelableArr);
                    }else {
                        if(!waitServiceConnected(TAG_SEND_PAYLOAD)) return;
                        ParcelFileDescriptor[] parcelableArr = null;
                        if(payload.getType() == 3){
                            parcelableArr = payload.asStream().getParcelFileDescriptors();
                        }
                        EasyLog.i(TAG,"ready to sendPayload2");
                        mConnectApi.sendPayload(messenger, deviceId, serviceId, payloadStr, dataAmount, parcelableArr);
                    }
                    EasyLog.i(TAG,"sendPayload end");
                    if(payload.getType() == 3){
                        // Publishing the payload before flush lets cancelTransmit and onDisconnect
                        // on other threads find it through stopPayloadFlush. flush blocks the
                        // payload thread until the data is written or stopFlush ends it, and the
                        // field is then cleared.
                        mCurStreamPayload = payload;
                        payload.asStream().flush();
                        mCurStreamPayload = null;
                    }
                } catch (Exception e) {
                    EasyLog.e(TAG, "send payload error:" + e);
                }
            }
        };
        // Byte payloads are short and go to the work queue. Everything else goes to the payload
        // thread, where a blocking flush cannot stall the other remote calls.
        if (payload.getType() == 1){
            mWorkHandler.post(sendPayloadRunnable);
        }else{
            payloadHandler.post(sendPayloadRunnable);
        }
        return task;
    }

    private static final String TAG_SEND_PAYLOAD1 = ":sendBytesByTunnel";
    @Override
    public Task<Void> sendBytesByTunnel(Payload payload) {
        // All validation runs before binding. The payload must already carry both target and
        // service ids (code 402), must be a byte array (code 402), and must pass the 5120-byte
        // range check (code 307). A failing input never starts a bind.
        TaskImpl<Void> task = new TaskImpl<>();
        if(TextUtils.isEmpty(payload.getTargetId()) || TextUtils.isEmpty(payload.getServiceId())){
            task.setException(new IllegalStateException( "device ID and service ID must be passed"), 402);
            return task;
        }

        if(payload.getType() != 1){
            task.setException(new IllegalStateException( "only byte arrays can be transferred"), 402);
            return task;
        }

        try {
            Preconditions.checkArgumentInRange(payload.asBytes().length, 0, 5 * 1024,
                    "Bytes length");
        } catch (Exception e) {
            task.setException(e, 307);
            return task;
        }

        if(!initBindService(task)) return task;

        final Messenger messenger = generateVoidMessenger(task);

        Runnable sendPayloadRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the payload JSON is sent. The ids checked above travel inside it, not
                    // as separate arguments.
                    String payloadStr = JsonUtils.fromPayload(payload);
                    EasyLog.i(TAG,"payload json:"+payloadStr);
                    if(mConnectApi != null){
                        EasyLog.i(TAG,"ready to sendBytesByTunnel1");
                        mConnectApi.sendBytesByTunnel(messenger,payloadStr);
                    }else {
                        if(!waitServiceConnected(TAG_SEND_PAYLOAD1)) return;
                        EasyLog.i(TAG,"ready to sendBytesByTunnel2");
                        mConnectApi.sendBytesByTunnel(messenger,payloadStr);
                    }
                    EasyLog.i(TAG,"sendBytesByTunnel end");
                } catch (Exception e) {
                    EasyLog.e(TAG, "sendBytesByTunnel error:" + e);
                }
            }
        };
        // Runs on the payload thread, behind any stream flush already in progress there.
        payloadHandler.post(sendPayloadRunnable);
        return task;
    }

    private static final String TAG_CANCEL_TRANSMIT = ":cancelTransmitRunnable";
    /**
     * 中断传输
     * @param id {@link Payload#getId()}
     * @param deviceId 设备id
     * @param serviceId 服务id
     * @return Task
     */
    @Override
    public Task<Void> cancelTransmit(String deviceId, String serviceId, long id) {
        // Asks the service to cancel payload id. If the stream currently flushing locally has the
        // same id, its flush is stopped too, from the work thread while the payload thread is
        // inside flush.
        EasyLog.i(TAG, "cancel transmit:" + id);
        TaskImpl<Void> task = new TaskImpl<>();

        if(!initBindService(task)) return task;
        EasyLog.i(TAG, "cancelTransmit " + id + "--" + serviceId);
        final Messenger messenger = generateVoidMessenger(task);

        Runnable cancelTransmitRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    EasyLog.i(TAG, "run ");
                    if(mConnectApi != null){
                        mConnectApi.cancelTransmit(messenger, deviceId, id, serviceId);
                    }else {
                        EasyLog.i(TAG, "run else");
                        if(!waitServiceConnected(TAG_CANCEL_TRANSMIT)) return;
                        mConnectApi.cancelTransmit(messenger, deviceId, id, serviceId);
                    }
                    // mCurStreamPayload is volatile because the payload thread sets and clears it
                    // while this runs on the work thread. The id match prevents stopping some
                    // other transfer.
                    if(mCurStreamPayload != null && mCurStreamPayload.getId() == id){
                        stopPayloadFlush(serviceId, deviceId);
                    }
                } catch (Exception e) {
                    EasyLog.e(TAG, "cancel transmit error:" + e);
                }
            }
        };

        mWorkHandler.post(cancelTransmitRunnable);
        EasyLog.i(TAG, "cancelTransmit  finished:" + id);
        return task;
    }

    /**
     * 生成用于设置回调的messenger
     */
    private Messenger generateMessenger() {
        Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                msg.getData().getInt("res");
            }
        });
        return messenger;
    }

    /**
     * 用于相应方法调用的结果
     *
     * @param task
     * @return
     */
    private Messenger generateVoidMessenger(final TaskImpl<Void> task) {
        // Replies are handled on the main looper, so the task is updated on the main thread
        // whichever binder thread sent the message. A status of 0 in "res" completes the task. Any
        // other value fails it with the Throwable under "exc", or a RuntimeException("Unknown
        // error.") when none was sent, and that status becomes the error code.
        Messenger resultMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int status = msg.getData().getInt("res");
                if (status == 0) {
                    task.setComplete(true);
                } else {
                    Throwable ex = (Throwable) msg.getData().getSerializable("exc");
                    if (ex == null) {
                        ex = new RuntimeException("Unknown error.");
                    }
                    task.setException((Exception) ex, status);
                }
            }
        });
        return resultMessenger;
    }

    private Messenger generateStringMessenger(final TaskImpl<String> task) {

        // Same status handling as generateVoidMessenger, but on success it copies a string from
        // the "extra" Bundle under EXTRA_KEY1 into the task. If the Bundle is absent, the task
        // completes with no result set. The device id, advertise config, P2P info, nickname,
        // frequency and app version calls all read the same key.
        Messenger resultMessenger = new Messenger(new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int status = msg.getData().getInt("res");
                EasyLog.d(TAG, "status:" + status);
                if (status == 0) {
                    Bundle bundle = msg.getData().getBundle("extra");
                    if (bundle != null) {
                        String deviceId = bundle.getString(EXTRA_KEY1);
                        task.setResultT(deviceId);
                    }
                    task.setComplete(true);
                } else {
                    Throwable ex = (Throwable) msg.getData().getSerializable("exc");
                    if (ex == null) {
                        ex = new RuntimeException("Unknown error.");
                    }
                    task.setException((Exception) ex, status);
                }
            }
        });
        return resultMessenger;

    }

    private Messenger generateBooleanMessenger(final TaskImpl<Boolean> task) {

        // Boolean variant used by isAccountLogin. Bundle.getBoolean yields false when EXTRA_KEY1
        // is missing, so a reply without that key completes the task as not logged in.
        Messenger resultMessenger = new Messenger(new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int status = msg.getData().getInt("res");
                EasyLog.d(TAG, "status:" + status);
                if (status == 0) {
                    Bundle bundle = msg.getData().getBundle("extra");
                    if (bundle != null) {
                        boolean isLogin = bundle.getBoolean(EXTRA_KEY1);
                        task.setResultT(isLogin);
                    }
                    task.setComplete(true);
                } else {
                    Throwable ex = (Throwable) msg.getData().getSerializable("exc");
                    if (ex == null) {
                        ex = new RuntimeException("Unknown error.");
                    }
                    task.setException((Exception) ex, status);
                }
            }
        });
        return resultMessenger;

    }

    private static final String TAG_ADD_ADVERTISE_CONFIG = ":addAdvertiseConfigRunnable";
    /**
     * 往Ble广播包中添加配置、自定义数据
     *
     * @param advertisingConfig 配置对象
     */
    @Override
    public void addAdvertiseConfig(AdvertisingConfig advertisingConfig) {
        // Fire-and-forget: it calls tryBindService directly instead of initBindService, so a bind
        // failure is only logged and the caller is never told.
        EasyLog.i(TAG, "addAdvertiseConfig:"+advertisingConfig.getServiceID());
        if (!tryBindService()) {
            EasyLog.e(TAG, "bindService error 403");
            return;
        }
        final Messenger messenger = generateMessenger();

        Runnable addAdvertiseConfigRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The config is serialised with Gson here, unlike other options that go
                    // through JsonUtils.
                    String jsonStr = new Gson().toJson(advertisingConfig);
                    if (mConnectApi != null) {
                        mConnectApi.addAdvertisingConfig(messenger, jsonStr);
                    } else {
                        if (!waitServiceConnected(TAG_ADD_ADVERTISE_CONFIG)) return;
                        mConnectApi.addAdvertisingConfig(messenger, jsonStr);
                    }
                } catch (Exception e) {
                    EasyLog.e(TAG, "addAdvertiseConfig error:" + e);
                }
            }
        };
        mWorkHandler.post(addAdvertiseConfigRunnable);
    }

    private static final String TAG_GET_ADVERTISE_CONFIG_BY_SERVICE_ID = ":getAdvertiseConfigByServiceID";
    /**
     * 获取广播配置
     *
     * @param serviceID serviceID
     * @return task
     */
    @Override
    public Task<String> getAdvertiseConfigByServiceID(@NonNull final String serviceID) {
        // The String messenger is built before the bind check; on bind failure it is never used.
        // The config string arrives in the task's result on success.
        EasyLog.i(TAG, "getAdvertiseConfigBysd:"+serviceID);
        TaskImpl<String> task = new TaskImpl<String>();
        final Messenger messenger = generateStringMessenger(task);
        if(!initBindService(task)) return task;

        Runnable getAdvertiseConfigRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (mConnectApi != null) {
                        mConnectApi.getAdvertisingConfigByServiceID(messenger, serviceID);
                    } else {
                        if (!waitServiceConnected(TAG_GET_ADVERTISE_CONFIG_BY_SERVICE_ID)) return;
                        mConnectApi.getAdvertisingConfigByServiceID(messenger, serviceID);
                    }
                } catch (Exception e) {
                    EasyLog.e(TAG, "getAdvertiseConfig error:" + e);
                }
            }
        };
        mWorkHandler.post(getAdvertiseConfigRunnable);
        return task;
    }

    private static final String TAG_GET_CONNECTED_P2P_INFO = ":getConnectedP2pInfo";
    /**
     * 获取已连接的P2P信息
     *
     * @return task
     */
    @Override
    public Task<String> getConnectedP2pInfo() {
        // Fetches the current P2P connection details from the service as a string result.
        EasyLog.i(TAG, "getConnectedP2pInfo..");
        TaskImpl<String> task = new TaskImpl<String>();
        final Messenger messenger = generateStringMessenger(task);
        if(!initBindService(task)) return task;

        Runnable getAdvertiseConfigRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    EasyLog.i(TAG,"getConnectedP2pInfo start");
                    if (mConnectApi != null) {
                        mConnectApi.getConnectedP2pInfo(messenger);
                        EasyLog.i(TAG,"getConnectedP2pInfo end");
                    } else {
                        if (!waitServiceConnected(TAG_GET_CONNECTED_P2P_INFO)) return;
                        mConnectApi.getConnectedP2pInfo(messenger);
                        EasyLog.i(TAG,"getConnectedP2pInfo end");
                    }
                } catch (Exception e) {
                    EasyLog.e(TAG, "getConnectedP2pInfo error:" + e);
                }
            }
        };
        mWorkHandler.post(getAdvertiseConfigRunnable);
        return task;
    }

    private static final String TAG_REMOVE_ADVERTISE_CONFIG = ":removeAdvertiseConfig";
    /**
     * 根据serviceId 删除Ble的广播配置
     *
     * @param serviceID serviceID
     */
    @Override
    public void removeAdvertiseConfig(@NonNull final String serviceID) {
        // Fire-and-forget removal of the BLE advertising config for serviceID. Errors are logged
        // only.
        EasyLog.i(TAG, "removeAdvertiseConfig:"+serviceID);
        if (!tryBindService()) {
            EasyLog.e(TAG, "bindService error 403");
            return;
        }
        final Messenger messenger = generateMessenger();

        Runnable removeAdvertiseConfigRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (mConnectApi != null) {
                        mConnectApi.removeAdvertisingConfig(messenger, serviceID);
                    } else {
                        if (!waitServiceConnected(TAG_REMOVE_ADVERTISE_CONFIG)) return;
                        mConnectApi.removeAdvertisingConfig(messenger, serviceID);
                    }
                } catch (Exception e) {
                    EasyLog.e(TAG, "removeAdvertiseConfig error:" + e);
                }
            }
        };
        mWorkHandler.post(removeAdvertiseConfigRunnable);
    }

    private static final String TAG_ENABLE_CONFIG_BY_SERVICE_ID = ":enableAdvertiseConfigByServiceId";
    /**
     * 根据serviceId 开启广播配置
     *
     * @param serviceID serviceID
     */
    @Override
    public void enableAdvertiseConfigByServiceID(@NonNull final String serviceID) {
        // Fire-and-forget enable of a stored advertising config. It has no Task, so the service's
        // reply is not surfaced.
        EasyLog.i(TAG, "enableAdvertiseConfigBySD:" +serviceID);
        if (!tryBindService()) {
            EasyLog.e(TAG, "bindService error 403");
            return;
        }
        final Messenger messenger = generateMessenger();

        Runnable enableAdvertiseConfigRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (mConnectApi != null) {
                        mConnectApi.enableAdvertisingConfigByServiceID(messenger, serviceID);
                    } else {
                        if (!waitServiceConnected(TAG_ENABLE_CONFIG_BY_SERVICE_ID)) return;
                        mConnectApi.enableAdvertisingConfigByServiceID(messenger, serviceID);
                    }
                } catch (Exception e) {
                    EasyLog.e(TAG, "enableAdvertiseConfig error:" + e);
                }
            }
        };
        mWorkHandler.post(enableAdvertiseConfigRunnable);
    }

    private static final String TAG_DISABLE_CONFIG_BY_SERVICE_ID = ":disableAdvertiseConfigByServiceID";
    /**
     * 根据serviceId 关闭Ble广播配置
     *
     * @param serviceID serviceID
     */
    @Override
    public void disableAdvertiseConfigByServiceID(@NonNull final String serviceID) {
        // Fire-and-forget disable, the counterpart of enableAdvertiseConfigByServiceID.
        EasyLog.i(TAG, "disableAdvertiseConfigBySD:"+serviceID);
        if (!tryBindService()) {
            EasyLog.e(TAG, "bindService error 403");
            return;
        }
        final Messenger messenger = generateMessenger();
        Runnable disableAdvertiseConfigRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (mConnectApi != null) {
                        mConnectApi.disableAdvertisingConfigByServiceID(messenger, serviceID);
                    } else {
                        if (!waitServiceConnected(TAG_DISABLE_CONFIG_BY_SERVICE_ID)) return;
                        mConnectApi.disableAdvertisingConfigByServiceID(messenger, serviceID);
                    }
                } catch (Exception e) {
                    EasyLog.e(TAG, "disableAdvertiseConfig error:" + e);
                }
            }
        };
        mWorkHandler.post(disableAdvertiseConfigRunnable);
    }

    private static final String TAG_GET_DEVICE_ID = ":getDeviceRunnable";

    /**
     * 获取Android设备唯一id
     */
    @Override
    public Task<String> getDeviceId() {
        // The device id comes back in the task result through generateStringMessenger's EXTRA_KEY1
        // lookup.
        EasyLog.i(TAG, "getDeviceId");
        TaskImpl<String> task = new TaskImpl<String>();
        final Messenger messenger = generateStringMessenger(task);
        if(!initBindService(task)) return task;

        Runnable getDeviceRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    EasyLog.i(TAG, "mConnectApi is null:" + (mConnectApi == null));
                    if (mConnectApi != null) {
                        mConnectApi.getDeviceId(messenger);
                    } else {
                        if (!waitServiceConnected(TAG_GET_DEVICE_ID)) return;
                        mConnectApi.getDeviceId(messenger);
                        EasyLog.i(TAG, "getDeviceId called");
                    }
                } catch (Exception e) {
                    EasyLog.e(TAG, "disconnect error:" + e);
                }
            }
        };
        mWorkHandler.post(getDeviceRunnable);
        return task;

    }

    private static final String TAG_SET_CONNECTION_CALLBACK = ":setConnectionCallback";
    /**
     * 设置全局连接回调，监听连接相关回调
     *
     * @param connectOptions     连接配置
     * @param connectionCallback 连接回调
     * @return Task
     */
    @Override
    public Task<Void> setConnectionCallback(@NonNull ConnectOptions connectOptions, ConnectionCallback connectionCallback) {
        // Registers a connection listener that is independent of any single connect call. Unlike
        // the stubs in connect and startAdvertising, its onDisconnect does not call
        // stopPayloadFlush, so a running stream flush is left to cancelTransmit or the
        // per-connection stub.
        EasyLog.i(TAG, "setConnectionCallback connectOptions:"+connectOptions+", connectionCallback:"+connectionCallback);
        TaskImpl<Void> task = new TaskImpl<>();
        if(!initBindService(task)) return task;

        final Messenger messenger = generateVoidMessenger(task);

        // 用以接收各种与连接相关的回调
        IConnectionCallback.Stub iConnectionCallback = new IConnectionCallback.Stub() {

            @Override
            public void onConnectionRequest(String deviceId, String sd) throws RemoteException {
                    EasyLog.i(TAG, "onConnectionRequest:" + deviceId + ", info");
                if(connectionCallback != null) {
                    try {
                        EasyLog.i(TAG,"connectionCallback is not null and call onConnectionInitiated:"+connectionCallback);
                        // Parses the request info inline. A JSON error falls into the catch block
                        // and is logged.
                        connectionCallback.onConnectionInitiated(deviceId, JsonUtils.toConnectionInfo(sd));
                        EasyLog.i(TAG,"call onConnectionInitiated end");
                    }catch (Exception e){
                        EasyLog.e(TAG,"call onConnectionInitiated error:"+e.toString());
                    }

                }
            }

            @Override
            public void onConnectionResult(String deviceId, String sd) throws RemoteException {
                    EasyLog.i(TAG, "onConnectionResult:    dd:"+deviceId+"    connectionCallback:"+connectionCallback);
                if (connectionCallback != null) {
                    try {
                        ConnectionResult connectionResult = JsonUtils.toConnectionResult(sd);
                        EasyLog.i(TAG, "call onConnectionResult       connectionResult:"+connectionResult.toString());
                        connectionCallback.onConnectionResult(deviceId, connectionResult);
                        EasyLog.i(TAG,"call onConnectionResult end");
                    }catch (Exception e){
                        EasyLog.e(TAG,"call onConnectionResult error:"+e.toString());
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onTransferLayerSwitched(String td, String result) throws RemoteException {
                EasyLog.i(TAG, "onTransferLayerSwitched dd=" + td + ", result=" + result);
                if(connectionCallback != null) {
                    SwitchLayerResult switchLayerResult = JsonUtils.toSwitchLayerResult(result);
                    try {
                        EasyLog.i(TAG, "call onTransferLayerSwitched start");
                        connectionCallback.onTransferLayerSwitched(td, switchLayerResult);
                        EasyLog.i(TAG, "call onTransferLayerSwitched end");
                    } catch (Exception e) {
                        EasyLog.e(TAG, "call onTransferLayerSwitched error:" + e.toString());
                    }
                }
            }

            @Override
            public void onDisconnect(String deviceId, String sd, int dataAmount) throws RemoteException {
                // Notifies the listener only; no local payload state is touched in this variant.
                EasyLog.i(TAG, "onDisconnect: device" + deviceId + ", sd:" + sd + ", dataAmount=" + dataAmount);
                if(connectionCallback != null) {
                    try {
                        EasyLog.i(TAG, "call onDisconnected:" + connectionCallback);
                        connectionCallback.onDisconnected(deviceId, dataAmount);
                        EasyLog.i(TAG, "call onDisconnected end");
                    } catch (Exception e) {
                        EasyLog.e(TAG, "call onDisconnected error:" + e.toString());
                    }
                    EasyLog.i(TAG, "call onDisconnected end");
                }
            }
        };

        Runnable setConnectionCallbackRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (mConnectApi == null) {
                        if (!waitServiceConnected(TAG_SET_CONNECTION_CALLBACK)) return;
                        // ConnectOptions go as JSON to setConnectionCallbackParames, a different
                        // remote method from the serviceId variant.
                        mConnectApi.setConnectionCallbackParames(messenger, JsonUtils.fromConnectOption(connectOptions), iConnectionCallback);
                    } else {
                        mConnectApi.setConnectionCallbackParames(messenger,JsonUtils.fromConnectOption(connectOptions), iConnectionCallback);
                    }
                } catch (Exception e) {
                    EasyLog.e(TAG, "setConnectionCallback  err:" + e.getMessage());
                }
            }
        };
        mWorkHandler.post(setConnectionCallbackRunnable);
        return task;
    }

    private static final String TAG_SET_CONNECTION_CALLBACK1 = ":setConnectionCallback1";

    /**
     * 设置全局连接回调，监听连接相关回调
     *
     * @param serviceId     服务id
     * @param connectionCallback 连接回调
     * @return Task
     */
    @Override
    public Task<Void> setConnectionCallback(String serviceId, ConnectionCallback connectionCallback) {
        // Variant keyed by serviceId only. It registers the listener through the remote
        // setConnectionCallback.
        EasyLog.i(TAG, "setConnectionCallback sd:"+serviceId+", connectionCallback:"+connectionCallback);
        TaskImpl<Void> task = new TaskImpl<>();
        if(!initBindService(task)) return task;

        final Messenger messenger = generateVoidMessenger(task);

        // 用以接收各种与连接相关的回调
        IConnectionCallback.Stub iConnectionCallback = new IConnectionCallback.Stub() {

            @Override
            public void onConnectionRequest(String deviceId, String sd) throws RemoteException {
                    EasyLog.i(TAG, "onConnectionRequest:" + deviceId + ", info");
                if(connectionCallback != null) {
                    try {
                        EasyLog.i(TAG,"connectionCallback is not null and call onConnectionInitiated:"+connectionCallback);
                        connectionCallback.onConnectionInitiated(deviceId, JsonUtils.toConnectionInfo(sd));
                        EasyLog.i(TAG,"call onConnectionInitiated end");
                    }catch (Exception e){
                        EasyLog.e(TAG,"call onConnectionInitiated error:"+e.toString());
                    }

                }
            }

            @Override
            public void onConnectionResult(String deviceId, String sd) throws RemoteException {
                    EasyLog.i(TAG, "onConnectionResult:    dd:"+deviceId+"    connectionCallback:"+connectionCallback);
                if (connectionCallback != null) {
                    try {
                        ConnectionResult connectionResult = JsonUtils.toConnectionResult(sd);
                        EasyLog.i(TAG, "call onConnectionResult        connectionResult:"+connectionResult.toString());
                        connectionCallback.onConnectionResult(deviceId, connectionResult);
                        EasyLog.i(TAG,"call onConnectionResult end");
                    }catch (Exception e){
                        EasyLog.e(TAG,"call onConnectionResult error:"+e.toString());
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onTransferLayerSwitched(String td, String result) throws RemoteException {
                EasyLog.i(TAG, "onTransferLayerSwitched dd=" + td + ", result=" + result);
                if(connectionCallback != null) {
                    SwitchLayerResult switchLayerResult = JsonUtils.toSwitchLayerResult(result);
                    try {
                        EasyLog.i(TAG, "call onTransferLayerSwitched start");
                        connectionCallback.onTransferLayerSwitched(td, switchLayerResult);
                        EasyLog.i(TAG, "call onTransferLayerSwitched end");
                    } catch (Exception e) {
                        EasyLog.e(TAG, "call onTransferLayerSwitched error:" + e.toString());
                    }
                }
            }

            @Override
            public void onDisconnect(String deviceId, String sd, int dataAmount) throws RemoteException {
                // Like the ConnectOptions variant, this onDisconnect leaves any running stream
                // flush alone.
                EasyLog.i(TAG, "onDisconnect: dd" + deviceId + ", sd:" + sd + ", dataAmount=" + dataAmount);
                if(connectionCallback != null) {
                    try {
                        EasyLog.i(TAG, "call onDisconnected:" + connectionCallback);
                        connectionCallback.onDisconnected(deviceId, dataAmount);
                        EasyLog.i(TAG, "call onDisconnected end");
                    } catch (Exception e) {
                        EasyLog.e(TAG, "call onDisconnected error:" + e.toString());
                    }
                    EasyLog.i(TAG, "call onDisconnected end");
                }
            }
        };

        Runnable setConnectionCallbackRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (mConnectApi == null) {
                        if (!waitServiceConnected(TAG_SET_CONNECTION_CALLBACK1)) return;
                        mConnectApi.setConnectionCallback(messenger, serviceId, iConnectionCallback);
                    } else {
                        mConnectApi.setConnectionCallback(messenger,serviceId, iConnectionCallback);
                    }
                } catch (Exception e) {
                    EasyLog.e(TAG, "setConnectionCallback  err:" + e.getMessage());
                }
            }
        };
        mWorkHandler.post(setConnectionCallbackRunnable);
        return task;
    }

    private static final String TAG_CHECK_AUTHORIZATION = ":checkAppAuthorization";
    /**
     * @return boolean
     */

    @Override
    public Task<Boolean> checkAppAuthorization() {
        // Result comes through generateAuthorizationMessenger, so the Boolean in the task is the
        // "firstStartApp" flag from the reply Bundle.
        EasyLog.i(TAG, "checkAppAuthorization");
        TaskImpl<Boolean> task = new TaskImpl<>();
        if (!initBindService(task)) {
            return task;
        }
        final Messenger messenger = generateAuthorizationMessenger(task);
        Runnable checkAuthorizationRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    EasyLog.i(TAG, "run checkAppAuthorization ");
                    if (mConnectApi != null) {
                        mConnectApi.checkAppAuthorization(messenger);
                    } else {
                        EasyLog.i(TAG, "run else checkAppAuthorization");
                        if (!waitServiceConnected(TAG_CHECK_AUTHORIZATION)) return;
                        mConnectApi.checkAppAuthorization(messenger);
                    }
                } catch (Exception e) {
                    EasyLog.e(TAG, "checkAppAuthorization  error:" + e);
                }
            }
        };
        mWorkHandler.post(checkAuthorizationRunnable);
        EasyLog.i(TAG, "checkAppAuthorization  is result");
        return task;
    }

    private static final String TAG_OPEN_AUTHORIZATION = ":openAuthorization";
    /**
     * @param checkAuthorizationCallback 授权回调
     * @description 打开授权页面
     */
    @Override
    public Task<Boolean> openAuthorization(CheckAuthorizationCallback checkAuthorizationCallback) {
        // Two result channels: the Task receives the "firstStartApp" flag through the messenger,
        // and checkAuthorizationCallback receives the boolean the service reports through
        // onResult.
        EasyLog.i(TAG, "openAuthorization");
        TaskImpl<Boolean> task = new TaskImpl<>();
        if (!initBindService(task)) {
            return task;
        }
        final Messenger messenger = generateAuthorizationMessenger(task);

        ICheckAuthorizationCallback.Stub iCheckAuthorizationCallback = new ICheckAuthorizationCallback.Stub() {
            @Override
            public void onResult(boolean result) throws RemoteException {
                if (checkAuthorizationCallback != null) {
                    try {
                        EasyLog.i(TAG, "call onResult start, result:" + result);
                        checkAuthorizationCallback.onResult(result);
                        EasyLog.i(TAG, "call onResult end");
                    } catch (Exception e) {
                        EasyLog.i(TAG, "call onResult error:" + e.toString());
                    }
                }
            }
        };

        Runnable checkAuthorizationRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    EasyLog.i(TAG, "run openAuthorization ");
                    if (mConnectApi != null) {
                        mConnectApi.openAuthorization(messenger,iCheckAuthorizationCallback);
                    } else {
                        EasyLog.i(TAG, "run else openAuthorization");
                        if (!waitServiceConnected(TAG_OPEN_AUTHORIZATION)) return;
                        mConnectApi.openAuthorization(messenger,iCheckAuthorizationCallback);
                    }
                } catch (Exception e) {
                    EasyLog.e(TAG, "openAuthorization  error:" + e);
                }
            }
        };
        mWorkHandler.post(checkAuthorizationRunnable);
        EasyLog.i(TAG, "openAuthorization  is result");
        return task;
    }

    @Override
    public void setServiceListener(ConnectServiceListener listener) {
        // Plain assignment, read later on the main thread by onServiceDisconnected. Only the
        // latest listener is kept.
        this.mServiceListener = listener;
    }

    private Messenger generateAuthorizationMessenger(final TaskImpl<Boolean> task) {

        // Failure handling is the same as the other result messengers: "res" non-zero becomes the
        // task's error code with the "exc" Throwable or a generic RuntimeException.
        Messenger resultMessenger = new Messenger(new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int status = msg.getData().getInt("res");
                if (status == 0) {
                    Bundle bundle = msg.getData().getBundle("extra");
                    // On success the result is read from the "extra" Bundle under "firstStartApp";
                    // this handler sets the result when present and then completes the Task.
                    if (bundle != null) {
                        boolean firstStartApp = bundle.getBoolean("firstStartApp");
                        EasyLog.i(TAG, "generateAuthorizationMessenger firstStartApp = " + firstStartApp);
                        task.setResultT(firstStartApp);
                    }
                    task.setComplete(true);
                } else {
                    Throwable ex = (Throwable) msg.getData().getSerializable("exc");
                    if (ex == null) {
                        ex = new RuntimeException("Unknown error.");
                    }
                    task.setException((Exception) ex, status);
                }
            }
        });
        return resultMessenger;

    }

    private static final String TAG_ACCOUNTS_UPDATE = ":accountsUpdateRunnable";
    /**
     * 监听登录对象变更通知
     *
     * @param accountsUpdateCallback 登录回调
     */
    @Override
    public void setAccountsUpdateCallback(AccountsUpdateCallback accountsUpdateCallback) {
        // No Task is returned, and binding failure is only logged.
        if (!tryBindService()) {
            EasyLog.e(TAG, "bindService error 403");
            return;
        }
        IAccountsUpdateCallback.Stub iAccountsUpdateCallback = new IAccountsUpdateCallback.Stub() {
            @Override
            public void onAccountsUpdated(List<String> account, boolean isLogin) throws RemoteException {
                // Delivers the account list and login flag from the service. A null listener is
                // logged instead of silently ignored.
                EasyLog.i(TAG, "onAccountsUpdated: isLogin:" + isLogin);
                if (accountsUpdateCallback != null) {
                    try {
                        EasyLog.i(TAG, "call onAccountsUpdated" + " start, account:" + account + ", isLogin:" + isLogin);
                        accountsUpdateCallback.onAccountsUpdated(account, isLogin);
                        EasyLog.i(TAG, "call onAccountsUpdated end");
                    } catch (Exception e) {
                        EasyLog.e(TAG, "call onAccountsUpdated error:" + e.toString());
                    }
                } else {
                    EasyLog.i(TAG, "accountsUpdateCallback is null");
                }
            }
        };

        // The messenger wraps a fresh TaskImpl that no caller holds, so the service's status reply
        // for this registration is received but never observed.
        final Messenger messenger = generateVoidMessenger(new TaskImpl<Void>());
        Runnable accountsUpdateRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (mConnectApi == null) {
                        if (!waitServiceConnected(TAG_ACCOUNTS_UPDATE)) return;
                        mConnectApi.setAccountsUpdateCallback(messenger, iAccountsUpdateCallback);
                    } else {
                        mConnectApi.setAccountsUpdateCallback(messenger,iAccountsUpdateCallback);
                    }
                } catch (Exception e) {
                    EasyLog.e(TAG, "setAccountsUpdateCallback  err:" + e.getMessage());
                }
            }
        };
        mWorkHandler.post(accountsUpdateRunnable);
    }

    /**
     * 获取连接版本号
     *
     * @return int
     */
    @Override
    public int getConnectBaseVersion() {
        // Answered locally from the Context through ConnectSdkInfo. No binding or work thread is
        // involved, and a null Context from a collected reference is passed through as is.
        EasyLog.i(TAG, "getConnectBaseVersion");
        return ConnectSdkInfo.getConnSdkVersion(getContext());
    }


    /**
     * 释放所占用的资源
     */
    @Override
    public void release() {
        // Quits both threads, unbinds, and nulls the proxies. isBinding and the latch are left as
        // they are. Threads come back through makeWorkThread on the next tryBindService.
        EasyLog.i(TAG, "release:" + isBound);
        try {
            isBound = false;
            if(mWorkThread != null){
                mWorkThread.quit();
                mWorkThread = null;
            }
            if(payloadThread != null){
                payloadThread.quit();
                payloadThread = null;
            }
            // unbindService throws when the connection is not registered, for example after a
            // failed bind or a second release. The catch keeps the proxy clearing below running in
            // that case.
            getContext().unbindService(mServiceConnection);
        } catch (Exception e) {
            EasyLog.e(TAG, "release error:" + e.getMessage());
        }
        mConnectApi = null;
        mCloudConnectService = null;
        mBrDeviceService = null;
    }

    /**
     * 停止流传输，当连接断开或取消传输时，停止当前匹配的流传输
     * @param sd
     * @param dd
     */
    private synchronized void stopPayloadFlush(String sd, String dd) {
        // Synchronized, and it reads the volatile field once into a local, so the sending Runnable
        // clearing it concurrently cannot null it between the check and stopFlush. It stops only a
        // flush whose serviceId and targetId both equal sd and dd. For example, ("s1","d1") stops
        // a payload tagged s1/d1 but not s1/d2.
        EasyLog.i(TAG,"stopPayloadFlush, serviceId="+sd+", devicId="+dd);
        Payload payload = mCurStreamPayload;
        EasyLog.i(TAG,"payload:"+payload);
        if(payload != null) {
            EasyLog.i(TAG,"payload sd="+payload.getServiceId()+", dd="+payload.getTargetId());
            if (TextUtils.equals(sd, payload.getServiceId())
                    && TextUtils.equals(dd, payload.getTargetId())) {
                payload.asStream().stopFlush();
            }
        }
    }

    private static final String TAG_IS_LOGIN = ":isLoginRunnable";
    /**
     * 判断是否已经登录
     *
     *
     * @return 是否登录任务
     */
    @Override
    public Task<Boolean> isAccountLogin() {
        // Login state arrives as the boolean under EXTRA_KEY1 through generateBooleanMessenger.
        EasyLog.i(TAG, "isAccountLogin");
        TaskImpl<Boolean> isLoginTask = new TaskImpl<>();
        final Messenger messenger = generateBooleanMessenger(isLoginTask);
        if(!initBindService(isLoginTask)) return isLoginTask;

        Runnable isLoginRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    EasyLog.i(TAG, "mConnectApi is null:" + (mConnectApi == null));
                    if (mConnectApi != null) {
                        mConnectApi.isAccountLogin(messenger);
                    } else {
                        if (!waitServiceConnected(TAG_IS_LOGIN)) return;
                        EasyLog.i(TAG,"isAccountLogin await end");
                        mConnectApi.isAccountLogin(messenger);
                        EasyLog.i(TAG, "isAccountLogin called");
                    }
                } catch (Exception e) {
                    EasyLog.e(TAG, "isAccountLogin error:" + e);
                }
            }
        };
        mWorkHandler.post(isLoginRunnable);
        return isLoginTask;
    }

    private static final String TAG_LOGIN_PROMPT = ":loginRunnable";

    /**
     * 账号对象登录
     *
     * @param serviceID 业务id
     * @param callback    登录回调
     */
    @Override
    public Task<Void> showAccountLoginPrompt(String serviceID, AccountLoginCallback callback) {
        // The Task reports whether the prompt request was accepted. The login outcome code arrives
        // separately through onAccountLogin on callback.
        EasyLog.i(TAG, "showAccountLoginPrompt, sd:"+serviceID+", callback:"+callback);
        final TaskImpl<Void> loginTask = new TaskImpl<>();

        if(!initBindService(loginTask)) return loginTask;
        final Messenger messenger = generateVoidMessenger(loginTask);

        IAccountLoginCallback.Stub iLoginCallback = new IAccountLoginCallback.Stub() {
            @Override
            public void onAccountLogin(int loginResult) {
                // Runs on a binder thread. loginResult is forwarded unchanged.
                EasyLog.i(TAG, "onAccountLogin, loginResult;"+loginResult);
                EasyLog.i(TAG, "callback:"+callback);
                if(callback != null) {
                    try {
                        EasyLog.i(TAG, "onAccountLogin call start");
                        callback.onAccountLogin(loginResult);
                        EasyLog.i(TAG, "onAccountLogin call end");
                    } catch (Exception e) {
                        EasyLog.e(TAG, "call onAccountLogin error:" + e.toString());
                    }
                }
            }
        };

        Runnable loginRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (mConnectApi != null) {
                        EasyLog.i(TAG, "mConnectApi is not null");
                        mConnectApi.showAccountLoginPrompt(messenger,serviceID, iLoginCallback);
                        EasyLog.i(TAG, "showAccountLoginPrompt call end.");
                    } else {
                        if (!waitServiceConnected(TAG_LOGIN_PROMPT)) return;
                        EasyLog.i(TAG,"showAccountLoginPrompt await end");
                        mConnectApi.showAccountLoginPrompt(messenger,serviceID, iLoginCallback);
                        EasyLog.i(TAG, "showAccountLoginPrompt call end.");
                    }
                } catch (Exception e) {
                    EasyLog.e(TAG, "showAccountLoginPromptr:" + e);
                }
            }
        };
        mWorkHandler.post(loginRunnable);

        return loginTask;
    }


    /**
     * 使用系统的原始接口广播设备信息
     *
     * @param serviceId     唯一标识serviceId，外部设备可通过该serviceId发现并连接到该设备
     * @param settings 广播配置
     * @param advertiseData 广播包
     * @param scanResponse 扫描包
     * @param callback 回调
     */

    @Override
    public Task<Void> startOriginalAdvertising(@NonNull String serviceId, AdvertiseSettings settings, AdvertiseData advertiseData, AdvertiseData scanResponse, AdvertiseCallback callback) {

        // Platform AdvertiseSettings and AdvertiseData are passed across the binder as
        // Parcelables, not JSON. Start success or failure reaches the caller's AdvertiseCallback
        // through the IAdvertiseCallback stub.
        EasyLog.i(TAG, "startOriginalAdvertising, sd:" + serviceId + ", settings:" + settings + ", advertiseData:" + advertiseData + ", scanResponse:"+scanResponse+", callback:" + callback);
        TaskImpl<Void> task = new TaskImpl<>();

        // 开始绑定服务，绑定成功后创建Messenger
        if (!initBindService(task)) return task;
        final Messenger messenger = generateVoidMessenger(task);

        // 用以接收广播启动结果的回调
        IAdvertiseCallback.Stub iAdvertiseCallback = new IAdvertiseCallback.Stub() {

            @Override
            public void onStartSuccess(AdvertiseSettings resultSettings) {
                EasyLog.i(TAG, "onStartSuccess callback:"+callback);
                if(callback!=null){
                    try {
                        // 回调传入的是服务实际生效的广播配置
                        callback.onStartSuccess(resultSettings);
                    }catch (Exception e){
                        EasyLog.e(TAG,"onStartSuccess call error:"+e.toString());
                    }
                }

            }

            @Override
            public void onStartFailure(int errorCode) {
                EasyLog.i(TAG, "onStartFailure callback:"+callback);
                if(callback!=null){
                    try {
                        // The service's error code is handed to the platform callback unchanged.
                        callback.onStartFailure(errorCode);
                    }catch (Exception e){
                        EasyLog.e(TAG,"onStartFailure call error:"+e.toString());
                    }
                }
            }

        };

        Runnable startAdvertiseRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (mConnectApi == null) {
                        // TAG_START_ORIGINAL_ADVERTISING is a static constant declared below, and
                        // is already initialised when this Runnable reads it.
                        if (!waitServiceConnected(TAG_START_ORIGINAL_ADVERTISING)) return;
                        mConnectApi.startOriginalAdvertising(messenger, serviceId, settings, advertiseData,scanResponse,  iAdvertiseCallback);
                    } else {
                        mConnectApi.startOriginalAdvertising(messenger, serviceId, settings, advertiseData,scanResponse, iAdvertiseCallback);
                    }
                } catch (Exception e) {
                    EasyLog.e(TAG, "start original advertise err:" + e.getMessage());
                }
            }
        };
        mWorkHandler.post(startAdvertiseRunnable);
        return task;
    }


    private static final String TAG_START_ORIGINAL_ADVERTISING = ":startOriginalAdvertising";
    private static final String TAG_STOP_ORIGINAL_ADVERTISING = ":stopAdvertiseRunnable";

    /**
     * 停止广播
     *
     * @param serviceId 需要停止广播的serviceId
     * @return Task
     */
    @Override
    public Task<Void> stopOriginalAdvertising(@NonNull String serviceId) {
        // Stops an advertisement started through startOriginalAdvertising for the same serviceId.
        EasyLog.i(TAG, "stopOriginalAdvertising, sd:" +serviceId);
        TaskImpl<Void> task = new TaskImpl<>();

        if (!initBindService(task)) return task;
        final Messenger messenger = generateVoidMessenger(task);

        Runnable stopAdvertiseRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (mConnectApi == null) {
                        if (!waitServiceConnected(TAG_STOP_ORIGINAL_ADVERTISING)) return;
                        mConnectApi.stopOriginalAdvertising(messenger, serviceId);
                    } else {
                        mConnectApi.stopOriginalAdvertising(messenger, serviceId);
                    }
                } catch (Exception e) {
                    EasyLog.e(TAG, "stopOriginalAdvertising err:" + e.getMessage());
                }
            }
        };
        mWorkHandler.post(stopAdvertiseRunnable);
        return task;
    }

    /**
     * 检测连接信息
     *
     * @param checkConnectInfoCallback 检测回调
     */
    private static final String TAG_CHECK_CONNECT_INFO = ":checkConnectInfo";
    @Override
    public TaskImpl<Void> checkConnectInfo(CheckConnectInfoCallback checkConnectInfoCallback) {
        // The Task covers the request. The boolean check result arrives through
        // ICheckConnectInfoCallback.onResult on checkConnectInfoCallback.
        EasyLog.i(TAG, "checkConnectInfo "+checkConnectInfoCallback);
        TaskImpl<Void> task = new TaskImpl<>();
        if(!initBindService(task)) return task;
        final Messenger messenger = generateVoidMessenger(task);
        ICheckConnectInfoCallback.Stub iCheckAuthorizationCallback = new ICheckConnectInfoCallback.Stub() {
            @Override
            public void onResult(boolean result) throws RemoteException {
                if (checkConnectInfoCallback != null) {
                    try {
                        EasyLog.i(TAG, "call onResult start, result:" + result);
                        checkConnectInfoCallback.onResult(result);
                        EasyLog.i(TAG, "call onResult end");
                    } catch (Exception e) {
                        EasyLog.i(TAG, "call onResult error:" + e.toString());
                    }
                }
            }
        };
        Runnable checkConnectInfoRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    EasyLog.i(TAG, "run checkConnectInfo ");
                    if (mConnectApi != null) {
                        mConnectApi.checkConnectInfo(messenger,iCheckAuthorizationCallback);
                    } else {
                        EasyLog.i(TAG, "run else checkConnectInfo");
                        if (!waitServiceConnected(TAG_CHECK_CONNECT_INFO)) return;
                        mConnectApi.checkConnectInfo(messenger,iCheckAuthorizationCallback);
                    }
                } catch (Exception e) {
                    EasyLog.e(TAG, "checkConnectInfo  error:" + e);
                }
            }
        };
        mWorkHandler.post(checkConnectInfoRunnable);
        EasyLog.i(TAG, "checkConnectInfo  is result");
        return task;
    }

    /**
     * 是否使用蓝牙连接
     *
     * @param useBle 是否使用BLE
     */
    private static final String TAG_NOTIFY_USE_BLE_CONNECT = ":notifyUseBleConnect";
    @Override
    public TaskImpl<Void> notifyUseBleConnect(boolean useBle) {
        // Passes the useBle flag straight to the service. The Task reflects its reply.
        EasyLog.i(TAG, "notifyUseBleConnect: "+useBle);
        TaskImpl<Void> task = new TaskImpl<>();
        if(!initBindService(task)) return task;
        final Messenger messenger = generateVoidMessenger(task);

        Runnable notifyUseBleConnectRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    EasyLog.i(TAG, "run notifyUseBleConnect ");
                    if (mConnectApi != null) {
                        mConnectApi.notifyUseBleConnect(messenger,useBle);
                    } else {
                        EasyLog.i(TAG, "run else notifyUseBleConnect");
                        if (!waitServiceConnected(TAG_NOTIFY_USE_BLE_CONNECT)) return;
                        mConnectApi.notifyUseBleConnect(messenger,useBle);
                    }
                } catch (Exception e) {
                    EasyLog.e(TAG, "notifyUseBleConnect  error:" + e);
                }
            }
        };
        mWorkHandler.post(notifyUseBleConnectRunnable);
        EasyLog.i(TAG, "notifyUseBleConnect  finished");
        return task;
    }

    private static final String TAG_P2P_CONFLICT = ":P2PConflict";
    /**
     * @param P2PConflictCallback 冲突回调
     * @description P2P冲突回调
     */
    @Override
    public TaskImpl<Void> P2PConflict(P2PConflictCallback P2PConflictCallback) {
        // Registers P2PConflictCallback. The service reports each conflict result as a boolean
        // through IP2PConflictCallback.
        EasyLog.i(TAG, "checkConnectInfo "+P2PConflictCallback);
        TaskImpl<Void> task = new TaskImpl<>();
        if(!initBindService(task)) return task;
        final Messenger messenger = generateVoidMessenger(task);
        IP2PConflictCallback.Stub iP2PConflictCallback = new IP2PConflictCallback.Stub() {
            @Override
            public void onResult(boolean result) throws RemoteException {
                if (P2PConflictCallback != null) {
                    try {
                        EasyLog.i(TAG, "call onResult start, result:" + result);
                        P2PConflictCallback.onResult(result);
                        EasyLog.i(TAG, "call onResult end");
                    } catch (Exception e) {
                        EasyLog.i(TAG, "call onResult error:" + e.toString());
                    }
                }
            }
        };
        Runnable P2PConflictRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    EasyLog.i(TAG, "run P2PConflict ");
                    if (mConnectApi != null) {
                        mConnectApi.P2PConflict(messenger,iP2PConflictCallback);
                    } else {
                        EasyLog.i(TAG, "run else P2PConflict");
                        if (!waitServiceConnected(TAG_P2P_CONFLICT)) return;
                        mConnectApi.P2PConflict(messenger,iP2PConflictCallback);
                    }
                } catch (Exception e) {
                    EasyLog.e(TAG, "P2PConflict  error:" + e);
                }
            }
        };
        mWorkHandler.post(P2PConflictRunnable);
        EasyLog.i(TAG, "P2PConflict  is result");
        return task;
    }

    /**
     * 服务端binder死亡时回调：释放资源后尝试重新绑定
     */
    @Override
    public void binderDied() {
        // Runs on a binder thread when the service process dies. It unlinks, releases everything,
        // then rebinds. retryCount is never reset, so at most four automatic rebinds happen over
        // this object's life: deaths with retryCount 0, 1, 2 and 3 rebind, and a fifth only logs.
        EasyLog.i(TAG,"binderDied");
        if(mConnectApi!=null){
            IBinder iBinder = mConnectApi.asBinder();
            try {
                iBinder.unlinkToDeath(this, 0);
            } catch (Exception e) {
                EasyLog.i(TAG,"binderDied unlinkToDeath err:"+e.getMessage());
            }
        }
        // release nulls mConnectApi, which is what lets the tryBindService below start a new bind
        // instead of treating the client as connected.
        release();
        if(retryCount < MAX_RETRY_COUNT) {
            EasyLog.i(TAG, "binderDied retryCount:" + retryCount);
            tryBindService();
            retryCount++;
        }else{
            EasyLog.i(TAG, "exceeded maximum number of retries");
        }
    }

    /**
     * 用户取消监听连接状态
     * */
    private static final String TAG_CONNECTION_STATE_CHANGE = ":onConnectionStateChange";
    @Override
    public TaskImpl<Void> cancellConnectionStateChange() {
        // In the not-yet-connected branch this method awaits the latch itself instead of going
        // through waitServiceConnected.
        EasyLog.i(TAG, "cancellConnectionStateChange ");
        TaskImpl<Void> task = new TaskImpl<>();
        if(!initBindService(task)) return task;
        final Messenger messenger = generateVoidMessenger(task);
        Runnable cancellConnectionStateChangeRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    EasyLog.i(TAG, "run cancellConnectionStateChange ");
                    if (mConnectApi != null) {
                        mConnectApi.CancellConnectionStateChange(messenger);
                    } else {
                        EasyLog.i(TAG, "run else cancellConnectionStateChange");
                        if(mCountDownLatch.getCount() != 0) {
                            mCountDownLatch.await();
                        }
                        mConnectApi.CancellConnectionStateChange(messenger);
                    }
                } catch (Exception e) {
                    EasyLog.e(TAG, "cancellConnectionStateChange  error:" + e);
                }
            }
        };
        mWorkHandler.post(cancellConnectionStateChangeRunnable);
        EasyLog.i(TAG, "cancellConnectionStateChange  is result");
        return task;
    }

    /**
     * 用于监听P2P连接状态
     * @param onConnectionStateChange 连接状态回调
     * @return Task
     */
    @Override
    public TaskImpl<Void> onConnectionStateChange(OnConnectionStateChange onConnectionStateChange) {
        // Registers a listener for P2P connection state. The service reports each change as an
        // error-code string through IOnConnectionStateChange.onResult.
        EasyLog.i(TAG, "onConnectionStateChange "+onConnectionStateChange);
        TaskImpl<Void> task = new TaskImpl<>();
        if(!initBindService(task)) return task;
        final Messenger messenger = generateVoidMessenger(task);
        IOnConnectionStateChange.Stub iOnConnectionStateChange = new IOnConnectionStateChange.Stub() {
            @Override
            public void onResult(String errorCode) throws RemoteException {
                if (onConnectionStateChange != null) {
                    try {
                        EasyLog.i(TAG, "call onResult start, result:" + errorCode);
                        onConnectionStateChange.onResult(errorCode);
                        EasyLog.i(TAG, "call onResult end");
                    } catch (Exception e) {
                        EasyLog.i(TAG, "call onResult error:" + e.toString());
                    }
                }
            }
        };
        Runnable onConnectionStateChangeRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    EasyLog.i(TAG, "run checkConnectInfo ");
                    if (mConnectApi != null) {
                        mConnectApi.OnConnectionStateChange(messenger,iOnConnectionStateChange);
                    } else {
                        EasyLog.i(TAG, "run else checkConnectInfo");
                        if (!waitServiceConnected(TAG_CONNECTION_STATE_CHANGE)) return;
                        mConnectApi.OnConnectionStateChange(messenger,iOnConnectionStateChange);
                    }
                } catch (Exception e) {
                    EasyLog.e(TAG, "checkConnectInfo  error:" + e);
                }
            }
        };
        mWorkHandler.post(onConnectionStateChangeRunnable);
        EasyLog.i(TAG, "checkConnectInfo  is result");
        return task;
    }

    /**
     * Synchronized on the same monitor as tryBindService, so a count down cannot interleave with a
     * new latch being installed.
     */
    private synchronized void mCountDownLatchDown(){
        mCountDownLatch.countDown();
    }

    /**
     * Shared wait used by the Runnables. It returns false when no bind was ever started (no
     * latch). Otherwise it blocks until the latch is released and returns true only if a proxy is
     * now set. For example, a bind that fails after a caller is queued releases the latch with
     * mConnectApi still null, so the Runnable returns without calling the service.
     */
    private boolean waitServiceConnected(String tag) throws InterruptedException {
        if(mCountDownLatch == null){
            EasyLog.e(tag,  "mCountDownLatch is null");
            return false;
        }
        long count = mCountDownLatch.getCount();
        EasyLog.i(tag,"waitServiceConnected:"+count);
        if(count != 0l){
            mCountDownLatch.await();
            EasyLog.i(tag,"count down complete");
        }
        if(mConnectApi == null){
            EasyLog.e(tag,  "mConnectApi is null");
            return false;
        }
        return true;
    }

    /**
     * 获取昵称和头像链接
     */
    private static final String TAG_GET_NICK_NAME_AVATAR_URL = ":getNickNameAvatarUrlRunnable";
    @Override
    public Task<String> getNickNameAvatarUrl() {
        // The nickname and avatar link come back as the task's string result under EXTRA_KEY1.
        EasyLog.i(TAG, "getNickNameAvatarUrl");
        TaskImpl<String> task = new TaskImpl<String>();
        final Messenger messenger = generateStringMessenger(task);
        if(!initBindService(task)) return task;
        Runnable getNickNameAvatarUrlRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    EasyLog.i(TAG, "mConnectApi is null:" + (mConnectApi == null));
                    if (mConnectApi != null) {
                        mConnectApi.getNickNameAvatarUrl(messenger);
                    } else {
                        if (!waitServiceConnected(TAG_GET_NICK_NAME_AVATAR_URL)) return;
                        mConnectApi.getNickNameAvatarUrl(messenger);
                        EasyLog.i(TAG, "getNickNameAvatarUrl called");
                    }
                } catch (Exception e) {
                    EasyLog.e(TAG, "getNickNameAvatarUrl error:" + e);
                }
            }
        };
        mWorkHandler.post(getNickNameAvatarUrlRunnable);
        return task;
    }

    /**
     * 使用pc连接 p2p网络，传入频段
     * @param frequency 频段
     * @return Task
     */
    @Override
    public Task<Void> pcconnectP2PConnected(String frequency) {
        // Passes the frequency string to the service unchanged. When not yet connected, it awaits
        // the latch directly instead of using waitServiceConnected.
        EasyLog.i(TAG, "pcconnectP2PConnected ");
        TaskImpl<Void> task = new TaskImpl<>();
        if(!initBindService(task)) return task;
        final Messenger messenger = generateVoidMessenger(task);

        Runnable pcconnectRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    EasyLog.i(TAG, "run pcconnectP2PConnected "+frequency);
                    if (mConnectApi != null) {
                        mConnectApi.PcconnectP2PConnected(messenger,frequency);
                    } else {
                        EasyLog.i(TAG, "run else pcconnectP2PConnected");
                        if(mCountDownLatch.getCount() != 0) {
                            mCountDownLatch.await();
                        }
                        mConnectApi.PcconnectP2PConnected(messenger,frequency);
                    }
                } catch (Exception e) {
                    EasyLog.e(TAG, "pcconnectP2PConnected  error:" + e);
                }
            }
        };
        mWorkHandler.post(pcconnectRunnable);
        EasyLog.i(TAG, "pcconnectP2PConnected  is result");
        return task;
    }

    /**
     * 获取当前网络频段
     * @return Task
     */
    private static final String TAG_GET_NETWORK_FREQUENCYS = ":getNetWorkFrequency";
    @Override
    public Task<String> getNetWorkFrequency() {
        // The current network frequency comes back as a string result through
        // generateStringMessenger.
        EasyLog.i(TAG, "getNetWorkFrequency");
        TaskImpl<String> task = new TaskImpl<String>();
        final Messenger messenger = generateStringMessenger(task);
        if(!initBindService(task)) return task;
        Runnable getNetWorkFrequencyRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    EasyLog.i(TAG, "mConnectApi is null:" + (mConnectApi == null));
                    if (mConnectApi != null) {
                        mConnectApi.getNetWorkFrequency(messenger);
                    } else {
                        if (!waitServiceConnected(TAG_GET_NETWORK_FREQUENCYS)) return;
                        mConnectApi.getNetWorkFrequency(messenger);
                        EasyLog.i(TAG, "getNetWorkFrequency called");
                    }
                } catch (Exception e) {
                    EasyLog.e(TAG, "disconnect error:" + e);
                }
            }
        };
        mWorkHandler.post(getNetWorkFrequencyRunnable);
        return task;
    }

    @Override
    public void setCloudDeviceObserver(ICloudDeviceObserver observer) {
        try {
            EasyLog.i(TAG, "setCallbackObserver:" + observer);

            if(mCloudConnectService == null){
                mCloudConnectService = getCloudConnectService();
            }
            if(mCloudConnectService != null) {
                mCloudConnectService.setCallbackObserver(observer);
            }else{
                EasyLog.e(TAG, "setCloudDeviceObserver: mCloudConnectService is null");
            }

        } catch (Exception e) {
            EasyLog.e(TAG, "setCloudDeviceObserver:" + e);
        }
    }

    @Override
    public List<CloudDeviceInfo> getAllBoundDevice() {
        try {
            EasyLog.i(TAG, "getAllBoundDevice");
            if(mCloudConnectService == null){
                mCloudConnectService = getCloudConnectService();
            }
            if(mCloudConnectService != null) {
                return mCloudConnectService.getAllBoundDevice();
            }else{
                EasyLog.e(TAG, "getAllBoundDevice: mCloudConnectService is null");
            }
        } catch (Exception e) {
            EasyLog.e(TAG, "getAllBoundDevice:" + e);
        }
        return null;
    }

    private static final String TAG_GET_CLOUD_CONNECT_SERVICE = "getCloudConnectService";
    /**
     * Synchronous helper used by the cloud methods. The TaskImpl exists only to satisfy
     * initBindService, and its failure state is never read. It returns null on bind failure, an
     * unconnected service, or a RemoteException.
     */
    private ICloudConnectService getCloudConnectService() {
        ICloudConnectService cloudConnectService = null;

        EasyLog.i(TAG, "getCloudConnectService");
        TaskImpl<String> task = new TaskImpl<String>();

        if(!initBindService(task)) return cloudConnectService;

        try {
            EasyLog.i(TAG, "getCloudConnectService: mConnectApi is null:" + (mConnectApi == null));
            if (mConnectApi != null) {
                cloudConnectService = mConnectApi.getCloudConnectService();
            } else {
                if (!waitServiceConnected(TAG_GET_CLOUD_CONNECT_SERVICE)) return cloudConnectService;
                EasyLog.i(TAG, "getCloudConnectService called");
                cloudConnectService = mConnectApi.getCloudConnectService();
            }
        } catch (Exception e) {
            EasyLog.e(TAG, "getCloudConnectService error:" + e);
        }

        return cloudConnectService;
    }

    @Override
    public List<BrDeviceInfo> getAllConnectedBrDevice() {
        try {
            EasyLog.i(TAG, "getAllConnectedBrDevice");
            if(mBrDeviceService == null){
                mBrDeviceService = getBrDeviceService();
            }
            if(mBrDeviceService != null) {
                return mBrDeviceService.getAllConnectedBrDevice();
            }else{
                EasyLog.e(TAG, "getAllConnectedBrDevice: mBrDeviceService is null");
            }
        } catch (Exception e) {
            EasyLog.e(TAG, "getAllConnectedBrDevice:" + e);
        }
        return null;
    }

    @Override
    public void setBrDeviceObserver(String sd, IBrDeviceObserver observer) {
        try {
            EasyLog.i(TAG, "setBrDeviceObserver:" + observer);

            if(mBrDeviceService == null){
                mBrDeviceService = getBrDeviceService();
            }
            if(mBrDeviceService != null) {
                mBrDeviceService.setCallbackObserver(sd, observer);
            }else{
                EasyLog.e(TAG, "setBrDeviceObserver: mBrDeviceService is null");
            }

        } catch (Exception e) {
            EasyLog.e(TAG, "setBrDeviceObserver:" + e);
        }
    }

    private static final String TAG_GET_BR_SERVICE = "getCloudConnectService";
    /**
     * Synchronous Br counterpart of getCloudConnectService. It may block the caller on the latch
     * and returns null when the proxy cannot be obtained.
     */
    private IBrDeviceService getBrDeviceService() {
        IBrDeviceService brDeviceService = null;
        EasyLog.i(TAG, "getCloudConnectService");
        TaskImpl<String> task = new TaskImpl<String>();

        if(!initBindService(task)) return brDeviceService;

        try {
            EasyLog.i(TAG, "getCloudConnectService: mConnectApi is null:" + (mConnectApi == null));
            if (mConnectApi != null) {
                brDeviceService = mConnectApi.getBrDeviceService();
            } else {
                if (!waitServiceConnected(TAG_GET_BR_SERVICE)) return brDeviceService;
                EasyLog.i(TAG, "getCloudConnectService called");
                brDeviceService = mConnectApi.getBrDeviceService();
            }
        } catch (Exception e) {
            EasyLog.e(TAG, "getCloudConnectService error:" + e);
        }
        return brDeviceService;
    }

    /**
     * 获取连接的远程设备对应packageName的versionCode
     * @return Task
     */
    private static final String TAG_GET_REMOTE_APP_VERSION = ":getRemoteAppVersionRunnable";
    @Override
    public Task<String> getRemoteAppVersion(String deviceId, String packageName) {
        EasyLog.i(TAG, "getRemoteAppVersion");
        TaskImpl<String> task = new TaskImpl<String>();
        final Messenger messenger = generateStringMessenger(task);
        if(!initBindService(task)) return task;
        Runnable getAppVersionRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    EasyLog.i(TAG, "mConnectApi is null:" + (mConnectApi == null));
                    if (mConnectApi != null) {
                        mConnectApi.getRemoteAppVersion(messenger, deviceId, packageName);
                    } else {
                        if (!waitServiceConnected(TAG_GET_REMOTE_APP_VERSION)) return;
                        mConnectApi.getRemoteAppVersion(messenger, deviceId, packageName);
                        EasyLog.i(TAG, "getRemoteAppVersion called");
                    }
                } catch (Exception e) {
                    EasyLog.e(TAG, "getRemoteAppVersion error:" + e);
                }
            }
        };
        mWorkHandler.post(getAppVersionRunnable);
        return task;
    }
}
