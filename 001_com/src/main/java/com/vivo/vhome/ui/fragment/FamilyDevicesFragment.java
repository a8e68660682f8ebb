/*
 * Shows one room's devices as a draggable grid and drives the edit, rename, move, share, shortcut
 * and delete actions on them. For the whole-home tab (room id 0), updateData fills dataList on a
 * worker thread. IR remotes, car cards, the phone-screen card and the TWS entry are then merged
 * in, and each of these steps sets one of five AtomicBoolean flags. updateUI applies the saved
 * sort order and hands the list to the adapter only once all five flags are set. dataList is
 * shared by worker, UI and callback threads, and several merges lock the fragment. Deletion sends
 * selected devices down two quick-app plugin routes and a server route, and unbindDevicesOnServer
 * runs the server unbind only after both plugin routes report done.
 */
package com.vivo.vhome.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.blur.RecyclerViewScrollBlurHelper;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.smartrefresh.a.RefreshLayout;
import com.torviria.widget.smartrefresh.constant.RefreshState;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.cp.ir.IrManager;
import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.sdk.core.PluginManager;
import com.vivo.iot.sdk.core.QuickAppServer;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;
import com.vivo.iot.sdk.core.iotfaces.IPluginLoadCallback;
import com.vivo.vhome.R;
import com.vivo.vhome.carcard.callback.CarCardCallback;
import com.vivo.vhome.carcard.helper.CarCardHelper;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.ActionEvent;
import com.vivo.vhome.component.rx.event.ListIsEmptyEvent;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.DeviceStatusManager;
import com.vivo.vhome.controller.IconAddedLauncherHelper;
import com.vivo.vhome.controller.OperationManager;
import com.vivo.vhome.controller.SdkHelper;
import com.vivo.vhome.controller.bluetooth.BleDeviceStatusManager;
import com.vivo.vhome.controller.bluetooth.GamepadHelper;
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeleteInfo;
import com.vivo.vhome.db.DeviceFoundInfo;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.IotCarCardBean;
import com.vivo.vhome.db.OperationCardInfo;
import com.vivo.vhome.db.PeripheralsInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.db.PropagandaPromotionDeviceInfo;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.db.SortInfo;
import com.vivo.vhome.db.TwsDeviceInfo;
import com.vivo.vhome.debug.UnionDebug;
import com.vivo.vhome.debug.core.DebugPreferences;
import com.vivo.vhome.devicescan.screencast.ScreenCastDeviceManager;
import com.vivo.vhome.ha.HADeleteType;
import com.vivo.vhome.ha.HADeviceManager;
import com.vivo.vhome.ha.HAUtils;
import com.vivo.vhome.iot.IotController;
import com.vivo.vhome.ir.IrDataManager;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.ir.ui.IRDeviceManageFragment;
import com.vivo.vhome.matter.ChipClient;
import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.bean.VivoMatterExtraInfo;
import com.vivo.vhome.matter.utils.MatterUtils;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.permission.RxBusFragment;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.server.response.BaseResponseResult;
import com.vivo.vhome.server.response.OperationCardCategoryBean;
import com.vivo.vhome.server.response.OperationCardCategoryRes;
import com.vivo.vhome.server.response.ServiceOperatingContent;
import com.vivo.vhome.share.ShareDeviceManager;
import com.vivo.vhome.share.response.sharemanager.AccepterUserList;
import com.vivo.vhome.share.response.sharemanager.SharerDevice;
import com.vivo.vhome.sporthealth.SportIntentUtils;
import com.vivo.vhome.tws.TwsManager;
import com.vivo.vhome.ui.BlankViewUtils;
import com.vivo.vhome.ui.VHomeMainActivity;
import com.vivo.vhome.ui.adapter3.DeviceAdapter;
import com.vivo.vhome.ui.widget.HomeBottomLayout;
import com.vivo.vhome.ui.widget.HomeNavigationBar;
import com.vivo.vhome.ui.widget.TwsStatusLayout;
import com.vivo.vhome.ui.widget.drag.DragStartListener;
import com.vivo.vhome.ui.widget.drag.ItemTouchCallback;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.BitmapUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.GlobalDeleteRingUtils;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.ImageLoadUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.OsUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.ShortcutUtils2;
import com.vivo.vhome.utils.ThreadPoolManager;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;
import com.vivo.vhome.vipc.client.watch.VipcDeviceSync;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页——设备item子页面。
 */
public class FamilyDevicesFragment extends RxBusFragment implements DragStartListener {

    /**
     * Tag for every log call in this class; it is also passed as the first argument to
     * QuickAppServer.quickAppInput when plugin devices are deleted.
     */
    private static final String TAG = "FamilyDevicesFragment";

    /**
     * Inflated once in onCreateView and kept across view recreation; later onCreateView calls
     * detach it from its old parent and return the same instance.
     */
    private ViewGroup rootView = null;
    private RecyclerView recyclerView = null;
    /**
     * Created in initViews, so methods that can run before the view exists (event handlers,
     * worker-thread callbacks) check it for null first.
     */
    private DeviceAdapter adapter = null;
    /**
     * Attached to recyclerView in initViews with an ItemTouchCallback; onStartDrag starts drags
     * through it when the adapter reports a long-press.
     */
    private ItemTouchHelper itemTouchHelper = null;
    /**
     * The list the fragment treats as its current content. updateData clears and refills it on a
     * worker thread, and the IR, car-card, TWS and delete paths change it in place.
     * applyDataToAdapter swaps in a whole new list object on the UI thread, so a reference taken
     * earlier stops tracking this field after that.
     */
    private ArrayList<BaseInfo> dataList = new ArrayList<>();
    /**
     * getId() == 0 marks the whole-home tab (see isAllRoomTab), and getRoomId() == -1 selects the
     * delete-only edit menu. It is saved under "room_item" in onSaveInstanceState and restored in
     * onCreate.
     */
    private RoomInfo roomInfo = null;
    /**
     * Borrowed from familyFragment in initViews. updateMenu fills it, and updateMarkupView enables
     * its items by list index 0 to 4, so the add order in updateMenu must match those indexes.
     */
    private VLinearMenuView menuView;
    /**
     * Cached in onCreate and again in initData; used as the target for runOnUiThread, dialogs and
     * toasts throughout.
     */
    private Activity activity = null;
    // 是否处于编辑状态
    private boolean editing = false;
    /**
     * Flat list built by updateOperationCardList: one header entry (grade 1) followed by its cards
     * (grade 2). It is pushed to bottomLayout and reported through OperationManager.
     */
    private List<OperationCardInfo> operationCardList = new ArrayList<>();
    /**
     * Singleton reference; its open id and access token go into every server request made here.
     */
    private AccountManager2 accountManager = AccountManager2.getInstance();
    /**
     * Marks the plugin-route delete as finished. It is volatile because quick-app callbacks set it
     * off the UI thread, and unbindDevicesOnServer reads it together with jdDeleteDone.
     */
    private volatile boolean pluginDeleteDone = false;
    /**
     * Marks the deleteJdDevices route as finished; unbindDevicesOnServer clears it after starting
     * the unbind, so a late second call in the same round does nothing.
     */
    private volatile boolean jdDeleteDone = false;
    /**
     * Guards registration of the TWS status listener and receiver so registerTwsListener adds them
     * only once; onDestroy clears it after unregistering.
     */
    private boolean blurRegistered = false;
    /**
     * Created only for the whole-home tab and added as the adapter footer; it hosts the operation
     * cards that updateOperationCards pushes.
     */
    private HomeBottomLayout bottomLayout;
    /**
     * Tab label received through applyEditState; it is attached to every data report and passed to
     * the move screen.
     */
    private String pageSource;
    /**
     * 通用设备数据是否已经处理完成
     */
    private AtomicBoolean deviceLoaded = new AtomicBoolean(false);
    /**
     * 红外设备是否已经处理完成（含去重）
     */
    private AtomicBoolean irDeviceLoaded = new AtomicBoolean(false);
    /**
     * 车卡数据是否已经处理完成（含去重）
     */
    private AtomicBoolean carCardLoaded = new AtomicBoolean(false);
    /**
     * Tws数据是否已经处理完成
     */
    private AtomicBoolean twsDeviceLoaded = new AtomicBoolean(false);
    /**
     * 手机投屏卡是否已经处理完成（含去重）
     */
    private AtomicBoolean extraCardsLoaded = new AtomicBoolean(false);
    /**
     * Single slot for whichever dialog is showing. Each method that opens a new dialog calls
     * dismissDialog first and then overwrites this field, and onDestroy cancels whatever is left.
     */
    private Dialog dialog;
    /**
     * Adapter index of the item being renamed; the rename dismiss listener moves accessibility
     * focus back to it and then resets this to -1.
     */
    private int pendingPosition = -1;
    /**
     * Raw operation-card response, taken from the network in requestOperationCards or from cache
     * id 1 in loadOperationCardCache; a network reply overwrites a cached value.
     */
    private OperationCardCategoryRes operationCards;
    /**
     * Created lazily in registerTwsListener and reused, so re-registering after event 4097 does
     * not build a second listener.
     */
    private TwsManager.TwsStatusListener twsListener;
    /**
     * Pull-to-refresh container, found in initViews. applyEditState, finishRefresh and
     * initBlurAndRefresh all configure it.
     */
    private VSmartRefreshLayout refreshLayout = null;
    /**
     * Empty-state view. applyDataToAdapter starts its animation for an empty room tab, and the
     * blur callbacks force both bar alphas to 0 while it is shown.
     */
    private VBlankView blankView;
    /**
     * Owned by familyFragment. It is hidden while the edit menu is visible, and
     * onScrollBottomCalculated sets its blur and divider alpha unless the tab is hidden.
     */
    private VBlurLinearLayout bottomBar;
    private VBlurLinearLayout topBar;
    /**
     * Debounces car-card refreshes: event 4211 posts message 1 with a delay, and handleUiMessage
     * redraws the adapter when it arrives.
     */
    private FamilyDevicesHandler handler = new FamilyDevicesHandler(this);
    /**
     * Passed to the parent's blur helpers in updateAlpha so each tab's top and bottom alpha are
     * tracked separately.
     */
    private final int tabIndex;
    /**
     * Must be set before onCreateView runs, because initViews reads the menu view and both bars
     * from it and updateMenu dispatches actions through it.
     */
    private FamilyFragment familyFragment;
    private com.torviria.core.blur.ScrollBlurListener blurCallback;
    private RecyclerViewScrollBlurHelper blurUtils;
    /**
     * Last top alpha reported by the blur callback, between 0 (no blur) and the helper's maximum.
     */
    private float topBlurAlpha = 0.0f;
    /**
     * Last bottom alpha. It starts at 1 and is forced to 0 when a room tab turns out empty.
     */
    private float bottomBlurAlpha = 1.0f;
    /**
     * Set by setHiddenState and onHiddenChanged; while true, onScrollBottomCalculated records the
     * alpha but leaves the bottom bar untouched.
     */
    private boolean hidden;

    /**
     * The tab index must be known at construction because the blur callbacks use it; the room
     * comes later through arguments or refreshRoom.
     */
    public FamilyDevicesFragment(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    /**
     * 创建FamilyDevicesFragment实例
     * @param roomInfo 房间信息
     * @param index 位置索引
     * @return FamilyDevicesFragment 实例
     */
    public static FamilyDevicesFragment newInstance(RoomInfo roomInfo, int index) {
        // The room goes into the arguments under "room_item", where onCreate reads it back when
        // there is no saved state; index becomes tabIndex.
        FamilyDevicesFragment fragment = new FamilyDevicesFragment(index);
        Bundle args = new Bundle();
        args.putSerializable("room_item", roomInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 刷新房间数据
     * @param room 房间信息
     */
    public void refreshRoom(RoomInfo room) {
        // When the fragment isn't attached, only the room is stored. onCreateView then loads it
        // for a room tab, but for the whole-home tab only when there is saved state.
        if (isAdded()) {
            // 重置各数据的加载标志位，所有数据处理完成后才刷新界面
            carCardLoaded.set(false);
            deviceLoaded.set(false);
            irDeviceLoaded.set(false);
            extraCardsLoaded.set(false);
            twsDeviceLoaded.set(false);
            updateData(room);
        } else {
            this.roomInfo = room;
        }
    }

    /**
     * Needs to be called before the view is created; initViews, updateMenu and the blur callbacks
     * dereference this field without a fallback.
     */
    public void setFamilyFragment(FamilyFragment familyFragment) {
        this.familyFragment = familyFragment;
    }

    /**
     * 在后台线程重新加载设备数据。
     * 特殊情况: 没有显示过用户须知, 没有登录, 都不加载设备
     */
    public void updateData(RoomInfo roomInfo2) {
        // Sets the room at once and does all loading on HeavyWorkerThread. Each source then sets
        // its flag and calls updateUI, so the screen refreshes only when the last source is done.
        VHomeLog.logInfo(TAG, "updateData");
        roomInfo = roomInfo2;
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                // The task may start after the fragment has detached; returning here avoids
                // getString and adapter work on a detached fragment.
                if (!isAdded()) {
                    return;
                }
                //加载数据
                dataList.clear();
                // Device rows are loaded only when the user-instructions screen is not pending and
                // an account is logged in. Otherwise dataList stays empty and the merges below
                // still run, which leads to the empty state.
                if (!VHomeUtils.isShowUserInstructions() && accountManager.isLoggedIn()) {
                    if (isAllRoomTab()) {
                        // Whole-home tab: all devices of the account from the database.
                        ArrayList<DeviceInfo> deviceInfoList = DbUtils.loadDeviceList(roomInfo.getOpenId());
                        ArrayList<DeviceInfo> localDeveicList = ScreenCastDeviceManager.getInstance().getDevices();
                        if (!CollectionUtils.isCollectionEmpty(deviceInfoList)) {
                            dataList.addAll(deviceInfoList);
                            // Screen-cast devices are placed ahead of database devices, but only
                            // when the database returned at least one device; with an empty
                            // database they are not shown here.
                            if (!CollectionUtils.isCollectionEmpty(localDeveicList)) {
                                dataList.addAll(0, localDeveicList);
                            }
                            // Room id 0 asks for status of the whole-home set; the room branch
                            // below passes the real room id.
                            BleDeviceStatusManager.getInstance().refreshStatus(deviceInfoList, 0);
                            GamepadHelper.getInstance().bindGamepads(deviceInfoList);
                            // Flags one entry as new. If the first entry's manufacturer name
                            // equals the literal compared below, the entry right after the
                            // screen-cast block is flagged; otherwise the first entry is flagged
                            // only when its cp device id equals that of the new device. Example:
                            // with 2 cast devices and 5 database devices, index 2 (the first
                            // database device) is flagged.
                            DeviceInfo newDeviceInfo = DeviceStatusManager.getInstance().loadNewDeviceInfo();
                            if (dataList.size() > 0 && newDeviceInfo != null) {
                                DeviceInfo itemInfo = (DeviceInfo) dataList.get(0);
                                if (TextUtils.equals(itemInfo.getManufacturerName(), "skyworth")) {
                                    if (dataList.size() > localDeveicList.size()) {
                                        ((DeviceInfo) dataList.get(localDeveicList.size())).setNew(true);
                                    }
                                } else {
                                    if (TextUtils.equals(itemInfo.getCpDeviceId(), newDeviceInfo.getCpDeviceId())) {
                                        itemInfo.setNew(true);
                                    }
                                }
                            }
                        }
                        // In debug builds with a debug device whose id is above 0, that device is
                        // appended as a plain device row (item type 3).
                        if (UnionDebug.isDebugEnabled() && UnionDebug.getDebugDevice().getId() > 0) {
                            UnionDebug.getDebugDevice().setItemType(3);
                            dataList.add(UnionDebug.getDebugDevice());
                        }
                    } else {
                        // Room tab: only devices assigned to this room id; no cast devices, IR
                        // remotes, car cards or TWS entry are merged for rooms.
                        ArrayList<DeviceInfo> deviceInfoList = DbUtils.loadDeviceListOfRoom(roomInfo.getOpenId(), roomInfo.getRoomId());
                        dataList.addAll(deviceInfoList);
                        BleDeviceStatusManager.getInstance().refreshStatus(deviceInfoList, roomInfo.getRoomId());
                    }
                }

                // Assigns the adapter view type to each device. Matter-manufacturer devices get 26
                // and all others get 3, and manufacturer id "-1" overrides this with 10. Example:
                // a Matter device yields 26, a device with manufacturer id "-1" yields 10, and any
                // other device yields 3. Entries that are not DeviceInfo keep their type.
                for (BaseInfo baseInfo : dataList) {
                    if (baseInfo instanceof DeviceInfo) {
                        DeviceInfo itemInfo = (DeviceInfo) baseInfo;
                        if (TextUtils.equals("vivo_matter", itemInfo.getManufacturerId())) {
                            itemInfo.setItemType(26);
                        } else {
                            itemInfo.setItemType(3);
                        }
                        itemInfo.setCommonDevice(true);
                        if (TextUtils.equals(itemInfo.getManufacturerId(), "-1")) {
                            baseInfo.setItemType(10);
                        }
                        itemInfo.setFrom("main");
                    }
                }
                // Marks the database part as done; the other four flags are set by the steps that
                // follow.
                deviceLoaded.set(true);
                // Whole-home tab when the OsUtils2 device check passes. updateIrDevices only sets
                // its flag, while the car-card, phone-screen and TWS steps each call updateUI, so
                // whichever of those runs last with all flags set does the real apply.
                if (isAllRoomTab() && OsUtils2.isVivoDevice()) {
                    updateIrDevices(dataList);
                    updateCarCardData();
                    addPhoneScreenCard();
                    //获取{@link TwsDeviceInfo}数据
                    updateTwsDevice(true);
                } else {
                    // Room tabs and other devices skip the extra sources, so all five flags are
                    // set at once (deviceLoaded twice) and the list is applied directly.
                    carCardLoaded.set(true);
                    deviceLoaded.set(true);
                    irDeviceLoaded.set(true);
                    extraCardsLoaded.set(true);
                    twsDeviceLoaded.set(true);
                    updateUI(dataList);
                }
            }
        });
    }

