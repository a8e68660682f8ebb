/*
 * Runs plugin loading and the bookkeeping around it for a host app. A load request is queued as a
 * PluginLoadRecord on the work thread. There the stored plugin record is found, a stub process is
 * picked by the scheduler or recycled, and the plugin is started there. Each start carries a
 * LoadRunner whose binder callback posts the result back to the same thread, where the loading
 * flag is cleared before the caller hears the outcome. Disconnects, quick-app attach and state
 * reports, and sync or async requests from plugin processes all update the shared maps under
 * mSync, while death recipients keep a lock of their own. Members near the end keep the older
 * PluginConnection-based callers working on the same state.
 */
package com.vivo.iot.sdk.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vg.JsonUtils;
import com.vivo.iot.host.remote.IPluginSession;
import com.vivo.iot.host.remote.ISDKCallback;
import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.sdk.compact.PackageParserHelper;
import com.vivo.iot.sdk.core.entity.PluginInitData;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;
import com.vivo.iot.sdk.core.iotfaces.IPluginDatabaseListener;
import com.vivo.iot.sdk.core.iotfaces.IPluginManager;
import com.vivo.iot.sdk.core.iotfaces.IPluginPackageManager;
import com.vivo.iot.sdk.core.iotfaces.IPluginPkgManager;
import com.vivo.iot.sdk.core.strategy.ParallelScheduler;
import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.exception.InitException;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import vivo.util.VLog;

/**
 * Routes plugin loads onto one HandlerThread and keeps the rpk-to-process map. The pool of stub
 * processes comes only from services declared in this app's own manifest. Most shared state is
 * guarded by mSync. handleLoadPlugin runs on the work thread and takes mSync around its
 * mPluginMainProcMap accesses.
 */
