/*
 * Screen where a device is named and assigned to a room before it is saved. onCreate reads the
 * launch extras and builds a DeviceConfigurationPresenter. Views are built only when
 * presenter.checkData() passes; otherwise the activity finishes. User actions go to the presenter:
 * room taps, renames, the confirm button and back. The presenter in turn drives setRoomList,
 * showMessage and the progress dialog methods. The activity is registered on RxBus from onCreate
 * to onDestroy and reacts to two event types. The blur overrides supply the scroll views and a
 * bottom gap that is measured after each room list arrives.
 */
package com.vivo.vhome.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.debug.UnionDebug;
import com.vivo.vhome.iot.IotController;
import com.vivo.vhome.ir.IrDataManager;
import com.vivo.vhome.ir.model.RemoteTypeBean;
import com.vivo.vhome.presenter.DeviceConfigurationPresenter;
import com.vivo.vhome.ui.adapter3.RoomAdapter;
import com.vivo.vhome.ui.widget.HomeNavigationBar;
import com.vivo.vhome.ui.widget.ListLeftItemLayout;
import com.vivo.vhome.ui.widget.decoration.GridSpaceDecoration;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;

/**
 * 配置物联网设备的配置页面。
 */
public class IotDeviceConfigurationActivity extends DeviceConfigurationActivity {

    /**
     * Created in onCreate before any view exists. It receives every user action on this screen and
     * holds the chosen name and room.
     */
    private DeviceConfigurationPresenter presenter;

    public RecyclerView recyclerView;
    /**
     * Stays null until initRoomList runs, which happens only when checkData passes.
     */
    public RoomAdapter adapter;

    private Dialog saveDialog;
    private Dialog renameDialog;

    /**
     * Row that shows the device name. showMessage sets its summary, and tapping it opens the
     * rename dialog.
     */
    private ListLeftItemLayout deviceItem;
    /**
     * Read from the is_from_point_market extra (default false) and passed to the presenter
     * constructor.
     */
    public boolean isFromPointMarket = false;

    private RelativeLayout scrollContentView;
    private VFastNestedScrollView scrollView;
    private NestedScrollLayout nestedScrollLayout;
    private HomeNavigationBar navigationBar;
    /**
     * Pixel gap between the bottom of the scroll content and the top of the navigation bar, never
     * less than 12dp once measured. It is 0 until the delayed measurement in setRoomList runs, and
     * getBottomInstance returns it.
     */
    private int bottomInterval;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the checkData branch, so it is also registered when the activity
        // finishes at once. onDestroy unregisters it in both cases.
        RxBus.getInstance().register(this);

        Intent intent = getIntent();
        if (intent != null) {
            // config_time (default 0) tells IotController which pending intent to clear.
            long configTime = IntentUtils2.getLongExtraSafe(intent, "config_time", 0L);
            isFromPointMarket = IntentUtils2.getBooleanExtraSafe(intent, "is_from_point_market", false);
            VHomeLog.logInfo("IotDeviceConfigurationActivity", "IotDeviceConfigurationActivity get mIsFromPointMarket = " + isFromPointMarket);

            IotController.getInstance().clearPendingIntent(configTime);
        }

