/*
 * Singleton that hosts plugin packages inside this process and runs calls made into them.
 * loadPlugin and customInvoke are the entry points and run work on TaskManager through runTask. A
 * successful load stores the PluginLoader under the rpk package name and starts a TaskWorker
 * thread for that package. customInvoke queues InvokeRequests on the package's worker, which
 * passes each one to runInvokeRequest; that method offers the request to the ServiceBridge
 * delegate first, handles startActivity itself, and forwards any other action to the plugin's
 * invoker. init must run first, since doLoadPlugin rejects every load while context is null; lock
 * guards the maps and pluginCaller.
 */
package com.vivo.iot.sdk.holders;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.iot.host.remote.IPluginCaller;
import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.plugin.sdk.internal.IPluginLoadListener;
import com.vivo.iot.plugin.sdk.internal.adapter.CallbackAdapter;
import com.vivo.iot.sdk.log.LogConfig;
import com.vivo.iot.sdk.log.Logger2;
import com.vivo.iot.sdk.task.BaseTask;
import com.vivo.iot.sdk.task.TaskManager;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;
import com.vivo.iot.sdk.holders.app.PluginLifecycleHelper;
import com.vivo.iot.sdk.holders.app.PluginLoader;
import com.vivo.iot.sdk.holders.app.ServiceBridge;
import com.vivo.iot.sdk.holders.app.ServiceCallback;
import com.vivo.iot.sdk.holders.app.plugin.PluginLoaderRegistry;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

/**
 * defines interface used to run plugin
 */
public class PluginClient {
    public static final String STUB_SERVICE_CLASS = "com.vivo.iot.sdk.holders.StubService$S";
    /**
     * The single instance returned by getInstance; the constructor is protected, so only
     * subclasses or this package can create others.
     */
    protected static final PluginClient INSTANCE = new PluginClient();
    private static final String LOG_TAG = "Client";
    /**
     * Held while loadedPlugins and taskWorkers are read or updated as a unit, while pluginCaller
     * is replaced, and while an unhandled error is reported.
     */
    protected final Object lock = new Object();
    protected Context context;
    /**
     * Set to this process's id by init; it stays -1 until then, and PluginSession.getPid returns
     * it as is.
     */
    protected int pid = -1;
    protected int pluginType = 1;
    protected Resources resources;
    protected Context appContext;
    protected SdkPluginInfo pluginInfo;
    /**
     * Keyed by rpk package name; an entry is added only in the loader's onSuccess, so isLoaded and
     * getPluginInvoker report nothing while a load is still running.
     */
    protected final Map<String, PluginLoader> loadedPlugins = new ConcurrentHashMap<>();
    /**
     * One worker per rpk package; customInvoke can create a worker before its package loads, and
     * requests then wait in its queue until onSuccess starts a thread for it.
     */
    protected final Map<String, TaskWorker> taskWorkers = new ConcurrentHashMap<>();
    protected int hostVersion;
    /**
     * Chosen by PluginLoaderRegistry from the min SDK level of the most recently loaded plugin and
     * shared by all packages; while it is null, every resolve method returns null and
     * startActivity finds no intent.
     */
    private ServiceBridge delegate;
    private ClassLoader classLoader;
    protected IPluginCaller pluginCaller;

    private interface Task {

        void execute() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException;
    }

    /**
     * runs the queued InvokeRequests of one plugin package
     */
    protected class TaskWorker implements Runnable {
        /**
         * Volatile so that setRunning from the loading thread is seen by the worker loop; the loop
         * only rechecks it after take returns, so clearing it does not unblock a waiting take.
         */
        private volatile boolean running = false;
        /**
         * Unbounded queue; run ignores any item that is not an InvokeRequest.
         */
        final LinkedBlockingQueue taskQueue = new LinkedBlockingQueue();

        public void setRunning(boolean running) {
            this.running = running;
        }

        @Override
        public void run() {
            // Requests are taken in FIFO order, but runInvokeRequest only schedules each one on
            // TaskManager, so the order they actually run in is set by TaskManager.
            while (running) {
                try {
                    Object take = taskQueue.take();
                    if (take instanceof InvokeRequest) {
                        InvokeRequest task = (InvokeRequest) take;
                        Logger2.print("take " + task.action + ", left " + taskQueue.size());
                        runInvokeRequest(task);
                    }
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the loop keeps taking while running stays true.
                    e.printStackTrace();
                }
            }
        }
    }

