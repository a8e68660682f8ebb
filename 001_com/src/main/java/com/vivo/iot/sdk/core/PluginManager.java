/*
 * Process-wide singleton facade for the plugin (RPK) lifecycle: init builds one instance that
 * holds a ProcessManagerEx, and the query, install, load, uninstall and invoke methods delegate to
 * it and to its plugin data manager. loadPlugin is the main path: it validates input and may hand
 * the vendor to a host-side plugin proxy. Otherwise it moves to a TaskManager task that installs
 * or upgrades the stored record, re-reads it and asks the process controller to start the plugin,
 * reporting through the caller's callback. init must run before getInstance returns non-null, and
 * static helpers such as reportProgram share the extend tool through a static field.
 */
package com.vivo.iot.sdk.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.plugin.sdk.internal.IPluginLoadListener;
import com.vivo.iot.sdk.bridge.IOperationCallback;
import com.vivo.iot.sdk.bridge.IotInterfaces;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;
import com.vivo.iot.sdk.core.iotfaces.IPluginDataReport;
import com.vivo.iot.sdk.core.iotfaces.IPluginDatabaseListener;
import com.vivo.iot.sdk.core.iotfaces.IPluginExtendTool;
import com.vivo.iot.sdk.core.iotfaces.IPluginLoadCallback;
import com.vivo.iot.sdk.core.iotfaces.IPluginManager;
import com.vivo.iot.sdk.core.iotfaces.IPluginManagerListener;
import com.vivo.iot.sdk.core.iotfaces.IPluginPackageManager;
import com.vivo.iot.sdk.debug.DebugUtils;
import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.task.BaseTask;
import com.vivo.iot.sdk.task.TaskManager;

import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import vivo.util.VLog;

/**
 * 插件管理
 */

public class PluginManager implements IPluginManager {

    /**
     * Process flags forwarded through loadPlugin's proFlags; each is a distinct single bit (1, 2,
     * 4, 8), so they can be OR-ed together, for example persistent plus shared gives 5.
     */
    public static final int FLAG_FULL_PACKAGE = 8;
    public static final int FLAG_PROCESS_RUN_PERSISTENT = 1;
    public static final int FLAG_PROCESS_RUN_SHARED = 4;
    public static final int FLAG_PROCESS_RUN_UNDER_HOME = 2;

    private static final String TAG = PluginManager.class.getSimpleName();
    /**
     * Static so that static helpers like reportProgram and getPluginExtendTool can reach it; set
     * from the config each time a PluginManager is constructed.
     */
    private static IPluginExtendTool mPluginExtendTool;
    /**
     * Singleton set under the class lock in init; it stays null if init was never called or if
     * reflective construction failed.
     */
    private static PluginManager sPluginManager;

    private final ProcessManagerEx mProcController;

    /*主版本*/
    public static final int PLUGIN_MAJOR_VERSION = 7;

    /**
     * Builds a tab-decorated version line that is logged at init and prefixed to the dump output.
     */
    public static String getVersion() {
        return String.format("*\t[iot-pf version] %s\t", "3.2.1");
    }

    /**
     * Protected so that init can create a subclass through reflection; the controller built here
     * receives the context, database listener and config used by all later operations.
     */
    protected PluginManager(Context context, IPluginDatabaseListener pkgMgr,
            StartConfig config) {
        mPluginExtendTool = config.getExtendTool();
        mProcController = new ProcessManagerEx(context, pkgMgr, config);
    }