        presenter = new DeviceConfigurationPresenter(this, isFromPointMarket);
        boolean result = presenter.checkData();
        if (result) {
            initViews();
            // setupBlurFeature and updateViewFillet both look up or style views, so they must run
            // after initViews has set the content layout.
            setupBlurFeature();
            updateViewFillet();
            // init runs last, so anything it pushes into setRoomList or showMessage finds adapter
            // and deviceItem already set.
            presenter.init();
        } else {
            VHomeLog.logDebug("IotDeviceConfigurationActivity", "finish");
            finish();
        }
        // Event 4135 with source "1" is posted in both branches, even when the activity is
        // finishing.
        RxBus.getInstance().post(new NormalEvent(4135).setFrom("1"));
    }

    @RxBus.Subscribe
    @Override
    public void normalEvent(NormalEvent event) {
        if (event == null) {
            return;
        }
        // Events are dropped once the activity is finishing or destroyed. This also covers the
        // case where checkData failed and the views were never built.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (event.getEventType() == 4224) {
            // runOnUiThread makes the adapter refresh run on the main thread, whatever thread
            // delivered the event.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshRoomList();
                }
            });

        } else if (event.getEventType() == 4217) {
            updateViewFillet();
        }
    }

    /**
     * Also called from onCreate right after initViews. The adapter null check guards any call made
     * before initRoomList.
     */
    @Override
    protected void updateViewFillet() {
        super.updateViewFillet();
        BackgroundThemeUtils.setCardBackgroundDefault(deviceItem);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Has no null check. It is reached only through event 4224, which normalEvent skips once
     * finish() has been called after a failed checkData.
     */
    private void refreshRoomList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no bus event reaches the activity while the presenter and dialogs
        // are being torn down.
        RxBus.getInstance().unregister(this);
        presenter.release();
        dismissProgressDialog();
        dismissRenameDialog();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. Back is handled entirely by the presenter, so the
        // page closes only if the presenter closes it.
        presenter.handleBack();
    }

    private void initViews() {
        setContentView(R.layout.activity_device_configuration);
        setTitleClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                // Routes the title's left button through onBackPressed, so it reaches the
                // presenter as well.
                IotDeviceConfigurationActivity.this.onBackPressed();
            }

            @Override
            public void onRightClick() {
            }

            @Override
            public void onTitleClick() {
                scrollToTop();
            }
        });
        iconView = findViewById(R.id.icon_iv);

        deviceItem = findViewById(R.id.device_item);
        // For the IR source, the icon is enlarged to 320x204dp with 16dp top and 20dp bottom
        // margins. The row is labelled as a remote name, and the icon comes from the remote type
        // map keyed by the device class id cast to int. If no type matches, the icon is left as it
        // is.
        if ("IR".equals(presenter.getAppFrom())) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
            layoutParams.width = ScreenUtils2.dpToPx(320);
            layoutParams.height = ScreenUtils2.dpToPx(204);
            layoutParams.setMargins(0, ScreenUtils2.dpToPx(16), 0, ScreenUtils2.dpToPx(20));
            iconView.setLayoutParams(layoutParams);
            deviceItem.setPrimary(getString(R.string.remote_name));
            RemoteTypeBean type = IrDataManager.getInstance().getRemoteTypeMap().get((int) presenter.getDeviceInfo().getClassId());
            if (type != null) {
                int deviceIconRes = type.getPic();
                iconView.setImageResource(deviceIconRes);
            }
        } else {
            deviceItem.setPrimary(getString(R.string.device_name));
        }
        deviceItem.setDividerVisible(View.GONE);
        deviceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRenameDialog();
            }
        });

        initRoomList();

        // Inherited field. It is forced on for the IR source and in debug mode; in every other
        // case its state is left to the parent and the presenter.
        confirmButton = findViewById(R.id.complete_btn);
        if ("IR".equals(presenter.getAppFrom())) {
            confirmButton.setEnabled(true);
        }
        if (confirmButton != null) {
            if (UnionDebug.isDebugMode()) {
                confirmButton.setEnabled(true);
            }
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The HAS_ADDED_IOT_DEVICE flag is written right after complete() returns,
                    // whatever complete did.
                    presenter.complete();
                    SharedPreferencesUtils.putBoolean3("HAS_ADDED_IOT_DEVICE", true);
                }
            });
        }

        if ("IR".equals(presenter.getAppFrom())) {
            mTitleView.setTitle(getString(R.string.ir_device_configuration_info));
        } else {
            mTitleView.setTitle(getString(R.string.device_configuration_info));
        }
        navigationBar = findViewById(R.id.blur_group);
        // Brought to the front so the blurred bar draws over the scroll content. Its background
        // uses the same page color that getBgColorResId returns.
        navigationBar.bringToFront();
        navigationBar.setDividerBottom(false);
        navigationBar.setBlurEnabled(true);
        navigationBar.setBackgroundColor(getResources().getColor(R.color.vhome_fragment_bg, null));
    }

    private void initRoomList() {
        TextView title = findViewById(R.id.title_tv);
        title.setText(getString(isIrFrom() ? R.string.ir_device_configuration_room_info : R.string.device_configuration_room_info));
        recyclerView = findViewById(R.id.recycler_view);
        // Compact layouts get 3 columns and others get 5. The decoration is given the same count,
        // so the 6dp spacing lines up with the columns.
        GridLayoutManager manager = new GridLayoutManager(this, getSpanCount());

        recyclerView.setLayoutManager(manager);
        int spanDistance = ScreenUtils2.dpToPx(6);
        GridSpaceDecoration decoration = new GridSpaceDecoration(getSpanCount(), spanDistance);
        recyclerView.addItemDecoration(decoration);
        adapter = new RoomAdapter(new RoomAdapter.OnRoomClickListener() {
            @Override
            public void onRoomClick(RoomInfo room) {
                // The presenter holds the selected room. The adapter only reports taps.
                presenter.setRoomSelected(room);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private boolean isIrFrom() {
        return "IR".equals(presenter.getAppFrom());
    }

    @Override
    public ImageView getIconView() {
        return iconView;
    }

    @Override
    public void showMessage(String message) {
        deviceItem.setSummary(message);
    }

    /**
     * Replaces the adapter's rooms, then waits 200ms so the new rows are laid out before the gap
     * is measured. Example: content bottom at 1800px and bar top at 2000px gives 200px. A bar top
     * at 1810px gives 10px, which is below 12dp (36px at density 3), so 36px is used. Skipped
     * until setupBlurFeature and initViews have found both views.
     */
    public void setRoomList(ArrayList<RoomInfo> roomList) {
        adapter.setRooms(roomList);

        if (navigationBar != null && scrollContentView != null) {
            scrollContentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    IotDeviceConfigurationActivity.this.scrollContentView.getLocationOnScreen(location);
                    int scrollContentBottom = location[1] + IotDeviceConfigurationActivity.this.scrollContentView.getHeight();
                    int[] favoriteViewLocation = new int[2];
                    IotDeviceConfigurationActivity.this.navigationBar.getLocationOnScreen(favoriteViewLocation);
                    bottomInterval = (favoriteViewLocation[1] - scrollContentBottom) > ScreenUtils2.dpToPx(12) ? (favoriteViewLocation[1] - scrollContentBottom) : ScreenUtils2.dpToPx(12);
                }
            }, 200);
        }
    }

    private void showRenameDialog() {
        // An open rename dialog is closed first, so at most one is shown.
        dismissRenameDialog();
        renameDialog = DialogHelper2.createEditTextWithValueDialog(this, getString(R.string.rename),
                presenter.getDeviceName(), getString(R.string.ok), new DialogHelper2.CheckBoxListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        dismissRenameDialog();

                        String name = getText();
                        // An empty entry only closes the dialog and keeps the current name.
                        if (TextUtils.isEmpty(name)) {
                            return;
                        }
                        presenter.setDeviceName(name);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissRenameDialog();
                    }
                });
    }

    private void dismissRenameDialog() {
        if (renameDialog != null && renameDialog.isShowing()) {
            renameDialog.cancel();
        }
    }

    @Override
    public void showProgressDialog() {
        // Any existing progress dialog is closed before a new one is created, so only one is
        // referenced at a time.
        dismissProgressDialog();
        saveDialog = DialogHelper2.createProgressDialog(this, getString(R.string.save_ing));
    }

    @Override
    public void dismissProgressDialog() {
        if (saveDialog != null && saveDialog.isShowing()) {
            saveDialog.cancel();
        }
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    protected int getSpanCount() {
        return ScreenUtils2.isCompactLayout((Context) this) ? 3 : 5;
    }

    /**
     * The views are looked up before super.setupBlurFeature(), so the blur getters already return
     * them if the parent setup reads them.
     */
    @Override
    protected void setupBlurFeature() {
        scrollView = findViewById(R.id.scroll_view);
        nestedScrollLayout = findViewById(R.id.nsl_content);
        scrollView.setScrollBarEnabled(true);
        scrollView.setScrollBarShow(true);
        scrollView.setFastScrollBarEnabled(true);
        scrollContentView = findViewById(R.id.scroll_content_view);
        super.setupBlurFeature();
    }

    @Override
    public View getCalcBlurView() {
        return scrollView;
    }

    @Override
    public View getExtendedView() {
        return scrollContentView;
    }

    @Override
    public View getObservedView() {
        return nestedScrollLayout;
    }

    @Override
    protected int getBlurBottomInterval() {
        // The bar's measured height, which is 0 before the bar has been measured.
        return navigationBar.getMeasuredHeight();
    }

    @Override
    public HomeNavigationBar getBlurBtottomView() {
        return navigationBar;
    }

    @Override
    public int getBottomInstance() {
        return bottomInterval;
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
