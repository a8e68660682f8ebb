/*
 * Base activity that wraps each page in a shared layout with a title bar above a content frame,
 * styles the window and system bars, and ties the title bar's blur to scrolling. onCreate applies
 * theme colors, then the window setup, then inflates the base layout, so the setContentView
 * overrides put subclass content inside the content frame. A subclass that wants blur calls
 * setupBlurFeature once its views exist; that call reads applyScrollType and connects the matching
 * scroll listeners to one shared ScrollBlurListener. On foldable devices, settings observers and
 * delayed posts keep the content frame's bottom margin in step with the task bar.
 */
package com.vivo.vhome.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.blur.ScrollBlurListener;
import com.torviria.core.blur.ListViewScrollBlurHelper;
import com.torviria.core.blur.NestedScrollViewScrollBlurHelper;
import com.torviria.core.blur.RecyclerViewScrollBlurHelper;
import com.torviria.core.blur.ScrollViewScrollBlur;
import com.torviria.core.blur.WebViewScrollBlurHelper;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.smartrefresh.b.RefreshLoadMoreListener;
import com.torviria.widget.smartrefresh.constant.RefreshState;
import com.vivo.hybrid.common.utils.DeviceUtils;
import com.vivo.ic.rebound.widget.ReboundLayout;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.vhome.R;
import com.vivo.vhome.blur.ScrollBlurSource;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.discover.ai.AICropActivity;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.ui.widget.HomeNavigationBar;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.DrawableUtils;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.ThemeColorManager;
import com.vivo.vhome.utils.VHomeLog;

/**
 * 所有Activity基类,使用ScreenUtils进行屏幕适配
 */
public abstract class BaseActivity extends Activity implements ScrollBlurSource {

    private static final String TAG = "BaseActivity";

    /**
     * Root of the inflated base layout, set once in setupViews; it holds both the title bar and
     * the content frame.
     */
    protected ViewGroup mRoot = null;
    protected VivoTitleView mTitleView = null;
    /**
     * Frame that receives subclass content while showTitleView is true. It stays null until
     * setupViews runs, and updateLayoutWithTaskBar returns early while it is null.
     */
    private FrameLayout mContentLayout = null;
    private LayoutInflater mLayoutInflater = null;
    /**
     * Set to this in onCreate, so it is null for any code that reads it before super.onCreate has
     * run.
     */
    public Context mContext;
    /**
     * Whether to register with RxBus in onPostCreate. It must be set before onPostCreate, for
     * example in a subclass onCreate, or it has no effect.
     */
    private boolean mRegisterRxBus;

    /**
     * Records that registration really happened, so onDestroy unregisters only pages that were
     * registered.
     */
    private boolean mRxBusRegistered;

    public void setRegisterRxBus(boolean register){
        mRegisterRxBus = register;
    }
    /**
     * Last top and bottom fractions reported through mFinalListener, kept so subclasses can read
     * the current blur level.
     */
    protected float mTopPercent;
    protected float mBottomPercent;
    /**
     * When true, onResume finishes the activity if the contacts permission is missing. Subclasses
     * set it false to stay open without that permission.
     */
    protected boolean mCheckAccountPermission = true;
    /**
     * 默认ScrollView顶部偏移量
     */
    protected static final int OFFSET_DEFAULT = 12;
    /**
     * Read from applyScrollType in setupBlurFeature, and registerBlurProcessing picks its branch
     * from it. It stays 0 until setupBlurFeature runs.
     */
    protected int mScrollType;
    /**
     * One listener shared by every scroll helper. It is created in registerBlurProcessing and
     * replaced on each call.
     */
    public ScrollBlurListener mFinalListener;
    /**
     * Helper for the NestedScrollView branch (type 5), kept in a field because three separate
     * listeners feed it.
     */
    protected NestedScrollViewScrollBlurHelper mVNestScrollViewScrollBlur;

