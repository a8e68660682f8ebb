/*
 * Receives app-notification and incoming-call events from SmartLife over the cross-process data
 * bus and forwards them to the TCL plugin as quick-app input, but only when the current account
 * owns TCL devices. init must run before any request so that the bus and the inner server are set
 * up. process refuses requests while user instructions are still shown and drops any whose
 * timestamp is older than the last accepted one. It then parses the data field into
 * AppNotifyReponse or IncomingCallInfo according to type. sendInfoToPlugin checks the database for
 * TCL devices, preLoadPlugin resolves and loads the plugin, and the load callback sends whichever
 * payload is non-null. The only state shared across requests is mLastTimestamp.
 */
package com.vivo.vhome.vipc.server.smartlife;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.sdk.core.PluginManager;
import com.vivo.iot.sdk.core.QuickAppServer;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.core.iotfaces.IPluginLoadCallback;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.controller.PluginInfoManager;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.debug.UnionDebug;
import com.vivo.vhome.iot.IotController;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;
import com.vivo.vhome.vipc.server.VipcServerConstant;
import com.vivo.vipc.databus.BusConfig;
import com.vivo.vipc.databus.request.Param;
import com.vivo.vipc.databus.request.Response;
import com.vivo.vipc.databus.request.Server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * <p>Description: 跨进程接收SmartLife的数据，转发给TCL插件</p>
 */
public class SmartLifeVipcServer {

    private static final String TAG = "SmartLifeVipcServer";
    private static Context mContext;
    private SmartLifeServer mServer;
    /**
     * Timestamp of the last accepted request, starting at 0. It is written before the type is
     * read, so a request with an unknown or missing type still advances it.
     */
    private long mLastTimestamp;

    public static SmartLifeVipcServer getInstance() {
        return SmartLifeVipcServer.InstanceHolder.instance;
    }

    public void init(Context context) {
        mContext = context;
        BusConfig.init(mContext, new BusConfig.Builder().defaultStorage("memory"));
        mServer = new SmartLifeServer();
        try {
            //注册服务端
            mServer.register();

            //通知数据变化
            mServer.notifyChange();
        } catch (SecurityException e) {
            VHomeLog.logErrorWithTag(TAG, "[init], e = " + e);
        }
    }

    private class SmartLifeServer extends Server {

        @Override
        public String getSchema() {
            // 设置跨进程scheme地址
            return VipcServerConstant.SMARTLIFE.SCHEMA;
        }

