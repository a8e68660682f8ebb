/*
 * Runs a screen that adds a new room or edits an existing one, then saves the result first to the
 * server and then to the local database. initData reads the account credentials and the
 * "room_item" extra and sets the two mode flags; initViews then builds either tappable
 * recommended-name tags (new room) or a device checklist (edit), and the checklist is filled on a
 * worker thread. The name field, currentRoom's name and the checked flags in recommendRooms are
 * kept in step by the text watcher and tag clicks. saveRoom checks the name and the network and
 * shows a progress dialog, submitRoom sends the request and writes the database on code 200, and
 * handleSaveResult either finishes the screen or shows a toast.
 */
package com.vivo.vhome.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.airbnb.lottie.SimpleColorFilter;
import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.listitem.VListHeading;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.debug.core.DebugPreferences;
import com.vivo.vhome.flowlayout.FlowLayout;
import com.vivo.vhome.flowlayout.TagAdapter;
import com.vivo.vhome.flowlayout.TagFlowLayout;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.ui.adapter2.RoomDeviceAdapter;
import com.vivo.vhome.ui.widget.funtouch.VivoEditTextLayout;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.FilterTextWatcher;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.IntentUtils2;

import java.io.Serializable;
import java.util.ArrayList;

public class RoomDetailActivity extends BaseActivity {

    /**
     * Set to this activity only after the credential check passes; used to create dialogs and to
     * post work to the UI thread.
     */
    private Activity hostActivity = null;

    private VListHeading nameHeading = null;
    private VivoEditTextLayout roomNameLayout = null;

    private VListHeading recommendHeading = null;
    private RelativeLayout recommendLayout = null;
    private TagFlowLayout recommendFlowLayout;
    private TagAdapter recommendAdapter;
    /**
     * Set only by a tag tap, and not cleared by later typing; after a successful save its name is
     * reported as the chosen recommendation.
     */
    private RoomInfo selectedRoom;

    private VListHeading devicesHeading = null;
    private LinearLayout devicesLayout = null;
    private ListView deviceListView = null;
    private RoomDeviceAdapter deviceAdapter = null;

    private VFastNestedScrollView scrollView;

    private RoomInfo currentRoom = null;
    /**
     * Filled by loadRoomDevices on the worker thread, toggled by list taps, and sent in full
     * (checked and unchecked) to the server; the checked flag means "belongs to this room".
     */
    private ArrayList<DeviceInfo> roomDevices = new ArrayList<>();
    private boolean isNewRoom = false;
    private boolean isExistingRoom = false;

    private String openId = "";
    private String serverToken = "";
    /**
     * Name at entry, kept because the text watcher overwrites currentRoom's name; submitRoom and
     * toggleDeviceSelection compare device room names against it.
     */
    private String originalRoomName = "";

    private Dialog confirmDialog = null;
    private Dialog saveDialog = null;

    /**
     * One entry per string in the room name array; each entry's checked flag decides how its tag
     * is drawn.
     */
    private ArrayList<RoomInfo> recommendRooms = new ArrayList<>();

    private RelativeLayout contentLayout;

