/*
 * Moves one or more devices, passed in by id, into an existing room or a newly named one. onCreate
 * checks for an intent, a signed-in openId and token, and a non-empty id list. It then registers
 * on RxBus, builds the views and starts two background loads: the local device list, and the room
 * list, which fills the adapter and on the first load may query rooms from the server. Tapping a
 * room or confirming the new-room dialog calls moveDevices, which marks the devices the request
 * covers and sends them to the server. On success it updates the local database, posts room event
 * 4099 and finishes. RxBus events 4099 and 4100 reload rooms or devices, and onDestroy
 * unregisters.
 */
package com.vivo.vhome.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.VDialog;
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
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.ui.adapter2.DeviceMoveAdapter;
import com.vivo.vhome.ui.widget.HomeNavigationBar;
import com.vivo.vhome.ui.widget.funtouch.AlertDialogEditTextLayout;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.io.Serializable;
import java.util.ArrayList;

public class DeviceMoveActivity extends BaseActivity {

    private ListView listView = null;
    private VButton newRoomButton = null;
    private DeviceMoveAdapter adapter = null;

    /**
     * Null until the first room load finishes; the adapter is created with null, and
     * onRoomSelected guards against it.
     */
    private ArrayList<RoomInfo> rooms = null;
    /**
     * Replaced by loadDevices on a worker thread; until that finishes, moveDevices iterates this
     * empty initial list.
     */
    private ArrayList<DeviceInfo> devices = new ArrayList<>();

    /**
     * Ids of the devices being moved; contains() on this list decides which devices moveDevices
     * marks and reports.
     */
    private ArrayList<Integer> deviceIds = new ArrayList<>();

    private String openId = "";
    private String token = "";

    private Dialog dialog = null;
    private HomeNavigationBar bottomNavBar;

    private String manageFrom;