        @Override
        public Response process(Param param) {
            // While user instructions are pending, every request is refused before its payload is
            // read, so the timestamp is left unchanged.
            if (VHomeUtils.isShowUserInstructions()) {
                return Response.obtainError(0, "not authed");
            }
            if (param == null || TextUtils.isEmpty(param.getStringData())) {
                return Response.obtainError(0, "param null");
            }
            try {
                JSONObject paramObj = new JSONObject(param.getStringData());
                // getLong throws JSONException when the key is missing or not numeric, which ends
                // in the outer catch and the generic reply.
                long timeStamp = paramObj.getLong(VipcServerConstant.PARAM_TIMESTAMP);
                VHomeLog.logDebug(TAG, "[process] timeStamp = " + timeStamp + ", mLastTimestamp = " + mLastTimestamp);
                // Equal timestamps pass: with mLastTimestamp at 1000, a request stamped 1000 is
                // processed and one stamped 999 is rejected as expired.
                if (timeStamp < mLastTimestamp) {
                    // 时间戳已过期
                    return Response.obtainError(0, "timeStamp expired");
                }
                mLastTimestamp = timeStamp;
                // getString throws if type is absent, and a type matching neither constant is
                // ignored without a log line.
                String type = paramObj.getString(VipcServerConstant.P_TYPE);
                if (VipcServerConstant.SMARTLIFE.TYPE_APP_NOTIFY.equals(type)) {
                    try {
                        // A missing data key throws JSONException, handled by the outer catch,
                        // while malformed data content throws JsonSyntaxException, handled by the
                        // inner catch.
                        AppNotifyReponse appNotifyReponse = new Gson().fromJson(paramObj.getString("data"), AppNotifyReponse.class);
                        if (VHomeLog.debugBuild) {
                            VHomeLog.logDebug(TAG, "[process] appNotifyReponse = " + appNotifyReponse);
                        } else {
                            // Outside debug builds only the package name is logged, not the title
                            // or content.
                            VHomeLog.logDebug(TAG, "[process] appNotifyReponse = " + (appNotifyReponse == null ? null : appNotifyReponse.pkg));
                        }
                        // Gson can yield null here, for example for a data value of "null"; the
                        // plugin is then still loaded but nothing is sent.
                        sendInfoToPlugin(appNotifyReponse, null);
                    } catch (JsonSyntaxException e) {
                        VHomeLog.logDebug(TAG, "[process] e1 = " + e.getMessage());
                    }
                } else if (VipcServerConstant.SMARTLIFE.TYPE_INCOMING_CALL.equals(type)) {
                    try {
                        IncomingCallInfo incomingCallInfo = new Gson().fromJson(paramObj.getString("data"), IncomingCallInfo.class);
                        if (VHomeLog.debugBuild) {
                            VHomeLog.logDebug(TAG, "[process] incomingInfo = " + incomingCallInfo);
                        } else {
                            VHomeLog.logDebug(TAG, "[process] incomingInfo = " + (incomingCallInfo == null ? null : incomingCallInfo.status));
                        }
                        sendInfoToPlugin(null, incomingCallInfo);
                    } catch (JsonSyntaxException e) {
                        VHomeLog.logDebug(TAG, "[requestWatchData] e2 = " + e.getMessage());
                    }
                }
            } catch (JSONException e) {
                VHomeLog.logDebug(TAG, "[requestWatchData] JSONException = " + e.getMessage());
            }
            // Returned on every path that gets this far, whether or not anything was forwarded.
            return Response.obtainError(0, "begin request data");
        }

    }

    /**
     * 存在TCL设备时将数据传给插件
     */
    private void sendInfoToPlugin(AppNotifyReponse appNotifyReponse, IncomingCallInfo incomingInfo) {
        // Only TCL devices stored for the current account's openId count; with none, no plugin is
        // loaded.
        List<DeviceInfo> tclDevices = DbUtils.loadDevicesWithManufacturerId("TCL", AccountManager2.getInstance().getOpenId());
        if (CollectionUtils.isCollectionEmpty(tclDevices)) {
            return;
        }
        preLoadPlugin("TCL", appNotifyReponse, incomingInfo);
    }

