/*
 * Helpers used while a plugin is set up inside a host process, working through a shared plugin
 * caller obtained from Client and through reflection on ActivityThread internals. They copy
 * invoker files out of assets, query running processes, register a plugin's manifest receivers and
 * content providers for the current process, swap the ActivityThread's instrumentation, package
 * entry and initial application, and install system-service interceptors. Interceptors are kept in
 * one static map that getIntercept reads, so injectSystemService must run before lookups can
 * return anything. A lifecycle callback reports activity state back to Client.
 */
package com.vivo.iot.sdk.holders.app.load;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Instrumentation;
import android.app.LoadedApk;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;

import com.vivo.iot.sdk.compact.ActivityBean;
import com.vivo.iot.sdk.compact.ProviderBean;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.holders.Client;
import com.vivo.iot.sdk.holders.app.ReflectUtils;
import com.vivo.iot.sdk.holders.app.XRefectTool;
import com.vivo.iot.sdk.holders.app.injection.AlarmIntercept;
import com.vivo.iot.sdk.holders.app.injection.AmsIntercept;
import com.vivo.iot.sdk.holders.app.injection.AmsTaskIntercept;
import com.vivo.iot.sdk.holders.app.injection.AppOpsServiceIntercept;
import com.vivo.iot.sdk.holders.app.injection.ContentServiceIntercepter;
import com.vivo.iot.sdk.holders.app.injection.IIntercept;
import com.vivo.iot.sdk.holders.app.injection.NotificationIntercept;
import com.vivo.iot.sdk.holders.app.injection.PkmsIntercept;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import vivo.util.VLog;

public class ClientCommon {
    private static String TAG = "ClientCommon";

    /**
     * Keyed by service names such as "activity" or "notification"; filled once by
     * injectSystemService and read by getIntercept, which returns null for any key not registered.
     */
    final static Map<String, IIntercept> sServiceProxyMap = new ConcurrentHashMap<>();
    public static IIntercept getIntercept(String key) {
        return sServiceProxyMap.get(key);
    }

