/*
 * Lets the user choose one of their devices to bind to a home-screen widget, whose id arrives as a
 * JSON intent extra. onCreate and onNewIntent parse that extra. They then either show a privacy
 * dialog first or go straight to a network and login check. Once the user is logged in, loadData
 * fetches the widget's device list into mList, which the adapter shares, and updateDeviceList
 * switches between the list and an empty-state layout. Tapping a row stores the choice in mDevice,
 * and the title bar's right button sends that one device id with the widget id to the server, then
 * closes the task.
 */
package com.vivo.vhome.atomic;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.atomic.adapter.AtomicDeviceAdapter;
import com.vivo.vhome.atomic.bean.AtomicExtra;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.server.response.AtomicDevice;
import com.vivo.vhome.server.response.AtomicDeviceRes;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.PrivacyDialogHelper;
import com.vivo.vhome.ui.widget.funtouch.ProgressLoadingLayout;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.BackgroundThemeUtils;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.HighLightUtils;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.ToastUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;
import com.vivo.vhome.utils.ViewAnimUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 原子化添加设备界面
 */
public class AtomicDeviceManageActivity extends BaseActivity implements AtomicDeviceAdapter.OnDeviceSelectListener, PrivacyDialogHelper.PrivacyCallback {

    private static final String TAG = "AtomicDeviceManageActivity";