    public static void init(Context context, IPluginDatabaseListener pkgMgr,
                                StartConfig config, Class<?> clazz) {

        // Locking on the class makes concurrent init calls create at most one instance; later
        // calls return immediately and ignore their arguments, including a different subclass.
        synchronized (PluginManager.class) {
            if (sPluginManager != null) {
                return;
            }
            DebugUtils.init(context,config.ismDebug());
            VLog.d(TAG, getVersion());
            // Without a custom class, the base type is built with the application context rather
            // than the context the caller passed.
            if (clazz == null) {
                sPluginManager = new PluginManager(context.getApplicationContext(), pkgMgr, config);
            } else {
                try {
                    // The subclass needs a public constructor with exactly these three parameter
                    // types; any reflective failure is only logged, leaving the singleton null so
                    // that a later init call can retry.
                    Constructor<?> constructor = clazz.getConstructor(Context.class, IPluginLoadListener.class, StartConfig.class);
                    sPluginManager = (PluginManager) constructor.newInstance(context.getApplicationContext(), pkgMgr, config);
                } catch (NoSuchMethodException e) {
                    LocalLog.e(TAG, "[init], NoSuchMethodException = ", e);
                } catch (IllegalAccessException e) {
                    LocalLog.e(TAG, "[init], IllegalAccessException = ", e);
                } catch (InstantiationException e) {
                    LocalLog.e(TAG, "[init], InstantiationException = ", e);
                } catch (InvocationTargetException e) {
                    LocalLog.e(TAG, "[init], InvocationTargetException = ", e);
                }
            }
        }
    }

    /**
     * Returns null until init has succeeded; callers must not assume a non-null result.
     */
    public static PluginManager getInstance() {
        return sPluginManager;
    }

    public ProcessManager getProcessManager() {
        return mProcController;
    }

    /**
     * Stored here only to be returned by getPluginManagerListener; this class never calls it
     * itself.
     */
    private IPluginManagerListener pluginManagerListener;

    public void setPluginManagerListener(IPluginManagerListener listener) {
        this.pluginManagerListener = listener;
    }

    /**
     * The query helpers return the data manager's result directly; installPlugin and uninstall
     * treat a null result as not installed.
     */
    public SdkPluginInfo querySdkPluginInfo(SdkVendorInfo vendor) {
        return getProcessManager().getPluginDataManager().queryData(vendor);
    }

    /**
     * 根据 RPK 包名查询插件数据
     */
    public SdkPluginInfo querySdkPluginInfoByRPK(String pkgName) {
        return getProcessManager().getPluginDataManager().queryDataByRPK(pkgName);
    }

    /**
     * 根据包名查询插件数据
     */
    public SdkPluginInfo querySdkPluginInfoByPackage(String pkgName) {
        return getProcessManager().getPluginDataManager().queryDataByPKG(pkgName);
    }

    /**
     * Accepts a download only if the path is non-empty, the file exists and it is larger than 1024
     * bytes; a file of exactly 1024 bytes is rejected.
     */
    private boolean isPluginFileValidate(String filePath) {
        if (TextUtils.isEmpty(filePath)) return false;
        File file = new File(filePath);
        boolean res = file.exists() && file.length() > 1024;
        LocalLog.d(TAG, "res = " + res + ", len = " + file.length());
        return res;
    }

