/*
 * Drives the final setup screen for a device that has just been added, using a DeviceInfo passed
 * in the launching intent and the signed-in account. checkData must return true before start is
 * called: it loads the credentials and device, then binds the device to the server or queries it
 * directly, and the query callback copies the server's fields into the shared deviceInfo and
 * refreshes the UI. start begins location tracking, loads rooms from the database on a worker
 * thread and registers for bus events, and stop reverses the tracking and registration.
 * submitDevice sends the chosen name and room, and finishConfig then either launches the
 * manufacturer plugin's control or leaves the screen, depending on whether that save succeeded.
 */
package com.vivo.vhome.wifi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.vivo.iot.sdk.bridge.IOperationCallback;
import com.vivo.iot.sdk.log.LogConfig;
import com.vivo.vhome.R;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.component.account.AccountFacade;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.component.stat.DataReportHelper;
import com.vivo.vhome.controller.LocationHelper;
import com.vivo.vhome.controller.PluginSdkManager;
import com.vivo.vhome.controller.QuickControlSetupManager;
import com.vivo.vhome.controller.ble.GamepadHelper;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.LocationInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.debug.UnionDebug;
import com.vivo.vhome.iot.IotController;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.ui.DeviceConfigurationActivity;
import com.vivo.vhome.ui.IotDeviceConfigurationActivity;
import com.vivo.vhome.utils.AppContext;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.ImageLoadUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * 设备配置 Presenter.
 */
public class DeviceConfigPresenter {

    private static final String TAG = "DeviceConfiguration";

    /**
     * Created only when location permission is granted, so it stays null otherwise and stop must
     * check it.
     */
    private LocationHelper locator;

    private DeviceConfigurationActivity activity;

    /**
     * Set by checkData; start, getDeviceName, setDeviceName and submitDevice dereference it, so
     * they rely on checkData having returned true.
     */
    private DeviceInfo deviceInfo = null;
    /**
     * The last room list shown, including the trailing add entry; pickNewRoom compares it with a
     * fresh list to find a room created since then.
     */
    private ArrayList<RoomInfo> rooms = new ArrayList<>();
    /**
     * Null means no choice was made, and submitDevice then saves the device under room id 0 with
     * the default room name.
     */
    private RoomInfo selectedRoom;

    private String openId = "";
    private String token = "";

    private boolean needServerQuery = false;
    /**
     * Becomes true only when a submit returns 200, and it decides which branch finishConfig takes.
     */
    private boolean complete = false;

    /**
     * Counts every query attempt in both modes over the presenter's lifetime, and it caps the
     * retries made after non-200 responses.
     */
    private int queryCount = 0;
    /**
     * Never reset, so the icon is loaded at most three times in total, even across separate
     * refreshes.
     */
    private int iconLoadCount = 0;

    /**
     * Taken from the "rs" extra (default 1) and passed unchanged to every data report.
     */
    private int resultStatus = 1;
    private String fromApp = "";

    private LocationInfo location;

