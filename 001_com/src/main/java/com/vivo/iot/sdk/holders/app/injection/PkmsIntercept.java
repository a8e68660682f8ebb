/*
 * Replaces ActivityThread's static sPackageManager binder with a proxy over IPackageManager that
 * answers selected queries with the plugin's identity instead of the real results. After start
 * sets isStart, the handler builds results for a fixed set of methods from the Client singleton
 * and its plugin caller. These cover package and application info, provider, activity and service
 * info, component enable settings and package uid. A method that yields a null result, or throws
 * while building one, is forwarded to the real package manager. Before start, every call is
 * forwarded unchanged. getPackageInfo and ApplicationInfoEx build the substituted package and
 * application objects.
 */
package com.vivo.iot.sdk.holders.app.injection;

import android.app.VivoAndroidAppCaller;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IInterface;
import android.text.TextUtils;

import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.debug.DebugUtils;
import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.holders.Client;
import com.vivo.iot.sdk.holders.StubProvider;
import com.vivo.iot.sdk.holders.app.ReflectUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import vivo.util.VLog;

public class PkmsIntercept implements IIntercept {
    public static final String TAG = "PkmsIntercept";
    private static final boolean debug = false;
    /**
     * Read by the handler on every call; only start sets it, and nothing clears it.
     */
    private boolean isStart = false;

    /**
     * Idempotent: calling again leaves isStart true.
     */
    public void start() {
        if (isStart) {
            return;
        }
        isStart = true;
    }

