/*
 * Loads a plugin APK into the host process and starts it. createToolObject builds a DexClassLoader
 * over the plugin APK and a second loader over an invoker dex taken from assets, then wraps an
 * instrumentation object from the second loader in a PluginInvoker. codeStart must run afterwards
 * with that loader and ToolObject. It records shared state in the Client singleton, builds a
 * LoadedApk and Application for the plugin, and swaps the application's base context for
 * PluginContext1. It then checks and loads native libraries and creates the plugin instance on the
 * main thread, reporting the outcome through the IVOptCallback.
 */
package com.vivo.iot.sdk.holders.app.load.level1;

import android.app.Application;
import android.app.LoadedApk;
import android.app.VivoAndroidAppCaller;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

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
import com.vivo.iot.sdk.holders.app.load.ClientCommon;
import com.vivo.iot.sdk.holders.app.load.ILoader;
import com.vivo.iot.sdk.holders.app.load.ToolObject;
import com.vivo.iot.sdk.utils.Md5Utils;
import com.vivo.iot.sdk.utils.PluginUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class IoTSDK1 implements ILoader {
    private static final String TAG = "IoTSDK1";

    @Override
    public ToolObject createToolObject(Context context, SdkPluginInfo pluginInfo,
                                       IVOptCallback callback, ClassLoader fatherClassLoader) throws Exception {
        return handleLoader1(context, pluginInfo, callback, fatherClassLoader);
    }

    @Override
    public void codeStart(Context context, DexClassLoader dexClassLoader, final SdkPluginInfo pluginInfo,
                          final IVOptCallback callback, ToolObject obj) throws Exception {
        // The Client singleton is the state shared with PluginContext1, which later reads the
        // plugin context back from it.
        Client.getsInstance().setClassloader(dexClassLoader);

        Client.getsInstance().setSdkPluginInfo(pluginInfo);
        // The ApplicationInfo is copied from the host, so its label, icon, banner, logo and, on
        // Android R and later, network security config resource ids are zeroed. Otherwise those
        // host ids would be resolved against the plugin APK's resources.
        final ApplicationInfo ai = new ApplicationInfo(context.getApplicationInfo());

        ai.labelRes = 0;
        ai.icon = 0;
        ai.banner = 0;
        ai.logo = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            XRefectTool.writeFieldOfObject(ai, "networkSecurityConfigRes", 0);
        }
        // For an APK destination of a/b/app.apk this gives a/b/data, created if missing. sourceDir
        // points at the APK so the LoadedApk reads code and resources from it.
        ai.dataDir = new File(pluginInfo.getApkDestination()).getParentFile().getAbsolutePath()
                + File.separator + "data";
        File dataDir = new File(ai.dataDir);
        if (!dataDir.exists()) {
            dataDir.mkdirs();
        }
        ai.sourceDir = pluginInfo.getApkDestination();

        Client.getsInstance().setApplicationInfo(ai);

        LocalLog.d(TAG, "ld 1");
        Object atClass = VivoAndroidAppCaller.ActivityThread_call_currentActivityThread();
        LocalLog.d(TAG, "ld 2 : " + atClass);

        LoadedApk loadedApk = VivoAndroidAppCaller.createLoadedApk(ai, dexClassLoader);
        LocalLog.d(TAG, "ld3 " + loadedApk);
        if (loadedApk == null) {
            CallbackAdapter.errorCallback(-999, "can not create load app", callback);
            return;
        }

        // The first argument forces the default Application class, and the null instrumentation
        // means this call does not invoke onCreate.
        final Application app = loadedApk.makeApplication(true, null);

        // mBase is read and replaced by reflection, so calls made through the plugin Application's
        // context reach PluginContext1's service and package-manager overrides.
        Context c = (Context) ReflectUtils.readField(app, "mBase");

        final PluginContext1 pluginContext = new PluginContext1(c);

        ReflectUtils.writeField(app, "mBase", pluginContext);
        LocalLog.d(TAG, "ld4, app = " + app + ", c = " + pluginContext
                + ", main cls = " + pluginInfo.getIotAppImplClass());

        // The entry class comes from the plugin's own loader and is built through its public
        // no-argument constructor. A missing class or constructor throws out of codeStart.
        Class targetClass = dexClassLoader.loadClass(pluginInfo.getIotAppImplClass());
        Constructor constructor = targetClass.getConstructor();
        constructor.setAccessible(true);

        final Object objPluginBaseApplicationImpl = constructor.newInstance();

        LocalLog.d(TAG, "ld5, objPluginBaseApplicationImpl = " + objPluginBaseApplicationImpl);

        if (pluginInfo.getLibraries().size() != pluginInfo.getLibrariyMD5s().size()) {
            CallbackAdapter.errorCallback(-1001, "md5so len err", callback);
            return;
        }
        //校验so md5
        Map<String, String> soMap = new HashMap<>();
        try {
            // Each entry is JSON whose "so" key is a library path and whose "soMd5" key is the
            // expected hash. A parse error is only logged, which leaves a short map. Duplicate
            // paths also shrink the map, so the size check below rejects both cases with -1005.
            List<String> soMd5Strings = pluginInfo.getLibrariyMD5s();
            String singleJson;
            if (soMd5Strings != null) {
                for (String json : soMd5Strings) {
                    JSONObject jsonObject = new JSONObject(json);
                    singleJson = jsonObject.optString("so");
                    String singleMd5 = jsonObject.optString("soMd5");
                    soMap.put(singleJson, singleMd5);
                }
            }
        } catch (Exception e) {
            LocalLog.e(TAG, "[codeStart], e = ", e);
        }

        if (soMap.size() != pluginInfo.getLibraries().size()) {
            CallbackAdapter.errorCallback(-1005, "md5so err", callback);
            return;
        }

        // Libraries are hashed and loaded in list order, matched by exact path string. If the
        // third library mismatches, -1005 is returned after the first two are already loaded. A
        // missing file throws out of codeStart instead of reaching the callback.
        for (String soPath : pluginInfo.getLibraries()) {
            File soFile = new File(soPath);
            if (!soFile.exists()) {
                throw new NullPointerException("so not exist!");
            }
            String soFileMd5 = Md5Utils.getMD5ByFile(soFile);
            String compareValue = soMap.get(soPath);
            LocalLog.d(TAG,
                    String.format("soMd5 =  %s, compareValue = %s", soPath, compareValue));
            boolean isEqual = TextUtils.equals(soFileMd5, compareValue);
            if (!isEqual) {
                CallbackAdapter.errorCallback(-1005, "md5so err", callback);
                return;
            } else {
                LocalLog.d(TAG, String.format("load native library : %s", soPath));
                Call.loadNativeSO(targetClass, objPluginBaseApplicationImpl, soPath);
                LocalLog.d(TAG, String.format("load native library : %s done", soPath));
            }
        }
        LocalLog.d(TAG, "load native so done");

        // The invoker receives the entry instance, and the plugin server starts only after every
        // library has loaded.
        final PluginInvoker mInvoker = obj.getmInvoker();
        mInvoker.setInitData(objPluginBaseApplicationImpl);

        Client.getsInstance().setPluginContext(pluginContext);
        Client.getsInstance().setSdkPluginInfo(pluginInfo);

        Call.initPluginServer(TAG, mInvoker, new IotPluginServerImpl(),
                obj.isDebug());

        // Creation is posted to the main looper, so codeStart returns before it runs and the
        // result arrives later. The listener reports plugin success and plugin errors both with
        // code 0.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    IPluginLoadListener pluginLoadListener = new IPluginLoadListener() {
                        @Override
                        public void onSuccess(String data) {
                            CallbackAdapter.successCallback(0, data, callback);
                        }

                        @Override
                        public void onError(String msg) {
                            CallbackAdapter.errorCallback(0, msg, callback);
                        }
                    };
                    Call.createPluginInstance(TAG, mInvoker, app, pluginInfo, pluginLoadListener,
                            app);
                    // This return skips the shared error report. Each of the four caught
                    // exceptions is logged and then reported as -1001; other exceptions are not
                    // caught here.
                    return;
                } catch (IllegalAccessException e) {
                    LocalLog.e(TAG, "[codeStart], IllegalAccessException = ", e);
                } catch (NoSuchMethodException e) {
                    LocalLog.e(TAG, "[codeStart], NoSuchMethodException = ", e);
                } catch (InvocationTargetException e) {
                    LocalLog.e(TAG, "[codeStart], InvocationTargetException = ", e);
                } catch (RemoteException e) {
                    LocalLog.e(TAG, "[codeStart], RemoteException = ", e);
                }
                CallbackAdapter.errorCallback(-1001, "createPluginInstance error", callback);
            }
        });
    }

    /**
     * The plugin loader's parent is fatherClassLoader, and the invoker loader's parent is the
     * plugin loader, so instrumentation classes resolve plugin classes through delegation.
     * Optimized invoker output goes to a "host" subdirectory of the opt path. The ToolObject pairs
     * the invoker with the plugin loader, not the invoker loader.
     */
    private ToolObject handleLoader1(Context context, SdkPluginInfo pluginInfo,
                                     IVOptCallback callback, ClassLoader fatherClassLoader) throws Exception {
        final String invokerName = PluginUtils.getInvokerName(1);
        final String dexPath = pluginInfo.getApkDestination();
        final String dexOptDir = pluginInfo.getApkOptPath();
        final String libPath = pluginInfo.getLibraryPath();
        final DexClassLoader dexClassLoader = new DexClassLoader(dexPath, dexOptDir, libPath, fatherClassLoader);
        LocalLog.d(TAG, String.format("dex class done : %s", dexClassLoader));

        final String nativeLibraryDir = dexOptDir + File.separator + "host";
        File libFile = new File(nativeLibraryDir);
        if (!libFile.exists()) {
            libFile.mkdirs();
        }

        String invokerPath = ClientCommon.getInvokerFromAssets(TAG, context, invokerName);
        DexClassLoader hostClassLoader = new DexClassLoader(invokerPath, nativeLibraryDir, null, dexClassLoader);

        final Class<?> instrumentationClzz = hostClassLoader.loadClass(PluginUtils.getInstrumentationName());
        final Object instrumentation = instrumentationClzz.newInstance();
        final PluginInvoker invoker = new PluginInvoker(instrumentation);
        LocalLog.d(TAG, String.format("invoke host instrumentation : invoker =  %s", invoker));

        return new ToolObject(invoker, dexClassLoader);
    }
}