    protected PluginClient() {
    }

    public Context getContext() {
        return context;
    }

    public static PluginClient getInstance() {
        return INSTANCE;
    }

    /**
     * The first call wins; later calls change nothing, including the pid, plugin type and host
     * version.
     */
    public void init(Context ctx, int pluginType, int hostVersion) {
        if (context != null) {
            return;
        }
        this.context = ctx;
        this.pid = Process.myPid();
        this.pluginType = pluginType;
        this.hostVersion = hostVersion;
    }

    public ServiceBridge getDelegate() {
        return this.delegate;
    }

    public int getHostVersion() {
        return this.hostVersion;
    }


    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public Resources getResources() {
        return resources;
    }

    public void setResources(Resources resources) {
        this.resources = resources;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(Context appContext) {
        this.appContext = appContext;
    }

    public SdkPluginInfo getPluginInfo() {
        return pluginInfo;
    }

    public void setPluginInfo(SdkPluginInfo pluginInfo) {
        this.pluginInfo = pluginInfo;
    }

    public int getPluginType() {
        return pluginType;
    }

    public void doLoadPlugin(SdkPluginInfo pluginInfo, final IVOptCallback iVOptCallback) {
        // A null pluginInfo, null vendor info or missing init is reported as error -1001, and
        // nothing is loaded.
        if (pluginInfo == null || pluginInfo.getSdkVendorInfo() == null || context == null) {
            Logger2.error(LOG_TAG, "handleLoadClass null return : " + pluginInfo);
            CallbackAdapter.errorCallback(-1001, "handle load with null pluininfo", iVOptCallback);
            return;
        }
        final SdkPluginInfo info = pluginInfo;
        synchronized (lock) {
            // A package that is already loaded reports success again without reloading; the entry
            // only appears in onSuccess, so a call made while a load is unfinished does not see
            // it.
            if (loadedPlugins.get(pluginInfo.getSdkVendorInfo().getRpkPackageName()) != null) {
                CallbackAdapter.successCallback(0, "plugin app create success", iVOptCallback);
                // already found
                return;
            }
            final PluginLoader loader = new PluginLoader(context);
            // Replaces the shared delegate on every load attempt, including ones that later fail.
            delegate = PluginLoaderRegistry.getInjector(pluginInfo.getMinIotSdkLevel());
            loader.load(context, pluginInfo, iVOptCallback, context.getClassLoader().getParent(), new IPluginLoadListener() {
                @Override
                public void onSuccess(String msg) {
                    Logger2.info(LOG_TAG, "plugin app create success! " + msg);
                    // Takes the lock again because onSuccess may run on another thread; Java
                    // monitors are reentrant, so this also works if load calls back synchronously
                    // while the outer block still holds the lock.
                    synchronized (lock) {
                        String rpkPackageName = info.getSdkVendorInfo().getRpkPackageName();
                        loadedPlugins.put(rpkPackageName, loader);
                        TaskWorker worker = taskWorkers.get(rpkPackageName);
                        if (worker == null) {
                            worker = new TaskWorker();
                            taskWorkers.put(rpkPackageName, worker);
                        }
                        // A new thread is started on each successful load of the package,
                        // including when the worker already existed from an earlier customInvoke
                        // or load.
                        Thread thread = new Thread(worker);
                        worker.setRunning(true);
                        thread.start();
                    }

                    // The callback is made after the lock is released, so the caller's code never
                    // runs while holding it.
                    CallbackAdapter.successCallback(0, "plugin app create success", iVOptCallback);
                }

                @Override
                public void onError(String msg) {
                    String errorMsg = "load error & get message " + msg;
                    Logger2.error(LOG_TAG, errorMsg);
                    CallbackAdapter.errorCallback(-1001, errorMsg, iVOptCallback);
                }
            });
        }

    }

    /**
     * The key is the rpk package name used in loadedPlugins; returns null when that package is not
     * loaded.
     */
    public PluginInvoker getPluginInvoker(String vendorId) {
        PluginLoader loader;
        synchronized (lock) {
            loader = loadedPlugins.get(vendorId);
        }
        if (loader == null) {
            return null;
        }
        Logger2.debug(LOG_TAG, String.format("get for vendor %s -> %s", vendorId, loader));
        return loader.getInvoker();
    }

    Object getLoadedPlugin(String vendorId) {
        synchronized (lock) {
            return loadedPlugins.get(vendorId);
        }
    }

    /**
     * Runs the GC request on TaskManager, not on the caller's thread; System.gc is only a hint to
     * the runtime.
     */
    void requestGc() {
        TaskManager.getInstance().scheduleTask(new BaseTask() {
            @Override
            public void handle() {
                super.handle();
                System.gc();
                Logger2.debug(LOG_TAG, "try to gc");
            }
        });
    }

    /**
     * Every Task runs on TaskManager. Any exception is logged, reported as program event 10002 and
     * then sent to the caller as an unhandled error; a null task is skipped.
     */
    private static void runTask(final Task task) {
        TaskManager.getInstance().scheduleTask(new BaseTask() {
            @Override
            public void handle() {
                super.handle();
                if (task != null) {
                    try {
                        task.execute();
                    } catch (Exception e) {
                        Logger2.error(LOG_TAG, "Plugin Client invoke error");
                        e.printStackTrace();
                        PluginClient.getInstance().reportProgramEvent(10002, "run: " + e);
                        // notify that a problem happens
                        PluginClient.getInstance().notifyUnhandledError();
                    }
                }
            }
        });
    }


    /**
     * load plugin in worker thread
     */
    public void loadPlugin(final SdkPluginInfo pluginInfo, final IVOptCallback callback) {
        // Returns at once; the load result reaches the caller only through the callback.
        runTask(new Task() {
            @Override
            public void execute() {
                doLoadPlugin(pluginInfo, callback);
            }
        });
    }

    /**
     * queue a custom invoke request for the worker of the vendor's package
     */
    public void customInvoke(String action, SdkVendorInfo vendorInfo, String params, IVOptCallback iVOptCallback) {
        // A null vendorInfo throws inside this try and is only printed, so no request is queued
        // and the callback is never called.
        try {
            TaskWorker worker;
            synchronized (lock) {
                worker = taskWorkers.get(vendorInfo.getRpkPackageName());
                if (worker == null) {
                    worker = new TaskWorker();
                    taskWorkers.put(vendorInfo.getRpkPackageName(), worker);
                }
            }
            // The queue is unbounded, so put adds the request without waiting.
            worker.taskQueue.put(new InvokeRequest(action, vendorInfo, params, iVOptCallback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void runInvokeRequest(final InvokeRequest request) {
        runTask(new Task() {
            @Override
            public void execute() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
                // A request without vendor info ends here without calling its callback.
                if (request.vendorInfo == null) {
                    Logger2.warn(LOG_TAG, "task.sdkVendorInfo is null");
                    return;
                }
                // The delegate gets the first chance at every action; true means it handled the
                // request, and false falls through to the built-in handling below.
                if (delegate != null) {
                    boolean result = delegate.dispatch(request, hostVersion);
                    if (result) {
                        return;
                    }
                }
                if (LogConfig.isVerboseLog()) {
                    Logger2.debug(LOG_TAG, "invoke " + request.action);
                }
                boolean result = false;
                switch (request.action) {
                    case "startActivity":
                        // The loop body runs exactly once, because the condition is false.
                        do {
                            try {
                                // params must be JSON with "activity_action". Parse errors fall
                                // into the catch below, which reports an error to the caller.
                                JSONObject p = new JSONObject(request.params);
                                String action = p.getString("activity_action");

                                // When hostVersion is -1 the search is skipped, result stays false
                                // and the caller gets the "not found activity" error.
                                if (hostVersion != -1) {
                                    boolean find = false;
                                    // Searches the activity list of this process's pluginInfo, not
                                    // the request's vendor; a null pluginInfo or list throws and
                                    // ends in the error callback below.
                                    for (Bundle info : pluginInfo.getActivityInfos()) {
                                        String ident = info.getString("action");
                                        Logger2.debug(LOG_TAG, "action = " + ident);
                                        if (!TextUtils.equals(ident, action)) {
                                            continue;
                                        }
                                        // The whole params JSON is passed on, with no original
                                        // intent and flags -1.
                                        Intent intent = resolveActivityIntent(info, request.params, null, -1);
                                        if (intent != null) {
                                            context.startActivity(intent);
                                            find = true;
                                        }
                                        // The first bundle whose action matches ends the search,
                                        // whether or not an intent could be built from it.
                                        break;
                                    }
                                    result = find;
                                }

                                if (result) {
                                    CallbackAdapter.successCallback(0, "success", request.callback);
                                } else {
                                    String msg = "not found activity for " + action;
                                    Logger2.warn(LOG_TAG, msg);
                                    CallbackAdapter.errorCallback(-1, msg, request.callback);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                CallbackAdapter.errorCallback(-1, "start activity failed: " + e, request.callback);
                            }
                        } while (false);
                        break;
                    default:
                        // dispatch other actions to plugin to handle
                        String pkgName = request.vendorInfo.getRpkPackageName();
                        PluginLifecycleHelper.invokeCustom(LOG_TAG, getPluginInvoker(pkgName), request.vendorInfo, request.action, request.params, request.callback);
                }
            }
        });
    }

    /**
     * A null or empty id is reported as not loaded without looking it up.
     */
    public boolean isLoaded(String vendorId) {
        if (TextUtils.isEmpty(vendorId)) {
            return false;
        }
        PluginInvoker loader = getPluginInvoker(vendorId);
        return loader != null;
    }

    Set<String> getLoadedVendors() {
        synchronized (lock) {
            // Returns the live key view of the concurrent map, not a copy, so later loads show up
            // in it; the lock covers only getting the view.
            return loadedPlugins.keySet();
        }
    }

    void dispatchToVendors(Handler.Callback callback) {
        // A set, so an invoker shared by several packages is delivered only once.
        Set<PluginInvoker> invokers = new HashSet<>();
        synchronized (lock) {
            for (Map.Entry<String, PluginLoader> entry : loadedPlugins.entrySet()) {
                invokers.add(entry.getValue().getInvoker());
            }
        }
        try {
            for (PluginInvoker invoker : invokers) {
                try {
                    // Each invoker goes to the callback as Message.obj; an exception for one
                    // invoker is logged and the rest are still delivered.
                    Message msg = new Message();
                    msg.obj = invoker;
                    callback.handleMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger2.error(LOG_TAG, e.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installing a caller stops the current delegate but does not clear it, so later calls still
     * go to the same delegate object.
     */
    void setPluginCaller(IPluginCaller pluginCaller) {
        synchronized (lock) {
            this.pluginCaller = pluginCaller;
        }
        if (delegate != null) {
            delegate.stop();
        }
    }

    public IPluginCaller getPluginCaller() {
        return pluginCaller;
    }

    /**
     * 把已加载的rpk包名和当前进程号报告给调用方
     */
    public void notifyUnhandledError() {
        // A RemoteException from the caller is only printed; without a caller the report is logged
        // and dropped.
        synchronized (lock) {
            if (pluginCaller != null) {
                try {
                    List<String> loadedAppid = new ArrayList<>();
                    for (String vendor : loadedPlugins.keySet()) {
                        loadedAppid.add(vendor);
                    }
                    Logger2.debug(LOG_TAG, "notify about " + loadedAppid);
                    pluginCaller.handleUnhandleError(loadedAppid, Process.myPid());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                Logger2.error(LOG_TAG, "mPluginCaller is null");
            }

        }
    }

    /**
     * Values used by AppInitializer2: 2 when an activity resumes, 1 when the last counted activity
     * is destroyed; this reads pluginCaller without the lock and does nothing while it is null.
     */
    public void notifyActivityState(int state) {
        if (pluginCaller != null) {
            try {
                pluginCaller.notifyActivityState(state);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 插件上报事件
     */
    public void reportProgramEvent(int opt, String msg) {
        // Every exception from the remote report is caught, so reporting never throws to the
        // caller, including from runTask's error path.
        if (pluginCaller != null) {
            try {
                pluginCaller.programeReport(opt, msg);
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.error(LOG_TAG, e.toString());
            }
        }
    }

    /**
     * find activity bundles to launch
     */
    public List<Bundle> findActivityInfos(String action) {
        // Never returns null. A null action matches bundles that have no "action" string, because
        // TextUtils.equals treats two nulls as equal.
        List<Bundle> activities = new ArrayList<>();
        if (pluginInfo != null) {
            List<Bundle> bundles = pluginInfo.getActivityInfos();
            if (bundles != null) {
                for (Bundle bundle : bundles) {
                    if (TextUtils.equals(action, bundle.getString("action"))) {
                        activities.add(bundle);
                    }
                }
            }
        }
        return activities;
    }

    public List<Bundle> findServiceInfos(String action) {
        List<Bundle> services = new ArrayList<>();
        // Unlike findActivityInfos, a null or empty action returns an empty list without scanning.
        if (pluginInfo != null && !TextUtils.isEmpty(action)) {
            List<Bundle> bundles = pluginInfo.getServiceInfos();
            if (bundles != null) {
                for (Bundle info : bundles) {
                    String ident = info.getString("action");

                    if (TextUtils.equals(action, ident)) {
                        services.add(info);
                    }
                }
            }
        }
        return services;
    }

    public List<Bundle> findServicesByComponent(ComponentName component) {
        List<Bundle> services = new ArrayList<>();
        // Matches the bundle's "class" value against the component's class name; the package name
        // is not compared.
        if (pluginInfo != null && component != null) {
            List<Bundle> bundles = pluginInfo.getServiceInfos();
            if (bundles != null) {
                for (Bundle info : bundles) {
                    String className = info.getString("class");
                    if (TextUtils.equals(component.getClassName(), className)) {
                        services.add(info);
                    }
                }
            }
        }
        return services;
    }

    /**
     * Falls back to matching by component only when the action matches no service; the intent
     * itself must not be null.
     */
    public List<Bundle> findServicesForIntent(Intent intent) {
        List<Bundle> infos = findServiceInfos(intent.getAction());
        if (infos.size() == 0) {
            infos = findServicesByComponent(intent.getComponent());
        }
        return infos;
    }

    /**
     * resolve intent for activity info
     */
    public Intent resolveActivityIntent(Bundle service, String params, Intent originalIntent, int flags) {
        // Returns null when no delegate has been chosen yet.
        if (delegate != null) {
            return delegate.createProxyIntent(service, params, originalIntent, flags, hostVersion);
        }
        return null;
    }

    /**
     * resolve intent for service action with ServiceCallback
     */
    public Intent resolveContextIntent(Context context, Intent service, boolean stub, ServiceCallback callback, String params) {
        // Returns null when no delegate has been chosen yet; otherwise the delegate builds the
        // intent from the service intent, stub flag, callback and params.
        if (delegate != null) {
            return delegate.createServiceIntent(context, service, stub, callback, params);
        }
        return null;
    }

    /**
     * Holds one queued call; all fields are final and set once by the constructor.
     */
    public static class InvokeRequest {
        private final String action;
        private final SdkVendorInfo vendorInfo;
        private final String params;
        private final IVOptCallback callback;

        public SdkVendorInfo getVendorInfo() {
            return vendorInfo;
        }

        public IVOptCallback getCallback() {
            return callback;
        }

        public String getAction() {
            return action;
        }

        public String getParams() {
            return params;
        }

        InvokeRequest(String action, SdkVendorInfo vendorInfo, String params, IVOptCallback callback) {
            this.action = action;
            this.vendorInfo = vendorInfo;
            this.params = params;
            this.callback = callback;
        }

    }

    /**
     * register stub service with bridge
     */
    public void attachStubService(int callbackIdent, StubService service) {
        // Does nothing until a delegate exists, so a stub service attached before any load is
        // never registered.
        if (delegate != null) {
            delegate.register(callbackIdent, service);
        }
    }

    /**
     * detach stub service from bridge
     */
    public void detachStubService(int ident, StubService service) {
        // Does nothing while there is no delegate.
        if (delegate != null) {
            delegate.unregister(ident, service);
        }
    }

    /**
     * Maps host version n from 1 to 11 to (n - 1) * 100, so version 3 gives 200; any other
     * version, including the unset -1, gives -1.
     */
    public int getSdkLevelOffset() {
        int base = -1;
        switch (getHostVersion()) {
            case 1:
                base = 0;
                break;
            case 2:
                base = 100;
                break;
            case 3:
                base = 200;
                break;
            case 4:
                base = 300;
                break;
            case 5:
                base = 400;
                break;
            case 6:
                base = 500;
                break;
            case 7:
                base = 600;
                break;
            case 8:
                base = 700;
                break;
            case 9:
                base = 800;
                break;
            case 10:
                base = 900;
                break;
            case 11:
                base = 1000;
                break;
        }
        return base;
    }

    /**
     * Returns null until a plugin load has chosen a delegate.
     */
    public Intent resolveStubIntent(ServiceInfo info) {
        if (delegate != null) {
            return delegate.createIntentFromInfo(info);
        }
        return null;
    }

    /**
     * Returns null until a plugin load has chosen a delegate; otherwise the delegate builds the
     * intent using the host version.
     */
    public Intent resolveActionIntent(String action) {
        if (delegate != null) {
            return delegate.createIntentForAction(action, hostVersion);
        }
        return null;
    }

}
