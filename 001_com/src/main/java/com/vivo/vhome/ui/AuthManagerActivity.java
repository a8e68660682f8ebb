/*
 * Shows the user's vendor authorization items in a list and lets each one be opened or authorized.
 * onCreate binds the views; with a network it calls refreshData, which shows the loader and, after
 * the login check, calls loadData, and without one it shows a no-network page whose retry does the
 * same. loadData clears three shared flags and starts the auth sync, plus a device and
 * manufacturer load when a widget class id was passed; each callback sets its flag and calls
 * updateUI, which renders only once all three are set. RxBus events can rerun loadData, and item
 * clicks open a page or a confirmation dialog.
 */
package com.vivo.vhome.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.callback.OnDevicesLoadedListener;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.controller.AuthManager;
import com.vivo.vhome.db.AuthItemInfo;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.permission.BasePermissionActivity;
import com.vivo.vhome.server.DeviceSync;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.ui.adapter2.AuthManagerAdapter;
import com.vivo.vhome.ui.widget.funtouch.ProgressLoadingLayout;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 授权管理界面
 */
public class AuthManagerActivity extends BasePermissionActivity {

    /* 授权列表 */
    private RecyclerView authRecyclerView;

    /* 网络检测遮盖页 */
    private VBlankView blankView;
    /**
     * Made visible as soon as the views are bound, then switched on and off only through
     * showLoading.
     */
    private ProgressLoadingLayout loadingLayout;
    /* 授权列表适配器 */
    private AuthManagerAdapter authAdapter;
    /* 授权弹窗 */
    private Dialog confirmDialog;
    /* 上报来源 */
    private int reportSource;
    /* 组件类型 */
    private int widgetClassId;
    /* 产品列表 */
    private ArrayList<DeviceInfo> productList = new ArrayList<>();
    /* 授权是否获取完毕 */
    private boolean authLoaded = false;
    /* 设备列表是否获取完毕 */
    private boolean productLoaded = false;
    /* 产品厂商列表是否获取完毕 */
    private boolean deviceLoaded = false;
    /**
     * These three views are assigned in setupBlurFeature and returned by getObservedView,
     * getCalcBlurView and getExtendedView; they stay null until that call.
     */
    private NestedScrollLayout nestedScrollLayout;
    private VFastNestedScrollView scrollView;
    private RelativeLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the share extra, onCreate returns before setContentView and RxBus registration,
        // so no view field below is bound and no data is loaded.
        if (!IntentUtils2.hasShareExtra(getIntent())) {
            return;
        }