public class ProcessManager implements SubProcess.IProcListener, SubProcessQuickApp.IProcessCallback, IPluginManager,
        PluginConnection.ConnectionListener {

    private static final String TAG = "ProcessManager";

    /**
     * Stub services must declare this action in this app's manifest; initProcessInfo resolves it
     * once, on the work thread, to build the pool.
     */
    public static final String ACTION_SUB_PROC = "vivo.intent.action.VHOME_SUB_PROC";

    protected final boolean debugBrotherProcess = false;

    protected final boolean debugProvider = true;

    // data packet
    private static class PluginLoadRecord {
        /**
         * handleLoadPlugin uses only the vendor info in this object, as the key for the stored
         * record; handleMessage drops a record whose pluginInfo is null without calling the
         * callback.
         */
        final SdkPluginInfo pluginInfo;
        final IVOptCallback callback;
        /**
         * Handed to the scheduler as a one-element exclusion list. customInvoke passes -1.
         */
        final int excludePid;
        /**
         * On a fresh load this becomes the process's run flags. When the rpk is already loaded,
         * only bit 1 is added to the running process.
         */
        final int flag;
        /**
         * When true, the already-loaded shortcut is skipped and the plugin is started again.
         */
        final boolean forceUpdate;

        public PluginLoadRecord(SdkPluginInfo pluginInfo, IVOptCallback callback, int excludePid, int flag, boolean forceUpdate) {
            this.pluginInfo = pluginInfo;
            this.callback = callback;
            this.excludePid = excludePid;
            this.flag = flag;
            this.forceUpdate = forceUpdate;
        }
    }

    /**
     * The three result codes are used in two ways. LoadRunner sends them as message types to
     * mCallback. LoadTask only compares them inside its own posted runnable.
     */
    private static final int MSG_LOAD_RESULT_SUCCESS = 1;

    private static final int MSG_LOAD_RESULT_ERROR = 2;

    private static final int MSG_LOAD_RESULT_TIMEOUT = 3;

    private static final int MSG_LOAD_PLUGIN = 4;

    /**
     * Bridges one plugin start back to the work thread. The sub process calls loadListener from a
     * binder thread. The stub stores code and message and posts this runner, so handleLoadResult
     * can clear the process's loading flag and reach the caller's callback on the handler's
     * thread.
     */
    protected static class LoadRunner {

        private SubProcess mProcess;

        private IVOptCallback mCallback;

        private Handler mHandler;

        public LoadRunner(SubProcess process, IVOptCallback callback, Handler handler) {
            mProcess = process;
            mCallback = callback;
            mHandler = handler;
        }

        /**
         * Written on the calling binder thread before sendMessage and read on the handler thread
         * after the message is dequeued. The message queue is the only handoff between the two.
         */
        private int resultCode;

        private String resultMessage;

        /**
         * Each of the three methods stores the same pair and differs only in the message type it
         * sends. A second call before the first message is handled overwrites the stored pair.
         */
        private IVOptCallback loadListener = new IVOptCallback.Stub() {
            @Override
            public void onSccuess(int code, String message) throws RemoteException {
                resultCode = code;
                resultMessage = message;
                Message rs = mHandler.obtainMessage();
                rs.what = MSG_LOAD_RESULT_SUCCESS;
                rs.obj = LoadRunner.this;
                mHandler.sendMessage(rs);
            }

            @Override
            public void onError(int code, String message) throws RemoteException {
                resultCode = code;
                resultMessage = message;
                Message rs = mHandler.obtainMessage();
                rs.what = MSG_LOAD_RESULT_ERROR;
                rs.obj = LoadRunner.this;
                mHandler.sendMessage(rs);
            }

            @Override
            public void onTimeout(int code, String message) throws RemoteException {
                resultCode = code;
                resultMessage = message;
                Message rs = mHandler.obtainMessage();
                rs.what = MSG_LOAD_RESULT_TIMEOUT;
                rs.obj = LoadRunner.this;
                mHandler.sendMessage(rs);
            }
        };

        public IVOptCallback getLoadListener() {
            return loadListener;
        }

        public SubProcess getProcess() {
            return mProcess;
        }

        public IVOptCallback getCallback() {
            return mCallback;
        }

        public int getResultCode() {
            return resultCode;
        }

        public String getResultMessage() {
            return resultMessage;
        }
    }

    /**
     * The older form of LoadRunner, for a PluginConnection: the result reaches the caller's
     * callback on the handler's thread, after the loading flag is cleared.
     */
    protected static class LoadTask {
        private final PluginConnection mConnection;
        private final IVOptCallback mCallback;
        private final Handler mHandler;

        public LoadTask(PluginConnection connection, IVOptCallback callback, Handler handler) {
            mConnection = connection;
            mCallback = callback;
            mHandler = handler;
        }

        /**
         * Unlike LoadRunner, code and message travel in the lambda's captured values, so no fields
         * are shared between threads.
         */
        private final IVOptCallback resultCallback = new IVOptCallback.Stub() {
            @Override
            public void onSccuess(int code, String message) {
                post(MSG_LOAD_RESULT_SUCCESS, code, message);
            }

            @Override
            public void onError(int code, String message) {
                post(MSG_LOAD_RESULT_ERROR, code, message);
            }

            @Override
            public void onTimeout(int code, String message) {
                post(MSG_LOAD_RESULT_TIMEOUT, code, message);
            }
        };

        /**
         * Any result value other than success or error is delivered as a timeout.
         */
        private void post(int result, int code, String message) {
            mHandler.post(() -> {
                mConnection.setLoading(false);
                if (result == MSG_LOAD_RESULT_SUCCESS) {
                    handleSuccessCallback(mCallback, code, message);
                } else if (result == MSG_LOAD_RESULT_ERROR) {
                    handleErrorCallback(mCallback, code, message);
                } else {
                    handleTimeoutCallback(mCallback, code, message);
                }
            });
        }

        public IVOptCallback getResultCallback() {
            return resultCallback;
        }
    }

    /**
     * Called with the rpk name when onDisconnect drops a mapping or a PluginConnection disconnects
     * with a known rpk.
     */
    public interface PluginDeathRecipient {
        void pluginDied(String rpkName);
    }

    /**
     * Created in the constructor but initialised on the work thread by mInitialize, after the stub
     * pool is built.
     */
    protected IPluginPkgManager mDataManager;

    private IPluginDatabaseListener mOutsidePluginDB;

    protected Handler mHandler;

    private HandlerThread mWorkThread;

    private final Context mContext;

    /**
     * Guarded by its own monitor rather than mSync, so registration never waits on the process
     * maps.
     */
    private List<PluginDeathRecipient> mDeathRecipients = new ArrayList<>();

    /**
     * Keyed by rpk package name. An entry is added as soon as a load starts, before the plugin
     * reports back, and also by registerPluginInfo. onDisconnect removes every entry that points
     * at a disconnected process.
     */
    private Map<String, SubProcess> mPluginMainProcMap = new HashMap<>();

    /**
     * Filled next to mPluginMainProcMap in handleLoadPlugin and read only by getRunningPlugins. An
     * rpk mapped only through registerPluginInfo has no vendor id here.
     */
    private Map<String, String> rpk2vendorIDs = new HashMap<>();

    /**
     * Filled once by init on the work thread. handleLoadPlugin reads it on that same thread, and
     * queryParentByPkg and requestSync read it under mSync.
     */
    private final List<SubProcess> mProcessInfos = new ArrayList<>();

    /**
     * Holds one entry per attached quick-app process, matched by pid and uid. Entries are removed
     * by quickAppProcessDie.
     */
    private List<SubProcessQuickApp> mQuickAppProcessInfos = new ArrayList<>();

    /**
     * A single record that is mutated in place, never replaced, and always under mSync.
     */
    private QuickAppRecord mCurrentQuickApp = new QuickAppRecord();

    /**
     * Set to true before init() runs, so another thread can see true while the pool is still being
     * filled. Work-thread code sees the finished pool, because init runs first in the queue.
     */
    private AtomicBoolean isInit = new AtomicBoolean(false);

    private IProcessSheduler mProcessSchduler;

    private PluginManager.IQuickAppListener mQuickAppListener;

    protected final boolean mDebug;
    /**
     * Fixed at construction: 2 for a 64-bit process, 1 for a 32-bit one.
     */
    private final int ProcessArchitecture;
    protected final Object mSync = new Object();

    public Context getContext() {
        return mContext;
    }

    /**
     * The order of steps matters. The thread starts before its looper is taken, and mInitialize is
     * queued before any load message can be sent. Any MSG_LOAD_PLUGIN is therefore handled after
     * init, which is why handleLoadPlugin can rely on isInit.
     */
    ProcessManager(Context context, IPluginDatabaseListener pluginDatabaseListener, StartConfig startConfig) {
        mContext = context;
        mDebug = startConfig.ismDebug();
        // 2 = 64 bit, 1 = 32 bit
        ProcessArchitecture = android.os.Process.is64Bit() ? 2 : 1;
        mWorkThread = new HandlerThread("ProcessManager");
        mWorkThread.start();
        mHandler = new Handler(mWorkThread.getLooper(), mCallback);
        mDataManager = new PluginPkgManager(context, this, pluginDatabaseListener);
        mDataManager.setDebug(mDebug);
        mOutsidePluginDB = pluginDatabaseListener;
        mHandler.post(mInitialize);
        mProcessSchduler = new ParallelScheduler(this, mWorkThread.getLooper());
    }

    /**
     * Only the debug flag of the SdkConfig is carried over into the StartConfig.
     */
    ProcessManager(Context context, IPluginDatabaseListener pluginDatabaseListener, SdkConfig config) {
        this(context, pluginDatabaseListener, new StartConfig.Builder().debug(config.getDebug()).build());
    }

    public boolean isInit() {
        return isInit.get();
    }

    IPluginPackageManager getPluginDataManager() {
        return mDataManager;
    }

    /**
     * Runs on the work thread. A load message with no record or no pluginInfo returns false and
     * never reaches a callback. Unknown message types are reported as handled.
     */
    private Handler.Callback mCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_RESULT_SUCCESS:
                case MSG_LOAD_RESULT_ERROR:
                case MSG_LOAD_RESULT_TIMEOUT:
                    handleLoadResult(msg);
                    return true;
                case MSG_LOAD_PLUGIN: {
                    if (msg.obj == null) {
                        return false;
                    }
                    PluginLoadRecord loadRecord = (PluginLoadRecord) msg.obj;
                    if (loadRecord.pluginInfo == null) {
                        return false;
                    }
                    handleLoadPlugin(loadRecord);
                    return true;
                }
            }
            return true;
        }
    };

    /**
     * getAndSet makes the body run at most once, even if this runnable is posted again.
     */
    private Runnable mInitialize = new Runnable() {
        @Override
        public void run() {
            if (!isInit.getAndSet(true)) {
                init();
                mDataManager.init(mContext);
            }
        }
    };

    /**
     * The pool is built before the injectInit hook runs, so an override sees mProcessInfos already
     * filled.
     */
    private void init() {
        initProcessInfo(ACTION_SUB_PROC, mProcessInfos);
        injectInit();
    }

    /**
     * Returns at once. All lookup and starting happens later on the work thread, and the outcome
     * arrives only through callback.
     */
    public void loadPlugin(SdkPluginInfo pluginInfo, IVOptCallback callback,
                           int excludePid, int flag , boolean foreUpdate) {
        Message message = mHandler.obtainMessage(MSG_LOAD_PLUGIN, new PluginLoadRecord(
                pluginInfo, callback, excludePid, flag ,foreUpdate));
        mHandler.sendMessage(message);
    }

    /**
     * One case returns without calling the callback: the manager is not initialised yet.
     */
    private void handleLoadPlugin(PluginLoadRecord loadRecord) {

        if (!isInit.get()) {
            return;
        }
        LocalLog.debugWithContext(mContext, TAG,
                "### 1 start : " + loadRecord.pluginInfo.getVendorID()
                        + " run at " + Thread.currentThread().getId() + ",d = " + mDebug);
        // The caller's pluginInfo serves only as a lookup key. Everything below uses the stored
        // record.
        SdkPluginInfo storePluginInfo = mDataManager.queryData(loadRecord.pluginInfo.getSdkVendorInfo());
        if (storePluginInfo == null) {
            String error = "loadPlugstart (null return): " + storePluginInfo;
            LocalLog.notifyE(TAG, error);
            handleErrorCallback(loadRecord.callback, -1000, error);
            return;
        }
        // The flag is flipped before parsing, so each stored record object has its manifest parsed
        // on its first load only. The parsed components are then written back to the data manager.
        if (!storePluginInfo.getIsLiveParse().getAndSet(true)) {
            storePluginInfo.setApplicationBean(PackageParserHelper.parseManifest(storePluginInfo.getApkDestination()));
            mDataManager.updateComponents(storePluginInfo.getPkgName(), storePluginInfo.getApplicationBean());
        }
        // An empty rpk name cannot key the process map, so this case fails with the same -1000 as
        // a missing record.
        if (storePluginInfo == null || storePluginInfo.getSdkVendorInfo() == null
                || TextUtils.isEmpty(storePluginInfo.getSdkVendorInfo().getRpkPackageName())) {
            String error = "loadPlugstart (null return): " + storePluginInfo;
            LocalLog.notifyE(TAG, error);
            handleErrorCallback(loadRecord.callback, -1000, error);
            return;
        }
        SubProcess isRunning = getSubProcessByRPK(storePluginInfo.getSdkVendorInfo().getRpkPackageName());
        // 已加载
        if (!loadRecord.forceUpdate && isRunning != null && isRunning.isLoad(storePluginInfo.getSdkVendorInfo().getRpkPackageName())) {
            LocalLog.d(TAG, "already load for : " + storePluginInfo + " at " + isRunning + "(" + isRunning.getPid() + ")");
            if ((loadRecord.flag & 1) != 0) {
                isRunning.addRunFlag(1);// 补齐panel状态
            }
            synchronized (mSync){
                mCurrentQuickApp.setState("rpk_load");
            }
            handleSuccessCallback(loadRecord.callback, 0, "load success [done]");
            return;
        }

        LocalLog.d(TAG, "### 2 next load setup : " + storePluginInfo);
        try {
            SubProcess isLoading;
            synchronized (mSync) {
                // A mapping found here that is still marked loading belongs to a start that has
                // not reported back yet.
                isLoading = mPluginMainProcMap.get(storePluginInfo.getSdkVendorInfo().getRpkPackageName());
            }
            LocalLog.d(TAG, "target process stub is " + isLoading);
            // A second request for an rpk whose start is in flight is refused with -1001 rather
            // than queued.
            if (isLoading == null || !isLoading.isLoading()) {
                // The scheduler gets the whole pool plus the excluded pid and may return null.
                SubProcess next = mProcessSchduler.lookforProcessLocked(mContext, mProcessInfos,
                        storePluginInfo, Arrays.asList(loadRecord.excludePid));
                // With no free stub, the first pool entry is killed and reused. If the pool is
                // empty, get(0) throws, and the catch below reports -1001.
                if (next == null) {// 没有新的
                    next = mProcessInfos.get(0);
                    next.killSelf("start load");
                }
                LoadRunner loadRunner = new LoadRunner(next, loadRecord.callback, mHandler);
                // The loading flag is set before runPlugin so a concurrent request sees it.
                // handleLoadResult or registerPluginInfo clears it again.
                next.setLoading(true);
                next.setRunFlag(loadRecord.flag);
                // The map entry is written before the start completes, which is what makes the
                // duplicate check above work for the next request.
                synchronized (mSync) {
                    mPluginMainProcMap.put(storePluginInfo.getSdkVendorInfo().getRpkPackageName(), next);
                    rpk2vendorIDs.put(storePluginInfo.getSdkVendorInfo().getRpkPackageName()
                            , storePluginInfo.getSdkVendorInfo().getVendorID());
                }

                // The init data travels as JSON under the key iot-data in the bundle stored on the
                // plugin record.
                PluginInitData initData = new PluginInitData();
                initData.setDebug(mDebug);
                initData.setMainProcess(true);
                Bundle extBundle = new Bundle();
                String json = new JsonUtils().toJson(initData);
                if (mDebug) {
                    LocalLog.d(TAG, "init data = " + json);
                }
                extBundle.putString("iot-data", json);
                storePluginInfo.setServices(extBundle);
                // The result does not come back here. It comes through loadRunner's listener and a
                // message to handleLoadResult.
                next.runPlugin(storePluginInfo, loadRunner.getLoadListener(), storePluginInfo.getPkgName());
                mDataManager.touchLastRunTime(storePluginInfo);
            } else {
                VLog.e(TAG, "loading, ignore duplicate reload " + isLoading.getStubInfo());
                handleErrorCallback(loadRecord.callback, -1001, "loading, ignore duplicate reload");
            }
        } catch (Exception e) {
            LocalLog.e(TAG, "[handleLoadPlugin], e = ", e);
            handleErrorCallback(loadRecord.callback, -1001, e.getMessage());
        }
    }


    /**
     * Empty here. It runs on the work thread right after the pool is built.
     */
    protected void injectInit() {
    }

    /**
     * Only services whose package equals this app's package are kept. A service whose SubProcess
     * construction throws is logged and skipped. An empty result throws InitException only in
     * debug builds; otherwise it is only logged.
     */
    protected final void initProcessInfo(String action, List<SubProcess> list) {

        Intent intent = new Intent(action);
        List<ResolveInfo> resolves = mContext.getPackageManager().queryIntentServices(intent, PackageManager.GET_RESOLVED_FILTER);
        LocalLog.d(TAG, "init, resolve info size " + resolves.size());

        String myPkg = mContext.getPackageName();

        for (ResolveInfo info : resolves) {
            try {
                ServiceInfo serviceInfo = info.serviceInfo;
                if (!TextUtils.equals(myPkg, serviceInfo.packageName)) {
                    // 只允许订阅自己声明的服务
                    continue;
                }
                list.add(new SubProcess(this, serviceInfo, this));
                LocalLog.d(TAG, String.format("create sub process info for %s, %s", serviceInfo.packageName, serviceInfo.name));
            } catch (Exception e) {
                LocalLog.e(TAG, "[initProcessInfo], e = ", e);
            }
        }
        if (list != null && list.size() == 0) {
            InitException initException = new InitException("iotfraemwork init error, maybe application manifest wrong define!");
            LocalLog.e(TAG, "[initProcessInfo], initException = ", initException);
            if (mDebug) {
                throw initException;
            }
        }
    }


    /**
     * Returns the first pool entry whose plugin package equals pkg, or null.
     */
    protected SubProcess queryParentByPkg(String pkg) {
        synchronized (mSync) {
            SubProcess ret = null;
            for (SubProcess newType : mProcessInfos) {
                if (TextUtils.equals(pkg, newType.getPluginPkg())) {
                    ret = newType;
                    break;
                }
            }
            return ret;
        }
    }

    /**
     * Returns null.
     */
    Intent getServicePorxy(int pid, String action, String clazz, ServiceInfo serviceInfo) {
        return null;
    }

    /**
     * If no process is mapped to the rpk, the plugin is loaded first and the lookup is repeated on
     * success. With no stored record (the plugin was never installed) the caller gets the same
     * -1002 as a failed load. The callback is never called when the rpk is still unmapped after a
     * successful load.
     */
    void customInvoke(String rpkName, SdkVendorInfo sdkVendorInfo, String data,
                      IVOptCallback callback) {
        // Before init this returns without calling the callback.
        if (!isInit.get()) {
            return;
        }

        SubProcess subPro = null;
        synchronized (mSync) {
            subPro = mPluginMainProcMap.get(sdkVendorInfo.getRpkPackageName());
        }
        if (subPro == null) {
            SdkPluginInfo sdkPluginInfo = mDataManager.queryDataByRPK(sdkVendorInfo.getRpkPackageName());
            VLog.d(TAG, "current load plug for customInvoke " + rpkName + ", " + sdkVendorInfo + ", sdkPluginInfo = " + sdkPluginInfo);
            if (sdkPluginInfo != null) {
                // Loads with no excluded pid, flag 0 and no forced update. The inner callback is
                // invoked from the work thread when the load result is handled.
                loadPlugin(sdkPluginInfo, new IVOptCallback.Stub() {
                    @Override
                    public void onSccuess(int code, String message) throws RemoteException {
                        SubProcess subPro = null;
                        synchronized (mSync) {
                            subPro = mPluginMainProcMap.get(sdkVendorInfo.getRpkPackageName());
                        }
                        if (subPro != null) {
                            subPro.customInvoke(rpkName, sdkVendorInfo, data, callback);
                        }
                    }

                    @Override
                    public void onError(int code, String message) throws RemoteException {
                        handleErrorCallback(callback, -1002, "can not found any process with vendor id");
                    }

                    @Override
                    public void onTimeout(int code, String message) throws RemoteException {
                        handleErrorCallback(callback, -1002, "can not found any process with vendor id");
                    }
                }, -1, 0, false);
            } else {
                handleErrorCallback(callback, -1002, "can not found any process with vendor id");
            }
            return;
        }
        subPro.customInvoke(rpkName, sdkVendorInfo, data, callback);
    }

    public int getProcessArchitecture() {
        return ProcessArchitecture;
    }

    /**
     * One process can host several rpks, so every entry pointing at proc is removed. Death
     * recipients are notified once per rpk while mSync is held.
     */
    @Override
    public void onDisconnect(SubProcess proc) {
        synchronized (mSync) {
            Map<String, SubProcess> tmpmPluginMainProcMap = mPluginMainProcMap;
            Iterator<Map.Entry<String, SubProcess>> iterator = tmpmPluginMainProcMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, SubProcess> entry = iterator.next();
                SubProcess value = entry.getValue();
                if (proc == value) {
                    iterator.remove();
                    LocalLog.d(TAG, "onDisconnect remote : " + proc);
                    notifyPluginDeath(entry.getKey());
                }
            }
        }
    }


    /**
     * Duplicates, judged by equals, are ignored.
     */
    public void addPluginDeathRecipient(PluginDeathRecipient recipient) {
        synchronized (mDeathRecipients) {
            if (!mDeathRecipients.contains(recipient)) {
                mDeathRecipients.add(recipient);
            }
        }
    }

    /**
     * Removing a recipient that was never added does nothing.
     */
    public void removePluginDeathRecipient(PluginDeathRecipient recipient) {
        synchronized (mDeathRecipients) {
            if (mDeathRecipients.contains(recipient)) {
                mDeathRecipients.remove(recipient);
            }
        }
    }

    /**
     * Recipients are called on a snapshot, outside the lock. A recipient may therefore add or
     * remove recipients during pluginDied without a concurrent-modification error.
     */
    private void notifyPluginDeath(String deathRpk) {
        List<PluginDeathRecipient> tempDeleteRecipientList = new ArrayList<>();
        synchronized (mDeathRecipients) {
            tempDeleteRecipientList.addAll(mDeathRecipients);
        }

        for (PluginDeathRecipient recipient : tempDeleteRecipientList) {
            recipient.pluginDied(deathRpk);
        }
    }

    /**
     * Only procType 3 is handled; other types are only logged. A repeated attach with the same pid
     * and uid reuses the existing record instead of adding another one.
     */
    void processAttach(int procType, int uid, int pid, String processName, IBinder binder) {
        LocalLog.d(TAG, "processAttach " + pid + ", " + processName);
        IPluginSession session = binder != null ? IPluginSession.Stub.asInterface(binder) : null;
        // 3 = quick app process
        if (procType == 3) {
            synchronized (mSync) {
                SubProcessQuickApp quickAppExist = null;
                for (SubProcessQuickApp quickApp : mQuickAppProcessInfos) {
                    if (quickApp.getPid() == pid && quickApp.getUid() == uid) {
                        quickAppExist = quickApp;
                    }
                }
                if (quickAppExist == null) {
                    quickAppExist = new SubProcessQuickApp(this, pid, uid, session, this);
                    mQuickAppProcessInfos.add(quickAppExist);
                    LocalLog.debugWithContext(mContext, TAG, String.format("add quick app process : %s",
                            quickAppExist));
                }

                if (binder != null) {
                    try {
                        // The record itself is the death recipient, so quickAppProcessDie can drop
                        // it when the binder dies. A failed link is logged and the record stays
                        // listed.
                        binder.linkToDeath(quickAppExist, 0);
                    } catch (RemoteException e) {
                        LocalLog.e(TAG, "[processAttach], e = ", e);
                    }
                }

            }

        }
    }

    SdkPluginInfo getSdkPluginInfoByRPK(String rpkName) {
        return mDataManager.queryDataByRPK(rpkName);
    }

    /**
     * The record is updated before the scheduler is told, so the scheduler sees the new pid, rpk
     * and state. The listener is called while mSync is held.
     */
    void notifyQuickAppState(String rpkName, int quickAppPid, String state) {
        synchronized (mSync) {
            mCurrentQuickApp.set(quickAppPid, rpkName, state);
            mProcessSchduler.notifyQuickAppState(mPluginMainProcMap, mCurrentQuickApp);
            if (mQuickAppListener != null) {
                mQuickAppListener.onQuickappStateChange(state, rpkName);
            }
        }
    }

    void notifyActivityState(SubProcess procInfo, int activityState) {
        synchronized (mSync) {
            mProcessSchduler.notifyActivityState(procInfo, activityState);
            if (mQuickAppListener != null) {
                mQuickAppListener.onActivityStateChange(activityState, procInfo.getPluginPkg());
            }
        }
    }

    /**
     * Replaces any earlier mapping for the rpk and marks the process as no longer loading.
     */
    void registerPluginInfo(String rpkName, SubProcess subRemoteProcProxy) {
        synchronized (mSync) {
            mPluginMainProcMap.put(rpkName, subRemoteProcProxy);
            subRemoteProcProxy.setLoading(false);
            LocalLog.debugWithContext(mContext, TAG, String.format("register %s to %s",
                            rpkName, subRemoteProcProxy.getServiceInfo() != null ?
                                    subRemoteProcProxy.getServiceInfo().processName : "(not a stub)")
            );
        }
    }

    /**
     * The loading flag is cleared before the callback, so a retry made from inside the callback is
     * not refused as a duplicate. Callbacks run under mSync.
     */
    private void handleLoadResult(Message msg) {
        if (msg != null && msg.obj != null) {
            synchronized (mSync) {
                LoadRunner running = (LoadRunner) msg.obj;
                running.getProcess().setLoading(false);
                if (msg.what == MSG_LOAD_RESULT_SUCCESS) {
                    handleSuccessCallback(running.getCallback(), running
                            .getResultCode(), running.getResultMessage());
                } else if (msg.what == MSG_LOAD_RESULT_ERROR) {
                    handleErrorCallback(running.getCallback(), running.getResultCode(),
                            running.getResultMessage());
                } else if (msg.what == MSG_LOAD_RESULT_TIMEOUT) {
                    handleTimeoutCallback(running.getCallback(),
                            running.getResultCode(), running.getResultMessage());
                }
            }
        } else {
            LocalLog.notifyE(TAG, "error, miss load result");
        }
    }

    /**
     * A linear scan comparing keys with TextUtils.equals. Returns null when nothing matches.
     */
    public SubProcess getSubProcessByRPK(String rpkName) {
        synchronized (mSync) {
            for (Map.Entry<String, SubProcess> entry : mPluginMainProcMap.entrySet()) {
                if (TextUtils.equals(rpkName, entry.getKey())) {
                    return entry.getValue();
                }
            }
            return null;
        }
    }

    /**
     * A null callback is skipped. A RemoteException is logged and not rethrown; other exceptions
     * propagate to the caller. The two methods below follow the same rule.
     */
    private static void handleErrorCallback(IVOptCallback callback,
                                            int resultCode, String resultMessage) {
        try {
            if (callback != null) {
                callback.onError(resultCode, resultMessage);
            }
        } catch (RemoteException e) {
            LocalLog.e(TAG, "[handleErrorCallback], e = ", e);
        }
    }

    private static void handleTimeoutCallback(IVOptCallback callback,
                                              int resultCode, String resultMessage) {
        try {
            if (callback != null) {
                callback.onTimeout(resultCode, resultMessage);
            }
        } catch (RemoteException e) {
            LocalLog.e(TAG, "[handleTimeoutCallback], e = ", e);
        }
    }

    private static void handleSuccessCallback(IVOptCallback callback,
                                              int resultCode, String resultMessage) {
        try {
            if (callback != null) {
                callback.onSccuess(resultCode, resultMessage);
            }
        } catch (RemoteException e) {
            LocalLog.e(TAG, "[handleSuccessCallback], e = ", e);
        }
    }

    /**
     * Does nothing for an unmapped rpk.
     */
    public void killProcessByRPK(String rpkName, String fromReson) {
        SubProcess proc = getSubProcessByRPK(rpkName);
        if (proc != null) {
            proc.killSelf(fromReson);
        }
    }

    /**
     * A null list returns true at once. Otherwise the current quick-app process is killed if its
     * rpk is among the dead ones, and the result is true either way.
     */
    boolean pluginProcessDied(SubProcess proc, List<String> rpkList, int reuqestCode) {
        if (rpkList == null) {
            return true;
        }

        synchronized (mSync) {
            if (rpkList.contains(mCurrentQuickApp.getRpkName())) {
                IotPFRuntime.killProcess(TAG, mCurrentQuickApp.getPid(),
                        "plugin die -> " + reuqestCode);
            }
        }
        return true;
    }

    // 适用于同步请求，如果需要回传数据写到response
    Bundle requestSync(Bundle request, String packageName) {
        if (request == null) {
            return null;
        }
        String requestType = request.getString("request_type");
        if (requestType == null) {
            return null;
        }

        // The response starts as a copy of the request, so the request keys are echoed back. Any
        // answer is added under result.
        Bundle response = new Bundle(request);
        LocalLog.d(TAG, "requestSync " + requestType + "[" + packageName + "]");

        try {
            switch (requestType) {
                case "getTk": {
                    // Only the two fixed package names in isPluginPowerByVIVO get a token or open
                    // id. Any other caller gets the plain echo.
                    if (isPluginPowerByVIVO(packageName)) {
                        String token = PluginManager.getInstance().getPluginExtendTool().getIotAccount().getIotToken();
                        response.putString("result", token);
                    }
                    break;
                }
                case "getOPD": {
                    if (isPluginPowerByVIVO(packageName)) {
                        String openId = PluginManager.getInstance().getPluginExtendTool().getIotAccount().getIotOpenId();
                        response.putString("result", openId);
                    }
                    break;
                }
                case "getRunningAppProcesses": {
                    ActivityManager actM = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningAppProcessInfo> infos = actM.getRunningAppProcesses();
                    ArrayList<ActivityManager.RunningAppProcessInfo> trust = new ArrayList<>();
                    // The base getPluginBrothorProcess returns null, so the stub loop below is
                    // skipped too and the list comes back empty. With brothers present, a process
                    // whose pid matches a brother or a stub is kept under that plugin's process
                    // name.
                    List<SubProcess> brothers = getPluginBrothorProcess(packageName);
                    synchronized (mSync) {
                        for (ActivityManager.RunningAppProcessInfo info : infos) {
                            boolean needadd = false;
                            if (brothers != null) {
                                for (SubProcess brother : brothers) {
                                    if (info.pid == brother.getPid()) {
                                        needadd = true;
                                        info.processName = brother.getPluginProcessName();
                                    }
                                }
                                for (SubProcess inner : mProcessInfos) {
                                    if (info.pid == inner.getPid()) {
                                        needadd = true;
                                        info.processName = inner.getPluginProcessName();
                                    }
                                }
                            }
                            if (needadd) {
                                trust.add(info);
                            }
                        }
                    }
                    // Stored under response_type, not result.
                    response.putParcelableArrayList("response_type", trust);
                    break;
                }
            }
        } catch (Exception e) {
            LocalLog.e(TAG, "sync request error " + e.getMessage());
        }
        return response;
    }

    /**
     * An exact match against two fixed package names; null gives false.
     */
    private boolean isPluginPowerByVIVO(String packageName) {
        return "com.vivo.iotplugin.larkkey".equals(packageName) ||
                "com.vivo.iotplugin.hisense".equals(packageName);
    }

    // 适用于异步请求，如果需要回传数据写到ISDKCallback
    void requestAsync(SubProcess proc, Bundle request, String packageName, ISDKCallback callback) {
        if (request == null) {
            return;
        }

        String requestType = request.getString("request_type");
        if (requestType == null) {
            return;
        }

        VLog.d(TAG, "requestAsync " + requestType + "[" + packageName + "]");
        Bundle response = new Bundle(request);

        int requestType2 = -1;
        switch (requestType) {
            case "registerProvider": {
                requestType2 = 0;
                break;
            }
        }
        switch (requestType2) {
            case 0: {
                Parcelable provider = request.getParcelable("ContentProviderHolder");
                String providerName = request.getString("authority");
                LocalLog.d(TAG, "REQUEST_registerProvider => " + provider);
                proc.putContentProvider(providerName, provider);
            }
        }
    }

    /**
     * Returns null, which makes requestSync's running-process list empty.
     */
    protected List<SubProcess> getPluginBrothorProcess(String packageName) {
        return null;
    }

    /**
     * The loop breaks right after remove, so the iterator is never advanced past a modification.
     */
    @Override
    public void quickAppProcessDie(SubProcessQuickApp quickAppProcessInfo) {
        synchronized (mSync) {
            for (SubProcessQuickApp search : mQuickAppProcessInfos) {
                if (search == quickAppProcessInfo) {
                    mQuickAppProcessInfos.remove(search);
                    LocalLog.d(TAG, String.format("remove quickapp proc %s",
                            quickAppProcessInfo));
                    break;
                }

            }
        }
    }

    /**
     * Returns the live record, not a copy. Reads after the lock is released can see later updates.
     */
    public QuickAppRecord getmCurrentQuickApp() {
        synchronized (mSync) {
            return mCurrentQuickApp;
        }
    }

    /**
     * Lists every mapped rpk, including ones whose start has not reported back. The vendor id is
     * null for rpks that rpk2vendorIDs does not hold.
     */
    @Override
    public List<PluginManager.RunningPlugin> getRunningPlugins() {
        List<PluginManager.RunningPlugin> ret = new ArrayList<>();
        synchronized (mSync) {
            Map<String, SubProcess> tmpmPluginMainProcMap = mPluginMainProcMap;
            String tmp;
            for (Map.Entry<String, SubProcess> entity : tmpmPluginMainProcMap.entrySet()) {
                tmp = entity.getKey();
                SubProcess subProcess = mPluginMainProcMap.get(tmp);
                PluginManager.RunningPlugin runningPlugin = new PluginManager.RunningPlugin();
                ret.add(runningPlugin);
                runningPlugin.setSubProcess(subProcess);
                runningPlugin.setVendorID(rpk2vendorIDs.get(tmp));
            }
        }
        return ret;
    }

    public void clearPackageDataByPkgName(String pkgName) {
        mDataManager.clearPackageDataByPkgName(pkgName);
    }

    public void clearPackageDataByRpk(String rpkName) {
        mDataManager.clearPackageDataByRpk(rpkName);
    }

    public void setQuickStateListner(PluginManager.IQuickAppListener quickAppListener) {
        synchronized (mSync) {
            mQuickAppListener = quickAppListener;
        }
    }

    /**
     * The process map is printed under mSync, while the data manager dump runs outside the lock.
     * writer is passed only to the data manager.
     */
    public String dump(PrintWriter writer) {
        StringBuilder proc = new StringBuilder();
        proc.append("\n# [Proceess Manager]");
        proc.append("\n");
        synchronized (mSync) {
            proc.append("\t *<process infos> : " + mProcessInfos.size());
            proc.append("\n");
            proc.append("\t *<running process> \n");

            int index = 1;
            Map<String, SubProcess> tmpmPluginMainProcMap = mPluginMainProcMap;
            for (Map.Entry<String, SubProcess> entity : tmpmPluginMainProcMap.entrySet()) {
                proc.append("\t\t");
                proc.append(index);
                proc.append("  ");
                proc.append(entity.getKey());
                proc.append("-->\n");
                proc.append(entity.getValue());
                proc.append("\n");
                index++;
            }
        }

        proc.append("\t *<plugin info> \n");
        String pluginDB = mDataManager.dump(writer);
        proc.append(pluginDB);

        return proc.toString();
    }

    /**
     * Returns null.
     */
    SubProcess isPluginProcessRunning(String action, String id) {
        return null;
    }

    /**
     * Returns null.
     */
    SubProcess requestNewProcess(String action, String id, ActivityInfo exp, boolean flags, ServiceInfo serviceInfo, ProviderInfo providerInfo, IVOptCallback callback) {
        return null;
    }

    // The older host generation (PluginConnection, PluginProcess, the schedulers in core.scheduler)
    // reaches this class through the members below.

    public Context getContext2() {
        return getContext();
    }

    public QuickAppRecord getStatus() {
        return getmCurrentQuickApp();
    }

    /**
     * Same as the five-argument form with forceUpdate false.
     */
    public void loadPlugin(SdkPluginInfo pluginInfo, IVOptCallback callback, int excludePid, int flag) {
        loadPlugin(pluginInfo, callback, excludePid, flag, false);
    }

    IPluginPkgManager getLoader() {
        return mDataManager;
    }

    /**
     * Clears the loading flag only; the process map is not touched.
     */
    void registerProcess(String rpkName, PluginConnection connection) {
        connection.setLoading(false);
        LocalLog.d(TAG, String.format("register %s to %s", rpkName, connection.describe()));
    }

    /**
     * Forwards with no process, so only the quick-app kill in pluginProcessDied applies.
     */
    boolean onPluginDied(PluginConnection connection, List<String> rpkList, int requestCode) {
        return pluginProcessDied(null, rpkList, requestCode);
    }

    /**
     * The state is set on the connection and reported to the listener under mSync. The scheduler
     * is not told.
     */
    void onProcessState(PluginConnection connection, int activityState) {
        synchronized (mSync) {
            connection.setState(activityState);
            if (mQuickAppListener != null) {
                mQuickAppListener.onActivityStateChange(activityState, connection.getRpkPackage());
            }
        }
    }

    /**
     * The older form of initProcessInfo: one PluginConnection for each of our own services that
     * answers action.
     */
    protected final void addSubProcesses(String action, List<PluginConnection> list) {
        // Unlike initProcessInfo, an empty result leaves the list unchanged without error, and an
        // exception from a constructor propagates.
        List<ResolveInfo> resolves = mContext.getPackageManager().queryIntentServices(new Intent(action),
                PackageManager.GET_RESOLVED_FILTER);
        for (ResolveInfo info : resolves) {
            if (TextUtils.equals(mContext.getPackageName(), info.serviceInfo.packageName)) {
                list.add(new PluginConnection(this, info.serviceInfo, this));
            }
        }
    }

    /**
     * Returns null.
     */
    protected List<PluginConnection> getBrotherProcesses(String pkgName) {
        return null;
    }

    /**
     * Returns null.
     */
    PluginConnection findProcessForVendor(String rpkName, String processName) {
        return null;
    }

    /**
     * Returns null.
     */
    Intent createActivityIntent(String rpkName, String id, ActivityInfo activityInfo, boolean singleTask,
                                ServiceInfo serviceInfo, ProviderInfo providerInfo, IVOptCallback callback) {
        return null;
    }

    /**
     * Returns null.
     */
    Intent createIntent(int pid, String rpkName, String id, ServiceInfo info) {
        return null;
    }

    /**
     * The older call names no process, so a provider registration has no process to be kept on;
     * requestAsync serves no other request type.
     */
    void onSyncRequest(Bundle request, String packageName, ISDKCallback callback) {
        VLog.d(TAG, "requestAsync without process, ignored [" + packageName + "]");
    }

    /**
     * A connection with no rpk notifies nobody. mPluginMainProcMap is not changed here.
     */
    @Override
    public void onProcessDisconnected(PluginConnection connection) {
        if (connection.getRpkPackage() != null) {
            notifyPluginDeath(connection.getRpkPackage());
        }
    }
}
