/*
 * Loads a plugin APK into the host process in two stages. createPlugin builds a class loader
 * chain: an invoker dex extracted from assets, with the plugin APK loaded on top of it, both
 * wrapped in a PluginHolder. initPlugin stores the loader and info on PluginClient, builds an
 * ApplicationInfo that points at the plugin, and replaces the activity thread's instrumentation.
 * It then posts the remaining work to the main looper: creating the plugin Application, wrapping
 * its context and resources, swapping the host LoadedApk's class loader for StubClassLoader,
 * instantiating the IoT application class and, in the main process, checking and loading native
 * libraries. initPlugin returns before that work runs, so results arrive only through
 * ivOptCallback.
 */
package com.vivo.iot.sdk.holders.app.hook;

import android.app.Application;
import android.app.Instrumentation;
import android.app.LoadedApk;
import android.app.VivoAndroidAppCaller;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.plugin.sdk.internal.IPluginLoadListener;
import com.vivo.iot.plugin.sdk.internal.adapter.CallbackAdapter;
import com.vivo.iot.sdk.log.Logger2;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.holders.PluginClient;
import com.vivo.iot.sdk.holders.PluginInvoker;
import com.vivo.iot.sdk.holders.app.IotPluginServerImpl;
import com.vivo.iot.sdk.holders.app.PluginLifecycleHelper;
import com.vivo.iot.sdk.holders.app.ReflectUtils2;
import com.vivo.iot.sdk.holders.app.plugin.AppInjector;
import com.vivo.iot.sdk.holders.app.plugin.PluginHolder;
import com.vivo.iot.sdk.holders.app.injection.IIntercept;
import com.vivo.iot.sdk.holders.app.injection.PkmsIntercept;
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

public class PluginLoader implements com.vivo.iot.sdk.holders.app.plugin.PluginLoader {

    private static final String TAG = "IoTSDK3";