    public DeviceConfigPresenter(DeviceConfigurationActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns true only when both the open id and the token are non-empty and the intent carries a
     * DeviceInfo with a non-empty name and cp device id; on success it also starts the first
     * network request.
     */
    public boolean checkData() {
        openId = AccountFacade.getInstance().getOpenId();
        token = AccountFacade.getInstance().getAccessToken();
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            VHomeLog.info(TAG, "[init] mOpenId invalid, return.");
            return false;
        }

        Intent intent = activity.getIntent();
        if (intent == null) {
            VHomeLog.info(TAG, "[init] mDeviceInfo null, return.");
            return false;
        }
        resultStatus = intent.getIntExtra("rs", 1);
        // getStringExtra gives null when the extra is absent; the comparisons in finishConfig call
        // equals on the literals, so null simply matches neither.
        fromApp = intent.getStringExtra("iot_app_from");
        Serializable obj = intent.getSerializableExtra("device_item");
        if (obj instanceof DeviceInfo) {
            deviceInfo = (DeviceInfo) obj;
            if (!TextUtils.isEmpty(deviceInfo.getName()) && !TextUtils.isEmpty(deviceInfo.getCpDeviceId())) {
                VHomeLog.info(TAG, "[checkData] " + deviceInfo.toString());
                // This reads the uid before the next line clears it; the uid value read here
                // decides whether the device is bound first.
                if (!deviceInfo.isCloudSupported() && TextUtils.isEmpty(deviceInfo.getDeviceUid())) {
                    needServerQuery = true;
                }
                // Clears the uid so that the value the server query returns is the one that ends
                // up in deviceInfo.
                deviceInfo.setDeviceUid("");
                // A bind that answers 200 leads into the same queryDeviceInfo(true) call made by
                // the else branch.
                if (needServerQuery) {
                    uploadDevice();
                } else {
                    queryDeviceInfo(true);
                }
                return true;
            } else {
                VHomeLog.error(TAG, "[init error] invalid deviceinfo name:" + deviceInfo.getName() + ", " + deviceInfo.getCpDeviceId());
                if (LogConfig.isLogEnabled()) {
                    VHomeLog.trace("config activity", "device name is null or cpDeviceId is null");
                }
                return false;
            }
        }
        VHomeLog.info(TAG, "[init] mDeviceInfo null, return.");
        return false;
    }

    /**
     * 开启配置流程.
     */
    public void start() {
        locate();
        loadRooms();
        activity.showMessage(deviceInfo.getName());
        // Registration lets onNormalEvent receive bus events; stop unregisters, so the two calls
        // must be paired.
        RxBus.getInstance().register(this);
        if (GamepadHelper.isGamepadType(deviceInfo.getClassId())) {
            GamepadHelper.getInstance().setSelectedDevice(0L);
        }
    }

    public void stop() {
        if (locator != null) {
            locator.stopLocating();
        }
        RxBus.getInstance().unregister(this);
    }

    /**
     * 开始获取定位的经纬度
     */
    private void locate() {
        // Without permission no fix is taken, and the reported longitude and latitude stay at
        // -1.0.
        if (PermissionManager.hasLocationPermission(activity)) {
            locator = new LocationHelper();
            locator.setLocateListener(new LocationHelper.LocateListener() {
                @Override
                public void onLocateReceive(LocationInfo locationInfo) {
                    location = locationInfo;
                }
            });
            locator.start();
        }
    }

    /**
     * 用作于数据上报
     * @return 纬度
     */
    private double getLatitude() {
        return location != null ? location.getLatitude() : -1.0;
    }

    /**
     * 用作于数据上报
     * @return 经度
     */
    private double getLongitude() {
        return location != null ? location.getLongitude() : -1.0;
    }

    public String getDeviceName() {
        return deviceInfo.getName();
    }

    /**
     * Only the local object and the label change; the server receives the new name when
     * submitDevice runs.
     */
    public void setDeviceName(String deviceName) {
        deviceInfo.setName(deviceName);
        activity.showMessage(deviceName);
    }