    private NestedScrollLayout nestedScrollLayout;
    private VFastNestedScrollView nestedScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_device_to_room);

        if (readArguments()) {
            initViews();
            setupBlurFeature();
            loadDevices();
            // Passing true for sync makes the room list query the server once after the first
            // local load, when the network is connected.
            reloadRooms(true, false);
        } else {
            finish();
        }
    }

    private boolean readArguments() {
        final Intent intent = getIntent();
        if (intent == null) {
            VHomeLog.logErrorWithTag("DeviceMoveActivity", "init() getIntent() is null");
            return false;
        }

        openId = AccountManager2.getInstance().getOpenId();
        token = AccountManager2.getInstance().getAccessToken();
        // The token is needed only for server requests, while openId also selects the local rooms
        // and devices.
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            VHomeLog.logErrorWithTag("DeviceMoveActivity", "init() openId or token is empty");
            return false;
        }

        Serializable deviceIdItems = IntentUtils2.getSerializableExtraSafe(intent, "device_item");
        manageFrom = intent.getStringExtra("manage_from");
        // Any extra that is not an ArrayList leaves deviceIds as the empty initial list, which the
        // check below rejects.
        if (deviceIdItems instanceof ArrayList) {
            try {
                deviceIds = (ArrayList<Integer>) deviceIdItems;
            } catch (Exception e) {

            }
        }
        if (deviceIds == null || deviceIds.size() == 0) {
            VHomeLog.logErrorWithTag("DeviceMoveActivity", "init() no device_item extras");
            return false;
        }

        // Registration happens only after every check passes, so a page that finishes early never
        // registers; onDestroy still calls unregister.
        RxBus.getInstance().register(this);
        return true;
    }
    private void initViews() {
        setTitleClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                closeActivity();
            }

            @Override
            public void onTitleClick() {
                scrollToTop();
            }
        });
        mTitleView.setRightButtonText(getString(R.string.cancel));
        mTitleView.setCenterTitleText(getString(R.string.move_to_room));
        mTitleView.setVToolbarBlureAlpha(0.0f);

        bottomNavBar = findViewById(R.id.bottom_layout);
        bottomNavBar.initDividerPaint();
        bottomNavBar.setDividerBottom(false);
        bottomNavBar.bringToFront();

        bottomNavBar.setBlurAlpha(1.0f);

        newRoomButton = findViewById(R.id.new_room_btn);
        newRoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreateRoomDialog();
            }
        });
        listView = findViewById(R.id.listview);
        BackgroundThemeUtils.setCardBackgroundDefault(listView);

        nestedScrollLayout = findViewById(R.id.nested_scroll_layout);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        nestedScrollView.setScrollBarEnabled(true);
        nestedScrollView.setScrollBarShow(true);

        listView.setClipToPadding(false);
        com.vivo.springkit.nestedScroll.NestedScrollUtils.setupNestedScroll(this, listView, true);
        // rooms is still null here because loading has not started; refreshDeviceList later gives
        // the adapter the loaded list.
        adapter = new DeviceMoveAdapter(this, rooms);
        listView.setAdapter(adapter);
        adapter.setListener(new DeviceMoveAdapter.OnRoomClickListener() {
            @Override
            public void onRoomClick(int position) {
                onRoomSelected(position);
            }
        });

    }

    private void closeActivity() {
        finish();
    }

    private void onRoomSelected(int position) {
        // Ignores a click when rooms is not loaded yet or the position is out of range.
        if (rooms == null || position < 0 || position >= rooms.size()) {
            return;
        }
        moveDevices(false, rooms.get(position));
    }

    private void showCreateRoomDialog() {
        AlertDialogEditTextLayout createRoomDialogView = new AlertDialogEditTextLayout(this, false);
        dialog = DialogHelper2.createNewRoomDialog(this, createRoomDialogView, new DialogHelper2.CheckBoxListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is closed before the name is read; an empty name ends here without
                // any request.
                dismissDialog();
                String name = getText();
                if (TextUtils.isEmpty(name)) {
                    return;
                }

                // The new room carries only the owner and the name, and it goes through the
                // new-room path of moveDevices.
                RoomInfo room = new RoomInfo();
                room.setOpenId(openId);
                room.setRoomName(name);
                moveDevices(true, room);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissDialog();
            }
        });
        // Sets the starting state from the field's initial text: with an empty field the delete
        // icon is hidden and the confirm button starts disabled.
        boolean isEmpty = TextUtils.isEmpty(createRoomDialogView.getEditTextString());
        createRoomDialogView.setDelVisible(!isEmpty);
        if (dialog instanceof VDialog) {
            ((VDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(!isEmpty);
        }
    }

    private void reloadRooms(final boolean sync, final boolean needUpdate) {
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                // With needUpdate, the current rooms are written to the database and event 4099 is
                // posted before the reload; both callers in this class pass false.
                if (needUpdate) {
                    DbUtils.updateRooms(rooms, null);
                    RxBus.getInstance().post(new NormalEvent(4099));
                }
                // The field is replaced on the worker thread; refreshDeviceList then shows it on
                // the UI thread.
                rooms = DbUtils.loadRoomList(openId, true);
                refreshDeviceList(sync);
            }
        });
    }

    private void syncRooms() {
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            return;
        }

        // Passes the current room list with the account; the callback only checks whether the
        // activity is finishing.
        RequestHelper.queryRooms(openId, token, rooms, new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int code) {
                if (isFinishing()) {
                    return;
                }

            }
        });
    }

    private void refreshDeviceList(final boolean sync) {
        if (isFinishing()) {
            return;
        }
        // Moves the adapter update onto the UI thread 100 ms later and checks isFinishing again,
        // since the activity may finish during the delay.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || adapter == null) {
                    return;
                }
                adapter.setItems(rooms);

                if (sync && NetworkUtils2.isNetworkConnected()) {
                    syncRooms();
                }
            }
        }, 100L);
    }

    private void dismissDialog() {
        // Both dialog buttons, showMoveResult and onDestroy all call this, so it cancels only a
        // dialog that is showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
        RxBus.getInstance().unregister(this);
    }

    @RxBus.Subscribe
    public void roomEvent(NormalEvent normalEvent) {
        if (normalEvent == null) {
            return;
        }
        switch (normalEvent.getEventType()) {
            // This activity also posts 4099 after a successful move, so its own move triggers this
            // reload, which refreshDeviceList drops once the activity is finishing.
            case 4099 :
                reloadRooms(false, false);
                break;
            case 4100 :
                loadDevices();
                break;
            default:
                break;
        }

    }

    private void moveDevices(final boolean isNewRoom, final RoomInfo room) {
        // Each device's checked flag marks what the request sends as the room's contents: the
        // devices being moved, plus, for an existing room, the devices already in it. Example:
        // moving ids [3] into room 10, which holds devices 1 and 2, checks 1, 2 and 3 and clears
        // 4; for a new room only 3 is checked.
        for (DeviceInfo device : devices) {
            if (deviceIds.contains(device.getId())) {
                device.setChecked(true);
            } else if (!isNewRoom && room.getRoomId() == device.getRoomId()) {
                device.setChecked(true);
            } else {
                device.setChecked(false);
            }
        }

        if (isNewRoom) {
            // Names equal to the default or shared room strings are refused locally with the
            // repeat-name toast, before any request.
            if (TextUtils.equals(room.getRoomName(), getResources().getString(R.string.room_default))
                    || TextUtils.equals(room.getRoomName(), getResources().getString(R.string.room_shared))) {
                ToastUtils.showToast(this, R.string.room_name_repeat_toast);
                return;
            } else {
                // The new-room request uses mode 1. On code 200 the room is added locally, and
                // when addRoom returns more than 0 the same RoomInfo goes through the
                // existing-room path, which sends a second request and updates the devices.
                RequestHelper.manageRoomDevices(openId, token, 1, room, devices, new RequestHelper.CodeCallback() {
                    @Override
                    public void onResponse(int code) {
                        if (code == 200) {
                            boolean createRoom = DbUtils.addRoom(room) > 0L;
                            if (createRoom) {
                                moveDevices(false, room);
                            } else {
                                showMoveResult(room, code, createRoom);
                            }
                        } else {
                            showMoveResult(room, code, false);
                        }
                    }
                });
            }
        } else {
            RequestHelper.manageRoomDevices(openId, token, 0, room, devices, new RequestHelper.CodeCallback() {
                @Override
                public void onResponse(int code) {
                    if (code == 200) {
                        ArrayList<DeviceInfo> needUpdateDevices = new ArrayList<>();
                        int orderId = 0;
                        // Walks the list from the end and counts order ids only when
                        // updateOrderIdInRoom returns true. Example: checked devices at indexes 5,
                        // 2 and 0, each returning true, get order ids 0, 1 and 2 in that order.
                        for (int i = devices.size() - 1; i >=0;  i--) {
                            DeviceInfo device = devices.get(i);
                            if (device.isChecked()) {
                                if (DebugPreferences.updateOrderIdInRoom(device, room.getRoomId(), orderId)) {
                                    orderId++;
                                }
                                device.setRoomId(room.getRoomId());
                                device.setRoomName(room.getRoomName());
                                needUpdateDevices.add(device);

                                // Only the devices being moved are reported, not those already in
                                // the room.
                                if (deviceIds.contains(device.getId())) {
                                    DataReportHelper.reportDeviceDelete(device, "2", true, manageFrom);
                                }
                            }
                        }

                        // The toast and the finish depend on the local update as well as on the
                        // server code.
                        boolean success = DbUtils.updateRoom(room, needUpdateDevices);
                        showMoveResult(room, code, success);
                    } else {
                        showMoveResult(room, code, false);
                        // On failure the moved devices are reported with false; devices already in
                        // the room are skipped here too.
                        for (int i = devices.size() - 1; i >= 0; i--) {
                            DeviceInfo device = devices.get(i);
                            if (device.isChecked() && (deviceIds.contains(device.getId()))) {
                                DataReportHelper.reportDeviceDelete(device, "2", false, manageFrom);
                            }
                        }
                    }
                }
            });
        }
    }

    private void showMoveResult(final RoomInfo room, final int code, final boolean success) {
        if (isFinishing()) {
            return;
        }
        // runOnUiThread lets callers on any thread use this, and isFinishing is checked again when
        // the task runs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                dismissDialog();
                // Code 200 with a successful local update toasts the room name, posts 4099 and
                // closes; 200 without it shows move_fail. Code 6001 shows the repeat-name toast,
                // 6002 shows the room-limit toast, and any other code gets the network error tip
                // for that code.
                if (code == 200) {
                    if (success) {
                        ToastUtils.showToast(DeviceMoveActivity.this, getString(R.string.move_success, room.getRoomName()));
                        RxBus.getInstance().post(new NormalEvent(4099));
                        finish();
                    } else {
                        ToastUtils.showToast(DeviceMoveActivity.this, R.string.move_fail);
                    }
                } else if (code == 6001) {
                    ToastUtils.showToast(DeviceMoveActivity.this, R.string.room_name_repeat_toast);
                } else if (code == 6002) {
                    ToastUtils.showToast(DeviceMoveActivity.this, R.string.room_max_toast);
                } else {
                    ToastUtils.showToast(DeviceMoveActivity.this, NetworkUtils2.getNetworkErrorTip(code));
                }
            }
        });
    }

    private void loadDevices() {
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                // loadDevices is also called from the 4100 event, so openId is checked again on
                // each run.
                if (TextUtils.isEmpty(openId)) {
                    return;
                }
                devices = DbUtils.loadDeviceList(openId);
            }
        });
    }

    @Override
    public void scrollToTop() {
        if (null != listView) {
            listView.smoothScrollToPosition(0);
        }
    }

    @Override
    public View getCalcBlurView() {
        return nestedScrollView;
    }

    @Override
    public View getExtendedView() {
        return nestedScrollView;
    }

    @Override
    public View getObservedView() {
        return nestedScrollLayout;
    }

    @Override
    protected int getBlurBottomInterval() {
        // Adds 48 dp to the bar's measured height; before the bar is measured that height is 0,
        // giving just the 48 dp.
        return bottomNavBar.getMeasuredHeight() + ScreenUtils2.dpToPx(48);
    }

    @Override
    public HomeNavigationBar getBlurBtottomView() {
        return bottomNavBar;
    }

    @Override
    public int getBottomInstance() {
        return ScreenUtils2.dpToPx(36);
    }

    @Override
    public int applyScrollType() {
        return 5;
    }

}
