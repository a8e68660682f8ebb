/*
 * Receives device-list and device-state messages over the cross-process data bus and applies them
 * to the local watch state. init must run first: it stores the Context, sets in-memory bus storage
 * and registers the inner server under the device schema. process reads the payload twice, once
 * into a WatchRequestData with Gson and once as a JSONObject. It maps the action string to a small
 * type code. It then either refreshes the watch list and forwards the action to VipcDeviceSync, or
 * updates a single watch record. The reply is the same fixed error-style response on every path.
 */
package com.vivo.vhome.vipc.server.iotserer;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.vivo.vhome.controller.DeviceStatusManager;
import com.vivo.vhome.iot.dev.IotDevPluginProxy;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.vipc.client.watch.VipcDeviceSync;
import com.vivo.vhome.vipc.client.watch.WatchRequestData;
import com.vivo.vhome.vipc.server.VipcServerConstant;
import com.vivo.vipc.databus.BusConfig;
import com.vivo.vipc.databus.request.Param;
import com.vivo.vipc.databus.request.Response;
import com.vivo.vipc.databus.request.Server;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * server端
 */
public class IotServerVipcServer {
    private static final String TAG = "IotServerVipcServer";
    private static Context mContext;
    private HealthServer mHealthServer;

    public static IotServerVipcServer getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Context context) {
        mContext = context;
        //使用内存存储模式
        BusConfig.init(mContext, new BusConfig.Builder().defaultStorage("memory"));
        mHealthServer = new HealthServer();
        try {
            //注册服务端
            mHealthServer.register();

            //通知数据变化
            mHealthServer.notifyChange();
        } catch (SecurityException e) {
            VHomeLog.logErrorWithTag(TAG, "SecurityException exp" + e.getMessage());
        }
    }

    /**
     * Server bound to the device schema that reports com.vivo.health as its content provider
     * package.
     */
    private class HealthServer extends Server {

        @Override
        public String getSchema() {
            // 设置跨进程scheme地址
            return VipcServerConstant.IOTSERVER.SCHEMA;
        }

        @Override
        public Response process(Param param) {
            if (param == null) {
                return Response.obtainError(0, "param null");
            }
            String paramString = param.getStringData();
            //仅在日志开启时打印params
            if (VHomeLog.isLogEnabled()) {
                VHomeLog.logInfo(TAG, "paramString=" + paramString);
            } else {
                VHomeLog.logInfo(TAG, "paramString is not null ");
            }
            if (TextUtils.isEmpty(paramString)) {
                return Response.obtainError(0, "paramString null");
            }
            try {
                // Gson and JSONObject parse the same text; a syntax error in either one is caught
                // below, and the request is dropped with only a log line.
                WatchRequestData watchRequestData = new Gson().fromJson(paramString,
                        WatchRequestData.class);
                JSONObject paramsObj = new JSONObject(paramString);
                // optString returns an empty string when the key is missing, so the switch never
                // sees null. That empty string matches no case.
                String action = paramsObj.optString("action");
                JSONObject jsonParams = paramsObj.optJSONObject("params");
                // -1 marks an unrecognized action, which falls to the default branch of both
                // switches and changes nothing.
                int type = -1;

                switch (action) {
                    case "ACTION_DEVICE_ADD":
                        type = 0;
                        break;
                    case "ACTION_DEVICE_REMOVE":
                        type = 1;
                        break;
                    case "ACTION_DEVICE_LIST":
                        type = 2;
                        break;
                    case "ACTION_DEVICE_DYNAMIC":
                        type = 3;
                        break;
                    default:
                        break;
                }

                // Add, remove and list share one path. For example, ACTION_DEVICE_REMOVE gives
                // type 1, skips the bind-state notice, refreshes the watch list only if code is 0,
                // and forwards the action to VipcDeviceSync.
                switch (type) {
                    case 0:
                    case 1:
                    case 2:
                        // 添加设备时通知绑定状态
                        if (TextUtils.equals(action, "ACTION_DEVICE_ADD")) {
                            IotDevPluginProxy.getInstance().notifyWatchBindState();
                        }
                        if (watchRequestData.code == 0) {
                            // The list update uses the Gson-mapped params, while syncListDevice
                            // below receives the raw params object, which optJSONObject returns as
                            // null when the key is absent or not an object.
                            DeviceStatusManager.getInstance().updateWatchList(watchRequestData.params);
                        }
                        // Runs even when code is non-zero; only the watch-list update is gated on
                        // success.
                        VipcDeviceSync.getInstance().syncListDevice(action, jsonParams);
                        break;
                    case 3:
                        // The dynamic action updates a single watch only when the request reports
                        // code 0 and carries params.
                        if (watchRequestData.code == 0 && watchRequestData.params != null) {
                            DeviceStatusManager.getInstance().updateWatchBean(watchRequestData.params.device);
                        }
                        break;
                    default:
                        break;
                }
            } catch (JSONException | JsonParseException e) {
                VHomeLog.logErrorWithTag(TAG, "[process] e = " + e.getMessage());
            }
            // Reached on success and on failure alike, so the reply says nothing about whether the
            // message was applied.
            return Response.obtainError(0, "begin request data");
        }

        @Override
        public String getContentProviderPkgName() {
            return "com.vivo.health";
        }
    }

    /**
     * Holder-class idiom: the single instance is created lazily and thread-safely when
     * InstanceHolder is first initialized.
     */
    public static class InstanceHolder {
        private static IotServerVipcServer instance = new IotServerVipcServer();
    }
}
