/*
 * Puts a dynamic proxy in place of the host process's activity manager binder so plugin
 * activities, services and content providers resolve to host components. The real manager comes
 * from ActivityManagerNative.getDefault. The handler dispatches by method name to startActivity,
 * startService, bindService, getContentProviderHook or getRunningAppProcesses. It then renames
 * plugin-package String arguments to the host package and forwards the call to the original unless
 * a hook returned a non-null result. The proxy goes into IActivityManagerSingleton from Oreo on,
 * or into gDefault before that. Extras iot_flag and keep_android mark intents that already target
 * host components so the hooks let them through. Services whose process does not yet exist are
 * handled asynchronously through needNewProcess and a callback.
 */
package com.vivo.iot.sdk.holders.app.injection;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.sdk.compact.BuildCompat;
import com.vivo.iot.sdk.compact.ProviderBean;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.debug.DebugUtils;
import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.holders.Client;
import com.vivo.iot.sdk.holders.app.ReflectUtils;
import com.vivo.iot.sdk.holders.app.load.ClientCommon;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class AmsIntercept implements IIntercept {
    static final String TAG = "AmsIntercept";
    static final boolean debug = false;


    public AmsIntercept(boolean isNeedIntercept) {

    }

    @Override
    public void intercept() {


        if (DebugUtils.isAllowDebug()) {
            LocalLog.d(TAG, "injectAMS");
        }

        //ams动态代理
        try {
            // The handler keeps this original object and forwards every call to it. It is read
            // before the proxy replaces the cached instance.
            Object currentActivityManager = ReflectUtils.invokeStaticMethod("android.app.ActivityManagerNative", "getDefault", new Class[0], new Object[0]); //反射android.app.ActivityManagerNative.getDefault();

            InvocationHandler handler = new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    try {
                        LocalLog.sd(TAG, "method -> " + method.getName());

                        Object result = null;

                        // startActivity only rewrites args in place and returns nothing here, so
                        // the call falls through. getRunningAppProcesses answers without asking
                        // the real service. The other hooks return a value only when they have
                        // fully handled the call themselves.
                        switch (method.getName()) {
                            case "startActivity":
                                startActivity(TAG, method, args);
                                break;
                            case "getRunningAppProcesses":
                                return getRunningAppProcesses();
                            case "getContentProvider":
                                result = getContentProviderHook(method, args);
                                break;
                            case "startService":
                                result = startService(TAG, method, args);
                                break;
                            case "bindIsolatedService":
                            case "bindServiceInstance":
                            case "bindService":
                                result = bindService(TAG, currentActivityManager, method, args);
                                break;
                        }

                        // The rename runs after the hooks, so it also applies to the arguments of
                        // calls that are forwarded. Intents swapped in by a hook are not Strings
                        // and are left untouched.
                        if (args != null) {
                            String pkgName = Client.getsInstance().getSdkPluginInfo().getPkgName();
                            String hostPkgName = Client.getsInstance().getHostContext().getPackageName();
                            for (int i = 0 ; i < args.length; i ++) {
                                Object arg = args[i];
                                if (arg instanceof String) {
                                    String argStr = (String) arg;
                                    if (TextUtils.equals(pkgName, argStr)) {
                                        args[i] = hostPkgName;
                                        if (DebugUtils.isAllowDebug()) {
                                            LocalLog.d(TAG, "replace " + argStr + " with " + hostPkgName + ", at " + method.getName());
                                        }
                                    }
                                }
                            }
                        }

                        // A non-null hook result replaces the real call. For example, bindService
                        // returns 1 while the plugin process is still being created.
                        if (result != null) return result;
                    } catch (Exception e) {
                        LocalLog.e(TAG, "[intercept], e = ", e);
                    }
                    try {
                        return method.invoke(currentActivityManager, args);
                    } catch (InvocationTargetException e) {
                        // The service's own exception is rethrown, so the caller never sees the
                        // reflection wrapper.
                        throw e.getTargetException();
                    }
                }
            };


            //自己的动态代理类
            Object iActivityManagerInterface = Proxy.newProxyInstance(AmsIntercept.this.getClass().getClassLoader(),
                    currentActivityManager.getClass().getInterfaces(), handler);

            // From Oreo on, the cached binder sits in ActivityManager's static
            // IActivityManagerSingleton. Older releases keep it in ActivityManagerNative.gDefault.
            if (BuildCompat.isOreo()) {
                LocalLog.d(TAG, "oreo >");
                //更改手机android8的系统系统服务
                Object mIActivityManagerSingleton = ReflectUtils.readField(
                        (ActivityManager) Client.getsInstance().getHostContext().getSystemService(Service.ACTIVITY_SERVICE),
                        "IActivityManagerSingleton"
                ); //Singleton
                ReflectUtils.writeField(mIActivityManagerSingleton, "mInstance", iActivityManagerInterface);
                LocalLog.d(TAG, "oreo >>");
            } else {
                //替换gDefault 单例中的真实 ActivityManager 对象
                Object defaultInstanceObj = ReflectUtils.readStaticField(Class.forName("android.app.ActivityManagerNative"), "gDefault");
                Field gDefaultField = ReflectUtils.getField(Class.forName("android.app.ActivityManagerNative"), "gDefault");
                // gDefault's declared type decides where the proxy goes. If the field is typed
                // IActivityManager, the static field itself is replaced. If it is a Singleton, the
                // proxy goes into its mInstance.
                if (gDefaultField.getType() == Class.forName("android.app.IActivityManager")) {
                    ReflectUtils.writeField(Class.forName("android.app.ActivityManagerNative"), "gDefault", iActivityManagerInterface);
                    LocalLog.d(TAG, "gDefault >>");
                } else if (gDefaultField.getType() == Class.forName("android.util.Singleton")) {
                    Object deObj = ReflectUtils.readField(defaultInstanceObj, "mInstance"); //IActivityMangaer
                    ReflectUtils.writeField(defaultInstanceObj, "mInstance", iActivityManagerInterface);
                    LocalLog.d(TAG, "mInstance >>");
                }
            }

        } catch (Exception e) {
            LocalLog.e(TAG, "[intercept], e2 = ", e);
        }
    }

    /**
     * Reports only the plugin's processes, never the system's list. When the plugin has no package
     * of its own, each name has the plugin package replaced by the host package, so
     * "plugin.pkg:remote" becomes "host.pkg:remote". An exception leaves the returned list empty.
     */
    private List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = new ArrayList<>();
        try {
            List<ActivityManager.RunningAppProcessInfo> pluginRunningAppProcessInfos = ClientCommon.getPluginRunningProcesses();
            if (!Client.getsInstance().isFullPackage()) { // 如果rpk没有独立包名，则需要替换processName
                String hostPkgName = Client.getsInstance().getHostContext().getPackageName();

                if (pluginRunningAppProcessInfos != null) {
                    for(ActivityManager.RunningAppProcessInfo runningAppProcessInfo : pluginRunningAppProcessInfos) {
                        if (runningAppProcessInfo.processName == null) continue;
                         runningAppProcessInfo.processName =
                                 runningAppProcessInfo.processName.replace(Client.getsInstance().getSdkPluginInfo().getPkgName(), hostPkgName);
                    }
                }
            }

            runningAppProcessInfos.addAll(pluginRunningAppProcessInfos);
        } catch (Exception e) {
            LocalLog.e(TAG, "[getRunningAppProcesses], e = ", e);
        }
        return runningAppProcessInfos;
    }

    //hook获取holder的ContentProviderHolder
    private Object getContentProviderHook(Method method, Object[] objects) throws RemoteException {
        LocalLog.d(TAG, "getContentProviderHook");
        if (objects == null) return null;
        String auth;

        // From API 29 the authority is argument 2 of getContentProvider; before that it is
        // argument 1. An argument array too short to hold it sends the call to the real service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //Api = 29 Q代码
            if (objects.length < 3) return null;
            auth = (String) objects[2];
        } else {
            if (objects.length < 2) return null;
            auth = (String) objects[1];
        }

        LocalLog.d(TAG, "will query auth: " + auth);

        String hostPkgName = Client.getsInstance().getHostContext().getPackageName();
        String pluginPkgName = Client.getsInstance().getSdkPluginInfo().getPkgName();

        //host query侧
        if (auth != null && auth.startsWith(hostPkgName)) { //查询宿主内部的provider
            auth = auth.replace(hostPkgName, pluginPkgName);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //Api = 29 Q代码
            if (objects.length < 3) return null;
            objects[2] = auth;
        } else {
            if (objects.length < 2) return null;
            objects[1] = auth;
        }

        //获取provider对应的holder的ContentProviderHolder
        ClientCommon.getCurrentPluginProcessName();
        // Only providers registered for the plugin package are searched, and they must match the
        // authority exactly.
        List<ProviderBean> providerBeans = Client.getsInstance().getPluginCaller().getAllProviders(Client.getsInstance().getSdkPluginInfo().getPkgName());
        if (providerBeans != null) {
            for (ProviderBean providerBean : providerBeans) { // 遍历自己插件provider列表，如果有则返回对应的provider
                if (TextUtils.equals(providerBean.getProviderInfo().authority, auth)) {

                    Bundle contenProviderBundle = Client.getsInstance().getPluginCaller().getContentProviderHolder(providerBean);
                    if (contenProviderBundle != null) {
                        // The holder taken from the bundle becomes the call's result. When nothing
                        // matches, null lets the real service answer.
                        return contenProviderBundle.getParcelable("ContentProviderHolder");
                    }
                }
            }
        }

        return null;
    }

    /**
     * The intent is at index 2. Intents marked iot_flag or keep_android pass unchanged, and unlike
     * start calls the marks are not cleared. Returning 1 skips the real bind.
     */
    public static Integer bindService(String TAG, Object currentActivityManager, final Method method, final Object[] objects) {
        if (objects == null) return null;

        if (objects.length < 3) return null;

        final Intent oldIntent = (Intent) objects[2];
        LocalLog.sd(AmsIntercept.TAG, "bindService, old = " + oldIntent);
        if (oldIntent.getBooleanExtra("iot_flag", false)) {
            LocalLog.sd(TAG, "have been replace with host stub component, ignore");
            return null;
        }
        if (oldIntent.getBooleanExtra("keep_android", false)) {
            LocalLog.sd(TAG, "bindService, keep android");
            return null;
        }
        try {
            //解析组件
            ServiceInfo serviceInfo = Client.getsInstance().resolveAndroidService(oldIntent);
            //1.查看是否需要新进程，若需要,则请求新进程,并返回1
            if (needNewProcess(serviceInfo, new IVOptCallback.Stub() {
                @Override
                public void onSccuess(int i, String processName) throws RemoteException {
                    LocalLog.sd(AmsIntercept.TAG, "newProc [ " + i + "," + processName + "] ready for " + oldIntent);
                    SdkPluginInfo sdkPluginInfo = Client.getsInstance().getSdkPluginInfo();
                    Intent proxyIntent = Client.getsInstance().getPluginCaller().getServiceProxy(processName, sdkPluginInfo.getSdkVendorInfo().getRpkPackageName(), sdkPluginInfo.getPkgName(), serviceInfo);
                    LocalLog.sd(AmsIntercept.TAG, "bindService proxy intent = " + proxyIntent);
                    if (proxyIntent != null) {
                        proxyIntent.putExtra("keep_android", true);
                    }
                    objects[2] = proxyIntent;

                    try {
                        method.invoke(currentActivityManager, objects);
                    } catch (IllegalAccessException e) {
                        LocalLog.e(AmsIntercept.TAG, "[bindService], IllegalAccessException = ", e);
                    } catch (InvocationTargetException e) {
                        LocalLog.e(AmsIntercept.TAG, "[bindService], InvocationTargetException = ", e);
                    }
                }

                @Override
                public void onError(int i, String s) throws RemoteException {
                    LocalLog.sd(AmsIntercept.TAG, "bindService onError " + i + "," + s + ", -> " + oldIntent);
                }

                @Override
                public void onTimeout(int i, String s) throws RemoteException {
                    LocalLog.sd(AmsIntercept.TAG, "bindService timeout " + i + "," + s + ", -> " + oldIntent);
                }
            })) {
                LocalLog.sd(AmsIntercept.TAG, "bindService request new process " + serviceInfo);
                return 1;
            }
            //2.若当前进程就属于该service,则查找stubService并重定向至stubService
            Intent intent = Client.getsInstance().getComponentQueier().resolveStubIntent(serviceInfo);
            if (intent != null) {
                objects[2] = intent;
                LocalLog.sd(AmsIntercept.TAG, "bindService " + objects[2]);
            }
        } catch (Exception e) {
            LocalLog.e(AmsIntercept.TAG, "[bindService], e = ", e);
        }
        return null;
    }

    public static ComponentName startActivity(String TAG, Method method, Object[] objects) {
        if (objects == null) return null;

        int index = 2;
        // From API 30 the intent is argument 3 of startActivity, earlier argument 2. The length
        // check therefore needs index + 1 arguments, for example 4 on R.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            index = 3;
        }

        if (objects.length < index + 1) {
            return null;
        }

        Intent oldIntent = (Intent) objects[index];
        // Both markers are cleared as they let an intent through, so each lets it pass only once;
        // reusing the same Intent object later gets it resolved again.
        if (oldIntent.getBooleanExtra("iot_flag", false)) { //当前是hookActivity，不做预期处理
            oldIntent.putExtra("iot_flag", false);
            return null;
        }

        if (oldIntent.getBooleanExtra("keep_android", false)) {
            oldIntent.putExtra("keep_android", false);
            return null;
        }

        Intent newIntent = null;
        try {
            // The resolved host intent replaces the plugin intent and carries the original under
            // iot_old_intent. A null resolution leaves the arguments as they were. The method
            // always returns null, so the call continues to the real service.
            newIntent = Client.getsInstance().resovleAndroidActivity(oldIntent);
            if (newIntent != null) {
                newIntent.putExtra("iot_old_intent", oldIntent);
                objects[index] = newIntent;
            }
        } catch (Exception e) {
            LocalLog.e(AmsIntercept.TAG, "[startActivity], e = ", e);
        }
        return null;
    }

    public static ComponentName startService(String TAG, Method method, Object[] objects) {
        if (DebugUtils.isInternalDebug()) {
            LocalLog.d(AmsIntercept.TAG, "startService" + method);
        }

        if (objects == null) return null;

        if (objects.length < 2) return null;

        // For startService the intent is argument 1.
        Intent oldIntent = (Intent) objects[1];
        if (oldIntent.getBooleanExtra("iot_flag", false)) {
            //当前是hookService, 即hook拦截到系统层的startService后，重新调用startService的开始方法
            //该方法该flag，便于让其直接采用默认流程
            if (DebugUtils.isInternalDebug()) {
                LocalLog.d(TAG, "have been replace with host stub component, ignore");
            }
            oldIntent.putExtra("iot_flag", false);
            return null;
        }

        if (oldIntent.getBooleanExtra("keep_android", false)) {
            if (DebugUtils.isInternalDebug()) {
                LocalLog.d(TAG, "start service, keep android");
            }
            oldIntent.putExtra("keep_android", false);
            return null;
        }

        try {
            //解析组件
            ServiceInfo serviceInfo = Client.getsInstance().resolveAndroidService(oldIntent);
            if (serviceInfo == null)
                return null;
            // If the process must be created, the real start is skipped and the original component
            // is returned as if the start had succeeded. On success the callback starts a proxy
            // intent marked keep_android through the host context, and this method lets such
            // intents through unchanged.
            if (needNewProcess(serviceInfo, new IVOptCallback.Stub() {
                @Override
                public void onSccuess(int i, String processName) throws RemoteException {
                    LocalLog.sd(AmsIntercept.TAG, "onSccuess " + i + "," + processName);
                    SdkPluginInfo sdkPluginInfo = Client.getsInstance().getSdkPluginInfo();
                    Intent proxyIntent = Client.getsInstance().getPluginCaller().getServiceProxy(processName, sdkPluginInfo.getSdkVendorInfo().getRpkPackageName(), sdkPluginInfo.getPkgName(), serviceInfo);
                    LocalLog.sd(AmsIntercept.TAG, "startService proxy intent = " + proxyIntent);
                    if (proxyIntent != null) {
                        proxyIntent.putExtra("keep_android", true);
                        Client.getsInstance().getHostContext().startService(proxyIntent); // 直接用context来发
                    }
                }

                @Override
                public void onError(int i, String s) throws RemoteException {
                    LocalLog.d(AmsIntercept.TAG, "startService onError " + i + "," + s);
                }

                @Override
                public void onTimeout(int i, String s) throws RemoteException {
                    LocalLog.e(AmsIntercept.TAG, "startService timeout " + i + "," + s);
                }
            })) {
                return oldIntent.getComponent();
            } else {
                Intent newIntent;
                // In the current or an already running process, the plugin service is redirected
                // to a host stub intent. If no stub resolves, the original intent is forwarded.
                if ((newIntent = Client.getsInstance().getComponentQueier().resolveStubIntent(serviceInfo)) != null) {
                    objects[1] = newIntent;
                    LocalLog.sd(AmsIntercept.TAG, "startService ** start service " + objects[1]);
                } else {
                    if (DebugUtils.isInternalDebug()) {
                        LocalLog.sd(AmsIntercept.TAG, "intent = is null ");
                    }
                }
            }
        } catch (Exception e) {
            LocalLog.e(AmsIntercept.TAG, "[startService], e = ", e);
        }
        return null;
    }

    /**
     * Returns true only when the service names a process other than the current one and
     * checkPluginProcess reports fewer than 1 such process. In that case the process request, with
     * its callback, has already been sent. Null info, the same process or an existing process all
     * give false.
     */
    public static boolean needNewProcess(final ServiceInfo info, IVOptCallback.Stub iActivityCallback) throws RemoteException {
        if (DebugUtils.isAllowDebug()) {
            String processName = (info != null) ? info.processName : "";
            LocalLog.sd("AmsIntercept", "needNewProcess " + info + ", proc name :" + processName);
        }
        if (info != null) {
            if (!ClientCommon.isSameProcess(info.processName)) {    //1. 不在同一个进程
                if (ClientCommon.checkPluginProcess(info.processName) < 1) {    //2. 该插件进程没有被创建
                    String vendorPkg = Client.getsInstance().getSdkPluginInfo().getSdkVendorInfo().getRpkPackageName();
                    String pluginPkg = Client.getsInstance().getSdkPluginInfo().getPkgName();
                    Client.getsInstance().getPluginCaller().requestNewProcess(vendorPkg, pluginPkg, null, false, info, null, iActivityCallback); // 请求创建新进程
                    return true;
                }
            }
        }
        return false;
    }

}