    /**
     * Scans the whole list and keeps the last index with item type 27, the type given to the
     * phone-screen card below.
     */
    private void addPhoneScreenCard() {
        int pos = -1;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getItemType() == 27) {
                pos = i;
            }
        }
        // The card is added only when none is present and the home-page preference is on.
        // deleteSelectedDevices later recognises it by peripherals id -100 and clears that same
        // preference.
        if ((pos < 0) && SharedPreferencesUtils.getBoolean("add_phone_projection_screen_to_home_page", false)) {
            PeripheralsInfo peripheralsInfo = new PeripheralsInfo();
            peripheralsInfo.setDrawableRes(R.drawable.mobile_screen);
            peripheralsInfo.setDeviceUid("-9");
            peripheralsInfo.setId(Integer.valueOf("-9"));
            peripheralsInfo.setName(getString(R.string.mobile_phone_screen_text));
            peripheralsInfo.setItemType(27);
            peripheralsInfo.setPeripheralsId(-100);
            dataList.add(peripheralsInfo);
        }

        // The flag is set whether or not a card was added, so a disabled preference does not block
        // the whole-home apply.
        extraCardsLoaded.set(true);
        updateUI(dataList);
    }

    /**
     * Returns without setting twsDeviceLoaded while user instructions are pending; updateData
     * loads no devices in that state either.
     */
    private void updateTwsDevice(final boolean updateUI) {
        if (VHomeUtils.isShowUserInstructions()) {
            return;
        }
        // The flag is set before the login check, so a logged-out user still completes the
        // whole-home round with no TWS entry.
        twsDeviceLoaded.set(true);
        if (!AccountManager2.getInstance().isLoggedIn()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateUI(dataList);
                }
            });
            return;
        }
        TwsDeviceInfo twsDeviceInfo = TwsManager.getInstance().getDeviceInfo();
        if (twsDeviceInfo != null) {
            // Battery levels are read by index: 1 goes to left, 2 to right and 4 to the box, as
            // the setters below show. The entry is kept when the normalised box level is not -1 or
            // when the raw right or left level is not -1. Example: left 80, right -1, box -1 keeps
            // the entry.
            int boxBattery = getBatteryValid(TwsManager.getInstance().getBatteryLevel(4));
            if (boxBattery != -1 || TwsManager.getInstance().getBatteryLevel(2) != -1
                    || TwsManager.getInstance().getBatteryLevel(1) != -1) {

                // This locks the fragment, the same object the car-card merge and the TWS
                // removal lock.
                synchronized (FamilyDevicesFragment.this) {
                    // Scans the whole list and keeps the last index of item type 24, the type
                    // given to the TWS entry.
                    int itemIndex = -1;
                    // 已存在TWS项时更新该项，避免重复添加
                    for (int index = 0; index < dataList.size(); index++) {
                        if (dataList.get(index).getItemType() == 24) {
                            itemIndex = index;
                        }
                    }
                    // An existing TWS entry is updated in place, so its position and any sort
                    // placement survive; otherwise the fresh entry is appended at the end.
                    if (itemIndex >= 0) {
                        TwsDeviceInfo twsInfo = (TwsDeviceInfo) dataList.get(itemIndex);
                        twsInfo.setName(TwsManager.getInstance().getDeviceName(twsDeviceInfo.getDeviceMac()));
                        twsInfo.setItemType(24);
                        twsInfo.setLeftBattery(TwsManager.getInstance().getBatteryLevel(1));
                        twsInfo.setRightBattery(TwsManager.getInstance().getBatteryLevel(2));
                        twsInfo.setBoxBattery(getBatteryValid(TwsManager.getInstance().getBatteryLevel(4)));
                    } else {
                        twsDeviceInfo.setItemType(24);
                        twsDeviceInfo.setName(TwsManager.getInstance().getDeviceName(twsDeviceInfo.getDeviceMac()));
                        twsDeviceInfo.setLeftBattery(TwsManager.getInstance().getBatteryLevel(1));
                        twsDeviceInfo.setRightBattery(TwsManager.getInstance().getBatteryLevel(2));
                        twsDeviceInfo.setBoxBattery(getBatteryValid(TwsManager.getInstance().getBatteryLevel(4)));
                        dataList.add(twsDeviceInfo);
                    }
                }
            } else {
                VHomeLog.logInfo(TAG, "twsDeviceInfo is null");
                // With no TWS info or no valid battery level, any existing TWS entry is removed on
                // the UI thread.
                removeTwsDevice();
            }
        } else {
            VHomeLog.logInfo(TAG, "twsDeviceInfo is null");
            removeTwsDevice();
        }
        // The list reaches the adapter on the UI thread. With updateUI true it goes through the
        // flag check and sorting; with false, as the listener and event 4160 request, the adapter
        // gets dataList as is, without sorting or promotion-card handling.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                if (adapter != null) {
                    if (updateUI) {
                        updateUI(dataList);
                    } else {
                        adapter.setData(dataList);
                    }
                }
            }
        });
    }

    /**
     * Returns the adapter's full item list, checked or not; callers filter by isChecked. It
     * returns null before initViews has run.
     */
    public ArrayList<Object> getSelectedItems() {
        if (adapter != null) {
            return adapter.getItems();
        }
        return null;
    }

    public ArrayList<BaseInfo> getDataList() {
        return dataList;
    }

    /**
     * 选中的项数
     */
    public int getCheckedCount() {
        // Counts adapter items that are BaseInfo and checked. Example: items [checked device,
        // unchecked device, checked IR] give 2.
        int count = 0;
        ArrayList<Object> items = getSelectedItems();
        if (items != null) {
            for (Object item : items) {
                if (item instanceof BaseInfo && ((BaseInfo) item).isChecked()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 更新底部的运营布局
     */
    private void updateBottomLayout(boolean needUpdate) {
        // Skips work once the activity is finishing or the fragment has detached, since
        // bottomLayout belongs to the old view.
        if (activity == null || activity.isFinishing() || !isAdded()) {
            return;
        }
        if (bottomLayout != null) {
            bottomLayout.setOperationVisible(needUpdate);
        }
    }

    /**
     * 房间Id
     *
     * @return
     */
    public int getRoomId() {
        // Returns 0 while the room is unknown.
        if (null != roomInfo) {
            return roomInfo.getRoomId();
        }
        return 0;
    }

    /**
     * 设置所有项的选中状态
     *
     * @param check true 全选，false 全不选。
     */
    public void setEditMode(boolean check) {
        // Forwards to the adapter's select-all; true checks every item and false clears every
        // check.
        if (adapter != null) {
            adapter.setAllChecked(check);
        }
    }

    /**
     * Same effect as setEditMode; it only selects or clears all checks and does not change the
     * editing field.
     */
    public void toggleEditMode(boolean editing) {
        setEditMode(editing);
    }

    /**
     * 使用传递过来的编辑模式
     * @param edit 编辑
     * @param pageSource 页签
     */
    public void applyEditState(boolean edit, String pageSource) {
        // Entering edit mode is refused, with a toast, while the refresh layout's check on this
        // line returns true; editing and pageSource then stay unchanged.
        if (edit) {
            if (refreshLayout != null && refreshLayout.j()) {
                ToastUtils.showToast(activity, R.string.header_pulling_forbidden_tips);
                return;
            }
            refreshLayout.c(false);
        } else {
            refreshLayout.c(true);
        }
        this.pageSource = pageSource;
        this.editing = edit;
        // The adapter receives a copy of dataList, so its check-state update cannot change
        // dataList's order or size.
        if (adapter != null) {
            ArrayList<Object> itemList = new ArrayList<>();
            itemList.addAll(dataList);
            adapter.updateCheckState(edit, itemList);
        }
        // Always runs after a mode change so a pull that is still showing is closed.
        finishRefresh();
    }

    /**
     * 刷新结束
     */
    public void finishRefresh() {
        // Clears the pull-forbidden flag that onRefresh sets on the adapter, then calls the
        // refresh layout's two finishing methods.
        if (refreshLayout != null) {
            adapter.setPullForbidden(false);
            refreshLayout.d();
            refreshLayout.c();
        }
    }

    /**
     * 拖动排序后顺序有变化的设备。
     *
     * @return 顺序未变化时返回 null
     */
    public ArrayList<DeviceInfo> getCheckedDevices() {
        // Returns null when the adapter reports no move. Otherwise it passes roomInfo.getId(): 0
        // for the whole-home tab, which selects the global order ids in reorderDevices.
        boolean adapterModified = adapter.isMoved();
        return adapterModified ? reorderDevices(roomInfo.getId()) : null;
    }

    /**
     * 保存设备拖动排序后的结果。
     */
    public void saveDeviceOrder(ArrayList<DeviceInfo> devices) {
        // Writes the new orders to the database first and then mirrors the ids into debug
        // preferences; the whole-home tab uses the global key and rooms use the per-room key.
        DbUtils.updateDeviceOrders(devices);
        if (isAllRoomTab()) {
            DebugPreferences.saveOrderIds(AppContextHolder.context, devices);
        } else {
            DebugPreferences.saveOrderIdsInRoom(AppContextHolder.context, devices);
        }
    }

    /**
     * Swaps order ids so the moved devices take the order values of the positions they now fill.
     * Example: old [A(1), B(2), C(3)] and new [B, A, C]: B gets 1 and A gets 2, C is unchanged,
     * and the method returns [B, A].
     */
    private ArrayList<DeviceInfo> reorderDevices(int roomId) {
        ArrayList<DeviceInfo> ral = new ArrayList<>();
        ArrayList<BaseInfo> oldOrderIds = dataList;
        ArrayList<Object> newOrderIds = adapter.getItems();
        int size = newOrderIds.size();
        if (size > 0) {
            // olds holds the order ids of dataList's devices in list order, using the global order
            // id for room 0 and the per-room id otherwise; entries that are not devices are
            // skipped.
            ArrayList<Long> olds = new ArrayList<>(size);
            for (BaseInfo object : oldOrderIds) {
                if (object instanceof DeviceInfo) {
                    if (roomId == 0) {
                        olds.add(((DeviceInfo) object).getOrderId());
                    } else {
                        olds.add(((DeviceInfo) object).getOrderIdInRoom());
                    }
                }
            }
            for (int pos = 0; pos < size; pos++) {
                // A position counts as changed only when both the old and new entries there are
                // devices with different ids; non-device slots are left alone.
                if (newOrderIds.get(pos) instanceof DeviceInfo && oldOrderIds.get(pos) instanceof DeviceInfo) {
                    DeviceInfo device = (DeviceInfo) newOrderIds.get(pos);
                    if (((DeviceInfo) oldOrderIds.get(pos)).getId() != device.getId()) {
                        if (roomId == 0) {
                            device.setOrderId(olds.get(pos));
                        } else {
                            device.setOrderIdInRoom(olds.get(pos));
                        }
                        ral.add(device);
                        // dataList takes the new arrangement so it matches what the adapter now
                        // shows.
                        dataList.set(pos, device);
                    }
                }
            }
        }
        return ral;
    }

    /**
     * 按保存的排序规则整理数据后刷新界面。
     *
     * @param newOrderList 待显示的数据
     */
    private void updateUI(final ArrayList<BaseInfo> newOrderList) {
        // Returns while detached, and while editing so a background reload does not replace the
        // list in the middle of a drag or selection.
        if (!isAdded()) {
            return;
        }

        if (editing) {
            return;
        }

        // The whole-home tab waits until all five sources have reported; a room tab applies
        // whatever it is given.
        if (isAllRoomTab()) {
            VHomeLog.logVerbose(TAG, "[updateUI] isRoomTabAll = true");
            //判断各项数据是否都已加载出来
            if (carCardLoaded.get()
                    && deviceLoaded.get()
                    && irDeviceLoaded.get()
                    && extraCardsLoaded.get()
                    && twsDeviceLoaded.get()) {
                ArrayList<BaseInfo> sortedList = new ArrayList<>();
                ArrayList<BaseInfo> deviceList = new ArrayList<>();
                ArrayList<BaseInfo> twsDeviceList = new ArrayList<>();
                deviceList.addAll(newOrderList);
                // The saved sort rule is a JSON list of SortInfo (item type plus id string) stored
                // under "key_common_tab_sort_info"; an empty string means no rule.
                String sortInfoJsonString = SharedPreferencesUtils.getString("key_common_tab_sort_info", "");
                VHomeLog.logVerbose(TAG, "[updateUI] dataList.size() = " + newOrderList.size() + ", sortInfoJson = " + sortInfoJsonString);
                Gson gson = new Gson();
                List<SortInfo> sortedInfoList = null;
                if (!TextUtils.isEmpty(sortInfoJsonString)) {
                    sortedInfoList = gson.fromJson(sortInfoJsonString, new TypeToken<List<SortInfo>>(){}.getType());
                }

                // Without a rule or data, entries are grouped as plain devices (DeviceInfo but not
                // car card, which includes the phone-screen card), then IR, then car cards, then
                // TWS, each group in list order. An entry that matches none of the four checks is
                // left out in this branch.
                if (CollectionUtils.isCollectionEmpty(sortedInfoList) || CollectionUtils.isCollectionEmpty(newOrderList)) {
                    ArrayList<BaseInfo> baseList = new ArrayList<>();
                    ArrayList<BaseInfo> irList = new ArrayList<>();
                    ArrayList<BaseInfo> carList = new ArrayList<>();
                    ArrayList<BaseInfo> twsList = new ArrayList<>();
                    for (int i = 0; i < newOrderList.size(); i++) {
                        BaseInfo info = newOrderList.get(i);
                        if (info instanceof DeviceInfo && !(info instanceof IotCarCardBean)) {
                            baseList.add(info);
                        }

                        if (info instanceof IrDeviceInfo) {
                            irList.add(info);
                        }

                        if (info instanceof IotCarCardBean) {
                            carList.add(info);
                        }

                        if (info instanceof TwsDeviceInfo) {
                            twsList.add(info);
                        }
                    }
                    sortedList.addAll(baseList);
                    sortedList.addAll(irList);
                    sortedList.addAll(carList);
                    sortedList.addAll(twsList);
                } else {
                    // With a rule, each SortInfo in order pulls the first entry whose item type
                    // and key match into sortedList. The key is the device uid for plain devices,
                    // the device id for IR, the card type as text for car cards and the MAC for
                    // TWS. Example: rules [(25,"a"), (3,"x")] on [device x, IR a, car card] give
                    // [IR a, device x, car card].
                    for (int i = 0; i < sortedInfoList.size(); i++) {
                        SortInfo sortInfo = sortedInfoList.get(i);
                        for (int j = 0; j < newOrderList.size(); j++) {
                            BaseInfo baseInfo = newOrderList.get(j);
                            if ((baseInfo instanceof DeviceInfo) && !(baseInfo instanceof IotCarCardBean)) {
                                DeviceInfo basicInfo = (DeviceInfo) baseInfo;
                                if (basicInfo.getItemType() == sortInfo.getType()
                                        && TextUtils.equals(basicInfo.getDeviceUid(), sortInfo.getId())) {
                                    sortedList.add(basicInfo);
                                    deviceList.remove(baseInfo);
                                    break;
                                }
                            } else if (baseInfo instanceof IrDeviceInfo) {
                                IrDeviceInfo irDeviceInfo = (IrDeviceInfo) baseInfo;
                                if (irDeviceInfo.getItemType() == sortInfo.getType()
                                        && TextUtils.equals(irDeviceInfo.getDeviceId(), sortInfo.getId())) {
                                    sortedList.add(irDeviceInfo);
                                    deviceList.remove(baseInfo);
                                    break;
                                }
                            } else if (baseInfo instanceof IotCarCardBean) {
                                IotCarCardBean carCardBean = (IotCarCardBean) baseInfo;
                                if (carCardBean.getItemType() == sortInfo.getType()
                                        && TextUtils.equals(carCardBean.getCardType() + "", sortInfo.getId())) {
                                    sortedList.add(carCardBean);
                                    deviceList.remove(baseInfo);
                                    break;
                                }
                            } else if (baseInfo instanceof TwsDeviceInfo) {
                                TwsDeviceInfo twsDeviceInfo = (TwsDeviceInfo) baseInfo;
                                if (twsDeviceInfo.getItemType() == sortInfo.getType()
                                        && TextUtils.equals(String.valueOf(twsDeviceInfo.getDeviceMac()), sortInfo.getId())) {
                                    // A TWS entry matched by a rule is kept apart and appended
                                    // after everything else, so it always ends up last.
                                    twsDeviceList.add(twsDeviceInfo);
                                    deviceList.remove(baseInfo);
                                    break;
                                }
                            }
                        }
                    }

                    // Entries with no matching rule keep their original relative order and follow
                    // the ruled ones; deviceList started as a full copy and lost each matched
                    // entry.
                    if (!CollectionUtils.isCollectionEmpty(deviceList)) {
                        sortedList.addAll(deviceList);
                    }

                    if (!CollectionUtils.isCollectionEmpty(twsDeviceList)) {
                        sortedList.addAll(twsDeviceList);
                    }
                }
                applyDataToAdapter(sortedList);
            }
        } else {
            VHomeLog.logVerbose(TAG, "[updateUI] isRoomTabAll != true");
            applyDataToAdapter(newOrderList);
        }
    }

    /**
     * Everything runs on the UI thread. isAdded and editing are checked again because either can
     * change between posting and running.
     */
    private void applyDataToAdapter(final ArrayList<BaseInfo> newOrderList) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isAdded() || editing) {
                    return;
                }
                // The prepared list replaces dataList as a new object; the promotion-card edits
                // below change this new list.
                dataList = newOrderList;
                if (adapter != null && isAdded()) {
                    RxBus rxBus = RxBus.getInstance();
                    if (dataList.size() == 0) {
                        // On an empty whole-home tab the blank view's animation is stopped,
                        // because the promotion card added below takes its place. An empty room
                        // tab starts the animation once and drops the bottom blur to 0.
                        if (isAllRoomTab()) {
                            blankView.stopAnimation();
                        } else {
                            if (!blankView.isShown()) {
                                blankView.startAnimation();
                            }
                            bottomBlurAlpha = 0.0f;
                        }
                        // The promotion placeholder (item type 28) is added only when every
                        // whole-home source has reported and the footer exists. The empty branch
                        // does not clear the five flags afterwards.
                        if (isAllRoomTab() && bottomLayout != null
                                && carCardLoaded.get()
                                && deviceLoaded.get()
                                && irDeviceLoaded.get()
                                && extraCardsLoaded.get()
                                && twsDeviceLoaded.get()) {
                            if (!editing) {
                                PropagandaPromotionDeviceInfo prg = new PropagandaPromotionDeviceInfo();
                                prg.setItemType(28);
                                dataList.add(prg);
                            }
                            DataReportHelper.reportCardExposureByPage("11", null);
                        }
                        // Event 4216 tells listeners whether this room's list is empty; the room's
                        // getId() travels with it.
                        rxBus.post(new ListIsEmptyEvent(4216, true, roomInfo.getId()));
                    } else {
                        // Promotion handling for a non-empty list. When plain, Matter or IR
                        // entries exist (types 3, 26, 25), the first type-28 entry is removed;
                        // otherwise a placeholder is put at index 0 unless one is already there.
                        // Example: a list holding only the phone-screen card becomes [promotion,
                        // phone-screen card].
                        if (carCardLoaded.get()
                                && deviceLoaded.get()
                                && irDeviceLoaded.get()
                                && extraCardsLoaded.get()
                                && twsDeviceLoaded.get()) {
                            if (hasDeviceItems()) {
                                int position = -1;
                                for (int i = 0; i < dataList.size(); i++) {
                                    if (dataList.get(i).getItemType() == 28) {
                                        position = i;
                                        break;
                                    }
                                }
                                if (position >= 0) {
                                    dataList.remove(position);
                                }
                            } else if (editing) {
                                int positionEdit = -1;
                                for (int i = 0; i < dataList.size(); i++) {
                                    if (dataList.get(i).getItemType() == 28) {
                                        positionEdit = i;
                                        break;
                                    }
                                }
                                if (positionEdit >= 0) {
                                    dataList.remove(positionEdit);
                                }
                            } else {
                                PropagandaPromotionDeviceInfo promotion = new PropagandaPromotionDeviceInfo();
                                promotion.setItemType(28);
                                if (dataList.get(0).getItemType() != 28) {
                                    dataList.add(0, promotion);
                                }
                            }
                        }

                        // Reports empty when there are no device entries and no car card or
                        // phone-screen card; a list holding only the TWS entry or the promotion
                        // card still counts as empty.
                        if (!hasDeviceItems() && !hasCarCardOrPhoneScreen()) {
                            rxBus.post(new ListIsEmptyEvent(4216, true, roomInfo.getId()));
                        } else {
                            rxBus.post(new ListIsEmptyEvent(4216, false, roomInfo.getId()));
                        }
                        blankView.stopAnimation();

                        // The list is non-empty at this point, so the adapter gets edit mode 1; 0
                        // is kept for the case where the list has become empty.
                        if (dataList.size() > 0) {
                            adapter.setEditMode(1);
                        } else {
                            adapter.setEditMode(0);
                        }
                        // Any non-empty apply clears all five flags, so the next whole-home apply
                        // needs every source to report again.
                        VHomeLog.logVerbose(TAG, "[updateUI] make all flag to false");
                        carCardLoaded.set(false);
                        deviceLoaded.set(false);
                        irDeviceLoaded.set(false);
                        extraCardsLoaded.set(false);
                        twsDeviceLoaded.set(false);
                    }
                    adapter.setData(dataList);
                    // After a card refresh was requested, the list scrolls once to the
                    // phone-screen card and the preference is cleared. A card found at index 0
                    // leaves the preference set, because the check needs an index above 0.
                    if (SharedPreferencesUtils.getBoolean("key_home_page_card_refresh", false)) {
                        int phoneScreen = -1;
                        for (int i = 0; i < dataList.size(); i++) {
                            BaseInfo baseInfo = dataList.get(i);
                            if (baseInfo instanceof PeripheralsInfo && ((PeripheralsInfo) baseInfo).getPeripheralsId() == -100) {
                                phoneScreen = i;
                                break;
                            }
                        }
                        if (phoneScreen > 0) {
                            SharedPreferencesUtils.putBoolean("key_home_page_card_refresh", false);
                            recyclerView.getLayoutManager().scrollToPosition(phoneScreen);
                        }
                    }

                }

            }
        });

    }

    /**
     * True when any entry has type 3, 26 or 25 (plain, Matter or IR, as assigned in updateData and
     * updateIrDevices). The scan runs over a copy.
     */
    public boolean hasDeviceItems() {
        if (CollectionUtils.isCollectionEmpty(dataList)) {
            return false;
        }
        ArrayList<BaseInfo> allItemList = new ArrayList<>();
        allItemList.addAll(dataList);
        for (int i = 0; i < allItemList.size(); i++) {
            if (allItemList.get(i).getItemType() == 3 || allItemList.get(i).getItemType() == 26 || allItemList.get(i).getItemType() == 25) {
                return true;
            }
        }
        return false;
    }

    /**
     * True on the first car card (type 22) or phone-screen card (type 27).
     */
    public boolean hasCarCardOrPhoneScreen() {
        boolean flag = false;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getItemType() == 22
                    || dataList.get(i).getItemType() == 27) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * 供外部刷新车卡数据
     */
    public void updateCarCardData() {
        // These early returns leave carCardLoaded unchanged, so updateUI keeps waiting for the
        // car-card source in that round.
        if (VHomeUtils.isShowUserInstructions()) {
            return;
        }
        VHomeLog.logInfo(TAG, "exec updateCarCardUIData");
        if (activity == null || activity.isFinishing() || !isAdded()) {
            return;
        }

        // When car cards are unsupported or the user is logged out, the flag is set and the list
        // applied at once, with no car cards merged.
        boolean supportCarService = CarCardHelper.isSupportIotCard(activity);
        if (!supportCarService) {
            VHomeLog.logInfo(TAG, "car service not support");
            carCardLoaded.set(true);
            updateUI(dataList);
            return;
        }

        if (!AccountManager2.getInstance().isLoggedIn()) {
            carCardLoaded.set(true);
            updateUI(dataList);
            return;
        }
        // Car cards load asynchronously; the result is moved to the UI thread before merging.
        CarCardHelper.loadCarCards(activity, new CarCardCallback() {
            @Override
            public void onCardsLoaded(ArrayList<IotCarCardBean> data) {
                activity.runOnUiThread(() -> showCarCards(data));
            }

            /**
             * 在主线程合并车卡数据并刷新界面
             */
            private void showCarCards(ArrayList<IotCarCardBean> iotCarCardBeans) {
                // Locks the fragment, the same lock used by updateTwsDevice and removeTwsDevice,
                // so car-card merges and TWS edits do not interleave on dataList. The guard inside
                // the lock covers a fragment that detached while the load was running.
                synchronized (FamilyDevicesFragment.this) {
                    if (activity == null || activity.isFinishing() || !isAdded()) {
                        return;
                    }

                    ArrayList<BaseInfo> missList = new ArrayList<>();
                    VHomeLog.logInfo(TAG, "[getCarCardInfoFromJoviIncar] iotCarCardBeans = " + iotCarCardBeans);
                    // Each visible card replaces every existing type-22 entry with the same card
                    // type, or is appended when none is present. Hidden cards are skipped, so a
                    // card that is already listed stays listed. Example: list [card type 5] and
                    // loaded [type 5, type 7] give [new type 5, type 7].
                    for (int i = 0; i < iotCarCardBeans.size(); i++) {
                        if (!iotCarCardBeans.get(i).isHide()) {
                            boolean isContains = false;
                            IotCarCardBean tempInfo = iotCarCardBeans.get(i);
                            for (int j = 0; j < dataList.size(); j++) {
                                if (dataList.get(j).getItemType() == 22
                                        && (((IotCarCardBean) dataList.get(j)).getCardType() == tempInfo.getCardType())) {
                                    dataList.set(j, tempInfo);
                                    isContains = true;
                                }
                            }
                            VHomeLog.logInfo(TAG, "[getCarCardInfoFromJoviIncar] isContains = " + isContains);
                            if (!isContains) {
                                missList.add(tempInfo);
                            }
                        }
                    }
                    if (!CollectionUtils.isCollectionEmpty(missList)) {
                        dataList.addAll(missList);
                    }
                    carCardLoaded.set(true);
                    updateUI(dataList);
                }
            }
        });
    }

    /**
     * Runs on the calling thread: the worker thread from updateData, or the event thread for 4212.
     * The flag is set at the end even when IR is unsupported.
     */
    private void updateIrDevices(ArrayList<BaseInfo> baseList) {
        // 仅在支持红外时处理遥控器设备
        if (IrManager.checkIrSupport(activity)) {
            List<IrDeviceInfo> loadDeviceList = IrDataManager.getInstance().queryIrDevicesFromDb();
            List<IrDeviceInfo> addDevices = new ArrayList<>();
            // Each database remote gets item type 25. A listed remote with the same device id is
            // replaced in place, and new ones are appended in reverse database order. Example:
            // database [a, b, c] with none listed appends c, b, a. Listed remotes are removed only
            // when the database returns none at all.
            if (!CollectionUtils.isCollectionEmpty(loadDeviceList)) {
                for (int i = 0; i < loadDeviceList.size(); i++) {
                    IrDeviceInfo deviceInfo = loadDeviceList.get(i);
                    deviceInfo.setItemType(25);
                    int index = findIrDeviceIndex(baseList, deviceInfo);
                    if (index >= 0) {
                        baseList.set(index, deviceInfo);
                    } else {
                        addDevices.add(deviceInfo);
                    }
                }
                if (!CollectionUtils.isCollectionEmpty(addDevices)) {
                    for (int i = addDevices.size() - 1; i >= 0; i--) {
                        baseList.add(addDevices.get(i));
                    }
                }
            } else {
                //红外数据为空
                if (!CollectionUtils.isCollectionEmpty(baseList)) {
                    //先把baseList中所有红外遥控器对象提取出来。
                    ArrayList<IrDeviceInfo> irDevices = new ArrayList<>();
                    for (int i = 0; i < baseList.size(); i++) {
                        if (baseList.get(i) instanceof IrDeviceInfo) {
                            irDevices.add((IrDeviceInfo) baseList.get(i));
                        }
                    }
                    //把baseList数据中红外数据全部移除
                    if (!CollectionUtils.isCollectionEmpty(irDevices)) {
                        for (int i = 0; i < irDevices.size(); i++) {
                            baseList.remove(irDevices.get(i));
                        }
                    }
                }
            }
        }
        irDeviceLoaded.set(true);
    }

    /**
     * Returns the first index whose entry has type 25 and the same device id, or -1. Type-25
     * entries are cast to IrDeviceInfo, which holds because updateIrDevices is where that type is
     * assigned.
     */
    private int findIrDeviceIndex(ArrayList<BaseInfo> baseList, IrDeviceInfo deviceInfo) {
        if (!CollectionUtils.isCollectionEmpty(baseList)) {
            for (int i = 0; i < baseList.size(); i++) {
                if (baseList.get(i).getItemType() == 25) {
                    if (TextUtils.equals(((IrDeviceInfo) baseList.get(i)).getDeviceId(), deviceInfo.getDeviceId())) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle bundle = savedInstanceState == null ? getArguments() : savedInstanceState;
        if (bundle != null) {
            Serializable serializable = bundle.getSerializable("room_item");
            if (serializable instanceof RoomInfo) {
                roomInfo = (RoomInfo) serializable;
            }
        }
        initData();
        RxBus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once; later calls return the same root after removing it from its
        // previous parent, since a view cannot have two parents.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_family_devices, null);
            initViews();
            initBlurAndRefresh();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        // Called on every view creation; registerTwsListener itself guards against double
        // registration.
        registerTwsListener();
        // Reads as (room known and not the whole-home tab) or saved state present. The whole-home
        // tab on a first creation waits for refreshRoom or an event to load.
        if (roomInfo != null && !isAllRoomTab() || savedInstanceState != null) {
            updateData(roomInfo);
        }
        return rootView;
    }

    /**
     * 注册TWS状态监听，仅全屋页签注册一次
     */
    private void registerTwsListener() {
        // Only the whole-home tab listens for TWS changes, and the listener object is created
        // once.
        if (isAllRoomTab()) {
            if (twsListener == null) {
                twsListener = new TwsManager.TwsStatusListener() {

                    @Override
                    public void onBatteryLevelChanged(int leftBattery, int rightBattery, int singleBattery, int boxBattery) {
                        // When left, right and single battery levels are all negative, the TWS
                        // entry is removed; any other change refreshes the entry without sorting
                        // (updateTwsDevice(false)).
                        if (leftBattery < 0 && rightBattery < 0 && singleBattery < 0) {
                            removeTwsDevice();
                        } else {
                            updateTwsDevice(false);
                        }
                    }

                    @Override
                    public void onBoxStatusChanged() {
                        updateTwsDevice(false);
                    }
                };
            }
            // Registration waits until user instructions are no longer pending; event 4097 calls
            // this method again to register then.
            if (!VHomeUtils.isShowUserInstructions() && twsListener != null && !blurRegistered) {
                blurRegistered = true;
                TwsManager.getInstance().addTwsStatusListener(twsListener);
                TwsManager.getInstance().registerStatusReceiver();
            }
        }
    }

    /**
     * Runs on the UI thread under the fragment lock. It removes the first type-24 entry and clears
     * the TWS status layouts, and does not push the list to the adapter, so the removal shows at
     * the next setData.
     */
    private void removeTwsDevice() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (CollectionUtils.isCollectionEmpty(dataList)) {
                    return;
                }
                synchronized (FamilyDevicesFragment.this) {
                    int twsPos = -1;
                    ArrayList<BaseInfo> allItemList = new ArrayList<>();
                    allItemList.addAll(dataList);
                    for (int i = 0; i < allItemList.size(); i++) {
                        if (allItemList.get(i) != null && allItemList.get(i).getItemType() == 24) {
                            twsPos = i;
                            break;
                        }
                    }
                    allItemList.clear();
                    // Checks the size again against the live list before removing, since the index
                    // was found on a copy.
                    if (twsPos >= 0 && CollectionUtils.getCollectionSize(dataList) > twsPos) {
                        dataList.remove(twsPos);
                        TwsManager.getInstance().clearStatusLayouts();
                    }
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Operation cards are requested only for the whole-home tab on supported devices with
        // instructions done. The cache is read synchronously afterwards; a later network reply
        // replaces it.
        activity = getActivity();
        if (!VHomeUtils.isShowUserInstructions() && isAllRoomTab() && OsUtils2.isVivoDevice()) {
            //请求运营卡片
            requestOperationCards();
            VHomeLog.logDebug(TAG, "[onCreate] init mOperateList");
        }
        VHomeLog.logInfo(TAG, "initData");
        loadOperationCardCache();
    }

    private void initViews() {
        // The grid uses 2 or 3 columns from getSpanCount. The drag callback gets the same count so
        // drags map to the same grid.
        recyclerView = rootView.findViewById(R.id.recyclerview);
        adapter = new DeviceAdapter();
        adapter.setDragHelper(this);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, getSpanCount());
        layoutManager.setSpanSizeLookup(new FamilyDevicesSpanSizeLookup(layoutManager));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        ItemTouchCallback callback = new ItemTouchCallback(adapter);
        callback.setSpanCount(getSpanCount());
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // familyFragment must already be set; initViews reads the edit menu from it.
        menuView = familyFragment.getmVivoEditMarkupView();
        blankView = rootView.findViewById(R.id.blank_view);
        BlankViewUtils.showBlankViewSimple(blankView, R.drawable.icon_no_content, getResources().getString(R.string.no_device), getString(R.string.no_content_lotties_path));
        // Only the whole-home tab gets the footer, the car-card SDK init and the service-content
        // request, and the footer is added only once.
        if (bottomLayout == null && isAllRoomTab()) {
            bottomLayout = new HomeBottomLayout(activity);
            adapter.addFooter(bottomLayout);
            VHomeLog.logDebug(TAG, "initOtherServices");
            initCarCard();
            if (!VHomeUtils.isShowUserInstructions()) {
                requestServiceOperatingContent();
            }
        }
        refreshLayout = rootView.findViewById(R.id.refreshLayout);

        topBar = familyFragment.getTopBar();
        bottomBar = familyFragment.getBottomBar();
        // Runs after refreshLayout is assigned so the pull state starts closed.
        finishRefresh();
    }

    /**
     * 更新运营卡片
     */
    private void updateOperationCards() {
        // Checked both before posting and inside the runnable, because the activity can finish in
        // between.
        if (activity == null || activity.isFinishing() || !isAdded()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing() || !isAdded()) {
                    return;
                }
                if (bottomLayout != null) {
                    bottomLayout.updateOperationCards(operationCardList);
                }
            }
        });
    }

    /**
     * 请求运营卡片
     */
    private void requestOperationCards() {
        // Only response code 200 with a body is used. It is kept in memory, cached as JSON under
        // id 1 for loadOperationCardCache, and turned into the card list; other codes are ignored.
        if (OsUtils2.isVivoDevice()) {
            RequestHelper.queryCardByCategory(accountManager.getOpenId(), accountManager.getAccessToken(), new RequestHelper.ResultCallback() {
                @Override
                public void onResponse(int code, Object object) {
                    if (code == 200) {
                        if (object == null) {
                            return;
                        }
                        operationCards = (OperationCardCategoryRes) object;
                        DbUtils.replaceOrInsertCacheData(1, new Gson().toJson(operationCards));
                        updateOperationCardList();
                    }
                }
            });
        }
    }

    /**
     * The callback's object is cast to BaseResponseResult, and only code 200 is passed on.
     */
    private void requestServiceOperatingContent() {
        RequestHelper.queryOtherServiceList(new RequestHelper.ResultCallback2() {
            @Override
            public void onResponse(Object object) {
                handleResponse((BaseResponseResult) object);
            }

            public void handleResponse(BaseResponseResult<List<ServiceOperatingContent>> content) {
                if (content.getCode() == 200) {
                    handleServiceOperating(content);
                }
            }
        });
    }

    private void handleServiceOperating(BaseResponseResult<List<ServiceOperatingContent>> content) {
        ArrayMap<Integer, ServiceOperatingContent> contents = new ArrayMap<>();
        List<ServiceOperatingContent> list = content.getData();
        for (ServiceOperatingContent op : list) {
            if (TextUtils.equals("foodManage", op.getServerId())) {
                contents.put(-4, op);
            }
        }
    }

    /**
     * A malformed cache is logged and leaves operationCards as it was; a null cache string makes
     * Gson return null. This only fills the field and does not rebuild operationCardList.
     */
    private void loadOperationCardCache() {
        String operationCardCacheStr = DbUtils.queryCacheData(1);
        Gson gson = new Gson();
        try {
            operationCards = gson.fromJson(operationCardCacheStr, OperationCardCategoryRes.class);
        } catch (JsonSyntaxException e) {
            VHomeLog.logDebug(TAG, "JsonSyntaxException : " + e);
        }
    }

    private void initCarCard() {
        CarCardHelper.initCarLinkSdk(activity);
    }

    /**
     * 根据当前房间构建编辑菜单。
     */
    private void updateMenu() {
        // Room id -1 gets only a delete item (id 4). Other rooms get five items in the order
        // rename, move, shortcut, share, delete, and updateMarkupView reads them back by those
        // list positions 0 to 4.
        if (!isAdded()) {
            return;
        }
        menuView.clearMenus();
        menuView.setShowPopItemIcon(true);
        VHomeLog.logInfo(TAG, "mRoomInfo.getRoomId() = " + roomInfo.getRoomId());
        if (roomInfo.getRoomId() == -1) {
            com.torviria.widget.vlinearmenu.MenuItem2 deleteMenu = new com.torviria.widget.vlinearmenu.MenuItem2(
                    VResUtils.getDrawable(activity, R.drawable.ic_edit_del), getString(R.string.delete), 4);
            menuView.addMenuItem(deleteMenu);
            menuView.setMenuItemListener(new VLinearMenuView.MenuItemListener() {
                @Override
                public void onItemPosition(int pos) {
                    // 防止快速重复点击
                    if (VHomeUtils.isWithinOneSecond()) {
                        return;
                    }
                    VHomeUtils.recordLastTick();
                    if (pos == 4) {
                        deleteSelected();
                    }
                }
            });
        } else {
            com.torviria.widget.vlinearmenu.MenuItem2 renameMenu = new com.torviria.widget.vlinearmenu.MenuItem2(
                    VResUtils.getDrawable(activity, R.drawable.ic_edit_rename), getString(R.string.rename), 0);
            com.torviria.widget.vlinearmenu.MenuItem2 moveMenu = new com.torviria.widget.vlinearmenu.MenuItem2(
                    VResUtils.getDrawable(activity, R.drawable.ic_edit_move), getString(R.string.move), 1);
            com.torviria.widget.vlinearmenu.MenuItem2 addShortCutsMenu = new com.torviria.widget.vlinearmenu.MenuItem2(
                    VResUtils.getDrawable(activity, R.drawable.ic_edit_add), getString(R.string.add_shortcuts), 2);
            com.torviria.widget.vlinearmenu.MenuItem2 shareMenu = new com.torviria.widget.vlinearmenu.MenuItem2(
                    VResUtils.getDrawable(activity, R.drawable.ic_edit_share), getString(R.string.shared), 3);
            com.torviria.widget.vlinearmenu.MenuItem2 deleteMenu = new com.torviria.widget.vlinearmenu.MenuItem2(
                    VResUtils.getDrawable(activity, R.drawable.ic_edit_del), getString(R.string.delete), 4);
            menuView.addMenuItem(renameMenu).addMenuItem(moveMenu).addMenuItem(addShortCutsMenu).addMenuItem(shareMenu).addMenuItem(deleteMenu);
            menuView.setMenuItemListener(new VLinearMenuView.MenuItemListener() {
                @Override
                public void onItemPosition(int familyDevicesPos) {
                    // 防止快速重复点击
                    if (VHomeUtils.isWithinOneSecond()) {
                        return;
                    }
                    VHomeUtils.recordLastTick();
                    // Actions go to whichever fragment familyFragment.getCurFragment() returns,
                    // not necessarily this one; the room -1 branch above calls this fragment's
                    // deleteSelected directly.
                    if (familyDevicesPos == 0) {
                        familyFragment.getCurFragment().renameSelected();
                    } else if (familyDevicesPos == 1) {
                        familyFragment.getCurFragment().moveSelected();
                    } else if (familyDevicesPos == 2) {
                        familyFragment.getCurFragment().addShortcutsForSelected();
                    } else if (familyDevicesPos == 3) {
                        familyFragment.getCurFragment().shareSelected();
                    } else if (familyDevicesPos == 4) {
                        familyFragment.getCurFragment().deleteSelected();
                    }
                    // Resets the menu's selected look and keeps it clickable after each action.
                    menuView.setSeletedState(false);
                    menuView.setClickable(true);
                }
            });
        }
        // rebuildMenu must run after all items are added and the options set, or the new items are
        // not laid out.
        menuView.setMode(3);
        menuView.setMaxItems(5);
        menuView.setDimLayerEndColor(R.color.transparent);
        menuView.rebuildMenu();
        menuView.setLinearMenuType(0);
    }

    /**
     * 通知刷新界面
     */
    public void refreshAfterSort() {
        // Forces all five flags on and re-runs updateUI on the current list, so a changed sort
        // rule is applied without reloading any source.
        VHomeLog.logVerbose(TAG, "[updateUIBySortInfo]");
        carCardLoaded.set(true);
        deviceLoaded.set(true);
        irDeviceLoaded.set(true);
        extraCardsLoaded.set(true);
        twsDeviceLoaded.set(true);
        updateUI(dataList);
    }

    @Override
    public void onResume() {
        // Whole-home tab only. It updates footer visibility, syncs watch devices once instructions
        // are done, and, when a card refresh is pending, posts event 4099 with the save-sort flag;
        // applyDataToAdapter clears that preference after scrolling.
        super.onResume();
        if (isAllRoomTab()) {
            VHomeLog.logInfo(TAG, " exec onResume");
            updateBottomLayout(OperationManager.isOperationEnabled());
            if (!VHomeUtils.isShowUserInstructions()) {
                VipcDeviceSync.getInstance().syncWatchDeviceData();
            }
            if (SharedPreferencesUtils.getBoolean("key_home_page_card_refresh", false)) {
                NormalEvent refreshEvent = new NormalEvent(4099);
                refreshEvent.setIsNeedSaveSortRule(true);
                RxBus.getInstance().post(refreshEvent);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the current room, which may have changed through refreshRoom, so onCreate
        // restores that room rather than the original argument.
        if (null != outState) {
            outState.putSerializable("room_item", roomInfo);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStartDrag(int itemPosition, RecyclerView.ViewHolder viewHolder) {
        // Drags are started only for positions inside dataList, so the footer or a stale position
        // cannot start one.
        if (itemTouchHelper == null) {
            return;
        }
        if (itemPosition < 0 || itemPosition >= dataList.size()) {
            return;
        }
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * 滚动到顶部。
     */
    public void scrollToTop() {
        // Smooth scroll to the first item; does nothing before the view exists.
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * 页面可见时上报运营卡片
     */
    public void refreshCardsIfVisible() {
        // Reports operation cards only while this whole-home tab is visible to the user.
        if (getUserVisibleHint() && isAllRoomTab()) {
            OperationManager.reportCards(operationCardList);
        }
    }

    /**
     * 上报运营卡片
     */
    public void refreshOperationCards() {
        // Same report without the visibility check.
        if (operationCardList != null && isAllRoomTab()) {
            OperationManager.reportCards(operationCardList);
        }
    }

    /**
     * 更新运营卡片列表
     */
    private void updateOperationCardList() {
        // Keeps only categories whose name equals the home_guide string. Each becomes a grade-1
        // header followed by its non-null cards as grade 2, with category type 0 and page resource
        // "5". Example: one matching category with 3 cards gives 4 entries. An empty response
        // leaves the old list but still reports it.
        if (!isAdded()) {
            return;
        }
        if (operationCards != null) {
            List<OperationCardCategoryBean> list = operationCards.getData();
            if (list != null && list.size() > 0) {
                operationCardList.clear();
                for (OperationCardCategoryBean mulitBean : list) {
                    if (mulitBean != null) {
                        if (TextUtils.equals(mulitBean.getCategory(), getString(R.string.home_guide))) {
                            OperationCardInfo cardInfo = new OperationCardInfo();
                            cardInfo.setGrade(1);
                            cardInfo.setTitle(mulitBean.getCategory());
                            operationCardList.add(cardInfo);
                            List<OperationCardInfo> cardList = mulitBean.getList();
                            if (cardList != null && cardList.size() > 0) {
                                for (OperationCardInfo it : cardList) {
                                    if (it != null) {
                                        it.setCategoryType(0);
                                        it.setPageResource("5");
                                        it.setGrade(2);
                                        operationCardList.add(it);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            OperationManager.reportCards(operationCardList);
            if (OsUtils2.isVivoDevice()) {
                updateOperationCards();
            }
        }
    }

    /**
     * 是否是全屋
     *
     */
    private boolean isAllRoomTab() {
        // A null room counts as not whole-home, so before a room is known every whole-home feature
        // is skipped.
        return roomInfo != null && roomInfo.getId() == 0;
    }

    @Override
    @RxBus.Subscribe
    public void normalEvent(NormalEvent normalEvent) {
        // Events are dropped once the activity is finishing or the fragment has detached.
        Activity fragmentActivity = getActivity();
        if (fragmentActivity == null || fragmentActivity.isFinishing() || !isAdded()) {
            VHomeLog.logVerbose(TAG, "[normalEvent] invalid");
            return;
        }

        if (normalEvent == null) {
            return;
        }

        int eventType = normalEvent.getEventType();
        switch (eventType) {
            // 4097 retries TWS registration, which may have been skipped while instructions were
            // pending.
            case 4097:
                registerTwsListener();
                break;
            // 4136 reloads only the whole-home tab; 4214 below reloads whatever tab this is.
            case 4136:
                if (isAllRoomTab()) {
                    updateData(roomInfo);
                }
                break;
            // 4147 requests operation cards only when operations are enabled; 4182 requests them
            // without that check.
            case 4147:
                if (isAllRoomTab() && OperationManager.isOperationEnabled() && OsUtils2.isVivoDevice()) {
                    requestOperationCards();
                }
                break;
            case 4160:
                if (isAllRoomTab()) {
                    // 4160 refreshes the TWS entry without sorting.
                    updateTwsDevice(false);
                }
                break;
            case 4182:
                if (OsUtils2.isVivoDevice()) {
                    requestOperationCards();
                }
                break;
            case 4214:
                VHomeLog.logVerbose(TAG, "[EVENT_UPDATE_HOME_DEVICE_STATE]");
                updateData(roomInfo);
                break;
            case 4217:
                // 4217 redraws existing rows without changing the list.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case 4211:
                // 4211 is ignored while the main activity's download-dialog flag is set.
                if (activity instanceof VHomeMainActivity && VHomeMainActivity.sIsDownDialogShow) {
                    return;
                }
                // 延迟刷新车卡视图，合并短时间内的多次事件
                handler.removeMessages(1);
                // Removing the pending message first coalesces bursts. Example: three 4211 events
                // within 500 ms cause one redraw, 500 ms after the last.
                handler.sendEmptyMessageDelayed(1, 500L);
                break;
            case 4212:
                if (recyclerView != null && isAllRoomTab()) {
                    // 4212 re-merges IR remotes into the live list in place; only the IR flag is
                    // set and no apply follows from here.
                    updateIrDevices(dataList);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregisters from RxBus, undoes the whole-home TWS registration and detaches the shared
        // status layout from its parent, cancels any dialog and tears down the car-card SDK.
        // Pending handler messages are dropped so a delayed redraw does not arrive after destroy.
        super.onDestroy();
        RxBus.getInstance().unregister(this);
        if (isAllRoomTab() && TwsManager.getInstance() != null) {
            TwsManager.getInstance().unregisterStatusReceiver();
            TwsManager.getInstance().removeTwsStatusListener();
            TwsManager.getInstance().unregisterEarStatusObserver();
            TwsStatusLayout statusLayout = TwsManager.getInstance().getTwsStatusLayout();
            if (statusLayout.getParent() != null) {
                ((ViewGroup) statusLayout.getParent()).removeAllViews();
            }
            // Cleared so a new instance of the tab can register the TWS listener again.
            blurRegistered = false;
        }
        dismissDialog(dialog);
        CarCardHelper.destroyCarCardSdk(activity);

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 释放数据等
     */
    public void releaseData() {
        // Drops all list data, the adapter's items and the held response.
        if (operationCardList != null) {
            operationCardList.clear();
        }
        if (dataList != null) {
            dataList.clear();
        }
        if (adapter != null) {
            adapter.clearData();
        }
        if (operationCards != null) {
            operationCards.release();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each visibility change triggers the visible-only operation-card report.
        super.setUserVisibleHint(isVisibleToUser);
        refreshCardsIfVisible();
    }

    /**
     * 获取选中的item数量
     *
     * @return
     */
    private int countCheckedItems() {
        // Counts checked BaseInfo items in a copy of the adapter list; updateMarkupView and
        // deleteSelected use this count.
        ArrayList<Object> baseInfos = getCheckedItemList();
        int markupCount = 0;
        if (!CollectionUtils.isCollectionEmpty(baseInfos)) {
            for (Object item : baseInfos) {
                if (item instanceof BaseInfo) {
                    if (((BaseInfo) item).isChecked()) {
                        markupCount++;
                    }
                }
            }
        }
        return markupCount;
    }

    /**
     * Only a dialog that is showing is cancelled; null or hidden dialogs are ignored.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * 更新编辑菜单界面
     *
     * @param isRefresh
     */
    public void updateMarkupView(boolean isRefresh) {
        // A full update rebuilds the menu first; a refresh only re-evaluates which items are
        // enabled.
        if (!isRefresh) {
            updateMenu();
        }
        // Outside edit mode the menu is hidden and the bottom navigation bar is shown.
        if (!editing) {
            VHomeLog.logVerbose(TAG, "[updateMarkupView] mEdit = false");
            menuView.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            return;
        }
        // With nothing in the current fragment's item list, the menu is hidden but the bottom bar
        // is left as it is.
        if (CollectionUtils.isCollectionEmpty(familyFragment.getCurFragment().getSelectedItems())) {
            VHomeLog.logVerbose(TAG, "[updateMarkupView] CollectionUtils.isEmpty(getList())");
            menuView.setVisibility(View.GONE);
            return;
        }
        menuView.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.GONE);
        VHomeLog.logInfo(TAG, "[updateMarkupView] mRoomInfo = " + roomInfo);
        // 当前已选中项个数
        int checkedItemCount = countCheckedItems();
        // In the delete-only menu, position 0 is the delete item; any selection enables it.
        if (roomInfo.getRoomId() == -1) {
            // 删除按钮：选中数量>0即可点击
            com.torviria.widget.vlinearmenu.MenuItem2 menuItem2 = menuView.getListMenu().get(0);
            if (menuItem2 != null) {
                menuItem2.setEnabled(checkedItemCount > 0 ? true : false);
            }
        } else {
            // The counters cover checked items only; matterCount works as a flag set to 1 by any
            // Matter bridge device.
            int shareCount = 0; // 已共享的选中设备个数
            int carCardCount = 0; // 已选中车卡卡片个数
            int irCount = 0; // 已选中的遥控器个数
            int phoneScreenCount = 0; //已选中手机投屏卡片个数
            int shareSupportCount = 0; // 支持共享操作的选中设备个数
            int shortcutNotSupportCount = 0;
            int cloudSupportCount = 0; // 支持清理云端数据的选中设备个数
            int matterCount = 0;
            for (Object item : getCheckedItemList()) {
                if (item instanceof DeviceInfo && !(item instanceof IotCarCardBean)) {
                    DeviceInfo deviceInfo = (DeviceInfo) item;
                    if (deviceInfo.isChecked()) {
                        if (deviceInfo.isShared()) {
                            shareCount++;
                        }
                        if (deviceInfo.isShareSupport() && !deviceInfo.isShared()) {
                            shareSupportCount++;
                        }
                        if (!deviceInfo.isShortcutSupport()) {
                            shortcutNotSupportCount++;
                        }
                        if (deviceInfo.isCleanCloudDataSupport()) {
                            cloudSupportCount++;
                        }

                        if (deviceInfo.getDeviceUid() == "-9") {
                            phoneScreenCount++;
                        }

                        if (MatterUtils.isBridgeDevice(deviceInfo)) {
                            matterCount = 1;
                        }
                    }
                } else if (item instanceof IotCarCardBean) {
                    IotCarCardBean carCardBean = (IotCarCardBean) item;
                    if (carCardBean.isChecked()) {
                        carCardCount++;
                    }
                } else if (item instanceof IrDeviceInfo) {
                    IrDeviceInfo irDeviceInfo = (IrDeviceInfo) item;
                    if (irDeviceInfo.isChecked()) {
                        irCount++;
                    }
                }
            }

            // 移动按钮：选中项都是非共享的普通设备
            com.torviria.widget.vlinearmenu.MenuItem2 menuItem2 = menuView.getListMenu().get(1);
            if (menuItem2 != null) {
                if (checkedItemCount > 0 && ((shareCount == 0) && (carCardCount == 0) && (irCount == 0) && (phoneScreenCount == 0))) {
                    menuItem2.setEnabled(true);
                } else {
                    menuItem2.setEnabled(false);
                }
            }

            // 重命名按钮：只选中一项，且不是共享设备、车卡或手机投屏卡片
            menuItem2 = menuView.getListMenu().get(0);
            if (menuItem2 != null) {
                if (checkedItemCount == 1 && (shareCount == 0) && (carCardCount == 0) && (phoneScreenCount == 0)) {
                    menuItem2.setEnabled(true);
                } else {
                    menuItem2.setEnabled(false);
                }
            }

            // 共享按钮：1. 选中项都是支持共享的设备且无车卡和遥控器
            // 2. 只选中一个遥控器
            menuItem2 = menuView.getListMenu().get(3);
            if (menuItem2 != null) {
                if ((shareSupportCount > 0 && shareSupportCount == checkedItemCount && carCardCount == 0 && irCount == 0)
                        || (shareSupportCount == 0 && checkedItemCount == 1 && carCardCount == 0 && irCount == 1)) {
                    menuItem2.setEnabled(true);
                } else {
                    menuItem2.setEnabled(false);
                }
            }

            // 删除按钮：选中个数>=1，有云端数据的设备只能单选，且不含Matter网桥设备
            menuItem2 = menuView.getListMenu().get(4);
            if (menuItem2 != null) {
                if (checkedItemCount > 0 && (cloudSupportCount == 0 || (cloudSupportCount == 1 && checkedItemCount == 1)) && matterCount == 0) {
                    menuItem2.setEnabled(true);
                } else {
                    menuItem2.setEnabled(false);
                }
            }

            // 添加快捷方式按钮：只选中一项，支持快捷方式且不是车卡
            menuItem2 = menuView.getListMenu().get(2);
            if (menuItem2 != null) {
                if (checkedItemCount == 1 && shortcutNotSupportCount == 0 && carCardCount == 0) {
                    menuItem2.setEnabled(true);
                } else {
                    menuItem2.setEnabled(false);
                }
            }
        }
    }

    /**
     * 当前列表所有项的副本。
     */
    private ArrayList<Object> getCheckedItemList() {
        // Copy of every adapter item, checked or not, so callers can iterate while the adapter
        // changes.
        ArrayList<Object> itemList = new ArrayList<>();
        itemList.addAll(getSelectedItems());
        return itemList;
    }

    /**
     * 编辑模式下点击删除时，弹出删除确认框。
     */
    public void deleteSelected() {
        // Builds the confirmation dialog without deleting anything; the dialog's buttons lead to
        // deleteSelectedDevices or cleanCloudDataAndDelete.
        HADeleteType haDeleteType = HADeleteType.NO_HA;
        ArrayList<Object> baseInfos = getCheckedItemList();
        ArrayList<Object> delList = new ArrayList<>();
        ArrayList<String> cpDeviceIds = new ArrayList<>(); // HA网桥设备Id
        ConcurrentHashMap<String, Set<String>> parentDeviceMap = new ConcurrentHashMap<>();
        boolean isShare = false;
        boolean hasCloudData = false;
        boolean isXtcDevice = false;
        String unSupportAndroidQModels = "";
        String devicesName = "";
        String manufactureId = "";
        DeviceInfo deviceInfo = null;
        DeviceFoundInfo deviceFoundInfo = null;
        if (baseInfos != null && baseInfos.size() > 0) {
            for (Object itemInfo : baseInfos) {
                if (itemInfo instanceof DeviceInfo && !(itemInfo instanceof IotCarCardBean)) {
                    DeviceInfo tmp = (DeviceInfo) itemInfo;
                    if (tmp.isChecked()) {
                        delList.add(tmp);
                        // isXtcDevice turns true for the manufacturer id literal compared here;
                        // the delete dialogs receive it.
                        if (!isXtcDevice && "xiaotiancai".equals(tmp.getManufacturerId())) {
                            isXtcDevice = true;
                        }
                        //如果设备不支持安卓Q
                        if (!tmp.isSupportAndroidQ()) {
                            // Names of models without Android Q support are joined with trailing
                            // commas, for example "A,B,"; the last comma is trimmed further down.
                            unSupportAndroidQModels += tmp.getModelPrimaryName() + ",";
                        }

                        // For a device with cloud data, the found info of the device loaded by
                        // product id supplies the delete text; with several such devices the last
                        // one wins.
                        if (tmp.isCleanCloudDataSupport()) {
                            DeviceInfo loadDeviceInfo = DbUtils.loadDeviceListByProductId(tmp.getProductId());
                            deviceFoundInfo = loadDeviceInfo != null ? loadDeviceInfo.getDeviceFoundInfo() : null;
                            hasCloudData = true;
                        }

                        // HA bridges add their cp id to cpDeviceIds. Other HA devices are grouped
                        // under their parent id, and HADeviceManager uses both to choose the
                        // delete type.
                        if (HAUtils.isHADevice(tmp)) {
                            if (HAUtils.isHABridgeDevice(tmp)) {
                                cpDeviceIds.add(tmp.getCpDeviceId());
                            } else {
                                String parentDeviceId = tmp.getParentDeviceId();
                                if (!TextUtils.isEmpty(parentDeviceId)) {
                                    parentDeviceMap.computeIfAbsent(parentDeviceId, parentId -> newParentDeviceSet(parentId)).add(tmp.getCpDeviceId());
                                }
                            }
                        }
                        // Keeps the last checked device's object, manufacturer and name for the
                        // manufacturer-specific dialogs. With cloud data only one device may be
                        // selected (checked below), so these then describe that device.
                        deviceInfo = tmp;
                        manufactureId = tmp.getManufacturerId();
                        devicesName = tmp.getName();
                    }
                    continue;
                }

                if (itemInfo instanceof IotCarCardBean) {
                    IotCarCardBean tmp = ((IotCarCardBean) itemInfo);
                    if (tmp.isChecked()) {
                        delList.add(tmp);
                    }
                    continue;
                }

                if (itemInfo instanceof IrDeviceInfo) {
                    IrDeviceInfo tmp = ((IrDeviceInfo) itemInfo);
                    if (tmp.isChecked()) {
                        delList.add(tmp);
                    }
                }
            }

            // Nothing checked means no dialog.
            if (delList.size() == 0) {
                return;
            }

            // isShare turns true when any selected device appears in the share manager's list with
            // at least one accepter; both loops stop at the first such device.
            ArrayList<SharerDevice> sharerDevices = ShareDeviceManager.getInstance().getSharerDevices();
            if (sharerDevices != null && sharerDevices.size() > 0) {
                for (SharerDevice sharer : sharerDevices) {
                    for (Object info : delList) {
                        if (info instanceof DeviceInfo && TextUtils.equals(((DeviceInfo) info).getDeviceUid(), sharer.getDeviceId())) {
                            ArrayList<AccepterUserList> accepterList = sharer.getAccepterUserList();
                            if (accepterList != null && accepterList.size() > 0) {
                                isShare = true;
                            }
                            break;
                        }
                    }
                    if (isShare) {
                        break;
                    }
                }
            }
        }

        dismissDialog(dialog);

        // Counted again over all checked items, including car cards and IR remotes.
        int deleteMarkupCount = countCheckedItems();
        // 如果设备尚存云端数据，并且想要删除的设备个数>1，则不支持删除。
        if (hasCloudData && deleteMarkupCount > 1) {
            VHomeLog.logErrorWithTag(TAG, "not support delete more than one device as selected devices have cloud data!");
            return;
        }

        // Example: "A,B," becomes "A,B" and is formatted into delete_desc.
        if (!TextUtils.isEmpty(unSupportAndroidQModels)) {
            unSupportAndroidQModels = getString(R.string.delete_desc, unSupportAndroidQModels.substring(0, unSupportAndroidQModels.length() - 1));
        }

        haDeleteType = HADeviceManager.getInstance().deleteType(cpDeviceIds, parentDeviceMap);
        VHomeLog.logDebug(TAG, String.format(Locale.CHINESE, "[handleMarkupDeleteClick] hasShare=%s, hasCloudData=%s, hasXtc=%s, haDeleteType=%s",
                isShare, hasCloudData, isXtcDevice, haDeleteType));
        // With cloud data the dialog depends on the manufacturer id. The first id gets a cloud
        // delete dialog that deletes on confirm, and the next two get notice dialogs that only
        // dismiss. Any other gets a three-button dialog: clear cloud data then delete, delete
        // only, or cancel.
        if (hasCloudData) {
            if (TextUtils.equals(manufactureId, "VIVO-IAAmO")) {
                dialog = DialogHelper2.createCloudDeleteDialog(activity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialog(FamilyDevicesFragment.this.dialog);
                        deleteSelectedDevices();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialog(FamilyDevicesFragment.this.dialog);
                    }
                });
            } else if (TextUtils.equals(manufactureId, "WiZ")) {
                DataReportHelper.reportDeleteDialogShow(deviceInfo);
                String deleteTitle = activity.getString(R.string.delete_title, devicesName);
                dialog = DialogHelper2.createDeleteDesDialog(activity, deleteTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialog(FamilyDevicesFragment.this.dialog);
                    }
                });
            } else if (TextUtils.equals(manufactureId, "EWeLink")) {
                String deleteTitle = activity.getString(R.string.delete_title, devicesName);
                dialog = DialogHelper2.createKnowItDialog(activity, deleteTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialog(FamilyDevicesFragment.this.dialog);
                    }
                });
            } else {
                //如果存在获取的删除文案存在
                String msg;
                String subMsg;
                // Server-provided delete text is preferred, using the share variants when the
                // device is shared; otherwise string resources are used.
                if (deviceFoundInfo != null && deviceFoundInfo.getDeleteInfo() != null) {
                    DeleteInfo deleteInfo = deviceFoundInfo.getDeleteInfo();
                    msg = isShare ? deleteInfo.getDeleteShareMsg() : deleteInfo.getDeleteMsg();
                    subMsg = isShare ? deleteInfo.getDeleteShareSubMsg() : deleteInfo.getDeleteSubMsg();
                } else {
                    subMsg = getString(R.string.tips_delete_device_has_cloud_data);
                    msg = getString(isShare ? R.string.msg_delete_device_with_cloud_data_show_in_dialog_share
                            : R.string.msg_delete_device_with_cloud_data_show_in_dailog);
                }
                dialog = DialogHelper2.createDeleteCleanCloudDialog(activity, msg, subMsg, deleteMarkupCount,
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialog(FamilyDevicesFragment.this.dialog);
                        cleanCloudDataAndDelete(delList);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialog(FamilyDevicesFragment.this.dialog);
                        deleteSelectedDevices();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialog(FamilyDevicesFragment.this.dialog);
                    }
                });
            }
        } else {
            // Without cloud data, shared selections get the HA delete dialog and others the
            // gateway delete dialog; confirming either calls deleteSelectedDevices.
            if (isShare) {
                dialog = DialogHelper2.createHaDeleteDialog(activity, isXtcDevice, haDeleteType, unSupportAndroidQModels,
                        deleteMarkupCount, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialog(FamilyDevicesFragment.this.dialog);
                        deleteSelectedDevices();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialog(FamilyDevicesFragment.this.dialog);
                    }
                });

            } else {
                dialog = DialogHelper2.createGatewayDeleteDialog(activity, isXtcDevice, haDeleteType, unSupportAndroidQModels,
                        deleteMarkupCount, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialog(FamilyDevicesFragment.this.dialog);
                        deleteSelectedDevices();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialog(FamilyDevicesFragment.this.dialog);
                    }

                });
            }
        }
    }

    /**
     * Factory for computeIfAbsent, so each parent id gets its own empty set.
     */
    private static Set newParentDeviceSet(String parentId) {
        return new HashSet<>();
    }

    /**
     * Only the first entry of delList is used, because cloud deletion is limited to a single
     * device. A uid that is not numeric, a first entry that isn't a DeviceInfo, or a uid of 0 ends
     * here with only a log. Example: uid "12345" sends [12345].
     */
    private void cleanCloudDataAndDelete(ArrayList<Object> delList) {
        VHomeLog.logInfo(TAG, "cleanCloudDataAndDeleteDevice");
        List<Long> deviceUidList = new ArrayList<>(1);
        long deviceUid = 0;
        try {
            DeviceInfo info = (DeviceInfo) delList.get(0);
            deviceUid = Long.parseLong(info.getDeviceUid());
            deviceUidList.add(deviceUid);
        } catch (Exception e) {
            VHomeLog.logErrorWithThrowable(TAG, "cleanCloudDataAndDeleteDevice parse deviceUid fail", e);
        }
        if (deviceUid == 0) {
            return;
        }

        RequestHelper.queryDeviceWarnings(deviceUidList, new RequestHelper.DataCallback<Object>() {
            @Override
            public void onResponse(BaseDataResponse<Object> response) {
                VHomeLog.logInfo(TAG, "cleanDeviceCloudData onResponse code:" + response.getCode());
                // On a success code the normal delete runs on the UI thread; any other code shows
                // the failure result.
                if (RequestHelper.isSuccessCode(response.getCode())) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            deleteSelectedDevices();
                        }
                    });
                } else {
                    showDeleteResult(false, false);
                }
            }
        });
    }

    /**
     * 重命名选中项。
     */
    public void renameSelected() {
        // itemInfo stays null only when the item list is empty.
        ArrayList<Object> list = getCheckedItemList();
        if (list == null) {
            return;
        }
        BaseInfo itemInfo = null;
        Iterator<Object> iterator = list.iterator();
        while (iterator.hasNext()) {
            itemInfo = (BaseInfo) iterator.next();
            if (itemInfo.isChecked()) {
                break;
            }
        }
        if (itemInfo == null) {
            return;
        }

        // Initial text for the rename field: the device name, the IR name, or empty for anything
        // else.
        String rename = itemInfo instanceof DeviceInfo && !(itemInfo instanceof IotCarCardBean)
                ? ((DeviceInfo) itemInfo).getName()
                : itemInfo instanceof IrDeviceInfo ? ((IrDeviceInfo) itemInfo).getDeviceName() : "";

        // Adapter index of the item, used later to return accessibility focus to it.
        pendingPosition = getSelectedItems().indexOf(itemInfo);
        BaseInfo finalInfo = itemInfo;
        dialog = DialogHelper2.createEditTextWithValueDialog(activity, getString(R.string.rename), rename, getString(R.string.ok),
                new DialogHelper2.CheckBoxListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissDialog(FamilyDevicesFragment.this.dialog);
                // 名称为空时，不发送更改指令也不提示任何信息。
                String value = getText();
                if (TextUtils.isEmpty(value)) {
                    return;
                }

                // The new name is set on the object before the request; renameDevice puts the old
                // name back if the request fails.
                if (finalInfo instanceof DeviceInfo) {
                    DeviceInfo tmp = (DeviceInfo) finalInfo;
                    tmp.setName(value);
                    renameDevice(tmp, rename);
                } else if (finalInfo instanceof IrDeviceInfo) {
                    IrDeviceInfo ir = (IrDeviceInfo) finalInfo;
                    ir.setDeviceName(value);
                    renameDevice(ir, rename);
                }
                // Runs after renameDevice, which has usually replaced dialog with a progress
                // dialog, so the dismiss listener attaches to that progress dialog and fires when
                // showRenameResult closes it.
                setRenameDismissListener();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissDialog(FamilyDevicesFragment.this.dialog);
            }
        });
    }

    /**
     * After the dialog closes, the renamed row gets accessibility event 128
     * (TYPE_VIEW_HOVER_ENTER), posted so it runs after layout; position 0 is skipped because the
     * check is > 0.
     */
    private void setRenameDismissListener() {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (pendingPosition > 0) {
                    final RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(pendingPosition);
                    if (viewHolder != null && viewHolder.itemView != null) {
                        viewHolder.itemView.post(new Runnable() {
                            @Override
                            public void run() {
                                viewHolder.itemView.sendAccessibilityEvent(128);
                            }
                        });
                    }
                }
                pendingPosition = -1;
            }
        });
    }

    /**
     * 共享选中的设备或遥控器。
     */
    public void shareSelected() {
        // Any checked IR remote sends the user to the IR share page with only the remotes;
        // otherwise all checked devices go to the device share page.
        if (activity == null || activity.isFinishing() || !isAdded()) {
            return;
        }
        ArrayList<Object> list = getCheckedItemList();
        ArrayList<BaseInfo> deviceInfos = new ArrayList<>();
        ArrayList<BaseInfo> irInfos = new ArrayList<>();
        if (list != null) {
            for (Object object : list) {
                if (object instanceof DeviceInfo) {
                    DeviceInfo tmp = (DeviceInfo) object;
                    if (tmp.isChecked()) {
                        deviceInfos.add(tmp);
                    }
                }
                if (object instanceof IrDeviceInfo) {
                    IrDeviceInfo ir = (IrDeviceInfo) object;
                    if (ir.isChecked()) {
                        irInfos.add(ir);
                    }
                }
            }
        }
        if (!CollectionUtils.isCollectionEmpty(irInfos)) {
            IntentUtils2.gotoShareIrDevice(activity, irInfos, 1);
        } else {
            IntentUtils2.gotoShareDevice(activity, deviceInfos, 1);
        }
    }

    /**
     * 添加选中项的快捷方式。
     */
    public void addShortcutsForSelected() {
        // Runs on HeavyWorkerThread because icons are decoded and shortcuts created with pauses
        // between them.
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<Object> list = getCheckedItemList();
                if (list == null) {
                    return;
                }
                // When the app icon is hidden, a dialog is shown and nothing is created now; its
                // confirm button calls this method again.
                if (!checkShortcutPermission()) {
                    return;
                }
                ArrayList<BaseInfo> infos = new ArrayList<>();
                for (Object obj : list) {
                    if (obj instanceof DeviceInfo) {
                        DeviceInfo device = (DeviceInfo) obj;
                        if (device.isChecked()) {
                            // The shortcut id is the device uid, or the name when the uid is
                            // empty; devices already pinned are skipped. IR remotes use their
                            // numeric id.
                            String deviceId = TextUtils.isEmpty(device.getDeviceUid()) ? device.getName() : device.getDeviceUid();
                            if (ShortcutUtils2.hasPinnedShortcut(getContext(), deviceId)) {
                                continue;
                            }
                            infos.add(device);
                        }
                    } else if (obj instanceof IrDeviceInfo) {
                        IrDeviceInfo device = (IrDeviceInfo) obj;
                        String deviceId = String.valueOf(device.getId());
                        if (device.isChecked() && !ShortcutUtils2.hasPinnedShortcut(AppContextHolder.context, deviceId)) {
                            infos.add(device);
                        }
                    }
                }

                // When every selected item already has a shortcut, a toast is shown and edit mode
                // is left.
                if (infos.size() <= 0) {
                    ToastUtils.showToast(activity, R.string.toast_shortcut_existed);
                    finishAfterAction();
                    return;
                }
                createShortcutsForItems(AppContextHolder.context, infos);

                // Success is checked with the first item's shortcut id. If it is not pinned, on
                // API levels above 29 with permission status other than 1 the action just
                // finishes. Otherwise the user is sent to app permission settings and the failure
                // is reported.
                String deviceId = "";
                BaseInfo device = infos.get(0);
                if (device instanceof DeviceInfo) {
                    DeviceInfo tmp = (DeviceInfo) device;
                    deviceId = TextUtils.isEmpty(tmp.getDeviceUid()) ? tmp.getName() : tmp.getDeviceUid();
                } else if (device instanceof IrDeviceInfo) {
                    deviceId = String.valueOf(((IrDeviceInfo) device).getId());
                }
                VHomeLog.logDebug(TAG, "shortcutId:" + deviceId);
                boolean hasShortcut = ShortcutUtils2.hasPinnedShortcut(AppContextHolder.context, deviceId);
                if (!hasShortcut) {
                    if (Build.VERSION.SDK_INT > 29 && ShortcutUtils2.getShortcutPermission(getContext(), null) != 1) {
                        finishAfterAction();
                        return;
                    }

                    ToastUtils.showToast(activity, R.string.toast_request_shortcut_permission);
                    PermissionManager.openAppPermissionSettings(getContext());
                    VHomeLog.logDebug(TAG, "gotoPermissionSettings");
                    DataReportHelper.reportDeviceDelete(device, "3", false, pageSource);
                    return;
                }
                // Success toast shows how many shortcuts were requested, not how many are pinned.
                if (hasShortcut) {
                    DataReportHelper.reportDeviceDelete(device,
                            "3",
                            true,
                            pageSource);
                    ToastUtils.showToastText(activity, getResources().getString(
                            R.string.toast_shortcut_added, infos.size()));
                }
                finishAfterAction();
            }
        });
    }

    /**
     * 移动选中的设备到其他房间。
     */
    public void moveSelected() {
        // Only checked DeviceInfo ids are passed to the move screen, together with pageSource.
        ArrayList<Object> itemInfos = getCheckedItemList();
        if (null == itemInfos) {
            return;
        }
        ArrayList<Integer> ids = new ArrayList<>();
        for (Object object : itemInfos) {
            if (object instanceof DeviceInfo) {
                DeviceInfo deviceInfo = (DeviceInfo) object;
                if (deviceInfo.isChecked()) {
                    ids.add(deviceInfo.getId());
                }
            }
        }
        IntentUtils2.gotoDeviceMove(activity, ids, pageSource);
    }

    /**
     * 删除选中的列表项。
     */
    private void deleteSelectedDevices() {
        // Deletion needs the network; without it only a toast is shown.
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showToast(activity, R.string.network_error_tips);
            return;
        }
        ArrayList<Object> itemList = getCheckedItemList();
        if (itemList == null) {
            return;
        }
        ArrayList<Integer> carCardList = new ArrayList<>();
        ArrayList<String> cpDeviceIds = new ArrayList<>(); // 用于存储设备的cpDeviceId,用于连带删除子设备
        ArrayList<DeviceInfo> delList = new ArrayList<>();
        ArrayList<IotCarCardBean> cardList = new ArrayList<>();
        ArrayList<IrDeviceInfo> irDeviceInfoList = new ArrayList<>();
        HashMap<String, Long> matterDeviceMap = new HashMap<>();
        // 区分删除的普通设备，车卡，遥控器
        for (Object itemInfo : itemList) {
            if (itemInfo instanceof DeviceInfo && !(itemInfo instanceof IotCarCardBean)) {
                DeviceInfo tmp = (DeviceInfo) itemInfo;

                if (tmp.isChecked()) {
                    delList.add(tmp);
                    String cpDId = tmp.getCpDeviceId();
                    if (!TextUtils.isEmpty(cpDId)) {
                        cpDeviceIds.add(cpDId);
                    }
                    // Matter devices with a non-zero node id are recorded so they are also
                    // disconnected locally.
                    if (TextUtils.equals(tmp.getManufacturerId(), "vivo_matter")) {
                        VivoMatterExtraInfo mInfo = MatterUtils.getMatterInfo(tmp.getExtraJson());
                        if (mInfo != null && mInfo.nid != 0) {
                            matterDeviceMap.put(cpDId, mInfo.nid);
                        }
                    }
                }

                continue;
            }

            if (itemInfo instanceof IotCarCardBean) {
                IotCarCardBean tmp = ((IotCarCardBean) itemInfo);
                if (tmp.isChecked()) {
                    cardList.add(tmp);
                    carCardList.add(tmp.getCardType());
                }
                continue;
            }

            if (itemInfo instanceof IrDeviceInfo) {
                IrDeviceInfo tmp = ((IrDeviceInfo) itemInfo);
                if (tmp.isChecked()) {
                    irDeviceInfoList.add(tmp);
                }
            }

        }

        // Nothing checked of any kind means nothing to do.
        if (delList.size() <= 0 && cardList.size() <= 0 && irDeviceInfoList.size() <= 0) {
            return;
        }

        // 父设备被删除时，连带删除其未选中的子设备
        for (Object itemInfo : itemList) {

            // Adds unchecked children whose parent cp id is among the checked devices. Example:
            // deleting bridge P also deletes its unchecked child C. A grandchild is added only if
            // its own parent was checked.
            if (itemInfo instanceof DeviceInfo && !(itemInfo instanceof IotCarCardBean)) {
                DeviceInfo tmp = (DeviceInfo) itemInfo;
                String parentId = tmp.getParentDeviceId();
                if (!TextUtils.isEmpty(parentId) && cpDeviceIds.contains(parentId) && !tmp.isChecked()) {
                    delList.add(tmp);
                }
            }
        }

        // Devices with manufacturer id "-1" are left out of the server list and are removed only
        // from the local database.
        ArrayList<DeviceInfo> deleteList = new ArrayList<>();
        for (Object object : delList) {
            if (object instanceof DeviceInfo) {
                DeviceInfo info = (DeviceInfo) object;
                if (!TextUtils.equals(info.getManufacturerId(), "-1")) {
                    deleteList.add(info);
                }
            }
        }

        dismissDialog(dialog);
        dialog = DialogHelper2.createProgressDialog(activity, getString(R.string.del_ing));
        PeripheralsInfo info = null;
        boolean isCarCard = false;
        // The phone-screen card is found by peripherals id -100. It is removed by clearing its
        // preference rather than by any server call.
        for (int i = 0; i < deleteList.size(); i++) {
            DeviceInfo item = deleteList.get(i);
            if (item instanceof PeripheralsInfo && ((PeripheralsInfo) item).getPeripheralsId() == -100) {
                info = (PeripheralsInfo) item;
                break;
            }
        }

        if (info != null) {
            SharedPreferencesUtils.putBoolean("add_phone_projection_screen_to_home_page", false);
            deleteList.remove(info);
            delList.remove(info);
            // 如果只删除手机投屏卡片
            if (deleteList.size() == 0) {
                showDeleteResult(true, false);
                return;
            }
        }

        // Nothing to unbind on the server: database delete, reports, hidden car cards and the IR
        // delete request all run here. Car cards or remotes force the result to true, and car
        // cards switch the toast text.
        if (deleteList.size() == 0) {
            // 没有需要服务端删除的设备
            boolean result = DbUtils.delDevices(delList);
            for (DeviceInfo delete : delList) {
                DataReportHelper.reportDeviceDelete(delete,
                        "4",
                        true,
                        pageSource);
            }
            if (carCardList.size() > 0) {
                hideCarCards(cardList);
                result = true;
                isCarCard = true;
            }
            if (irDeviceInfoList.size() > 0) {
                deleteIrDevices(irDeviceInfoList);
                result = true;
            }
            showDeleteResult(result, isCarCard);
            return;
        }
        // Mixed selection: car cards are hidden and event 4211 schedules a redraw; remotes are
        // deleted alongside the server path.
        if (carCardList.size() > 0) {
            hideCarCards(cardList);
            RxBus.getInstance().post(new NormalEvent(4211));
        }

        if (irDeviceInfoList.size() > 0) {
            deleteIrDevices(irDeviceInfoList);
        }
        List<DeviceInfo> jdDeviceList = new ArrayList<>();
        List<DeviceInfo> pluginDeviceList = new ArrayList<>();
        List<DeviceInfo> serverDeviceList = new ArrayList<>();

        // Devices are split by manufacturer id. The first literal goes to deleteJdDevices, the
        // second (only when not shared) goes to deletePluginDevices, and everything else is
        // unbound directly on the server.
        for (int i = 0; i < deleteList.size(); i++) {
            if ("jd".equals(deleteList.get(i).getManufacturerId())) {
                jdDeviceList.add(deleteList.get(i));
            } else if ("haier".equals(deleteList.get(i).getManufacturerId())
                    && !deleteList.get(i).isShared()) {
                pluginDeviceList.add(deleteList.get(i));
            } else {
                serverDeviceList.add(deleteList.get(i));
            }
        }
        // deleteList is reused as the server unbind list; the quick-app callbacks append the
        // devices they deleted successfully.
        deleteList.clear();
        deleteList.addAll(serverDeviceList);
        // Both flags are reset before either route starts. Each route sets its flag and calls
        // unbindDevicesOnServer, and only the later call finds both set. Example: with no plugin
        // devices, the first call logs "not finished" and the JD result then starts the unbind.
        pluginDeleteDone = false;
        jdDeleteDone = false;

        deletePluginDevices(pluginDeviceList, deleteList, delList);
        deleteJdDevices(jdDeviceList, deleteList, delList);
        // Matter disconnects run on their own and do not affect the delete result.
        deleteMatterDevices(matterDeviceMap);
    }

    private void deleteMatterDevices(HashMap<String, Long> matterDeviceMap) {
        if (matterDeviceMap.isEmpty()) {
            return;
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Each recorded device is disconnected in turn on a pool thread.
                for (Map.Entry<String, Long> entry : matterDeviceMap.entrySet()) {
                    String cpDeviceId = entry.getKey();
                    Long nid = entry.getValue();
                    disconnectMatterDevice(cpDeviceId, nid);
                }
            }
        }, 0);
    }

    private void disconnectMatterDevice(String cpDeviceId, Long nid) {
        try {
            MatterLog.d(TAG, "[deleteMatterDevice] " + cpDeviceId + "-" + nid);
            // Failures are logged and do not stop the remaining disconnects.
            ChipClient.disconnectDevice(getActivity(), nid);
        } catch (Exception exception) {
            MatterLog.w(TAG, "delete local device error " + exception.getMessage());
        }
    }

    private void hideCarCards(ArrayList<IotCarCardBean> cardList) {
        for (int i = 0; i < cardList.size(); i++) {
            // Card types -101 and -102 each set a per-account hide preference keyed by the open
            // id; every card is reported as deleted.
            if (cardList.get(i).getCardType() == -101) {
                SharedPreferencesUtils.putBoolean("key_is_car_card_car_key_card_hide" + AccountManager2.getInstance().getOpenId(), true);
            }
            if (cardList.get(i).getCardType() == -102) {
                SharedPreferencesUtils.putBoolean("key_is_car_card_car_screen_card_hide" + AccountManager2.getInstance().getOpenId(), true);
            }
            DataReportHelper.reportDeviceDelete(cardList.get(i),
                    "4",
                    true,
                    pageSource);
        }
    }

    /** 删除IR设备
     */
    public void deleteIrDevices(final ArrayList<IrDeviceInfo> irDeviceInfoList) {
        VHomeLog.logInfo(TAG, "[delIrDevice]");
        if (irDeviceInfoList.isEmpty()) {
            return;
        }
        // Closes the current dialog, which is the progress dialog when called from
        // deleteSelectedDevices; the result is only reported and does not refresh the list.
        dismissDialog(dialog);
        IrDataManager.getInstance().deleteIrDevice(irDeviceInfoList,
                new IrDataManager.ResultCallback() {
            @Override
            public void onResult(final boolean success, Object object) {
                if (success) {
                    VHomeLog.logDebug(TAG, "onResponse success");
                }
                for (int i = 0; i < irDeviceInfoList.size(); i++) {
                    DataReportHelper.reportDeviceDelete(irDeviceInfoList.get(i),
                            "4",
                            success,
                            pageSource);
                }
            }
        });
    }

    /**
     * @param info
     * @param oldName 设备改名失败时，把原来的名字传进来，将数据还原。
     */
    private void renameDevice(BaseInfo info, String oldName) {
        // A local row (item type 10) is only updated in the database and reported with code 200.
        // Other devices are renamed on the server first, and IR remotes through IrDataManager.
        if (info == null) {
            return;
        }
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showToast(activity, R.string.network_error_tips);
            return;
        }
        if (info instanceof DeviceInfo && !(info instanceof IotCarCardBean)) {
            DeviceInfo deviceInfo = (DeviceInfo) info;
            if (deviceInfo.getItemType() == 10) {
                showRenameResult(200, DbUtils.updateDevice(deviceInfo));
            } else {
                dismissDialog(dialog);
                dialog = DialogHelper2.createProgressDialog(activity, getString(R.string.rename_ing));
                RequestHelper.modifyDevice(accountManager.getOpenId(), accountManager.getAccessToken(), deviceInfo,
                        new RequestHelper.CodeCallback() {
                    @Override
                    public void onResponse(int code) {
                        // On code 200 the database is updated, sport devices get broadcast 3 and
                        // shares are refreshed; other codes put the old name back.
                        boolean result = false;
                        boolean success = code == 200;
                        if (code == 200) {
                            result = DbUtils.updateDevice(deviceInfo);
                            if (deviceInfo.isHealthSport()) {
                                SportIntentUtils.sendSportBroadcast(activity.getApplicationContext(), 3, deviceInfo);
                            }
                            ShareDeviceManager.getInstance().refreshDevices(null);
                        } else {
                            deviceInfo.setName(oldName);
                        }
                        showRenameResult(code, result);
                        DataReportHelper.reportDeviceDelete(deviceInfo,
                                "1",
                                success,
                                pageSource);
                    }
                });
            }
        } else if (info instanceof IrDeviceInfo) {
            IrDeviceInfo irDeviceInfo = (IrDeviceInfo) info;
            dismissDialog(dialog);
            dialog = DialogHelper2.createProgressDialog(activity, getString(R.string.rename_ing));
            IrDataManager.getInstance().updateIrDevice(irDeviceInfo,
                    new IrDataManager.ResultCallback() {
                @Override
                public void onResult(final boolean success, Object object) {
                    // The IR callback's object is taken as the response code; on failure the old
                    // name is restored before the result toast.
                    int code = (int) object;
                    if (success) {
                        VHomeLog.logDebug(TAG, "renameDevice success " + irDeviceInfo.toString());
                        RxBus.getInstance().post(new ActionEvent("rename_ir_device", IRDeviceManageFragment.class.getName(),
                                info, null));
                        ShortcutUtils2.refreshIrDeviceShortcut(getContext(), irDeviceInfo);
                    } else {
                        irDeviceInfo.setDeviceName(oldName);
                    }
                    showRenameResult(code, success);
                    DataReportHelper.reportDeviceDelete(irDeviceInfo,
                            "1",
                            success,
                            pageSource);
                }
            });
        }
    }

    /**
     * Returns true when the app icon is visible. Otherwise it shows the add-icon dialog and
     * returns false; confirming waits 400 ms and retries addShortcutsForSelected.
     */
    private boolean checkShortcutPermission() {
        VHomeLog.logInfo(TAG, "checkVhomeIconAdded");
        if (!IconAddedLauncherHelper.isVhomeIconHidden()) {
            return true;
        }
        DataReportHelper.reportAddAppDialogExposure("3");
        dialog = DialogHelper2.createAddVhomeIconDialog(getContext(),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dismissDialog(dialog);
                IconAddedLauncherHelper.onAddLauncherSuccess();
                DataReportHelper.reportAddAppDialogClick("0", "3");
                SystemClock.sleep(400);
                addShortcutsForSelected();
            }
        },
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dismissDialog(dialog);
                ToastUtils.showToast(activity, R.string.toast_add_shortcut_failed);
                DataReportHelper.reportAddAppDialogClick("1", "3");
            }
        });
        return false;
    }

    /**
     * Calls onBackPressed on the UI thread; the shortcut flow uses it when it finishes, as the
     * delete and rename results do.
     */
    private void finishAfterAction() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != activity) {
                    activity.onBackPressed();
                }
            }
        });
    }

    /**
     * 为选中项逐个创建桌面快捷方式。
     */
    private void createShortcutsForItems(Context context, ArrayList<BaseInfo> itemInfos) {
        // A device icon is looked up in the image loader's disk cache by the MD5 name of its logo
        // URL plus "0". The phone-screen card uses its own drawable, and a missing icon falls back
        // to the cast-screen icon (manufacturer id "-1") or the default device icon.
        File cacheDir = ImageLoadUtils.getImageLoader().getDiskCache().getDirectory();
        String dirPath = cacheDir.getAbsolutePath();
        for (BaseInfo baseInfo : itemInfos) {
            if (baseInfo instanceof DeviceInfo && !(baseInfo instanceof IotCarCardBean)) {
                DeviceInfo device = (DeviceInfo) baseInfo;
                Bitmap bitmap = null;
                //手机投屏的设备
                int peinerialId = 0;
                if (device instanceof PeripheralsInfo) {
                    PeripheralsInfo peripheralsInfo = (PeripheralsInfo) device;
                    peinerialId = peripheralsInfo.getPeripheralsId();
                    if (peinerialId == -100) {
                        bitmap = BitmapUtils.getBitmapFromResource(context, R.drawable.mobile_screen);
                    }
                } else {
                    String logoUrl = device.getLogoUrl();
                    Md5FileNameGenerator md5 = new Md5FileNameGenerator();
                    String name = md5.generate(logoUrl);
                    String filePath = dirPath + File.separator + name + "0";
                    File logoFile = new File(filePath);
                    if (logoFile.exists()) {
                        bitmap = BitmapFactory.decodeFile(filePath);
                    }
                }
                if (bitmap == null) {
                    //如果是投屏
                    if (TextUtils.equals(device.getManufacturerId(), "-1")) {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_cast_screen);
                    } else {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.device_icon_default);
                    }

                }
                String deviceId = TextUtils.isEmpty(device.getDeviceUid()) ? device.getName() : device.getDeviceUid();
                // A peripheral with id -3 is turned into an IR shortcut whose id is the device uid
                // parsed as a long. The phone-screen card (-100) gets a phone-cast shortcut,
                // Matter devices a Matter shortcut, and everything else a plain device shortcut.
                if (peinerialId == -3) {
                    IrDeviceInfo ir = new IrDeviceInfo();
                    ir.setId(Long.valueOf(device.getDeviceUid()));
                    ir.setDeviceName(device.getName());
                    ShortcutUtils2.createIrDeviceShortcut(context, bitmap, ir);
                    DataReportHelper.reportDeviceDelete(ir, "3", true, pageSource);
                } else if (peinerialId == -100) {
                    ShortcutUtils2.createPhoneCastShortcut(context, device.getName(), deviceId, bitmap);
                    DataReportHelper.reportDeviceDelete(device, "3", true, pageSource);
                } else {
                    if (TextUtils.equals("vivo_matter", device.getManufacturerId())) {
                        ShortcutUtils2.createMatterDeviceShortcut(context, device.getName(), deviceId, bitmap);
                        DataReportHelper.reportDeviceDelete(device, "3", true, pageSource);
                    } else {
                        ShortcutUtils2.createDeviceShortcut(context, device.getName(), deviceId, bitmap);
                        DataReportHelper.reportDeviceDelete(device, "3", true, pageSource);
                    }
                }
                // Each shortcut is followed by a 200 ms pause before the next one.
                SystemClock.sleep(200);
            } else if (baseInfo instanceof IrDeviceInfo) {
                IrDeviceInfo ir = (IrDeviceInfo) baseInfo;
                VHomeLog.logInfo(TAG, "[createShortcuts]");
                // IR icons come from the remote's class id, and -1 falls back to the default
                // device icon.
                int resId = IrDataManager.getInstance().getIconForType(ir.getClassId());
                if (resId == -1) {
                    resId = R.drawable.device_icon_default;
                }
                ShortcutUtils2.createIrDeviceShortcut(context, BitmapUtils.getBitmapFromResource(context,
                        resId), ir);
                DataReportHelper.reportDeviceDelete(ir,
                        "3",
                        true,
                        pageSource);
                SystemClock.sleep(200);
            }
        }
    }

    /**
     * Closes the progress dialog, shows the toast (car-card success uses its own text) and leaves
     * edit mode. Success also plays the delete sound and posts 4099 and 4116; 4211 is posted in
     * every case.
     */
    private void showDeleteResult(final boolean result, final boolean isCarCard) {
        if (activity == null || activity.isFinishing() || !isAdded()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing() || !isAdded()) {
                    return;
                }
                dismissDialog(dialog);
                if (isCarCard) {
                    ToastUtils.showToast(getActivity(), result ? R.string.find_car_card_from_add
                            : R.string.del_fail);
                } else {
                    ToastUtils.showToast(getActivity(), result ? R.string.del_success : R.string.del_fail);
                }
                if (activity != null) {
                    activity.onBackPressed();
                }
                if (result) {
                    GlobalDeleteRingUtils.playDeleteSound(activity);
                    RxBus.getInstance().post(new NormalEvent(4099));
                    RxBus.getInstance().post(new NormalEvent(4116));
                }
                RxBus.getInstance().post(new NormalEvent(4211));
            }
        });
    }

    /**
     * Code 6020 shows the duplicate-name toast whatever the result is; otherwise the toast follows
     * the result, and edit mode is left.
     */
    private void showRenameResult(final int code, final boolean result) {
        if (activity == null || activity.isFinishing() || !isAdded()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing() || !isAdded()) {
                    return;
                }
                dismissDialog(dialog);
                if (code == 6020) {
                    ToastUtils.showToast(activity, R.string.device_name_repeat_toast);
                } else {
                    ToastUtils.showToast(activity, result ? R.string.rename_success : R.string.rename_fail);
                }
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }

    /**
     * With no devices on this route it is marked done and tries the unbind, which proceeds only if
     * the plugin route is done too.
     */
    private void deleteJdDevices(List<DeviceInfo> jdDeviceList, ArrayList<DeviceInfo> deleteList, ArrayList<DeviceInfo> delList) {
        if (jdDeviceList == null || jdDeviceList.size() == 0) {
            jdDeleteDone = true;
            unbindDevicesOnServer(deleteList, delList);
            return;
        }
        VHomeLog.logVerbose(TAG, "have JD device");
        deleteJdDevicesViaQuickApp(jdDeviceList, new IVOptCallback.Stub() {

            @Override
            public void onSccuess(int code, String result) throws RemoteException {
                VHomeLog.logVerbose(TAG, "Successfully delete JD device callback:" + result);
                // The reply's "list" field holds a JSON array string of deleted cp ids. Matching
                // devices are added to deleteList so the server unbind covers them. Example:
                // "[\"a\"]" adds the device whose cp id is "a".
                if (!TextUtils.isEmpty(result)) {
                    List deleteSucesslist;
                    String list = null;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        list = jsonObject.getString("list");
                    } catch (JSONException e) {
                        VHomeLog.logVerbose(TAG, "deleteJdDevices list JSONException" + e.toString());
                    }

                    Gson gson = new Gson();
                    if (!TextUtils.isEmpty(list)) {
                        try {
                            deleteSucesslist = gson.fromJson(list, List.class);
                        } catch (JsonSyntaxException e) {
                            deleteSucesslist = null;
                            VHomeLog.logVerbose(TAG, "deleteSucesslist JsonSyntaxException" + e.toString());
                        }

                        if (deleteSucesslist != null && deleteSucesslist.size() > 0) {

                            for (DeviceInfo serverInfo : jdDeviceList) {
                                for (String deleteSuccess : (List<String>) deleteSucesslist) {
                                    if (serverInfo.getCpDeviceId().equals(deleteSuccess)) {
                                        deleteList.add(serverInfo);
                                    }
                                }
                            }
                        }
                    }
                }

                // Success, error and timeout all mark the route done, so one failing plugin never
                // blocks the unbind of the others.
                jdDeleteDone = true;
                unbindDevicesOnServer(deleteList, delList);
            }

            @Override
            public void onError(int errorCode, String errorMsg) throws RemoteException {
                VHomeLog.logVerbose(TAG, "Error to delete JD device callback:" + errorMsg);
                jdDeleteDone = true;
                unbindDevicesOnServer(deleteList, delList);
            }

            @Override
            public void onTimeout(int timeoutCode, String timeoutMsg) throws RemoteException {
                VHomeLog.logVerbose(TAG, "Failed to delete JD device callback:" + timeoutMsg);
                jdDeleteDone = true;
                unbindDevicesOnServer(deleteList, delList);
            }

        });
    }

    /**
     * Same flow as deleteJdDevices for the plugin route, using deletePluginDevicesViaQuickApp and
     * pluginDeleteDone.
     */
    private void deletePluginDevices(List<DeviceInfo> pluginDeviceList, ArrayList<DeviceInfo> deleteList, ArrayList<DeviceInfo> delList) {
        if (pluginDeviceList == null || pluginDeviceList.size() == 0) {
            pluginDeleteDone = true;
            unbindDevicesOnServer(deleteList, delList);
            return;
        }
        deletePluginDevicesViaQuickApp(pluginDeviceList, new IVOptCallback.Stub() {

            @Override
            public void onSccuess(int code, String result) throws RemoteException {
                VHomeLog.logVerbose(TAG, " Successfully delete deleteHaierDevices device callback:" + result);
                if (!TextUtils.isEmpty(result)) {
                    List deleteSucesslist;
                    String list = null;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        list = jsonObject.getString("list");
                    } catch (JSONException e) {
                        VHomeLog.logVerbose(TAG, "deletePluginDevices list JSONException" + e.toString());
                    }
                    Gson gson = new Gson();
                    if (!TextUtils.isEmpty(list)) {
                        try {
                            deleteSucesslist = gson.fromJson(list, List.class);
                        } catch (JsonSyntaxException e) {
                            deleteSucesslist = null;
                            VHomeLog.logVerbose(TAG, "deleteSucesslist JsonSyntaxException" + e.toString());
                        }

                        // Only devices the plugin reports as deleted are added for the server
                        // unbind; the rest are not sent.
                        if (deleteSucesslist != null && deleteSucesslist.size() > 0) {
                            for (DeviceInfo serverInfo : pluginDeviceList) {
                                for (String deleteSuccess : (List<String>) deleteSucesslist) {
                                    if (serverInfo.getCpDeviceId().equals(deleteSuccess)) {
                                        deleteList.add(serverInfo);
                                    }
                                }
                            }
                        }
                    }
                }
                pluginDeleteDone = true;
                unbindDevicesOnServer(deleteList, delList);
            }

            @Override
            public void onError(int errorCode, String errorMsg) throws RemoteException {
                VHomeLog.logVerbose(TAG, "Error to delete plugin device callback:" + errorMsg);
                pluginDeleteDone = true;
                unbindDevicesOnServer(deleteList, delList);
            }

            @Override
            public void onTimeout(int timeoutCode, String timeoutMsg) throws RemoteException {
                VHomeLog.logVerbose(TAG, "Failed to delete JD device callback:" + timeoutMsg);
                pluginDeleteDone = true;
                unbindDevicesOnServer(deleteList, delList);
            }

        });
    }

    /**
     * 京东和插件设备都处理完成后，再请求服务端解绑。
     */
    private synchronized void unbindDevicesOnServer(ArrayList<DeviceInfo> deleteList, ArrayList<DeviceInfo> delList) {
        // Synchronized on the fragment, so when both routes finish together only one call sees
        // both flags set. Clearing jdDeleteDone makes any later call in the same round skip.
        if (jdDeleteDone && pluginDeleteDone) {
            jdDeleteDone = false;
            VHomeLog.logInfo(TAG, "unBindDeleteDevices server start serverDelList size() = "
                    + deleteList.size());

            RequestHelper.unBindDevices(accountManager.getOpenId(),
                    accountManager.getAccessToken(), deleteList, new RequestHelper.CodeCallback() {
                @Override
                public void onResponse(int code) {
                    boolean result = false;
                    // Code 200 deletes the whole delList locally, including cascaded children;
                    // other codes report a function exception. Every device is reported with a
                    // success flag of true, and sport devices get broadcast 2.
                    if (code == 200) {
                        result = DbUtils.delDevices(delList);
                    } else {
                        DataReportHelper.reportFunctionException(7, 10003, "");
                    }
                    for (DeviceInfo delete : delList) {
                        if (delete.isHealthSport()) {
                            SportIntentUtils.sendSportBroadcast(AppContextHolder.context, 2, delete);
                        }
                        DataReportHelper.reportDeviceDelete(delete,
                                "4",
                                true,
                                pageSource);
                    }
                    showDeleteResult(result, false);
                }
            });

        } else {
            VHomeLog.logInfo(TAG, "unBindDeleteDevices not finished");
        }

    }

    /**
     * 通过快应用插件删除京东设备
     * @param deviceList
     * @param callback
     */
    private void deleteJdDevicesViaQuickApp(List<DeviceInfo> deviceList, IVOptCallback callback) {
        // All failures before loading the plugin end in callback.onError, so the caller still
        // marks its route done.
        if (deviceList == null || deviceList.size() < 1) {
            try {
                callback.onError(-1, "deviceList is null or size<0");
            } catch (RemoteException e) {
                VHomeLog.logDebug(TAG, "RemoteException = " + e.toString());
            }
            return;
        }

        // The plugin is chosen using the first device only; all devices in the list are sent to
        // that one plugin.
        final DeviceInfo device = deviceList.get(0);
        // 用第一个设备获取pluginInfo
        SdkHelper helper = new SdkHelper(activity);
        helper.init();
        helper.setDeviceInfo(device);
        PluginInfo pluginInfo = helper.getPluginInfo();
        if (pluginInfo == null) {
            try {
                callback.onError(-1, "pluginInfo is null");
            } catch (RemoteException e) {
                VHomeLog.logDebug(TAG, "RemoteException = " + e.toString());
            }
            return;
        }

        VHomeLog.logDebug(TAG, "plugin download is :" + helper.isDownloadPluginSuccess());

        if (helper.isDownloadPluginSuccess()) {
            final SdkPluginInfo sdkPluginInfo;
            // Debug builds load the debug plugin instead of the one built from the device.
            if (UnionDebug.isDebugEnabled()) {
                sdkPluginInfo = UnionDebug.getInstance().getDebugPluginInfo();
            } else {
                sdkPluginInfo = IotController.buildSdkPluginInfo(device, pluginInfo);
            }
            PluginManager.getInstance().loadPlugin(sdkPluginInfo, new IPluginLoadCallback() {

                @Override
                public void onSuccess() {
                    List<String> cpDeviceIds = new ArrayList<>();
                    for (DeviceInfo dev : deviceList) {
                        cpDeviceIds.add(dev.getCpDeviceId());
                    }
                    SdkVendorInfo sdkVendorInfo = new SdkVendorInfo();
                    sdkVendorInfo.setVendorID(device.getManufacturerId());
                    JSONObject dataObj = new JSONObject();
                    try {
                        // Example message for ids a and b:
                        // {"action":"JDHandler.deleteDevice","data":{"list":"[\"a\",\"b\"]"}}; the
                        // list value is a JSON string, not an array.
                        dataObj.put("action", "JDHandler.deleteDevice");

                        String deleteDevices = new Gson().toJson(cpDeviceIds);
                        JSONObject listObj = new JSONObject();
                        listObj.put("list", deleteDevices);
                        dataObj.put("data", listObj);

                    } catch (JSONException e) {
                        VHomeLog.logDebug(TAG, "JSONException = " + e.toString());
                    }

                    // The plugin's reply arrives on callback and is handled in deleteJdDevices.
                    QuickAppServer.quickAppInput(TAG, dataObj.toString(), sdkPluginInfo.getPkgName(), callback);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    VHomeLog.logDebug(TAG, "load plugin onError:" + errorMsg);
                    try {
                        callback.onError(errorCode, errorMsg);
                    } catch (RemoteException e) {
                        VHomeLog.logDebug(TAG, "RemoteException = " + e.toString());
                    }
                }
            }, false, 0);
        } else {
            try {
                callback.onError(-1, "plugin download is false");
            } catch (RemoteException e) {
                VHomeLog.logDebug(TAG, "RemoteException = " + e.toString());
            }
        }
    }

    /**
     * 通过快应用插件删除plugin设备
     * @param deviceList
     * @param callback
     */
    private void deletePluginDevicesViaQuickApp(List<DeviceInfo> deviceList, IVOptCallback callback) {
        // Same as deleteJdDevicesViaQuickApp except for the action name and the target package,
        // which here comes from pluginInfo's rpk package name.
        if (deviceList == null || deviceList.size() < 1) {
            try {
                callback.onError(-1, "deviceList is null or size<0");
            } catch (RemoteException e) {
                VHomeLog.logDebug(TAG, "RemoteException = " + e.toString());
            }
            return;
        }

        final DeviceInfo device = deviceList.get(0);
        // 用第一个设备获取pluginInfo
        SdkHelper helper = new SdkHelper(activity);
        helper.init();
        helper.setDeviceInfo(device);
        final PluginInfo pluginInfo = helper.getPluginInfo();
        if (pluginInfo == null) {
            try {
                callback.onError(-1, "pluginInfo is null");
            } catch (RemoteException e) {
                VHomeLog.logDebug(TAG, "RemoteException = " + e.toString());
            }
            return;
        }

        VHomeLog.logDebug(TAG, "plugin download is :" + helper.isDownloadPluginSuccess());

        if (helper.isDownloadPluginSuccess()) {
            final SdkPluginInfo sdkPluginInfo;
            if (UnionDebug.isDebugEnabled()) {
                sdkPluginInfo = UnionDebug.getInstance().getDebugPluginInfo();
            } else {
                sdkPluginInfo = IotController.buildSdkPluginInfo(device, pluginInfo);
            }
            PluginManager.getInstance().loadPlugin(sdkPluginInfo, new IPluginLoadCallback() {

                @Override
                public void onSuccess() {
                    List<String> cpDeviceIds = new ArrayList<>();
                    for (DeviceInfo dev : deviceList) {
                        cpDeviceIds.add(dev.getCpDeviceId());
                    }
                    SdkVendorInfo sdkVendorInfo = new SdkVendorInfo();
                    sdkVendorInfo.setVendorID(device.getManufacturerId());
                    JSONObject dataObj = new JSONObject();
                    try {
                        dataObj.put("action", "PluginHandler.deleteDevice");

                        String deleteDevices = new Gson().toJson(cpDeviceIds);
                        JSONObject listObj = new JSONObject();
                        listObj.put("list", deleteDevices);
                        dataObj.put("data", listObj);

                    } catch (JSONException e) {
                        VHomeLog.logDebug(TAG, "JSONException = " + e.toString());
                    }

                    QuickAppServer.quickAppInput(TAG, dataObj.toString(), pluginInfo.getRpkPackageName(), callback);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    VHomeLog.logDebug(TAG, "load plugin onError:" + errorMsg);
                    try {
                        callback.onError(errorCode, errorMsg);
                    } catch (RemoteException e) {
                        VHomeLog.logDebug(TAG, "RemoteException = " + e.toString());
                    }
                }
            }, false, 0);
        } else {
            try {
                callback.onError(-1, "plugin download is false");
            } catch (RemoteException e) {
                VHomeLog.logDebug(TAG, "RemoteException = " + e.toString());
            }
        }
    }

    /**
     * 通用设备布局是 2 还是 3个。
     * @return
     */
    @Override
    protected int getSpanCount() {
        // Compact layouts use 2 columns and others use 3.
        return ScreenUtils2.isCompactLayout(getActivity()) ? 2 : 3;
    }

    /**
     * Gives device cells one span and other rows the full width.
     */
    class FamilyDevicesSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        GridLayoutManager layoutManager;

        public FamilyDevicesSpanSizeLookup(GridLayoutManager manager) {
            layoutManager = manager;
        }

        @Override
        public int getSpanSize(int position) {
            // In effect any view type below 28 takes one cell. Other types take getSpanCount(),
            // capped at the layout manager's count. Example: with 3 columns, type 3 takes 1 and
            // type 28 takes 3.
            int viewType = adapter.getItemViewType(position);
            if (viewType < 1000000 && viewType < 2000000 && viewType < 28) {
                return 1;
            }
            return getSpanCount() > layoutManager.getSpanCount() ? layoutManager.getSpanCount() : getSpanCount();
        }
    }

    /**
     * Holds the fragment weakly so queued messages do not keep a destroyed fragment alive.
     */
    private static class FamilyDevicesHandler extends Handler {
        private final WeakReference<FamilyDevicesFragment> fragmentRef;

        public FamilyDevicesHandler(FamilyDevicesFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            fragmentRef.get().handleUiMessage(msg);
        }
    }

    /**
     * Message 1 redraws rows unless editing, so checkboxes are not redrawn in the middle of a
     * selection.
     */
    private void handleUiMessage(Message msg) {
        if (!isAdded()) {
            return;
        }

        if (msg.what == 1) {
            VHomeLog.logInfo(TAG, "get Rxbus EVENT_UPDATE_CAR_CARD_VIEW, updateCarCardUI");
            if (editing) {
                return;
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * On becoming visible the blur is recalculated, with a 12 dp top offset and a 0 bottom offset.
     */
    public void setHiddenState(boolean hidden) {
        this.hidden = hidden;
        if (blurUtils != null && blurCallback != null && !this.hidden) {
            blurUtils.calculateBlur(recyclerView, ScreenUtils2.dpToPx(12), 0, familyFragment.getTopBar(), bottomBar, blurCallback);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
    }

    /**
     * Builds the blur callbacks and the refresh listener once the top bar exists; without it setup
     * is skipped.
     */
    public void initBlurAndRefresh() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }

                if (topBar == null) {
                    return;
                }
                // Each alpha is forced to 0 while the blank view is shown, then passed to the
                // parent's per-tab helper and applied to the bar. The bottom bar is skipped while
                // the tab is hidden.
                blurCallback = new com.torviria.core.blur.ScrollBlurListener() {
                    @Override
                    public void onScrollTopCalculated(float v) {
                        VHomeLog.logInfo(TAG, "onScrollTopCalculated: v = " + v);
                        if (blankView.isShown()) {
                            v = 0f;
                        }
                        if (familyFragment.getBlurUtils() != null) {
                            familyFragment.getBlurUtils().updateAlpha(tabIndex, v);
                        }

                        topBlurAlpha = v;
                        topBar.setBlurAlpha(v);
                        VBlurUtils.setMaterialAlpha(topBar, v);
                        topBar.setDividerAlpha(v);
                    }

                    @Override
                    public void onScrollBottomCalculated(float v) {
                        if (blankView.isShown()) {
                            v = 0f;
                        }
                        if (familyFragment.getBottomBlurUtils() != null) {
                            familyFragment.getBottomBlurUtils().updateAlpha(tabIndex, v);
                        }
                        VHomeLog.logInfo(TAG, "onScrollBottomCalculated: v = " + v);
                        bottomBlurAlpha = v;
                        if (bottomBar != null && !hidden) {
                            bottomBar.setBlurAlpha(v);
                            bottomBar.setDividerAlpha(v);
                            VBlurUtils.setMaterialAlpha(bottomBar, v);
                        }
                    }
                };

                blurUtils = new RecyclerViewScrollBlurHelper();

                // Header and footer drags recalculate the blur with the drag offset; the footer
                // offset is negated so both share one sign convention.
                refreshLayout.a(new com.torviria.widget.smartrefresh.b.MultiPurposeListener() {
                    @Override
                    public void onHeaderMoving(com.torviria.widget.smartrefresh.a.RefreshHeader header, boolean isDragging, float percent,
                            int offset, int height, int maxDragHeight) {
                        float scrollY = offset;
                        VHomeLog.logInfo(TAG, "onHeaderMoving: scrollY = " + scrollY);
                        blurUtils.calculateBlur(recyclerView,
                                ScreenUtils2.dpToPx(12),
                                ScreenUtils2.dpToPx(12),
                                familyFragment.getTopBar(), bottomBar, scrollY, blurCallback);
                    }

                    @Override
                    public void onFooterMoving(com.torviria.widget.smartrefresh.a.RefreshFooter footer, boolean isDragging, float percent,
                            int offset, int height, int maxDragHeight) {
                        float scrollY = -offset;
                        VHomeLog.logInfo(TAG, "onHeaderMoving: scrollY = " + scrollY);
                        blurUtils.calculateBlur(recyclerView,
                                ScreenUtils2.dpToPx(12),
                                ScreenUtils2.dpToPx(12),
                                familyFragment.getTopBar(), bottomBar, scrollY, blurCallback);
                    }

                    @Override
                    public void onRefresh(RefreshLayout layout) {
                        // Refresh is refused while instructions are pending or no account is
                        // logged in. Otherwise the adapter blocks pulls until finishRefresh and
                        // events 4180 and 4183 are posted.
                        if (VHomeUtils.isShowUserInstructions() || !AccountManager2.getInstance().isLoggedIn()) {
                            refreshLayout.d();
                            return;
                        }
                        adapter.setPullForbidden(true);
                        RxBus.getInstance().post(new NormalEvent(4180));
                        RxBus.getInstance().post(new NormalEvent(4183));
                    }

                    @Override
                    public void onFooterReleased(com.torviria.widget.smartrefresh.a.RefreshFooter footer, int height, int maxDragHeight) {

                    }

                    @Override
                    public void onFooterFinish(com.torviria.widget.smartrefresh.a.RefreshFooter footer, boolean success) {

                    }

                    @Override
                    public void onHeaderReleased(com.torviria.widget.smartrefresh.a.RefreshHeader header, int height, int maxDragHeight) {

                    }

                    @Override
                    public void onHeaderFinish(com.torviria.widget.smartrefresh.a.RefreshHeader header, boolean success) {

                    }

                    @Override
                    public void onLoadMore(RefreshLayout layout) {

                    }

                    @Override
                    @SuppressLint("RestrictedApi")
                    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {

                    }

                    @Override
                    public void onFooterStartAnimator(com.torviria.widget.smartrefresh.a.RefreshFooter footer, int height, int maxDragHeight) {

                    }

                    @Override
                    public void onHeaderStartAnimator(com.torviria.widget.smartrefresh.a.RefreshHeader header, int height, int maxDragHeight) {

                    }
                });

                // The refresh header height is the top bar height converted to dp.
                int topBarHeight = topBar.getMeasuredHeight();
                refreshLayout.d(2);
                refreshLayout.b(false);
                refreshLayout.d(false);
                refreshLayout.d(com.torviria.widget.smartrefresh.c.UnitUtils.px2dp(topBarHeight));
                refreshLayout.e(0.0f);
                HomeNavigationBar navigationBar = getActivity().findViewById(R.id.bottom_layout);
                int offset = topBar.getMeasuredHeight();
                VLogUtils.d(TAG, "navigationHeight " + ScreenUtils2.getNavigationBarHeight(getActivity()) + " bottomBar " + navigationBar.getMeasuredHeight());
                // The list is padded by the top bar height and by the navigation bar height plus
                // 32 dp, with clipping off so rows scroll under both bars.
                recyclerView.setClipToPadding(false);
                recyclerView.setPadding(recyclerView.getPaddingLeft(), topBarHeight, recyclerView.getPaddingRight(), navigationBar.getMeasuredHeight() + ScreenUtils2.dpToPx(32));
                recyclerView.scrollTo(0, -offset);

                // Every scroll recalculates both blur alphas.
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView view, int newState) {
                        super.onScrollStateChanged(view, newState);
                    }

                    @Override
                    public void onScrolled(RecyclerView view, int dx, int dy) {
                        super.onScrolled(view, dx, dy);

                        blurUtils.calculateBlur(recyclerView, ScreenUtils2.dpToPx(12), 0, familyFragment.getTopBar(), bottomBar, blurCallback);
                    }
                });
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, getSpanCount());
        layoutManager.setSpanSizeLookup(new FamilyDevicesSpanSizeLookup(layoutManager));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        ItemTouchCallback callback1 = new ItemTouchCallback(adapter);
        callback1.setSpanCount(getSpanCount());
    }

    /**
     * Normalises any negative level to -1. Example: -3 gives -1, while 0 and 85 are returned
     * unchanged.
     */
    private int getBatteryValid(int battery) {
        return battery < 0 ? -1 : battery;
    }
}
