/*
 * Shows the account's rooms, opens a room's detail on tap, and offers an add button and an Edit
 * entry that opens RoomEditActivity. Rooms are read from the local database on a worker thread and
 * applied on the UI thread after 100 ms. Only the first load in onCreate may also query the
 * server, and only when online. The activity subscribes to RxBus from onCreate to onDestroy and
 * reloads locally, without a server query, whenever event 4099 arrives.
 */
package com.vivo.vhome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.torviria.widget.button.VButton;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.MenuItemInfo;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.ui.adapter2.RoomListAdapter;
import com.vivo.vhome.ui.widget.HomeNavigationBar;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;

/**
 * 房间列表Activity
 */
public class RoomListActivity extends BaseActivity {

    private LinearLayout contentLayout;
    private NestedScrollView scrollView;
    private NestedScrollLayout nestedScrollLayout;

    private String openId = "";
    private String token = "";
    private VRecyclerView recyclerView = null;
    private LinearLayoutManager layoutManager;
    private RoomListAdapter adapter = null;
    private VButton addRoomButton;
    /**
     * Shared with the adapter through setRooms. Click positions index into it, so it must hold
     * exactly the rows shown.
     */
    private ArrayList<RoomInfo> rooms = new ArrayList<>();
    private HomeNavigationBar navigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_list);
        initViews();
        setupBlurFeature();
        // true asks for a server query after the first local load. Event-driven reloads pass
        // false.
        reloadRooms(true);
        RxBus.getInstance().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        VHomeLog.logInfo("RoomListActivity", "[onResume]");
    }

    private void initViews() {
        // Read here rather than in onCreate. syncRoomsFromServer does nothing when either value is
        // empty.
        this.openId = AccountManager2.getInstance().getOpenId();
        this.token = AccountManager2.getInstance().getAccessToken();

        // One menu entry labelled edit becomes the title's right-side menu. Its click arrives as
        // onRightClick and opens RoomEditActivity.
        MenuItemInfo menuItem = new MenuItemInfo();
        menuItem.setButtonName(getString(R.string.edit));

        ArrayList<MenuItemInfo> menuItems = new ArrayList<>();
        menuItems.add(menuItem);

        navigationBar = (HomeNavigationBar) findViewById(R.id.add_room_btn_layout);
        navigationBar.setDividerBottom(false);
        navigationBar.setBlurEnabled(true);
        contentLayout = findViewById(R.id.content_layout);

        mTitleView.setRightMenuItems(menuItems);
        setTitleClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onTitleClick() {
                scrollToTop();
            }

            @Override
            public void onRightClick() {
                Intent intent = new Intent(RoomListActivity.this, RoomEditActivity.class);
                IntentUtils2.startActivitySafely(RoomListActivity.this, intent);
                DataReportHelper.reportRoomManagerEditClick();
            }
        });


        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setGridIndent(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RoomListAdapter(this, rooms);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new RoomListAdapter.OnRoomClickListener() {
            @Override
            public void onRoomClick(View view, int position) {
                // position refers to the filtered rooms list last passed to the adapter in
                // showRooms.
                final RoomInfo room = rooms.get(position);
                IntentUtils2.gotoRoomDetail(RoomListActivity.this, room);
            }
        });

        addRoomButton = findViewById(R.id.add_room_btn);
        addRoomButton.setFontWeight(800);
        addRoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null room is passed to the detail screen, which the add button uses in place
                // of an existing room.
                IntentUtils2.gotoRoomDetail(RoomListActivity.this, (RoomInfo) null);
                DataReportHelper.reportRoomAddClick();
            }
        });
        FontSizeUtils.fixFontSize(this, addRoomButton.getButtonTextView(), 5);

    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * sync is carried through to showRooms, which decides on the server query only after the local
     * list is displayed.
     */
    private void reloadRooms(final boolean sync) {
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<RoomInfo> rooms = DbUtils.loadRoomList(openId, false);
                showRooms(sync, rooms);
            }
        });
    }

    private void syncRoomsFromServer() {
        // Needs both credentials. The activity's own rooms list is passed to queryRooms, and the
        // callback only checks isFinishing.
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            return;
        }

        RequestHelper.queryRooms(this.openId, this.token, rooms, new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int code) {
                if (isFinishing()) {
                    return;
                }
            }
        });
    }

    /**
     * Runs on the worker thread. The UI update is delayed 100 ms onto the recycler view's thread,
     * with isFinishing checked before posting and again when the task runs.
     */
    private void showRooms(final boolean sync, final ArrayList<RoomInfo> rooms) {
        if (isFinishing()) {
            return;
        }

        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }

                RoomListActivity.this.rooms.clear();
                if (!CollectionUtils.isCollectionEmpty(rooms)) {
                    for (RoomInfo roomInfo : rooms) {
                        // Skip the room with id -1 when it holds no devices
                        if (roomInfo.getRoomId() == -1 && roomInfo.getDeviceCount() == 0) {
                            continue;
                        }
                        RoomListActivity.this.rooms.add(roomInfo);
                    }
                }

                RoomListActivity.this.adapter.setRooms(RoomListActivity.this.rooms);
                // The server query starts only after the local rows are shown, and only if sync
                // was requested and the network is up.
                if (sync && NetworkUtils2.isNetworkConnected()) {
                    syncRoomsFromServer();
                }
            }
        }, 100L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the register call in onCreate so the bus stops delivering events to a destroyed
        // activity.
        RxBus.getInstance().unregister(this);
    }

    /**
     * Delivered by RxBus for posted NormalEvents. Type 4099 is posted by RoomEditActivity after a
     * saved reorder or a successful delete, and leads to a local reload without a server query.
     */
    @RxBus.Subscribe
    public void roomEvent(NormalEvent event) {
        if (event == null) {
            return;
        }

        if (event.getEventType() == 4099) {
            reloadRooms(false);
        }
    }

    @Override
    protected void setupBlurFeature() {
        // The views must be found before super.setupBlurFeature, since the getters below return
        // them.
        scrollView = findViewById(R.id.scrollview);
        nestedScrollLayout = findViewById(R.id.nsl_content);
        nestedScrollLayout.setAllowedListenOutOfChild(true);
        super.setupBlurFeature();
    }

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
    public HomeNavigationBar getBlurBtottomView() {
        return navigationBar;
    }

    @Override
    public int getBottomInstance() {
        return ScreenUtils2.dpToPx(48);
    }

    @Override
    protected int getBlurBottomInterval() {
        // The measured height of the navigation bar plus 48 dp in pixels. For example, a 150 px
        // bar plus 144 px from dpToPx at density 3 gives 294. The measured height is 0 until the
        // bar has been measured.
        return navigationBar.getMeasuredHeight() + ScreenUtils2.dpToPx(48);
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
