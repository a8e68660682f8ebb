/*
 * Manages the host's binder link to one plugin sub-process. It binds to the stub service named by
 * a ServiceInfo, keeps the resulting IPluginSession and remote pid, and forwards plugin loads,
 * custom invokes, rebinds, GC requests and load queries to it. Any call made without a live
 * session goes through tryBindService, which queues the request and starts a bind instead. The
 * sub-process calls back through callerStub, which answers package queries from the host's loader
 * and routes module calls and sync or async requests to the ProcessManager. On disconnect or kill,
 * the registered ConnectionListeners are told, reported plugin services are stopped and the
 * session is dropped.
 */
package com.vivo.iot.sdk.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.vivo.iot.host.remote.IPluginCaller;
import com.vivo.iot.host.remote.IPluginSession;
import com.vivo.iot.host.remote.ISDKCallback;
import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.plugin.sdk.internal.adapter.CallbackAdapter;
import com.vivo.iot.sdk.log.LogConfig;
import com.vivo.iot.sdk.log.Logger2;
import com.vivo.iot.sdk.task.IoThread;
import com.vivo.iot.sdk.compact.ActivityBean;
import com.vivo.iot.sdk.compact.ProviderBean;
import com.vivo.iot.sdk.compact.ServiceBean;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;
import com.vivo.iot.sdk.core.iotfaces.IPluginExtendTool;
import com.vivo.iot.sdk.core.iotfaces.IPluginPkgManager;
import com.vivo.iot.sdk.service.AbsConnection;
import com.vivo.iot.sdk.service.BaseCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PluginConnection extends AbsConnection<PluginRequest> {
    private static final String TAG = "SubProcess";
    /**
     * Sent 500 ms after kill; ProcessHandler then calls release only if no new session has
     * connected by that time.
     */
    private static final int MSG_CHECK_DEATH = 1;
    private final ServiceInfo serviceInfo;
    private ProcessManager host;
    /**
     * Null until onServiceConnected and again after release or kill; methods copy it into a local
     * before use, so one call sees a single value.
     */
    private IPluginSession session;
    private final List<ConnectionListener> listeners = new ArrayList<>();
    /**
     * Cleared by release; set by callers through setLoading.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Class names last reported by the sub-process through notifyPluginService; guarded by its own
     * monitor and cleared whenever stopPluginServices runs.
     */
    private List<String> pluginServices = new ArrayList<>();
    /**
     * -1 means no user; release resets it to this value.
     */
    private int userId = -1;
    /**
     * -1 means no process; set from session.getPid() on connect, and isAlive tests it for a value
     * above zero.
     */
    private int pid = -1;
    private String rpkPackage;
    /**
     * Holds the process argument given to loadPlugin, not a value read from the plugin info.
     */
    private String pluginId;
    private int mode;
    /**
     * Last total PSS read by updateMemory, in kilobytes as Debug.MemoryInfo reports it; stays at
     * its old value when a read returns no data.
     */
    private int memoryPss;
    /**
     * Volatile, so a value written by setState on one thread is seen by getState on another
     * without locking.
     */
    private volatile int state;
    private Handler handler;
    public interface ConnectionListener {
        void onProcessDisconnected(PluginConnection connetion);
    }

    /**
     * Runs on the IoThread looper, so the delayed death check never runs on the thread that called
     * kill.
     */
    private class ProcessHandler extends Handler {
        public ProcessHandler() {
            super(IoThread.getHandler().getLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // A session that is still null together with a positive pid means nothing reconnected
            // after kill, so the leftover pid and state are cleared.
            if (msg.what == MSG_CHECK_DEATH && session == null && pid > 0) {
                release();
            }
        }
    }

    /**
     * Builds a connection with no ServiceInfo, so there is no stub to bind; PluginProcess uses
     * this form and passes the ProcessManager as the listener.
     */
    public PluginConnection(ProcessManager host, ConnectionListener listener) {
        this.serviceInfo = null;
        this.host = host;
        synchronized (listeners) {
            listeners.add(listener);
        }
        // proc没有存活，也不需要重连
        setIsNeedReconnect(false);
        init(host.getContext2(), "", "");
        // Created last because release and kill both send to or clear this handler.
        handler = new ProcessHandler();
    }

    public PluginConnection(ProcessManager host, ServiceInfo serviceInfo,
            ConnectionListener listener) {
        // Only this constructor rejects nulls; the listener argument is not checked.
        if (serviceInfo == null || host == null) {
            throw new NullPointerException("Not allow assign null value!");
        }
        this.serviceInfo = serviceInfo;
        this.host = host;
        synchronized (listeners) {
            listeners.add(listener);
        }
        // proc没有存活，也不需要重连
        setIsNeedReconnect(false);
        init(host.getContext2(), "", "");
        handler = new ProcessHandler();
    }

    public String getPluginId() {
        return pluginId;
    }

    public String getRpkPackage() {
        return rpkPackage;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    /**
     * Puts the debug-mock flag into the plugin's options bundle first, so the sub-process receives
     * it with either a queued load or a direct one.
     */
    public void loadPlugin(SdkPluginInfo info, IVOptCallback callback,String process) {
        final Bundle bundle = new Bundle();
        bundle.putBoolean("plugin_debug_mock", SdkConstants2.debugEnabled);
        info.setOptions(bundle);
        Logger2.e(TAG, "set isMockActive = " + SdkConstants2.debugEnabled);
        PluginRequest r = new PluginRequest(this, info, process,callback);
        synchronized (mSync) {
            // A true result from tryBindService means the request was queued for a bind, or the
            // bind attempt threw; in either case the direct remote call is skipped.
            IPluginSession current = tryBindService(r, "run_plugin") ? null : session;
            if (current != null) {
                try {
                    current.loadPlugin(info, callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            // The package and plugin id are only recorded when the loader is an IPluginPkgManager.
            // Otherwise requestSync/requestAsync receive a null or stale package.
            if (host.getLoader() instanceof IPluginPkgManager) {
                try {
                    rpkPackage = info.getPkgName();
                    pluginId = process;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * With a live session this re-registers callerStub on the remote side; otherwise it only
     * queues a request with no plugin info or process and starts a bind.
     */
    public void rebind() {
        PluginRequest r = new PluginRequest(this,null,null);
        synchronized (mSync) {
            if (!tryBindService(r, "rebind")) {
                IPluginSession current = session;
                Logger2.e(TAG, "real rebind " + current);
                if (current != null) {
                    try {
                        current.rebind(callerStub);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Cancels any pending death check, then resets loading, pid and userId and detaches
     * callerStub. session is nulled outside the try, so it is cleared even when detach throws.
     */
    private void release() {
        handler.removeMessages(MSG_CHECK_DEATH);
        try {
            setLoading(false);
            pid = -1;
            userId = -1;
            if (session != null) {
                session.detach(callerStub);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        session = null;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The session and pid are stored, and callerStub attached, before the inherited callback
        // runs. If getPid or attach throws a RemoteException, the error is logged and the session
        // is still kept.
        session = IPluginSession.Stub.asInterface(iBinder);
        try {
            pid = session.getPid();
            session.attach(callerStub);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        super.onServiceConnected(componentName, iBinder);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Unbinds with errors ignored and stops the reported services before notifying listeners.
        // release runs last, so listeners still see the old pid, for example 1234, rather than -1.
        super.onServiceDisconnected(componentName);
        try {
            host.getContext2().unbindService(this);
        } catch (Exception ignored) {
        }
        stopPluginServices();
        synchronized (listeners) {
            for (ConnectionListener listener : listeners) {
                listener.onProcessDisconnected(this);
            }
        }
        release();
    }

    /**
     * Resolves each reported name with Class.forName in the host's class loader and stops that
     * service. Names that fail to resolve or stop are skipped silently, and the list is cleared
     * even when no context is available.
     */
    private void stopPluginServices() {
        synchronized (pluginServices) {
            Context context = host.getContext2();
            if (context != null) {
                for(String clz: pluginServices){
                    try {
                        context.stopService(new Intent(context, Class.forName(clz)));
                    } catch (Exception ignored) {}
                }
            }
            pluginServices.clear();
        }
    }

    /**
     * Needs the ServiceInfo constructor; with the other constructor serviceInfo is null.
     */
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
     * Uses the same bind-or-call pattern as loadPlugin: with no live session the request is queued
     * under the "customInvoke" tag instead of being sent.
     */
    void customInvoke3(String processId, SdkVendorInfo info, String protocol, IVOptCallback callback) {
        Logger2.e(TAG, "customInvoke => " + info);
        PluginRequest r = new PluginRequest(this,processId, info, protocol, callback);
        synchronized (mSync) {
            IPluginSession current = tryBindService(r, "customInvoke") ? null : session;
            if (current != null) {
                try {
                    current.customInvoke(processId, info, protocol, callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Checks only for null, not binder liveness, so a dead remote shows up as a RemoteException
     * thrown to the caller.
     */
    public Intent resolveStubIntent(ServiceInfo info) throws RemoteException {
        if (session == null) {
            return null;
        }
        return session.resolveStubIntent(info);
    }

    public void requestGc() {
        try {
            if(session!=null){
                session.gc();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false both when no session exists and when the remote call fails.
     */
    public boolean isPluginLoaded(String rpkPackageName) {
        try {
            if(session!=null){
                return session.isLoad(rpkPackageName);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The binder the sub-process calls into. It is registered by attach on connect, passed again
     * by rebind and detached by release. Incoming calls arrive on binder threads, not on the
     * IoThread handler.
     */
    private final IPluginCaller callerStub = new IPluginCaller.Stub() {
        @Override
        public void onJsonResult(String json, int requestId) {
            Logger2.e(TAG, "json result " + json + ", serial number = " + requestId);
        }

        @Override
        public void onProcessReady(String proc) {
            // Registers this connection with the host under the process name the sub-process
            // reports.
            host.registerProcess(proc, PluginConnection.this);
        }

        @Override
        public void handleUnhandleError(List<String> pluginIds, int errCode) {
            host.onPluginDied(PluginConnection.this, pluginIds, errCode);
        }

        @Override
        public void programeReport(int key, String json) {
            PluginManager.reportProgram(key, json);
        }

        @Override
        public void notifyActivityState(int state) {
            host.onProcessState(PluginConnection.this, state);
        }

        // Routes on the module name. The three built-in modules answer only through the callback
        // and return an empty bundle. Any other module is passed to the host service manager, and
        // its bundle is returned; with no extend tool or manager, the result is empty.
        @Override
        public Bundle pluginServerInvoke(String module, String method, Bundle args, IVOptCallback callback) {
            Bundle bundle = new Bundle();
            // Lets getParcelable rebuild host-side Parcelable types such as SdkVendorInfo from the
            // incoming bundle.
            args.setClassLoader(getClass().getClassLoader());
            try {
                switch (module) {
                    case "IoTAccount": {
                        handleAuthCall(module, method, args, callback);
                        break;
                    }
                    case "IotDebug":
                        handleDebugCall(module, method, args, callback);
                        break;
                    case "IotActivity":
                        handleActivityCall(module, method, args, callback);
                        break;
                    default: {
                        IPluginExtendTool extendedTool = PluginManager.getPluginExtendTool();
                        if (extendedTool != null && extendedTool.getHostServiceManager() != null) {
                            bundle = extendedTool.getHostServiceManager().dispatch(module, method, args, callback);
                        }
                        break;
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return bundle;
        }


        @Override
        public ActivityInfo queryActivityInfo(String rpkPackageName, Intent intent) {
            // These query methods return null unless the loader is an IPluginPkgManager.
            if (host.getLoader() instanceof IPluginPkgManager) {
                return host.getLoader().queryActivityInfo(rpkPackageName, intent);
            }
            return null;
        }

        @Override
        public ActivityInfo queryReceiverInfo(String rpkPackageName, Intent intent) {
            if (host.getLoader() instanceof IPluginPkgManager) {
                return host.getLoader().queryReceiverInfo(rpkPackageName, intent);
            }
            return null;
        }

        @Override
        public ServiceInfo queryServiceInfo(String rpkPackageName, Intent intent) {
            if (host.getLoader() instanceof IPluginPkgManager) {
                return host.getLoader().queryServiceInfo(rpkPackageName, intent);
            }
            return null;
        }

        @Override
        public ProviderInfo queryProviderInfo(String rpkPackageName, Intent intent) {
            if (host.getLoader() instanceof IPluginPkgManager) {
                return host.getLoader().queryProviderInfo(rpkPackageName, intent);
            }
            return null;
        }

        @Override
        public ApplicationInfo queryApplication(String rpkPackageName) {
            if (host.getLoader() instanceof IPluginPkgManager) {
                return host.getLoader().queryApplicationInfo(rpkPackageName);
            }
            return null;
        }

        @Override
        public List<ActivityBean> getAllReceivers(String rpkPackageName) {
            if (host.getLoader() instanceof IPluginPkgManager) {
                return host.getLoader().getAllReceivers(rpkPackageName);
            }
            return null;
        }

        @Override
        public List<ProviderBean> getAllProviders(String rpkPackageName) {
            // Unlike the receiver query, the provider, activity and service lists need only a
            // non-null loader.
            return host.getLoader() != null ? host.getLoader().getAllProviders(rpkPackageName) : null;
        }

        @Override
        public List<ActivityBean> getAllActivities(String rpkPackageName) {
            return host.getLoader() != null ? host.getLoader().getAllActivities(rpkPackageName) : null;
        }

        @Override
        public List<ServiceBean> getAllServices(String rpkPackageName) {
            return host.getLoader() != null ? host.getLoader().getAllServices(rpkPackageName) : null;
        }

        @Override
        public Bundle getContentProviderHolder(ProviderBean provider) {
            // This host generation keeps no provider holders for its processes.
            return null;
        }

        @Override
        public int isProcessRunning(String rpkPackageName, String processName) {
            // Gives -1 when the host has no connection for that package and process; otherwise the
            // connection's pid, which is itself -1 after release.
            PluginConnection connection = host.findProcessForVendor(rpkPackageName, processName);
            if (connection == null) {
                return -1;
            }
            return connection.getPid();
        }

        @Override
        public Intent requestNewProcess(String rpkPackageName, String processName,
                                        ActivityInfo targetActivity, boolean sclipboard, ServiceInfo targetService,
                                        ProviderInfo targetProvider, IVOptCallback callback) {
            return host.createActivityIntent(rpkPackageName, processName, targetActivity, sclipboard, targetService,
                    targetProvider, callback);
        }

        @Override
        public Intent getServiceProxy(String pid, String rpkPackageName, String clz, ServiceInfo info) {
            // The pid arrives as a string; a non-numeric value makes Integer.valueOf throw
            // NumberFormatException back to the remote caller.
            return host.createIntent(Integer.valueOf(pid), rpkPackageName, clz, info);
        }

        @Override
        public Bundle requestSync(Bundle args) {
            return host.requestSync(args, rpkPackage);
        }

        @Override
        public void requestAsync(Bundle args, ISDKCallback callback) {
            host.onSyncRequest(args, rpkPackage, callback);
        }

        // Replaces the list rather than appending, so only the latest report is stopped on
        // disconnect or kill.
        @Override
        public void notifyPluginService(List<String> serviceList) {
            synchronized (pluginServices) {
                pluginServices.clear();
                pluginServices.addAll(serviceList);
            }
        }
    };

    public boolean isLoading() {
        return loading.get();
    }

    /**
     * Logs through describe only when logging is enabled for this context.
     */
    public void setLoading(boolean loading) {
        if(LogConfig.isLogEnabled(getContext(),true)){
            Log.d(TAG, describe() + " set loading " + loading);
        }
        this.loading.set(loading);
    }

    /**
     * A session counts as live only if it is non-null and its binder exists and reports itself
     * alive. Otherwise an explicit-component bind is started and the method returns true. The
     * request is queued only if an equal one is not already pending, but bindService is called
     * every time. An exception also returns true. Example: after the sub-process crashes, the
     * stale session fails isBinderAlive and a new bind starts.
     */
    private boolean tryBindService(PluginRequest r, String tag) {
        try {
            IPluginSession current = session;
            if (current == null || current.asBinder() == null || !current.asBinder().isBinderAlive()) {
                Logger2.e(TAG, "check isNeedRetryConnect " + (current == null));
                Context context = host.getContext2();
                ComponentName intentComponent = new ComponentName(serviceInfo.packageName, serviceInfo.name);
                Intent serviceIntent = new Intent();
                serviceIntent.setPackage(serviceInfo.packageName);
                serviceIntent.setComponent(intentComponent);
                if (!mPendingList.contain(r)) {
                    mPendingList.addPending(r, new BaseCommand<>(new ProcOperationHandler()::ipcOperation, r, tag));
                }
                context.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }


    /**
     * Reads PSS for the current pid only. It returns the total and stores it in memoryPss, or
     * returns 0 and leaves memoryPss unchanged when no info comes back.
     */
    public int updateMemory(Context context) {
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        android.os.Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[] { pid });
        Logger2.e(TAG, "update mem for " + pid);
        if (infos != null && infos.length > 0) {
            memoryPss = infos[0].getTotalPss();
            return memoryPss;
        }
        return 0;
    }

    public int getMemoryPss() {
        return memoryPss;
    }

    public int getPid() {
        return pid;
    }

    /**
     * Goes through getPid, so a subclass override decides liveness.
     */
    public boolean isAlive() {
        return getPid() > 0;
    }

    public void addListener(ConnectionListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConnectionListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Unbinds, tells listeners, kills the process if the pid field is positive, stops reported
     * services and drops the session. pid is left as it is, so the death check sent 500 ms later
     * finds it positive and calls release unless a new session has connected.
     */
    public void kill() {
        try {
            host.getContext2().unbindService(this);
        } catch (Exception ignored) {
        }
        synchronized (listeners) {
            for (PluginConnection.ConnectionListener listener : listeners) {
                listener.onProcessDisconnected(this);
            }
        }
        if (pid > 0) {
            ProcessKiller.killProcess(TAG, pid, "killSelf");
        }
        stopPluginServices();
        session = null;
        handler.sendEmptyMessageDelayed(MSG_CHECK_DEATH, 500);
        // In debug mode, prints a stack trace that records which caller asked for the kill.
        if (LogConfig.isDebugMode()) {
            new RuntimeException("debug kill trace").printStackTrace();
        }
    }

    /**
     * Asks the sub-process for its loaded rpks only while the binder is alive; any failure leaves
     * that list empty in the output.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        ArrayList<String> loads = new ArrayList<>();
        try {
            if (session != null && session.asBinder().isBinderAlive()) {
                session.queryLoadRPKS(loads);
            }
        } catch (Exception ignored) {
        }
        return builder.append("pid = ").append(pid)
                .append(", ").append("service = ").append(serviceInfo)
                .append(", ").append("is loading ").append(isLoading())
                .append(",").append("rpk = ").append(getRpkPackage())
                .append(",").append("rpks = ").append(loads)
                .append(", ").toString();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String describe() {
        StringBuilder b = new StringBuilder();
        if (serviceInfo != null) {
            b.append(serviceInfo.name);
            b.append(", processName=");
            b.append(serviceInfo.processName);
        } else {
            b.append("this is not a stub");
        }
        return b.toString();
    }

    /**
     * pluginserver自定义方法
     */
    private void handleActivityCall(String module, String method, Bundle args, IVOptCallback iCallback)
            throws RemoteException {
        SdkVendorInfo info = args.getParcelable("jovi_vendorinfo");
        if(info == null) {
            CallbackAdapter.errorCallback(-1, "sdk vendor info is null", iCallback);
            return;
        }
        switch (method) {
            case "jumpMainPage":
                //唤起主程序页面，固定返回成功
                PluginManager.getInstance().getPluginManagerListener().jumpMainPage(info.getRpkPackageName());
                CallbackAdapter.successCallback(0, "done", iCallback);
                break;
            case "configNetworkFinish":
                PluginManager.getInstance().customInvoke(method, info, args.getString("data"), iCallback);
                break;
            case "pushData":
                Logger2.e(TAG, "push data from plugin => " + args.getString("iot-data"));
                CallbackAdapter.successCallback(0, "done", iCallback);
                break;
            default:
                break;
        }
    }

    /**
     * 调试模块调用，目前不做处理
     */
    private void handleDebugCall(String module, String method, Bundle args, IVOptCallback iCallback)
            throws RemoteException {
        // No case invokes the callback, so a caller waiting on it gets no reply.
        switch (method) {
            case "reportStatistic":
                break;
            case "debugSwitch":
                break;
            default:
                break;
        }
    }

    /**
     * 控制中心授权
     */
    private void handleAuthCall(String module, String method, Bundle args, IVOptCallback iCallback)
            throws RemoteException {
        // Only "authorize" is handled, and only when the extend tool and its host service manager
        // exist. Otherwise the callback is never invoked. When vendor info is missing, an error
        // with code -1 is returned instead.
        switch (method) {
            case "authorize":
                IPluginExtendTool extendedTool = PluginManager.getPluginExtendTool();
                if (extendedTool != null && extendedTool.getHostServiceManager() != null) {
                    String type = args.getString("type");
                    SdkVendorInfo info = args.getParcelable("jovi_vendorinfo");
                    if (info == null) {
                        CallbackAdapter.errorCallback(-1, "sdk vendor info is null", iCallback);
                        break;
                    }
                    extendedTool.getIotAccount().authorize(type, info.getRpkPackageName(), null, iCallback);
                }
                break;
            default:
                break;
        }
    }
}
