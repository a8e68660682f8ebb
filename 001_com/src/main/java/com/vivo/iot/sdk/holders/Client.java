/*
 * Loads plugin packages into the current process and routes calls to them through one shared
 * instance. init records the host context, signature and loaded APK, then swaps in a wrapping
 * resources manager. loadPlugin schedules handleLoadClass, which builds a PluginLoader per rpk
 * package name, stores it in mLoads on success and starts that package's TaskConsumer thread.
 * customInvoke queues InvokeTasks per package, and each consumer hands them to customInvokeInner
 * to run on the TaskManager. mLoads, mTasks and mPluginCaller are guarded by sSync; the many
 * methods that delegate to mComponentQueier return null or do nothing until a load sets it.
 */
package com.vivo.iot.sdk.holders;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Application;
import android.app.Instrumentation;
import android.app.ResourcesManager;
import android.app.ResourcesManagerImpl;
import android.app.VivoAndroidAppCaller;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.iot.host.remote.IPluginCaller;
import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.plugin.sdk.internal.adapter.CallbackAdapter;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;
import com.vivo.iot.sdk.debug.DebugUtils;
import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.holders.app.Call;
import com.vivo.iot.sdk.holders.app.IComponentQuery;
import com.vivo.iot.sdk.holders.app.IProcessStartListener;
import com.vivo.iot.sdk.holders.app.PluginLoader;
import com.vivo.iot.sdk.holders.app.ReflectUtils;
import com.vivo.iot.sdk.holders.app.XRefectTool;
import com.vivo.iot.sdk.holders.app.load.SDKRuntimeFactory;
import com.vivo.iot.sdk.service.IPCConstants;
import com.vivo.iot.sdk.task.BaseTask;
import com.vivo.iot.sdk.task.TaskManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

import vivo.util.VLog;

public class Client {

    private static final String TAG = "Client";
    /**
     * Created when the class loads; getsInstance returns it, and the static run helper reports
     * failures through it.
     */
    protected static final Client sInstance = new Client();
    /**
     * Keyed by the rpk package name from SdkVendorInfo; an entry is added only in the load success
     * callback, and its presence is what isLoad and handleLoadClass test.
     */
    protected final Map<String, PluginLoader> mLoads = new ConcurrentHashMap<>();
    /**
     * One consumer per rpk package name, which customInvoke may create before the plugin has
     * loaded, so tasks wait in its queue until the load success callback starts a thread on it.
     */
    protected final Map<String, TaskConsumer> mTasks = new ConcurrentHashMap<>();
    /**
     * Lock for the check-then-put steps on mLoads and mTasks and for reads and writes of
     * mPluginCaller.
     */
    protected final Object sSync = new Object();
    protected int myPid = -1;
    protected Object mOriginLoadedApk;
    protected Application mRTApplicationHolder;
    protected Context mHostContext;
    protected int processType = 1;
    protected ApplicationInfo mApplicationInfo;
    protected IPluginCaller mPluginCaller;
    protected Application mOriginApplication;
    protected Context mPluginContext;
    protected Resources mPluginResource;
    protected SdkPluginInfo mSdkPluginInfo;
    protected Instrumentation mRTInstrumentation;
    /**
     * Picks the band in getServiceBase and is passed to the component querier; a value of -1 makes
     * the built-in startActivity lookup report not found.
     */
    protected int mProcessIndex;
    public static final String K_IOT_FLAG = "iot_flag";
    public static final String K_IOT_ACTVITY_EXTRA_DATA = "iot_activity_extra_data";
    public static final String K_OLD_INTENT = "iot_old_intent";
    public static final String K_KEEP_ANDROID = "keep_android";
    public static final String StubServicePath = "com.vivo.iot.sdk.holders.StubService$S";
    private Signature mOriginSignature;