    /**
     * Chooses between install, expanded install, upgrade and downgrade by comparing the new info
     * with the record stored for the same vendor info; the result tells loadPlugin whether to go
     * on and start the plugin.
     */
    protected boolean installPlugin(SdkPluginInfo sdkPluginInfo, boolean goonCheck) throws NullPointerException {
        LocalLog.d(TAG, "installPlugin -> " + (sdkPluginInfo == null ? "null" : sdkPluginInfo.getPkgName() + "," + sdkPluginInfo.getVendorID()));

        if (sdkPluginInfo == null) {
            LocalLog.e(TAG, "installPlugin with null");
            return false;
        }

        //查询老的插件数据
        SdkPluginInfo oldSdkData = getProcessManager().getPluginDataManager().queryData(sdkPluginInfo.getSdkVendorInfo());
        IPluginPackageManager manager = getProcessManager().getPluginDataManager();
        boolean success = true;
        // First install: nothing is stored for this vendor info, so a fresh record is written.
        if (oldSdkData == null) {
            LocalLog.v(TAG,"no old datas, install " + sdkPluginInfo.getSdkVendorInfo()
                    .getRpkPackageName());
            success = manager.install(sdkPluginInfo);
        } else if (!TextUtils.equals(sdkPluginInfo.getPkgName(), oldSdkData.getPkgName()) ||
                !TextUtils.equals(sdkPluginInfo.getVendorID(), oldSdkData.getVendorID())) {
            // A stored record exists but its package name or vendor ID differs from the new one,
            // so the expanded install path is taken instead of an upgrade.
            LocalLog.v(TAG,"unexpected case, installP " + sdkPluginInfo.getSdkVendorInfo()
                    .getRpkPackageName());
            success = manager.installExpand(sdkPluginInfo);
        } else if (sdkPluginInfo.getVersionCode() == oldSdkData.getVersionCode() && goonCheck) {
            // With the same version code and goonCheck set, the code goes straight to upgrade
            // without parsing the package.
            success = manager.upgrade(oldSdkData, sdkPluginInfo);
        } else {
            //升级或降级前先解析安装包，校验其版本与插件信息一致
            SdkPluginInfo tmpInfo = new SdkPluginInfo(sdkPluginInfo.getSdkVendorInfo());
            // A version change is accepted only after the downloaded package's manifest has been
            // parsed into a scratch info; a parse failure returns false without touching the
            // stored data.
            if (!PluginParser.parseManifest(sdkPluginInfo.getApkDownloadPath(), tmpInfo)) return false;
            // Example: stored 3, requested 5 and manifest 5 leads to an upgrade; requested 2 and
            // manifest 2 uninstalls 3 and then installs 2; requested 3 with goonCheck false
            // matches neither branch, changes nothing and returns true.
            if (tmpInfo.getVersionCode() == sdkPluginInfo.getVersionCode()) {
                if (sdkPluginInfo.getVersionCode() > oldSdkData.getVersionCode()) {
                    success = manager.upgrade(oldSdkData, sdkPluginInfo);
                } else if (sdkPluginInfo.getVersionCode() < oldSdkData.getVersionCode()) {
                    // A downgrade removes the newer stored record first and then installs; only
                    // the install result decides success.
                    manager.uninstall(oldSdkData);
                    success = manager.install(sdkPluginInfo);
                }
            } else {
                LocalLog.v(TAG,"parse fail when upgrade/downgrade, plugin version is not "+ sdkPluginInfo.getVersionCode());
            }
        }
        return success;
    }