    /**
     * Raises the content frame by the task bar height so content is not hidden behind the task
     * bar. It does nothing off foldable devices or before setupViews has set the frame. The work
     * is posted 50 ms later. The frame's layout params are cast to RelativeLayout.LayoutParams, so
     * the frame's parent in the base layout must be a RelativeLayout.
     */
    protected void updateLayoutWithTaskBar() {
        if (mContentLayout == null || !DeviceUtils.isFoldableDevice()) {
            return;
        }
        mContentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContentLayout.getLayoutParams();
                boolean show = ScreenUtils2.isTaskBarShown(BaseActivity.this);
                VHomeLog.logInfo(TAG, "taskbar: show = " + show);
                // Only a shown task bar with button navigation reserves space; gesture navigation
                // or a hidden task bar gives 0. Example: a shown task bar 120 px high with button
                // navigation gives a margin of 120, and hiding the task bar later resets it to 0.
                int height = show && !ScreenUtils2.isGestureNavigation() ? ScreenUtils2.getTaskBarHeight(BaseActivity.this) : 0;
                // Setting layout params requests a new layout, so they are reapplied only when the
                // margin actually changed.
                if (layoutParams.bottomMargin != height) {
                    layoutParams.bottomMargin = height;
                    mContentLayout.setLayoutParams(layoutParams);
                }
            }
        }, 50);

    }

    /**
     * Uptime captured in onCreate; onDestroy subtracts it from the current uptime to get how long
     * the page existed.
     */
    private long mExposureStartTime = 0;


    /**
     * The order matters. Theme colors are applied before anything is styled, setupWindow runs
     * before setupViews, and setupViews must run before updateLayoutWithTaskBar, which needs the
     * content frame.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeColorManager.getInstance().applyThemeColors();
        mContext = this;
        if (isSetupWindow()) {
            setupWindow();
        }

        setupViews();
        // elapsedRealtime ignores wall-clock changes and keeps counting during deep sleep, so the
        // reported duration includes time spent in the background. Example: created at 10000 ms
        // and destroyed at 25000 ms reports 15000.
        mExposureStartTime = SystemClock.elapsedRealtime();
        if (useGlobalOrientation()) {
            ScreenUtils2.setAdaptiveOrientation(this);
        }
        // Instances of AICropActivity skip the task bar margin and both observers.
        if (DeviceUtils.isFoldableDevice() &&
                !(this instanceof AICropActivity)) {
            updateLayoutWithTaskBar();
            // Both settings keys notify the same observer, which reruns updateLayoutWithTaskBar.
            // notifyForDescendants is false, so only these exact URIs trigger it.
            getContentResolver().registerContentObserver(Settings.System.getUriFor("pref_task_bar_show_for_others"), false, mTaskbarObserver);
            getContentResolver().registerContentObserver(Settings.System.getUriFor("pref_task_bar_visible_for_others"), false, mTaskbarObserver);
        }
    }

    /**
     * Subclasses return false to skip all of setupWindow, including the decor and system bar
     * colors.
     */
    protected boolean isSetupWindow() {
        return true;
    }

    /**
     * Ignores null events and events that arrive after the activity is finishing or destroyed.
     * Only event type 4217 is handled: it reruns updateViewFillet through runOnUiThread. That call
     * runs at once on the UI thread and posts from any other thread, so the caller's thread does
     * not matter.
     */
    public void normalEvent(NormalEvent normalEvent) {
        if (null == normalEvent) {
            return;
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }
        switch (normalEvent.getEventType()) {
            case 4217:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateViewFillet();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Empty hook that subclasses override to restyle views when normalEvent receives event type
     * 4217.
     */
    protected void updateViewFillet() {

    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Registration happens here rather than in onCreate, so a subclass can call
        // setRegisterRxBus in its own onCreate before this runs.
        if (mRegisterRxBus) {
            RxBus.getInstance().register(this);
            mRxBusRegistered = true;
        }
    }
    /**
     * 窗口初始化设置,如果无特殊需求,保持默认即可
     */
    private void setupWindow() {
        // Each of the first four steps is gated by an overridable hook. The three color calls at
        // the end run no matter what the hooks return.
        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (isImmersionStatusBar()) {
            ScreenUtils2.setTransparentStatusBar(this);
        }

        if (isImmersionNavigationBar()) {
            ScreenUtils2.setDrawSystemBarBackground(this);
        }
        if (isContentFitNavigationGesture()) {
            viewFitNavigationGesture();
        }

        // 默认contentView的背景色
        ScreenUtils2.setDecorBackgroundColor(this, getBgColorResId());
        // Status bar and navigation bar follow the same page background resource as the decor, so
        // overriding getBgColorResId recolors all three.
        ScreenUtils2.setStatusBarDark(this, getWindow());
        ScreenUtils2.setNavigationBarColor2(this, getBgColorResId());
    }

    /**
     * Finds the platform content view and lets ScreenUtils2 color it for gesture navigation. It
     * does nothing if that view cannot be found.
     */
    public void viewFitNavigationGesture() {
        View v = findViewById(android.R.id.content);
        if (v != null) {
            ScreenUtils2.fitNavigationGestureColor(this, v, getBgColorResId());
        }
    }

    /**
     * 是否需要窗口沉浸式设置, 默认为true
     */
    protected boolean isImmersionStatusBar() {
        return true;
    }

    /**
     * Returning true adds FLAG_FULLSCREEN, which hides the status bar for this window.
     */
    protected boolean isFullScreen() {
        return false;
    }

    /**
     * Defaults to true, so setupWindow calls viewFitNavigationGesture unless a subclass opts out.
     */
    protected boolean isContentFitNavigationGesture() {
        return true;
    }

    /**
     * 是否需要导航栏沉浸式设置
     */
    protected boolean isImmersionNavigationBar() {
        return true;
    }

    /**
     * @return 是否设置 titleview 顶部间距
     */
    protected boolean isSetTitleViewTopPadding() {
        return true;
    }

    /**
     * 背景色
     *
     * @return 默认页面背景色
     */
    protected int getBgColorResId() {
        // Used for the decor background, both system bars, the gesture content color and the title
        // bar background, so one override recolors all of them.
        return R.color.page_bg;
    }

    /**
     * 设置(添加)子view布局
     */
    private void setupViews() {
        // The base layout is inflated with no parent and set through super.setContentView, so it
        // becomes the whole window content. Later subclass calls then reach the overrides below.
        mLayoutInflater = LayoutInflater.from(this);
        mRoot = (ViewGroup) mLayoutInflater.inflate(R.layout.activity_base, null);
        super.setContentView(mRoot);

        mTitleView = mRoot.findViewById(R.id.titleview);
        // getTitle returns the activity label or a title set earlier. When it is null, the title
        // text is left as inflated.
        CharSequence title = getTitle();
        if (null != title) {
            mTitleView.setTitle(title.toString());
        }
        // The default listener finishes the page on the left button and calls scrollToTop on a
        // title tap. setTitleClickListener replaces it.
        mTitleView.setOnClickListener(new TitleBarClickHandler());
        if (!showTitleView()) {
            // With the title hidden, the view stays in mRoot, but the setContentView overrides
            // then skip the content frame and replace the whole base layout.
            mTitleView.setVisibility(View.GONE);
        }
        mContentLayout = mRoot.findViewById(R.id.content);

        AccessibilityUtils.clearActivityTitle(this);
        initTitleView();
    }

    /**
     * Public so subclasses can restyle the bar. It sets navigation icon 3859, the same default
     * setLeftIconType uses, and makes the navigation button visible. It starts the toolbar blur
     * alpha at 0, so the bar is unblurred until a scroll helper raises it. The background is built
     * from the page background color.
     */
    public void initTitleView() {
        mTitleView.setNavigationIcon(3859);
        mTitleView.setNavigationViewVisiable(View.VISIBLE);
        mTitleView.setTitleStyle(2);
        mTitleView.bringToFront();
        mTitleView.setTitleDividerVisibility(true);
        mTitleView.setVToolbarBlureAlpha(0.0F);
        mTitleView.setUseVToolbarOSBackground(false);
        mTitleView.setSuportCustomBackgroundBlur(true);
        mTitleView.setCustomVToolBarBackground(DrawableUtils.createRoundedDrawable(mTitleView, 0.0F, null, 0,
                getResources().getColorStateList(getBgColorResId(), null)));
        // Top padding is only needed with a transparent status bar, because the title bar is then
        // drawn under the status bar.
        if (isImmersionStatusBar() && isSetTitleViewTopPadding()) {
            setTitleViewTopPadding();
        }
    }

    /**
     * Replaces only the top padding with the status bar height and keeps start, end and bottom.
     * Example: a 96 px status bar and padding (24, 0, 24, 8) becomes (24, 96, 24, 8).
     */
    private void setTitleViewTopPadding() {
        if (mTitleView == null) {
            return;
        }
        int statusBarHeight = ScreenUtils2.getStatusBarHeight();
        mTitleView.setPadding(mTitleView.getPaddingStart(), statusBarHeight, mTitleView.getPaddingEnd(), mTitleView.getPaddingBottom());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, not only at creation, so the page closes whenever the contacts
        // permission is found missing.
        if (mCheckAccountPermission) {
            if (!PermissionManager.hasContactsPermissionCompat(this)) {
                finish();
            }
        }
        if (DeviceUtils.isFoldableDevice() &&
                !(this instanceof AICropActivity)) {
            if (mContentLayout != null) {
                // Runs 100 ms after resume, and updateLayoutWithTaskBar adds its own 50 ms post,
                // so the margin is corrected about 150 ms after resume.
                mContentLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateLayoutWithTaskBar();
                    }
                }, 100);
            }
        }
    }

    /**
     * 显示标题栏时将布局加入内容容器
     *
     * @param layoutResID The desired content to display.
     */
    @Override
    public void setContentView(int layoutResID) {
        // Both conditions must hold. Before setupViews the frame is null, and with the title
        // hidden the content replaces the base layout instead of filling the frame.
        if (mContentLayout != null && showTitleView()) {
            mLayoutInflater.inflate(layoutResID, mContentLayout);
        } else {
            super.setContentView(layoutResID);
        }
    }

    /**
     * 显示标题栏时将view加入内容容器
     *
     * @param view The desired content to display.
     */
    @Override
    public void setContentView(View view) {
        // Same routing as the layout-resource version. A view added without params gets the
        // content frame's default layout params.
        if (mContentLayout != null && showTitleView()) {
            mContentLayout.addView(view);
        } else {
            super.setContentView(view);
        }
    }

    /**
     * 显示标题栏时将view加入内容容器
     *
     * @param view   The desired content to display.
     * @param params Layout parameters for the view.
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The given params are applied inside the content frame when routed there, otherwise to
        // the window's content.
        if (mContentLayout != null && showTitleView()) {
            mContentLayout.addView(view, params);
        } else {
            super.setContentView(view, params);
        }
    }

    /**
     * 是否显示TitleView
     */
    public void setCenterText(String text) {
        // These title helpers dereference mTitleView directly, so they may only be called after
        // onCreate has run setupViews.
        mTitleView.setCenterText(text);
    }

    public void setRightIcon(int iconRes) {
        mTitleView.setRightIcon(iconRes);
    }

    public void setRightText(String text) {
        mTitleView.setRightText(text);
    }

    public void setRightEnable(boolean enable) {
        mTitleView.setRightButtonEnable(enable);
    }

    public VivoTitleView getTitleView() {
        // Null before setupViews has run.
        return mTitleView;
    }

    /**
     * A page without scroll blur observes, extends and blurs no view; type 0 takes none of the
     * scroll branches of registerBlurProcessing.
     */
    @Override
    public View getObservedView() {
        return null;
    }

    @Override
    public View getExtendedView() {
        return null;
    }

    @Override
    public int applyScrollType() {
        return 0;
    }

    @Override
    public View getCalcBlurView() {
        return null;
    }

    /**
     * 标题栏左侧按钮: BbkTitleView 的类型(1 返回, 2 创建, 3 新建)换成 VToolbar 的导航图标
     */
    public void setLeftIconType(int type) {
        // Trace: type 2 gives 3857 and type 3 gives 3874. Any other value, including 1, keeps
        // 3859, the icon initTitleView sets.
        int iconId = 3859;
        if (type == 2) {
            iconId = 3857;
        } else if (type == 3) {
            iconId = 3874;
        }
        mTitleView.setNavigationIcon(iconId);
    }

    protected boolean showTitleView() {
        // Read in setupViews and in every setContentView override, so it should return the same
        // value for the life of the page.
        return true;
    }

    /**
     * 设置标题栏点击监听
     *
     * @param listener TitleClickListener
     */
    public void setTitleClickListener(VivoTitleView.TitleClickListener listener) {
        // Replaces the default TitleBarClickHandler, so the left button no longer finishes the
        // page unless the new listener does so. A null title view is tolerated here.
        if (null != mTitleView) {
            mTitleView.setOnClickListener(listener);
        }
    }

    /**
     * The Handler takes the Looper of the thread that constructs the activity, normally the main
     * thread, so onChange can touch views. Exceptions from the update are logged rather than
     * rethrown.
     */
    protected ContentObserver mTaskbarObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            try {
                updateLayoutWithTaskBar();
            } catch (Exception e) {
                VHomeLog.logInfo(TAG, "taskbar show SettingNotFoundException: e = " + e);
            }
        }
    };

    @Override
    protected void onStop() {
        // Any exception thrown by super.onStop is discarded instead of propagating.
        try {
            super.onStop();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reported after super.onDestroy; the value is the uptime since onCreate, in milliseconds.
        onReportExposureDuration(SystemClock.elapsedRealtime() - mExposureStartTime);
        if (DeviceUtils.isFoldableDevice()) {
            // Unregistered on every foldable device, including AICropActivity instances, which
            // never registered it.
            getContentResolver().unregisterContentObserver(mTaskbarObserver);
        }
        // Only pages that registered in onPostCreate are unregistered here.
        if (mRxBusRegistered) {
            RxBus.getInstance().unregister(this);
        }
    }

    /**
     * Empty hook that receives the page lifetime in milliseconds.
     */
    protected void onReportExposureDuration(long duration) {

    }

    /**
     * 设置模糊
     *
     */
    protected void setupBlurFeature() {
        // applyScrollType is read only here, so changing its result later has no effect until
        // setupBlurFeature runs again.
        mScrollType = applyScrollType();
        // With a window, the padding is set in a post on the blur view, so it runs after the title
        // bar is measured; getBlurTopInterval returns 0 before measurement. registerBlurProcessing
        // below runs at once, before that post.
        if (getWindow() != null) {
            getBlurView().post(new Runnable() {
                @Override
                public void run() {
                    setupTopAndBottomInterval();//设置边距
                }
            });
        } else {
            setupTopAndBottomInterval();//设置边距
        }
        registerBlurProcessing();//注册模糊处理
    }

    /**
     * 设置接口，定制边界值
     *
     */
    public void setupTopAndBottomInterval() {
        // Adds the title height as top padding and the navigation bar height as bottom padding, so
        // content starts below the title bar yet can scroll under it. Example: a 180 px title and
        // a 72 px navigation bar give padding top 180 and bottom 72, with start and end kept.
        // Without an extended view, the setupExtraExtendedInterval hook runs instead.
        View calcView = getExtendedView();
        if (calcView != null) {
            calcView.setPadding(calcView.getPaddingStart(), getBlurTopInterval(), calcView.getPaddingEnd(), getBlurBottomInterval());
        } else {
            setupExtraExtendedInterval();
        }
    }

    /**
     * 注册模糊处理
     *
     */
    protected void registerBlurProcessing() {
        // Type 4 casts getCalcBlurView to VSmartRefreshLayout here without a check, so for this
        // type that view must be one.
        if (mScrollType == 4) {
            ((VSmartRefreshLayout) getCalcBlurView()).setClipToPadding(false);
        }
        //计算回调
        mFinalListener = new ScrollBlurListener() {
            @Override
            public void onScrollTopCalculated(float percent) {
                mTopPercent = percent;
                // The blur view's type picks which alphas change. A VivoTitleView gets toolbar
                // blur and divider alpha, a VBlurLinearLayout gets blur, material and divider
                // alpha, and any other view gets only the material alpha.
                if (getBlurView() instanceof VivoTitleView) {//VivoTitleView
                    ((VivoTitleView) getBlurView()).setVToolbarBlureAlpha(mTopPercent);
                    ((VivoTitleView) getBlurView()).setTitleDividerAlpha(mTopPercent);
                } else if (getBlurView() instanceof VBlurLinearLayout) {
                    ((VBlurLinearLayout) getBlurView()).setBlurAlpha(mTopPercent);
                    VBlurUtils.setMaterialAlpha(getBlurView(), mTopPercent);
                    ((VBlurLinearLayout) getBlurView()).setDividerAlpha(mTopPercent);
                } else {
                    VBlurUtils.setMaterialAlpha(getBlurView(), mTopPercent);
                }
            }

            @Override
            public void onScrollBottomCalculated(float percent) {
                mBottomPercent = percent;
                HomeNavigationBar bottomView = getBlurBtottomView();
                // getBlurBtottomView returns null by default, so bottom fractions are applied only
                // when a subclass supplies a bottom bar.
                if (bottomView != null) {
                    bottomView.setBlurAlpha(mBottomPercent);
                    VBlurUtils.setMaterialAlpha(bottomView, mBottomPercent);
                    bottomView.setDividerAlpha(mBottomPercent);
                }
            }

        };
        // Type 3: the ScrollView from getObservedView recomputes on each scroll change. A new
        // computation runs per change, and nothing is computed before the first scroll.
        if (mScrollType == 3) {//ScrollView
            ScrollViewScrollBlur scrollViewScrollBlur = new ScrollViewScrollBlur();
            final ScrollView mContentView = ((ScrollView) getObservedView());
            mContentView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                    scrollViewScrollBlur.calculateScroll(mContentView, getTopInstance(), getBottomInstance(), getBlurView(),
                            getBlurBtottomView(), mFinalListener));

        } else if (mScrollType == 1) {//ListView
            // Type 1: the ListView comes from getCalcBlurView, while the scroll listener goes on
            // getObservedView, so both must be supplied. One computation runs at once to set the
            // starting alpha. Turning off clip to padding lets rows draw in the padded area under
            // the bars.
            ListView listView = ((ListView) getCalcBlurView());
            listView.setClipToPadding(false);
            ListViewScrollBlurHelper listViewScrollBlur = new ListViewScrollBlurHelper();
            listViewScrollBlur.calculateBlur(listView, getTopInstance(), getBottomInstance(), getBlurView(), getBlurBtottomView(), mFinalListener);
            getObservedView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int i, int i1, int i2, int oldScrollY) {
                    VLogUtils.d(TAG, "onScrollChange " + i1);
                    listViewScrollBlur.calculateBlur(listView, getTopInstance(), getBottomInstance(), getBlurView(), getBlurBtottomView(), mFinalListener);
                }
            });
        } else if (mScrollType == 2) {//RecyclerView
            // Type 2: getObservedView must be a NestedScrollLayout, and getCalcBlurView must be
            // its RecyclerView. List scrolls and content scroll changes recompute from the list
            // position, while overscroll also passes its progress value to the helper.
            RecyclerViewScrollBlurHelper recyclerViewScrollBlur = new RecyclerViewScrollBlurHelper();
            NestedScrollLayout nestedScrollLayout = (NestedScrollLayout) getObservedView();
            RecyclerView recyclerView = ((RecyclerView) getCalcBlurView());
            recyclerView.setClipToPadding(false);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    recyclerViewScrollBlur.calculateBlur(recyclerView, getTopInstance(), getBottomInstance(), getBlurView(), getBlurBtottomView(), mFinalListener);
                }
            });
            nestedScrollLayout.setNestedListener(new com.vivo.springkit.nestedScroll.NestedScrollListenerAdapter() {

                @Override
                public void onOverScrollTranslated(float progressValue) {
                    recyclerViewScrollBlur.calculateBlur(recyclerView, getTopInstance(), getBottomInstance(), getBlurView(), getBlurBtottomView(),
                            progressValue, mFinalListener);
                }

                @Override
                public void onContentScrollChanged(View v, int i, int i1, int i2, int i3) {
                    recyclerViewScrollBlur.calculateBlur(recyclerView, getTopInstance(), getBottomInstance(), getBlurView(), getBlurBtottomView(), mFinalListener);
                }

                @Override
                public void onOverScrollCancelled() {

                }

                @Override
                public void onOverScrollEnded() {

                }

                @Override
                public void onOverScrollStarted() {

                }
            });
        } else if (mScrollType == 5) {//NestedScrollView
            // Type 5 works like type 2 but with a NestedScrollView. Three sources recompute:
            // overscroll and content changes from the NestedScrollLayout, the view's own scroll
            // changes, and global layout passes.
            NestedScrollLayout nestedScrollLayout = (NestedScrollLayout) getObservedView();
            NestedScrollView nestedScrollView = ((NestedScrollView) getCalcBlurView());
            nestedScrollView.setClipToPadding(false);
            mVNestScrollViewScrollBlur = new NestedScrollViewScrollBlurHelper();
            nestedScrollLayout.setNestedListener(new com.vivo.springkit.nestedScroll.NestedScrollListenerAdapter() {

                @Override
                public void onOverScrollTranslated(float progressValue) {
                    mVNestScrollViewScrollBlur.calculateBlur(nestedScrollView, getTopInstance(), getBottomInstance(),
                            getBlurView(), getBlurBtottomView(), progressValue, mFinalListener);
                }

                @Override
                public void onContentScrollChanged(View v, int i, int i1, int i2, int i3) {
                    mVNestScrollViewScrollBlur.calculateBlur(nestedScrollView, getTopInstance(), getBottomInstance(), getBlurView(), getBlurBtottomView(), mFinalListener);
                }

                @Override
                public void onOverScrollCancelled() {

                }

                @Override
                public void onOverScrollEnded() {

                }

                @Override
                public void onOverScrollStarted() {

                }
            });

            nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int i, int i1, int i2, int i3) {
                    mVNestScrollViewScrollBlur.calculateBlur(nestedScrollView, getTopInstance(), getBottomInstance(),
                            getBlurView(), getBlurBtottomView(), mFinalListener);
                }
            });
            // Fires on every layout pass of the view tree, so content that changes size without
            // scrolling still updates the blur. The listener is not removed here.
            nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mVNestScrollViewScrollBlur.calculateBlur(nestedScrollView, getTopInstance(), getBottomInstance(),
                            getBlurView(), getBlurBtottomView(), mFinalListener);
                }
            });

        } else if (mScrollType == 4) {//VSmartRefreshLayout中的RecyclerView或NestedScrollView
            // Type 4: everything below is skipped when getCalcBlurView is not a
            // VSmartRefreshLayout.
            if (getCalcBlurView() instanceof VSmartRefreshLayout) {
                final VSmartRefreshLayout refreshLayout = (VSmartRefreshLayout) getCalcBlurView();
                // Delayed 100 ms so the title bar has a measured height for getBlurTopInterval.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int interval = getBlurTopInterval();
                        refreshLayout.setClipToPadding(false);
                        refreshLayout.d(com.torviria.widget.smartrefresh.c.UnitUtils.px2dp(interval));
                        View targetView = getObservedView();
                        if (targetView instanceof RecyclerView) {
                            // Top padding is the 12 dp default offset plus the title height, and
                            // bottom padding is the navigation bar height. Example at density 3
                            // with a 180 px title: 36 + 180 = 216 px on top. scrollBy then moves
                            // the list back by the title height.
                            targetView.setPadding(targetView.getPaddingLeft(), ScreenUtils2.dpToPx(OFFSET_DEFAULT) + interval,
                                    targetView.getPaddingRight(), getBlurBottomInterval());
                            targetView.scrollBy(0, -interval);
                            RecyclerViewScrollBlurHelper recyclerViewScrollBlur = new RecyclerViewScrollBlurHelper();
                            RecyclerView recyclerView = ((RecyclerView) targetView);
                            recyclerView.setClipToPadding(false);
                            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrolled(RecyclerView rv, int dx, int dy) {
                                    super.onScrolled(rv, dx, dy);
                                    recyclerViewScrollBlur.calculateBlur(rv, getTopInstance(), getBottomInstance(), getBlurView(), getBlurBtottomView(), mFinalListener);
                                }
                            });

                            // Header drags pass their offset as a positive value and footer drags
                            // pass it negated. onLoadMore and onRefresh go to
                            // getOnRefreshLoadMoreListener, which returns null by default, so
                            // without an override these events reach no listener.
                            refreshLayout.a(new com.torviria.widget.smartrefresh.b.MultiPurposeListener() {
                                @Override
                                public void onHeaderMoving(com.torviria.widget.smartrefresh.a.RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                                    float scrollY = offset;
                                    VHomeLog.logInfo(TAG, "onHeaderMoving: scrollY = " + scrollY);
                                    recyclerViewScrollBlur.calculateBlur(recyclerView, getTopInstance(), getBottomInstance(), getBlurView(), getBlurBtottomView(), scrollY, mFinalListener);

                                }

                                @Override
                                public void onFooterMoving(com.torviria.widget.smartrefresh.a.RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
                                    float scrollY = -offset;
                                    VHomeLog.logInfo(TAG, "onFooterMoving: scrollY = " + scrollY);
                                    recyclerViewScrollBlur.calculateBlur(recyclerView, getTopInstance(), getBottomInstance(), getBlurView(), getBlurBtottomView(), scrollY, mFinalListener);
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
                                @SuppressLint("RestrictedApi")
                                public void onStateChanged(com.torviria.widget.smartrefresh.a.RefreshLayout layout, RefreshState oldState, RefreshState newState) {
                                }

                                @Override
                                public void onFooterStartAnimator(com.torviria.widget.smartrefresh.a.RefreshFooter footer, int height, int maxDragHeight) {

                                }

                                @Override
                                public void onHeaderStartAnimator(com.torviria.widget.smartrefresh.a.RefreshHeader header, int height, int maxDragHeight) {

                                }

                                @Override
                                public void onLoadMore(com.torviria.widget.smartrefresh.a.RefreshLayout refreshLayout) {
                                    if (null != getOnRefreshLoadMoreListener()) {
                                        getOnRefreshLoadMoreListener().onLoadMore(refreshLayout);
                                    }
                                }

                                @Override
                                public void onRefresh(com.torviria.widget.smartrefresh.a.RefreshLayout refreshLayout) {
                                    if (null != getOnRefreshLoadMoreListener()) {
                                        getOnRefreshLoadMoreListener().onRefresh(refreshLayout);
                                    }
                                }
                            });
                        } else if (targetView instanceof NestedScrollView) {
                            // For a NestedScrollView inside the refresh layout, nested scrolling
                            // is turned off and no padding is set here. One computation at the end
                            // sets the starting alpha.
                            NestedScrollViewScrollBlurHelper nestedScrollViewScrollBlur = new NestedScrollViewScrollBlurHelper();
                            NestedScrollView nestedScrollView = ((NestedScrollView) targetView);
                            nestedScrollView.setNestedScrollingEnabled(false);
                            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                                @Override
                                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                                    nestedScrollViewScrollBlur.calculateBlur(nestedScrollView, getTopInstance(), getBottomInstance(), getBlurView(), getBlurBtottomView(), mFinalListener);
                                }
                            });

                            refreshLayout.a(new com.torviria.widget.smartrefresh.b.MultiPurposeListener() {
                                @Override
                                public void onHeaderMoving(com.torviria.widget.smartrefresh.a.RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                                    float scrollY = offset;
                                    VHomeLog.logInfo(TAG, "onHeaderMoving: scrollY = " + scrollY);
                                    nestedScrollViewScrollBlur.calculateBlur(nestedScrollView, getTopInstance(), getBottomInstance(), getBlurView(), getBlurBtottomView(), scrollY, mFinalListener);
                                }

                                @Override
                                public void onFooterMoving(com.torviria.widget.smartrefresh.a.RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
                                    float scrollY = -offset;
                                    VHomeLog.logInfo(TAG, "onHeaderMoving: scrollY = " + scrollY);
                                    nestedScrollViewScrollBlur.calculateBlur(nestedScrollView, getTopInstance(), getBottomInstance(), getBlurView(), getBlurBtottomView(), scrollY, mFinalListener);

                                }

                                @Override
                                public void onFooterReleased(com.torviria.widget.smartrefresh.a.RefreshFooter footer, int height, int maxDragHeight) {
                                    // do nothing
                                }

                                @Override
                                public void onFooterFinish(com.torviria.widget.smartrefresh.a.RefreshFooter footer, boolean success) {
                                    // do nothing
                                }

                                @Override
                                public void onHeaderReleased(com.torviria.widget.smartrefresh.a.RefreshHeader header, int height, int maxDragHeight) {
                                    // do nothing
                                }

                                @Override
                                public void onHeaderFinish(com.torviria.widget.smartrefresh.a.RefreshHeader header, boolean success) {
                                    // do nothing
                                }

                                @Override
                                @SuppressLint("RestrictedApi")
                                public void onStateChanged(com.torviria.widget.smartrefresh.a.RefreshLayout layout, RefreshState oldState, RefreshState newState) {
                                    // do nothing
                                }

                                @Override
                                public void onFooterStartAnimator(com.torviria.widget.smartrefresh.a.RefreshFooter footer, int height, int maxDragHeight) {
                                    // do nothing
                                }

                                @Override
                                public void onHeaderStartAnimator(com.torviria.widget.smartrefresh.a.RefreshHeader header, int height, int maxDragHeight) {
                                    // do nothing
                                }

                                @Override
                                public void onLoadMore(com.torviria.widget.smartrefresh.a.RefreshLayout refreshLayout) {
                                    if (null != getOnRefreshLoadMoreListener()) {
                                        getOnRefreshLoadMoreListener().onLoadMore(refreshLayout);
                                    }
                                }

                                @Override
                                public void onRefresh(com.torviria.widget.smartrefresh.a.RefreshLayout refreshLayout) {
                                    if (null != getOnRefreshLoadMoreListener()) {
                                        getOnRefreshLoadMoreListener().onRefresh(refreshLayout);
                                    }
                                }
                            });
                            nestedScrollViewScrollBlur.calculateBlur(nestedScrollView, getTopInstance(), getBottomInstance(), getBlurView(), getBlurBtottomView(), mFinalListener);
                        } else {
                            // Any other content view leaves the title bar fully blurred.
                            mTitleView.setVToolbarBlureAlpha(1);
                        }


                    }
                }, 100);
            }
        } else if (mScrollType == 6){//WebView
            // Type 6: in this branch the helper works on mTitleView rather than getBlurView, with
            // no bottom view, and the divider starts at full alpha. Scroll changes of the WebView,
            // and of a ReboundLayout from getCalcBlurView when present, both recompute.
            WebViewScrollBlurHelper webViewScrollBlur = new WebViewScrollBlurHelper();
            final WebView mContentView = ((WebView) getObservedView());
            mTitleView.setTitleDividerVisibility(true);
            mTitleView.setTitleDividerAlpha(1.0f);
            if (getCalcBlurView() != null && getCalcBlurView() instanceof ReboundLayout) {
                ((ReboundLayout) getCalcBlurView()).setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        webViewScrollBlur.calculateBlur(mContentView, mTitleView, null, mFinalListener);
                    }
                });
            }
            mContentView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    VLogUtils.d(TAG, "onScrollChange " + scrollY);
                    webViewScrollBlur.calculateBlur(mContentView, mTitleView, null, mFinalListener);
                }
            });
        } else {
            //无滑动处理，View透明度为1
            mTitleView.setVToolbarBlureAlpha(1);
        }
    }

    /**
     * 获取TitleView的高度
     */
    protected int getBlurTopInterval() {
        // Measured height, so 0 until the title bar has been measured. The callers in this class
        // wait for a post or a delay before using it.
        return mTitleView.getMeasuredHeight();
    }

    /**
     * 获取底部NavigationView的可见高度
     */
    protected int getBlurBottomInterval() {
        // Default bottom interval: the navigation bar height reported by ScreenUtils2.
        return ScreenUtils2.getNavigationBarHeight(this);
    }

    /**
     * Hook for pages without an extended view; the default only logs a warning.
     */
    protected void setupExtraExtendedInterval(){
        VHomeLog.logWarn(TAG,"setupExtraExtendedInterval not implement");
    }

    public View getBlurView() {
        // Default blur target is the title bar; mFinalListener picks its alpha calls from this
        // view's type.
        return mTitleView;
    }

    public int getTopInstance() {
        // Top offset handed to every helper, 12 dp by default; at density 3 that is 36 px.
        return ScreenUtils2.dpToPx(OFFSET_DEFAULT);
    }

    public int getBottomInstance() {
        // Bottom offset handed to every helper; 0 by default.
        return 0;
    }

    public HomeNavigationBar getBlurBtottomView() {
        // Null by default, which turns off bottom blur in mFinalListener.
        return null;
    }

    /**
     * 滚动到顶部
     */
    protected void scrollToTop() {
        // No-op by default; the default title click handler reaches it when the title is tapped.
        return;
    }

    /**
     * Default title bar listener installed by setupViews: left button finishes the page, title tap
     * calls scrollToTop.
     */
    public class TitleBarClickHandler extends VivoTitleView.TitleClickListener {
        @Override
        public void onLeftClick() {
            finish();
        }

        @Override
        public void onTitleClick() {
            scrollToTop();
        }

    }

    /**
     * 列表列数，默认为0
     */
    protected int getSpanCount() {
        // Returns 0 unless a subclass overrides it.
        return 0;
    }

    protected boolean useGlobalOrientation() {
        // Read once in onCreate. Returning false skips ScreenUtils2.setAdaptiveOrientation,
        // leaving orientation to the manifest and the subclass.
        return true;
    }

    public RefreshLoadMoreListener getOnRefreshLoadMoreListener() {
        // Null by default, so refresh and load-more events in the type 4 branch are dropped unless
        // a subclass returns a listener.
        return null;
    }

}