    /**
     * Copies the asset "pinvokers/<name>" to "<dataDir>/<name>/<name>". For name "x.dex" the file
     * lands at dataDir/x.dex/x.dex. Returns that absolute path, or null if any IOException occurs.
     */
    public static String getInvokerFromAssets(String TAG, Context appContext, String name) {
        String invokerPath = null;
        InputStream src = null;
        FileOutputStream out = null;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            LocalLog.d(TAG, "==========> " + name);
            stringBuilder.append(name);
            String curPluginName = stringBuilder.toString();
            stringBuilder.setLength(0);
            AssetManager am = appContext.getAssets();
            // The asset path is rebuilt from the same name, so the asset must exist under the
            // pinvokers folder or open throws and the method returns null.
            stringBuilder.append("pinvokers").append(File.separator).append(curPluginName);
            src = am.open(stringBuilder.toString());
            stringBuilder.setLength(0);
            stringBuilder.append(appContext.getApplicationInfo().dataDir).append(File.separator).append(name);
            curPluginName = stringBuilder.toString();

            stringBuilder.setLength(0);
            File file = new File(curPluginName);
            // The directory is named after the file itself, so the copy sits one level deeper than
            // dataDir.
            if (!file.exists())
                file.mkdirs();
            file = new File(file, name);
            out = new FileOutputStream(file);

            int len = -1;
            byte[] buf = new byte[1024 * 4];
            // Copies in 4 KB chunks until read reports no more bytes.
            while ((len = src.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            invokerPath = file.getAbsolutePath();
        } catch (IOException e) {
            LocalLog.e(TAG, "[getInvokerFromAssets], e = ", e);
        } finally {
            try {
                if (src != null)
                    src.close();
            } catch (IOException e) {
                LocalLog.e(TAG, "[getInvokerFromAssets], e2 = ", e);
            }
            try {
                if (out != null)
                    out.close();
            } catch (IOException e) {
                LocalLog.e(TAG, "[getInvokerFromAssets], e2 = ", e);
            }
        }
        return invokerPath;
    }

    /**
     * 获取插件当前进程名称
     */
    public static String getCurrentPluginProcessName() throws RemoteException {
        // Resolves the name by matching this process's pid against the list the plugin caller
        // returns; null when the list is null or no entry matches.
        String pname = null;
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                getPluginRunningProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (android.os.Process.myPid() == appProcess.pid) {
                    pname = appProcess.processName;
                    break;
                }
            }
        }
        return pname;
    }

    public static List<ActivityManager.RunningAppProcessInfo> getPluginRunningProcesses() throws RemoteException {
        Bundle data = new Bundle();
        data.putString("request_type", "getRunningAppProcesses");
        // The process list comes from a synchronous request, not from the local ActivityManager; a
        // null result bundle yields null.
        Bundle result = Client.getsInstance().getPluginCaller().requestSync(data);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = null;
        if (result != null) {
            appProcesses = result.getParcelableArrayList("response_type");
        }
        return appProcesses;
    }

    /**
     * For each receiver the plugin caller lists for pkgName, loads the class through the plugin's
     * class loader and registers it at runtime in place of a manifest registration. A failure with
     * one receiver is logged and the loop moves on to the next.
     */
    public static void registeStaticBroadcast(String TAG, String pkgName, Context appContext, String processName) {
        try {
            List<ActivityBean> receivers = Client.getsInstance().getPluginCaller().getAllReceivers(pkgName);
            if (receivers != null) {
                LocalLog.d(TAG, "register static receiver " + receivers.size() + ", processName = " + processName);
                for (ActivityBean activityBean : receivers) {
                    try {
                        // The receiver is instantiated before the process check below, so a
                        // receiver meant for another process is still constructed here.
                        BroadcastReceiver receiver = (BroadcastReceiver) appContext.getClassLoader().loadClass(activityBean.getActivityInfo().name).newInstance();
                        //注册 Receive
                        IntentFilter intentFilter = new IntentFilter();
                        // Only the actions of every declared filter are merged into one filter;
                        // categories, data and priority are not carried over.
                        for (IntentFilter intentFilterTemp : activityBean.getIntentFilters()) {
                            Iterator<String> iterator = intentFilterTemp.actionsIterator();
                            if (iterator != null) {
                                while (iterator.hasNext()) {
                                    String next = iterator.next();
                                    intentFilter.addAction(next);
                                    LocalLog.d(TAG, "add br action " + next);
                                }
                            }
                        }

                        // A receiver with no processName belongs to the main process, so it is
                        // registered only when processName equals the package name; otherwise its
                        // processName must equal the current one exactly.
                        if (activityBean.getActivityInfo() != null
                                && ((activityBean.getActivityInfo().processName == null && TextUtils.equals(processName, pkgName))
                                || (TextUtils.equals(activityBean.getActivityInfo().processName, processName)))) {
                            appContext.registerReceiver(receiver, intentFilter);
                            LocalLog.d(TAG, "register " + activityBean.getActivityInfo().name + ", run at process :" + activityBean.getActivityInfo().processName);
                        }
                    } catch (Exception e) {
                        LocalLog.e(TAG, "[registeStaticBroadcast], e = ", e);
                    }
                }
            }
        } catch (RemoteException e) {
            LocalLog.e(TAG, "[registeStaticBroadcast], RemoteException = ", e);
        }
    }

    /**
     * Swaps the ActivityThread's instrumentation so later activity launches pass through the
     * plugin's Instrumentation; any missing field surfaces as an exception to the caller.
     */
    public static void preHook(Object mActivityThreadObj, Instrumentation pluginInstrumentation) throws NoSuchFieldException, IllegalAccessException {
        // 替换field mInstrumentation
        ReflectUtils.writeField(mActivityThreadObj, "mInstrumentation", pluginInstrumentation);
    }

    /**
     * Points ActivityThread state at the plugin. Its LoadedApk is stored under the host package
     * name, the first entry of mAllApplications is removed, the plugin Application becomes
     * mInitialApplication, and the host's LayoutInflater is given the plugin context.
     */
    public static void hookStub(String TAG, Context appContext, Context pluginBaseContext, Context pluginRealContext, Resources pluginResources,
                                Object mActivityThreadObj, Instrumentation pluginInstrumentation,
                                Application pluginApplication, LoadedApk pluginLoadedApk) throws Exception {

        Object mPackages 	              = ReflectUtils.readField(mActivityThreadObj, "mPackages");
        Object mAllApplications = ReflectUtils.readField(mActivityThreadObj, "mAllApplications");

        //值转换
        ArrayMap mPackagesReal = ((ArrayMap) mPackages);
        // mPackages holds weak references, so the caller must keep pluginLoadedApk strongly
        // reachable or the entry can be cleared.
        WeakReference pluginLoadedApk_as_WeakReference = new WeakReference(pluginLoadedApk);
        if (mPackagesReal != null && appContext != null) {
            mPackagesReal.put(appContext.getPackageName(), pluginLoadedApk_as_WeakReference);
        }

        // Calls remove(int) with index 0, dropping the list's first application; this throws if
        // the list is empty.
        ReflectUtils.invokeObjectMethod(mAllApplications, "remove", new Class[] {int.class},
                new Object[] {0});

        //设置对象
        XRefectTool.writeFieldOfObject(mActivityThreadObj, "mInitialApplication", pluginApplication); //ActivityThread.mInitialApplication = Application对象
        //替换layout inflater context
        LayoutInflater mInflaterObj = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (mInflaterObj != null) {
            Object o = XRefectTool.readFieldOfObject(mInflaterObj, "mContext");
            // The inflater context is replaced only when one is already set.
            if (o != null) {
                XRefectTool.writeFieldOfObject(mInflaterObj, "mContext", pluginRealContext);
                LocalLog.d(TAG, "layout inflater context = " + XRefectTool.readFieldOfObject(mInflaterObj, "mContext"));
            }
        } else {
            LocalLog.w(TAG, "can not get layoutInflater context");
        }
    }

    /**
     * Runs once per process. A non-empty map means the interceptors are already installed, so
     * repeated calls return at once.
     */
    public static void injectSystemService() {
        if (sServiceProxyMap.size()>0){
            return;
        }
        sServiceProxyMap.put("activity", new AmsIntercept(false));
        sServiceProxyMap.put("PkmsIntercept", new PkmsIntercept());
        sServiceProxyMap.put("notification", new NotificationIntercept());
        sServiceProxyMap.put("alarm", new AlarmIntercept());
        sServiceProxyMap.put("content", new ContentServiceIntercepter());
        sServiceProxyMap.put("appops", new AppOpsServiceIntercept());
        // The "activity_task" interceptor is added only on API 29 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            sServiceProxyMap.put("activity_task", new AmsTaskIntercept());
        }
        // Each intercept() is tried on its own, so one failure is logged and the rest are still
        // installed.
        for (IIntercept value : sServiceProxyMap.values()) {
            try {
                value.intercept();
            } catch (Exception e) {
                LocalLog.e(TAG, "[injectSystemService], e = ", e);
            }
        }
    }

    /**
     * Installs the plugin's providers that run in processName into the given ActivityThread, then
     * reports every entry of the thread's provider map to the plugin caller as "registerProvider".
     * Nothing happens when the caller returns no provider list.
     */
    public static void installProviders(String TAG, String processName, SdkPluginInfo pluginInfo, ApplicationInfo appInfo, Context context, ActivityThread activityThread) throws RemoteException, ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        List<ProviderBean> allProviders = Client.getsInstance().getPluginCaller().getAllProviders(pluginInfo.getPkgName());
        if (allProviders != null) {
            for (ProviderBean providerBean : allProviders) {
                ProviderInfo providerInfo = providerBean.getProviderInfo();
                // The process name must match exactly, so a provider with a null processName is
                // installed only when processName is also null.
                if (!TextUtils.equals(processName, providerInfo.processName)) {
                    continue;
                }

                // Provider info is rewritten to the host package and ApplicationInfo before
                // installation.
                providerInfo.packageName = appInfo.packageName;
                providerInfo.applicationInfo = appInfo;
                LocalLog.d(TAG, "*->\t installProvider : " + providerBean.getProviderInfo());

                // The holder class passed in the signature differs by platform:
                // android.app.ContentProviderHolder from API 26,
                // IActivityManager$ContentProviderHolder below it. Arguments are the context, a
                // null holder, the info and three flags.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    Object[] args = new Object[]{context, null, providerInfo, false/* noisy */, true /* noReleaseNeeded */, true};

                    // On API 26 and above an install failure is only logged; on older versions it
                    // propagates to the caller.
                    try {
                        ReflectUtils.invokeObjectMethod(activityThread, "installProvider", new Class[]{
                                        Context.class,
                                        Class.forName("android.app.ContentProviderHolder"),
                                        ProviderInfo.class, boolean.class, boolean.class, boolean.class},
                                args);
                    } catch (Exception e) {
                        LocalLog.e(TAG, "*->\t installProvider: exp " + e);
                    }

                } else {
                    Object[] args = new Object[]{context, null, providerInfo, false/* noisy */, true /* noReleaseNeeded */, true};
                    ReflectUtils.invokeObjectMethod(activityThread, "installProvider", new Class[]{
                                    Context.class,
                                    Class.forName("android.app.IActivityManager$ContentProviderHolder"),
                                    ProviderInfo.class, boolean.class, boolean.class, boolean.class},
                            args);
                }
            }

            try {
                // Walks the whole provider map, not just the providers installed above, so
                // providers already present are reported too.
                Object mProviderMap = ReflectUtils.readField(activityThread, "mProviderMap");
                Object mKeySet = ReflectUtils.invokeObjectMethod(mProviderMap, "keySet", new Class[0], new Object[0]);
                Iterator<Object> k = ((Set) mKeySet).iterator();
                while (k.hasNext()) {
                    Object o = k.next();
                    Object mPairObj = ReflectUtils.invokeObjectMethod(mProviderMap, "get", new Class[]{Object.class}, new Object[]{o});
                    Object mHolder = ReflectUtils.readField(mPairObj, "mHolder");
                    ReflectUtils.readField(mHolder, "provider");

                    Bundle data = new Bundle();
                    data.putString("request_type", "registerProvider");
                    // The holder is sent as a Parcelable and the authority is read from the map
                    // key; the request is asynchronous with a null callback.
                    data.putParcelable("ContentProviderHolder", (Parcelable) mHolder);
                    String authority = (String) ReflectUtils.readField(o, "authority");
                    data.putString("authority", authority);

                    Client.getsInstance().getPluginCaller().requestAsync(data, null);
                }
            } catch (Exception e) {
                LocalLog.e(TAG, "[installProviders], e = ", e);
            }
        }
    }
    /**
     * Logs ActivityThread fields and the plugin's resources and context for debugging. A failure
     * in either part is logged and the other part still runs.
     */
    public static void printActivityThread(Object mActivityThreadObj) {
        try {
            //打印ActivityThread
            Object mInitialApplication 		  = ReflectUtils.readField(mActivityThreadObj, "mInitialApplication");
            Object mInstrumentation 		  = ReflectUtils.readField(mActivityThreadObj, "mInstrumentation");
            Object mPackages 	              = ReflectUtils.readField(mActivityThreadObj, "mPackages");
            Object mResourcePackages 	      = ReflectUtils.readField(mActivityThreadObj, "mResourcePackages");
            Object mLocalProvidersByName      = ReflectUtils.readField(mActivityThreadObj, "mLocalProvidersByName");
            Object mAllApplications           = ReflectUtils.readField(mActivityThreadObj, "mAllApplications");
            Object mProviderMap               = ReflectUtils.readField(mActivityThreadObj, "mProviderMap");
            Object mBoundApplication          = ReflectUtils.readField(mActivityThreadObj, "mBoundApplication");

            Object mLoadedApk = null,mResourcesManagerObj = null,mActiveResourcesObj = null;

            mResourcesManagerObj = ReflectUtils.readField(mActivityThreadObj, "mResourcesManager");
            if (mResourcesManagerObj != null) {
                try {
                    mActiveResourcesObj = ReflectUtils.readField(mResourcesManagerObj, "mActiveResources");
                } catch (Exception e) {
                    LocalLog.e(TAG, "[printActivityThread], e = ", e);
                }
            }
            // The LoadedApk is reached through the initial application's base context, so a null
            // mInitialApplication makes this read fail and skips the whole log line.
            Object mBaseObj = ReflectUtils.readField(mInitialApplication, "mBase");
            mLoadedApk =  ReflectUtils.readField(mBaseObj, "mPackageInfo");
            LocalLog.d("printActivityThread", String.format("mInitialApplication = %s\n, loadApk = %s\n, mInstrumentation = %s\n, mPackages = %s\n, mLocalProvidersByName = %s\n," +
                            "mAllApplications = %s\n, mProviderMap = %s\n, mResourcePackages = %s\n, mBoundApplication = %s\n," +
                            "mResourcesManagerObj = %s\n, mActiveResourcesObj = %s\n",
                    mInitialApplication, mLoadedApk,
                    mInstrumentation, mPackages, mLocalProvidersByName,
                    mAllApplications, mProviderMap, mResourcePackages, mBoundApplication,
                    mResourcesManagerObj, mActiveResourcesObj
            ));
        } catch (Exception e) {
            LocalLog.e(TAG, "[printActivityThread], e2 = ", e);
        }

        try {
            LocalLog.d("printPluginObj", "resource = " +
                    Client.getsInstance().getPluginResource() + ", app contextImpl = " + Client.getsInstance().getPluginContext());
        } catch (Exception e) {
            LocalLog.e(TAG, "[printActivityThread], e3 = ", e);
        }
    }

    /**
     * Reads the mBase field of the given Application; returns null when the field cannot be read.
     */
    public static Context getContextFromApplication(Object pluginApplication) {
        Context baseContext = null;
        try {
            baseContext = (Context) ReflectUtils.readField(pluginApplication, "mBase");
        } catch (IllegalAccessException e) {
            LocalLog.e(TAG, "[getContextFromApplication], e = ", e);
        } catch (NoSuchFieldException e) {
            LocalLog.e(TAG, "[printActivityThread], e2 = ", e);
        }
        return baseContext;
    }

    /**
     * True when processName is null or empty, or equals the plugin's package name, which is the
     * default main-process name.
     */
    public static boolean isSameProcess(String processName) {
        boolean result = false;
        if (TextUtils.equals(Client.getsInstance().getSdkPluginInfo().getPkgName(), processName) || TextUtils.isEmpty(processName)) {
            result = true;
        }
        LocalLog.sd( processName + " => isSameProcess " + result);
        return result;
    }

    /**
     * Returns the plugin caller's integer answer for the plugin package and processName unchanged.
     */
    public static int checkPluginProcess(String processName) throws RemoteException {
        return Client.getsInstance().getPluginCaller().isProcessRunning(Client.getsInstance().getSdkPluginInfo().getPkgName(), processName);
    }

    /**
     * Registers a callback that reports a state value of 2 to Client on every resume. It also
     * forwards each destroyed activity and reports 1 once live activities drop below one.
     */
    public static void fixActivityLifecycleListeners(Application pluginApplication) {
        pluginApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Counts creations minus destructions seen by this callback; activities created before
            // registration are not counted.
            private int mCreate = 0;
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mCreate ++;
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                Client.getsInstance().notifyActivityState(2);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                VLog.d("HolderStart", "destroy " + activity);
                Client.getsInstance().notifyActivityDestroy(activity);
                mCreate --;
                // With two activities created the count is 2. Destroying one leaves 1 and reports
                // nothing, and destroying the second reaches 0 and reports state 1. Destroying an
                // activity that was never counted drives the count negative and also reports 1.
                if (mCreate < 1) {
                    Client.getsInstance().notifyActivityState(1);
                }
            }
        });
        VLog.d("HolderStart", "registerActivityLifecycleCallbacks ");
    }
}