    /**
     * 加载一个插件，该过程主要进行 rpk 插件数据的录入 和 插件进程的启动
     *  @param sdkPluginInfo  插件信息
     * @param cb         加载回调
     * @param goonCheck  升级的过程中是否继续
     * @param proFlags   进程标志
     */
    public void loadPlugin(final SdkPluginInfo sdkPluginInfo, final IPluginLoadCallback cb, final boolean goonCheck, final int proFlags) {

        // A null info fails at once with code -1000, before any task is scheduled.
        if (sdkPluginInfo == null) {
            if (cb != null) cb.onError(-1000, "loadlugin info is null");
            LocalLog.notify(TAG, "loadlugin info is null");
            return;
        }

        // If the host service reports a proxy for this vendor, nothing is installed or started:
        // only the RPK-to-vendor mapping is recorded, which customInvoke later uses to fill a
        // missing vendor ID, and success is reported immediately.
        if (mPluginExtendTool != null && mPluginExtendTool.getHostServiceManager() != null &&
                mPluginExtendTool.getHostServiceManager().checkPluginProxy(sdkPluginInfo.getVendorID())) {
            LocalLog.v(TAG, "redirect to the plugin proxy");
            // 由插件代理处理，不安装
            mProcController.mapVendorID(sdkPluginInfo.getSdkVendorInfo().getRpkPackageName(),
                    sdkPluginInfo.getVendorID());
            if (cb != null) {
                cb.onSuccess();
            }
            return;
        }

        //将IO操作提交给异步线程处理
        TaskManager.getInstance().scheduleTask(new BaseTask() {
            @Override
            public void handle() {
                super.handle();
                boolean needLoad = false;
                String msg = null;
                // Every field needed to install must be present and the downloaded file must pass
                // the size check; otherwise the illegal-data branch below reports -1000.
                if (sdkPluginInfo != null && sdkPluginInfo.getSdkVendorInfo() != null && !TextUtils.isEmpty(sdkPluginInfo.getSdkVendorInfo().getVendorID())
                        && !TextUtils.isEmpty(sdkPluginInfo.getSdkVendorInfo().getRpkPackageName())
                        && !TextUtils.isEmpty(sdkPluginInfo.getApkDownloadPath())
                        && !TextUtils.isEmpty(sdkPluginInfo.getmVerifyKey())
                        && isPluginFileValidate(sdkPluginInfo.getApkDownloadPath())) {
                    try {
                        // Exceptions from the install are caught and turned into a message, so a
                        // failure leaves needLoad false and reaches the error branch instead of
                        // ending the task.
                        needLoad = installPlugin(sdkPluginInfo, goonCheck);
                    } catch (NullPointerException e) {
                        LocalLog.e(TAG, "[init], NullPointerException = ", e);
                        msg = e.toString();
                    } catch (Exception e) {
                        LocalLog.e(TAG, "[init], Exception = ", e);
                        msg = e.toString();
                    }

                    if (needLoad) {

                        // Adapts the remote callback to the caller's IPluginLoadCallback; a
                        // timeout is reported as an ordinary error with the same code and message.
                        IVOptCallback.Stub stubCallBack = new IVOptCallback.Stub() {
                            @Override
                            public void onSccuess(int code, String msg) throws RemoteException {

                                if (cb != null) {
                                    cb.onSuccess();
                                }
                            }

                            @Override
                            public void onError(int code, String msg) throws RemoteException {

                                if (cb != null) {
                                    cb.onError(code, msg);
                                }
                            }

                            @Override
                            public void onTimeout(int code, String msg) throws RemoteException {
                                if (cb != null) {
                                    cb.onError(code, msg);
                                }
                            }
                        };

                        //安装成功后，重新从数据库中查询插件数据
                        SdkPluginInfo finalInfo = getProcessManager().getPluginDataManager().queryData(sdkPluginInfo.getSdkVendorInfo());

                        LocalLog.d(TAG, "==> final target : " + finalInfo);

                        // proFlags and goonCheck are forwarded unchanged to the controller.
                        mProcController.loadPlugin(finalInfo, stubCallBack, 0, proFlags, goonCheck);
                        return; //结果交由 loadPlugin 回调
                    }

                    // Reached when installPlugin returned false or threw; the caller gets a
                    // generic -1000 error, while any exception text goes only to the log.
                    if (msg != null) {
                        LocalLog.notify(TAG, msg);
                    }
                    if (cb != null) {
                        LocalLog.e("install goon check error");
                        cb.onError(-1000, "install goon check error");
                    }
                    return;
                }

                // The whole info is written into the message, so the log shows which field was
                // missing.
                msg = "load with illegal data : " + sdkPluginInfo;
                LocalLog.e(TAG, msg);
                if (cb != null) cb.onError(-1000, msg);

                LocalLog.notify(TAG, msg);//报异常
            }
        });
    }

    /**
     * 获取Framework版本号
     */
    public static int getPlatformLevel() {
        return PLUGIN_MAJOR_VERSION;
    }

    /**
     * Replies asynchronously with a JSON string such as {"name": host versionName, "level": 7,
     * "sdkversion": plugin versionCode}; it does nothing at all when cb is null.
     */
    public void getSDKLevel(final SdkVendorInfo sdkVendorInfo, final IVOptCallback cb) {

        TaskManager.getInstance().scheduleTask(new BaseTask() {
            @Override
            public void handle() {
                super.handle();
                JSONObject jsonObject;
                LocalLog.d("getSDKLevel()");
                if (cb != null) {
                    jsonObject = new JSONObject();
                    PackageManager manager = mProcController.getContext().getPackageManager();
                    try {
                        // A vendor with no stored plugin gets error -1, with its vendor ID in the
                        // message.
                        SdkPluginInfo sdkPluginInfo = mProcController.getPluginDataManager().queryData(sdkVendorInfo);

                        if (sdkPluginInfo == null && cb != null) {
                            try {
                                cb.onError(-1, "can not found plugin info with " + sdkVendorInfo.getVendorID());
                            } catch (RemoteException e) {
                                LocalLog.e(TAG, "[getSDKLevel], onError = ", e);
                            }
                            return;
                        }

                        jsonObject.put("name", manager.getPackageInfo(mProcController.getContext().getPackageName(), 0).versionName);
                        jsonObject.put("level", getPlatformLevel());
                        jsonObject.put("sdkversion", sdkPluginInfo.getVersionCode());

                        if (cb != null) {
                            try {
                                cb.onSccuess(0, jsonObject.toString());
                            } catch (RemoteException e) {
                                LocalLog.e(TAG, "[getSDKLevel], onSccuess = ", e);
                            }
                        }

                    } catch (Exception e) {
                        // Any failure here, including a host package lookup error or a JSON error,
                        // is sent to cb as -1 with the exception message and is also raised
                        // through LocalLog.notify.
                        LocalLog.e(TAG, "[getSDKLevel], e = ", e);

                        try {
                            cb.onError(-1, e.getMessage());
                        } catch (RemoteException e2) {
                            LocalLog.e(TAG, "[getSDKLevel], e2 = ", e2);
                        }
                        LocalLog.notify(TAG, e.toString());
                    }
                }
            }
        });
    }