    /**
     * Set in handleLoadClass from the "iot_full_package" metadata, or else from the
     * "plugin_param_full_name" option; nothing here sets it back to false, so once true it stays
     * true for later loads.
     */
    private boolean mFullPackage = false;
    private IComponentQuery mComponentQueier;
    private ClassLoader mClassloader;
    private ClassLoader mVhomeClassloader;
    /**
     * Stays 0 until handleLoadClass reads the "vhome_version_code" option; getVersionCode returns
     * it.
     */
    private int mVhomeVersionCode = 0;

    protected Client() {

    }

    public Context getHostContext() {
        return mHostContext;
    }

    public static Client getsInstance() {
        return sInstance;
    }

    /**
     * Runs only once: after mHostContext is set, later calls return at once, even with other
     * arguments. A missing package is logged and leaves mOriginSignature null.
     */
    public void init(Context context, int processType, int processIndex) {
        if (mHostContext != null) {
            return;
        }
        mHostContext = context;
        myPid = android.os.Process.myPid();
        this.processType = processType;
        this.mProcessIndex = processIndex;
        // Must be read before the reflective reads below, which take the mLoadedApk and mBase
        // fields from this application object.
        mOriginApplication = HolderStart.getHostApplication();
        PackageManager pm = mHostContext.getPackageManager();
        try {
            PackageInfo pkgInfo = pm.getPackageInfo(mHostContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (pkgInfo.signatures != null && pkgInfo.signatures.length > 0) {
                mOriginSignature = pkgInfo.signatures[0];
            }
        } catch (PackageManager.NameNotFoundException e) {
            LocalLog.e(TAG, "[init], e = ", e);
        }
        mOriginLoadedApk = XRefectTool.readFieldOfObject(mOriginApplication, "mLoadedApk");
        // Defaults to the host class loader; setVhomeClassloader can replace it later.
        mVhomeClassloader = mHostContext.getClassLoader();
        // On devices whose Build.BRAND equals either of the two listed strings, the resources
        // manager is left as it is and only the brand is logged.
        if (!TextUtils.equals("HUAWEI", Build.BRAND) && !TextUtils.equals("HONOR", Build.BRAND)) {
            replaceResourceManager(VivoAndroidAppCaller.ActivityThread_call_currentActivityThread());
        } else {
            VLog.d(TAG, "brand = " + Build.BRAND);
        }

    }

    /**
     * Wraps the activity thread's resources manager and puts the wrapper back in its place.
     */
    private void replaceResourceManager(Object activityThread) {
        // Puts the same wrapper in three places: the sResourcesManager field of the old manager,
        // the activity thread's mResourcesManager, and the mResourcesManager of the host
        // application's base context. Any exception, including a failed cast, is logged and stops
        // the remaining writes; writes already done stay in place.
        try {
            Object curResourcesImpl = ReflectUtils.readField(activityThread, "mResourcesManager");
            ResourcesManagerImpl sRMiplV23 = new ResourcesManagerImpl((ResourcesManager) curResourcesImpl);
            XRefectTool.writeFieldOfObject(curResourcesImpl, "sResourcesManager", sRMiplV23);
            ReflectUtils.writeField(activityThread, "mResourcesManager", sRMiplV23);
            Object contextImpl = XRefectTool.readFieldOfObject(mOriginApplication, "mBase");
            ReflectUtils.writeField(contextImpl, "mResourcesManager", sRMiplV23);
        } catch (Exception e) {
            LocalLog.e(TAG, "[replaceResourceManager], e = ", e);
        }
    }

    public IComponentQuery getComponentQueier() {
        return mComponentQueier;
    }

    public int getProcessIndex() {
        return mProcessIndex;
    }

    public ClassLoader getClassloader() {
        return mClassloader;
    }

    public void setClassloader(ClassLoader classloader) {
        mClassloader = classloader;
    }

    public ClassLoader getVhomeClassloader() {
        return mVhomeClassloader;
    }

    public void setVhomeClassloader(ClassLoader clsName) {
        this.mVhomeClassloader = clsName;
    }

    public Resources getPluginResource() {
        return mPluginResource;
    }

    /**
     * Only the first non-null value is kept; later calls are ignored, and a null argument leaves
     * the field open to a later call.
     */
    public void setPluginResource(Resources pluginResource) {
        if (mPluginResource == null) {
            mPluginResource = pluginResource;
        }
    }

    /**
     * Only the first non-null instrumentation is kept; later calls are ignored.
     */
    public void setInstrumentation(Instrumentation instrumentation) {
        if (mRTInstrumentation == null) {
            mRTInstrumentation = (instrumentation);
        }
    }

    public boolean isFullPackage() {
        return mFullPackage;
    }

    public Instrumentation getRTInstrumentation() {
        return mRTInstrumentation;
    }

    /**
     * Only the first value is kept; later calls return without effect.
     */
    public void setApplicationInfo(ApplicationInfo applicationInfo) {
        if (mApplicationInfo != null) {
            return;
        }
        this.mApplicationInfo = applicationInfo;
    }

    public ApplicationInfo getApplicationInfo() {
        return mApplicationInfo;
    }

    public void setApplicationHolder(Application application) {
        this.mRTApplicationHolder = application;
    }

    public Application getRTApplicationHolder() {
        return mRTApplicationHolder;
    }


    public Context getPluginContext() {
        return mPluginContext;
    }

    public void setPluginContext(Context mPluginContext) {
        this.mPluginContext = mPluginContext;
    }


    public SdkPluginInfo getSdkPluginInfo() {
        return mSdkPluginInfo;
    }

    public void setSdkPluginInfo(SdkPluginInfo sdkPluginInfo) {
        mSdkPluginInfo = sdkPluginInfo;
    }

    public int getProcessType() {
        return processType;
    }

    public int getVersionCode() {
        return mVhomeVersionCode;
    }

    /**
     * Needs init to have run, since mHostContext must be non-null. The check for an existing
     * loader and the start of ps.load both run under sSync. A package already present in mLoads
     * gets success code 0 at once without a reload.
     */
    public void handleLoadClass(SdkPluginInfo info, final IVOptCallback cb) {
        if (info != null && info.getSdkVendorInfo() != null && mHostContext != null) {
            synchronized (sSync) {
                if (mLoads.get(info.getSdkVendorInfo().getRpkPackageName()) != null) {
                    CallbackAdapter.successCallback(0, "plugin app create success", cb);
                    return;
                }
                try {
                    // Goes through mPluginCaller, so setPluginCaller must have run first. Only a
                    // RemoteException is caught here; it is logged and loading goes on with the
                    // option-based flag.
                    ApplicationInfo applicationInfo = getPluginCaller().queryApplication(info.getPkgName());
                    if (applicationInfo != null && applicationInfo.metaData != null) {
                        mFullPackage = applicationInfo.metaData.getBoolean("iot_full_package", false);
                    }
                } catch (RemoteException e) {
                    LocalLog.e(TAG, "[handleLoadClass], e = ", e);
                }
                if (!mFullPackage && info.getOptions() != null) {
                    mFullPackage = info.getOptions().getBoolean("plugin_param_full_name");
                }
                if (info.getOptions() != null) {
                    mVhomeVersionCode = info.getOptions().getInt("vhome_version_code");
                }
                final PluginLoader ps = new PluginLoader(mHostContext);
                // Replaced on every load that gets this far, so the minimum SDK level of the most
                // recent plugin decides how every delegating method below behaves.
                mComponentQueier = SDKRuntimeFactory.getComponentQuerier(info.getMinIotSdkLevel());
                // Timeout and error both reach the caller's cb as -1001 with the message prefixed;
                // success registers the loader before cb is told.
                IVOptCallback.Stub loadCallback = new IVOptCallback.Stub() {
                    @Override
                    public void onTimeout(int errCode, String message) throws RemoteException {
                        String msg = "load error & get message " + message;
                        LocalLog.notifyE(TAG, msg);
                        CallbackAdapter.errorCallback(-1001, msg, cb);
                    }

                    @Override
                    public void onError(int errCode, String message) throws RemoteException {
                        String msg = "load error & get message " + message;
                        LocalLog.notifyE(TAG, msg);
                        CallbackAdapter.errorCallback(-1001, msg, cb);
                    }

                    @Override
                    public void onSccuess(int successNum, String message) throws RemoteException {
                        LocalLog.v(TAG, "app create success! " + message + ":" + (info == null ? "null" : info.getVendorID()) + ", is full name ? " + isFullPackage());
                        // Under the lock, the loader is stored and any consumer that customInvoke
                        // already created is reused, so tasks queued before the load completed are
                        // run.
                        synchronized (sSync) {
                            String rpk_pkg = info.getSdkVendorInfo().getRpkPackageName();
                            mLoads.put(rpk_pkg, ps);
                            TaskConsumer consumer = mTasks.get(rpk_pkg);
                            if (consumer == null) {
                                consumer = new TaskConsumer();
                                mTasks.put(rpk_pkg, consumer);
                            }
                            // Each success callback starts a new thread on the consumer.
                            Thread thread = new Thread(consumer);
                            consumer.setStart(true);
                            thread.start();
                        }
                        CallbackAdapter.successCallback(0, message, cb);
                    }
                };
                // The host class loader's parent is passed as the last argument; the result comes
                // back only through loadCallback.
                ps.load(mHostContext, info, loadCallback, mHostContext.getClassLoader().getParent());
            }
        } else {
            // Reached when info or its vendor info is null, or init has not run; the caller gets
            // -1001.
            LocalLog.notifyE(TAG, "handleLoadClass null return : " + info);
            CallbackAdapter.errorCallback(-1001, "handle load with null pluininfo", cb);
        }
    }

    /**
     * Looks up the loader under the lock and returns its invoker, or null if the package has not
     * finished loading.
     */
    public PluginInvoker getPluginHandlerWithKey(String vendorKey) {
        PluginLoader loadedHandler;
        synchronized (sSync) {
            loadedHandler = mLoads.get(vendorKey);
        }
        if (loadedHandler == null) {
            return null;
        }
        LocalLog.d(TAG, String.format("get for vendor %s -> %s", vendorKey, loadedHandler));
        return loadedHandler.getInvoker();
    }

    /**
     * Returns the PluginLoader itself, typed as Object, or null.
     */
    Object getPluginAppWithVendorID(String key) {
        synchronized (sSync) {
            return mLoads.get(key);
        }
    }

    /**
     * Schedules System.gc on the TaskManager instead of calling it on the caller's thread.
     */
    void gc() {
        TaskManager.getInstance().scheduleTask(
                new BaseTask() {
                    @Override
                    public void handle() {
                        super.handle();
                        System.gc();
                        LocalLog.d(TAG, "try to gc");
                    }
                }
        );
    }

    /**
     * Lets the wrapped work throw checked exceptions, which run catches in one place.
     */
    private static interface RunWrapper {
        void run() throws Exception;
    }

    /**
     * Schedules the wrapper on the TaskManager. Any exception it throws is logged, reported with
     * code 10002 and "run: " plus the exception, and then passed on through
     * notifyManagerUnhandleError with every loaded package key.
     */
    private static void run(final RunWrapper wrapper) {
        TaskManager.getInstance().scheduleTask(
                new BaseTask() {
                    @Override
                    public void handle() {
                        super.handle();
                        if (wrapper != null) {
                            try {
                                wrapper.run();
                            } catch (Exception e) {
                                LocalLog.e(TAG, "[run], e = ", e);
                                getsInstance().programReport(10002, "run: " + e);
                                getsInstance().notifyManagerUnhandleError();
                            }
                        }

                    }
                }
        );
    }

    /**
     * Returns before loading starts; the outcome arrives only through cb.
     */
    public void loadPlugin(final SdkPluginInfo sdkPluginInfo, final IVOptCallback cb) throws RemoteException {
        run(
                new RunWrapper() {
                    @Override
                    public void run() {
                        handleLoadClass(sdkPluginInfo, cb);
                    }
                }
        );
    }

    /**
     * Gets or creates the package's consumer under the lock, then queues outside it; the queue is
     * unbounded, so put does not wait. Any exception, such as one from a null vendor, is only
     * logged, and cb gets no reply.
     */
    public void customInvoke(String action, SdkVendorInfo vendor, String param, IVOptCallback cb) throws RemoteException {
        try {
            TaskConsumer consumer;
            synchronized (sSync) {
                consumer = mTasks.get(vendor.getRpkPackageName());
                if (consumer == null) {
                    consumer = new TaskConsumer();
                    mTasks.put(vendor.getRpkPackageName(), consumer);
                }
            }
            consumer.mQueue.put(new InvokeTask(action, vendor, param, cb));
        } catch (Exception e) {
            LocalLog.e(TAG, "[customInvoke], e = ", e);
        }
    }

    /**
     * Loops while isStart is true, blocking on take. Objects that are not InvokeTasks are dropped.
     * An interrupt is logged and the loop goes on, and no shown code sets isStart back to false.
     */
    protected class TaskConsumer implements Runnable {

        final LinkedBlockingQueue mQueue = new LinkedBlockingQueue();
        /**
         * Volatile so the flag set by the thread running the load callback is seen by the consumer
         * thread.
         */
        private volatile boolean isStart = false;

        public void setStart(boolean isStart) {
            this.isStart = isStart;
        }

        @Override
        public void run() {
            while (isStart) {
                try {
                    Object object = mQueue.take();
                    if (object instanceof InvokeTask) {
                        InvokeTask task = (InvokeTask) object;
                        LocalLog.v(TAG, "take " + task.action + ", left " + mQueue.size());
                        // Only hands the task on, because customInvokeInner schedules the work on
                        // the TaskManager; tasks leave the queue in order, and how they run after
                        // that depends on the TaskManager.
                        customInvokeInner(task);
                    }
                } catch (InterruptedException e) {
                    LocalLog.e(TAG, "[run], e = ", e);
                }

            }
        }
    }

    /**
     * Immutable carrier for one queued call: action name, vendor, data string and reply callback.
     */
    public static class InvokeTask {
        private final String action;
        private final SdkVendorInfo sdkVendorInfo;

        public SdkVendorInfo getSdkVendorInfo() {
            return sdkVendorInfo;
        }

        public IVOptCallback getCb() {
            return cb;
        }

        public String getAction() {
            return action;
        }

        public String getData() {
            return data;
        }

        private final String data;
        private final IVOptCallback cb;

        InvokeTask(String action, SdkVendorInfo vendor, String param, IVOptCallback cb) {
            this.action = action;
            this.sdkVendorInfo = vendor;
            this.data = param;
            this.cb = cb;
        }

    }


    /**
     * Tries three handlers in turn: the component querier, which can claim the task by returning
     * true; then the built-in "startActivity" action; then the loaded plugin's invoker. A null
     * action or other runtime failure ends in run's 10002 report.
     */
    protected void customInvokeInner(final InvokeTask task) {
        run(
                new RunWrapper() {
                    @Override
                    public void run() throws Exception {
                        if (task.sdkVendorInfo == null) {
                            LocalLog.w(TAG, "task.sdkVendorInfo is null");
                            return;
                        }
                        if (mComponentQueier != null && mComponentQueier.customInvokeInner(task, mProcessIndex)) {
                            return;
                        }
                        if (DebugUtils.isInternalDebug()) {
                            LocalLog.d(TAG, "invoke " + task.action);
                        }
                        boolean handled = false;
                        switch (task.action) {
                            // Data must be JSON with "activity_action" and an optional
                            // "launch_display_id", which defaults to 0. The first plugin activity
                            // whose "action" matches is turned into a stub intent by the querier.
                            // No match, a null intent or an index of -1 all reply -1 "not found
                            // activity for ...".
                            case "startActivity": {
                                handled = false;
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(task.data);
                                    String action = jsonObject.getString("activity_action");
                                    if (mProcessIndex != -1) {
                                        for (Bundle activityInfo : mSdkPluginInfo.getActivityInfos()) {
                                            if (TextUtils.equals(activityInfo.getString("action"), action)) {
                                                int launchDisplayId = 0;
                                                if (jsonObject.has("launch_display_id")) {
                                                    launchDisplayId = jsonObject.getInt("launch_display_id");
                                                }
                                                LocalLog.d(TAG, "launchDisplayId = " + launchDisplayId);
                                                Intent intent = convertStubActivityIntent(activityInfo, task.data, null, -1);
                                                if (intent != null) {
                                                    // Only the car display constant gets
                                                    // ActivityOptions; any other id, including the
                                                    // default 0, starts normally. Below API 26 the
                                                    // options bundle is still passed, but without a
                                                    // display id.
                                                    if (launchDisplayId == IPCConstants.VALUE_CAR_LAUNCH_DISPLAY_ID) {
                                                        ActivityOptions options = ActivityOptions.makeBasic();
                                                        if (Build.VERSION.SDK_INT >= 26) {
                                                            options.setLaunchDisplayId(IPCConstants.VALUE_CAR_LAUNCH_DISPLAY_ID);
                                                        }
                                                        mHostContext.startActivity(intent, options.toBundle());
                                                    } else {
                                                        mHostContext.startActivity(intent);
                                                    }
                                                    handled = true;
                                                }
                                                // Leaves the loop at the first matching action even
                                                // when conversion returned null, so later bundles
                                                // with the same action are not tried.
                                                break;
                                            }
                                        }
                                    }
                                    if (handled) {
                                        CallbackAdapter.successCallback(0, "success", task.cb);
                                    } else {
                                        String notifyWarn = "not found activity for " + action;
                                        LocalLog.w(TAG, notifyWarn);
                                        CallbackAdapter.errorCallback(-1, notifyWarn, task.cb);
                                    }
                                } catch (Exception e) {
                                    // Covers JSON errors, ClassNotFoundException from the
                                    // conversion and launch failures; each replies -1 with the
                                    // exception text.
                                    LocalLog.e(TAG, "[startActivity], e = ", e);
                                    CallbackAdapter.errorCallback(-1, "startActivity error: " + e, task.cb);
                                }
                            }
                            break;
                            default: {
                                // Forwards to the plugin's invoker through Call.customInvoke; when
                                // the package is not loaded, nothing is sent and cb gets no reply.
                                String vendor = task.sdkVendorInfo.getRpkPackageName();
                                PluginInvoker pc = getPluginHandlerWithKey(vendor);
                                if (pc != null) {
                                    Call.customInvoke(TAG, pc, task.sdkVendorInfo, task.action, task.data, task.cb);
                                }
                            }
                        }
                    }
                }
        );

    }

