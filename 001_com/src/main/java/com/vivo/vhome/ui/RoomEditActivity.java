/*
 * Lets the user reorder and delete rooms. onCreate reads the account's open id and token, builds
 * the list, and loads rooms from the local database on a worker thread. The rooms are then posted
 * back to the UI thread and handed to a drag-capable adapter. Save writes the adapter's order to
 * the database and posts event 4099, which RoomListActivity answers by reloading. Delete shows a
 * progress dialog and, if the room has devices, sends them through RequestHelper.manageRoom first.
 * It then deletes the room on the server, then locally, and finally reports the result and closes
 * the screen.
 */
package com.vivo.vhome.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.util.SparseLongArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.atomic.anim.ListJavaItemAnimator;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.ui.adapter2.RoomManagerListAdapter;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.GlobalDeleteRingUtils;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 房间编辑
 */
public class RoomEditActivity extends BaseActivity implements RoomManagerListAdapter.OnRoomClickListener {

    private VRecyclerView recyclerView = null;
    private NestedScrollLayout nestedScrollLayout;

    private RoomManagerListAdapter adapter = null;
    /**
     * Cleared and refilled in place by showRooms. This same list object is given to the adapter
     * when it is created and is what Save writes to the database.
     */
    private ArrayList<RoomInfo> rooms = new ArrayList<>();
    /**
     * Maps each shown room's id to the order id it had when loaded. It is filled after every load.
     */
    private SparseLongArray roomOrders = new SparseLongArray();

    /**
     * Start as empty strings and are set once in onCreate. The database query and both delete
     * requests use them.
     */
    private String openId = "";
    private String token = "";