    /**
     * 仅调试版本可用：停止当前正在运行的插件进程，并卸载该rpk插件
     */
    public boolean uninstall(SdkPluginInfo sdkPluginInfo) {
        // Refused with false unless the host service manager exists and reports a debug build.
        if (mPluginExtendTool == null || mPluginExtendTool.getHostServiceManager() == null
                || !mPluginExtendTool.getHostServiceManager().isDebugBuild()) {
            return false;
        }
        // Killing runs before removal, so the plugin process is gone by the time its stored record
        // is deleted.
        getProcessManager().killProcessByRPK(sdkPluginInfo.getSdkVendorInfo().getRpkPackageName(), "uninstall");
        getProcessManager().getPluginDataManager().uninstall(sdkPluginInfo);
        return true;
    }

    /**
     * @param rpkPackageName RPK的包名,外部调用的时候，通过RPK的包名进行删除
     */
    public boolean uninstall(String rpkPackageName) {
        // The kill is attempted even when no record exists for the package; a false result then
        // only means that nothing was removed from the stored data.
        getProcessManager().killProcessByRPK(rpkPackageName, "uninstall");

        IPluginPackageManager manager = getProcessManager().getPluginDataManager();
        SdkPluginInfo sdkPluginInfo = manager.queryDataByRPK(rpkPackageName);

        if (sdkPluginInfo == null)
            return false;

        LocalLog.i(TAG, " sdkPluginInfo uninstall =" + sdkPluginInfo.getPkgName());
        manager.uninstall(sdkPluginInfo);
        return true;
    }

