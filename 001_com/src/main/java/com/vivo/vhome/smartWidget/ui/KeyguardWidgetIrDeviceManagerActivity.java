/*
 * Lets the user pick one infrared remote device to show on a lock-screen widget, or pick a
 * different one, with confirmation sent to the widget provider as a broadcast. An intent sets the
 * widget id and edit mode. Then either the privacy instructions are shown, or the login state is
 * checked and devices are loaded. Loading runs on a worker thread: a database query, optionally
 * after a server sync, is turned into a sectioned list. That list then drives the RecyclerView or
 * a blank view, the title layout and exposure reporting. mSupportList and mNoSupportList are
 * rebuilt on every load and read later by the title and reporting code.
 */
package com.vivo.vhome.smartWidget.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.blank.VBlankView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.ir.IrDataManager;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.smartWidget.IrRemoteKeyguardWidgetProvider;
import com.vivo.vhome.smartWidget.WidgetDeviceManager;
import com.vivo.vhome.smartWidget.ui.adapter.KeyguardWidgetIrDeviceAdapter;
import com.vivo.vhome.smartWidget.utils.KeyguardWidgetCacheUtils;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.BlankViewUtils;
import com.vivo.vhome.ui.PrivacyDialogHelper;
import com.vivo.vhome.ui.widget.VHomeUserPrivacyView;
import com.vivo.vhome.ui.widget.funtouch.ProgressLoadingLayout;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;
import com.vivo.vhome.utils.ViewAnimUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示keyguard widget动态卡片编辑入口
 *
 */
public class KeyguardWidgetIrDeviceManagerActivity extends BaseActivity {

    private static final String TAG = "KeyguardWidgetIrDeviceManagerActivity";
    private ProgressLoadingLayout mProgressLayout;
    private VHomeUserPrivacyView mUserPrivacyView;
    private PrivacyDialogHelper mUserPrivacyViewDialog;
    private VBlankView mVBlankView;
    private NestedScrollLayout mScrollLayout;
    /**
     * Widget id from the launching intent, or -1 when the extra is missing; a negative value makes
     * initIntentData finish the activity.
     */
    private int mWidgetId;
    /**
     * True when the intent carried "appWidgetId". It selects the privacy dialog instead of the
     * inline view, the centered title, the blank view without an add button, and no add rows in
     * the list.
     */
    private boolean mIsEditWidget;
    private RecyclerView mRecyclerView;
    /**
     * Created on the first non-empty load and reused afterwards through setData, so the
     * RecyclerView keeps one adapter.
     */
    private KeyguardWidgetIrDeviceAdapter mDeviceAdapter;
    // 支持的设备
    private List<IrDeviceInfo> mSupportList = new ArrayList<IrDeviceInfo>();
    // 不支持的设备
    private List<IrDeviceInfo> mNoSupportList = new ArrayList<IrDeviceInfo>();
    // 缓存适配器中的数据
    private List<IrDeviceInfo> mCacheAdapterList = new ArrayList<IrDeviceInfo>();

    /**
     * initIntentData must run before checkStatusShowUI because the status check and every later
     * step read mIsEditWidget and mWidgetId. RxBus is registered first so the events that resume
     * or close the page after the privacy step are received.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyguard_widget_remote_manager);
        RxBus.getInstance().register(this);
        initView();
        setupBlurFeature();
        initIntentData(getIntent());
        checkStatusShowUI();
    }

    /**
     * The instance is reused. The list and blank animation are hidden before the status check runs
     * again, so the previous result is not shown while the new load is in progress.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        VHomeLog.info(TAG, "[onNewIntent]");
        initIntentData(intent);
        hideView();
        checkStatusShowUI();
    }

    /**
     * When page_from equals the marker this activity passes to gotoIrDeviceAdd, the widget id and
     * mode from the earlier intent are kept. Otherwise an "appWidgetId" extra means edit mode, and
     * "widget_id" means non-edit mode. Example: appWidgetId=12 gives mWidgetId 12 and edit true;
     * neither extra gives -1 and the page finishes.
     */
    private void initIntentData(Intent intent) {
        String fromPage = IntentUtils2.getStringExtraSafe(intent, "page_from");
        if (!TextUtils.equals(fromPage, "keyguard_widget_ir_remote_manager_activity")) {
            if (intent.getExtras() != null && intent.getExtras().containsKey("appWidgetId")) {
                mWidgetId = IntentUtils2.getIntExtraSafe(intent, "appWidgetId", -1);
                mIsEditWidget = true;
            } else {
                mWidgetId = IntentUtils2.getIntExtraSafe(intent, "widget_id", -1);
                mIsEditWidget = false;
            }
            VHomeLog.info(TAG, String.format("[initIntentData] widgetId=%s, mIsEditWidget=%s", mWidgetId, mIsEditWidget));
            if (mWidgetId < 0) {
                VHomeLog.error(TAG, "[initIntentData] error");
                finishSelf();
                return;
            }
        }
        // The toast is only informational; loading still continues when offline, and local data
        // from the database is shown.
        boolean isConnected = NetworkUtils2.isNetworkConnected();
        if (!isConnected) {
            ToastUtils.showToast(this, R.string.network_error_tips);
        }
    }

