/*
 * Loads a plugin package. It first checks the file's MD5 against the expected key, then picks an
 * SDK runtime by the plugin's minimum SDK level. That runtime builds a tool object holding the
 * class loader and invoker, which receives init data from the services bundle. The plugin info is
 * recorded in Client, the process is renamed, and the runtime then starts the plugin code.
 * Failures reach the callback with code -1004 for a checksum mismatch and -1001 for a missing
 * loader or any exception.
 */
package com.vivo.iot.sdk.holders.app;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.vg.JsonUtils;
import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.plugin.sdk.internal.IPluginLoadListener;
import com.vivo.iot.plugin.sdk.internal.adapter.CallbackAdapter;
import com.vivo.iot.sdk.core.PluginManager;
import com.vivo.iot.sdk.core.entity.PluginInitData;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.holders.Client;
import com.vivo.iot.sdk.holders.PluginInvoker;
import com.vivo.iot.sdk.holders.app.load.ILoader;
import com.vivo.iot.sdk.holders.app.load.SDKRuntimeFactory;
import com.vivo.iot.sdk.holders.app.load.ToolObject;
import com.vivo.iot.sdk.utils.Md5Utils;
import com.vivo.iot.sdk.utils.PluginUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;

public class PluginLoader {
    private static final String TAG = "PluginLoader";

    private PluginInvoker mInvoker;

    /**
     * Static and overwritten by each load: true when the minimum SDK level is at least 3 (level 3
     * gives true, level 2 false), so it reflects the latest load in the process.
     */
    private static boolean isFullSupport = false;

    public PluginLoader(Context context) {
    }

    public static boolean isFullSupport() {
        return isFullSupport;
    }

    public void load(Context context, SdkPluginInfo info, IVOptCallback callback, ClassLoader classLoader) {
        try {
            LocalLog.d(TAG, "*real load " + info.getSimpleString() + ", " + PluginManager.getVersion());
            // Set before the checksum check, so it changes even when the load is then rejected.
            isFullSupport = info.getMinIotSdkLevel() >= 3;
            String curMd5 = Md5Utils.getMD5ByFile(new File(info.getApkDestination()));
            // A mismatched checksum stops the load with -1004 before any plugin code is touched.
            if (!TextUtils.equals(curMd5, info.getmVerifyKey())) {
                CallbackAdapter.errorCallback(-1004, "safe error", callback);
                return;
            }
            loadInner(context, info, callback, classLoader, true);
        } catch (Exception e) {
            e.printStackTrace();
            String msg = String.format("load catch error & get message : %s", e);
            LocalLog.notifyE(TAG, msg);
            CallbackAdapter.errorCallback(-1001, msg, callback);
            Client.getsInstance().programReport(10001, "real load: " + e);
        }
    }

    /**
     * Same load, with the outcome handed to listener instead of callback; the listener reports to
     * the caller's callback itself.
     */
    public void load(Context context, SdkPluginInfo info, IVOptCallback callback, ClassLoader classLoader, final IPluginLoadListener listener) {
        // Codes are dropped and a timeout is reported to the listener as an error, with the data
        // text passed through.
        load(context, info, new IVOptCallback.Stub() {
            @Override
            public void onSccuess(int code, String data) {
                listener.onSuccess(data);
            }

            @Override
            public void onError(int code, String data) {
                listener.onError(data);
            }

            @Override
            public void onTimeout(int code, String data) {
                listener.onError(data);
            }
        }, classLoader);
    }

    private void loadInner(Context context, SdkPluginInfo info, IVOptCallback callback, ClassLoader classLoader, boolean isDirectCall) throws Exception {
        LocalLog.c(context, TAG, "full support loadInner");
        // The runtime chosen by minimum SDK level creates the tool object and later starts the
        // code, so both steps follow the same level.
        ILoader sdkRuntime = SDKRuntimeFactory.fetch(info.getMinIotSdkLevel());
        ToolObject toolObject = sdkRuntime.createToolObject(context, info, callback, classLoader);
        
        Bundle bundle = info.getServices();
        if (bundle != null) {
            // The "iot-data" entry holds JSON for PluginInitData; when it is empty or absent, the
            // tool object keeps its own defaults.
            String data = bundle.getString("iot-data");
            if (!TextUtils.isEmpty(data)) {
                JsonUtils jsonUtils = new JsonUtils();
                PluginInitData pluginInitData = jsonUtils.fromJson(data, PluginInitData.class);
                LocalLog.d("init data = " + pluginInitData.isPluginMainProcess() + ", debug = " + pluginInitData.isDebug());
                if (toolObject != null) {
                    toolObject.setInitData(pluginInitData);
                    toolObject.setDebug(pluginInitData.isDebug());
                }
            }
        } else {
            LocalLog.e("getServices paras null");
        }
        DexClassLoader mNewDexLoader = toolObject.getmDexClassLoader();
        // The invoker is stored before the loader check, so getInvoker can return it even when
        // this load then fails with -1001.
        mInvoker = toolObject.getmInvoker();

        if (mNewDexLoader == null) {
            CallbackAdapter.errorCallback(-1001, "pluginLoader null error", callback);
            return;
        }
        // Recorded before the code starts so later calls, such as IotPluginServerImpl.invoke, can
        // read the vendor info.
        Client.getsInstance().setSdkPluginInfo(info);
        // 将进程名改为"进程名-vendorId"
        try {
            // Renames the process through Process.setArgV0 by reflection: process "com.app:p1"
            // with vendor id "v7" becomes "com.app:p1-v7". Any failure is swallowed, so loading
            // continues with the old name.
            Method setArgV0 = XRefectTool.getMethod(android.os.Process.class, "setArgV0", new Class[]{String.class});
            String processName = PluginUtils.getProcName(android.os.Process.myPid());
            String vendorId = Client.getsInstance().getSdkPluginInfo().getVendorID();
            XRefectTool.callInvokeOfMethod(setArgV0, android.os.Process.class, new Object[]{processName + "-" + vendorId});
        } catch (Exception e) {}

        // From here the runtime reports the outcome through the same callback.
        sdkRuntime.codeStart(context, mNewDexLoader, info, callback, toolObject);
    }

    private static void debugClassloader(final String paras, ClassLoader classLoader) {
        ClassLoader loader = classLoader;
        while (loader != null) {
            LocalLog.d(TAG, "==> [" + paras + "] " + loader);
            loader = loader.getParent();
        }
    }

    /**
     * Returns null until a load has reached the tool object step.
     */
    public PluginInvoker getInvoker() {
        return this.mInvoker;
    }
}