    /**
     * Wraps the timeout as {"timeout": timeout} and hands it to customInvoke as action
     * "scanDevice", which schedules a second task, so the request makes two hops through
     * TaskManager.
     */
    public void scanDevices(final SdkVendorInfo sdkVendorInfo, final IVOptCallback callback, final long timeout) {
        TaskManager.getInstance().scheduleTask(new BaseTask() {
            @Override
            public void handle() {
                super.handle();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("timeout", timeout);
                } catch (JSONException e) {
                    LocalLog.e(TAG, "[scanDevices], e = ", e);
                }

                String data = jsonObject.toString();

                customInvoke("scanDevice", sdkVendorInfo, data, callback);
            }
        });
    }

    /**
     * 获取插件管理监听器
     *
     */
    public IPluginManagerListener getPluginManagerListener() {
        return pluginManagerListener;
    }

    /**
     * 获取插件扩展
     *
     */
    public static IPluginExtendTool getPluginExtendTool() {
        return mPluginExtendTool;
    }

    /**
     * Prepares this process's security-key cipher (used by the crash handler of a plugin process).
     */
    public static void initSK(Context context) {
        com.vivo.seckeysdk.SecurityKeyCipher.getInstance(context);
    }

    /**
     * 自定义调用：优先交由宿主服务处理，未处理时交给插件进程
     *
     * @param action        请求的内容
     * @param sdkVendorInfo 需要调用的厂商信息
     * @param data          传递的数据
     * @param cb            结果的回调
     */

    public void customInvoke(final String action, final SdkVendorInfo sdkVendorInfo, final String data,
                             final IVOptCallback cb) {

        TaskManager.getInstance().scheduleTask(new BaseTask() {
            @Override
            public void handle() {
                super.handle();
                // A missing vendor ID is filled from the RPK-to-vendor mapping kept by the
                // controller, and it is written into the caller's SdkVendorInfo object.
                if (TextUtils.isEmpty(sdkVendorInfo.getVendorID())) {
                    sdkVendorInfo.setVendorID(mProcController.getVendorID(sdkVendorInfo.getRpkPackageName()));
                }

                // The host service gets the first chance; only when it is absent or returns false
                // is the request sent to the plugin process through the controller.
                if (mPluginExtendTool == null || mPluginExtendTool.getHostServiceManager() == null || !mPluginExtendTool
                        .getHostServiceManager()
                        .customInvoke(action, sdkVendorInfo, data, cb)) {
                    mProcController.customInvoke(action, sdkVendorInfo, data, cb);
                }
            }
        });
    }


    /**
     * Fills a missing vendor ID the same way as customInvoke, but bypasses the host service, so
     * the request always goes to the controller.
     */
    public void customVivoInvoke(final String action, final SdkVendorInfo sdkVendorInfo, final String data,
                                 final IVOptCallback cb) {

        TaskManager.getInstance().scheduleTask(new BaseTask() {
            @Override
            public void handle() {
                super.handle();
                if (TextUtils.isEmpty(sdkVendorInfo.getVendorID())) {
                    sdkVendorInfo.setVendorID(mProcController.getVendorID(sdkVendorInfo.getRpkPackageName()));
                }

                mProcController.customInvoke(action, sdkVendorInfo, data, cb);

            }
        });
    }

    /**
     * Pairs a vendor ID with the SubProcess that hosts it; the list of these comes from the
     * controller.
     */
    public static class RunningPlugin {
        private String vendorID;
        private SubProcess subProcess;

        public SubProcess getSubProcess() {
            return subProcess;
        }

        public void setSubProcess(SubProcess subProcess) {
            this.subProcess = subProcess;
        }

        public String getVendorID() {
            return vendorID;
        }

        public void setVendorID(String vendorID) {
            this.vendorID = vendorID;
        }
    }

    @Override
    public List<RunningPlugin> getRunningPlugins() {
        return mProcController.getRunningPlugins();
    }

    /**
     * Listener handed to the controller through setQuickStateListner; it receives activity status
     * codes and quick-app state strings, each with a package name.
     */
    public interface IQuickAppListener {
        void onActivityStateChange(int status, String packagename);

        void onQuickappStateChange(String type, String packagename);
    }

    public void setQuickStateListner(IQuickAppListener listener) {
        mProcController.setQuickStateListner(listener);
    }

    /**
     * Returns the version line followed by the controller's dump text.
     */
    public String dump(PrintWriter printWriter) {
        return getVersion() + mProcController.dump(printWriter);
    }

    /**
     * 上报出现的一些错误
     */
    public static void reportProgram(int status, String message) {
        // Does nothing when no extend tool or data reporter is configured.
        if (mPluginExtendTool != null) {
            IPluginDataReport report = mPluginExtendTool.getDataReport();
            if (report != null) {
                report.reportProgramInvalid(status, message);
            }
        }
    }

    /**
     * 打开插件内的其他页面，此方法只是跳转，回调只表示跳转是否成功
     */
    public static void startPluginActivity(String action, Map<String, String> config, String packageName, IOperationCallback iOperationCallback) {
        try {
            // Builds {"action": "startActivity", "data": "<text>"}, where data is itself JSON text
            // holding activity_action plus every config entry; config entries are added after
            // activity_action, so a config key of that name replaces it.
            JSONObject jo = new JSONObject();
            try {
                jo.put("action", "startActivity");
                JSONObject JO_data = new JSONObject();
                JO_data.put("activity_action", action);
                if (config != null) {
                    for (Map.Entry<String, String> entry : config.entrySet()) {
                        JO_data.put(entry.getKey(), entry.getValue());
                    }
                }
                jo.put("data", JO_data.toString());
            } catch (JSONException e) {
                // A JSON error is only logged, and invoke still runs with whatever was built.
                LocalLog.e(TAG, "[startPluginActivity], e = ", e);
            }
            IotInterfaces.invoke(jo.toString(), packageName, iOperationCallback);
        } catch (Exception e) {
            // Failures thrown by invoke reach the callback as -1 with the exception text.
            LocalLog.e(TAG, "[startPluginActivity], e2 = ", e);
            if (null != iOperationCallback) {
                iOperationCallback.onError(-1, e.toString());
            }
            LocalLog.notify(TAG, e.toString());
        }
    }

}