    /**
     * Null or empty keys give false without touching the map.
     */
    public boolean isLoad(String vendorKey) {
        if (TextUtils.isEmpty(vendorKey)) {
            return false;
        }
        return getPluginHandlerWithKey(vendorKey) != null;
    }

    /**
     * Returns the map's live key set, so later loads show up in it; the lock covers only fetching
     * the view, not the caller's iteration.
     */
    Set<String> getRunningRPKPackages() {
        synchronized (sSync) {
            return mLoads.keySet();
        }
    }

    void travelCalls(Handler.Callback dealerCallback) {
        // Invokers are copied under the lock and called outside it, so the callback can use Client
        // without holding sSync; the set drops duplicate invokers.
        Set<PluginInvoker> invokers = new HashSet<>();
        synchronized (sSync) {
            for (Map.Entry<String, PluginLoader> es : mLoads.entrySet()) {
                invokers.add(es.getValue().getInvoker());
            }
        }
        try {
            for (PluginInvoker invoker : invokers) {
                try {
                    Message msg = new Message();
                    msg.obj = invoker;
                    // Each invoker goes in its own Message as obj; a failure in one call is logged
                    // and the rest still run.
                    dealerCallback.handleMessage(msg);
                } catch (Exception e) {
                    LocalLog.e(TAG, "[travelCalls], e = ", e);
                }
            }
        } catch (Exception e) {
            LocalLog.e(TAG, "[travelCalls], e2 = ", e);
        }


    }