    private void loadRooms() {
        // The database is read off the main thread and the result is applied on the UI thread; the
        // finishing check is repeated because the activity may close between posting and running.
        HeavyWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                final ArrayList<RoomInfo> roomList = DbUtils.loadRoomList(openId, true);
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (activity != null && !activity.isFinishing()) {
                                notifyRoomUpdate(roomList);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Appends an add entry with id -99, picks a room, then hands the list to the activity, which
     * must be an IotDeviceConfigurationActivity or the cast throws.
     */
    private void notifyRoomUpdate(ArrayList<RoomInfo> rs) {
        if (activity.isFinishing()) {
            VHomeLog.info(TAG, "[notifyRoomUpdate] isFinishing true, finish.");
            return;
        }
        RoomInfo addRoom = new RoomInfo();
        addRoom.setRoomName("+" + activity.getString(R.string.add));
        addRoom.setRoomId(-99);
        addRoom.setFlagMode(1);
        rs.add(addRoom);

        // The old list has to be read here, before it is replaced on the next line, or no newly
        // added room could be found.
        pickNewRoom(rooms, rs);
        rooms = rs;
        ((IotDeviceConfigurationActivity) activity).setRoomList(rs);
    }

    /**
     * On the first load the old list is empty, so only a room with id 0 can be picked, and the
     * last such room wins because the loop continues. On later loads, the first room whose id was
     * not there before is picked and the loop stops; for example, old ids {0, 5, -99} and new ids
     * {0, 5, 7, -99} pick room 7.
     */
    private void pickNewRoom(ArrayList<RoomInfo> oldrs, ArrayList<RoomInfo> nrs) {
        HashSet<Integer> oldId = new HashSet<>();
        for (RoomInfo ri : oldrs) {
            oldId.add(ri.getRoomId());
        }
        RoomInfo pick = null;

        for (RoomInfo ri : nrs) {
            if (oldId.size() > 0 && !oldId.contains(ri.getRoomId())) {
                pick = ri;
                break;
            } else if (ri.getRoomId() == 0) {
                pick = ri;
            }
        }

        // Mode 2 marks the preselected room; the -99 guard keeps the add entry from ever being
        // auto-selected.
        if (pick != null && pick.getRoomId() != -99) {
            pick.setFlagMode(2);
            setSelectedRoom(pick);
        }
    }

    public void setSelectedRoom(RoomInfo room) {
        // The -99 add entry opens room creation instead of changing the current selection.
        if (room.getRoomId() == -99) {
            IntentUtils2.gotoRoomDetail(activity, null);
        } else {
            selectedRoom = room;
        }
        VHomeLog.debug(TAG, "[setRoomSelected] id: " + room.getRoomId() + ", name: " + room.getRoomName());
    }

    /**
     * Retries through the failure listener by calling itself again. The counter is raised before
     * the check, so calls one to three load and the fourth returns at once.
     */
    private void loadDeviceIcon(final DeviceInfo deviceInfo) {
        if (deviceInfo == null || activity.isFinishing()) {
            return;
        }

        final ImageView icon = activity.getIconView();
        if (icon == null) {
            return;
        }

        iconLoadCount++;
        if (iconLoadCount > 3) {
            return;
        }

        // The default icon is shown before each attempt and again on failure, so a failed load
        // never leaves a blank view.
        icon.setImageResource(R.drawable.device_default_icon);
        ImageLoadUtils.loadRoundOrRectImage(deviceInfo.getLogoUrl(), icon, true, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                icon.setImageResource(R.drawable.device_default_icon);
                loadDeviceIcon(deviceInfo);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    private void uploadDevice() {
        // With no connection nothing happens: the bind is skipped and no device query is started.
        if (!NetworkUtils2.isNetworkConnected()) {
            return;
        }
        RequestHelper.bindDevice(openId, token, deviceInfo, new RequestHelper.CodeCallback() {
            @Override
            public void onCode(int code) {
                if (code == 200) {
                    deviceInfo.setDeviceUid("");
                    queryDeviceInfo(true);
                }
            }
        });
    }

    /**
     * isQuery true calls queryDevices for the selected room; false calls bindNotify with the
     * manufacturer id. Both fill the same devices list and then call cb.
     */
    private void queryDeviceInfo(final boolean isQuery) {
        // Under a debug configuration the server is skipped entirely and both device objects get
        // id 1000.
        if (UnionDebug.hasDebugConfig()) {
            deviceInfo.setId(1000);
            UnionDebug.getDeviceInfo().setId(1000);
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        if (!NetworkUtils2.isNetworkConnected()) {
            return;
        }

        queryCount++;

        // Room 0 is queried when no room has been selected yet.
        int roomId = 0;
        if (selectedRoom != null) {
            roomId = selectedRoom.getRoomId();
        }
        // The request fills this list before calling the callback, and the callback then searches
        // it by cp device id.
        final ArrayList<DeviceInfo> devices = new ArrayList<>();
        RequestHelper.CodeCallback cb = new RequestHelper.CodeCallback() {
            @Override
            public void onCode(int code) {
                if (code == 200) {
                    boolean result = false;
                    for (DeviceInfo d : devices) {
                        if (TextUtils.equals(d.getCpDeviceId(), deviceInfo.getCpDeviceId())) {
                            result = true;
                            deviceInfo.setCpDeviceType(d.getCpDeviceType());
                            deviceInfo.setDeviceUid(d.getDeviceUid());
                            // The MAC travels the other way, from the local device into the server
                            // record, so it is kept when the list is synced to the database.
                            d.setDeviceMac(deviceInfo.getDeviceMac());
                            deviceInfo.setRoomId(d.getRoomId());
                            deviceInfo.setRoomName(d.getRoomName());
                            deviceInfo.setLogoUrl(d.getLogoUrl());
                            deviceInfo.setName(d.getName());
                            deviceInfo.setCpOpenId(d.getCpOpenId());
                            deviceInfo.setProductId(d.getProductId());
                            deviceInfo.setStatus(d.getStatus());
                            deviceInfo.setSeries(d.getSeries());
                            deviceInfo.setCategory(d.getCategory());
                            deviceInfo.setManufacturerId(d.getManufacturerId());
                            deviceInfo.setManufacturerName(d.getManufacturerName());
                            deviceInfo.setClassName(d.getClassName());
                            deviceInfo.setFeatureSupport(d.getFeatureSupport());
                            deviceInfo.setExtraJson(d.getExtraJson());
                            deviceInfo.setKind(d.getKind());
                            break;
                        }
                    }
                    if (result) {
                        refreshDeviceUi();
                        // The bus event is posted only when the database sync reports true.
                        if (DbUtils.syncAddedDevice(openId, devices)) {
                            RxBus.getInstance().post(new NormalEvent(4100));
                        }
                        if (GamepadHelper.isGamepadDevice(deviceInfo)) {
                            GamepadHelper.getInstance().onDeviceAdded(deviceInfo);
                        }
                    } else if (isQuery) {
                        queryDeviceInfo(false);
                        if (LogConfig.isLogEnabled()) {
                            VHomeLog.trace("配网流程-物联从服务器查询设备", "config device info fail for can not get info from server");
                        }
                    }
                } else if (queryCount <= 3) {
                    queryDeviceInfo(isQuery);
                    if (LogConfig.isLogEnabled()) {
                        VHomeLog.trace("配网流程-物联从服务器获取设备配置信息", "config device info fail for network or server error");
                    }
                }
            }
        };
        if (isQuery) {
            RequestHelper.queryDevices(openId, token, roomId, devices, cb);
            VHomeLog.verbose(TAG, "queryDevices " + deviceInfo);
        } else {
            RequestHelper.bindNotify(openId, token, deviceInfo.getManufacturerId(), devices, cb);
            VHomeLog.verbose(TAG, "bindNotify " + deviceInfo);
        }
    }

    private void refreshDeviceUi() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The refresh always runs on the UI thread, whichever thread the request callback arrives
        // on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing() && deviceInfo != null) {
                    loadDeviceIcon(deviceInfo);
                    activity.showMessage(deviceInfo.getName());
                    // Confirm stays disabled while the server-supplied name is empty.
                    activity.setConfirmEnabled(!TextUtils.isEmpty(deviceInfo.getName()));

                    DataReportHelper.reportDeviceDetailVisit(deviceInfo, resultStatus, fromApp);
                }
            }
        });
    }