    /**
     * Progress dialog shown while a delete request is running. It is dismissed by
     * showDeleteResult, by onDestroy, and before a new one replaces it.
     */
    private Dialog deleteDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_edit);

        // Credentials must be read before loadRooms, whose query is keyed by openId.
        this.openId = AccountManager2.getInstance().getOpenId();
        this.token = AccountManager2.getInstance().getAccessToken();

        // initViews runs before setupBlurFeature and loadRooms so recyclerView is already found
        // when the blur setup reads getCalcBlurView and when showRooms posts to it.
        initViews();
        setupBlurFeature();
        loadRooms();
    }

    private void initViews() {
        mTitleView.setEditMode(true);
        mTitleView.setCenterTitleText(getResources().getString(R.string.room_manager));
        mTitleView.setLeftButtonText(getString(R.string.cancel));
        mTitleView.setRightButtonText(getString(R.string.save));

        setTitleClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // Persists only when the adapter exists and reports a changed order; otherwise the
                // button just closes the screen. The whole rooms list is written with a null
                // callback, and event 4099 tells subscribers to reload.
                if (adapter != null && adapter.isOrderChanged()) {
                    DataReportHelper.reportRoomOrderChangeSave(rooms);
                    DbUtils.updateRooms(rooms, null);

                    RxBus.getInstance().post(new NormalEvent(4099));
                }
                finish();
            }

            @Override
            public void onTitleClick() {
                scrollToTop();
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setGridIndent(true);
        BackgroundThemeUtils.setCardBackgroundDefault(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    private void loadRooms() {
        // The database read runs on HeavyWorkerThread so it stays off the main thread. The local
        // rooms shadows the field, which is only touched on the UI thread.
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<RoomInfo> rooms = DbUtils.loadRoomList(openId, false);
                showRooms(rooms);
            }
        });
    }

    /**
     * Called from the worker thread. The list is applied on the UI thread through
     * recyclerView.postDelayed with a 100 ms delay, and isFinishing is checked both before posting
     * and when the task runs, since the screen may close in between.
     */
    private void showRooms(final ArrayList<RoomInfo> rooms) {
        if (isFinishing()) {
            return;
        }

        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }

                RoomEditActivity.this.rooms.clear();
                if (!CollectionUtils.isCollectionEmpty(rooms)) {
                    for (RoomInfo roomInfo : rooms) {
                        // Skip the room with id -1 when it holds no devices
                        if (roomInfo.getRoomId() == -1 && roomInfo.getDeviceCount() == 0) {
                            continue;
                        }
                        RoomEditActivity.this.rooms.add(roomInfo);
                    }
                }

                refreshAdapter();
                for (RoomInfo entity : RoomEditActivity.this.rooms) {
                    roomOrders.put(entity.getRoomId(), entity.getOrderId());
                }
            }
        }, 100L);
    }

    /**
     * The first call creates the adapter, attaches its ItemTouchHelper so rows can be dragged, and
     * installs its item animator before setting it on the list. Later calls only pass the
     * refreshed list to setRooms.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new RoomManagerListAdapter(this, rooms, this);
            adapter.getItemTouchHelper().attachToRecyclerView(recyclerView);
            ListJavaItemAnimator itemAnimator = adapter.getItemAnimator();
            recyclerView.setItemAnimator(itemAnimator);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setRooms(rooms);
        }
    }

    /**
     * Reached from network callbacks, so UI work is moved onto the main thread. The toast follows
     * success, but the event and delete sound depend only on code 200. For example, code 200 with
     * a failed local delete shows the failure toast yet still posts 4099 and plays the sound. The
     * screen finishes in every case.
     */
    private void showDeleteResult(final int code, final boolean success) {
        if (isFinishing()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }

                DialogHelper2.dismissDialog(deleteDialog);
                ToastUtils.showToast(RoomEditActivity.this, success ? R.string.del_success : R.string.del_fail);

                if (code == 200) {
                    RxBus.getInstance().post(new NormalEvent(4099));
                    GlobalDeleteRingUtils.playDeleteSound(RoomEditActivity.this);
                }
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the adapter and dismisses any open progress dialog so neither outlives the
        // activity window.
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }

        DialogHelper2.dismissDialog(deleteDialog);
    }

    @Override
    public void onRoomClick(final RoomInfo room) {
        // The click is reported before the network and null checks, so taps that go no further are
        // still counted.
        DataReportHelper.reportRoomDeleteClick();

        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showToast(this, R.string.network_error_tips);
            return;
        }

        if (room == null) {
            return;
        }

        // Any previous progress dialog is dismissed before a new one is assigned, so the field
        // never drops a showing dialog.
        DialogHelper2.dismissDialog(deleteDialog);
        deleteDialog = DialogHelper2.createProgressDialog(this, getString(R.string.del_ing));
        deleteRoom(room);
    }

    /**
     * Two-step delete. A room with devices first goes through manageRoom, and only a 200 response
     * continues to removeRoom; any other code ends in showDeleteResult with failure. A room with
     * no devices goes straight to removeRoom.
     */
    private void deleteRoom(final RoomInfo room) {
        if (room.getDeviceCount() > 0) {
            ArrayList<DeviceInfo> devices = room.getDevices();
            RequestHelper.manageRoom(openId, token, room, devices, new RequestHelper.CodeCallback() {
                @Override
                public void onResponse(int code) {
                    if (isFinishing()) {
                        return;
                    }
                    boolean ret = code == 200;
                    if (ret) {
                        removeRoom(room);
                    } else {
                        showDeleteResult(code, ret);
                    }
                }
            });
        } else {
            removeRoom(room);
        }
    }

    /**
     * The local database row is removed only after the server answers 200; other codes give ret
     * false without touching the database.
     */
    private void removeRoom(final RoomInfo room) {
        RequestHelper.deleteRoom(openId, token, room, new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int code) {
                if (isFinishing()) {
                    return;
                }
                boolean ret = code == 200 ? DbUtils.delRoom(room) : false;
                showDeleteResult(code, ret);
            }
        });
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    protected void setupBlurFeature() {
        // The layout must be found before super.setupBlurFeature, because getExtendedView and
        // getObservedView return it.
        nestedScrollLayout = findViewById(R.id.nsl_content);
        nestedScrollLayout.setAllowedListenOutOfChild(true);
        super.setupBlurFeature();
    }

    @Override
    public View getCalcBlurView() {
        return recyclerView;
    }

    @Override
    public View getExtendedView() {
        return nestedScrollLayout;
    }

    @Override
    public View getObservedView() {
        return nestedScrollLayout;
    }

    @Override
    public int applyScrollType() {
        return 2;
    }

    @Override
    protected int getBgColorResId() {
        return R.color.vhome_fragment_bg;
    }

    @Override
    protected int getBlurBottomInterval() {
        return 0;
    }
}
