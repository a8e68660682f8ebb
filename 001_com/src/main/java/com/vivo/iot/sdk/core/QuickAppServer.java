/*
 * Android bound service through which quick app processes reach the host SDK. Every bind returns
 * the same IHostStub binder. quickAppInvoke hands its JSON to a background task, while the attach,
 * lookup and state calls are forwarded synchronously to the process manager. quickAppInput parses
 * the request and takes a vendor ID from the data only for one fixed RPK package. actionDispatch
 * then resolves the plugin and passes the action to PluginManager's customInvoke, or to
 * customVivoInvoke on the quickVivoAppInput path.
 */
package com.vivo.iot.sdk.core;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.iot.bridge.remote.IHostStub;
import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;
import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.service.AbsService;
import com.vivo.iot.sdk.task.BaseTask;
import com.vivo.iot.sdk.task.TaskManager;

import java.io.FileDescriptor;
import java.io.PrintWriter;

import org.json.JSONObject;

public class QuickAppServer extends AbsService<IHostStub> {

    public static final String ACTION = "vivo.intent.action.IOT_QUICK_SERVER";
    private static final String VIVO_RPK_PKG = "vivo.iot.com";

    /**
     * Uses the runtime class's simple name, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();

    private final Object sSync = new Object();

    private IHostStub.Stub mRequest = new IHostStub.Stub() {


        @Override
        public void quickAppInvoke(final String jsonData, final String rpkPackageName, final IVOptCallback cb) throws RemoteException {
            // Scheduling keeps the binder call from blocking on parsing and dispatch; the outcome
            // reaches the caller only through cb.
            TaskManager.getInstance().scheduleTask(new BaseTask() {
                @Override
                public void handle() {
                    super.handle();
                    quickAppInput(TAG, jsonData, rpkPackageName, cb);
                }
            });
        }

        @Override
        public void processAttach(int pid, int parentPid, int flag, String rpkName, IBinder binder) throws RemoteException {
            PluginManager.getInstance().getProcessManager().processAttach(pid, parentPid, flag, rpkName, binder);
        }

        @Override
        public SdkPluginInfo getSdkPluginInfoByRPK(String rpk) throws RemoteException {
            return PluginManager.getInstance().getProcessManager().getSdkPluginInfoByRPK(rpk);
        }

        @Override
        public void notifyQuickAppState(String rpkName, int state, String pkg) throws RemoteException {
            PluginManager.getInstance().getProcessManager().notifyQuickAppState(rpkName, state, pkg);
        }
    };

    @Override
    protected void clientAttach(IHostStub client) {
        super.clientAttach(client);
    }

    @Override
    protected void clientDetach(IHostStub client) {
        super.clientDetach(client);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mRequest;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Expects an object with a string action and an optional data string that itself holds JSON.
     * For the fixed package, data such as {"connectData":{"vendorId":"v1"}} gives vendor ID v1,
     * and connectData is checked before relVendorID. A missing action or bad outer JSON lands in
     * the outer catch. Bad data JSON reports -1 and returns without dispatching.
     */
    public static void quickAppInput(String TAG, String jsonData, String rpkPackageName, IVOptCallback cb) {
        try {
            JSONObject oJsonObject = new JSONObject(jsonData);
            String action = oJsonObject.getString("action");
            LocalLog.d(TAG, "quickAppInput " + action + " from " + rpkPackageName);
            String data = null;
            String vendorId = null;
            try {
                if (oJsonObject.has("data")) {
                    data = oJsonObject.getString("data");
                    // Other packages keep a null vendor ID, so dispatch looks the plugin up by RPK
                    // name.
                    if (VIVO_RPK_PKG.equals(rpkPackageName)) {
                        JSONObject oDataJson = new JSONObject(data);
                        if (oDataJson.has("connectData")) {
                            vendorId = oDataJson.getJSONObject("connectData").getString("vendorId");
                        } else if (oDataJson.has("relVendorID")) {
                            vendorId = oDataJson.optString("relVendorID");
                        }
                    }
                }
            } catch (Exception e) {
                LocalLog.e(TAG, "[quickAppInput], e = ", e);
                if (cb != null) {
                    cb.onError(-1, e.getMessage());
                }
                return;
            }
            actionDispatch(action, vendorId, rpkPackageName, data, cb, false);
        } catch (Exception e2) {
            LocalLog.e(TAG, "[quickAppInput], e2 = ", e2);
            if (cb != null) {
                try {
                    cb.onError(-1, e2.getMessage());
                } catch (RemoteException e1) {
                    LocalLog.e(TAG, "[quickAppInput], e3 = ", e2);
                }
            }
        }
    }

    /**
     * Action and data arrive already split, and no vendor ID is extracted. Dispatch goes to
     * customVivoInvoke, and any thrown exception is reported as error -1.
     */
    public static void quickVivoAppInput(String TAG, String action, String data, String rpkPackageName, IVOptCallback cb) {
        try {
            actionDispatch(action, null, rpkPackageName, data, cb, true);
        } catch (Exception e) {
            LocalLog.e(TAG, "[quickVivoAppInput], e = ", e);
            if (cb != null) {
                try {
                    cb.onError(-1, e.getMessage());
                } catch (RemoteException e1) {
                    LocalLog.e(TAG, "[quickVivoAppInput], e2 = ", e);
                }
            }
        }
    }

    /**
     * Queries by vendor ID when one was given, otherwise by RPK name. A found plugin supplies its
     * vendor ID, and its RPK name too when the query was by vendor ID. If no plugin is found, the
     * info is passed on with only the one key set.
     */
    private static void actionDispatch(String action, String vendorId, String rpkPackageName, String data, IVOptCallback cb, boolean isToScan) {
        SdkVendorInfo sdkVendorInfo = new SdkVendorInfo();
        if (!TextUtils.isEmpty(vendorId)) {
            sdkVendorInfo.setVendorID(vendorId);
        } else {
            sdkVendorInfo.setRpkPackageName(rpkPackageName);
        }
        SdkPluginInfo pluginInfo = PluginManager.getInstance().querySdkPluginInfo(sdkVendorInfo);
        if (pluginInfo != null) {
            sdkVendorInfo.setVendorID(pluginInfo.getVendorID());
            if (!TextUtils.isEmpty(vendorId)) {
                sdkVendorInfo.setRpkPackageName(pluginInfo.getSdkVendorInfo().getRpkPackageName());
            }
        }
        if (isToScan) {
            PluginManager.getInstance().customVivoInvoke(action, sdkVendorInfo, data, cb);
        } else {
            PluginManager.getInstance().customInvoke(action, sdkVendorInfo, data, cb);
        }
    }

    /**
     * A null writer returns before the base dump runs.
     */
    @Override
    protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        if (writer == null) {
            return;
        }
        super.dump(fd, writer, args);
    }
}