    @Override
    public PluginHolder createPlugin(Context c, SdkPluginInfo info, IVOptCallback ivOptCallback, ClassLoader parent, IPluginLoadListener loadListener) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        return createHostLoaders(c, info, ivOptCallback, parent, loadListener);
    }

    @Override
    public void initPlugin(final Context c, final DexClassLoader loader, final SdkPluginInfo info, final IVOptCallback ivOptCallback, final PluginHolder to, final IPluginLoadListener loadListener, final int clientStartType, final int intStartId) throws RemoteException {

        PluginClient.getInstance().setClassLoader(loader);
        PluginClient.getInstance().setPluginInfo(info);
        // Starts from a copy of the host's ApplicationInfo and takes only the class name and
        // metadata from the plugin's queried info; the label, icon, banner and logo ids are
        // cleared.
        final ApplicationInfo inf = new ApplicationInfo(c.getApplicationInfo());
        ApplicationInfo inf2 = PluginClient.getInstance().getPluginCaller().queryApplication(info.getPkgName());
        inf2.packageName = c.getPackageName();
        inf.className = inf2.className;
        inf.metaData = inf2.metaData;
        inf.labelRes = 0;
        inf.icon = 0;
        inf.banner = 0;
        inf.logo = 0;

        // The data directory sits beside the APK file. For example, APK /x/plug/a.apk gives
        // /x/plug/data, which is created if absent.
        inf.dataDir = new File(info.getApkDestination()).getParentFile().getAbsolutePath()+File.separator + "data";
        File f = new File(inf.dataDir);
        if(!f.exists()) {
            f.mkdirs();
        }

        // The LoadedApk built from inf reads code and resources from the plugin APK through this
        // path.
        inf.sourceDir = info.getApkDestination();

        Logger2.trace(c, TAG, "ld 1");
        final Object sTaoActivityThread = VivoAndroidAppCaller.ActivityThread_call_currentActivityThread();
        Logger2.trace(c, TAG, "ld 2 : " + sTaoActivityThread);
        // The original instrumentation is kept, because the wrapper is built over it and
        // makeApplication later receives the original rather than the wrapper.
        final Instrumentation baseInstrumentation = (Instrumentation) ReflectUtils2.getField(sTaoActivityThread, "mInstrumentation");
        final Instrumentation iotInstru = new PluginInstrumentation(baseInstrumentation, info);

        // Injectors are initialized before any is used, including the PkmsIntercept lookup in the
        // posted task.
        AppInjector.initInjectors();
        AppInjector.replaceInstrumentation(sTaoActivityThread, iotInstru);

        Logger2.info("to = " + to + ", init data = " + to.getInitData() + " , main ? " + to.getInitData().isPluginMainProcess());

        // Everything below runs later on the main thread. Each failure path reports through
        // ivOptCallback, and none of them reaches initPlugin's caller.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    PluginInvoker holder = to.getHost();
                    PluginLifecycleHelper.initIotServices(TAG, holder, new IotPluginServerImpl(), to.isLoaded());
                    // A null LoadedApk ends loading with code -999.
                    LoadedApk pInfo = VivoAndroidAppCaller.createLoadedApk(inf, loader);
                    Logger2.trace(c, TAG, "ld3 " + ( pInfo != null ? " success" : "fail" ));
                    if(pInfo == null) {
                        CallbackAdapter.errorCallback(-999, "can not create load app", ivOptCallback);
                        return;
                    }
                    Application app = pInfo.makeApplication(false, baseInstrumentation);
                    IIntercept ejl  = AppInjector.getInjector("PkmsIntercept");
                    if(ejl != null) {
                        ((PkmsIntercept)ejl).start();
                    }
                    // The Application's base ContextImpl gets merged plugin and host resources
                    // first. The app is then rebased onto a PluginContext that wraps it, so the
                    // proxy sees the merged resources.
                    Context c2 = (Context) ReflectUtils2.getField(app, "mBase");
                    Logger2.debug(TAG, "app = " + app + ", contextImpl = " + c2);
                    PluginResources resource = PluginResources.create(c2.getResources(), c.getResources());
                    ReflectUtils2.setField(c2, "mResources", resource);

                    PluginClient.getInstance().setResources(resource);

                    PluginContext proxy = new PluginContext(c2);
                    ReflectUtils2.setField(app, "mBase", proxy);

                    PluginClient.getInstance().setAppContext(proxy);
                    AppInjector.replaceResources(TAG, c, c2, proxy, resource, sTaoActivityThread, iotInstru);

                    // Wrap the host LoadedApk's class loader so stub component names resolve to plugin classes
                    Object packages = VivoAndroidAppCaller.ActivityThread_call_currentActivityThread();
                    packages = ReflectUtils2.getField(packages, "mPackages");
                    if(packages != null) {
                        // mPackages maps package names to weak references of LoadedApk. When the
                        // host entry is missing, its class loader stays unchanged and stub names
                        // resolve only to host classes.
                        WeakReference reference = (WeakReference)((ArrayMap)packages).get(c.getPackageName());
                        if(reference != null) {
                            ClassLoader mClassLoader = (ClassLoader) ReflectUtils2.getField(reference.get(), "mClassLoader");
                            StubClassLoader classLoader1 = new StubClassLoader(loader, mClassLoader);
                            ReflectUtils2.setField(reference.get(), "mClassLoader", classLoader1);
                        }
                    }

                    Logger2.trace(c, TAG, "ld4, app = " + app + ", c = " + proxy + ", main cls = " + info.getIotAppImplClass());

                    // The IoT application class must have a public no-argument constructor,
                    // because getConstructor finds only public ones.
                    Class appClz = loader.loadClass(info.getIotAppImplClass());


                    final Constructor mConstructor = appClz.getConstructor(new Class[]{});

                    mConstructor.setAccessible(true);
                    Object objPluginBaseApplicationImpl = null;

                    objPluginBaseApplicationImpl = mConstructor.newInstance(new Object[]{});

                    holder.set(objPluginBaseApplicationImpl, clientStartType, intStartId);

                    Logger2.trace(c, TAG, "ld5, objPluginBaseApplicationImpl = " + objPluginBaseApplicationImpl);

                    // Native libraries are checked and loaded only in the plugin main process.
                    // Each MD5 entry is JSON with "so" (library path) and "soMd5". Unequal list
                    // sizes give -1001. A parse failure or duplicate paths leave fewer map entries
                    // than libraries, which gives -1005. Example: two libraries whose entries both
                    // name the same "so" path give a map of size 1, so loading fails with -1005.
                    if(to != null && to.getInitData() != null && to.getInitData().isPluginMainProcess()) {
                        List<String> soList = info.getLibraries();

                        if(soList.size() != info.getLibrariyMD5s().size()) {
                            CallbackAdapter.errorCallback(-1001, "md5so len err", ivOptCallback);
                            return;
                        }

                        Map<String, String> itemMap = new HashMap<>();
                        try {
                            List<String> soMd5List = info.getLibrariyMD5s();
                            if(soMd5List != null) {
                                for (String one : soMd5List) {
                                    JSONObject jsonObject = new JSONObject(one);
                                    itemMap.put(jsonObject.optString("so"), jsonObject.optString("soMd5"));
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        if(itemMap.size() != soList.size()) {
                            CallbackAdapter.errorCallback(-1005, "md5so err", ivOptCallback);
                            return;
                        }

                        String soMd5;
                        // Each library file must exist and its MD5 must equal the value stored
                        // under its exact path before it is loaded through the IoT application
                        // object. A missing file throws, and the outer catch reports it as -1001.
                        for (String rootLib : info.getLibraries()) {
                            File file = new File(rootLib);
                            if(file.exists()) {
                                soMd5 = Md5Utils.getMD5ByFile(file);
                                String compareValue = itemMap.get(rootLib);
                                Logger2.trace(c, TAG, String.format("soMd5 =  %s, compareValue = %s", rootLib,compareValue));
                                if( !TextUtils.equals(soMd5, compareValue) ) {
                                    CallbackAdapter.errorCallback(-1005, "md5so err", ivOptCallback);
                                    return;
                                }
                                Logger2.trace(c, TAG, String.format("load native library : %s", rootLib));
                                PluginLifecycleHelper.invokeLoadNativeLibrary(appClz, objPluginBaseApplicationImpl, rootLib);
                                Logger2.trace(c, TAG, String.format("load native library : %s done", rootLib));
                            } else {
                                throw new NullPointerException("so not exist!");
                            }
                        }

                        Logger2.trace(c, TAG, "load native so done");
                    }

                    // The context and plugin info are set on the client again once loading has
                    // finished.
                    PluginClient.getInstance().setAppContext(proxy);
                    PluginClient.getInstance().setPluginInfo(info);

                    AppInjector.registerStaticReceivers(TAG, info.getPkgName(), proxy);

                    // In the main process createInstance receives the callbacks; in other
                    // processes success is reported here with code 0.
                    if(to != null && to.getInitData() != null && to.getInitData().isPluginMainProcess()) {
                        PluginLifecycleHelper.createInstance(TAG, holder, app, info, ivOptCallback, loadListener, app);
                    } else {
                        CallbackAdapter.successCallback(0, "ok", ivOptCallback);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Logger2.error(TAG, ex.toString());
                    CallbackAdapter.errorCallback(-1001, "createPluginInstance error", ivOptCallback);
                }
            }
        });
    }

    private PluginHolder createHostLoaders(Context c, SdkPluginInfo info, IVOptCallback ivOptCallback, ClassLoader parent, IPluginLoadListener loadListener) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Optimized output for the invoker dex goes to a "host" folder under the plugin's opt
        // path, created if missing.
        String optMount = info.getApkOptPath() + File.separator +"host";
        File f = new File(optMount);
        if(!f.exists()) {
            f.mkdirs();
        }

        // The invoker dex is chosen by minimum SDK level, raised to at least 2. For example, level
        // 1 uses the level 2 invoker and level 4 uses level 4.
        String invokerDex = PluginUtils.getInvokerName( info.getMinIotSdkLevel() > 2 ? info.getMinIotSdkLevel() : 2);
        DexClassLoader iDex = new DexClassLoader(AppInjector.extractAsset(TAG, c, invokerDex), optMount, null, parent);
        Class<?> invokerClz = iDex.loadClass(PluginUtils.getInstrumentationName());
        PluginInvoker holder = new PluginInvoker(invokerClz.newInstance());
        Logger2.trace(c, TAG, String.format("invokerDex done, host instrumentation : invoker =  %s",holder));
        // The plugin loader's parent is the invoker loader, so plugin code can resolve invoker
        // classes and, through it, the given parent loader.
        DexClassLoader pDex = new DexClassLoader(info.getApkDestination(), info.getApkOptPath(), info.getLibraryPath(), iDex);
        Logger2.trace(c, TAG, String.format("pDex done : %s", pDex));
        return new PluginHolder(holder, pDex);
    }
}