        setContentView(R.layout.activity_auth_manager);
        // Paired with the unregister in onDestroy; events then arrive in normalEvent.
        RxBus.getInstance().register(this);
        initViews();
        setupBlurFeature();
        // Must follow initViews, because updateViewFillet styles authRecyclerView, which initViews
        // looks up.
        updateViewFillet();
        mTitleView.setTitleStyle(2);
        // "rs" falls back to 2; widget_class_id falls back to -1, which loadData and updateUI
        // treat as no vendor filter, so every auth item is shown.
        reportSource = IntentUtils2.getIntExtraSafe(getIntent(), "rs", 2);
        widgetClassId = IntentUtils2.getIntExtraSafe(getIntent(), "widget_class_id", -1);
        VHomeLog.logDebug("AuthManagerActivity", "AuthManagerActivity ready to loadData\uff1aoncreate");
        //检测是否有网络
        if (!NetworkUtils2.isNetworkConnected()) {
            // The refresh button runs refreshData, so a retry goes through the same loading and
            // login check as a normal start.
            BlankViewUtils.showNoNetworkView(mContext, blankView, new BlankViewUtils.RefreshCallback() {
                @Override
                public void clickRefresh() {
                    refreshData();
                }
            });
            blankView.startAnimation();
            authRecyclerView.setVisibility(View.GONE);
        } else {
            refreshData();
        }
    }

    private void refreshData() {
            showLoading(true);
            // The callback ignores isLogin and loads in both cases; whether the auth sync actually
            // runs is left to AuthManager.syncIfLoggedIn.
            AccountManager2.getInstance().checkLogin(new AccountManager2.LoginStateListener() {
                @Override
                public void onIsLogin(boolean isLogin) {
                    loadData();
                }
            });
    }

    @Override
    @RxBus.Subscribe
    public void normalEvent(NormalEvent normalEvent) {
        if (normalEvent == null) {
            return;
        }
        // Types 4152 and 4177 both rerun the whole loadData, which clears the flags again; 4217
        // only reapplies the card background; every other type is ignored.
        switch (normalEvent.getEventType()) {
            case 4152:
            case 4177: {
                VHomeLog.logDebug("AuthManagerActivity", "AuthManagerActivity ready to loadData\uff1anormalEvent");
                loadData();
                break;
            }
            case 4217: {
                updateViewFillet();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void updateViewFillet() {
        super.updateViewFillet();
        // Reapplied after the base class update, both at start-up and on event 4217.
        BackgroundThemeUtils.setCardBackgroundDefault(authRecyclerView);
    }

    private void initViews() {
        loadingLayout = findViewById(R.id.loading_layout);
        loadingLayout.showLoading();
        blankView = findViewById(R.id.blank_view);
        authRecyclerView = findViewById(R.id.auth_recycler_view);
        authRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        TextView tipTextView = findViewById(R.id.cc_auth_msg_tv);
        // Reads an integer from the meta-data of the named package; the tip is made visible only
        // when the value is at least 4, otherwise its layout visibility is kept.
        int ccVersion = VHomeUtils.getMetaDataInt(getApplicationContext(), "com.vivo.connbase.connectcenter", "vivo.connbase.connectcenter.version");
        if (ccVersion >= 4) {
            tipTextView.setVisibility(View.VISIBLE);
        }
    }

    private void dismissConfirmDialog() {
        // Does nothing when no dialog was ever created or it is already gone; cancel also
        // dismisses it.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.cancel();
        }
    }


    private void showBlankState(final boolean show) {
        // The change is posted 100 ms later on the title view, so calls take effect in the order
        // they were made; show false only stops the animation and does not hide the blank view.
        mTitleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    BlankViewUtils.showBlankViewSimple(blankView,
                            R.drawable.icon_no_content,
                            getString(R.string.auth_error_tip),
                            getString(R.string.no_content_lotties_path));
                    blankView.startAnimation();
                } else {
                    blankView.stopAnimation();
                }
            }
        },100);
    }


    /**
     * 加载信息。
     */
    private void loadData() {
        // Each of the three flags gates updateUI, which renders only once all are true. They are
        // cleared at the start of each call and set as each load reports.
        authLoaded = false;
        // All three flags are reset before any request starts, so a callback from this round
        // cannot find a stale true flag from the previous round.
        productLoaded = false;
        deviceLoaded = false;
        showLoading(true);
        VHomeLog.logDebug("AuthManagerActivity", "[loadData]");
        // The device and manufacturer loads are only needed to filter by vendor; with no widget id
        // both flags are set at once and only the auth sync gates updateUI.
        if (widgetClassId != -1) {
            // Cleared so a reload, such as one from an RxBus event, does not append a second copy
            // of the devices.
            productList.clear();
            VHomeLog.logDebug("AuthManagerActivity", "[loadData] isRequestGotProductList=" + VHomeUtils.isLogEnabled());
            // When VHomeUtils.isLogEnabled() is false, the device sync and the manufacturer query
            // run in parallel and each reports its own code; otherwise the device list comes from
            // the local database and both flags are set together.
            if (!VHomeUtils.isLogEnabled()) {
                // 从服务端获取设备列表
                DeviceSync.syncLocalDevices(new OnDevicesLoadedListener() {
                    @Override
                    public void onResponse(final int code, final ArrayList<DeviceInfo> list, final boolean requestSuccess) {
                        // Each result is moved to the UI thread, so the flags and productList are
                        // changed on one thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                productLoaded = true;
                                productList.addAll(list);
                                updateUI(code);
                            }
                        });
                    }
                });
                // 从服务端获取厂商摘要信息
                RequestHelper.queryManufacturers(AccountManager2.getInstance().getOpenId(),
                        AccountManager2.getInstance().getAccessToken(), new RequestHelper.CodeCallback() {
                            @Override
                            public void onResponse(final int code) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        deviceLoaded = true;
                                        updateUI(code);
                                    }
                                });
                            }
                        });
            } else {
                // 从本地数据库获取设备列表
                HeavyWorkerThread.INSTANCE.execute(new Runnable() {
                    @Override
                    public void run() {
                        final ArrayList<DeviceInfo> local = DbUtils.loadLocalDeviceList();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null or empty local list leaves productList empty, and
                                // updateUI then shows the blank state for a widget screen.
                                if (!CollectionUtils.isCollectionEmpty(local)) {
                                    productList.addAll(local);
                                }
                                productLoaded = true;
                                deviceLoaded = true;
                                // 200 is passed because a local read has no server code and counts
                                // as success.
                                updateUI(200);
                            }
                        });
                    }
                });
            }
        } else {
            productLoaded = true;
            deviceLoaded = true;
        }
        // Runs on every load, whatever the widget id. Unlike the other callbacks this one sets
        // authLoaded without runOnUiThread; updateUI posts the rendering itself.
        AuthManager.getInstance().syncIfLoggedIn(new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int code) {
                authLoaded = true;
                updateUI(code);
            }
        });
    }

    private void updateUI(final int code) {
        // Only the call that finds all three flags true renders, and it uses its own code.
        // Example: the device sync returns 500 first and the auth sync returns 200 last, so the
        // list is rendered with 200; in the reverse order, the error state is shown.
        if (authLoaded && productLoaded && deviceLoaded) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A result can arrive after the activity has started finishing; it is then
                    // dropped so no view is touched.
                    if (isActivityGone()) {
                        return;
                    }
                    VHomeLog.logDebug("AuthManagerActivity", "[updateUI] code=" + code);
                    // Called on the UI thread here, so runOnUiThread inside showLoading runs at
                    // once, before showAuthList may hide the list again.
                    showLoading(false);
                    // Any code other than 200 shows the error blank state and hides the list.
                    if (code == 200) {
                        final List<DeviceInfo> tempAuthList = new ArrayList<>(productList);
                        final List<AuthItemInfo> authList = AuthManager.getInstance().getAuthList();
                        VHomeLog.logDebug("AuthManagerActivity", "[updateUI] mWidgetClassId=" + widgetClassId + ", tempAuthList size="
                                + CollectionUtils.getCollectionSize(authList)
                                 + ", mProductList size=" + CollectionUtils.getCollectionSize(productList));
                        List<AuthItemInfo> authShowList = new ArrayList<>();
                        if (widgetClassId != -1) {
                            // For each device, only the first auth item not yet shown whose vendor
                            // id matches the device's manufacturer id is added, and only for
                            // devices that support intelligent components. Example: two devices of
                            // vendor A and one auth item for A give one entry, because the second
                            // device skips the item through contains. If either list is empty,
                            // nothing is added and the blank state follows.
                            if (!CollectionUtils.isCollectionEmpty(authList) && !CollectionUtils.isCollectionEmpty(tempAuthList)) {
                                for (int i = 0; i < tempAuthList.size(); i++) {
                                    DeviceInfo device = tempAuthList.get(i);
                                    for (int j = 0; j < authList.size(); j++) {
                                        AuthItemInfo authItem = authList.get(j);
                                        if (authShowList.contains(authItem)) {
                                            continue;
                                        }
                                        if (device.isIntelligentComponentSupport()
                                                && TextUtils.equals(device.getManufacturerId(), authItem.getAuthVendorId())) {
                                            authShowList.add(authItem);
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            // Without a widget id every auth item is shown, in the order
                            // AuthManager returns them.
                            authShowList.addAll(authList);
                        }
                        VHomeLog.logDebug("AuthManagerActivity", "[updateUI] authList size=" + CollectionUtils.getCollectionSize(authShowList));
                        showAuthList(authShowList);
                    } else {
                        showBlankState(true);
                        authRecyclerView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void showAuthList(List<AuthItemInfo> authItems) {
        // The adapter is not cleared here, so the previous items stay in it but hidden behind the
        // blank state.
        if (CollectionUtils.isCollectionEmpty(authItems)) {
            showBlankState(true);
            authRecyclerView.setVisibility(View.GONE);
            return;
        }

        // The adapter and its click listener are created once, on the first non-empty list; later
        // lists only replace its items.
        if (authAdapter == null) {
            authAdapter = new AuthManagerAdapter(getApplicationContext(), authItems);
            authAdapter.setItemClickListener(new AuthManagerAdapter.OnAuthItemClickListener() {
                @Override
                public void onItemClick(View view, AuthItemInfo authItem) {
                    onAuthItemClick(authItem);
                }
            });
            authRecyclerView.setAdapter(authAdapter);
        } else {
            authAdapter.setItems(authItems);
        }

        authRecyclerView.setVisibility(View.VISIBLE);
        showBlankState(false);
        // Exposure is reported every time a non-empty list is shown, including reloads triggered
        // by events.
        DataReportHelper.reportAuthExposure(authItems, reportSource);
    }

    private void onAuthItemClick(final AuthItemInfo authItem) {
        DataReportHelper.reportAuthActivityClick(authItem.manufacturerShortName, authItem);
        // bindStatus 1 opens the intercommunication page, 0 and 2 show the confirmation dialog,
        // and any other value only gets the click report.
        if (authItem.bindStatus == 1) {
            IntentUtils2.gotoIntercommunication(this, authItem);
        } else if (authItem.bindStatus == 0
                || authItem.bindStatus == 2) {
            DataReportHelper.reportDeclareDialogExposure(authItem);
            // Kept in confirmDialog so both buttons and onDestroy can cancel it. The first
            // listener reports 2 and calls doAuth with false; the second only reports 1.
            confirmDialog = DialogHelper2.createAuthItemDialog(this, authItem,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissConfirmDialog();
                            DataReportHelper.reportDeclareDialogClick(authItem, 2);
                            AuthManager.getInstance().doAuth(AuthManagerActivity.this, authItem, false);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissConfirmDialog();
                            DataReportHelper.reportDeclareDialogClick(authItem, 1);
                        }
                    });
        }
    }

    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    private void showLoading(final boolean loading) {
        // Callers include network callbacks, so the change is moved to the UI thread; loading
        // hides the list, shows the loader and stops any blank-view animation.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isActivityGone()) {
                    return;
                }
                loadingLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
                authRecyclerView.setVisibility(loading ? View.GONE : View.VISIBLE);
                if (loading) {
                    blankView.stopAnimation();
                }
            }
        });
    }

    private boolean isActivityGone() {
        return isFinishing() || isDestroyed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
        // Cancels a confirmation dialog that is still showing when the activity goes.
        dismissDialog(confirmDialog);
    }

    @Override
    protected void setupBlurFeature() {
        // The fields are assigned before super.setupBlurFeature runs, so the three getters below
        // return these views from then on.
        nestedScrollLayout = findViewById(R.id.nsl_content);
        nestedScrollLayout.setAllowedListenOutOfChild(true);
        scrollView = findViewById(R.id.scroll_view);
        scrollView.setScrollBarEnabled(true);
        scrollView.setScrollBarShow(true);
        contentLayout = findViewById(R.id.content_layout);
        // Only the top padding changes, to the status bar height; the other three keep their
        // values.
        mTitleView.setPadding(mTitleView.getPaddingLeft(), ScreenUtils2.getStatusBarHeight(),
                mTitleView.getPaddingRight(), mTitleView.getPaddingBottom());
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
    protected int getBlurBottomInterval() {
        // 48 dp converted to pixels for the current screen.
        return ScreenUtils2.dpToPx(48);
    }

    @Override
    protected int getBgColorResId() {
        return R.color.vhome_fragment_bg;
    }

    @Override
    public int applyScrollType() {
        return 5;
    }
}