    void setPluginCaller(IPluginCaller v) {
        synchronized (sSync) {
            mPluginCaller = v;
        }
        // Before any load mComponentQueier is null, so setting the caller then sends no
        // notification.
        if (mComponentQueier != null) {
            mComponentQueier.notifyPluginService();
        }
    }

    public IPluginCaller getPluginCaller() {
        return mPluginCaller;
    }


    /**
     * 通知任务管理者 该客户端出现了异常
     */
    public void notifyManagerUnhandleError() {
        // Copies the loaded package keys under the lock and sends them with this process's pid;
        // without a caller, the only effect is an error log.
        synchronized (sSync) {
            if (mPluginCaller != null) {
                try {
                    List<String> invokers = new ArrayList<>();
                    for (String s : mLoads.keySet()) {
                        invokers.add(s);
                    }
                    LocalLog.d(TAG, "notify about " + invokers);
                    mPluginCaller.handleUnhandleError(invokers, android.os.Process.myPid());
                } catch (RemoteException e) {
                    LocalLog.e(TAG, "[notifyManagerUnhandleError], e = ", e);
                }
            } else {
                LocalLog.notifyE(TAG, "mPluginCaller is null");
            }
        }
    }

    /**
     * Does nothing until setPluginCaller has run; remote failures are only logged.
     */
    public void notifyActivityState(int i) {
        if (mPluginCaller != null) {
            try {
                getPluginCaller().notifyActivityState(i);
            } catch (RemoteException remoteException) {
                LocalLog.e(TAG, "[notifyActivityState], e = ", remoteException);
            }
        }
    }