    /**
     * 加载厂商对应的插件，加载成功后发送消息，加载失败仅记录日志
     */
    private void preLoadPlugin(final String manufacturerId, final AppNotifyReponse appNotifyReponse, final IncomingCallInfo incomingInfo) {
        // Both a plugin device record and plugin info are needed for the manufacturer; if either
        // is missing, the event is dropped after a log line.
        final DeviceInfo deviceInfo = PluginInfoManager.getInstance().findPluginDevice(manufacturerId);
        if (deviceInfo == null) {
            VHomeLog.logInfo(TAG, "[sendInfiToPlugin] deviceInfo null");
            return;
        }
        final PluginInfo pluginInfo = PluginInfoManager.getInstance().getPluginInfo(manufacturerId);
        if (pluginInfo == null) {
            VHomeLog.logInfo(TAG, "[sendInfiToPlugin] pluginInfo null");
            return;
        }

        final SdkPluginInfo sdkPluginInfo;
        // With union debug enabled, the debug plugin info replaces the one built from the stored
        // device and plugin.
        if (UnionDebug.isEnabled()) {
            sdkPluginInfo = UnionDebug.getInstance().getDebugPluginInfo();
        } else {
            sdkPluginInfo = IotController.buildSdkPluginInfo(deviceInfo, pluginInfo);
        }

        // 加载插件
        PluginManager.getInstance().loadPlugin(sdkPluginInfo, new IPluginLoadCallback() {
            // Sending happens only inside this callback, and each payload is checked separately
            // because the process path passes exactly one non-null argument.
            @Override
            public void onSuccess() {
                VHomeLog.logDebug(TAG, "[preLoadPlugin] onSuccess");
                if (appNotifyReponse != null) {
                    // 发应用消息
                    sendAppNotifyToPlugin(appNotifyReponse, sdkPluginInfo);
                }
                if (incomingInfo != null) {
                    // 发来电信息
                    sendIncomingInfoToPlugin(incomingInfo, sdkPluginInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // 加载失败仅记录日志
                VHomeLog.logDebug(TAG, "[preLoadPlugin] onError, errCode = " + errCode + ", errMsg = " + errMsg);
            }
        }, false, 0);
    }

    private void sendAppNotifyToPlugin(AppNotifyReponse appNotifyReponse, SdkPluginInfo sdkPluginInfo) {
        // The message pairs an action naming the plugin handler with the payload as a JSON string.
        // A JSONException is only logged, and the object is still sent with whatever keys were
        // already put.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "NotifyHandler.sendAppNotifyInfo");
            jsonObject.put("data", new Gson().toJson(appNotifyReponse));
        } catch (JSONException e) {
            VHomeLog.logErrorWithTag(TAG, "[sendAppNotifyToPlugin], e = " + e);
        }
        // The loaded plugin's rpk package name addresses the message; the callback results are
        // only logged and are not reported back to SmartLife.
        QuickAppServer.quickAppInput("SmartLifeVipcServer", jsonObject.toString(),
                sdkPluginInfo.getSdkVendorInfo().getRpkPackageName(), new IVOptCallback.Stub() {
                    @Override
                    public void onSccuess(int i, String info) throws RemoteException {
                        VHomeLog.logInfo(TAG, "[sendAppNotifyToPlugin] onSccuess, successCode = " + i);
                    }

                    @Override
                    public void onError(int i, String errorData) throws RemoteException {
                        VHomeLog.logErrorWithTag(TAG, "[sendAppNotifyToPlugin] onError, errCode = " + i + ", errorData = " + errorData);
                    }

                    @Override
                    public void onTimeout(int i, String s) throws RemoteException {
                        VHomeLog.logInfo(TAG, "[sendAppNotifyToPlugin] onTimeout, code = " + i);
                    }
                });
    }

    /**
     * Builds the same envelope as sendAppNotifyToPlugin, differing only in the action name and the
     * payload class.
     */
    private void sendIncomingInfoToPlugin(IncomingCallInfo incomingInfo, SdkPluginInfo sdkPluginInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "NotifyHandler.sendIncomingInfo");
            jsonObject.put("data", new Gson().toJson(incomingInfo));
        } catch (JSONException e) {
            VHomeLog.logErrorWithTag(TAG, "[sendIncomingInfoToPlugin], e = " + e);
        }
        QuickAppServer.quickAppInput("SmartLifeVipcServer",
                jsonObject.toString(),
                sdkPluginInfo.getSdkVendorInfo().getRpkPackageName(),
                new IVOptCallback.Stub() {
                    @Override
                    public void onSccuess(int i, String s) throws RemoteException {
                        VHomeLog.logInfo(TAG, "[sendIncomingInfoToPlugin] onSccuess, successCode = " + i);
                    }

                    @Override
                    public void onError(int i, String s) throws RemoteException {
                        // Unlike the app-notify path, this error callback logs at info level and
                        // leaves out the error text.
                        VHomeLog.logInfo(TAG, "[sendIncomingInfoToPlugin] onError, errCode = " + i);
                    }

                    @Override
                    public void onTimeout(int i, String s) throws RemoteException {
                        VHomeLog.logInfo(TAG, "[sendIncomingInfoToPlugin] onTimeout, code = " + i);
                    }
                });
    }

    /**
     * Holder-class idiom: the single instance is created lazily and thread-safely when
     * InstanceHolder is first initialized.
     */
    public static class InstanceHolder {
        private static SmartLifeVipcServer instance = new SmartLifeVipcServer();
    }
}