    /**
     * Applies the open id, the room and setLocal(false) to deviceInfo and then sends it with
     * modifyDevice; under a debug configuration it reports success straight away.
     */
    public void submitDevice() {
        if (UnionDebug.hasDebugConfig()) {
            onSubmitResult(200);
            return;
        }
        deviceInfo.setOpenId(openId);
        if (selectedRoom == null) {
            deviceInfo.setRoomId(0);
            deviceInfo.setRoomName(activity.getString(R.string.room_default));
        } else {
            deviceInfo.setRoomId(selectedRoom.getRoomId());
            deviceInfo.setRoomName(selectedRoom.getRoomName());
        }
        deviceInfo.setLocal(false);
        activity.showProgressDialog();
        RequestHelper.modifyDevice(openId, token, deviceInfo, new RequestHelper.CodeCallback() {
            @Override
            public void onCode(int code) {
                // The local database is updated only on 200, while the UI result and the report
                // run for every code.
                boolean result = (code == 200);
                if (result) {
                    DbUtils.updateDevice(deviceInfo);
                }

                onSubmitResult(code);
                reportConfigStatus(result, true);
            }
        });
    }

    /**
     * The progress dialog shown by submitDevice is dismissed here, but only if the activity is
     * still alive.
     */
    private void onSubmitResult(final int result) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                activity.dismissProgressDialog();

