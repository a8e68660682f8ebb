/*
 * Loads a plugin APK and starts its application inside the host process. createPlugin builds a
 * class loader over the plugin APK and a second loader for an invoker dex taken from assets, then
 * returns both in a PluginHolder. initPlugin takes that loader and holder: it registers them with
 * the PluginClient singleton and builds a LoadedApk whose Application gets a PluginContext as its
 * base. It then checks each listed native library against its expected MD5 before loading it, and
 * posts instance creation to the main thread. Most failures go to the status callback as negative
 * error codes.
 */
package com.vivo.iot.sdk.holders.app.component.query;

import android.app.Application;
import android.app.LoadedApk;
import android.app.VivoAndroidAppCaller;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.plugin.sdk.internal.IPluginLoadListener;
import com.vivo.iot.plugin.sdk.internal.adapter.CallbackAdapter;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.holders.PluginClient;
import com.vivo.iot.sdk.holders.PluginInvoker;
import com.vivo.iot.sdk.holders.app.IotPluginServerImpl;
import com.vivo.iot.sdk.holders.app.PluginLifecycleHelper;
import com.vivo.iot.sdk.holders.app.ReflectUtils2;
import com.vivo.iot.sdk.holders.app.plugin.AppInjector;
import com.vivo.iot.sdk.holders.app.plugin.PluginHolder;
import com.vivo.iot.sdk.holders.app.plugin.PluginLoader;
import com.vivo.iot.sdk.log.Logger2;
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

public class BasePluginLoader implements PluginLoader {

    private static final String TAG = "IoTSDK1";

    /**
     * Delegates wholly to createLoadResult; the returned holder carries the invoker and plugin
     * class loader that initPlugin is later given.
     */
    @Override
    public PluginHolder createPlugin(Context context, SdkPluginInfo pluginInfo, IVOptCallback statusObject, ClassLoader classLoader,
                                     IPluginLoadListener callback) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        PluginHolder pluginHolder = createLoadResult(context, pluginInfo, statusObject, classLoader, callback);

