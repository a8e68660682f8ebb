/*
 * Bound service through which a widget host in another process registers widgets, receives
 * remote-control JSON, and triggers infrared commands. onBind hands out an AtomicBinder.
 * registerListener picks the auto-add or the already-added fetch from the widget's exposure flags.
 * Both fetches pass through an ensureSync step that first syncs IR data when the user is logged in
 * and no sync is recorded, before AtomicManager's JSON reaches the caller's GetAtomicCallBack.
 * dispatchEvent loads IrData for one device through IrManager and either reports air-conditioner
 * state or toggles power, storing AC state through IrStateManager, preferences and a content
 * provider, and other devices' power state in the binder. onStartCommand handles widget deletion.
 */
package com.vivo.vhome.atomic;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.hzy.tvmao.interf.IRequestResult;
import com.seldeno.app.data.IrData;
import com.vivo.cp.ir.IrManager;
import com.vivo.cp.ir.IrStateManager;
import com.vivo.vhome.AtomicAidlInterface;
import com.vivo.vhome.GetAtomicCallBack;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.HapticFeedbackHelper;
import com.vivo.vhome.ir.IrDataManager;
import com.vivo.vhome.ir.helper.IrPrefsHelper;
import com.vivo.vhome.ir.helper.VivoIrKeyHelper;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.ir.model.VivoIrData;
import com.vivo.vhome.server.ApiUrls;
import com.vivo.vhome.utils.GsonProvider;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 获取原子数据
 */
public class AtomicAidlService extends Service {

    private static final String TAG = "AtomicAidlService";

