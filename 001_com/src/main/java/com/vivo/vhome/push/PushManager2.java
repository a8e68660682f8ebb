/*
 * Picks a device push service by the brand string from OsUtils2: "OPPO" uses HeytapPushManager,
 * "vivo" uses the vivo PushManager, and any other brand gets no vendor service. init sets up that
 * SDK and then, for every brand, queries the vivo subscription state into the static pushEnabled
 * flag. register starts registration; on the OPPO path it first fetches the app key and secret
 * from a server config. unRegister acts only on the OPPO path and reports state 0 for the stored
 * register id. The vivo setup and registration run on HeavyWorkerThread, so they can finish after
 * the calling method has returned.
 */
package com.vivo.vhome.push;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.mcssdk.h.d_2;
import com.heytap.msp.push.HeytapPushManager;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushConfig;
import com.vivo.push.PushManager;
import com.vivo.push.util.VivoPushException;
import com.vivo.vhome.push.PushBean.AppParams;
import com.vivo.vhome.push.oppo.OppoPushCallBack;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.notification.NotificationHelper;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.OsUtils2;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.GsonProvider;

import java.util.Map;

/**
 * @Description: 第三方push统管
 */
public class PushManager2 {
    /**
     * Starts false and changes only when the querySubscribeState callback runs or setPushEnabled
     * is called.
     */
    private static boolean pushEnabled = false;

    /**
     * 初始化
     */
    public static void init(final Context context, final boolean debugMode) {
        VHomeLog.logInfo("PushManager", "init = " + OsUtils2.getBrand());
        // The cases are exact string matches, so a brand reported as "oppo" or "Vivo" matches
        // neither, and only the switch query below runs.
        switch (OsUtils2.getBrand()) {
            case "OPPO":
                initOppoPush(context, debugMode);
                break;
            case "vivo":
                initVivoPush(debugMode);
                break;
            default:
                break;
        }

        // 查询推送开关状态
        initPushSwitch();
    }

    /**
     * 注册厂商push
     */
    public static void register(final Context context) {
        VHomeLog.logInfo("PushManager", " register = " + OsUtils2.getBrand());
        switch (OsUtils2.getBrand()) {
            case "OPPO":
                VHomeLog.logInfo("PushManager", "push " + HeytapPushManager.isSupportPush(context));
                // On devices where Heytap push is not supported, registration is skipped: no
                // config is fetched and nothing is reported.
                if (HeytapPushManager.isSupportPush(context)) {
                    // Registration is asynchronous here; HeytapPushManager.register is called only
                    // inside the config response callback.
                    requestAppParams(context);
                }
                break;
            case "vivo":
                registerVivoPush();
                break;
            default:
                break;
        }
    }

    /**
     * 取消注册厂商push
     */
    public static void unRegister(final Context context) {
        VHomeLog.logInfo("PushManager", " unRegister = " + OsUtils2.getBrand());
        // Only the OPPO path unregisters; on any other brand the call just logs.
        if (TextUtils.equals(OsUtils2.getBrand(), "OPPO")) {
            unRegisterOppoPush();
        }
    }

    /**
     * OppoPush平台
     */
    private static void initOppoPush(final Context context, final boolean debugMode) {

        HeytapPushManager.init(context, debugMode);
        d_2.a(debugMode);
        VHomeLog.logInfo("PushManager", "support = " + HeytapPushManager.isSupportPush(context));
    }

    /**
     * Each call sends a new config request and, when it succeeds, registers again with the fetched
     * key and secret.
     */
    public static void requestAppParams(final Context context) {
        VHomeLog.logInfo("PushManager", "requestAppParams");
        RequestHelper.queryDynamicConfigs(new RequestHelper.DataCallback<Object>() {
            @Override
            public void onResponse(final BaseDataResponse<Object> response) {
                VHomeLog.logInfo("PushManager", "getSingleValueDynamicConfigs code:" + response.getCode());
                if (RequestHelper.isSuccessCode(response.getCode())) {
                    // The cast expects the response data to be a string-to-string map; the
                    // "oppo_push_key" value is itself a JSON string that is parsed into AppParams.
                    Map<String, String> data = (Map<String, String>) response.getData();
                    String appKey = data.get("oppo_push_key");
                    // A failure code, a missing or empty key, or a null parse result ends the
                    // callback silently, so no registration happens for that call.
                    if (!TextUtils.isEmpty(appKey)) {
                        AppParams params = GsonProvider.getSerializeNullsGson().fromJson(appKey, AppParams.class);
                        if (VHomeLog.debugBuild) {
                            VHomeLog.logInfo("PushManager", "app Params =" + params);
                        }
                        if (params != null) {
                            HeytapPushManager.register(context, params.getAppKey(), params.getAppSecret(), new OppoPushCallBack());
                            // 申请通知权限
                            HeytapPushManager.requestNotificationPermission();
                            NotificationHelper.createNotificationChannel();
                        }
                    }
                }
            }
        });
    }