        return pluginHolder;
    }

    @Override
    public void initPlugin(Context context, final DexClassLoader pDex, final SdkPluginInfo pluginInfo,
                           final IVOptCallback statusObject, PluginHolder pluginHolder,
                           final IPluginLoadListener callback, int rmVersion, int fwVersion) throws ClassNotFoundException, IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException {
        // Publishes the plugin loader and info to the PluginClient singleton before the
        // Application is built; the info is set again once the native libraries are loaded.
        PluginClient.getInstance().setClassLoader(pDex);
        PluginClient.getInstance().setPluginInfo(pluginInfo);

        // Works on a copy of the host's ApplicationInfo with the label, icon, banner and logo
        // resource ids cleared, so the plugin's info carries none of the host's resource ids.
        final ApplicationInfo appInfo = new ApplicationInfo(context.getApplicationInfo());
        appInfo.labelRes = 0;
        appInfo.icon = 0;
        appInfo.banner = 0;
        appInfo.logo = 0;

        // The plugin's data directory sits next to the APK file, and is created if absent: for an
        // APK at /x/plugin/app.apk it becomes /x/plugin/data.
        appInfo.dataDir = new File(pluginInfo.getApkDestination()).getParentFile().getAbsolutePath() + File.separator + "data";
        File dataDirFile = new File(appInfo.dataDir);
        if (!dataDirFile.exists()) {
            dataDirFile.mkdirs();
        }

        // Points sourceDir at the plugin APK so the LoadedApk reads code and resources from it
        // rather than from the host.
        appInfo.sourceDir = pluginInfo.getApkDestination();
        Logger2.log(context, TAG, "ld 1");
        Logger2.log(context, TAG, "ld 2 : " + VivoAndroidAppCaller.ActivityThread_call_currentActivityThread());
        // A null LoadedApk ends loading with error -999 and no exception.
        final LoadedApk pLoadedApk = VivoAndroidAppCaller.createLoadedApk(appInfo, pDex);

        Logger2.log(context, TAG, "ld3 " + pLoadedApk);

        if (pLoadedApk == null) {
            CallbackAdapter.errorCallback(-999, "can not create load app", statusObject);
            return;
        }

        // With true, the framework builds the default Application class, so the plugin's real
        // entry point is the implementation class loaded separately below.
        final Application app = pLoadedApk.makeApplication(true, null);
        // Wrap the plugin application's base context
        Context c = new PluginContext((Context) ReflectUtils2.getField(app, "mBase"));
        // Swaps the Application's mBase field by reflection, so context calls the plugin makes
        // through its Application reach PluginContext's service routing and package manager.
        ReflectUtils2.setField(app, "mBase", c);

        Logger2.log(context, TAG, "ld4, app = " + app + ", c = " + c + ", main cls = " + pluginInfo.getIotAppImplClass());
        // getConstructor finds only public constructors, so an implementation class without a
        // public no-arg constructor fails here with NoSuchMethodException.
        final Class cls = pDex.loadClass(pluginInfo.getIotAppImplClass());
        Constructor constructor = cls.getConstructor(new Class[]{});
        constructor.setAccessible(true);
        final Object objPluginBaseApplicationImpl = constructor.newInstance(new Object[]{});
        Logger2.log(context, TAG, "ld5, objPluginBaseApplicationImpl = " + objPluginBaseApplicationImpl);
        // Each native library needs exactly one MD5 entry; a count mismatch stops with -1001
        // before any entry is parsed.
        if (pluginInfo.getLibraries().size() != pluginInfo.getLibrariyMD5s().size()) {
            CallbackAdapter.errorCallback(-1001, "md5so len err", statusObject);
            return;

        }
        // Each MD5 entry is JSON text whose "so" field names the library and whose "soMd5" field
        // holds its expected digest. A parse error is only printed, which leaves the map short.
        Map<String, String> soMd5 = new HashMap<>();
        try {
            final List<String> libraryMD5s = pluginInfo.getLibrariyMD5s();
            if (libraryMD5s != null) {
                for (String item : libraryMD5s) {
                    JSONObject jsonObject = new JSONObject(item);
                    soMd5.put(jsonObject.optString("so"), jsonObject.optString("soMd5"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Checks the count again after parsing: a malformed entry or two entries with the same
        // "so" value leave fewer map keys than libraries, which fails with -1005.
        if (soMd5.size() != pluginInfo.getLibraries().size()) {
            CallbackAdapter.errorCallback(-1005, "md5so err", statusObject);
            return;
        }
        // Libraries are checked and loaded one at a time in list order, so a mismatch partway
        // through leaves the earlier ones already loaded. The lookup key is the full library
        // string, so the "so" value must match it exactly.
        for (String library : pluginInfo.getLibraries()) {
            File file = new File(library);
            if (file.exists()) {
                String soMd51 = Md5Utils.getMD5ByFile(file);
                String s = soMd5.get(library);
                Logger2.log(context, TAG, String.format("soMd5 =  %s, compareValue = %s", library, s));
                if (!TextUtils.equals(soMd51, s)) {
                    CallbackAdapter.errorCallback(-1005, "md5so err", statusObject);
                    return;
                }

                Logger2.log(context, TAG, String.format("load native library : %s", library));
                // The load goes through a helper that is given the plugin class and its
                // implementation instance, not through this class.
                PluginLifecycleHelper.invokeLoadNativeLibrary(cls, objPluginBaseApplicationImpl, library);
                Logger2.log(context, TAG, String.format("load native library : %s done", library));

            } else {
                // A listed library missing on disk throws NullPointerException out of initPlugin
                // instead of reporting through the status callback.
                throw new NullPointerException("so not exist!");
            }
        }
        Logger2.log(context, TAG, "load native so done");

        final PluginInvoker invoker = pluginHolder.getHost();
        // Binds the implementation object and both version numbers into the holder's invoker;
        // PluginClient then gets the wrapped context before the IoT services start.
        invoker.set(objPluginBaseApplicationImpl, rmVersion, fwVersion);
        PluginClient.getInstance().setAppContext(c);
        PluginClient.getInstance().setPluginInfo(pluginInfo);
        PluginLifecycleHelper.initIotServices(TAG, invoker, new IotPluginServerImpl(), pluginHolder.isLoaded());
        // Instance creation runs later on the main looper, so initPlugin returns before the plugin
        // exists, and success or failure arrives through the callbacks.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    PluginLifecycleHelper.createInstance(TAG, invoker, app, pluginInfo, statusObject, callback, app);
                    return;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    Logger2.error(TAG, e.toString());
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    Logger2.error(TAG, e.toString());
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    Logger2.error(TAG, e.toString());
                }
                // Reached only after one of the three caught exceptions, since success returns
                // early; any other runtime exception propagates on the main thread.
                CallbackAdapter.errorCallback(-1001, "createPluginInstance error", statusObject);
            }
        });


    }


    /**
     * pDex loads the plugin APK with the caller's loader as parent. hDex loads invoker dex level 1
     * from assets and is parented on pDex, so a class in both resolves from the plugin first.
     * Optimized host dex goes into a "host" folder under the plugin's opt path. The
     * instrumentation class from hDex is created through its no-arg constructor and wrapped in the
     * PluginInvoker.
     */
    private PluginHolder createLoadResult(Context context, SdkPluginInfo pluginInfo, IVOptCallback statusCallback,
                                          ClassLoader parent, IPluginLoadListener callback) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        String invokerName = PluginUtils.getInvokerName(1);
        DexClassLoader pDex = new DexClassLoader(pluginInfo.getApkDestination(),
                pluginInfo.getApkOptPath(), pluginInfo.getLibraryPath(), parent);
        Logger2.log(context, TAG, String.format("dex class done : %s", pDex));

        String hParentFile = pluginInfo.getApkOptPath() + File.separator + "host";
        File p = new File(hParentFile);
        if (!p.exists()) {
            p.mkdirs();
        }
        DexClassLoader hDex = new DexClassLoader(AppInjector.extractAsset(TAG, context, invokerName), hParentFile, null, pDex);

        Class instrumentationListClass = hDex.loadClass(PluginUtils.getInstrumentationName());
        PluginInvoker invoker = new PluginInvoker(instrumentationListClass.newInstance());
        Logger2.log(context, TAG, String.format("invoke host instrumentation : invoker =  %s", invoker));
        PluginHolder pluginHolder = new PluginHolder(invoker, pDex);
        return pluginHolder;
    }
}
