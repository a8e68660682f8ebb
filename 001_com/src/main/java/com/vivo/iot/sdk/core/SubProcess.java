/*
 * Acts as the host-side proxy for one plugin sub-process service. It binds to the component named
 * by a ServiceInfo, keeps the IPluginSession binder it gets back, and forwards plugin loads,
 * rebinds and custom calls through that session. When the session is missing or its binder is
 * dead, the call is wrapped in a ProcRequest, added to the inherited pending list, and a bind is
 * started instead of calling remotely. In the other direction, the mStub IPluginCaller is attached
 * to the session so the sub-process can query package data, report state and invoke host services.
 * On disconnect or killSelf, listeners are notified, reported services are stopped, and reset
 * clears pid, plugin identity and the provider cache; a background Handler drives the delayed
 * reset and the loading timeout.
 */
package com.vivo.iot.sdk.core;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.iot.host.remote.IPluginCaller;
import com.vivo.iot.host.remote.IPluginSession;
import com.vivo.iot.host.remote.ISDKCallback;
import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.plugin.sdk.internal.IotAccount;
import com.vivo.iot.plugin.sdk.internal.adapter.CallbackAdapter;
import com.vivo.iot.sdk.compact.ActivityBean;
import com.vivo.iot.sdk.compact.ProviderBean;
import com.vivo.iot.sdk.compact.ServiceBean;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;
import com.vivo.iot.sdk.core.iotfaces.IPluginExtendTool;
import com.vivo.iot.sdk.core.iotfaces.IPluginPkgManager;
import com.vivo.iot.sdk.debug.DebugUtils;
import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.service.AbsConnection;
import com.vivo.iot.sdk.service.BaseCommand;
import com.vivo.iot.sdk.task.BackgroundThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import vivo.util.VLog;

/**
 * The instance itself is the ServiceConnection passed to bindService and unbindService, and
 * ProcRequest is the pending request type kept by the base connection.
 */
public class SubProcess extends AbsConnection<ProcRequest> {
    private static final String TAG = "SubProcess";
    /**
     * Created in both constructors on the BackgroundThread looper, so delayed reset and loading
     * timeout messages run off the caller's thread.
     */
    private Handler mHandler;
    private static final int MSG_RESET = 1;
    private static final int MSG_TIMEOUT_LOADING = 2;

    /**
     * Both pids use -1 for "no process"; myPid is filled from the session on connect, and isAlive
     * treats any value above 0 as alive.
     */
    private int parentPid = -1;
    private int myPid = -1;
    private String mPluginProcessName;
    private String mPluginPkg;
    private String mManufactureID;
    /**
     * Null when built with the second constructor; getDefaultPackage, getName and
     * isNeedRetryConnect read its fields, so they need the first constructor, while getStubInfo
     * and toString cope with null.
     */
    private final ServiceInfo serviceInfo;
    private IPluginSession mRemoteReq;
    private ProcessManagerEx mProcessManager;
    /**
     * Bit set built by setRunFlag and addRunFlag; runPlugin checks only the bit with value 8.
     */
    private int runFlag;
    private final List<IProcListener> mProcListeners = new ArrayList<>();
    private int mCurrentMem;
    /**
     * Volatile so a value written by setActivityState is seen by killSelf on another thread;
     * killSelf refuses to run while it equals 2.
     */
    private volatile int mActivityState;
    public interface IProcListener {
        void onDisconnect(SubProcess proc);
    }

    /**
     * Set true by setLoading, which also arms a 15-second timeout that clears it; reset clears it
     * too.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * Service class names last reported by the sub-process through notifyPluginService;
     * clearPluginService stops each one and empties the list, always under this list's own
     * monitor.
     */
    private List<String> mServiceNameList = new ArrayList<>();