    public void notifyActivityDestroy(Activity activity) {
        if (mComponentQueier != null) {
            mComponentQueier.activityDestroy(activity);
        }
    }

    /**
     * Catches every Exception, not only RemoteException, so reporting cannot throw into its
     * callers, including run's error path.
     */
    public void programReport(int code, String message) {
        if (mPluginCaller != null) {
            try {
                mPluginCaller.programeReport(code, message);
            } catch (Exception e) {
                LocalLog.e(TAG, "[programReport], e = ", e);
            }
        }
    }

    /**
     * Returns every activity bundle whose "action" string equals the argument. A null action also
     * matches bundles without an "action" entry, because TextUtils.equals treats two nulls as
     * equal.
     */
    public List<Bundle> resolvePluginActivity(String action) {
        List<Bundle> activities = new ArrayList<>();
        if (mSdkPluginInfo != null) {
            List<Bundle> activityInfos = mSdkPluginInfo.getActivityInfos();
            if (activityInfos != null) {
                for (Bundle bundle : activityInfos) {
                    if (TextUtils.equals(action, bundle.getString("action"))) {
                        activities.add(bundle);
                    }
                }
            }
        }
        return activities;
    }

    public List<Bundle> resolvePluginService(String action) {
        List<Bundle> services = new ArrayList<>();
        // Unlike the activity lookup, a null or empty action gives an empty list rather than
        // matching bundles without an action.
        if (mSdkPluginInfo == null || TextUtils.isEmpty(action)) {
            return services;
        }
        List<Bundle> serviceInfos = mSdkPluginInfo.getServiceInfos();
        if (serviceInfos != null) {
            for (Bundle bundle : serviceInfos) {
                if (TextUtils.equals(action, bundle.getString("action"))) {
                    services.add(bundle);
                }
            }
        }
        return services;
    }