    private NestedScrollLayout nestedScrollLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VHomeLog.logDebug("RoomDetailActivity", "[onCreate]");
        setContentView(R.layout.activity_room_detail);
        //通过RxBus监听主题颜色变化
        RxBus.getInstance().register(this);
        // initData has already called finish() when it returns false, so no views, blur or
        // backgrounds are set up in that case, while the RxBus registration above still happens
        // and is undone in onDestroy.
        if (initData()) {
            initViews();
            setupBlurFeature();
            updateViewFillet();
        }
    }

    /**
     * 初始化数据
     *
     * @return true表示初始化成功，否则失败
     */
    private boolean initData() {
        Intent intent = getIntent();
        openId = AccountManager2.getInstance().getOpenId();
        serverToken = AccountManager2.getInstance().getAccessToken();
        // Both the openId and the access token are needed for the database queries and the server
        // request, so the screen closes at once without them.
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(serverToken)) {
            VHomeLog.logVerbose("RoomDetailActivity", "[init] mOpenId invalid, return.");
            finish();
            return false;
        }
        hostActivity = RoomDetailActivity.this;
        // 获取传递过来的房间数据
        if (intent != null) {
            Serializable itemObj = IntentUtils2.getSerializableExtraSafe(intent, "room_item");
            if (itemObj instanceof RoomInfo) {
                currentRoom = (RoomInfo) itemObj;
            }
        }
        // A missing extra, or one that is not a RoomInfo, leads to a fresh RoomInfo, which is then
        // treated by the id checks below.
        if (currentRoom == null) {
            currentRoom = new RoomInfo();
        }
        currentRoom.setOpenId(openId);
        // getId() == 0 marks a room with no local row, so the screen adds one; getRoomId() > 0
        // marks a room known to the server. When neither holds, the name stays read-only and no
        // Complete button text is set.
        isNewRoom = currentRoom.getId() == 0;
        isExistingRoom = currentRoom.getRoomId() > 0;
        originalRoomName = currentRoom.getRoomName();
        if (isNewRoom) {
            DataReportHelper.reportAddRoomEnter();
        }
        // The names are loaded in every mode, though only new-room mode shows them as tags.
        loadRoomNames();
        return true;
    }

    /**
     * 初始化页面视图
     */
    private void initViews() {
        // init title
        mTitleView.setTitle("");
        mTitleView.setNavigationViewVisiable(View.GONE);
        mTitleView.setEditMode(true);
        mTitleView.setLeftButtonText(getString(R.string.cancel));
        mTitleView.setTitleDividerVisibility(true);
        if (!isNewRoom) {
            mTitleView.setCenterTitleText(getString(R.string.room_setting));
        } else {
            mTitleView.setCenterTitleText(getString(R.string.room_add));
            // In add mode Complete starts disabled; only the text watcher enables it, once the
            // name has 1 to 40 characters.
            mTitleView.getRightButton().setEnabled(false);
        }
        if (isNewRoom || isExistingRoom) {
            mTitleView.setRightButtonText(getString(R.string.complete));
        }

        setTitleClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                exitPage();
            }

            @Override
            public void onRightClick() {
                saveRoom();
            }

            @Override
            public void onTitleClick() {
                scrollToTop();
            }
        });

        nameHeading = (VListHeading) findViewById(R.id.name_title_layout);
        nameHeading.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        nameHeading.setTitle(getString(R.string.room_detail_name_title));

        scrollView = findViewById(R.id.scroll_view);
        scrollView.setScrollBarEnabled(true);
        scrollView.setScrollBarShow(true);
        nestedScrollLayout = findViewById(R.id.nsl_content);
        contentLayout = findViewById(R.id.content_layout);

        // init room views
        roomNameLayout = (VivoEditTextLayout) findViewById(R.id.edittext_layout);
        roomNameLayout.setEditTextHint(getString(R.string.room_edit_hint));
        // The name is set before the watcher is attached, so the starting name does not go through
        // the filter and does not change the button.
        roomNameLayout.setEditText(currentRoom.getRoomName());
        final VEditText editText = roomNameLayout.getEditText();
        final ImageView delView = roomNameLayout.getDelView();
        if (editText != null && delView != null) {
            // After filtering, the listener writes any changed text back with the cursor at the
            // end, copies the name into currentRoom, enables Complete only for 1 to 40 characters
            // (41 characters disables it), and re-marks the tag whose name matches exactly.
            editText.addTextChangedListener(new FilterTextWatcher(false, new FilterTextWatcher.FilterResultListener() {
                @Override
                public void onFilterResult(String newText, boolean filtered) {
                    // In read-only mode, edits are not copied into currentRoom and do not change
                    // the button.
                    if (!isExistingRoom && !isNewRoom) {
                        return;
                    }
                    VHomeLog.logDebug("RoomDetailActivity", "[onTextChange] newText=" + newText);
                    if (filtered) {
                        editText.setText(newText);
                        editText.setSelection(editText.length());
                    }
                    if (currentRoom != null) {
                        currentRoom.setRoomName(newText);
                    }
                    mTitleView.getRightButton().setEnabled(!TextUtils.isEmpty(newText) && newText.length() <= 40); // 检查字数
                    markCheckedRoom(newText);
                }
            }));
        }

        if (!isExistingRoom && !isNewRoom) {
            // 房间名称不可编辑时，置灰显示
            roomNameLayout.resetEditState();
            roomNameLayout.getEditText().setTextColor(getResources().getColor(R.color.color_FFCCCCCC_73FFFFFF));
            roomNameLayout.setContentDescription(currentRoom.getRoomName());
            roomNameLayout.setFocusable(true);
        }
        if (isNewRoom) {
            // 新增房间，展示推荐名
            initRecommendViews();
        } else {
            // 编辑房间，展示设备列表
            initDeviceViews();
            // The list is empty until the worker-thread query finishes and updateDeviceList posts
            // the items.
            loadRoomDevices();
        }

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The title divider shows only after the content has scrolled away from the top
                // (scrollY > 0).
                mTitleView.setTitleDividerVisibility(scrollY > 0 ? true : false);
            }
        });
    }

    /**
     * 标记当前选中房间
     */
    public void markCheckedRoom(String roomName) {
        // A null name becomes "", so no tag matches unless a recommended name is itself empty.
        if (roomName == null) {
            roomName = "";
        }
        // Marks every entry whose name equals the given name exactly and clears the rest; typing
        // "Kitchen" by hand highlights a "Kitchen" tag just as tapping it would.
        for (int i = 0; i < recommendRooms.size(); i++) {
            RoomInfo room = recommendRooms.get(i);
            if (room != null) {
                if (TextUtils.equals(roomName, room.getRoomName())) {
                    room.setChecked(true);
                } else {
                    room.setChecked(false);
                }
            }
        }
        // The adapter only exists in add mode, so in edit mode only the flags change.
        if (recommendAdapter != null) {
            recommendAdapter.notifyDataChanged();
        }
    }

    private void initRecommendViews() {
        recommendHeading = (VListHeading) findViewById(R.id.recommend_title_layout);
        recommendHeading.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));
        recommendHeading.setTitle(getString(R.string.room_detail_recommond_title));

        recommendLayout = (RelativeLayout) findViewById(R.id.recommond_layout);
        recommendLayout.setVisibility(View.VISIBLE);

        recommendFlowLayout = (TagFlowLayout) findViewById(R.id.room_recommend_flowlayout);

        initRecommendAdapter();
    }

    private void initRecommendAdapter() {
        // Called again on each theme event, so that the checked tag's color picks up the current
        // theme color.
        recommendAdapter = new TagAdapter<RoomInfo>(recommendRooms) {

            @Override
            public View getView(FlowLayout parent, int position, RoomInfo room) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.adapter_add_room_name_tag,
                        parent, false);
                tv.setText(room.getRoomName());

                // The loop only acts at index == position, so each call styles just its own tag: a
                // checked tag is disabled and drawn in the theme color, and the others use the
                // default text and background colors.
                for (int i = 0; i < recommendRooms.size(); i++) {
                    if (i == position) {
                        if (recommendRooms.get(i).isChecked()) {
                            tv.setEnabled(false);
                            int themeColor = BackgroundThemeUtils.getThemeColor();
                            tv.setTextColor(themeColor);
                            BackgroundThemeUtils.setFilletBackground(tv, getResources().getColorStateList(R.color.flowview_bg, null), 12, 0, true);
                            tv.getBackground().setColorFilter(new SimpleColorFilter(themeColor));// 选中的类型按钮背景色应该和主色调一样.
                        } else {
                            tv.setEnabled(true);
                            tv.setTextColor(getResources().getColor(R.color.color_FF333333_E6FFFFFF));
                            BackgroundThemeUtils.setFilletBackground(tv, getResources().getColorStateList(R.color.config_device_add_fail_color, null), 12, 0, true);
                        }
                    }
                }

                return tv;
            }
        };
        recommendFlowLayout.setAdapter(recommendAdapter);
        recommendFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {

                // Only the tapped entry is marked checked; the rest are cleared.
                for (int i = 0; i < recommendRooms.size(); i++) {

                    if (position == i) {
                        recommendRooms.get(i).setChecked(true);
                    } else {
                        recommendRooms.get(i).setChecked(false);
                    }
                }
                selectedRoom = recommendRooms.get(position);
                if (roomNameLayout != null) {
                    // The tapped name is written into the name field; currentRoom's name is not
                    // set here directly.
                    roomNameLayout.setEditText(selectedRoom.getRoomName());
                }
                recommendAdapter.notifyDataChanged();
            }
        });
    }

    public void loadRoomNames() {
        String[] roomList = AppContextHolder.appContext.getResources().getStringArray(R.array.room_name_list);
        // Each entry gets its array index as id and starts unchecked; entries are appended, and
        // initData makes the only call.
        for (int i = 0; i < roomList.length; i++) {
            RoomInfo roomInfo = new RoomInfo();
            roomInfo.setRoomName(roomList[i]);
            roomInfo.setId(i);
            roomInfo.setChecked(false);
            recommendRooms.add(roomInfo);
        }
    }

    /**
     * 通知事件
     *
     * @param event 通知事件
     */
    @Override
    @RxBus.Subscribe
    public void normalEvent(NormalEvent event) {
        if (event == null) {
            return;
        }
        // Events that arrive while the screen is closing are ignored, because the views may
        // already be gone.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (event.getEventType() == 4217) {
            // View updates are posted to the UI thread rather than run where the event was
            // delivered.
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateViewFillet();

                    // 推荐名列表仅在新增房间时存在
                    if (recommendFlowLayout != null) {
                        initRecommendAdapter();
                    }
                }
            });
        }
    }

    @Override
    protected void updateViewFillet() {
        super.updateViewFillet();
        // Applies the default card background to the name field and to the device list;
        // deviceListView is set only in edit mode.
        BackgroundThemeUtils.setCardBackgroundDefault(roomNameLayout);
        BackgroundThemeUtils.setCardBackgroundDefault(deviceListView);
    }

    private void initDeviceViews() {
        devicesHeading = (VListHeading) findViewById(R.id.devices_title_layout);
        devicesHeading.setTitle(getString(R.string.room_detail_device_title));
        devicesHeading.setMarginStartAndEnd(ScreenUtils2.dpToPx(4));

        devicesLayout = (LinearLayout) findViewById(R.id.devices_layout);
        devicesLayout.setVisibility(View.VISIBLE);

        deviceListView = (ListView) findViewById(R.id.listview);

        deviceAdapter = new RoomDeviceAdapter(RoomDetailActivity.this, currentRoom);
        deviceListView.setAdapter(deviceAdapter);
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Taps outside the bounds of roomDevices are ignored.
                if (position < 0 || roomDevices == null || position >= roomDevices.size()) {
                    return;
                }
                toggleDeviceSelection(roomDevices, deviceAdapter, position, getString(R.string.device));
            }
        });
    }

    private void toggleDeviceSelection(final ArrayList<DeviceInfo> list, final RoomDeviceAdapter adapter, int index,
                                       final String deviceTypeStr) {
        final DeviceInfo deviceInfo = list.get(index);
        if (deviceInfo == null) {
            return;
        }
        // Unchecking needs no confirmation; the adapter is given the list again so the row
        // redraws.
        if (deviceInfo.isChecked()) {
            deviceInfo.setChecked(false);
            adapter.setItems(list);
            return;
        }
        String roomName = deviceInfo.getRoomName();
        // 设备属于其他房间时，需确认后再选中
        boolean isOtherRoomDevice = false;
        // A device whose room name differs from the name at entry belongs elsewhere, and if that
        // room is not the default room a confirmation dialog comes first. While editing "Bedroom",
        // a "Kitchen" device asks for confirmation, but a default-room device is checked straight
        // away.
        if (!TextUtils.equals(originalRoomName, roomName)) {
            isOtherRoomDevice = true;
        }
        boolean isInOtherRoom = !TextUtils.equals(getString(R.string.room_default), roomName) && isOtherRoomDevice;
        if (isInOtherRoom) {
            // Kept in a field so that dismissDialogs, including the call from onDestroy, can close
            // it; only the confirm button checks the device.
            confirmDialog = DialogHelper2.createRelateDeviceDialog(hostActivity, roomName, deviceTypeStr, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dismissDialogs();
                    deviceInfo.setChecked(true);
                    adapter.setItems(list);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dismissDialogs();
                }
            });
        } else {
            deviceInfo.setChecked(true);
            adapter.setItems(list);
        }
    }

    private void loadRoomDevices() {
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                // In edit mode the whole load runs on the shared worker thread, and roomDevices is
                // changed off the UI thread before the refresh is posted.
                if (currentRoom == null || TextUtils.isEmpty(openId)) {
                    return;
                }
                // The room's own devices come first and are all pre-checked, since they currently
                // belong to it.
                final ArrayList<DeviceInfo> items = DbUtils.loadDeviceListOfRoom(openId, currentRoom.getRoomId());
                roomDevices.clear();

                if (!CollectionUtils.isCollectionEmpty(items)) {
                    for (DeviceInfo devInfo : items) {
                        if (devInfo != null) {
                            devInfo.setChecked(true);
                        }
                    }
                    roomDevices.addAll(items);
                }
                // For a room known to the server, devices from other rooms are appended as loaded;
                // those with room id -1 are skipped.
                if (isExistingRoom) {
                    // 添加设备列表
                    for (DeviceInfo devInfo : DbUtils.loadDeviceListOfOtherRoom(openId, currentRoom.getRoomId())) {
                        if (devInfo.getRoomId() != -1) {
                            // 非未分配状态才显示
                            roomDevices.add(devInfo);
                        }
                    }
                }

                updateDeviceList();
            }
        });
    }

    private void updateDeviceList() {
        if (isFinishing()) {
            return;
        }
        // isFinishing is checked again inside the Runnable, because the screen may close between
        // posting and running.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || deviceAdapter == null || devicesHeading == null) {
                    return;
                }
                boolean hasDevice = roomDevices.size() > 0;
                deviceAdapter.setItems(roomDevices);
                // The heading is hidden when no devices were found.
                devicesHeading.setVisibility(hasDevice ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void exitPage() {
        finish();
    }

    private void saveRoom() {
        // Nothing happens, and no message is shown, when currentRoom.isValid() returns false.
        if (!currentRoom.isValid()) {
            return;
        }
        // 禁止修改房间名称为默认的房间名称
        if (TextUtils.equals(currentRoom.getRoomName(), getString(R.string.room_default)) ||
                TextUtils.equals(currentRoom.getRoomName(), getString(R.string.room_shared))) {
            // The reserved default and shared names are refused locally with code 6001, which
            // gives the same duplicate-name toast as a server rejection, without sending a
            // request.
            handleSaveResult(6001, false);
            return;
        }
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showToast(this, R.string.network_error_tips);
            return;
        }
        // Any open confirmation dialog is closed first, and the progress dialog is kept so
        // handleSaveResult can close it.
        dismissDialogs();
        saveDialog = DialogHelper2.createProgressDialog(hostActivity, getString(R.string.save_ing));
        submitRoom();
    }

    private void submitRoom() {
        // Sends the room together with the whole roomDevices list; the database is touched only
        // when the server replies 200, and every reply ends in handleSaveResult.
        RequestHelper.manageRoom(openId, serverToken, currentRoom, roomDevices, new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int code) {
                if (currentRoom == null) {
                    return;
                }
                boolean updateSuccess = false;
                if (code == 200) { // 修改成功，更新数据库
                    if (isNewRoom) { // 新增房间
                        long insertId = DbUtils.addRoom(currentRoom);
                        // A new room counts as saved only if the insert returns a positive row id.
                        updateSuccess = insertId > 0;
                    } else { // 更新原有房间
                        ArrayList<DeviceInfo> originDevList = DbUtils.loadDeviceList(openId);
                        ArrayList<DeviceInfo> newDevList = new ArrayList<>();
                        // 房间内的设备
                        int orderId = 0;
                        // Checked devices move into this room with its id and name. Unchecked
                        // devices that were in the room at entry (matched against
                        // originalRoomName, so renames work) move to room 0 with the default name.
                        // Other unchecked devices are left out of the update.
                        for (DeviceInfo deviceInfo : roomDevices) {
                            if (deviceInfo.isChecked()) {
                                // orderId goes up only when updateOrderIdInRoom returns true. If
                                // three checked devices get true, false, true, they are passed 0,
                                // 1 and 1, and orderId ends at 2. The same counter carries on into
                                // the devices moved out.
                                if (DebugPreferences.updateOrderIdInRoom(deviceInfo, currentRoom.getRoomId(), orderId)) {
                                    orderId++;
                                }
                                deviceInfo.setRoomId(currentRoom.getRoomId());
                                deviceInfo.setRoomName(currentRoom.getRoomName());
                                newDevList.add(deviceInfo);
                            } else {
                                if (TextUtils.equals(originalRoomName, deviceInfo.getRoomName())) {
                                    if (DebugPreferences.updateOrderIdInRoom(deviceInfo, 0, orderId)) {
                                        orderId++;
                                    }
                                    deviceInfo.setRoomId(0);
                                    deviceInfo.setRoomName(getString(R.string.room_default));
                                    newDevList.add(deviceInfo);
                                }
                            }
                        }
                        updateSuccess = DbUtils.updateRoom(currentRoom, newDevList);
                        // 上报编辑房间信息
                        DataReportHelper.reportEditRoom(currentRoom, roomDevices, originDevList);
                    }
                }
                handleSaveResult(code, updateSuccess);
            }
        });
    }

    private void handleSaveResult(final int resultCode, final boolean updateSuccess) {
        // Checked here and again inside the Runnable, because the screen may finish before the
        // posted work runs.
        if (hostActivity == null || hostActivity.isFinishing()) {
            return;
        }
        hostActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (hostActivity == null || hostActivity.isFinishing()) {
                    return;
                }
                dismissDialogs();
                if (resultCode == 200) {
                    // A 200 reply whose database write failed only closes the progress dialog and
                    // leaves the screen open with no message.
                    if (updateSuccess) {
                        String roomName = selectedRoom != null ? selectedRoom.getRoomName() : "";
                        if (!TextUtils.isEmpty(roomName)) {
                            DataReportHelper.reportRecommendRoomName(roomName);
                        }
                        // Event 4099 is posted on the bus before the screen closes.
                        RxBus.getInstance().post(new NormalEvent(4099));
                        finish();
                    }
                } else if (resultCode == 6001) {
                    ToastUtils.showToast(RoomDetailActivity.this, R.string.room_name_repeat_toast);
                } else if (resultCode == 6002) {
                    ToastUtils.showToast(RoomDetailActivity.this, R.string.room_max_toast);
                } else {
                    // Any other code, including network failures, is shown through the error text
                    // that NetworkUtils2 maps for it.
                    ToastUtils.showToast(RoomDetailActivity.this, NetworkUtils2.getNetworkErrorTip(resultCode));
                }
            }
        });
    }

    private void dismissDialogs() {
        // Each dialog is cancelled only if it is showing; this runs before a new dialog is created
        // and again on destroy.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.cancel();
        }
        if (saveDialog != null && saveDialog.isShowing()) {
            saveDialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistration always runs here, matching the registration made in onCreate even when
        // initData failed.
        RxBus.getInstance().unregister(this);
        dismissDialogs();
    }

    /**
     * 内容列表置顶
     */
    @Override
    public void scrollToTop() {
        // Add mode has no device list, so tapping the title does nothing there.
        if (deviceListView == null || isNewRoom) {
            return;
        }
        deviceListView.smoothScrollToPosition(0);
    }

    @Override
    protected int getSpanCount() {
        // Returns 3 on compact layouts and 5 otherwise.
        return ScreenUtils2.isCompactLayout((Context) this) ? 3 : 5;
    }

    /**
     * These three views go to the base class for the blur set up in onCreate; they stay null when
     * initData failed and no views were built.
     */
    @Override
    public View getCalcBlurView() {
        return scrollView;
    }

    @Override
    public View getExtendedView() {
        return contentLayout;
    }

    @Override
    public View getObservedView() {
        return nestedScrollLayout;
    }

    @Override
    public int applyScrollType() {
        return 5;
    }

    @Override
    protected int getBgColorResId() {
        return R.color.vhome_fragment_bg;
    }
}