                if (result == 200) {
                    complete = true;
                    finishConfig();
                    RxBus.getInstance().post(new NormalEvent(4100));
                } else if (result == 6020) {
                    ToastUtils.showResId(R.string.device_name_repeat_toast);
                }
            }
        });
    }

    public void finishConfig() {
        VHomeLog.debug(TAG, "mComplete = " + complete + ", 2 = " + fromApp);
        if (complete) {
            // The plugin is looked up by manufacturer id; if none is found the method returns and
            // the screen stays open.
            PluginInfo pluginInfo = PluginSdkManager.getInstance().findPluginById(deviceInfo.getManufacturerId());
            if (UnionDebug.hasDebugConfig()) {
                pluginInfo = new PluginInfo();
                pluginInfo.setRpkPackageName(UnionDebug.getDebugConfig().getRpkPackageName());
            }
            if (pluginInfo == null) {
                return;
            }
            IOperationCallback callback = new IOperationCallback() {

                @Override
                public void onSccuess(int cmd, String detail) {
                    QuickControlSetupManager.getInstance().recordSetupStart(deviceInfo);
                }

                @Override
                public void onError(int cmd, String detail) {
                    VHomeLog.info(TAG, "[handleBack-onError] err:" + detail);
                }

                @Override
                public void onTimeout(int cmd, String detail) {
                }
            };
            // Control is handed to the plugin together with the source app; the callback records a
            // quick-control setup start only on success.
            IotController.getInstance().startControl(
                    deviceInfo, pluginInfo, callback, fromApp);
            View root = activity.getWindow().getDecorView();
            if (root != null) {
                // The launch is reported 500 ms later through the decor view's handler.
                root.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppContext.Reporter.onPluginLaunched();
                    }
                }, 500L);
            }
        } else {
            // When no save has completed, the report uses whether confirm is enabled as the
            // completion flag and marks it as not a final result. The assistant entry points then
            // just close the screen, and every other source returns home.
            reportConfigStatus(activity.isConfirmEnabled(), false);
            if ("assistant_push".equals(fromApp) || "assistant_scan_card".equals(fromApp)) {
                activity.finish();
            } else {
                IntentUtils2.startHome(activity);
            }
        }
    }

    @RxBus.Subscribe
    public void onNormalEvent(NormalEvent event) {
        if (event == null) {
            return;
        }
        // Event 4099 triggers a room reload, and pickNewRoom then preselects any room that has
        // newly appeared.
        if (event.getEventType() == 4099) {
            loadRooms();
        }
    }

    /**
     * 配置完成数据上报
     * @param mComplete 是否配置完成
     * @param isResult 是否是配置结束事件
     */
    private void reportConfigStatus(final boolean mComplete, final boolean isResult) {
        // Longitude and latitude are -1.0 when no location fix has arrived.
        DataReportHelper.reportDeviceDetailSave(deviceInfo, resultStatus,
                getLongitude(), getLatitude(), mComplete, isResult);
    }
}
