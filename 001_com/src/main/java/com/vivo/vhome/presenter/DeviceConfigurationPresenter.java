/*
 * Drives the page shown after a device has been added. It reads the launch intent and, for
 * connected devices, either binds the device to the account or queries the server for its record,
 * copying server fields into mDeviceInfo and enabling the confirm button. IR remotes skip the
 * server lookup and are saved through IrDataManager when the user completes. checkData must run
 * before anything else because it fills mDeviceInfo, mAppFrom and the account values that init,
 * complete and handleBack read. init then starts location, room loading and RxBus registration,
 * and release undoes these. After a save, notifyCompleteEnd turns the result code into a toast or
 * a jump to the next page.
 */
package com.vivo.vhome.presenter;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.vivo.iot.sdk.bridge.IOperationCallback;
import com.vivo.vhome.R;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.atomic.AtomicManager;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.ActionEvent;
import com.vivo.vhome.component.rx.event.ClosePageEvent;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.CloudTimer;
import com.vivo.vhome.controller.DeviceStatusManager;
import com.vivo.vhome.controller.LocationManager2;
import com.vivo.vhome.controller.PluginInfoManager;
import com.vivo.vhome.controller.bluetooth.GamepadHelper;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.LocationInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.debug.UnionDebug;
import com.vivo.vhome.iot.IotController;
import com.vivo.vhome.ir.IrDataManager;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.lottery.LotteryState;
import com.vivo.vhome.matter.BindRelationshipManager;
import com.vivo.vhome.matter.utils.MatterUtils;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.sporthealth.SportIntentUtils;
import com.vivo.vhome.ui.DeviceConfigurationActivity;
import com.vivo.vhome.ui.IotDeviceConfigurationActivity;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.ImageLoadUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.OsUtils2;
import com.vivo.vhome.utils.ShortcutUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;
import com.vivo.widget.aidl.WidgetAidlInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DeviceConfigurationPresenter {
    private static final String TAG = "DeviceConfigurationPresenter";
    /**
     * Page this presenter drives. notifyRoomsUpdate also casts it to
     * IotDeviceConfigurationActivity to hand over the room list.
     */
    private DeviceConfigurationActivity mActivity;
    /**
     * Device being configured. It is set only in checkData from the "device_item" extra, and
     * syncServerDevicesData later overwrites most of its fields with the server record; complete()
     * sends it back to the server.
     */
    private DeviceInfo mDeviceInfo = null;
    /**
     * Rooms currently shown, including the trailing "+add" entry with id -99. The previous list is
     * kept so that a reload can tell which room id is new.
     */
    private ArrayList<RoomInfo> mRoomList = new ArrayList<>();
    /**
     * User's room choice. While null, complete() falls back to room 0 with the default room name,
     * and the server query filters on room 0.
     */
    private RoomInfo mRoomSelected;
    /**
     * Open id and access token, copied from AccountManager2 in checkData; the non-IR flows refuse
     * to start when either is empty.
     */
    private String mOpenId = "";
    private String mToken = "";
    /**
     * Newest location fix, written by the LocationManager2 callback; it stays null until the first
     * fix or when permission is missing.
     */
    private LocationInfo mLocateInfo;
    private LocationManager2 mLocationManager;
    /**
     * Set only when the device lacks cloud support, has no uid and the intent does not mark it as
     * already bound; checkData then starts with bindDevice instead of the sync.
     */
    private boolean mNeedBindDevice = false;
    /**
     * Becomes true once a non-IR save succeeds on the handleBack route; handleBack then fetches
     * the device status and opens control instead of leaving the page.
     */
    private boolean mComplete = false;
    /**
     * Counts every request sent by syncServerDevicesData. A non-200 response retries only while
     * this is at most 3, so a run of failures sends four requests: counts 1, 2 and 3 retry, count
     * 4 stops.
     */
    private int mSyncServerDeivcesCount = 0;
    /**
     * Counts logo load attempts across retries. Loading stops once the count passes 3, so the
     * first load plus two failure reloads are the most that run.
     */
    private int mLoadDeviceImgCount = 0;
    /**
     * Main-thread handler for the 4 second sync retries; release removes everything still pending
     * on it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * From the "is_rematch" extra. For IR this makes complete() update an existing remote instead
     * of adding a new one, and shows the replace toast on success.
     */
    private boolean mIsRematch;
    /**
     * Remaining delayed room-query retries before falling back to bindNotify. With the network up,
     * the start value 2 gives three room queries: the first at once, then two 4 second retries
     * that lower it to 1 and then 0. After that comes one bindNotify query.
     */
    private int mRequestDeviceTimes = 2;
    /**
     * Widget service binder, set on connect and cleared on disconnect; createAtomic calls
     * addWidget only while it is non-null.
     */
    private WidgetAidlInterface mIWidgetAidlInterface;
    /**
     * IR remote record that complete() fills from mDeviceInfo. It is then passed to IrDataManager,
     * the widget code and the IR routing in notifyCompleteEnd.
     */
    private IrDeviceInfo mIrDeviceInfo = new IrDeviceInfo();
    /**
     * Remote being replaced in an IR rematch. Only the three-argument constructor sets it;
     * complete() copies its device id and id.
     */
    private IrDeviceInfo mUpdateDeviceInfo;
    /**
     * "rs" extra, default 1; passed through to the data reports.
     */
    private int mRs = 1;
    /**
     * "iot_app_from" extra. "IR" selects the remote path, and other values choose between
     * finishing the page and going home.
     */
    private String mAppFrom = "";
    private boolean mIsFromPointMarket = false;
    /**
     * "page_from" extra; after an IR save it chooses the smart-remote, keyguard-widget or default
     * control page.
     */
    public String mPageFrom = "";
    /**
     * "is_bound" extra; when true it suppresses bindDevice even for a device without a uid.
     */
    private boolean mIsBound = false;

    /**
     * 构造函数
     * @param activity 页面Activity
     * @param isFromPointMarket 是否来自于积分商城任务
     */
    public DeviceConfigurationPresenter(DeviceConfigurationActivity activity, IrDeviceInfo updateDeviceInfo,
            boolean isFromPointMarket) {
        mActivity = activity;
        // Only this constructor supplies the remote that complete() reads during an IR rematch.
        mUpdateDeviceInfo = updateDeviceInfo;
        mIsFromPointMarket = isFromPointMarket;
    }

    /**
     * 构造函数
     * @param activity 页面Activity
     * @param isFromPointMarket 是否来自于积分商城任务
     */
    public DeviceConfigurationPresenter(DeviceConfigurationActivity activity, boolean isFromPointMarket) {
        mActivity = activity;
        mIsFromPointMarket = isFromPointMarket;
    }

    /**
     * 检查数据
     * @return 检查结果
     */
    public boolean checkData() {
        Intent intent = mActivity.getIntent();
        if (intent != null) {
            // Every intent value is read before the account check, so mAppFrom and mPageFrom are
            // set even when the check fails.
            mRs = IntentUtils2.getIntExtraSafe(intent, "rs", 1);
            mAppFrom = IntentUtils2.getStringExtraSafe(intent, "iot_app_from");
            mPageFrom = IntentUtils2.getStringExtraSafe(intent, "page_from");
            mIsRematch = IntentUtils2.getBooleanExtraSafe(intent, "is_rematch", false);
            mIsBound = IntentUtils2.getBooleanExtraSafe(intent, "is_bound", false);
            VHomeLog.logVerbose(TAG, "checkData, from " + mAppFrom);
            mOpenId = AccountManager2.getInstance().getOpenId();
            mToken = AccountManager2.getInstance().getAccessToken();
            // IR remotes can be configured without an account. Every other source needs both the
            // open id and the token, otherwise the method returns false.
            if (!TextUtils.equals(mAppFrom, "IR") && (TextUtils.isEmpty(mOpenId) || TextUtils.isEmpty(mToken))) {
                VHomeLog.logVerbose(TAG, "[init] mOpenId invalid, return.");
                return false;
            }

            Serializable serializable = IntentUtils2.getSerializableExtraSafe(intent, "device_item");

            // On the IR path no name or id check is made and no server call starts; the device
            // only has to arrive as a DeviceInfo.
            if ("IR".equals(mAppFrom)) {
                VHomeLog.logVerbose(TAG, "checkData AtomicManager.sFromAtomicType: "
                        + AtomicManager.defaultText);
                if (AtomicManager.defaultText.equals("atomic")) {
                    // The widget service is bound early so that createAtomic can call addWidget
                    // after the save. The connection is stored in mServiceConnection for release
                    // to unbind.
                    initAtomicAidl();
                }

                if (serializable instanceof DeviceInfo) {
                    mDeviceInfo = (DeviceInfo) serializable;
                    return true;
                }
            } else {
                if (serializable instanceof DeviceInfo) {
                    mDeviceInfo = (DeviceInfo) serializable;
                    // Both values are required. The cp device id is the key for matching the
                    // server record in syncServerDevicesData, and the name gates the confirm
                    // button.
                    if (TextUtils.isEmpty(mDeviceInfo.getName()) || TextUtils.isEmpty(mDeviceInfo.getCpDeviceId())) {
                        VHomeLog.logErrorWithTag(TAG, "[init error] invalid deviceinfo name:" + mDeviceInfo.getName() + ", " + mDeviceInfo.getCpDeviceId());
                        if (VHomeApplication.getInstance().isDebuggable()) {
                            VHomeLog.logNotifyError("config activity", "device name is null or cpDeviceId is null");
                        }
                        return false;
                    }

                    // The full object is logged only in debug builds; other builds log just the
                    // name.
                    if (VHomeLog.debugBuild) {
                        VHomeLog.logVerbose(TAG, "[checkData] " + mDeviceInfo.toString());
                    } else {
                        VHomeLog.logVerbose(TAG, "[checkData] " + mDeviceInfo.getName());
                    }


                    // Example: a device without cloud support, an empty uid and no "is_bound"
                    // extra sets mNeedBindDevice, so bindDevice runs. The same device with
                    // is_bound=true goes straight to the sync.
                    if (!mDeviceInfo.isCloudSupport() && TextUtils.isEmpty(mDeviceInfo.getDeviceUid())) {
                        if (!mIsBound) {
                            mNeedBindDevice = true;
                        }
                    }
                    // The bind decision above reads the uid, so it has to come before this
                    // clearing. The uid stays empty on both the bind path and the sync path until
                    // the server record supplies it.
                    mDeviceInfo.setDeviceUid("");
                    if (mNeedBindDevice) {
                        // bindDevice starts the sync itself, and only after a 200 response.
                        bindDevice();
                    } else {
                        syncServerDevicesData(true);
                    }
                    return true;
                }

            }
        }

        // Reached when the intent is null, or when the "device_item" extra is not a DeviceInfo.
        VHomeLog.logVerbose(TAG, "[init] mDeviceInfo null, return.");
        return false;
    }

    /**
     * 开始初始化流程
     */
    public void init() {
        // Native devices and the pptNfc and add_scene flows skip onConfigStart. gotoControllPage
        // tests the same condition to choose between finishing at once and posting a delayed
        // config-done call.
        if (!OsUtils2.isNativeDevice()
                && !TextUtils.equals("pptNfc", mAppFrom)
                && !TextUtils.equals("add_scene", mAppFrom)) {
            AppContextHolder.delayedTaskHelper.onConfigStart();
        }
        startLocate();
        // Rooms load only for the iot and pptNfc sources; other sources keep mRoomSelected null,
        // so complete() uses room 0.
        if (TextUtils.equals(mAppFrom, "iot") || TextUtils.equals(mAppFrom, "pptNfc")) {
            loadRoom();
        }
        // Shows the intent's name for now; updateDeviceOnUiThread replaces it with the server name
        // once the record is found.
        mActivity.showMessage(mDeviceInfo.getName());

        // Registration lets roomEvent react to bus events; release must unregister to stop
        // deliveries to a closed page.
        RxBus.getInstance().register(this);

        // For gamepad class ids the helper's device class is reset to 0 when the page opens.
        if (GamepadHelper.isGamepadClassId(mDeviceInfo.getClassId())) {
            GamepadHelper.getInstance().updateDeviceClass(0L);
        }
    }

    /**
     * 释放
     */
    public void release() {
        if (mLocationManager != null) {
            mLocationManager.stop();
        }
        // Removes pending sync retries so that none fires after the page is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        // mServiceConnection is set only on the IR atomic path through initAtomicAidl, so other
        // flows skip the unbind.
        if (mServiceConnection != null) {
            mActivity.unbindService(mServiceConnection);
        }

        RxBus.getInstance().unregister(this);
    }

    /**
     * 开始定位
     */
    private void startLocate() {
        // Without location permission no manager is created and mLocateInfo stays null, so the
        // coordinate getters return -1.
        if (PermissionManager.hasLocationPermission(mActivity)) {
            mLocationManager = new LocationManager2();
            mLocationManager.setCallback(new LocationManager2.LocateCallback() {

                @Override
                public void onLocateReceive(LocationInfo locationInfo) {
                    // Each callback replaces the previous fix; only the newest is kept.
                    mLocateInfo = locationInfo;
                }
            });
            mLocationManager.start();
        }
    }

    /**
     * 获取纬度
     * @return 纬度
     */
    private double getLatitude() {
        // -1 stands for "no fix yet" whenever no location has arrived.
        if (mLocateInfo != null) {
            return mLocateInfo.getLatitude();
        }
        return -1;
    }

    /**
     * 获取经度
     * @return 经度
     */
    private double getLongitude() {
        if (mLocateInfo != null) {
            return mLocateInfo.getLongitude();
        }
        return -1;
    }

    /**
     * 获取设备名称
     * @return 设备名称
     */
    public String getDeviceName() {
        return mDeviceInfo.getName();
    }

    /**
     * 设置设备名称
     */
    public void setDeviceName(String name) {
        // Changes the same object that complete() later sends to the server, and refreshes the
        // shown name.
        mDeviceInfo.setName(name);
        mActivity.showMessage(name);
    }

    /**
     * 加载房间列表
     */
    private void loadRoom() {
        // The database read runs off the main thread. The finishing check happens twice because
        // the page may close during the query or before the posted runnable runs.
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<RoomInfo> rooms = DbUtils.loadRoomList(mOpenId, true);
                if (mActivity != null  && !mActivity.isFinishing()) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mActivity != null  && !mActivity.isFinishing()) {
                                notifyRoomsUpdate(rooms);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 通知房间更新
     * @param roomList 房间列表
     */
    private void notifyRoomsUpdate(ArrayList<RoomInfo> roomList) {
        if (mActivity.isFinishing()) {
            VHomeLog.logVerbose(TAG, "[notifyRoomUpdate] isFinishing true, finish.");
            return;
        }

        // A synthetic entry with id -99 is appended last; picking it opens room creation instead
        // of becoming the selection, see setRoomSelected.
        RoomInfo add = new RoomInfo();
        add.setRoomName("+" + mActivity.getString(R.string.add));
        add.setRoomId(-99);
        add.setChecked(false);
        roomList.add(add);

        // Must run before mRoomList is replaced, because it compares the old list with the new one
        // to find an added room.
        selectNewRoom(mRoomList, roomList);

        this.mRoomList = roomList;
        ((IotDeviceConfigurationActivity) mActivity).setRoomList(mRoomList);
    }

    /**
     * 选中新房间
     * @param oldRooms 原来的roomInfo
     * @param newRooms 新的roomInfo
     */
    private void selectNewRoom(ArrayList<RoomInfo> oldRooms, ArrayList<RoomInfo> newRooms) {
        // Example: on the first load the old list is empty, so the loop keeps taking entries with
        // id 0, which selects the default room. On a reload with old ids {0,3,-99} and new ids
        // {0,3,7,-99}, room 7 is the first id not in the set, so it gets checked and selected.
        HashSet<Integer> ids = new HashSet<>();
        for (RoomInfo old : oldRooms) {
            ids.add(old.getRoomId());
        }

        RoomInfo choise = null;
        for (RoomInfo r : newRooms) {
            // With a non-empty set, the first unknown id wins and ends the loop. Entries with
            // known ids fall through to the room-0 check, so the default room is chosen when
            // nothing is new.
            if (ids.size() > 0 && !ids.contains(r.getRoomId())) {
                choise = r;
                break;
            } else {
                if (r.getRoomId() == 0) {
                    choise = r;
                }
            }
        }

        // The add entry is never auto-selected, even if it is the only candidate.
        if (choise != null && choise.getRoomId() != -99) {
            choise.setChecked(true);
            setRoomSelected(choise);
        }
    }

    /**
     * 设置RoomSelected
     * @param roomInfo 房间信息
     */
    public void setRoomSelected(RoomInfo roomInfo) {
        // The add entry opens room detail and leaves the current selection as it was; a later
        // reload through roomEvent can then select the new room.
        if (roomInfo.getRoomId() == -99) {
            IntentUtils2.gotoRoomDetail(mActivity, null);
        } else {
            mRoomSelected = roomInfo;
        }
        VHomeLog.logDebug(TAG, "[setRoomSelected] id: " + roomInfo.getRoomId() + ", name: " + roomInfo.getRoomName());
    }

    /**
     * 加载设备图标
     * @param deviceInfo 设备信息
     */
    private void loadDeviceImg(final DeviceInfo deviceInfo) {
        // Also stops when the page is finishing, since a failed load calls back into this method.
        if (deviceInfo == null || mActivity.isFinishing()) {
            return;
        }

        final ImageView imageView = mActivity.getIconView();
        if (imageView == null) {
            return;
        }

        // The counter includes the first call. Example: load 1 fails and reload 2 fails, then
        // reload 3 fails; the fourth call sees 4 > 3 and returns, so the default icon stays.
        mLoadDeviceImgCount++;
        if (mLoadDeviceImgCount > 3) {
            return;
        }

        // Shows the default icon first so that a slow or failed load still leaves a placeholder.
        imageView.setImageResource(R.drawable.device_default_icon);
        ImageLoadUtils.loadRoundOrRectImage(deviceInfo.getLogoUrl(), imageView, true, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                imageView.setImageResource(R.drawable.device_default_icon);
                // Retries with the same record; mLoadDeviceImgCount bounds this recursion.
                loadDeviceImg(deviceInfo);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }

    /**
     * 绑定设备
     */
    private void bindDevice() {
        // Without network no request is sent and no sync starts from this method.
        if (!NetworkUtils2.isNetworkConnected()) {
            return;
        }
        RequestHelper.bindDevice(mOpenId, mToken, mDeviceInfo, new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int code) {
                // Only a 200 response goes on to the room query; the uid is cleared again so that
                // the server record supplies it.
                if (code == 200) {
                    mDeviceInfo.setDeviceUid("");
                    syncServerDevicesData(true);
                }
            }
        });
    }

    /**
     * 同步服务端设备数据
     * @param queryByRoom 是否根据房间查询
     */
    private void syncServerDevicesData(final boolean queryByRoom) {

        // In union debug mode both the device and the debug device get id 1000, and no server call
        // is made.
        if (UnionDebug.isEnabled()) {
            mDeviceInfo.setId(1000);
            UnionDebug.getDebugDevice().setId(1000);
            return;
        }

        if (mActivity.isFinishing()) {
            return;
        }

        // While offline, the method retries every 4 seconds with a room query and lowers
        // mRequestDeviceTimes on each retry.
        if (!NetworkUtils2.isNetworkConnected()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRequestDeviceTimes--;
                    syncServerDevicesData(true);
                }
            }, 4000);
            return;
        }

        // Counted only when a request is actually sent, after the debug, finishing and network
        // checks.
        mSyncServerDeivcesCount++;

        // Filters on the selected room, or on room 0 when none is chosen yet.
        int roomId = mRoomSelected != null ? mRoomSelected.getRoomId() : 0;
        // RequestHelper fills this list before calling back; the callback reads it and passes it
        // to the database sync.
        final ArrayList<DeviceInfo> devices = new ArrayList<>();
        RequestHelper.CodeCallback callback = new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int i) {
                if (i == 200) {
                    DeviceInfo target = null;
                    String uid = "";
                    // The first server record with the same cp device id wins. Its fields
                    // overwrite the local ones, except the MAC, which goes the other way onto the
                    // server record so that syncAddedDevice stores the local MAC.
                    for (DeviceInfo com : devices) {
                        if (TextUtils.equals(com.getCpDeviceId(), mDeviceInfo.getCpDeviceId())) {
                            mDeviceInfo.setCpDeviceType(com.getCpDeviceType());
                            com.setDeviceMac(mDeviceInfo.getDeviceMac());
                            mDeviceInfo.setRoomId(com.getRoomId());
                            mDeviceInfo.setRoomName(com.getRoomName());
                            mDeviceInfo.setLogoUrl(com.getLogoUrl());
                            mDeviceInfo.setName(com.getName());
                            mDeviceInfo.setCpOpenId(com.getCpOpenId());
                            mDeviceInfo.setProductId(com.getProductId());
                            mDeviceInfo.setStatus(com.getStatus());
                            mDeviceInfo.setSeries(com.getSeries());
                            mDeviceInfo.setCategory(com.getCategory());
                            mDeviceInfo.setManufacturerId(com.getManufacturerId());
                            mDeviceInfo.setManufacturerName(com.getManufacturerName());
                            mDeviceInfo.setManufacturerShortName(com.getManufacturerShortName());
                            mDeviceInfo.setClassName(com.getClassName());
                            mDeviceInfo.setFeatureSupport(com.getFeatureSupport());
                            mDeviceInfo.setExtraJson(com.getExtraJson());
                            mDeviceInfo.setKind(com.getKind());
                            mDeviceInfo.setParentDeviceId(com.getParentDeviceId());
                            mDeviceInfo.setRpkPackageName(com.getRpkPackageName());
                            mDeviceInfo.setSupportExpand(com.getSupportExpand());
                            mDeviceInfo.setRpkFromType(com.getRpkFromType());
                            mDeviceInfo.setNetConfigPath(com.getNetConfigPath());
                            mDeviceInfo.setControlPath(com.getControlPath());
                            mDeviceInfo.setExpandPluginManufacturerId(com.getExpandPluginManufacturerId());
                            mDeviceInfo.setExpandRpkNetworkPackageName(com.getExpandRpkNetworkPackageName());
                            // This is where the uid cleared in checkData gets its value; it is
                            // also kept in uid for the first-bind check.
                            mDeviceInfo.setDeviceUid(com.getDeviceUid());
                            uid = com.getDeviceUid();
                            target = com;
                            break;
                        }
                    }

                    if (target != null) {
                        // The server record goes along for the lottery request and its uid for the
                        // point-market check.
                        updateDeviceOnUiThread(target, uid);

                        // Event 4100 is posted only when syncAddedDevice returns true.
                        if (DbUtils.syncAddedDevice(mOpenId, devices)) {
                            RxBus.getInstance().post(new NormalEvent(4100));
                        }

                        if (GamepadHelper.isGamepadDevice(mDeviceInfo)) {
                            GamepadHelper.getInstance().onDeviceConnected(mDeviceInfo);
                        }
                    } else {
                        // A room query that misses retries after 4 seconds while
                        // mRequestDeviceTimes > 0, then falls back to bindNotify. A bindNotify
                        // miss stops and reports with flag "1", where the found path in
                        // updateDeviceOnUiThread reports "0".
                        if (queryByRoom) {
                            if (mRequestDeviceTimes > 0) {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mRequestDeviceTimes--;
                                        syncServerDevicesData(true);
                                    }
                                }, 4000);
                            } else {
                                syncServerDevicesData(false);
                            }
                            if (VHomeApplication.getInstance().isDebuggable()) {
                                VHomeLog.logNotifyError("配网流程-物联从服务器查询设备",
                                        "config device info fail for can not get info from server");
                            }
                        } else {
                            DataReportHelper.reportConfigFinishEnableBtn(mDeviceInfo.getConfigNetworkFrom(),
                                    mDeviceInfo.getCategory(), mDeviceInfo.getManufacturerName(), mDeviceInfo.getSeries(),
                                    mDeviceInfo.getCpDeviceId(), "1");
                        }
                    }
                } else {
                    // Non-200 responses retry at once with the same query kind. The counter is
                    // shared with every other request in this method, so earlier requests use up
                    // part of the allowance.
                    if (mSyncServerDeivcesCount <= 3) {
                        syncServerDevicesData(queryByRoom);
                        if (VHomeApplication.getInstance().isDebuggable()) {
                            VHomeLog.logNotifyError("配网流程-物联从服务器获取设备配置信息",
                                    "config device info fail for network or server error");
                        }
                    }
                }
            }
        };

        // The room query returns the room's devices. The fallback asks bindNotify for devices by
        // manufacturer id; both fill the same list.
        if (queryByRoom) {
            RequestHelper.queryDevices(mOpenId, mToken, roomId, devices, callback);
            VHomeLog.uploadDebugLog(TAG, "queryDevices " + mDeviceInfo);
        } else {
            RequestHelper.bindNotify(mOpenId, mToken, mDeviceInfo.getManufacturerId(), devices, callback);
            VHomeLog.uploadDebugLog(TAG, "bindNotify " + mDeviceInfo);
        }
    }

    /**
     * 激活完成按钮
     */
    private void enableCompleteBtn() {
        // The confirm button is enabled exactly when the device has a non-empty name; the
        // finishing check is repeated on the UI thread.
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!mActivity.isFinishing() && mDeviceInfo != null) {
                        mActivity.setConfirmEnabled(!TextUtils.isEmpty(mDeviceInfo.getName()));
                    }
                }
            });
        }
    }

    /**
     * 在UI线程中更新DeviceInfo
     * @param deviceInfo 设备信息
     */
    private void updateDeviceOnUiThread(final DeviceInfo deviceInfo, final String uid) {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The record was filled on the callback thread before this was posted, so it
                    // already holds the server name and logo.
                    if (mActivity.isFinishing() || mDeviceInfo == null) {
                        return;
                    }

                    // Starts the logo loading, which may retry on failure within its limit.
                    loadDeviceImg(mDeviceInfo);
                    mActivity.showMessage(mDeviceInfo.getName());
                    mActivity.setConfirmEnabled(!TextUtils.isEmpty(mDeviceInfo.getName()));
                    DataReportHelper.reportConfigFinishEnableBtn(mDeviceInfo.getConfigNetworkFrom(),
                            mDeviceInfo.getCategory(), mDeviceInfo.getManufacturerName(), mDeviceInfo.getSeries(),
                            mDeviceInfo.getCpDeviceId(), "0");
                    // The server record is passed so that the operation request uses its uid.
                    dealWithLottery(deviceInfo, LotteryState.isLotteryTaskType());
                    // For point-market launches, isFirstTimeSave reports the visit itself after
                    // checking whether the device was bound before, so only the other case reports
                    // here.
                    if (mIsFromPointMarket) {
                        isFirstTimeSave(uid);
                    } else {
                        DataReportHelper.reportDeviceDetailVisit(mDeviceInfo, mRs, mAppFrom, false);
                    }
                }
            });
        }
    }

    /**
     * 完成按钮点击事件响应
     */
    public void complete() {
        // Union debug treats the save as an immediate success.
        if (UnionDebug.isEnabled()) {
            notifyCompleteEnd(200);
            return;
        }

        mDeviceInfo.setOpenId(mOpenId);

        // 不允许为空
        if (mRoomSelected == null) {
            // No room was picked, or no rooms were loaded: room 0 with the localized default name
            // is sent.
            mDeviceInfo.setRoomId(0);
            mDeviceInfo.setRoomName(mActivity.getString(R.string.room_default));
        } else {
            mDeviceInfo.setRoomId(mRoomSelected.getRoomId());
            mDeviceInfo.setRoomName(mRoomSelected.getRoomName());
        }

        mDeviceInfo.setLocal(false);

        // notifyCompleteEnd dismisses this dialog once the save answers.
        mActivity.showProgressDialog();
        // The IR record is built for every source, but only the IR branches below and the IR
        // routing in notifyCompleteEnd read it.
        mIrDeviceInfo.setCpDeviceId(mDeviceInfo.getCpDeviceId());
        mIrDeviceInfo.setBrandId(mDeviceInfo.getBrandId());
        mIrDeviceInfo.setAreaId(mDeviceInfo.getAreaId());
        mIrDeviceInfo.setSpId(mDeviceInfo.getSpId());
        // The class id is narrowed to int for the IR record.
        mIrDeviceInfo.setClassId((int) mDeviceInfo.getClassId());
        mIrDeviceInfo.setClassName(mDeviceInfo.getClassName());
        mIrDeviceInfo.setRoomId(mDeviceInfo.getRoomId());
        mIrDeviceInfo.setRoomName(mDeviceInfo.getRoomName());
        mIrDeviceInfo.setDeviceName(mDeviceInfo.getName());
        mIrDeviceInfo.setVersionCode(VHomeUtils.getImageCacheLimit());
        mIrDeviceInfo.setManufacturerName(mDeviceInfo.getManufacturerName());

        // IR saves go through IrDataManager. A rematch updates the remote held in
        // mUpdateDeviceInfo; otherwise a new remote is added.
        if ("IR".equals(mAppFrom)) {
            if (mIsRematch) {
                // Needs mUpdateDeviceInfo, which only the three-argument constructor provides.
                mIrDeviceInfo.setDeviceId(mUpdateDeviceInfo.getDeviceId());
                mIrDeviceInfo.setId(mUpdateDeviceInfo.getId());
                if (mIrDeviceInfo != null && mDeviceInfo != null) {
                    VHomeLog.logDebug(TAG, "mIrDeviceInfo = " + mIrDeviceInfo);
                    VHomeLog.logDebug(TAG, "deviceInfo = " + mDeviceInfo.toString());
                }
                IrDataManager.getInstance().updateIrDevice(mIrDeviceInfo, new IrDataManager.ResultCallback() {
                    @Override
                    public void onResult(boolean success, Object data) {
                        VHomeLog.logVerbose(TAG, "updateIrDevice  success=" + success + ", data=" + data);
                        // 9999 is kept when a failure carries no Integer code, and
                        // notifyCompleteEnd shows the generic error toast for it.
                        int code = 9999;
                        if (success) {
                            if (VHomeUtils.isIrWidgetNewVersion(mActivity)) {
                                // A widget count of 0 means unknown, so the newest app widget id
                                // is fetched. Widget info is saved only for a positive id.
                                if (AtomicManager.widgetCount == 0) {
                                    AtomicManager.widgetCount = VHomeUtils.getNewestAppWidgetId();
                                }
                                VHomeLog.logVerbose(TAG, "AtomicManager.sWidgetId = " + AtomicManager.widgetCount);
                                if (AtomicManager.widgetCount > 0) {
                                    IrDataManager.getInstance().saveWidgetInfoToDb(AtomicManager.widgetCount,
                                            mIrDeviceInfo);
                                }
                            }
                            ShortcutUtils2.refreshIrDeviceShortcut(mActivity.getApplicationContext(),
                                    mIrDeviceInfo);
                            if (mIrDeviceInfo.getClassId() == 5) {
                                VHomeUtils.setUpdateAcStateWhenRestore();
                            }
                            if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mActivity.dismissProgressDialog();
                                    }
                                });
                            }
                            // Enables confirm when the name is non-empty, after the dialog
                            // dismissal is queued.
                            enableCompleteBtn();
                            code = 200;

                            // Reports with rs fixed to 14 instead of the intent's value.
                            reportDeviceDetailSave(true, true, 14);
                        } else {
                            if (data instanceof Integer) {
                                code = (Integer) data;
                            }
                        }

                        notifyCompleteEnd(code);
                    }
                });
            } else {
                addIrDeviceInfoProcess();
            }

        } else {
            // Non-IR devices send name and room to the server. Only a 200 response updates the
            // local database and completes the bind relationship, and then notifyCompleteEnd
            // routes by code.
            RequestHelper.modifyDevice(mOpenId, mToken, mDeviceInfo, new RequestHelper.CodeCallback() {
                @Override
                public void onResponse(int code) {
                    boolean success = code == 200;
                    if (success) {
                        DbUtils.updateDevice(mDeviceInfo);
                        BindRelationshipManager.getInstance().completeBindRelationship(VHomeApplication.getInstance(),
                                mDeviceInfo.getCpDeviceId());
                    }
                    notifyCompleteEnd(code);

                    reportDeviceDetailSave(success, true);
                }
            });

            // 触发抽奖
            if (LotteryState.isLotteryTaskType()) {
                // Runs right after modifyDevice is sent, without waiting for its answer. Types 6,
                // 10 and 9 open their pages, and any lottery task type finishes this page.
                if (LotteryState.getType() == 6) {
                    IntentUtils2.gotoOperationDetail(mActivity, LotteryState.getOperationCard(), "-1");
                } else if (LotteryState.getType() == 10) {
                    IntentUtils2.gotoSceneAdd(mActivity, 5);
                } else if (LotteryState.getType() == 9) {
                    IntentUtils2.gotoHomeMain(mActivity);
                }
                mActivity.finish();
            }
        }
    }

    /**
     * 添加IrDevice信息后续处理
     */
    private void addIrDeviceInfoProcess() {
        // 回调中处理上报信息。
        final IrDataManager.ResultCallback callback = new IrDataManager.ResultCallback() {
            // Final step for both the local-only and the cloud-synced outcome, so reporting and
            // routing happen in one place.
            @Override
            public void onResult(boolean success, Object data) {
                VHomeLog.logVerbose(TAG, "addIrDevice  success=" + success + ", data=" + data);
                int code = 9999;
                if (success) {
                    if (VHomeUtils.isIrWidgetNewVersion(mActivity)) {
                        if (AtomicManager.widgetCount == 0) {
                            AtomicManager.widgetCount = VHomeUtils.getNewestAppWidgetId();
                        }
                        VHomeLog.logVerbose(TAG, "AtomicManager.sWidgetId = " + AtomicManager.widgetCount);
                        if (AtomicManager.widgetCount > 0) {
                            IrDataManager.getInstance().saveWidgetInfoToDb(AtomicManager.widgetCount,
                                    mIrDeviceInfo);
                        }
                    }
                    // On success an Integer payload is used as the result code. Any other payload
                    // counts as 200 and triggers the dismissal, the confirm button and the
                    // "add_ir_device" event.
                    if (data instanceof Integer) {
                        code = (Integer) data;
                    } else {
                        code = 200;
                        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mActivity.dismissProgressDialog();
                                }
                            });
                        }
                        enableCompleteBtn();

                        RxBus.getInstance().post(new ActionEvent("add_ir_device",
                                null, mIrDeviceInfo));
                    }
                } else {
                    if (data instanceof Integer) {
                        code = (Integer) data;
                    }
                }
                notifyCompleteEnd(code);

                // Both reports run for success and failure alike.
                DataReportHelper.reportAddRemoteSuccess(mIrDeviceInfo);
                reportDeviceDetailSave(success, true);
            }
        };

        IrDataManager.getInstance().addIrDevice(mIrDeviceInfo, true, false, new IrDataManager.ResultCallback() {
            @Override
            public void onResult(boolean success, Object data) {
                // 如果本地添加成功、已经登录、且有网络，同步数据到云端。
                if (success && NetworkUtils2.isNetworkConnected()
                        && AccountManager2.getInstance().isLoggedIn()
                        && !TextUtils.isEmpty(AccountManager2.getInstance().getOpenId())) {
                    if (NetworkUtils2.isNetworkConnected()) {
                        // The remote is wrapped in a list because the server save takes a list.
                        // The same list deletes the local copy when the server save fails.
                        final List<IrDeviceInfo> list = new ArrayList<>();
                        list.add(mIrDeviceInfo);
                        IrDataManager.getInstance().saveIrDevicesToServer(list, new IrDataManager.ResultCallback() {
                            @Override
                            public void onResult(boolean saved, Object data1) {
                                if (saved) {
                                    // The server's payload is forwarded, so an Integer payload
                                    // decides the code in the final callback.
                                    callback.onResult(true, data1);
                                } else {
                                    // 服务端保存失败，删除本地数据。失败也需要返回上层。
                                    IrDataManager.getInstance().deleteIrDevice(list, null);
                                    callback.onResult(false, data1);
                                }
                            }
                        });
                    }
                } else {
                    // A local failure, no login or no network passes the local result straight to
                    // the final callback, so the remote is kept only locally.
                    callback.onResult(success, data);
                }
            }
        });
    }

    /**
     * 配网页面回到UI线程刷新UI展示.
     *
     * @param code 结果码
     */
    private void notifyCompleteEnd(final int code) {
        // Result handling touches views, so it runs on the UI thread, and the finishing check is
        // repeated there.
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!(mActivity == null || mActivity.isFinishing())) {
                        mActivity.dismissProgressDialog();
                        // Failures leave the page open with a toast: 6020 shows the duplicate-name
                        // message, 408 the timeout, 500 the network error, and any other code,
                        // 9999 included, the generic error.
                        if (code == 200) {
                            VHomeLog.logVerbose(TAG, "mAppFrom:" + mAppFrom
                                    + ", mPageFrom:" + mPageFrom);
                            if (mIsRematch) {
                                ToastUtils.showToast(mActivity, R.string.replace_success_msg);
                            }

                            if ("IR".equals(mAppFrom)) {
                                VHomeLog.logVerbose(TAG, "notifyCompleteEnd sFromAtomicType:"
                                        + AtomicManager.defaultText);
                                // IR routing order: atomic_manage opens widget management and
                                // finishes. Atomic builds the widget in createAtomic, which closes
                                // pages itself. The smart-remote and keyguard page_from values
                                // open their pages without finishing here, and everything else
                                // opens the control page and finishes.
                                if (TextUtils.equals(AtomicManager.defaultText, "atomic_manage")) {
                                    IntentUtils2.gotoAtomicManage(mActivity, AtomicManager.widgetCount, "added");
                                    mActivity.finish();
                                } else if (TextUtils.equals(AtomicManager.defaultText, "atomic")) {
                                    createAtomic();
                                } else if (TextUtils.equals(mPageFrom, "ir_smart_remote_homepage")
                                        || TextUtils.equals(mPageFrom,
                                        "ir_smart_remote_add_fragment")) {
                                    IntentUtils2.gotoIrSmartRemoteHome(mActivity, mIrDeviceInfo, mPageFrom);
                                } else if (TextUtils.equals(mPageFrom,
                                        "keyguard_widget_ir_remote_manager_activity")) {
                                    IntentUtils2.gotoKeyguardWidgetIr(mActivity, mPageFrom);
                                } else {
                                    IntentUtils2.routeToIrControlPage(mActivity, mIrDeviceInfo, mPageFrom);
                                    mActivity.finish();
                                }
                            } else {
                                // A manufacturer id other than the matter value, or a matter
                                // device controlled through an rpk, takes the handleBack route.
                                // Other matter devices open the matter control page, post events
                                // 4100 and 4226, and finish.
                                if (!TextUtils.equals("vivo_matter",
                                        mDeviceInfo.getManufacturerId()) || mDeviceInfo.controlUseRpk()) {
                                    // Must be set before handleBack, which branches on it to fetch
                                    // status and open control.
                                    mComplete = true;

                                    // 去完成之后发送添加设备成功的消息。
                                    RxBus.getInstance().post(new NormalEvent(4100));

                                    handleBack();
                                } else {
                                    MatterUtils.gotoControlActivity(mActivity, mDeviceInfo);

                                    RxBus.getInstance().post(new NormalEvent(4100));
                                    RxBus.getInstance().post(new NormalEvent(4226));
                                    mActivity.finish();
                                }
                            }
                        } else if (code == 6020) {
                            ToastUtils.showToast(mActivity, R.string.device_name_repeat_toast);
                        } else if (code == 408) {
                            ToastUtils.showToast(mActivity, R.string.request_time_out);
                        } else if (code == 500) {
                            ToastUtils.showToast(mActivity, R.string.net_err);
                        } else {
                            ToastUtils.showToast(mActivity, R.string.other_err);
                        }
                    }
                }
            });
        }
    }

    /**
     * 处理抽奖操作
     * @param deviceInfo 设备信息
     * @param isLottery 是否是抽奖任务
     */
    private void dealWithLottery(final DeviceInfo deviceInfo, final boolean isLottery) {
        // In lottery mode a progress dialog covers the request and the special-device page is
        // reported.
        if (isLottery) {
            mActivity.showProgressDialog();
            DataReportHelper.reportSpecDevPage(mDeviceInfo, mRs);
        }

        RequestHelper.CodeCallback codeCallback = new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int responseCode) {
                // The operation request is sent in both modes, but only lottery mode has a dialog
                // to dismiss.
                if (!isLottery) {
                    return;
                }
                mActivity.dismissProgressDialog();
            }
        };
        // Uses the uid of the server record passed in by updateDeviceOnUiThread.
        RequestHelper.addOperationActivity(3, deviceInfo.getDeviceUid(), "", codeCallback);
    }

    /**
     * 返回处理
     */
    public void handleBack() {
        VHomeLog.logDebug(TAG, "mComplete = " + mComplete + ", 2 = " + mAppFrom);
        // After a completed save, control needs both the device and the page, and goes through the
        // status check first.
        if (mComplete) {
            if (mDeviceInfo == null || mActivity == null) {
                return;
            }

            requestDeviceStatus();
        } else {
            // Leaving without completing reports whether confirm was enabled as the save flag.
            // Assistant, nfc, pptNfc and add_scene sources just finish; the rest go to the home
            // page.
            reportDeviceDetailSave(mActivity.isConfirmEnabled(), false);
            if ("assistant_push".equals(mAppFrom)
                    || "assistant_scan_card".equals(mAppFrom)
                    || TextUtils.equals("nfc", mAppFrom)
                    || TextUtils.equals("pptNfc", mAppFrom)
                    || TextUtils.equals("add_scene", mAppFrom)) {
                mActivity.finish();
            } else {
                IntentUtils2.gotoHomeMain(mActivity);
            }
        }
    }

    /**
     * 跳转控制页面
     */
    private void gotoControllPage() {
        // Health and sport devices get a sport broadcast after a 1 second delay, while the page's
        // decor view is still alive.
        if (mDeviceInfo.isHealthSport()) {
            mActivity.getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SportIntentUtils.sendSportBroadcast(mActivity,
                            1, mDeviceInfo);
                }
            }, 1000);
        }

        // The plugin is looked up by manufacturer id. In union debug it is replaced by one
        // carrying only the debug rpk package name; without a plugin the method returns and the
        // page stays.
        PluginInfo pluginInfo = PluginInfoManager.getInstance().getPluginInfo(mDeviceInfo.getManufacturerId());
        if (UnionDebug.isEnabled()) {
            pluginInfo = new PluginInfo();
            pluginInfo.setRpkPackageName(UnionDebug.getInstance().getRpkPackageName());
        }
        if (pluginInfo == null) {
            return;
        }

        IOperationCallback callback = new IOperationCallback() {
            @Override
            public void onSccuess(int code, String message) {
                // A successful control start begins cloud timing for the device; errors are only
                // logged.
                CloudTimer.getInstance().startTiming(mDeviceInfo);
            }

            @Override
            public void onError(int code, String message) {
                VHomeLog.logVerbose(TAG, "[handleBack-onError] err:" + message);
            }

            @Override
            public void onTimeout(int code, String message) {
            }
        };

        IotController.getInstance().startControl(mDeviceInfo, pluginInfo, callback, mAppFrom,
                false, 2);

        // Same condition as onConfigStart in init: those flows finish here. Native devices and the
        // pptNfc and add_scene flows stay open and, after 500 ms, call the done method that
        // matches their source.
        if (!OsUtils2.isNativeDevice()
                && !TextUtils.equals("pptNfc", mAppFrom)
                && !TextUtils.equals("add_scene", mAppFrom)) {
            mActivity.finish();
        } else {
            View decorView = mActivity.getWindow().getDecorView();
            if (decorView != null) {
                decorView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.equals("pptNfc", mAppFrom)) {
                            AppContextHolder.delayedTaskHelper.onPptNfcConfigDone();
                        } else if (TextUtils.equals("add_scene", mAppFrom)) {
                            AppContextHolder.delayedTaskHelper.onAddSceneConfigDone();
                        } else {
                            AppContextHolder.delayedTaskHelper.onConfigDone();
                        }
                    }
                }, 500);
            }
        }
    }

    /**
     * 请求设备状态
     */
    private void requestDeviceStatus() {
        DeviceStatusManager.getInstance().fetchDeviceStatus(
                new DeviceStatusManager.DeviceStatusCallback() {
                    @Override
                    public void deviceStatusResult(ArrayList<DeviceInfo> list) {

                        // A null or empty status list ends here without opening control.
                        if (list == null || list.size() == 0) {
                            return;
                        }

                        // A matching uid with confirm status -1 opens the web view page instead of
                        // control and stops the loop.
                        for (DeviceInfo deviceInfo1 : list) {
                            if (TextUtils.equals(deviceInfo1.getDeviceUid(), mDeviceInfo.getDeviceUid())
                                    && deviceInfo1.getConfirmStatus() == -1) {
                                IntentUtils2.gotoMideaWebView(mDeviceInfo, mActivity.getApplicationContext());
                                return;
                            }
                        }
                        // No blocking status was found, so control opens.
                        gotoControllPage();
                    }
                });
    }

    /**
     * 房间信息事件
     * @param event 事件消息内容
     */
    @RxBus.Subscribe
    public void roomEvent(NormalEvent event) {
        // Event type 4099 reloads the rooms, and selectNewRoom then selects any room id that was
        // not in the previous list.
        if (event != null && event.getEventType() == 4099) {
            loadRoom();
        }
    }

    /**
     * 上报设备激活信息
     * @param isSave 是否保存成功
     * @param isFromJump 是否是跳转
     */
    private void reportDeviceDetailSave(boolean isSave, boolean isFromJump) {
        // Uses the rs from the intent.
        DataReportHelper.reportDeviceDetailSave(mDeviceInfo, mRs, isSave, isFromJump);
    }

    /**
     * 上报设备激活信息
     * @param isSave 是否保存成功
     * @param isFromJump 是否是跳转
     */
    private void reportDeviceDetailSave(boolean isSave, boolean isFromJump, int rs) {
        // Same report with an explicit rs, as used by the IR rematch save.
        DataReportHelper.reportDeviceDetailSave(mDeviceInfo, rs, isSave, isFromJump);
    }

    private void isFirstTimeSave(String deviceUId) {
        // Reads fresh account values into locals with the same names, leaving the fields
        // untouched.
        String mOpenId = AccountManager2.getInstance().getOpenId();
        String mToken = AccountManager2.getInstance().getAccessToken();
        // A null or empty uid is sent as "".
        String deviceUid = TextUtils.isEmpty(deviceUId) ? "" : deviceUId;

        VHomeLog.logVerbose(TAG, "PointMarket: isFirstTimeSave: mIsFromPointMarket = "
                + mIsFromPointMarket + ", uid = " + deviceUid);
        RequestHelper.queryDeviceIsFirstBind(mOpenId, mToken, deviceUid, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int code, Object data) {
                VHomeLog.logVerbose(TAG, "PointMarket: queryDeviceIsFirstBind:" + code);
                if (code == 200) {
                    // The payload's text is parsed case-insensitively: "true" means a first bind,
                    // and any other text counts as false.
                    boolean isFirstTime = Boolean.valueOf(data.toString());
                    // A first bind reports with the point-market flag. Otherwise point-market
                    // launches get a toast, and the visit is reported without the flag.
                    if (isFirstTime) {
                        DataReportHelper.reportDeviceDetailVisit(mDeviceInfo, mRs, mAppFrom, mIsFromPointMarket);
                    } else {
                        if (mIsFromPointMarket) {
                            VHomeLog.logVerbose(TAG, "PointMarket: queryDeviceIsFirstBind: is not first time to bind");
                            ToastUtils.showToast(mActivity,
                                    mActivity.getResources().getString(R.string.report_task_faild_device_has_bound));
                        }
                        DataReportHelper.reportDeviceDetailVisit(mDeviceInfo, mRs, mAppFrom, false);
                    }
                    return;
                } else if (code == 408) {
                    ToastUtils.showToast(mActivity, R.string.request_time_out);
                } else if (code == 500) {
                    ToastUtils.showToast(mActivity, R.string.net_err);
                } else if (code == 5000) {
                    ToastUtils.showToast(mActivity, R.string.session_check_fail);
                    AccountManager2.getInstance().loginWithSource(mActivity, "iot");
                    mActivity.finish();
                } else {
                    ToastUtils.showToast(mActivity, R.string.other_err);
                }

                if (mIsFromPointMarket) {
                    VHomeLog.logVerbose(TAG, "PointMarket: queryDeviceIsFirstBind: request faild");
                }
                // Every non-200 code reports the visit without the point-market flag.
                DataReportHelper.reportDeviceDetailVisit(mDeviceInfo, mRs, mAppFrom, false);
            }
        });
    }

    public String getAppFrom() {
        return mAppFrom;
    }

    public DeviceInfo getDeviceInfo() {
        // Returns the same object complete() sends, so changes made through it reach the save.
        return mDeviceInfo;
    }

    public IrDeviceInfo getIrDeviceInfo() {
        return mIrDeviceInfo;
    }

    private void createAtomic() {
        // The new remote is appended to the widget's current remote list. The widget data is built
        // from that list and stored in the database.
        List<IrDeviceInfo> list = AtomicManager.getInstance().getWidgetIrList(AtomicManager.widgetCount);
        list.add(mIrDeviceInfo);
        AtomicManager.getInstance().buildWidgetInfo(AtomicManager.widgetCount, list,
                new AtomicManager.ResultCallback() {
                    @Override
                    public void onResult(final String data) {
                        VHomeLog.logVerbose(TAG, "addRemote getAddRemoteData :" + data);
                        IrDataManager.getInstance().updateWidgetDeviceInfoToDb(AtomicManager.widgetCount, list,
                                new IrDataManager.ResultCallback() {
                                    @Override
                                    public void onResult(boolean success, Object data1) {
                                        VHomeLog.logVerbose(TAG, "upLoadAtomicData success:" + success);
                                        // Only a successful database update hands the built data
                                        // to the widget service.
                                        if (success) {
                                            try {
                                                if (mIWidgetAidlInterface != null) {
                                                    mIWidgetAidlInterface.addWidget(data);
                                                }
                                            } catch (RemoteException e) {
                                                // A remote call failure is only logged; the page
                                                // still moves on.
                                                VHomeLog.logVerbose(TAG, "addRemote RemoteException:" + e.toString());
                                            }
                                        }
                                        // The launcher jump, finishAffinity and close event 4209
                                        // run whether or not the save or the service call
                                        // succeeded.
                                        IntentUtils2.gotoHomeLauncher(mActivity);
                                        mActivity.finishAffinity();
                                        RxBus.getInstance().post(new ClosePageEvent(4209));
                                    }
                                });
                    }
                });
    }

    /**
     * Set only by initAtomicAidl; release unbinds it when non-null.
     */
    private ServiceConnection mServiceConnection;

    private void initAtomicAidl() {
        VHomeLog.logVerbose(TAG, "initAtomicAidl");
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Turns the raw binder into the widget interface that createAtomic calls.
                mIWidgetAidlInterface = WidgetAidlInterface.WidgetAidlStub.asInterface(service);
                VHomeLog.logVerbose(TAG, "initAtomicAidl bind service Connected");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mIWidgetAidlInterface = null;
                VHomeLog.logVerbose(TAG, "initAtomicAidl bind service Disconnected");
            }
        };
        // The binding is asynchronous, so mIWidgetAidlInterface stays null until
        // onServiceConnected runs.
        AtomicManager.getInstance().bindWidgetService(mActivity, mServiceConnection);
    }
}
