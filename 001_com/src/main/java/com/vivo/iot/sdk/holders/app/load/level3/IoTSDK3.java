/*
 * Loads an IoT plugin APK into the host process in two steps: createToolObject builds a class
 * loader over a bundled invoker dex and a plugin APK loader chained onto it, then codeStart uses
 * them to run the plugin as an application. codeStart derives a plugin ApplicationInfo from the
 * host's, records state on the Client singleton and installs a wrapping Instrumentation. It then
 * posts the rest to the main looper: build a LoadedApk and Application, install providers, wrap
 * the host class loader, verify and load native libraries, and report through the callback,
 * guarded by a ten-second timeout.
 */
package com.vivo.iot.sdk.holders.app.load.level3;

import android.app.ActivityThread;
import android.app.Application;
import android.app.Instrumentation;
import android.app.LoadedApk;
import android.app.VivoAndroidAppCaller;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.plugin.sdk.internal.IPluginLoadListener;
import com.vivo.iot.plugin.sdk.internal.adapter.CallbackAdapter;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.holders.Client;
import com.vivo.iot.sdk.holders.PluginInvoker;
import com.vivo.iot.sdk.holders.app.Call;
import com.vivo.iot.sdk.holders.app.IotPluginServerImpl;
import com.vivo.iot.sdk.holders.app.ReflectUtils;
import com.vivo.iot.sdk.holders.app.XRefectTool;
import com.vivo.iot.sdk.holders.app.injection.PkmsIntercept;
import com.vivo.iot.sdk.holders.app.load.ClientCommon;
import com.vivo.iot.sdk.holders.app.load.ILoader;
import com.vivo.iot.sdk.holders.app.load.ToolObject;
import com.vivo.iot.sdk.task.BackgroundThread;
import com.vivo.iot.sdk.utils.Md5Utils;
import com.vivo.iot.sdk.utils.PluginUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class IoTSDK3 implements ILoader {

    private static final String TAG = "IoTSDK3";

    /**
     * A single instance reused across calls; each main-process start re-arms it with the latest
     * callback, and either listener result removes it from the background handler.
     */
    private TimeoutTask mTimeoutRunnable = new TimeoutTask();

    /**
     * Only delegates to handleLoaderInner; the returned ToolObject and its plugin class loader are
     * what codeStart later expects.
     */
    @Override
    public ToolObject createToolObject(Context context, SdkPluginInfo sdkPluginInfo, IVOptCallback callback, ClassLoader classLoader) throws Exception {
        return handleLoaderInner(context, sdkPluginInfo, callback, classLoader);
    }

    /**
     * Must run after createToolObject, since it needs that ToolObject and its plugin
     * DexClassLoader. The synchronous part prepares state; the plugin application is created later
     * on the main thread, so success is reported only through the callback.
     */
    @Override
    public void codeStart(final Context context, final DexClassLoader pClassLoader, final SdkPluginInfo sdkPluginInfo, final IVOptCallback callback, final ToolObject toolObject) throws Exception  {
        LocalLog.c(context, TAG, "codeStart 3");

        // Recorded on the Client singleton first so later hooks and lookups can reach the plugin
        // loader and info.
        Client.getsInstance().setClassloader(pClassLoader);
        Client.getsInstance().setSdkPluginInfo(sdkPluginInfo);

        ApplicationInfo hostAppInfo = context.getApplicationInfo();

        // Starts from a copy of the host's ApplicationInfo and clears the label, icon, banner and
        // logo resource ids that came from the host.
        final ApplicationInfo pAppInfo = new ApplicationInfo(hostAppInfo);
        pAppInfo.labelRes = 0;
        pAppInfo.icon = 0;
        pAppInfo.banner = 0;
        pAppInfo.logo = 0;
        // On Android R and later the network security config resource id is also inherited from
        // the host, so it is zeroed through reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            XRefectTool.writeFieldOfObject(pAppInfo, "networkSecurityConfigRes", 0);
        }

        // When the plugin's own ApplicationInfo can be queried, its Application class name and
        // meta-data replace the host's; its package name is set to the host's unless the client
        // runs as a full package, which keeps the plugin's name.
        ApplicationInfo applicationInfo  = Client.getsInstance().getPluginCaller().queryApplication(sdkPluginInfo.getPkgName());
        if (applicationInfo != null) {
            applicationInfo.packageName = context.getPackageName();

            if(Client.getsInstance().isFullPackage()) {
                applicationInfo.packageName = sdkPluginInfo.getPkgName(); //FullPackage package name
                LocalLog.d(TAG, "pkg name = " + applicationInfo.packageName);
            }

            pAppInfo.className      = applicationInfo.className;
            pAppInfo.metaData       = applicationInfo.metaData;
        }

        // Plugin data lives in a data directory beside the APK: an APK at /x/plugin/a.apk gives
        // /x/plugin/data, created if missing.
        pAppInfo.dataDir        = new File(sdkPluginInfo.getApkDestination()).getParentFile().getAbsolutePath() + File.separator + "data";
        File f = new File(pAppInfo.dataDir);
        if (!f.exists()) {
            f.mkdirs();
        }

        // sourceDir points at the plugin APK, so the LoadedApk built later reads code and
        // resources from it.
        pAppInfo.sourceDir      = sdkPluginInfo.getApkDestination();

        Client.getsInstance().setApplicationInfo(pAppInfo);

        LocalLog.d(TAG, "ld 1");
        final Object curActivityThread = VivoAndroidAppCaller.ActivityThread_call_currentActivityThread();
        LocalLog.d(TAG, "ld 2 : " + curActivityThread);

        // The current Instrumentation is read before any hook is installed and handed to
        // RTInstrumantation together with the plugin info.
        final Instrumentation orgInstrumentation = (Instrumentation) ReflectUtils.readField(curActivityThread, "mInstrumentation");
        final RTInstrumantation rtInstrumantation = new RTInstrumantation(orgInstrumentation, sdkPluginInfo);

        ClientCommon.injectSystemService();
        ClientCommon.preHook(curActivityThread, rtInstrumantation);

        Client.getsInstance().setInstrumentation(rtInstrumantation);

        // Checked only after the hooks are installed, so a null tool object still leaves them in
        // place while reporting -1001.
        if (toolObject == null) {
            CallbackAdapter.errorCallback(-1001, "tool object null", callback);
            return ;
        }

        LocalLog.d(TAG, "to = " + toolObject + ", init data = " + toolObject.getInitData() + " , main ? " + toolObject.getInitData().isPluginMainProcess());
        // The remaining work runs on the main looper, where ActivityThread does its own
        // application setup; any exception escaping it is reported as -1001.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    String persistentApp = ClientCommon.getCurrentPluginProcessName();
                    LocalLog.w(TAG, "plugin processName = " + persistentApp);

                    PluginInvoker mInvoker = toolObject.getmInvoker();

                    // The plugin server is registered with the invoker before the application is
                    // created.
                    Call.initPluginServer(TAG, mInvoker, new IotPluginServerImpl(), toolObject.isDebug());

                    // Built from the plugin ApplicationInfo and the plugin class loader; nothing
                    // after it can proceed without it, so a null result ends with -999.
                    LoadedApk packageInfo = VivoAndroidAppCaller.createLoadedApk(pAppInfo, pClassLoader);
                    LocalLog.d(TAG, "ld3 " + (packageInfo != null ? " success" : "fail"));

                    if (packageInfo == null) {
                        CallbackAdapter.errorCallback(-999, "can not create load app", callback);
                        return;
                    }

                    // Started before makeApplication, when registered, so the intercept is active
                    // while the plugin Application is built.
                    PkmsIntercept pIntercept = (PkmsIntercept) ClientCommon.getIntercept("PkmsIntercept");
                    if (pIntercept != null) {
                        pIntercept.start();
                    }

                    // Passing false lets the class in pAppInfo.className, taken from the plugin
                    // when it was found, be used, and the wrapping Instrumentation creates it.
                    final Application app = packageInfo.makeApplication(false, rtInstrumantation);
                    Context fakeBaseContext = ClientCommon.getContextFromApplication(app);

                    // The plugin context is read after makeApplication, and hookStub receives both
                    // it and the application's base context.
                    Context c = Client.getsInstance().getPluginContext();

                    LocalLog.d(TAG, "app = " + app + ", contextImpl = " + fakeBaseContext + ", plugin context = " + c);
                    ClientCommon.hookStub(TAG, context, fakeBaseContext, c, null, curActivityThread, rtInstrumantation, app, packageInfo);

                    ApplicationInfo aInfo = pAppInfo;
                    // Content providers are installed for the current plugin process name using
                    // the plugin ApplicationInfo and the application's base context.
                    ClientCommon.installProviders(TAG, persistentApp, sdkPluginInfo, aInfo, fakeBaseContext, (ActivityThread) curActivityThread);

                    Object mLoadedApks = null;
                    {
                        Object activityThread = VivoAndroidAppCaller.ActivityThread_call_currentActivityThread();
                        mLoadedApks = ReflectUtils.readField(activityThread, "mPackages");
                    }

                    // The host's own LoadedApk is looked up by host package name in
                    // ActivityThread.mPackages, whose values are weak references, and its class
                    // loader is replaced by an RTClassLoader combining the plugin loader with the
                    // host's original loader.
                    if (mLoadedApks != null) {// wrapper HostClassLoader
                        ArrayMap loadedApks = (ArrayMap) mLoadedApks;
                        WeakReference wr = (WeakReference) loadedApks.get(context.getPackageName());
                        LoadedApk hostLoadedApk = (LoadedApk) wr.get();

                        if (hostLoadedApk != null) {
                            Object mApp_loadedApkMPackageApplication = ReflectUtils.readField(hostLoadedApk, "mApplication");
                            ClientCommon.getContextFromApplication(mApp_loadedApkMPackageApplication);

                            ClassLoader mClassLoader = (ClassLoader) ReflectUtils.readField(hostLoadedApk, "mClassLoader");
                            RTClassLoader rtClassLoader = new RTClassLoader(pClassLoader, mClassLoader);
                            ReflectUtils.writeField(wr.get(), "mClassLoader", rtClassLoader);
                        }
                    }

                    LocalLog.d(TAG, "ld4, app = " + app + ", c = " + c + ", main cls = " + sdkPluginInfo.getIotAppImplClass());

                    Object objPluginBaseApplicationImpl = null;

                    // Context and plugin info are stored again on Client right before the main
                    // class is instantiated.
                    Client.getsInstance().setPluginContext(c);
                    Client.getsInstance().setSdkPluginInfo(sdkPluginInfo);

                    boolean isNormalApp = false;
                    try {
                        // getConstructor returns only public constructors, so the IoT application
                        // class must have a public no-argument one; the instance becomes the
                        // invoker's init data.
                        final Class<?> pMainClz = pClassLoader.loadClass(sdkPluginInfo.getIotAppImplClass());
                        Constructor<?> ctor = pMainClz.getConstructor();
                        ctor.setAccessible(true);

                        objPluginBaseApplicationImpl = ctor.newInstance();
                        mInvoker.setInitData(objPluginBaseApplicationImpl);
                        LocalLog.d(TAG, "ld5, objPluginBaseApplicationImpl = " + objPluginBaseApplicationImpl);

                        // Native libraries are verified and loaded only in the plugin's main
                        // process.
                        if (toolObject != null && toolObject.getInitData() != null && toolObject.getInitData().isPluginMainProcess()) {
                            {
                                // Each MD5 entry is a JSON object whose so key gives a library
                                // path and soMd5 its digest. Counts must match, then the parsed
                                // map must hold one key per library: duplicate so paths collapse
                                // into one key, and a parse error leaves fewer entries, both
                                // failing with -1005.
                                if (sdkPluginInfo.getLibraries().size() != sdkPluginInfo.getLibrariyMD5s().size()){
                                    CallbackAdapter.errorCallback(-1001, "md5so len err", callback);
                                    return;
                                }

                                Map<String, String> hashMap = new HashMap<>();
                                try {
                                    List<String> lists = sdkPluginInfo.getLibrariyMD5s();
                                    if (lists != null) {
                                        for (String ljson : lists) {
                                            JSONObject json = new JSONObject(ljson);
                                            hashMap.put(json.optString("so"), json.optString("soMd5"));
                                        }
                                    }
                                } catch (Exception e) {
                                    LocalLog.e(TAG, "[codeStart], e = ", e);
                                }
                                if (hashMap.size() != sdkPluginInfo.getLibraries().size()){
                                    CallbackAdapter.errorCallback(-1005, "md5so err", callback);
                                    return;
                                }

                                // Each library is hashed and compared with the digest stored under
                                // its exact path before loading, so a mismatch stops the start
                                // before that library loads; a missing file throws, which the
                                // catch below turns into -1001 because the main object already
                                // exists.
                                for (String pso : sdkPluginInfo.getLibraries()) {
                                    File f = new File(pso);
                                    if (f.exists()) {
                                        String curMD5 = Md5Utils.getMD5ByFile(new File(pso));
                                        String compareValue = hashMap.get(pso);
                                        LocalLog.c(context, TAG, String.format("soMd5 =  %s, compareValue = %s", pso, compareValue));
                                        if (!TextUtils.equals(curMD5, compareValue)){
                                            CallbackAdapter.errorCallback(-1005, "md5so err", callback);
                                            return;
                                        }
                                    } else {
                                        throw new NullPointerException("so not exist!");
                                    }

                                    LocalLog.d(TAG, String.format("load native library : %s", pso));
                                    Call.loadNativeSO(pMainClz, objPluginBaseApplicationImpl, pso);
                                    LocalLog.d(TAG, String.format("load native library : %s done", pso));
                                }
                                LocalLog.d(TAG, "load native so done");
                            }
                        }

                        isNormalApp = false;
                    } catch (Exception e) {
                        LocalLog.e(TAG, "[codeStart], load main, e = ", e);
                        if (objPluginBaseApplicationImpl != null) {
                            CallbackAdapter.errorCallback(-1001, "load native library error", callback);
                            return;
                        }
                        // creating the plugin main class failed: treat it as a normal app
                        isNormalApp = true;
                    }

                    // Reached by both normal apps and plugins with a main class, so static
                    // receivers are registered either way.
                    ClientCommon.registeStaticBroadcast(TAG, sdkPluginInfo.getPkgName(), c, persistentApp);

                    ClientCommon.fixActivityLifecycleListeners(app);

                    LocalLog.d(TAG, "normal app ? " + isNormalApp);
                    try {
                        // In the main process of a plugin with a main class, success waits on the
                        // plugin instance's listener; other processes and normal apps report
                        // success at once.
                        if (!isNormalApp) {
                            if (toolObject != null && toolObject.getInitData() != null && toolObject.getInitData().isPluginMainProcess()) {
                                IPluginLoadListener iListener = new IPluginLoadListener() {

                                    @Override
                                    public void onSuccess(String successMsg) {
                                        CallbackAdapter.successCallback(0, successMsg, callback);
                                        BackgroundThread.getHandler().removeCallbacks(mTimeoutRunnable);
                                    }

                                    @Override
                                    public void onError(String errorMsg) {
                                        CallbackAdapter.errorCallback(0, errorMsg, callback);
                                        BackgroundThread.getHandler().removeCallbacks(mTimeoutRunnable);
                                    }
                                };

                                // Armed before createPluginInstance so a listener that never
                                // answers still yields onTimeout after 10 seconds; onSuccess and
                                // onError both cancel it.
                                mTimeoutRunnable.setTimeoutTask(callback);
                                BackgroundThread.getHandler().postDelayed(mTimeoutRunnable, 10000L);

                                Call.createPluginInstance(TAG, mInvoker, app, sdkPluginInfo, iListener, app);
                            } else {
                                CallbackAdapter.successCallback(0, "ok", callback);
                            }
                        } else {
                            CallbackAdapter.successCallback(0, "ok", callback);
                        }
                    } catch (Exception e2) {
                        LocalLog.e(TAG, "[codeStart], e2 = ", e2);
                    }
                } catch(Exception e) {
                    LocalLog.notifyE(TAG, "createPluginInstance, e = ", e);
                    CallbackAdapter.errorCallback(-1001, "createPluginInstance error", callback);
                }
            }
        });
    }

    /**
     * Delivers onTimeout with code -1 to the callback last set; exceptions thrown by that callback
     * are swallowed.
     */
    private class TimeoutTask implements Runnable {
        private IVOptCallback mCallback;
        void setTimeoutTask(IVOptCallback callback) {
            mCallback = callback;
        }

        @Override
        public void run() {
            try {
                if (mCallback != null)
                    mCallback.onTimeout(-1, "start timeout");
            } catch (Exception e) {

            }
        }
    }

    /**
     * Builds two chained loaders: one over an invoker dex copied from assets, parented to the
     * given loader, and one over the plugin APK parented to it, so plugin code can resolve invoker
     * classes. The level defaults to 3 and drops to the plugin's minimum only when that is 1 or 2,
     * so a plugin needing level 2 gets the level-2 invoker while 0, negatives and 3 or more keep
     * 3.
     */
    private ToolObject handleLoaderInner(Context c, SdkPluginInfo sdkPluginInfo, IVOptCallback callback, ClassLoader pa) throws Exception {

        // Optimized invoker output goes into a host subdirectory of the plugin's opt path, created
        // if missing.
        String hostOptDest = sdkPluginInfo.getApkOptPath() + File.separator + "host";
        File f = new File(hostOptDest);

        if (!f.exists())
            f.mkdirs();

        int needLoadInvokerLevel = 3;
        int pluginNeedLevel = sdkPluginInfo.getMinIotSdkLevel();
        if (pluginNeedLevel > 0 && pluginNeedLevel < 3 ) {
            needLoadInvokerLevel = pluginNeedLevel;
        }
        String fileNInvoker = PluginUtils.getInvokerName(needLoadInvokerLevel);
        String invokerDest = ClientCommon.getInvokerFromAssets(TAG, c, fileNInvoker);
        DexClassLoader hostDexClassLoader = new DexClassLoader(invokerDest, hostOptDest, null, pa);

        // The invoker's instrumentation class is instantiated through its no-argument constructor
        // and wrapped in PluginInvoker.
        Class<?> idcHostCls = hostDexClassLoader.loadClass(PluginUtils.getInstrumentationName());
        PluginInvoker invoker = new PluginInvoker(idcHostCls.newInstance());

        LocalLog.d(TAG, String.format("invokerDex done, host instrumentation : invoker =  %s", invoker));

        // The plugin loader searches the plugin's library path for native code and writes
        // optimized output to the opt path's root.
        DexClassLoader pDexClassLoader = new DexClassLoader(
                sdkPluginInfo.getApkDestination(),
                sdkPluginInfo.getApkOptPath(),
                sdkPluginInfo.getLibraryPath(),
                hostDexClassLoader);
        LocalLog.d(TAG, String.format("pDex done : %s", pDexClassLoader));

        return new ToolObject(invoker, pDexClassLoader);
    }
}