    /**
     * 将RegisterId及状态上报服务器
     *
     * @param state 状态
     */
    public static void registerDeviceId(final int state) {
        // The empty default means nothing is reported until a register id has been saved under
        // "device_register_id".
        String registerId = SharedPreferencesUtils.getString4("device_register_id", "");
        if (TextUtils.isEmpty(registerId)) {
            VHomeLog.logInfo("PushManager", "registerId is null");
            return;
        }
        // 注册到服务器
        RequestHelper.reportAccountInfo(registerId, state, new RequestHelper.DataCallback<Object>() {
            @Override
            public void onResponse(final BaseDataResponse<Object> response) {
                VHomeLog.logInfo("PushManager", "onRegister onResponse code:" + response.getCode());
            }
        });
    }

    private static void unRegisterOppoPush() {
        HeytapPushManager.unRegister();
        // Reports state 0 for the stored id; if no id was stored, registerDeviceId returns without
        // making a request.
        registerDeviceId(0);
    }

    /**
     * VivoPush平台
     */
    private static void initVivoPush(final boolean debugMode) {
        // SDK setup is queued on HeavyWorkerThread and uses the context held by AppContextHolder,
        // not the caller's context.
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                PushManager vivoPushManager = PushManager.getInstance(AppContextHolder.context);

                // 调用对应启动接口
                try {
                    // An initialize failure is logged and the remaining steps still run.
                    vivoPushManager.initialize(new PushConfig.Builder().agreePrivacyStatement(true).build());
                } catch (VivoPushException e) {
                    VHomeLog.logErrorWithThrowable("PushManager", "[initVPush] VivoPushException = ", e);
                }
                vivoPushManager.setDebugMode(debugMode);
                // 检查配置
                try {
                    // Catching any Exception means a manifest problem is only logged and does not
                    // end the worker job.
                    vivoPushManager.checkManifest();
                } catch (Exception e) {
                    VHomeLog.logErrorWithThrowable("PushManager", "[checkManifest] error: ", e);
                }
            }
        });
    }

    private static void registerVivoPush() {
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                PushManager vivoPushManager = PushManager.getInstance(AppContextHolder.context);
                // Push is turned on only when isEnablePush returns true; otherwise the job ends
                // without logging.
                if (vivoPushManager.isEnablePush()) {
                    // 打开推送
                    vivoPushManager.turnOnPush(new IPushActionListener() {
                        @Override
                        public void onStateChanged(final int i) {
                            // The state code is only logged; nothing is stored from it.
                            VHomeLog.logDebug("PushManager", "[turnOnVPush] i = " + i);
                        }
                    });
                }
            }
        });
    }

    public static boolean getPushEnabled() {
        return pushEnabled;
    }

    public static void setPushEnabled(boolean value) {
        pushEnabled = value;
    }

    /**
     * 查询推送订阅状态
     */
    public static void initPushSwitch() {
        // The query is issued on the calling thread, and pushEnabled changes only later, when the
        // callback runs.
        PushManager vivoPushManager = PushManager.getInstance(AppContextHolder.context);

        vivoPushManager.querySubscribeState(new IPushActionListener() {
            @Override
            public void onStateChanged(final int i) {
                // State 0 maps to true and any other code to false; for example, 1 gives false.
                if (i == 0) {
                    pushEnabled = true;
                } else {
                    pushEnabled = false;
                }
                VHomeLog.logErrorWithTag("PushManager", "[initPushSwitch], i = " + i);
            }
        });
    }
}