    /**
     * Compares only the class name with each bundle's "class" entry; the package of the
     * ComponentName is ignored.
     */
    public List<Bundle> resolvePluginService(ComponentName componentName) {
        List<Bundle> services = new ArrayList<>();
        if (mSdkPluginInfo == null || componentName == null) {
            return services;
        }
        List<Bundle> serviceInfos = mSdkPluginInfo.getServiceInfos();
        if (serviceInfos != null) {
            for (Bundle bundle : serviceInfos) {
                String entry = bundle.getString("class");
                if (TextUtils.equals(componentName.getClassName(), entry)) {
                    services.add(bundle);
                }
            }
        }
        return services;
    }

    /**
     * Tries the intent's action first and falls back to its component. For example, an intent with
     * no action gets an empty list from the action check, so its component decides.
     */
    public List<Bundle> resolvePluginService(Intent intent) {
        List<Bundle> services = resolvePluginService(intent.getAction());
        if (services.size() == 0) {
            services = resolvePluginService(intent.getComponent());
        }
        return services;
    }

    /**
     * Returns null until a load has set the component querier; otherwise the querier also receives
     * this process's index.
     */
    public Intent convertStubActivityIntent(Bundle activity, String perm, Intent oldIntent, int launchModeByComponent)
            throws ClassNotFoundException {
        if (mComponentQueier != null) {
            return mComponentQueier.convertStubActivityIntent(activity, perm, oldIntent, launchModeByComponent, mProcessIndex);
        }
        return null;
    }