    @Override
    public void onCreate() {
        super.onCreate();
        VHomeLog.logInfo(TAG, "AtomicAidlService onCreate");
        // The IR SDK is initialized only when isShowUserInstructions returns false; the flag
        // passed in selects the test or production environment.
        if (!VHomeUtils.isShowUserInstructions()) {
            //测试环境或正式环境
            IrManager.initSeldeNoSdk(getApplicationContext(), ApiUrls.isTestEnvironment());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        VHomeLog.logInfo(TAG, "AtomicAidlService onBind");
        // Each onBind call creates a new AtomicBinder, so cachedIrData and powerOn belong to the
        // binder instance handed out, not to the service.
        return new AtomicBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        VHomeLog.logInfo(TAG, "AtomicAidlService onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        VHomeLog.logInfo(TAG, "onStartCommand intent:" + intent);
        if (intent != null) {
            VHomeLog.logInfo(TAG, "Action:" + intent.getAction());
            if ("delete_atomic_action".equals(intent.getAction())) {
                // If the extra is missing, atomicId defaults to 0, and that 0 is still passed to
                // both removal calls.
                final int atomicId = IntentUtils2.getIntExtraSafe(intent, "atomic_id", 0);
                VHomeUtils.removeNewestAppWidgetId(atomicId);
                VHomeLog.logInfo(TAG, "onStartCommand atomicId:" + atomicId);
                // The device deletion runs asynchronously; its result is only logged, and the
                // service returns without waiting for it.
                IrDataManager.getInstance().deleteWidgetIrDevice(atomicId, new IrDataManager.ResultCallback() {
                    @Override
                    public void onResult(boolean success, Object data) {
                        VHomeLog.logInfo(TAG, "onStartCommand deleteAtomic success:" + success);
                    }
                });
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 确保红外数据已同步后获取自动添加的组件数据
     */
    private void ensureSyncThenGetAutoAddedWidgetRemotes(final int appWidgetId, final GetAtomicCallBack callback) {
        // If the sync flag is already set, the fetch runs at once. Otherwise a login check runs
        // first.
        boolean isSync = VHomeUtils.isAskSyncIrData();
        VHomeLog.logInfo(TAG, "isSync=" + isSync + ", appWidgetId=" + appWidgetId);
        if (isSync) {
            getAutoAddedWidgetRemotes(appWidgetId, callback);
        } else {
            //检查是否登录，已登录且未同步时先同步红外数据
            final AccountManager2 accountManager2 = AccountManager2.getInstance();
            accountManager2.checkLogin(new AccountManager2.LoginStateListener() {
                @Override
                public void onIsLogin(boolean isLogin) {
                    // The flag is read again inside the callback because a sync may have finished
                    // while the login check was pending. A sync starts only for a logged-in user
                    // who is still unsynced; every other case fetches immediately, so the widget
                    // data is requested either way.
                    boolean isSync = VHomeUtils.isAskSyncIrData();
                    VHomeLog.logInfo(TAG, "isSync=" + isSync + " isLogin=" + isLogin);
                    if (!isSync && isLogin) {
                        IrDataManager.getInstance().startSyncIrData(new IrDataManager.SyncFinishCallback() {
                            @Override
                            public void onSyncFinish() {
                                getAutoAddedWidgetRemotes(appWidgetId, callback);
                            }
                        });
                    } else {
                        getAutoAddedWidgetRemotes(appWidgetId, callback);
                    }
                }
            });
        }
    }

    /**
     * 确保红外数据已同步后获取已添加的组件数据
     */
    private void ensureSyncThenGetAddedWidgetRemotes(final int appWidgetId, final GetAtomicCallBack callback) {
        // Same sync-then-fetch sequence as the auto-add variant, except that every branch ends in
        // getAddedWidgetRemotes.
        boolean isSync = VHomeUtils.isAskSyncIrData();
        VHomeLog.logInfo(TAG, "isSync=" + isSync + ", appWidgetId=" + appWidgetId);
        if (isSync) {
            getAddedWidgetRemotes(appWidgetId, callback);
        } else {
            //检查是否登录，已登录且未同步时先同步红外数据
            final AccountManager2 accountManager2 = AccountManager2.getInstance();
            accountManager2.checkLogin(new AccountManager2.LoginStateListener() {
                @Override
                public void onIsLogin(boolean isLogin) {
                    boolean isSync = VHomeUtils.isAskSyncIrData();
                    VHomeLog.logInfo(TAG, "isSync=" + isSync + " isLogin=" + isLogin);
                    if (!isSync && isLogin) {
                        IrDataManager.getInstance().startSyncIrData(new IrDataManager.SyncFinishCallback() {
                            @Override
                            public void onSyncFinish() {
                                getAddedWidgetRemotes(appWidgetId, callback);
                            }
                        });
                    } else {
                        getAddedWidgetRemotes(appWidgetId, callback);
                    }
                }
            });
        }
    }

    /**
     * 自动添加
     */
    private void getAutoAddedWidgetRemotes(final int appWidgetId, final GetAtomicCallBack callback) {
        // AtomicManager's JSON is forwarded unchanged. The full payload is logged only in the test
        // environment, and a RemoteException from a dead caller process is logged and swallowed.
        AtomicManager.getInstance().fetchAutoAddRemoteData(appWidgetId, new AtomicManager.ResultCallback() {
            @Override
            public void onResult(String json) {
                VHomeLog.logInfo(TAG, "getAutoAddedWidgetRemotes onCallBack :" + callback);
                if (ApiUrls.isTestEnvironment()) {
                    VHomeLog.logDebug(TAG, "getAutoAddedWidgetRemotes is Login true onCallBack json:" + json);
                }
                try {
                    if (callback != null) {
                        callback.callback(json);
                    }
                } catch (RemoteException e) {
                    VHomeLog.logErrorWithTag(TAG, "getAutoAddedWidgetRemotes RemoteException:" + e.getMessage());
                }
            }
        });
    }

    /**
     * 后续拉取
     */
    private void getAddedWidgetRemotes(final int appWidgetId, final GetAtomicCallBack callback) {
        // Mirrors getAutoAddedWidgetRemotes but asks AtomicManager for data of widgets already
        // added.
        AtomicManager.getInstance().fetchAddRemoteData(appWidgetId, new AtomicManager.ResultCallback() {
            @Override
            public void onResult(String json) {
                VHomeLog.logInfo(TAG, "getAddedWidgetRemotes onCallBack :" + callback);
                if (ApiUrls.isTestEnvironment()) {
                    VHomeLog.logDebug(TAG, "getAddedWidgetRemotes is Login true onCallBack json:" + json);
                }
                try {
                    if (callback != null) {
                        callback.callback(json);
                    }
                } catch (RemoteException e) {
                    VHomeLog.logErrorWithTag(TAG, "getAddedWidgetRemotes RemoteException:" + e.getMessage());
                }
            }
        });
    }

    /**
     * AIDL stub that the remote widget host calls through. Its two fields carry state between
     * dispatchEvent calls made on the same instance.
     */
    public class AtomicBinder extends AtomicAidlInterface.Stub {
        /**
         * Last VivoIrData loaded by loadIrData or getIrStateManager, possibly null. Its frequency
         * is used when sending the AC power IR command.
         */
        private VivoIrData cachedIrData;
        /**
         * Assumed power state of a non-AC device. It starts false, is flipped after each power
         * command, and is not persisted, so the first command on a new binder uses the power-on
         * key 38 when the key map has it.
         */
        private boolean powerOn;

        @Override
        public void registerListener(int appWidgetId, GetAtomicCallBack callback) throws RemoteException {
            // The widget id is saved before the branch so both fetch paths see it recorded.
            VHomeUtils.saveAppWidgetId(appWidgetId);
            VHomeLog.logInfo(TAG, "getAddedWidgetRemotes appWidgetId=" + appWidgetId);
            if (VHomeUtils.isWidgetFirstExpose(appWidgetId) || VHomeUtils.isWidgetExposeAutoAdd(appWidgetId)) {//首次曝光或者自动添加
                VHomeLog.logInfo(TAG, "sendAutoAddAtomicData()");
                // Marking the widget exposed and clearing the auto-add flag happen before the
                // asynchronous fetch, so a later registration of the same id takes the
                // already-added branch.
                VHomeUtils.setWidgetExposed(appWidgetId);
                VHomeUtils.setWidgetExposeAutoAdd(appWidgetId, false);
                ensureSyncThenGetAutoAddedWidgetRemotes(appWidgetId, callback);
            } else {
                VHomeLog.logInfo(TAG, "sendAtomicData()");
                ensureSyncThenGetAddedWidgetRemotes(appWidgetId, callback);
            }
        }

        @Override
        public boolean isReady() throws RemoteException {
            // Ready means at least one IR device is known; a null or empty list gives false.
            List<IrDeviceInfo> deviceInfoList = IrDataManager.getInstance().getDeviceList();
            return deviceInfoList != null && deviceInfoList.size() > 0;
        }

        @Override
        public boolean isEnabled() throws RemoteException {
            return HapticFeedbackHelper.isHapticEnabled();
        }

        @Override
        public void dispatchEvent(String key, Bundle extras, final GetAtomicCallBack callback) throws RemoteException {
            // Only the two action keys below are handled, each only with non-null extras. Any
            // other key, or null extras, returns without calling the callback.
            String cpDid;
            final int widgetClassId;
            if ("action_keyguard_widget_get_ir_device_status".equals(key) && extras != null) {
                // Bundle getters return null, 0L and 0 for missing entries, so absent extras reach
                // IrManager and the key lookups as those defaults.
                final String irDeviceKey = extras.getString("ir_device_key");
                final long irDeviceKeyNew = extras.getLong("ir_device_key_new");
                cpDid = extras.getString("device_id");
                widgetClassId = extras.getInt("widget_class_id");
                VHomeLog.logInfo(TAG, String.format("[requestWidgetRemotes] getIrDeviceStatus did=%s, id=%s, cpDid=%s, classId=%s",
                        irDeviceKey, irDeviceKeyNew, cpDid, widgetClassId));
                // The callback gets JSON {"ac_state", "power"} on success, "" if building it
                // throws, and null if the fetch fails, so the caller can tell the three outcomes
                // apart.
                IrManager.getIrData(cpDid, widgetClassId, new IRequestResult() {
                    @Override
                    public void onSuccess(String s, Object object) {
                        IrData irData = (IrData) object;
                        VHomeLog.logInfo(TAG, String.format("[onSuccess] s=%s, irData=%s", s, irData));
                        VivoIrKeyHelper.logIrData(irData);
                        try {
                            boolean AcStatue = false;
                            boolean powerStatue = false;
                            // type 2: air conditioner
                            if (irData.type == 2) {
                                IrStateManager irStateManager = getIrStateManager(irDeviceKey, irDeviceKeyNew, cpDid, widgetClassId, irData);
                                AcStatue = true;
                                // A power state of 0 is treated as on.
                                powerStatue = irStateManager.getPowerState() == 0;
                            }
                            Map<String, Boolean> map = new HashMap<>();
                            map.put("ac_state", AcStatue);
                            map.put("power", powerStatue);
                            String json = new Gson().toJson(map);
                            VHomeLog.logDebug(TAG, String.format("[onSuccess] json=%s", json));
                            if (callback != null) {
                                callback.callback(json);
                            }
                        } catch (Exception e) {
                            VHomeLog.logErrorWithTag(TAG, "[onSuccess] " + e);
                            if (callback != null) {
                                try {
                                    callback.callback("");
                                } catch (Exception e1) {
                                    VHomeLog.logErrorWithTag(TAG, "[onSuccess] 1 " + e1);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Integer code, String msg) {
                        VHomeLog.logErrorWithTag(TAG, "loadIrKeyData error code: " + code + ", msg: " + msg);
                        if (callback != null) {
                            try {
                                callback.callback(null);
                            } catch (Exception e) {
                                VHomeLog.logErrorWithTag(TAG, "[onFail] " + e);
                            }
                        }
                    }
                });
            } else if ("action_keyguard_widget_control_ir_device_power".equals(key) && extras != null) {
                final String irDeviceKey = extras.getString("ir_device_key");
                final long irDeviceKeyNew = extras.getLong("ir_device_key_new");
                cpDid = extras.getString("device_id");
                widgetClassId = extras.getInt("widget_class_id");
                VHomeLog.logInfo(TAG, String.format("[requestWidgetRemotes] controlIrDevicePower did=%s, id=%s, cpDid=%s, classId=%s",
                        irDeviceKey, irDeviceKeyNew, cpDid, widgetClassId));
                IrManager.getIrData(cpDid, widgetClassId, new IRequestResult() {
                    @Override
                    public void onSuccess(String s, Object object) {
                        IrData irData = (IrData) object;
                        VHomeLog.logInfo(TAG, String.format("[onSuccess] s=%s, irData=%s", s, irData));
                        // type 2: air conditioner
                        boolean isAcType = irData.type == 2;
                        if (isAcType) {
                            // For an AC, the stored state is rebuilt, its power toggled, and the
                            // IR frame sent only when cachedIrData was set by getIrStateManager.
                            // The new state is then persisted and event 4227 posted on RxBus. The
                            // callback is not used in this branch.
                            IrStateManager state = getIrStateManager(irDeviceKey, irDeviceKeyNew, cpDid, widgetClassId, irData);
                            VHomeLog.logDebug(TAG, String.format("[onSuccess] send ir data, current device status, isPowerOn=%s", state.getPowerState() == 0));
                            state.changePowerState();
                            if (cachedIrData != null) {
                                state.sendIr(cachedIrData.getFrequency());
                            }
                            saveAcState(state, irDeviceKeyNew);
                            RxBus.getInstance().post(new NormalEvent(4227));
                        } else {
                            // Non-AC devices send discrete keys when the key map has them: 39
                            // while powerOn is true, 38 while it is false, and otherwise the
                            // toggle key 1. Example: powerOn false with key 38 present sends 38
                            // and sets powerOn true; the next call sends 39 if present, or 1 if
                            // not.
                            VivoIrData irKeyData = loadIrData(irDeviceKey, irDeviceKeyNew);
                            if (irKeyData != null && irKeyData.getKeyMap() != null) {
                                // 39: power off key, 38: power on key, 1: power toggle key
                                if (powerOn && irKeyData.getKeyMap().containsKey(39)) {
                                    VivoIrKeyHelper.sendKey(39, irKeyData);
                                } else if (!powerOn && irKeyData.getKeyMap().containsKey(38)) {
                                    VivoIrKeyHelper.sendKey(38, irKeyData);
                                } else {
                                    VivoIrKeyHelper.sendKey(1, irKeyData);
                                }
                                // powerOn flips even when the toggle key 1 was sent, so it tracks
                                // the commands sent, not the real device state.
                                powerOn = !powerOn;
                                VHomeLog.logDebug(TAG, String.format("[onSuccess] send ir data, isPowerOn=%s", powerOn));
                            } else {
                                VHomeLog.logErrorWithTag(TAG, "[onSuccess] not send ir data");
                            }
                        }
                    }

                    @Override
                    public void onFail(Integer code, String msg) {
                        // Failure is only logged; the caller gets no callback for power control.
                        VHomeLog.logErrorWithTag(TAG, "loadIrKeyData error code: " + code + ", msg: " + msg);
                    }
                });
            }
        }

        /**
         * Looks up the string key first, then the key built from the long index. Whatever is
         * found, including null, replaces cachedIrData.
         */
        private VivoIrData loadIrData(final String irDeviceKey, final long irDeviceKeyLong) {
            String newIrDeviceKey = IrPrefsHelper.buildKey(irDeviceKeyLong);
            // load ir data using device key
            VivoIrData irData = IrPrefsHelper.loadIrKey(irDeviceKey);
            // failed to load using old key
            if (irData == null) {
                irData = IrPrefsHelper.loadIrKey(newIrDeviceKey);
            }
            cachedIrData = irData;
            return irData;
        }

        /**
         * Uses the same two-key lookup and remembers which key matched. A stored record that needs
         * decoding supplies the cached IrData from its extras JSON. Otherwise the freshly fetched
         * IrData seeds the state, and a new VivoIrData built from it, with that IrData serialized
         * into extras and state 1 added, is saved under the key built from the long index.
         */
        private IrStateManager getIrStateManager(String irDeviceKey, long irDeviceKeyNew, String cpDid, int widgetClassId, IrData irData) {
            VHomeLog.logDebug(TAG, "[getIrStateManager]");
            boolean useDeviceKey = true;
            String irDeviceData = IrPrefsHelper.buildKey(irDeviceKeyNew);

            // load ir data using device key
            VivoIrData irData2 = IrPrefsHelper.loadIrKey(irDeviceKey);
            // failed to load using old key
            if (irData2 == null) {
                irData2 = IrPrefsHelper.loadIrKey(irDeviceData);
                useDeviceKey = false;
            }
            IrStateManager irStateManager = new IrStateManager();
            // The key passed to sendAcState is the string key when the record was found under it.
            // Otherwise, including when no record was found, it is the key built from the long
            // index.
            String key = (useDeviceKey ? irDeviceKey : irDeviceData);
            if (irData2 != null && irData2.needDecode()) {
                VHomeLog.logDebug(TAG, String.format("[getIrStateManager] get cache ir data"));
                IrData data = GsonProvider.getSerializeNullsGson().fromJson(irData2.getExtras(), IrData.class);
                VivoIrKeyHelper.sendAcState(irStateManager, data, key);
            } else {
                VHomeLog.logDebug(TAG, String.format("[getIrStateManager] get seldeno ir data"));
                VivoIrKeyHelper.sendAcState(irStateManager, irData, key);

                IrDeviceInfo irDeviceInfo = new IrDeviceInfo();
                irDeviceInfo.setDeviceId(irDeviceKey);
                irDeviceInfo.setClassId(widgetClassId);
                irData2 = VivoIrKeyHelper.buildVivoIrData(irDeviceInfo, irData);
                irData2.setExtras(GsonProvider.getSerializeNullsGson().toJson(irData));
                irData2.addState(1);
                saveIrKeyDataAndBack(irDeviceKey, cpDid, irDeviceKeyNew, irData2);
            }

            cachedIrData = irData2;
            return irStateManager;
        }

        /**
         * When cpDid is non-null and a record exists under the string key, that record is deleted.
         * The data is then always written under the key built from the long index, so later
         * lookups find it through the second key.
         */
        private void saveIrKeyDataAndBack(String irDeviceKey, String cpDid, long irDeviceKeyNew, VivoIrData irData) {
            VHomeLog.logDebug(TAG, "[saveIrKeyDataAndBack]");
            VivoIrData VivoIrData2 = IrPrefsHelper.loadIrKey(irDeviceKey);
            if (cpDid != null && VivoIrData2 != null) {
                IrPrefsHelper.deleteIrKeys(new String[]{irDeviceKey});
            }
            IrPrefsHelper.saveIrKey(IrPrefsHelper.buildKey(irDeviceKeyNew), irData);
        }

        private void saveAcState(IrStateManager irStateManager, long deviceIndex) {
            // A null state manager or a negative index is rejected with a log entry and nothing is
            // written.
            if (irStateManager == null || deviceIndex < 0) {
                VHomeLog.logErrorWithTag(TAG, "[saveAcState] param is error");
                return;
            }
            VHomeLog.logDebug(TAG, "[saveAcState]");
            final String irDeviceKey = IrPrefsHelper.buildKey(deviceIndex);
            final String state = irStateManager.getAcStateString();
            if (!TextUtils.isEmpty(state)) {
                VHomeLog.logInfo(TAG, "[saveAcState] state.hashCode:" + state.hashCode() + ", state = " + state);
            }
            final ContentValues values = new ContentValues();
            values.put("ac_state", state);
            // The content-provider update runs on HeavyWorkerThread, so saveAcState returns before
            // the write. The updated row count is logged, and any exception is logged and dropped.
            HeavyWorkerThread.INSTANCE.execute(new Runnable() {

                public void run() {
                    try {
                        // The row is addressed by the same built key used for the IR preferences,
                        // appended to the ac path.
                        Uri uri = Uri.parse("content://www.vivo.com.vhome.ir/ac/" + irDeviceKey);
                        int count = getContentResolver().update(uri, values, null, null);
                        VHomeLog.logInfo(TAG, "[saveAcState] update count: " + count);
                    } catch (Exception e) {
                        VHomeLog.logErrorWithTag(TAG, "[saveAcState] ex: " + e);
                    }
                }
            });
        }
    }
}