    /**
     * Rejects a null ServiceInfo or manager; the manager must also be a ProcessManagerEx or the
     * cast throws ClassCastException. The handler is created last, so setLoading, reset and
     * killSelf must not be reached before construction ends.
     */
    public SubProcess(ProcessManager processManager, ServiceInfo serviceInfo, IProcListener procListener) {
        if (serviceInfo == null || processManager == null) {
            throw new NullPointerException("Not allow assign null value!");
        }

        this.serviceInfo = serviceInfo;
        this.mProcessManager = (ProcessManagerEx) processManager;
        synchronized (mProcListeners) {
            mProcListeners.add(procListener);
        }
        setIsNeedReconnect(false);
        init(processManager.getContext(), "", "");
        mHandler = new MyHandler();
    }

    /**
     * Builds an instance with no stub ServiceInfo and performs no null checks; any path that binds
     * needs serviceInfo and so cannot run on such an instance.
     */
    public SubProcess(ProcessManager processManager, IProcListener procListener) {
        serviceInfo = null;
        this.mProcessManager = (ProcessManagerEx) processManager;
        synchronized (mProcListeners) {
            mProcListeners.add(procListener);
        }
        setIsNeedReconnect(false);
        init(processManager.getContext(), "", "");
        mHandler = new MyHandler();
    }

    /**
     * Provider holders keyed by provider name, guarded by the map's own monitor and cleared by
     * reset when the session ends.
     */
    private Map<String, Parcelable> mContentProviderMaps = new HashMap<>();

    /**
     * 获取所属子进程的PluginProcessName
     */
    public String getPluginProcessName() {
        return mPluginProcessName;
    }

    public String getPluginPkg() {
        return mPluginPkg;
    }

    public void setRunFlag(int flag) {
        runFlag = flag;
    }

    public void addRunFlag(int flag) {
        runFlag |= flag;
    }
    public int getRunFlag() {
        return runFlag;
    }
    public void setParentPID(int pid) {
        parentPid = pid;
    }
    public int getParentPid() {
        return parentPid;
    }

    /**
     * A second put for the same provider name replaces the earlier holder.
     */
    public void putContentProvider(String provider, Parcelable provideClass) {
        synchronized (mContentProviderMaps) {
            mContentProviderMaps.put(provider, provideClass);
        }
    }