    /**
     * Returns null until a load has set the component querier.
     */
    public Intent convertStubServiceIntent(Context context, Intent intent, boolean stubInPluginPorcess,
                                           IProcessStartListener listener, String path) {
        if (mComponentQueier != null) {
            return mComponentQueier.convertStubServiceIntent(context, intent, stubInPluginPorcess, listener, path);
        }
        return null;
    }

    /**
     * Silently ignored until a load has set the component querier.
     */
    public void registerServiceInstance(int index, StubService object) {
        if (mComponentQueier != null) {
            mComponentQueier.registerServiceInstance(index, object);
        }
    }

    public void unregisterServiceInstance(int index, StubService stubService) {
        if (mComponentQueier != null) {
            mComponentQueier.unregisterServiceInstance(index, stubService);
        }
    }

    /**
     * Maps process index 1 to 11 onto bands of 100, (index - 1) * 100; for example, index 3 gives
     * 200 and index 11 gives 1000. Any other index, including the default 0, gives -1.
     */
    public int getServiceBase() {
        int base = -1;
        switch (getProcessIndex()) {
            case 1: {
                base = 0;
            }
            break;
            case 2: {
                base = 100;
            }
            break;
            case 3: {
                base = 200;
            }
            break;
            case 4: {
                base = 300;
            }
            break;
            case 5: {
                base = 400;
            }
            break;
            case 6: {
                base = 500;
            }
            break;
            case 7: {
                base = 600;
            }
            break;
            case 8: {
                base = 700;
            }
            break;
            case 9: {
                base = 800;
            }
            break;
            case 10: {
                base = 900;
            }
            break;
            case 11: {
                base = 1000;
            }
            break;
            default:
        }
        return base;
    }

    /**
     * The resolve methods below all return null until a load has set the component querier.
     */
    public Intent resolveStubIntent(ServiceInfo serviceInfo) {
        if (mComponentQueier != null) {
            return mComponentQueier.resolveStubIntent(serviceInfo);
        }
        return null;
    }

    public Intent resovleAndroidActivity(Intent intent) {
        if (mComponentQueier != null) {
            return mComponentQueier.resovleAndroidActivity(intent, mProcessIndex);
        }
        return null;
    }

    public ServiceInfo resolveAndroidService(Intent intent) {
        if (mComponentQueier != null) {
            return mComponentQueier.resolveAndroidService(intent, mProcessIndex);
        }
        return null;
    }

    public Intent resovleAndroidProvider(String authority) {
        if (mComponentQueier != null) {
            return mComponentQueier.resolveAndroidProvider(authority, mProcessIndex);
        }
        return null;
    }

    /**
     * Set once in init from the first signing signature; null if the package lookup failed or
     * listed no signatures.
     */
    public Signature getOriginSignature() {
        return mOriginSignature;
    }

}