    @Override
    public void intercept() throws Exception {
        Object mActivityThread = VivoAndroidAppCaller.ActivityThread_call_currentActivityThread();
        // This original binder stays the forwarding target after the static field is replaced.
        final Object realPkmsProxy = ReflectUtils.readField(mActivityThread, "sPackageManager");
        if (realPkmsProxy == null) {
            return;
        }
        Class<?>[] interfaceList = realPkmsProxy.getClass().getInterfaces();
        for (Class<?> interfaceClass : interfaceList) {
            if (TextUtils.equals(interfaceClass.getName(), "android.content.pm.IPackageManager")) {
                InvocationHandler mInvocationHandle = new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Logged through sd on every call, whether or not isStart is set.
                        LocalLog.sd(TAG, "pkms proxy invoke " + method);
                        Object res = null;
                        if (isStart) {
                            try {
                                switch (method.getName()) {
                                    case "setComponentEnabledSetting": {
                                        /*静默返回*/
                                        res = 0;
                                        break;
                                    }
                                    case "getApplicationInfo": {
                                        // A wrong argument type here is caught below, and the call
                                        // is then forwarded.
                                        String pkgName = (String)args[0];
                                        String hostPkgName = Client.getsInstance().getHostContext().getPackageName();
                                        if (DebugUtils.isInternalDebug()) {
                                            VLog.d(TAG, "getApplicationInfo , queryPkgName = " + pkgName);
                                        }
                                        // Queries for either the plugin or the host package get
                                        // the Client's ApplicationInfo, wrapped so its label is
                                        // the plugin package name. Other packages leave res null
                                        // and go to the real service.
                                        if ( TextUtils.equals(Client.getsInstance().getSdkPluginInfo().getPkgName(), pkgName) ||
                                                TextUtils.equals(hostPkgName, pkgName)) {
                                            res = new ApplicationInfoEx(Client.getsInstance().getApplicationInfo());
                                            if (DebugUtils.isInternalDebug()) {
                                                VLog.d(TAG, "ApplicationInfoEx replace");
                                            }
                                        }
                                        break;
                                    }
                                    case "getPackageInfo": {
                                        String pkgName = (String)args[0];
                                        // getPackageInfo returns null for any package other than
                                        // the plugin or host, and those calls are forwarded.
                                        res = getPackageInfo(pkgName);
                                        break;
                                    }
                                    case "getPackageUid" : {
                                        String pkgName = (String)args[0];
                                        int useid = (int) args[1];
                                        // The host package name overwrites the first argument in
                                        // the shared args array, and res stays null. The real
                                        // service therefore answers the uid query for the host
                                        // package.
                                        args[0] = Client.getsInstance().getHostContext().getPackageName();
                                        break;
                                    }
                                    case "resolveContentProvider": {
                                        String providerName = (String)args[0];
                                        // The provider name is turned into a query intent and
                                        // resolved among the plugin's providers; a null answer
                                        // sends the call to the real service.
                                        res = Client.getsInstance().getPluginCaller().
                                                queryProviderInfo(Client.getsInstance().getSdkPluginInfo().getPkgName(), StubProvider.initQueryIntent(providerName));
                                        break;
                                    }
                                    case "getProviderInfo": {
                                        String className = (String)args[0];
                                        res = Client.getsInstance().getPluginCaller().
                                                queryProviderInfo(Client.getsInstance().getSdkPluginInfo().getPkgName(), StubProvider.initQueryWithClass(className));
                                        break;
                                    }
                                    case "getActivityInfo": {
                                        ComponentName component = (ComponentName)args[0];
                                        // Only class names known to the component querier are
                                        // resolved as plugin components. The intent keeps the
                                        // class name but switches the package, so a query for
                                        // host/Foo is answered as plugin/Foo.
                                        if (Client.getsInstance().getComponentQueier().isComponentExist(component.getClassName())) {
                                            Intent mIntent = new Intent();
                                            String pkgName = Client.getsInstance().getSdkPluginInfo().getPkgName();
                                            mIntent.setComponent(new ComponentName(pkgName, component.getClassName()));
                                            res = Client.getsInstance().getPluginCaller().queryActivityInfo(pkgName, mIntent);
                                            LocalLog.d(TAG, "getActivityInfo = " + res);
                                        }
                                        break;
                                    }
                                    case "getServiceInfo": {
                                        ComponentName component = (ComponentName)args[0];
                                        if (Client.getsInstance().getComponentQueier().isComponentExist(component.getClassName())) {
                                            Intent mIntent = new Intent();
                                            String pkgName = Client.getsInstance().getSdkPluginInfo().getPkgName();
                                            mIntent.setComponent(new ComponentName(pkgName, component.getClassName()));
                                            res = Client.getsInstance().getPluginCaller().queryServiceInfo(pkgName, mIntent);
                                            LocalLog.d(TAG, "getServiceInfo res = " + res);
                                        }
                                        break;
                                    }
                                    case "getPermissionControllerPackageName" : {
                                        // The fixed name is returned only when the plugin package
                                        // equals that same string; otherwise res becomes null and
                                        // the real service answers.
                                        res = "com.vivo.iotplugin.haier";
                                        if (!TextUtils.equals(Client.getsInstance().getSdkPluginInfo().getPkgName(), "com.vivo.iotplugin.haier")) {
                                            res = null;
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            } catch (Exception e) {
                                LocalLog.e(TAG, "[intercept], e = ", e);
                            }
                        }
                        LocalLog.sd(TAG, method.getName() + ", res = " + res);
                        // As in every case above, a null res means the call is forwarded.
                        if (res != null) {
                            return res;
                        }
                        //查询名字不在放行列表，交由系统执行
                        Object omethod;
                        try {
                            omethod = method.invoke(realPkmsProxy, args);
                        } catch (InvocationTargetException e) {
                            // Rethrows the remote call's own exception instead of the reflection
                            // wrapper.
                            throw e.getCause();
                        }
                        LocalLog.sd(TAG, method.getName() + " ==> " + omethod);
                        return omethod;
                    }

                };
                Object newProxy = Proxy.newProxyInstance(this.getClass().getClassLoader(), new Class[]{interfaceClass, IInterface.class}, mInvocationHandle);
                // The proxy is written into the same static field read above; the IInterface cast
                // only checks the proxy's type.
                ReflectUtils.writeField(VivoAndroidAppCaller.ActivityThread_call_currentActivityThread(), "sPackageManager", (IInterface) newProxy);
            }
        }
    }

    /**
     * Builds a PackageInfo that describes the plugin when queryPkgName is the plugin's or the
     * host's package name, and returns null otherwise or on any exception. Application info comes
     * from the plugin context; version name, package name and signature come from the plugin info.
     */
    private PackageInfo getPackageInfo(String queryPkgName) {
        PackageInfo packageInfo = null;
        try {
            Context hostContext = Client.getsInstance().getHostContext();
            Context pluginContext = Client.getsInstance().getPluginContext();
            SdkPluginInfo sdkPluginInfo = Client.getsInstance().getSdkPluginInfo();
            if (DebugUtils.isInternalDebug()) {
                LocalLog.v(TAG, "getPackageInfo " + queryPkgName + ", " + sdkPluginInfo);
                // Debug only: logs a new exception so that the calling stack is recorded.
                LocalLog.e(TAG, "[getPackageInfo], runtimeException = ", new RuntimeException("getPackageInfo," + queryPkgName));
            }
            // If any of these is missing, packageInfo stays null and the proxy forwards the query.
            if (pluginContext != null && sdkPluginInfo != null && hostContext != null
                    && queryPkgName != null) {
                if (TextUtils.equals(queryPkgName, sdkPluginInfo.getPkgName()) ||
                        TextUtils.equals(hostContext.getPackageName(), queryPkgName)){
                    packageInfo = new PackageInfo();
                    packageInfo.applicationInfo = pluginContext.getApplicationInfo();
                    // For one fixed plugin package, the version code comes from the Client instead
                    // of the plugin info.
                    if (TextUtils.equals("sdk.ov.midea.com.mideaovsdk", sdkPluginInfo.getPkgName())) {
                        packageInfo.versionCode= Client.getsInstance().getVersionCode();
                    } else {
                        packageInfo.versionCode = sdkPluginInfo.getVersionCode();
                    }
                    packageInfo.versionName = sdkPluginInfo.getVersionName();
                    packageInfo.packageName = sdkPluginInfo.getPkgName();
                    // Exactly one signature is reported, built from the plugin info's signature
                    // value.
                    packageInfo.signatures = new Signature[1];
                    packageInfo.signatures[0] = new Signature(sdkPluginInfo.getSignature());
                    ApplicationInfo applicationInfo = Client.getsInstance().getPluginCaller().queryApplication(sdkPluginInfo.getPkgName());
                    // If the plugin's queried application metadata sets use-sign to true, the
                    // Client's origin signature replaces that single signature. Missing metadata
                    // or a missing flag keeps the plugin's own signature.
                    if (applicationInfo != null && applicationInfo.metaData != null && applicationInfo.metaData.getBoolean("use-sign", false)) {
                        packageInfo.signatures[0] = Client.getsInstance().getOriginSignature();
                    }
                }
            }
        } catch (Exception e) {
            LocalLog.e(TAG, "[getPackageInfo], e = ", e);
        }
        return packageInfo;
    }
    /**
     * ApplicationInfo copy whose loadLabel returns the plugin package name instead of resolving a
     * label.
     */
    private static class ApplicationInfoEx extends ApplicationInfo {

        public ApplicationInfoEx(ApplicationInfo app) {
            super(app);
        }

        @Override
        public CharSequence loadLabel(PackageManager packageManager) {
            return Client.getsInstance().getSdkPluginInfo().getPkgName();
        }
    }
}