    /**
     * mTitleView comes from BaseActivity; it stays invisible until updateTitleView picks the
     * centered or left layout.
     */
    private void initView() {
        mProgressLayout = findViewById(R.id.loading_layout);
        mUserPrivacyView = findViewById(R.id.vhome_userprivacy_view);
        mVBlankView = findViewById(R.id.blank_view);
        mRecyclerView = findViewById(R.id.remote_list_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mTitleView.setVisibility(View.INVISIBLE);
        mScrollLayout = findViewById(R.id.nsl_content);
    }

    /**
     * Clears what the previous load displayed, before onNewIntent reloads.
     */
    private void hideView() {
        mVBlankView.stopAnimation();
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * While instructions are pending, loading does not start here; it resumes through the 4133
     * event. In edit mode the dialog is created once, and the null check keeps a repeated
     * onNewIntent from stacking a second dialog.
     */
    private void checkStatusShowUI() {
        if (VHomeUtils.isShowUserInstructions()) {
            // 编辑引用首页添加弹窗
            if (mIsEditWidget) {
                if (mUserPrivacyViewDialog == null) {
                    updateTitleView();
                    mUserPrivacyViewDialog = new PrivacyDialogHelper(this);
                    mUserPrivacyViewDialog.show();
                }
            } else {
                mUserPrivacyView.setVisibility(View.VISIBLE);
                ScreenUtils2.setDecorBackgroundColor(this, getBgColorResId());
            }
        } else {
            checkLogin();
        }
    }

    /**
     * A logged-in account with both openId and token syncs with the server. A logged-in account
     * missing either value asks AccountManager2 to check again and uses the result it reports. A
     * logged-out account loads local data only. The progress view shown here is hidden by
     * showNoDeviceView or showDeviceListView.
     */
    private void checkLogin() {
        showProgressLayout(true);
        final boolean isLogin = AccountManager2.getInstance().isLoggedIn();
        final String openId = AccountManager2.getInstance().getOpenId();
        final String token = AccountManager2.getInstance().getAccessToken();
        VHomeLog.info(TAG, String.format("[checkLogin] isLogin=%s, openId is empty=%s, token is empty=%s",
                isLogin, TextUtils.isEmpty(openId), TextUtils.isEmpty(token)));
        if (isLogin) {
            boolean isLim = TextUtils.isEmpty(openId) || TextUtils.isEmpty(token);
            if (isLim) {
                // 信息不完整，重新获取下
                AccountManager2.getInstance().checkLogin(new AccountManager2.LoginStateListener() {
                    @Override
                    public void onIsLogin(boolean isLogin) {
                        VHomeLog.info(TAG, "[checkLogin] isLogin=" + AccountManager2.getInstance().isLoggedIn());
                        loadDevices(isLogin);
                    }
                });
            } else {
                loadDevices(true);
            }
        } else {
            loadDevices(false);
        }
    }

    /**
     * When syncing, the first local query is only logged; the UI is built from a second query made
     * after the sync finishes. Otherwise the first query is used directly. updateUI's show methods
     * post to the UI thread themselves, so either callback thread works.
     */
    private void loadDevices(boolean isSyncServer) {
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                if (isActivityClose()) {
                    return;
                }
                List<IrDeviceInfo> tempList = IrDataManager.getInstance().queryIrDevicesFromDb();
                VHomeLog.info(TAG, String.format("[loadDevices] list size=%s, updateServer=%s",
                        CollectionUtils.getCollectionSize(tempList), isSyncServer));
                if (isSyncServer) {
                    IrDataManager.getInstance().startSyncIrData(new IrDataManager.SyncFinishCallback() {
                        @Override
                        public void onSyncFinish() {
                            List<IrDeviceInfo> tempList = IrDataManager.getInstance().queryIrDevicesFromDb();
                            VHomeLog.info(TAG, String.format("[onSyncFinish] tempList size=%s",
                                    CollectionUtils.getCollectionSize(tempList)));
                            updateUI(tempList);
                        }
                    });
                } else {
                    updateUI(tempList);
                }
            }
        });
    }

    /**
     * Each database device lands in one of the two lists, so the result is empty only when dbList
     * is null or empty. Any device at all, supported or not, leads to the list view.
     */
    private void updateUI(List<IrDeviceInfo> dbList) {
        List<IrDeviceInfo> tempList = dealDataList(dbList);
        if (CollectionUtils.isCollectionEmpty(tempList)) {
            showNoDeviceView();
        } else {
            showDeviceListView(tempList);
        }
    }

    /**
     * Rebuilds mSupportList and mNoSupportList and mutates the passed device objects. Rows come
     * out as: both lists filled → [4, supported…, 2, 5, unsupported…]; only supported → [4,
     * supported…]; only unsupported → [6, 2, 5, unsupported…], plus [3, 7] outside edit mode.
     * Example: two supported and one unsupported give six rows: 4, S, S, 2, 5, U.
     */
    private List<IrDeviceInfo> dealDataList(List<IrDeviceInfo> dbList) {
        VHomeLog.info(TAG, String.format("[dealDataList] list size=%s", CollectionUtils.getCollectionSize(dbList)));
        mSupportList.clear();
        mNoSupportList.clear();
        List<IrDeviceInfo> result = new ArrayList<IrDeviceInfo>();
        if (CollectionUtils.isCollectionEmpty(dbList)) {
            return result;
        }
        final IrDeviceInfo cacheIrDevice = KeyguardWidgetCacheUtils.getCacheIrDevice(mWidgetId);
        for (IrDeviceInfo deviceInfo : dbList) {
            // Every real device row gets type 1, separate from the marker rows of types 2–7 built
            // below.
            deviceInfo.setItemType(1);
            boolean isSupported = KeyguardWidgetCacheUtils.isSupportKeyguardWidget(deviceInfo);
            if (isSupported) {
                mSupportList.add(deviceInfo);
                // The row whose id from getIrDeviceId matches the device cached for this widget
                // starts checked. If nothing matches, no row is checked, and the confirm button
                // stays disabled until the user selects one.
                if (cacheIrDevice != null) {
                    boolean isEqual = TextUtils.equals(KeyguardWidgetCacheUtils.getIrDeviceId(deviceInfo),
                            KeyguardWidgetCacheUtils.getIrDeviceId(cacheIrDevice));
                    if (isEqual) {
                        VHomeLog.info(TAG, String.format("[dealDataList] did=%s, deviceName=%s",
                                KeyguardWidgetCacheUtils.getIrDeviceId(cacheIrDevice), cacheIrDevice.getDeviceName()));
                        deviceInfo.setChecked(true);
                    }
                }
            } else {
                mNoSupportList.add(deviceInfo);
            }
        }
        // Marker entries that hold only an item type, each inserted below as its own row around
        // the device sections.
        IrDeviceInfo assistIR = new IrDeviceInfo();
        assistIR.setItemType(2);
        IrDeviceInfo supportIR = new IrDeviceInfo();
        supportIR.setItemType(4);
        IrDeviceInfo supportIRHeader = new IrDeviceInfo();
        supportIRHeader.setItemType(6);
        IrDeviceInfo notSupportIR = new IrDeviceInfo();
        notSupportIR.setItemType(5);
        IrDeviceInfo headerIR = new IrDeviceInfo();
        headerIR.setItemType(3);
        IrDeviceInfo addIR = new IrDeviceInfo();
        addIR.setItemType(7);
        VHomeLog.info(TAG, String.format("[dealDataList] mSupportList size=%s, mNoSupportList size=%s",
                mSupportList.size(), mNoSupportList.size()));
        if (!CollectionUtils.isCollectionEmpty(mSupportList) && !CollectionUtils.isCollectionEmpty(mNoSupportList)) {
            result.add(supportIR);
            result.addAll(mSupportList);
            result.add(assistIR);
            result.add(notSupportIR);
            result.addAll(mNoSupportList);
        } else if (!CollectionUtils.isCollectionEmpty(mSupportList)) {
            result.add(supportIR);
            result.addAll(mSupportList);
        } else if (!CollectionUtils.isCollectionEmpty(mNoSupportList)) {
            result.add(supportIRHeader);
            result.add(assistIR);
            result.add(notSupportIR);
            result.addAll(mNoSupportList);
            // The add rows appear only when no device is supported and the page is not editing an
            // existing widget.
            if (!mIsEditWidget) {
                result.add(headerIR);
                result.add(addIR);
            }
        }
        return result;
    }

    /**
     * Called from the worker thread, so the work is posted to the UI thread. In edit mode the
     * blank view shows assist text and no button. Otherwise its button reports the click and opens
     * the IR add page with the page_from marker and widget id, so returning through onNewIntent
     * keeps the widget id.
     */
    private void showNoDeviceView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isActivityClose()) {
                    return;
                }
                updateTitleView();
                VHomeLog.info(TAG, "[showNoDeviceView]");
                mRecyclerView.setVisibility(View.GONE);
                showProgressLayout(false);
                String title = mContext.getString(R.string.keyguard_widget_not_support_ir_remote);
                String imagePath = getString(R.string.no_content_lotties_path);
                if (mIsEditWidget) {
                    SpannableString spannableString = getAssistText();
                    BlankViewUtils.showBlankViewWithSpannable(mVBlankView, R.drawable.icon_no_content, title, spannableString,
                            false, imagePath, null, null, null, null, null);
                } else {
                    String btnText = getString(R.string.keyguard_widget_add_new_ir_remote);
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 上报添加按钮的点击事件
                            DataReportHelper.reportKeyguardWidgetDeviceManageClick(2, 1, 4);
                            IntentUtils2.gotoIrDeviceAdd(KeyguardWidgetIrDeviceManagerActivity.this,
                                    "keyguard_widget_ir_remote_manager_activity", mWidgetId);
                            // Snapshots the adapter's rows before leaving. On this path the
                            // adapter may still be null, and then the cache is only cleared.
                            resetCacheList();
                        }
                    };
                    String detail = mContext.getString(R.string.keyguard_widget_support_ir_remote_type);
                    BlankViewUtils.buildBlankView(mVBlankView, R.drawable.icon_no_content, title, detail, false, imagePath,
                            btnText, null, onClickListener, null, null);
                }
                mVBlankView.startAnimation();
                reportDeviceManageExposure();
            }
        });
    }

    /**
     * Two strings joined by a newline, wrapped in a SpannableString with no spans added.
     */
    public SpannableString getAssistText() {
        StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.tip_goto_vhome_add_new_ir_remote)).append("\n")
                .append(getString(R.string.keyguard_widget_support_ir_remote_type));
        return new SpannableString(builder.toString());
    }

    /**
     * The 100 ms post on the RecyclerView also moves the work onto the UI thread. After the list
     * is shown, a broadcast asks the keyguard widget for IR remotes to refresh.
     */
    private void showDeviceListView(final List<IrDeviceInfo> tempList) {
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isActivityClose()) {
                    return;
                }
                VHomeLog.info(TAG, "[showDeviceListView]");
                mVBlankView.stopAnimation();
                mRecyclerView.setVisibility(View.VISIBLE);
                showProgressLayout(false);
                updateDevicesView(tempList);
                updateTitleView();
                reportDeviceManageExposure();
                WidgetDeviceManager.sendBroadcastUpdateKeyguardWidgetForIrRemote(KeyguardWidgetIrDeviceManagerActivity.this);
            }
        }, 100);
    }

    private void updateDevicesView(List<IrDeviceInfo> dataList) {
        if (mDeviceAdapter == null) {
            mDeviceAdapter = new KeyguardWidgetIrDeviceAdapter(this, dataList, mWidgetId, mIsEditWidget);
            mRecyclerView.setAdapter(mDeviceAdapter);
        } else {
            mDeviceAdapter.setData(dataList);
        }
    }

    /**
     * Reads mSupportList, so it reflects the latest dealDataList. Edit mode always uses the
     * centered select layout. Outside edit mode the plain left layout is used when no device can
     * be selected, and the centered layout when at least one can.
     */
    private void updateTitleView() {
        boolean isSupportListEmpty = CollectionUtils.isCollectionEmpty(mSupportList);
        VHomeLog.debug(TAG, "[updateTitleView] mSupportList is empty: " + isSupportListEmpty);
        if (mIsEditWidget) {
            showTitleViewInCenter();
        } else {
            if (isSupportListEmpty) {
                showTitleViewInLeft();
            } else {
                showTitleViewInCenter();
            }
        }
    }

    /**
     * Title without select, cancel or confirm actions; only a navigation icon and a plain title.
     */
    private void showTitleViewInLeft() {
        VHomeLog.info(TAG, "[showTitleViewInLeft]");
        mTitleView.setEditMode(false);
        mTitleView.setNavigationIcon(3859);
        mTitleView.setNavigationViewVisiable(View.VISIBLE);
        mTitleView.setTitle(getString(R.string.ir_remote));
        mTitleView.setVisibility(View.VISIBLE);
    }

    /**
     * Installs a new click listener on every call. Cancel finishes the page, and confirm sends the
     * chosen device to the widget provider.
     */
    private void showTitleViewInCenter() {
        VHomeLog.info(TAG, "[showTitleViewInCenter]");
        mTitleView.setEditMode(true);
        updateTitleBtnStatus();
        mTitleView.setCenterTitleText(getString(R.string.select_ir_remote));
        mTitleView.setLeftButtonText(getString(R.string.cancel));
        mTitleView.setRightButtonText(getString(R.string.complete));
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setOnClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                finishSelf();
            }

            @Override
            public void onRightClick() {
                // Confirming needs the network; when offline, nothing is sent and the page stays
                // open.
                boolean isNetConnected = NetworkUtils2.isNetworkConnected();
                if (!isNetConnected) {
                    ToastUtils.showToast(KeyguardWidgetIrDeviceManagerActivity.this, R.string.network_error_tips);
                    return;
                }
                // Takes the first checked row of the adapter's list. With no checked row, only an
                // error is logged and the page stays open.
                IrDeviceInfo irDeviceInfo = null;
                List<IrDeviceInfo> tempList = mDeviceAdapter.getList();
                for (IrDeviceInfo info : tempList) {
                    if (info.isChecked()) {
                        irDeviceInfo = info;
                        break;
                    }
                }
                if (irDeviceInfo == null) {
                    VHomeLog.error(TAG, "[showTitleViewInCenter] error");
                    return;
                }
                String did = KeyguardWidgetCacheUtils.getIrDeviceId(irDeviceInfo);
                VHomeLog.info(TAG, String.format("[showTitleViewInCenter] did=%s, deviceName=%s",
                        did, irDeviceInfo.getDeviceName()));
                // Explicit broadcast to the provider class, limited to this package, carrying
                // widget_id and device_id under the ADD_DEVICE_DONE action.
                Intent intent = new Intent(KeyguardWidgetIrDeviceManagerActivity.this, IrRemoteKeyguardWidgetProvider.class);
                intent.setPackage(getPackageName());
                intent.putExtra("widget_id", mWidgetId);
                intent.putExtra("device_id", did);
                intent.setAction("vivo.vhome.appwidget.action.ADD_DEVICE_DONE");
                KeyguardWidgetIrDeviceManagerActivity.this.sendBroadcast(intent);
                // The success toast appears only outside edit mode when this widget had no cached
                // device, checked right after the broadcast is sent.
                if (!mIsEditWidget && KeyguardWidgetCacheUtils.getCacheIrDevice(mWidgetId) == null) {
                    ToastUtils.showToast(KeyguardWidgetIrDeviceManagerActivity.this, R.string.device_success_show_in_keyguard_widget);
                    VHomeLog.info(TAG, "[showToast]");
                }
                // 上报确定按钮的点击事件
                DataReportHelper.reportKeyguardWidgetDeviceManageClick(irDeviceInfo.getClassId() == 5 ? 3 : 4,
                        mDeviceAdapter.getHasDev(),
                        3);
                finishSelf();
            }
        });
    }

    /**
     * Confirm is enabled only when the adapter exists and its selected list is non-empty. Before
     * the first non-empty load it is therefore disabled.
     */
    public void updateTitleBtnStatus() {
        if (mDeviceAdapter != null && !CollectionUtils.isCollectionEmpty(mDeviceAdapter.getSelectedDeviceList())) {
            mTitleView.getRightButton().setEnabled(true);
            VHomeLog.info(TAG, "[updateTitleBtnStatus] selected list is not empty");
        } else {
            mTitleView.getRightButton().setEnabled(false);
            VHomeLog.info(TAG, "[updateTitleBtnStatus] selected list is empty");
        }
    }

    /**
     * Runs on the worker thread. With no cached device, type is 2, and hasIrRemote is 2 when any
     * device is supported, else 1. With a cached device, hasIrRemote is 3, and type is 3 for
     * classId 5, else 4. Example: a cached device with classId 5 reports (3, 3).
     */
    public void reportDeviceManageExposure() {
        HeavyWorkerThread.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                int type = 2;
                int hasIrRemote = 1;
                IrDeviceInfo cacheIrDevice = KeyguardWidgetCacheUtils.getCacheIrDevice(mWidgetId);
                if (cacheIrDevice == null) {
                    if (!CollectionUtils.isCollectionEmpty(mSupportList)) {
                        hasIrRemote = 2;
                    } else {
                        hasIrRemote = 1;
                    }
                } else {
                    type = cacheIrDevice.getClassId() == 5 ? 3 : 4;
                    hasIrRemote = 3;
                }
                DataReportHelper.reportKeyguardWidgetDeviceManageExposure(type, hasIrRemote);
            }
        });
    }

    /**
     * Posts to the UI thread so it can be called from checkLogin or from worker callbacks alike.
     */
    private void showProgressLayout(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isActivityClose()) {
                    return;
                }
                mProgressLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void finishSelf() {
        finish();
    }

    /**
     * Unregisters the RxBus subscription made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
    }

    /**
     * 4133 hides the privacy view, restores the page background and starts the login check that
     * checkStatusShowUI skipped. 4134 closes the page. 4225 snapshots the adapter's rows.
     */
    @Override
    @RxBus.Subscribe
    public void normalEvent(final NormalEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getEventType()) {
            case 4133:
                // 显示背景色
                if (mUserPrivacyView != null) {
                    ViewAnimUtils.fadeOutAndHide(mUserPrivacyView);
                }
                ScreenUtils2.setDecorBackgroundColor(this, getBgColorResId());
                checkLogin();
                break;
            case 4134:
                finishSelf();
                break;
            case 4225:
                resetCacheList();
                break;
        }
    }

    /**
     * mCacheAdapterList is written only here: it is cleared, then filled with the adapter's
     * current rows, or left empty when no adapter exists yet.
     */
    private void resetCacheList() {
        mCacheAdapterList.clear();
        if (mDeviceAdapter != null) {
            mCacheAdapterList.addAll(mDeviceAdapter.getList());
            VHomeLog.info(TAG, "[mCacheAdapterList] size=" + mCacheAdapterList.size());
        }
    }

    /**
     * Guard used by the runnables in loadDevices, showNoDeviceView, showDeviceListView and
     * showProgressLayout, so no view is touched once the page is finishing or destroyed.
     */
    private boolean isActivityClose() {
        return isFinishing() || isDestroyed();
    }

    /**
     * Blur hooks for BaseActivity: blur is calculated on and extended over the device list, while
     * scrolling is observed on the nested scroll layout.
     */
    @Override
    public View getCalcBlurView() {
        return mRecyclerView;
    }

    @Override
    public View getExtendedView() {
        return mRecyclerView;
    }

    @Override
    public View getObservedView() {
        return mScrollLayout;
    }

    @Override
    public int applyScrollType() {
        return 2;
    }

    /**
     * Also applied as the decor background by checkStatusShowUI and by the 4133 event once the
     * privacy view is shown or hidden.
     */
    @Override
    protected int getBgColorResId() {
        return R.color.app_widget_page_bg;
    }
}