    /**
     * This same list instance is given to the adapter in initAdapter, and loadData refills it in
     * place, so the adapter and the activity work on one list; assigning a new list here would
     * detach them.
     */
    private List<AtomicDevice> mList = new ArrayList<>();
    private AtomicDeviceAdapter mAdapter;  // 设备适配器
    /**
     * Stays 0 until a parseable extra arrives; a later malformed or empty extra leaves the
     * previous value in place.
     */
    private int mAppWidgetId;  // 小部件id
    private Dialog mProgressDialog;
    /**
     * While this is null, the right title button finishes the task without sending any request.
     */
    private AtomicDevice mDevice = null;  // 选中设备
    private RecyclerView mRecyclerView;  // 设备列表
    private LinearLayout mNoDeviceLayout;  // 无设备
    private RelativeLayout mAddAtomicDevice;  // 添加设备布局
    private ProgressLoadingLayout mProgressLayout;
    private RelativeLayout mBannerLayout; // 原子化设备新发文案
    private TextView mDesTv;
    private TextView mHintTv;
    private TextView mAddTv;
    private VFastNestedScrollView mScrollView;
    private NestedScrollLayout mNestedScrollLayout;
    private RelativeLayout mContentRl;
    /**
     * Only "add" and "menu" are reported, as entry sources "1" and "2"; any other value is stored
     * but not reported.
     */
    private String mReason;
    /**
     * Created lazily by showFloatingWindow and set back to null by dismissFloatingWindow, so the
     * next show builds a new helper.
     */
    private PrivacyDialogHelper mFloatingWindow;
    /**
     * Set only in onAgree and cleared right after the empty-list toast, so that toast appears at
     * most once per agreement.
     */
    private boolean mShowNoAiTip = false;
    private ImageView mIconIv = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils2.setDecorBackgroundColor(this, R.color.page_bg2);
        mTitleView.setBackgroundColor(getColor(R.color.page_bg2));
        // Without the share extra, onCreate returns before inflating the layout, so every view
        // field stays null and the bus is not registered; onNewIntent checks mProgressLayout for
        // null to detect this case.
        if (!IntentUtils2.hasShareExtra(getIntent())) {
            return;
        }
        setContentView(R.layout.activity_atomic_device_manage);
        // The order matters: the views must be found before initAdapter attaches to mRecyclerView,
        // and the blur getters return fields that initTitleView2 assigns before setupBlurFeature
        // runs.
        loadIntentExtras();
        initTitleView2();
        initAddViews();
        initAdapter();
        setupBlurFeature();
        // When user instructions must be shown, loading waits until onAgree; otherwise the network
        // and login check runs at once.
        if (VHomeUtils.isShowUserInstructions()) {
            showFloatingWindow();
        } else {
            checkLoginAndLoad();
        }
        RxBus.getInstance().register(this);
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        VHomeLog.logInfo(TAG, "onNewIntent");
        // The new intent is stored first, so loadIntentExtras reads it rather than the intent that
        // started the activity.
        setIntent(newIntent);
        loadIntentExtras();
        // A null progress layout means onCreate returned before inflating the views, so nothing
        // here can be shown or loaded.
        if (mProgressLayout == null) {
            return;
        }
        if (VHomeUtils.isShowUserInstructions()) {
            showFloatingWindow();
        } else {
            checkLoginAndLoad();
        }
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // The "value" extra holds JSON. Gson returns null for a null string, and a syntax error is
        // only logged, so in both cases atomicExtra stays null and the earlier widget id and
        // reason are kept.
        String appWidgetIdJson = IntentUtils2.getStringExtraSafe(intent, "value");
        VHomeLog.logInfo(TAG, "Intent appWidgetIdJson:" + appWidgetIdJson);
        AtomicExtra atomicExtra = null;
        try {
            atomicExtra = new Gson().fromJson(appWidgetIdJson, AtomicExtra.class);
        } catch (JsonSyntaxException e) {
            VHomeLog.logErrorWithTag(TAG, "JsonSyntaxException e :" + e.toString());
        }
        if (atomicExtra != null) {
            mAppWidgetId = atomicExtra.getAppWidgetId();
            VHomeLog.logInfo(TAG, "mAppWidgetId = " + mAppWidgetId);
            mReason = atomicExtra.getReason();
            if (TextUtils.equals(mReason, "add")) {
                DataReportHelper.reportAtomicEntry("1");// 桌面添加
            } else if (TextUtils.equals(mReason, "menu")) {
                DataReportHelper.reportAtomicEntry("2");// 桌面菜单
            }
        }
    }

    private void initTitleView2() {
        mScrollView = (VFastNestedScrollView) findViewById(R.id.scroll_view);
        mScrollView.setScrollBarEnabled(true);
        mScrollView.setScrollBarShow(true);
        AccessibilityUtils.hideFromAccessibility(mScrollView);
        mNestedScrollLayout = (NestedScrollLayout) findViewById(R.id.nsl_content);
        mContentRl = (RelativeLayout) findViewById(R.id.content_layout);
        setTitleClickListener(new VivoTitleView.TitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // The checks run in a fixed order: network, then login, then selection. A missing
                // login only starts the login flow, so the user must tap Complete again
                // afterwards.
                if (!NetworkUtils2.isNetworkConnected()) {
                    ToastUtils.showToast(AtomicDeviceManageActivity.this, R.string.network_error_tips);
                    return;
                }
                if (!AccountManager2.getInstance().isLoggedIn()) {
                    AccountManager2.getInstance().login(AtomicDeviceManageActivity.this);
                    return;
                }
                // With nothing selected, this closes this activity and those below it in the task
                // without binding anything.
                if (mDevice == null) {
                    finishAffinity();
                    return;
                }
                showProgress();
                List<Long> list = new ArrayList<>();
                list.add(mDevice.getDeviceId());
                // Only the single selected device is sent, paired with the widget id taken from
                // the intent.
                RequestHelper.addAtomicDevice(list, mAppWidgetId, new RequestHelper.CodeCallback() {
                    @Override
                    public void onResponse(int retCode) {
                        // On 200 the activity finishes without cancelling the dialog itself, and
                        // onDestroy cancels it. On 408, 500 and any other code, the dialog is
                        // cancelled, a toast appears, a failure is reported with the toast text,
                        // and the user stays on the screen to retry.
                        if (retCode == 200) {
                            DataReportHelper.reportAtomicDeviceOver(mDevice, true, "");
                            finishAffinity();
                        } else if (retCode == 408) {
                            dismissDialog(mProgressDialog);
                            ToastUtils.showToast(AtomicDeviceManageActivity.this, R.string.request_time_out);
                            DataReportHelper.reportAtomicDeviceOver(mDevice, false, getString(R.string.request_time_out));
                        } else if (retCode == 500) {
                            dismissDialog(mProgressDialog);
                            ToastUtils.showToast(AtomicDeviceManageActivity.this, R.string.net_err);
                            DataReportHelper.reportAtomicDeviceOver(mDevice, false, getString(R.string.net_err));
                        } else if (retCode == 5000) {
                            ToastUtils.showToast(AtomicDeviceManageActivity.this, R.string.session_check_fail);
                            AccountManager2.getInstance().loginWithSource(AtomicDeviceManageActivity.this, "iot");
                            finish();
                        } else {
                            dismissDialog(mProgressDialog);
                            ToastUtils.showToast(AtomicDeviceManageActivity.this, R.string.other_err);
                            DataReportHelper.reportAtomicDeviceOver(mDevice, false, getString(R.string.other_err));
                        }
                    }
                });
            }

            @Override
            public void onTitleClick() {

            }
        });
    }

    private void updateSeeTextColor() {// 根据主题色设置文字颜色
        // Edit mode is switched on here before any data arrives; updateDeviceList later sets it
        // again according to the list state.
        mTitleView.setEditMode(true);
        int currentColor = BackgroundThemeUtils.getResolvedThemeColor();
        // A value of -1 is treated as "no resolved colour", so the plain theme colour is used
        // instead; AddDeviceLinkSpan uses the same test with a different fallback.
        if (currentColor != -1) {
            mHintTv.setTextColor(currentColor);
        } else {
            mHintTv.setTextColor(BackgroundThemeUtils.getThemeColor());
        }
    }

    private void initAddViews() {
        mAddAtomicDevice = (RelativeLayout) findViewById(R.id.add_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.device_recyclerView);
        AccessibilityUtils.hideFromAccessibility(mRecyclerView);

        mNoDeviceLayout = (LinearLayout) findViewById(R.id.no_device_layout);
        mProgressLayout = (ProgressLoadingLayout) findViewById(R.id.progress_layout);
        mProgressLayout.setText(getString(R.string.progress_loading));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        AccessibilityUtils.hideFromAccessibility(mTitleView);

        // Tapping the add row opens device adding but keeps this activity open, unlike the text
        // link below.
        mAddAtomicDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils2.gotoDeviceAddWithRs((Context) AtomicDeviceManageActivity.this, 7);
            }
        });
        mIconIv = (ImageView) findViewById(R.id.icon_iv);
        mBannerLayout = (RelativeLayout) findViewById(R.id.banner_layout);
        mDesTv = (TextView) findViewById(R.id.desc_tv);
        mHintTv = (TextView) findViewById(R.id.see_view);
        updateSeeTextColor();
        mDesTv.setText(getString(R.string.atomic_device_tip_des));
        mHintTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is persisted, so updateDeviceList keeps the banner hidden on every
                // later load, not just for this session on screen.
                SharedPreferencesUtils.putBoolean3("atomic_des", true);
                mBannerLayout.setVisibility(View.GONE);
            }
        });
        AccessibilityUtils.setRoleDescription(mHintTv, mContext.getString(R.string.talkback_button));

        mAddTv = (TextView) findViewById(R.id.add_textView);
        // The app name is inserted into the sentence and is also the text made clickable, so only
        // that substring carries AddDeviceLinkSpan.
        String billString = getString(R.string.app_name);
        String addTvString = getString(R.string.add_atomic_des, billString);
        SpannableString spanString = HighLightUtils.spanClickableText(addTvString, billString, new AtomicDeviceManageActivity.AddDeviceLinkSpan());
        mAddTv.setText(spanString, TextView.BufferType.SPANNABLE);
        mAddTv.setMovementMethod(LinkMovementMethod.getInstance());// 履行点击事件必须要设置
    }

    /**
     * A tap on the highlighted app name opens device adding limited to the fixed list of type ids
     * below, then closes this screen. The link is drawn in the resolved theme colour.
     */
    private class AddDeviceLinkSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            ArrayList<Integer> addTypes = new ArrayList<>();
            addTypes.add(1);
            addTypes.add(5);
            addTypes.add(23);
            addTypes.add(24);
            addTypes.add(26);
            addTypes.add(61);
            IntentUtils2.gotoDeviceAddWithClassList(AtomicDeviceManageActivity.this, addTypes);
            finish();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            int currentColor = BackgroundThemeUtils.getResolvedThemeColor();
            if (currentColor != -1) {
                ds.setColor(currentColor);
            } else {
                // When no resolved theme colour exists, the app's default theme colour resource is
                // used rather than the one updateSeeTextColor falls back to.
                ds.setColor(getResources().getColor(R.color.app_default_theme_color, null));
            }
            // 去掉下划线，需要在 updateDrawState 方法里面设置
            ds.setUnderlineText(false);
        }
    }


    private void initAdapter() {
        // The adapter receives mList itself and this activity as its selection listener, so row
        // taps arrive in onDeviceSelected.
        mAdapter = new AtomicDeviceAdapter(this, mList, this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 检查登录情况，再加载数据
     */
    private void checkLoginAndLoad() {
        // Without a network connection only a toast appears and the loading state is never
        // entered.
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showToast(this, R.string.toast_network_not_connected);
            return;
        }
        if (!AccountManager2.getInstance().isLoggedIn()) {
            checkLogin();
        } else {
            loadData();
        }
    }

    private void loadData() {
        VHomeLog.logVerbose(TAG, "loadData");
        // This guards against a login callback that arrives after the activity has started
        // closing.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // This hides every content area, including the add row and the banner, until a response
        // decides what to show.
        showLoadingState();
        RequestHelper.queryAtomicDeviceList(mAppWidgetId, new RequestHelper.ResultCallback() {
            @Override
            public void onResponse(int retCode, Object entity) {
                // The dialog is cancelled on every response. hideLoading is posted through
                // runOnUiThread so that the view change runs on the UI thread whichever thread
                // delivers the callback.
                dismissDialog(mProgressDialog);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
                // A 200 with a null entity returns with loading hidden and the old list untouched.
                // A null data field leaves mList empty, which leads to the empty state.
                if (retCode == 200) {
                    if (entity == null) {
                        return;
                    }
                    AtomicDeviceRes res = (AtomicDeviceRes) entity;
                    if (res == null) {
                        return;
                    }
                    mList.clear();
                    if (res.getData() != null) {
                        mList.addAll(res.getData());
                    }
                    updateDeviceList();
                } else if (retCode == 408) {
                    ToastUtils.showToast(AtomicDeviceManageActivity.this, R.string.request_time_out);
                } else if (retCode == 500) {
                    ToastUtils.showToast(AtomicDeviceManageActivity.this, R.string.net_err);
                } else if (retCode == 5000) {
                    ToastUtils.showToast(AtomicDeviceManageActivity.this, R.string.session_check_fail);
                    AccountManager2.getInstance().handleSessionExpired(AtomicDeviceManageActivity.this);
                    finish();
                } else {
                    ToastUtils.showToast(AtomicDeviceManageActivity.this, R.string.other_err);
                }
            }
        });
    }

    private void updateDeviceList() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The list and title are changed on the UI thread. The finishing check is repeated inside
        // because the activity may close between posting and running.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                mAdapter.updateDevices(mList);
                // Zero devices gives the no-device layout, a plain title without edit buttons, a
                // hidden banner and an icon animation. One or more devices gives the list with
                // Cancel and Complete buttons, which are wired in initTitleView2.
                if (mList.size() < 1) {
                    if (mShowNoAiTip) {
                        ToastUtils.showToast(AtomicDeviceManageActivity.this, R.string.no_add_atomic_device_tip);
                        mShowNoAiTip = false;
                    }
                    mNoDeviceLayout.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    mTitleView.setEditMode(false);
                    mTitleView.setTitle(getString(R.string.atomic_device_manage));
                    mBannerLayout.setVisibility(View.GONE);//无设备时隐藏原子化添加设备氛围感横幅
                    // The post defers the animation until the UI work already queued has finished.
                    mIconIv.post(new Runnable() {
                        @Override
                        public void run() {
                            ViewAnimUtils.startDrawableAnimation(mIconIv);
                        }
                    });
                } else {
                    mNoDeviceLayout.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mTitleView.setEditMode(true);
                    mTitleView.setCenterTitleText(getString(R.string.atomic_device_manage));
                    mTitleView.setLeftButtonText(getString(R.string.cancel));
                    mTitleView.setRightButtonText(getString(R.string.complete));
                    // Once the user has tapped the hint, the stored flag keeps the banner hidden
                    // even when devices exist.
                    if (SharedPreferencesUtils.getBoolean3("atomic_des", false)) {
                        mBannerLayout.setVisibility(View.GONE);//有设备时隐藏原子化添加设备氛围感横幅
                    } else {
                        mBannerLayout.setVisibility(View.VISIBLE);//有设备时展示原子化添加设备氛围感横幅
                    }
                }
                AccessibilityUtils.showForAccessibility(mTitleView);
            }
        });
        // This is scheduled one second later on every call, even for an empty list, and sends
        // accessibility event type 128 from the title view.
        mTitleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTitleView.sendAccessibilityEvent(128);
            }
        }, 1000);
    }

    /**
     * The first call only builds the dialog through DialogHelper2; later calls re-show that same
     * instance, so one dialog is reused.
     */
    private void showProgress() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = DialogHelper2.createProgressDialog(this, getString(R.string.progress_loading));
        } else {
            mProgressDialog.show();
        }
    }

    private void dismissDialog(Dialog dialog) {
        // Only a non-null dialog that is currently showing is cancelled; a null or hidden dialog
        // is ignored.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    private void showLoadingState() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        mProgressLayout.setVisibility(View.VISIBLE);
        mNoDeviceLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mAddAtomicDevice.setVisibility(View.GONE);
        mBannerLayout.setVisibility(View.GONE);//隐藏原子化添加设备新发文案
    }

    private void hideLoading() {
        // Only the progress view is hidden here; updateDeviceList decides which content becomes
        // visible.
        mProgressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDeviceSelected(View view, int pos, AtomicDevice device) {
        // Each tap overwrites the earlier choice, so Complete binds only the most recently tapped
        // device.
        mDevice = device;
    }

    private void showFloatingWindow() {
        if (mFloatingWindow == null) {
            mFloatingWindow = new PrivacyDialogHelper(this);
            mFloatingWindow.setCallback(this);
        }
        // Show is skipped while the dialog is already on screen, so repeated onNewIntent calls do
        // not stack dialogs.
        if (!mFloatingWindow.isDialogShowing()) {
            mFloatingWindow.show();
        }
    }

    private void dismissFloatingWindow() {
        if (mFloatingWindow != null) {
            // The helper is released before its callback and reference are cleared, so no agree or
            // disagree call reaches this activity afterwards.
            mFloatingWindow.release();
            mFloatingWindow.setCallback(null);
            mFloatingWindow = null;
        }
    }

    private void checkLogin() {
        VHomeLog.logInfo(TAG, "initLogin");
        // The login state is asked for through a listener. When not logged in, login starts and
        // nothing loads; when logged in, loadData runs. Unlike checkLoginAndLoad, this path does
        // no network check.
        AccountManager2.getInstance().checkLogin(new AccountManager2.LoginStateListener() {
            @Override
            public void onIsLogin(boolean isLogin) {
                VHomeLog.logInfo(TAG, "isLogin:" + isLogin);
                if (!isLogin) {
                    AccountManager2.getInstance().login(AtomicDeviceManageActivity.this);
                } else {
                    loadData();
                }
            }
        });
    }

    @RxBus.Subscribe
    @Override
    public void normalEvent(NormalEvent event) {
        // Events are ignored once the activity is finishing, and null events are dropped. Only
        // type 0x1080 is handled: it re-runs updateSeeTextColor on the UI thread.
        if (isFinishing()) {
            VHomeLog.logVerbose(TAG, "[normalEvent] invalid");
            return;
        }
        if (event == null) {
            return;
        }
        switch (event.getEventType()) {
            case 0x1080:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateSeeTextColor();
                    }
                });
                break;
        }
    }

    @Override
    public void onDisagree() {
        // Declining closes the screen without loading anything.
        dismissFloatingWindow();
        finish();
    }

    @Override
    public void onAgree() {
        // The flag is set before loading, so an empty result right after agreeing shows one toast.
        mShowNoAiTip = true;
        dismissFloatingWindow();
        // This goes straight to checkLogin and skips the network check in checkLoginAndLoad.
        checkLogin();
    }

    @Override
    protected void onDestroy() {
        // Releases the privacy helper and cancels any progress dialog still open, such as after
        // the 200 and 5000 paths. It also unregisters from the bus.
        super.onDestroy();
        dismissFloatingWindow();
        dismissDialog(mProgressDialog);
        RxBus.getInstance().unregister(this);
    }

    @Override
    public View getCalcBlurView() {
        // The three view getters return fields assigned in initTitleView2, so they are null when
        // onCreate returned early.
        return mScrollView;
    }

    @Override
    public View getExtendedView() {
        return mContentRl;
    }

    @Override
    public View getObservedView() {
        return mNestedScrollLayout;
    }

    @Override
    public int applyScrollType() {
        return 5;
    }

    /**
     * 获取模糊区域外接view底部距离
     *
     * @return 单位px
     */
    @Override
    protected int getBlurBottomInterval() {
        // No extra gap below the blurred region's bounding view.
        return 0;
    }
}