    public Parcelable getContentProvider(String provider) {
        synchronized (mContentProviderMaps) {
            return mContentProviderMaps.get(provider);
        }
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    /**
     * Fills the options bundle (created if absent) with the optional full-name flag and the host
     * version code, then either loads the plugin through a live session or queues the request and
     * starts a bind. In both cases, the plugin package, process name and vendor id are recorded
     * when the data manager is an IPluginPkgManager.
     */
    public void runPlugin(SdkPluginInfo pluginInfo, IVOptCallback callback, String processName) {
        if (pluginInfo == null) {
            return;
        }
        if (pluginInfo.getOptions() == null) {
            pluginInfo.setOptions(new Bundle());
        }
        // Example: runFlag 9 gives 9 & 8 = 8, so the flag is added; runFlag 4 gives 0, so it is
        // left out.
        if ((runFlag & 8) != 0) {
            pluginInfo.getOptions().putBoolean("plugin_param_full_name", true);
        }
        try {
            // Reads the host app's own versionCode; if the package lookup fails, the error is
            // logged and the option is simply omitted.
            PackageInfo packageInfo = mProcessManager.getContext().getPackageManager()
                    .getPackageInfo(mProcessManager.getContext().getPackageName(), 0);
            pluginInfo.getOptions().putInt("vhome_version_code", packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            LocalLog.e(TAG, "packageInfo " + e);
        }

        ProcRequest request = new ProcRequest(this, pluginInfo, processName, callback);
        // mSync serialises the session check with the identity fields that reset also clears under
        // the same lock.
        synchronized (mSync) {
            // isNeedRetryConnect returns true both when it queued the request and when it threw,
            // so loadPlugin is called only on a session whose binder was just seen alive.
            if (!isNeedRetryConnect(request, "run_plugin")) {
                IPluginSession current = mRemoteReq;
                if (current != null) {
                    try {
                        current.loadPlugin(pluginInfo, callback);
                    } catch (RemoteException e) {
                        LocalLog.e(TAG, "[runPlugin], e = ", e);
                    }
                }
            }

            // The identity is stored even when the load was only queued, so requestSync and
            // requestAsync can use mPluginPkg before the sub-process has connected.
            if (mProcessManager.getPluginDataManager() instanceof IPluginPkgManager) {
                try {
                mPluginPkg = pluginInfo.getPkgName();
                mPluginProcessName = processName;
                mManufactureID = pluginInfo.getVendorID();
                } catch (Exception e) {
                    LocalLog.e(TAG, "[runPlugin], e2 = ", e);
                }

            }
        }
    }

    /**
     * The request carries no plugin; with a live session, mStub is handed over again so the
     * sub-process holds the current caller interface.
     */
    public void rebind() {
        ProcRequest request = new ProcRequest(this, null, null);
        synchronized (mSync) {
            if (!isNeedRetryConnect(request, "rebind")) {
                IPluginSession current = mRemoteReq;
                LocalLog.d(TAG, "real rebind " + current);
                if (current != null) {
                    try {
                        current.rebind(mStub);
                    } catch (RemoteException e) {
                        LocalLog.e(TAG, "[rebind], e = ", e);
                    }
                }
            }
        }
    }

    /**
     * Removing MSG_RESET first keeps a delayed reset from killSelf from running again. mRemoteReq
     * is nulled after the try block, so it is cleared even when detach or another step throws.
     */
    private void reset() {
        mHandler.removeMessages(MSG_RESET);
        try {
            setLoading(false);
            myPid = -1;
            parentPid = -1;
            if (mRemoteReq != null) {
                mRemoteReq.detach(mStub);
            }
            synchronized (mSync) {
                mPluginProcessName = null;
                mPluginPkg = null;
                mManufactureID = null;
            }
            synchronized (mContentProviderMaps) {
                mContentProviderMaps.clear();
            }
        } catch (Exception e) {
            LocalLog.e(TAG, "[reset], e = ", e);
        }
        mRemoteReq = null;
    }

    /**
     * If asInterface yields null, the method returns before super is called. Otherwise the pid is
     * read and mStub attached first, so the base class's connect handling sees a ready session
     * even when one of those remote calls failed.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        mRemoteReq = IPluginSession.Stub.asInterface(service);
        if (mRemoteReq == null) {
            return;
        }
        try {
            myPid = mRemoteReq.getPid();
            LocalLog.d(TAG, "connect " + myPid);
            mRemoteReq.attach(mStub);
        } catch (Exception e) {
            LocalLog.e(TAG, "[onServiceConnected], e = ", e);
        }
        super.onServiceConnected(name, service);
    }

    /**
     * After the base class handles the loss, this connection is unbound so BIND_AUTO_CREATE no
     * longer applies to it. Services are stopped and listeners notified before reset, so listeners
     * still see the old pid and plugin package.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        super.onServiceDisconnected(name);
        try {
            mProcessManager.getContext().unbindService(this);
        } catch (Exception e) {

        }
        clearPluginService();
        synchronized (mProcListeners) {
            for (IProcListener listener : mProcListeners) {
                listener.onDisconnect(this);
            }
        }
        reset();
    }

    /**
     * 主动停掉子进程中处于运行的服务
     */
    private void clearPluginService() {
        synchronized (mServiceNameList) {
            Context context = mProcessManager.getContext();
            if (context != null) {
                for (String name : mServiceNameList) {
                    try {
                        context.stopService(new Intent(context, Class.forName(name)));
                    } catch (Exception e) {

                    }
                }
            }
            mServiceNameList.clear();
        }
    }

    @Override
    public String getDefaultPackage() {
        return serviceInfo.packageName;
    }

    @Override
    protected String getName() {
        return serviceInfo.name;
    }

    @Override
    public String getDefaultAction() {
        return "vivo.intent.action.VHOME_SUB_PROC";
    }

    /**
     * Binder object given to the sub-process through attach and rebind; its methods are entered
     * from binder threads when the sub-process calls back into the host.
     */
    private final IPluginCaller mStub = new IPluginCaller.Stub() {
        @Override
        public void onJsonResult(String json, int serialNumber) throws RemoteException {
            LocalLog.d(TAG, "json result " + json + ", serial number = " + serialNumber);
        }

        @Override
        public void onProcessReady(String pkg) throws RemoteException {
            // Registers this proxy with the manager under the package the sub-process reports as
            // ready.
            mProcessManager.registerPluginInfo(pkg, SubProcess.this);
        }

        @Override
        public void handleUnhandleError(List<String> uncaughtInfo, int pid) throws RemoteException {
            // The crash details and the pid reported by the sub-process go to the manager together
            // with this proxy.
            mProcessManager.pluginProcessDied(SubProcess.this, uncaughtInfo, pid);
        }

        @Override
        public void programeReport(int requestType, String content) throws RemoteException {
            PluginManager.reportProgram(requestType, content);
        }

        @Override
        public void notifyActivityState(int state) throws RemoteException {
            mProcessManager.notifyActivityState(SubProcess.this, state);
        }

        @Override
        public Bundle pluginServerInvoke(final String service, final String method,
                                         Bundle params, IVOptCallback cb)
                throws RemoteException {
            // Sets the class loader so parcelables such as SdkVendorInfo can be read from params.
            // The three built-in service names are answered through cb and return the empty
            // bundle; any other name goes to the host service manager and its bundle is returned.
            // With no manager, or when a handler throws RemoteException, the empty bundle is
            // returned.
            Bundle bundle = new Bundle();
            params.setClassLoader(getClass().getClassLoader());
            try {
                switch (service) {
                    case "IotActivity":
                        handleActivityService(service, method, params, cb);
                        break;
                    case "IoTAccount":
                        handleAccountService(service, method, params, cb);
                        break;
                    case "IotDebug":
                        handleDebugService(service, method, params, cb);
                        break;
                    default:
                        IPluginExtendTool extendTool = PluginManager.getPluginExtendTool();
                        if (null != extendTool && null != extendTool.getHostServiceManager()) {
                            return extendTool.getHostServiceManager().dispatch(service, method, params, cb);
                        }
                        break;
                }

            } catch (RemoteException e) {
                LocalLog.e(TAG, "[pluginServerInvoke], e = ", e);
            }

            return bundle;
        }

        @Override
        public ActivityInfo queryActivityInfo(String pkg, Intent intent) throws RemoteException {
            // Each query method from here on delegates to the plugin data manager when it is an
            // IPluginPkgManager, and returns null otherwise.
            if (mProcessManager.getPluginDataManager() instanceof IPluginPkgManager) {
                return ((IPluginPkgManager) mProcessManager.getPluginDataManager()).queryActivityInfo(pkg, intent);
            }
            return null;
        }

        @Override
        public ActivityInfo queryReceiverInfo(String pkg, Intent intent) throws RemoteException {
            if (mProcessManager.getPluginDataManager() instanceof IPluginPkgManager) {
                return ((IPluginPkgManager) mProcessManager.getPluginDataManager()).queryReceiverInfo(pkg, intent);
            }
            return null;
        }

        @Override
        public ServiceInfo queryServiceInfo(String pkg, Intent intent) throws RemoteException {
            if (mProcessManager.getPluginDataManager() instanceof IPluginPkgManager) {
                return ((IPluginPkgManager) mProcessManager.getPluginDataManager()).queryServiceInfo(pkg, intent);
            }
            return null;
        }

        @Override
        public ProviderInfo queryProviderInfo(String pkg, Intent intent) throws RemoteException {
            if (mProcessManager.getPluginDataManager() instanceof IPluginPkgManager) {
                return ((IPluginPkgManager) mProcessManager.getPluginDataManager()).queryProviderInfo(pkg, intent);
            }
            return null;
        }

        @Override
        public ApplicationInfo queryApplication(String pkg) throws RemoteException {
            if (mProcessManager.getPluginDataManager() instanceof IPluginPkgManager) {
                return ((IPluginPkgManager) mProcessManager.getPluginDataManager()).queryApplicationInfo(pkg);
            }
            return null;
        }

        @Override
        public List<ActivityBean> getAllReceivers(String pkg) throws RemoteException {
            if (mProcessManager.getPluginDataManager() instanceof IPluginPkgManager) {
                return ((IPluginPkgManager) mProcessManager.getPluginDataManager()).getAllReceivers(pkg);
            }
            return null;
        }

        @Override
        public List<ProviderBean> getAllProviders(String pkg) throws RemoteException {
            if (mProcessManager.getPluginDataManager() instanceof IPluginPkgManager) {
                return ((IPluginPkgManager) mProcessManager.getPluginDataManager()).getAllProviders(pkg);
            }
            return null;
        }

        @Override
        public List<ActivityBean> getAllActivities(String pkg) throws RemoteException {
            if (mProcessManager.getPluginDataManager() instanceof IPluginPkgManager) {
                return ((IPluginPkgManager) mProcessManager.getPluginDataManager()).getAllActivities(pkg);
            }
            return null;
        }

        @Override
        public List<ServiceBean> getAllServices(String pkg) throws RemoteException {
            if (mProcessManager.getPluginDataManager() instanceof IPluginPkgManager) {
                return ((IPluginPkgManager) mProcessManager.getPluginDataManager()).getAllServices(pkg);
            }
            return null;
        }

        @Override
        public int isProcessRunning(String rpk, String name) throws RemoteException {
            // Returns the pid of the matching running process, or -1 when the manager finds none.
            SubProcess p = mProcessManager.isPluginProcessRunning(rpk, name);
            return p == null ? -1 : p.getPid();
        }

        @Override
        public Intent requestNewProcess(String manufactureID, String rpk, ActivityInfo info, boolean singleton, ServiceInfo serviceInfo, ProviderInfo provider, IVOptCallback cb) throws RemoteException {
            // The work is left to the manager, which reports through cb; the returned Intent is
            // always null.
            mProcessManager.requestNewProcess(manufactureID, rpk, info, singleton, serviceInfo, provider, cb);
            return null;
        }

        @Override
        public Intent getServiceProxy(String servicePackage, String servicename, String caller, ServiceInfo info) throws RemoteException {
            // servicePackage must be a decimal integer string, or Integer.valueOf throws
            // NumberFormatException to the caller.
            return mProcessManager.getServicePorxy(Integer.valueOf(servicePackage), servicename, caller, info);
        }

        @Override
        public Bundle getContentProviderHolder(ProviderBean provider) throws RemoteException {
            return mProcessManager.getContentProviderHolder(provider);
        }

        @Override
        public Bundle requestSync(Bundle params) throws RemoteException {
            // Uses the plugin package recorded by runPlugin, which is null before the first
            // runPlugin and after reset.
            return mProcessManager.requestSync(params, mPluginPkg);
        }

        @Override
        public void requestAsync(Bundle params, ISDKCallback cb) throws RemoteException {
            mProcessManager.requestAsync(SubProcess.this, params, mPluginPkg, cb);
        }

        @Override
        public void notifyPluginService(List<String> list) throws RemoteException {
            // Each report replaces the whole list rather than adding to it.
            synchronized (mServiceNameList) {
                mServiceNameList.clear();
                mServiceNameList.addAll(list);
            }
        }
    };

    private void handleActivityService(String service, String method,
                                       Bundle params, IVOptCallback cb) throws RemoteException {
        // Every action needs the vendor info; without it cb gets error -1 and nothing else runs.
        SdkVendorInfo vendorInfo = params.getParcelable("jovi_vendorinfo");
        if (vendorInfo == null) {
            CallbackAdapter.errorCallback(-1, "sdk vendor info is null",cb);
            return;
        }
        LocalLog.d(TAG, "[handleActivityService], actionName = " + method);
        switch (method) {
            case "jumpMainPage":
                PluginManager.getInstance().getPluginManagerListener().jumpMainPage(vendorInfo.getRpkPackageName());
                CallbackAdapter.successCallback(0, "done", cb);

                break;
            case "pushData":
                LocalLog.d(TAG, "push data from plugin => " + params.getString("iot-data"));
                CallbackAdapter.successCallback(0, "done", cb);
                break;
            case "configNetworkFinish":
                // This action replies through PluginManager's customInvoke, not directly here.
                String data = params.getString("data");
                PluginManager.getInstance()
                        .customInvoke("configNetworkFinish", vendorInfo, data, cb);
                break;
            case "request":
                try {
                    Bundle bundle = params.getBundle("iot-data");
                    // The value under key vendor_id is passed as the baseUrl argument, along with
                    // mManufactureID recorded by runPlugin. Any exception is reported to cb as
                    // error -1.
                    String baseUrl = params.getString("vendor_id");
                    PluginManager.getInstance().getPluginManagerListener()
                            .request(bundle, cb, mManufactureID, baseUrl);
                } catch (Exception e) {
                    CallbackAdapter.errorCallback(-1, e.toString(), cb);
                }
                break;
            default:
                CallbackAdapter.errorCallback(-1, "unknow action name", cb);
        }
    }

    private void handleDebugService(String service, String method,
                                       Bundle params, IVOptCallback cb) throws RemoteException {
        switch (method) {
            case "reportStatistic":

                break;
            case "debugSwitch":

                break;
            default:
        }
    }

    private void handleAccountService(String service, String method,
                                      Bundle params, IVOptCallback cb) throws RemoteException {
        // Only authorize is handled. If the extend tool or its host service manager is absent,
        // nothing runs and cb is never called.
        switch (method) {
            case "authorize":
                IPluginExtendTool extendTool = PluginManager.getPluginExtendTool();
                if (null != extendTool && null != extendTool.getHostServiceManager()) {
                    String type = params.getString("type");
                    SdkVendorInfo vendorInfo = params.getParcelable("jovi_vendorinfo");
                    if (vendorInfo == null) {
                        CallbackAdapter.errorCallback(-1, "sdk vendor info is null", cb);
                        break;
                    }
                    IotAccount account = extendTool.getIotAccount();
                    // The vendor info is modified in place, so one plugin package name is
                    // authorised under the other literal name.
                    if(TextUtils.equals("com.vivo.quickmodelplugin",vendorInfo.getRpkPackageName())){
                        vendorInfo.setRpkPackageName("com.ezhome.iot.quickapp");
                    }
                    account.authorize(type, vendorInfo.getRpkPackageName(), null, cb);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 自定义API调用
     *
     * @param method   方法名
     * @param params   参数
     * @param cb       回调通知
     */
    /* package */ void customInvoke(String method, SdkVendorInfo vendorInfo, String params, IVOptCallback cb) {
        // The raw params are logged only in internal debug builds; the vendor info is always
        // logged.
        LocalLog.d(TAG, "customInvoke => " + vendorInfo);
        if (DebugUtils.isInternalDebug()) {
            LocalLog.d(TAG, "data = > " + params);
        }

        // Same pattern as runPlugin: if a bind is needed, the request is queued and the method
        // returns without a remote call.
        ProcRequest request = new ProcRequest(this, method, vendorInfo, params, cb);
        synchronized (mSync) {
            if (isNeedRetryConnect(request, "customInvoke")) {
                return;
            }

            IPluginSession current = mRemoteReq;
            if (current != null) {
                try {
                    current.customInvoke(method, vendorInfo, params, cb);
                } catch (RemoteException e) {
                    LocalLog.e(TAG, "[customInvoke], e = ", e);
                }
            }
        }
    }

    /**
     * Returns null while no session is held; unlike gc and isLoad, a RemoteException reaches the
     * caller.
     */
    public Intent resovleStubIntent(ServiceInfo targetService) throws  RemoteException{
        if (mRemoteReq == null) {
            return null;
        }

        return mRemoteReq.resolveStubIntent(targetService);
    }

    public void gc() {
        try {
            if (mRemoteReq != null) {
                mRemoteReq.gc();
            }
        } catch (RemoteException e) {
            LocalLog.e(TAG, "[gc], e = ", e);
        }
    }

    /**
     * Returns false both when no session is held and when the remote call fails.
     */
    public boolean isLoad(String rpk) {
        try {
            if (mRemoteReq != null) {
                return mRemoteReq.isLoad(rpk);
            }
        } catch (RemoteException e) {
            LocalLog.e(TAG, "[isLoad], e = ", e);
        }
        return false;
    }

    public boolean isLoading() {
        return loading.get();
    }

    /**
     * Passing true restarts the timer, so the flag drops 15 * 1000 = 15000 ms after the latest
     * true. Passing false leaves any pending timeout queued, and when it fires it only sets false
     * again.
     */
    public void setLoading(boolean value) {
        if (DebugUtils.iotDebugAppExist(getContext(), true)) {
            VLog.d(TAG, getStubInfo() + " set loading " + value);
        }
        loading.set(value);
        if(value){
            if(mHandler.hasMessages(MSG_TIMEOUT_LOADING)){
                mHandler.removeMessages(MSG_TIMEOUT_LOADING);
            }
            mHandler.sendEmptyMessageDelayed(MSG_TIMEOUT_LOADING, 15 * 1000);
        }
    }

    /**
     * 返回是否要重新绑定
     */
    private boolean isNeedRetryConnect(ProcRequest request, String tag) {
        // 重连
        try {

            IPluginSession current = mRemoteReq;
            // A session counts as usable only when it exists and its binder is alive; anything
            // else triggers an explicit bind to the stub component.
            if (current == null || current.asBinder() == null || !current.asBinder().isBinderAlive()) {
                LocalLog.d(TAG, "check isNeedRetryConnect " + (current == null));
                Context context = mProcessManager.getContext();
                // 显式绑定
                final ComponentName componentName = new ComponentName(
                        serviceInfo.packageName, serviceInfo.name);
                Intent binderIntent = new Intent();
                binderIntent.setPackage(serviceInfo.packageName);
                binderIntent.setComponent(componentName);

                // The request is queued only if an equal one is not already pending, but
                // bindService is called on every check.
                if (!mPendingList.contain(request)) {
                    mPendingList.addPending(request,
                            new BaseCommand<>(
                            new ProcOperation(), request, tag));
                }
                context.bindService(binderIntent, this, Context.BIND_AUTO_CREATE);

                return true;
            }else{
                return false;
            }
        } catch (Exception e) {
            LocalLog.e(TAG, "[isNeedRetryConnect], e = ", e);
        }
        // Reached only through an exception, so callers then skip the direct remote call as if a
        // bind were pending.
        return true;
    }

    public int updateCurrentMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for the memory of myPid alone; the total PSS is in kilobytes per ActivityManager.
        Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[] {myPid});
        LocalLog.d(TAG, "update mem for " + myPid);
        if (infos != null && infos.length > 0) {
            // The result is cached for getCurMem; when no info comes back, 0 is returned and the
            // cache keeps its old value.
            mCurrentMem = infos[0].getTotalPss();
            return mCurrentMem;
        }
        return 0;
    }

    public int getCurMem() {
        return mCurrentMem;
    }

    public int getPid() {
        return myPid;
    }
    /**
     * 是否存活
     *
     * @return true VHome子进程存活
     */
    public boolean isAlive() {
        // Still true after killSelf until the delayed reset runs, because killSelf does not clear
        // myPid.
        return getPid() > 0;
    }

    public void addProcListener(IProcListener listener) {
        synchronized (mProcListeners) {
            mProcListeners.add(listener);
        }
    }
    /**
     * 移除对子进程状态的监听
     *
     * @param listener 子进程监听
     */
    public void removeProcListener(IProcListener listener) {
        synchronized (mProcListeners) {
            mProcListeners.remove(listener);
        }
    }

    /**
     * 自销毁VHome子进程
     */
    public void killSelf(String killTag) {
        // The RuntimeException is created only so the log carries the caller's stack trace.
        LocalLog.e(TAG, "[killSelf], e = ", new RuntimeException("kill trace"));
        try {
            // A state of 2 aborts before unbinding, so nothing is torn down. An exception from
            // unbindService is ignored and teardown continues.
            if (mActivityState == 2) {
                LocalLog.v(TAG, "can not kill process for resumed activity");
                return;
            }
            mProcessManager.getContext().unbindService(this);
        } catch (Exception e) {

        }
        // Listeners are called on a copy, outside the lock, and each one's exception is swallowed
        // so every listener is notified.
        List<IProcListener> listenerCopy = new ArrayList<>();
        synchronized (mProcListeners) {
            listenerCopy.addAll(mProcListeners);
        }
        for (IProcListener haldler : listenerCopy) {
            try {
                haldler.onDisconnect(this);
            } catch (Exception e) {
            }
        }
        if (myPid > 0) {
            IotPFRuntime.killProcess("SubProcess", myPid, "killSelf: " + killTag);
        }
        clearPluginService();
        mRemoteReq = null;

        // After 500 ms, MyHandler resets only if the session is still null and the pid is
        // positive. A reconnect in that window sets mRemoteReq and skips the reset.
        mHandler.sendEmptyMessageDelayed(MSG_RESET, 500L);

    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        List<String> rpks = new ArrayList<>();
        try {
            // Makes a remote call to fill the list of loaded packages, so toString can block on
            // the sub-process.
            if (mRemoteReq != null && mRemoteReq.asBinder().isBinderAlive()) {
                mRemoteReq.queryLoadRPKS(rpks);
            }
        } catch (Exception e) {
            LocalLog.e(TAG, "[toString], e = ", e);
        }
        sb.append("pid = " + myPid + ", " +
                "service = " + serviceInfo + ", " +
                "is loading " + isLoading() + "," +
                "rpk = " + getPluginPkg() + "," +
                "rpks = " + rpks + ", ");
        return sb.toString();
    }

    public int getActivityState() {
        return mActivityState;
    }

    public void setActivityState(int activityState) {
        this.mActivityState = activityState;
    }

    public String getStubInfo() {
        StringBuilder builder = new StringBuilder();
        if (serviceInfo != null) {
            builder.append(serviceInfo.name);
            builder.append(", processName=").append(serviceInfo.processName);
        } else {
            builder.append("this is not a stub");
        }
        return builder.toString();
    }

    private class MyHandler extends Handler {
        public MyHandler() {
            // Uses the shared background looper rather than the creating thread's looper.
            super(BackgroundThread.getHandler().getLooper());
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RESET:
                    // Checked again at run time, so a session restored since killSelf is not torn
                    // down.
                    if (mRemoteReq == null && myPid > 0) {
                        reset();
                    }
                    break;
                case MSG_TIMEOUT_LOADING:
                    // Only the flag is cleared here; no other state is touched on timeout.
                    loading.set(false);
                    break;
            }
        }
    }
}
