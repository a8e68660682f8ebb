/*
 * Builds and lays out a full-screen privacy consent page. The page holds an app header (icon,
 * name, slogan or custom content), a scrollable statement with optional checkboxes and operation
 * views, and a negative/positive button pair whose clicks go to a PrivacyStateListener. The
 * constructor inflates the layout, reads display density, registers an observer on a task-bar
 * setting and attaches a BaseStateManager. Each responsive state passes through
 * updateLayoutRestoringOrientation into updateLayoutForState, which picks a split, pad or default
 * branch for paddings and margins and then runs updateNavBottomMargin and updatePadLayout. A
 * static first-start flag shared by all instances makes onAttachedToWindow hide the content, so
 * that startAnimation can slide a centered header copy into place and fade the rest in.
 */
package com.torviria.widget.privacycompliance;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.PathInterpolator;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.CheckBoxFactory;
import com.torviria.widget.responsive.BaseStateManager;
import com.torviria.widget.responsive.GridContainer;
import com.torviria.widget.responsive.GridIndentListener;
import com.torviria.widget.responsive.ResponsiveCallback;
import com.torviria.widget.responsive.ResponsiveState2;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.vivo.privacycompliance.R;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class VPrivacyComplianceView extends FrameLayout implements ResponsiveCallback {

    /**
     * Tag for every log line this view writes.
     */
    private static final String TAG = "vprivacycompliance_5.1.0.4";

    /**
     * Shared by every instance in the process. While it is true, onAttachedToWindow hides the
     * content and startAnimation runs the entrance animation. startAnimation clears it unless
     * mAlwaysStartAnimation is set, and onDetachedFromWindow sets it back when
     * mForceStartAnimation is set.
     */
    public static boolean sIsFirstStart = true;
    /**
     * Receives onDismissed from the negative button, onReset from the positive button and
     * onCheckStateChanged from the checkboxes; each call is skipped while this is null.
     */
    private PrivacyStateListener mCallback;
    /**
     * Created only by startAnimation. endAnimation jumps it to its end values, which also runs the
     * end listener that swaps the header copies.
     */
    private AnimatorSet mAnimatorSet;
    private View mBottomSpace;
    /**
     * Real display height in pixels, taken in the constructor. refreshMarginBottom resets the
     * bottom spacer to 0 when the spacer lies above 80% of this height. Stays 0 if the metrics
     * lookup fails.
     */
    private int mRealHeight;
    /**
     * Smallest side of the real display in dp; for example, 1080x2400 px at page density 3.0 gives
     * 360. startAnimation treats the value 225 specially, and the field stays 0 if the lookup
     * fails.
     */
    private int mRealSmallWidth;
    /**
     * 底部融入导航操作区域
     */
    private boolean mObserverNavigationBar;
    /**
     * 适配文字后使用page的resource
     */
    private boolean mAdapterTextSize;
    /**
     * 页面底部margin
     */
    private int mStartAnimBottom = 0;
    /**
     * 底部真实导航栏视图高度
     */
    private int mRealNavigationBarHeight;
    /**
     * responsiveState Helper
     */
    private BaseStateManager mBaseStateManager = new BaseStateManager();
    /**
     * 字体适配相关变量
     */
    private float mPageDensity;
    /**
     * Font scale saved before updateLayoutForSplit forces 1.0 for the header text sizes when
     * mAdapterTextSize is false, and written back afterwards.
     */
    private float mSavedFontScale = 1.0f;
    /**
     * The view's Resources whose configuration is changed in place during that temporary
     * font-scale reset.
     */
    private Resources mOriginalResources;
    /**
     * Set by setNightMode and setAutoNightMode; when true, onConfigurationChanged reapplies the
     * page colors from resources.
     */
    private boolean mIsNightMode = false;
    /**
     * 配色是否跟随系统变化
     */
    private boolean mFollowSystemColor = true;
    /**
     * Initial density of the default display; for example, 480 dpi gives 3.0. The 3.0 initializer
     * is also what getDefaultDisplayDensity returns when reflection fails. Top margins are
     * multiplied by mDensity / mPageDensity.
     */
    private float mDensity = 3.0f;
    /**
     * 当前合并ROM版本
     */
    private float mMergedRomVersion;
    /**
     * When false, updateLayoutForState and updateLayoutForSplit leave the top margins of the
     * scroll area and app content as the caller set them.
     */
    private boolean mAutoLayout = true;
    /**
     * Holds the checkboxes built by the latest showCheckboxes call, in text order; each call
     * clears it first.
     */
    private ArrayList<CheckBox> mCheckBoxes = new ArrayList<CheckBox>();
    /**
     * 每次进入隐私首页,都需要开启动画
     */
    private boolean mForceStartAnimation = false;

    //统一插入后,是否设置适配底部导航栏
    private boolean mFollowEdgeToEdge = false;
    /**
     * Cached result of isTaskBarVisible, refreshed by the observer below. updateNavBottomMargin
     * and refreshMarginBottom read this instead of the setting.
     */
    private boolean mIsTaskBarVisible = false;
    /**
     * The construction context, used for resources, settings and the content resolver;
     * getResponsiveSubject resolves the activity from it.
     */
    private Context mContext;

    /**
     * 参考end_space的margin
     */
    private int mCustomPageMargin = -1;

    /**
     * Watches the setting read by isTaskBarVisible. On each change it refreshes the cached flag
     * and relays out with fromTaskBarObserver true, so branches that set mContent padding keep the
     * padding they already had. new Handler() binds to the looper of the constructing thread, so
     * onChange runs there. Any exception, including one from a relayout before a responsive state
     * exists, is caught and logged.
     */
    private ContentObserver mTaskBarObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            try {
                mIsTaskBarVisible = isTaskBarVisible(mContext);
                updateLayoutRestoringOrientation(mResponsiveState, true);
                VLogUtils.d(TAG, "taskbar: show = " + mIsTaskBarVisible + ",notGridIndent=" + isNotGridIndent());
            } catch (Exception e) {
                VLogUtils.e(TAG, "taskbar show SettingNotFoundException", e);
            }
        }
    };
    /**
     * When true, startAnimation leaves sIsFirstStart set, so every later call animates again.
     */
    private boolean mAlwaysStartAnimation = false;

    public VPrivacyComplianceView(Context context) {
        this(context, null);
    }

    public VPrivacyComplianceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here. mDensity and the ROM version are read first, and initView creates the
     * views before page density and metrics are read. The BaseStateManager is attached only after
     * every view exists, because the responsive callbacks lay those views out.
     */
    public VPrivacyComplianceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        mContext = context;
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "5.1.0.4");
        // Runs after the field initializers, so the 3.0 default of mDensity is the fallback value.
        mDensity = getDefaultDisplayDensity();
        mMergedRomVersion = VRomVersionUtils.getMergedRomVersion(context);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.privacy_compliance_view);
        // Bottom padding for the centered header during the entrance animation; 40dp when the
        // attribute is absent.
        mStartAnimBottom = a.getDimensionPixelSize(R.styleable.privacy_compliance_view_start_anim_bottom, VPixelUtils.dp2Px(40.0f));
        // mObserverNavigationBar and mAdapterTextSize both default to true.
        mObserverNavigationBar = a.getBoolean(R.styleable.privacy_compliance_view_is_observer_navigationBar, true);
        mAdapterTextSize = a.getBoolean(R.styleable.privacy_compliance_view_is_adapter_text_size, true);
        // The TypedArray is recycled once read; no attribute may be read from it after this.
        a.recycle();

        // Registered for the life of the view; onDetachedFromWindow unregisters it.
        mContext.getContentResolver().registerContentObserver(
                Settings.System.getUriFor("pref_task_bar_visible_for_others"), false, mTaskBarObserver
        );
        // Initial read, so the first layout pass sees the current value before any change is
        // observed.
        mIsTaskBarVisible = isTaskBarVisible(mContext);
        initView();

        // Current page density. Together with mDensity it forms the ratio that scales top margins;
        // for example, 3.0 / 2.75 ≈ 1.09.
        mPageDensity = getResources().getDisplayMetrics().density;
        try {
            // Needs an activity behind the context. Without one, the exception is logged and
            // mRealHeight and mRealSmallWidth stay 0.
            Activity activity = getResponsiveSubject();
            WindowManager windowManager = activity.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getRealMetrics(displayMetrics);
            mRealHeight = displayMetrics.heightPixels;
            // Divided by the page density, so a changed display size changes this dp value.
            mRealSmallWidth = (int) (Math.min(mRealHeight, displayMetrics.widthPixels) / mPageDensity);
        } catch (Exception e) {
            VLogUtils.e(TAG, "get DisplayMetrics error:", e);
        }

        // Attached last, after initView has found every view the responsive callbacks update.
        mBaseStateManager.attach(this);
        VReflectionUtils.setNightMode(mAppIcon, 0);
        VReflectionUtils.setNightMode(mAppIconCenter, 0);
    }

    /**
     * Latest state from the BaseStateManager callbacks. It is null until the first callback, which
     * is why the insets listener and the grid listener check it.
     */
    private ResponsiveState2 mResponsiveState;
    /**
     * RootView
     */
    private RelativeLayout mRoot;
    /**
     * Scroller以外的部分
     */
    private RelativeLayout mContent;
    /**
     * 滚动区域
     */
    private ScrollView mScrollerContent;
    private LinearLayout mAppContent;
    private ImageView mAppIcon;
    private TextView mAppName;
    private TextView mAppSlogan;
    /**
     * 应用额外的操作
     */
    private LinearLayout mOperationArea;
    private LinearLayout mPrivacyContent;
    /**
     * 用户协议的文本显示用
     */
    private TextView mPrivacyState;
    private LinearLayout mPrivacyStateContent;
    /**
     * 底部checkbox区域
     */
    private LinearLayout mCheckboxArea;
    private LinearLayout mButtonArea;
    private VButton mNegativeButton;
    private VButton mPositiveButton;

    /**
     * 初始动画区域
     */
    private LinearLayout mAppCenter;
    private ImageView mAppIconCenter;
    private TextView mAppNameCenter;
    private TextView mAppSloganCenter;
    private LinearLayout mAccessibilityAppContent;
    private TextView mEmptyBarrier;
    private ImageView mAppImg;
    private ImageView mAppImgCenter;
    private LinearLayout mAppCustomContent;
    private LinearLayout mAppCustomContentCenter;

    /**
     * Set by setNeedCheckBottom. It lets refreshMarginBottom count a landscape configuration with
     * window 128, 32 or 64 as portrait when sizing the bottom spacer.
     */
    private boolean mNeedCheckBottom;
    /**
     * Applied to mAppCustomContent when the header is revealed, and only if it is non-empty.
     */
    private String mAppCustomContentDescription;
    /**
     * Result of isPadSplit for the state being laid out; updateNavBottomMargin and
     * updateLayoutForSplit read it within the same pass.
     */
    private boolean mIsPadSplit;

    /**
     * Inflates the page, caches every child view, styles the buttons and text weights, wires the
     * two button callbacks, and installs the scroll effects and the insets listener. Runs from the
     * constructor, before any responsive state exists.
     */
    private void initView() {
        VLogUtils.d(TAG, "init");
        // Inflated without a parent and then added with MATCH_PARENT, so the page fills this
        // FrameLayout regardless of the layout root's own params.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.torviria_layout_privacycompliance_rom14, null, false);
        addView(mView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mRoot = mView.findViewById(R.id.privacy_compliance_root);
        mContent = mView.findViewById(R.id.privacy_compliance_content);
        mScrollerContent = mView.findViewById(R.id.scrollerContent);
        mAppContent = mView.findViewById(R.id.appContent);
        mAppIcon = mView.findViewById(R.id.appIcon);
        mAppName = mView.findViewById(R.id.appName);
        mAppSlogan = mView.findViewById(R.id.appSlogan);
        mOperationArea = mView.findViewById(R.id.operationArea);
        mPrivacyContent = mView.findViewById(R.id.privacyContent);
        mPrivacyState = mView.findViewById(R.id.privacyState);
        mCheckboxArea = mView.findViewById(R.id.checkboxArea);
        mButtonArea = mView.findViewById(R.id.buttonArea);
        mNegativeButton = mView.findViewById(R.id.negativeButton);
        mPositiveButton = mView.findViewById(R.id.positiveButton);

        mAppCenter = mView.findViewById(R.id.appCenter);
        mAppIconCenter = mView.findViewById(R.id.appIconCenter);
        mAppNameCenter = mView.findViewById(R.id.appNameCenter);
        mAppSloganCenter = mView.findViewById(R.id.appSloganCenter);

        mPrivacyStateContent = mView.findViewById(R.id.privacyStateContent);
        mAccessibilityAppContent = mView.findViewById(R.id.accessibility_app_content);

        mEmptyBarrier = mView.findViewById(R.id.empty_barrier);
        mAppImg = mView.findViewById(R.id.appImag);
        mAppImgCenter = mView.findViewById(R.id.appImagCenter);
        mAppCustomContent = mView.findViewById(R.id.appCustomContent);
        mAppCustomContentCenter = mView.findViewById(R.id.appCustomContentCenter);

        // Spacer whose height refreshMarginBottom sets to a navigation bar height or 0.
        mBottomSpace = mView.findViewById(R.id.bottom_space_navigationbar);


        // The positive button follows both system color and corner style. The negative one follows
        // corners only and keeps the stroke color set below. setFollowSystemColor later changes
        // color-following for both.
        mPositiveButton.setFollowColor(mFollowSystemColor);
        mPositiveButton.setFollowFillet(mFollowSystemColor);

        mNegativeButton.setFollowFillet(mFollowSystemColor);
        mNegativeButton.setFollowColor(false);

        VTextWeightUtils.setTextWeightCustom(mAppName, 70);
        VTextWeightUtils.setTextWeightCustom(mAppSlogan, 60);
        VTextWeightUtils.setTextWeightCustom(mPrivacyState, 60);

        VTextWeightUtils.setTextWeightCustom(mAppNameCenter, 70);
        VTextWeightUtils.setTextWeightCustom(mAppSloganCenter, 60);

        mNegativeButton.setStrokeColor(getResources().getColor(R.color.origin_privacy_view_negative_button_color_rom13_5));
        // The negative button reports onDismissed and the positive one reports onReset; neither
        // click changes any state of this view.
        mNegativeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onDismissed();
                }
            }
        });

        mPositiveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onReset();
                }
            }
        });
        //给部分view增加缩进变化监听,用于刷新页边距
        setGridIndentListener(mContent);
        // Each of these views that is a GridContainer relays out on grid changes; other view types
        // get no listener.
        setGridIndentListener(mButtonArea);
        setGridIndentListener(mAppCenter);

        // Below ROM version 13, both buttons get a 1dp colored stroke, 15dp text and weight 40.
        // Otherwise, when VDeviceUtils.isFold() is true, they get 16sp text and weight 70; in
        // every remaining case the layout's own styling stays.
        if (VRomVersionUtils.getMergedRomVersion(mContext) < 13.0f) {
            mButtonArea.setMinimumWidth(VPixelUtils.dp2Px(40.0f));
            mPositiveButton.setStrokeColor(Color.parseColor("#456FFF"));
            mPositiveButton.setStrokeWidth(VPixelUtils.dp2Px(1.0f));
            mPositiveButton.getButtonTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            VTextWeightUtils.setTextWeightCustom(mPositiveButton.getButtonTextView(), 40);

            mNegativeButton.setStrokeColor(Color.parseColor("#456FFF"));
            mNegativeButton.setStrokeWidth(VPixelUtils.dp2Px(1.0f));
            mNegativeButton.getButtonTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            VTextWeightUtils.setTextWeightCustom(mNegativeButton.getButtonTextView(), 40);
        } else if (VDeviceUtils.isFold()) {
            mNegativeButton.getButtonTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mPositiveButton.getButtonTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            VTextWeightUtils.setTextWeightCustom(mPositiveButton.getButtonTextView(), 70);
            VTextWeightUtils.setTextWeightCustom(mNegativeButton.getButtonTextView(), 70);
        }

        boolean enable = true;
        // Both helpers are looked up by class name. If either is absent or its signature differs,
        // callStaticMethod logs the failure and the scroll view keeps its default behavior.
        callStaticMethod("com.vivo.springkit.nestedScroll.SpringEffectHelper", "setSpringEffect",
                new Class[]{Context.class, View.class, boolean.class},
                mContext, mScrollerContent, enable);

        //设置惯性滚动效果
        callStaticMethod("com.vivo.springkit.nestedScroll.FlingEffectHelper", "setFlingEffect",
                new Class[]{Context.class, View.class, boolean.class},
                mContext, mScrollerContent, enable);
        // Overscroll effects show only when the content is taller than the scroll view.
        mScrollerContent.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);

        // The scrollbar is enabled now but shown from a posted runnable, so the show happens after
        // the constructor has returned.
        if (mScrollerContent instanceof VFastScrollView) {
            ((VFastScrollView) mScrollerContent).setScrollBarEnabled(true);
            ((VFastScrollView) mScrollerContent).post(new Runnable() {
                @Override
                public void run() {
                    ((VFastScrollView) mScrollerContent).setScrollBarShow(true);
                }
            });
        }

        // Records the bottom system-window inset and reapplies the bottom margins. Before the
        // first responsive state it only records the inset, and the first layout pass then uses
        // the stored value. The insets are returned unchanged, so children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(this, new androidx.core.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                Insets systemBars = insets.getSystemWindowInsets();
                mRealNavigationBarHeight = systemBars.bottom;
                VLogUtils.d(TAG, "onApplyWindowInsets:" + mRealNavigationBarHeight);
                if (mResponsiveState != null) {
                    updateNavBottomMargin(mResponsiveState, false);
                }
                return insets;
            }
        });
    }

    /**
     * While sIsFirstStart is true, the statement, buttons and operation area become transparent
     * and the real header is hidden, leaving the centered copy padded by mStartAnimBottom.
     * startAnimation reveals them, so it has to follow attach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "onAttachToWindow-isFirstStart:" + sIsFirstStart);
        }
        if (sIsFirstStart) {
            //首次启动时先隐藏内容,等待入场动画
            mPrivacyContent.setAlpha(0);
            mButtonArea.setAlpha(0);
            mOperationArea.setAlpha(0);
            mAppContent.setVisibility(View.INVISIBLE);
            mAppCenter.setVisibility(View.VISIBLE);
            mAppCenter.setPadding(0, 0, 0, mStartAnimBottom);
        }
    }

    /**
     * Read by refreshMarginBottom on the next layout pass; setting it does not trigger a relayout.
     */
    public void setObserverNavigationBar(boolean observerNavigationBar) {
        this.mObserverNavigationBar = observerNavigationBar;
    }

    /**
     * 反射调用
     */
    public static void callStaticMethod(String className, String methodName, Class<?>[] parameterTypes, Object... args) {
        // Looks up a declared static method with exactly these parameter types, so args must match
        // them in count and boxed type. Any failure, including a missing class, a missing method
        // or an exception thrown by the call, is logged and ignored.
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            method.invoke(null, args);
        } catch (Exception e) {
            VLogUtils.e("callSpringEffect error:" + e);
        }
    }

    /**
     * 适配底部按钮导航栏距离,同时动态适配page展示状态
     */
    private void updateNavBottomMargin(ResponsiveState2 responsiveState, boolean fromTaskBarObserver) {
        // The bottom spacer is sized first; the branches below set only the button area's bottom
        // margin.
        refreshMarginBottom(responsiveState.window);
        // isFullPhoneNav holds when isNavGesture is false and the window is none of 256, 240, 128,
        // 64, 32 or 16. isPadNav holds when isNavGesture is false, device is 2 and the window is
        // not 256.
        boolean isFullPhoneNav = !isNavGesture() && responsiveState.window != 256 && responsiveState.window != 240
                && responsiveState.window != 128 && responsiveState.window != 64
                && responsiveState.window != 32 && responsiveState.window != 16;
        boolean isPadNav = !isNavGesture() && responsiveState.device == 2 && responsiveState.window != 256;
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "isFullPhoneNav:" + isFullPhoneNav + ",isPadNav:" + isPadNav + ",getLauncherTaskBarVisible:" + isTaskBarVisible(mContext));
        }
        // A pad split takes priority over the other cases. In landscape, the system navigation bar
        // height is subtracted from the split margin and clamped at 0, so 60 - 72 gives 0; in
        // portrait the margin is used as it is.
        if (mIsPadSplit) {
            int orientPortrait = getResources().getDimensionPixelOffset(responsiveState.screenType == Configuration.ORIENTATION_PORTRAIT ? R.dimen.origin_privacy_view_button_bottomMargin_pad_split_portrait_rom13_5 : R.dimen.origin_privacy_view_button_bottomMargin_pad_split_landscape_rom13_5);
            RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) mButtonArea.getLayoutParams();
            bottomLayoutParams.bottomMargin = (responsiveState.screenType != Configuration.ORIENTATION_PORTRAIT) ? Math.max(orientPortrait - getSystemDimen("navigation_bar_height"), 0) : orientPortrait;
            mButtonArea.setLayoutParams(bottomLayoutParams);
        } else if (isFullPhoneNav || isPadNav) {
            RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) mButtonArea.getLayoutParams();
            // Starts from the default bottom-margin dimension. When the docked side equals the
            // landscape constant, a visible task bar swaps in the task bar height only with
            // edge-to-edge or navigation observing on. Otherwise a visible task bar always swaps
            // it in, and without one the larger of the measured and system navigation heights is
            // subtracted.
            int navBarHeight = getResources().getDimensionPixelOffset(R.dimen.origin_privacy_view_button_bottomMargin_rom13_5);
            if (getCurrentDockedSide() == Configuration.ORIENTATION_LANDSCAPE) {
                if ((mFollowEdgeToEdge || mObserverNavigationBar) && mIsTaskBarVisible) {
                    //平衡导航栏高度是taskBar
                    navBarHeight = getTaskBarHeight(mContext);
                }
            } else {
                if (mIsTaskBarVisible) {
                    //平衡导航栏高度是taskBar
                    navBarHeight = getTaskBarHeight(mContext);
                } else {
                    // For example, a margin of 96 with a measured inset of 0 and a system
                    // dimension of 72 gives 24; a result below 0 becomes 0.
                    navBarHeight = Math.max(navBarHeight - Math.max(mRealNavigationBarHeight, getSystemDimen("navigation_bar_height")), 0);
                }
            }
            // From ROM version 15, a visible task bar outside the docked-landscape case adds 20dp
            // on top of the computed margin.
            if (mIsTaskBarVisible && getCurrentDockedSide() != Configuration.ORIENTATION_LANDSCAPE && mMergedRomVersion >= 15) {
                navBarHeight += VResUtils.dp2Px(20);
            }
            bottomLayoutParams.bottomMargin = navBarHeight;
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "bottomMargin:" + bottomLayoutParams.bottomMargin + ",mRealNavigationBarHeight:" + mRealNavigationBarHeight + ",");
            }
            mButtonArea.setLayoutParams(bottomLayoutParams);
        } else {
            RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) mButtonArea.getLayoutParams();
            // Gesture case: the measured inset is used unless the default margin dimension is
            // larger; for example, an inset of 48 and a dimension of 72 give 72, and a visible
            // task bar from ROM 15 adds 20dp.
            int navBarHeight = mRealNavigationBarHeight;
            VLogUtils.d(TAG, "gesture mRealNavigationBarHeight:" + mRealNavigationBarHeight);
            navBarHeight = Math.max(navBarHeight, getResources().getDimensionPixelOffset(R.dimen.origin_privacy_view_button_bottomMargin_rom13_5));
            if (mIsTaskBarVisible && mMergedRomVersion >= 15) {
                //taskBar显示时额外增加20dp
                navBarHeight += VResUtils.dp2Px(20);
            }
            bottomLayoutParams.bottomMargin = navBarHeight;
            mButtonArea.setLayoutParams(bottomLayoutParams);
        }
    }

    /**
     * 根据响应式状态刷新布局
     */
    private void updateLayoutForState(ResponsiveState2 responsiveState, boolean fromTaskBarObserver) {
        // Computed once per pass and stored, so every helper called below sees the same value.
        mIsPadSplit = isPadSplit(responsiveState);
        // Window 256 shrinks several margins by 0.625 (a 40px dimension becomes 25px) and leaves
        // the resource configuration untouched. Every other window rewrites the configuration
        // orientation.
        float scaleRate = 1;
        if (responsiveState.window == 256) {
            scaleRate = 0.625f;
        } else {
            // The configuration object is mutated in place and pushed back with
            // updateConfiguration, so the dimension lookups below resolve against
            // responsiveState.screenType. updateLayoutRestoringOrientation puts the original
            // orientation back afterwards.
            Configuration configuration = mContext.getResources().getConfiguration();
            if (mIsPadSplit) {
                // For a pad split, rotation is read from the configuration's string form:
                // ROTATION_90 or ROTATION_270 means landscape and anything else portrait. The
                // state is updated through setRotation before its screenType is copied.
                boolean isLand = getResources().getConfiguration().toString().contains("ROTATION_90") || getResources().getConfiguration().toString().contains("ROTATION_270");
                responsiveState.setRotation(isLand ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT);
            }
            if (VLogUtils.sIsDebugOn)
                VLogUtils.d(TAG, "update orientation-original orientation:" + configuration.orientation + "update orientation:" + responsiveState.screenType);
            configuration.orientation = responsiveState.screenType;
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }

        if (VLogUtils.sIsDebugOn)
            VLogUtils.d(TAG, "responsiveState.mWindowStatus=" + responsiveState.window + " config:" + mContext.getResources().getConfiguration() + " mIsPadSplit:" + mIsPadSplit);

        // Default side padding, used where no custom page margin is set.
        int padding = mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5);
        // Window values 128, 64 and 32 take the first branch, and 8, 4 and 2 the second, unless
        // the state is a pad split. Values 1, 16 and 256, and pad splits, go to
        // updateLayoutForSplit. Any other value gets only the bottom and pad updates at the end.
        boolean isLeftRightSplit = responsiveState.window == 128 || responsiveState.window == 64 || responsiveState.window == 32;
        boolean isTopBottomSplit = responsiveState.window == 8 || responsiveState.window == 4 || responsiveState.window == 2;

        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "isLeftRightSplit=" + isLeftRightSplit + " isTopBottomSplit=" + isTopBottomSplit + ",fromTaskBarObserver=" + fromTaskBarObserver + ",notGridIndent=" + isNotGridIndent());
        }
        //左右分屏
        if (!mIsPadSplit && isLeftRightSplit) {
            // Content padding is set only on a real layout pass rather than a task-bar refresh,
            // only outside device 2, and only when this view manages indent: 18dp on each side, or
            // the custom margin.
            if (!fromTaskBarObserver && responsiveState.device != 2 && isNotGridIndent()) {
                int end_space = mCustomPageMargin == -1 ? VPixelUtils.dp2Px(18.0f) : mCustomPageMargin;
                mContent.setPadding(end_space, 0, end_space, 0);
            }

            //底部左右分屏
            RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) mButtonArea.getLayoutParams();
            // When this view manages indent, from ROM 15 the buttons span the area with side
            // padding of 18dp or the custom margin; before 15 they align to the empty barrier's
            // edges. With grid indent, both alignment rules are removed.
            if (isNotGridIndent()) {
                buttonLayoutParams.setMarginStart(0);
                buttonLayoutParams.setMarginEnd(0);
                if (mMergedRomVersion >= 15) {
                    int end_space = mCustomPageMargin == -1 ? VPixelUtils.dp2Px(18.0f) : mCustomPageMargin;
                    mButtonArea.setPadding(end_space, mButtonArea.getPaddingTop(), end_space, mButtonArea.getPaddingBottom());
                    buttonLayoutParams.removeRule(RelativeLayout.ALIGN_START);
                    buttonLayoutParams.removeRule(RelativeLayout.ALIGN_END);
                } else {
                    buttonLayoutParams.addRule(RelativeLayout.ALIGN_START, R.id.empty_barrier);
                    buttonLayoutParams.addRule(RelativeLayout.ALIGN_END, R.id.empty_barrier);
                }
            } else {
                buttonLayoutParams.removeRule(RelativeLayout.ALIGN_START);
                buttonLayoutParams.removeRule(RelativeLayout.ALIGN_END);
            }
            // Device 2 sets the bottom margin here, but updateNavBottomMargin, which runs later in
            // the same pass, sets it again in every one of its branches.
            if (responsiveState.device == 2) {
                int buttonMargin = mContext.getResources().getDimensionPixelSize(
                        R.dimen.origin_privacy_view_buttonView_bottommargin_pad_landscape);
                buttonLayoutParams.bottomMargin = buttonMargin;
            }
            mButtonArea.setLayoutParams(buttonLayoutParams);

            if (mAutoLayout) {
                // Devices 1 and 4 place the scroll area at a fixed top margin, with the app
                // content flush to its top.
                if (responsiveState.device == 1 || responsiveState.device == 4) {
                    RelativeLayout.LayoutParams scrollContentParams = (RelativeLayout.LayoutParams) mScrollerContent.getLayoutParams();
                    scrollContentParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_appContent_topmargin_rom13_5);
                    mScrollerContent.setLayoutParams(scrollContentParams);

                    RelativeLayout.LayoutParams appContentParams = (RelativeLayout.LayoutParams) mAppContent.getLayoutParams();
                    appContentParams.topMargin = 0;
                    mAppContent.setLayoutParams(appContentParams);
                } else if (responsiveState.device == 8) {
                    // Device 8: the scroll area starts below the status bar plus a scaled split
                    // margin, and the app content is offset by the remaining distance to its own
                    // target, both scaled by mDensity / mPageDensity. For example, a 72 status bar
                    // plus 60 gives 132, and a target of 200 leaves 68, unchanged when the two
                    // densities are equal.
                    RelativeLayout.LayoutParams scrollContentParams = (RelativeLayout.LayoutParams) mScrollerContent.getLayoutParams();
                    int statusBarHeight = getSystemDimen("status_bar_height");
                    int scrollContent_topMargin = statusBarHeight + (int) (mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scroll_content_unfoldable_split_topMargin_rom13_5) * scaleRate);
                    scrollContentParams.topMargin = (int) (scrollContent_topMargin * mDensity / mPageDensity);
                    mScrollerContent.setLayoutParams(scrollContentParams);
                    RelativeLayout.LayoutParams appContentParams = (RelativeLayout.LayoutParams) mAppContent.getLayoutParams();
                    appContentParams.topMargin = (int) (((mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_unfoldable_split_topMargin_rom13_5) - scrollContent_topMargin)) * mDensity / mPageDensity);
                    mAppContent.setLayoutParams(appContentParams);
                }

                // Device 2 sets only the app content offset toward its landscape target; the
                // scroll area keeps the margin it already had.
                if (responsiveState.device == 2) {
                    int statusBarHeight = getSystemDimen("status_bar_height");
                    int scrollContent_topMargin = statusBarHeight + (int) (mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scroll_content_topMargin_rom13_5) * scaleRate);
                    int diff = (mContext.getResources().getDimensionPixelSize(
                            R.dimen.origin_privacy_view_content_topMargin_pad_landscape_rom13_5) - scrollContent_topMargin);
                    RelativeLayout.LayoutParams appContentParams = (RelativeLayout.LayoutParams) mAppContent.getLayoutParams();
                    appContentParams.topMargin = (int) ((diff) * mDensity / mPageDensity);
                    mAppContent.setLayoutParams(appContentParams);
                }
            }

            if (mEmptyBarrier != null) {
                // Outside device 2, the barrier width is two 132dp widths plus 16dp, which is
                // 840px at density 3.0. On device 2 it matches the parent.
                int barrierWidth = responsiveState.device != 2 ? VPixelUtils.dp2Px(132.0f) * 2 + VPixelUtils.dp2Px(16.0f) : ViewGroup.LayoutParams.MATCH_PARENT;
                RelativeLayout.LayoutParams barrierLayoutParams = (RelativeLayout.LayoutParams) mEmptyBarrier.getLayoutParams();
                if (responsiveState.device != 2 && isNotGridIndent()) {
                    // The barrier margin defaults to 0 here, not to the page padding.
                    int gridIndent = mCustomPageMargin == -1 ? 0 : mCustomPageMargin;
                    barrierLayoutParams.setMarginStart(gridIndent);
                    barrierLayoutParams.setMarginEnd(gridIndent);
                }
                barrierLayoutParams.width = barrierWidth;
                mEmptyBarrier.setLayoutParams(barrierLayoutParams);
            }
        } else if (!mIsPadSplit && isTopBottomSplit) {
            //竖屏上下分屏
            if (!fromTaskBarObserver && isNotGridIndent()) {
                // Same task-bar guard as the first branch, but the default is the page padding
                // dimension and device 2 is not excluded.
                int end_space = mCustomPageMargin == -1 ? padding : mCustomPageMargin;
                mContent.setPadding(end_space, 0, end_space, 0);
            }

            // The scroll area sits below the status bar plus the standard top margin, without
            // density scaling. Device 2 then offsets the app content toward its portrait target.
            if (mAutoLayout) {
                RelativeLayout.LayoutParams scrollContentParams = (RelativeLayout.LayoutParams) mScrollerContent.getLayoutParams();
                scrollContentParams.topMargin = getSystemDimen("status_bar_height") + mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_appContent_topmargin_rom13_5);
                mScrollerContent.setLayoutParams(scrollContentParams);

                RelativeLayout.LayoutParams appContentParams = (RelativeLayout.LayoutParams) mAppContent.getLayoutParams();
                appContentParams.topMargin = 0;
                mAppContent.setLayoutParams(appContentParams);

                if (responsiveState.device == 2) {
                    int statusBarHeight = getSystemDimen("status_bar_height");
                    int scrollContent_topMargin = statusBarHeight + (int) (mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scroll_content_topMargin_rom13_5) * scaleRate);
                    int diff = (mContext.getResources().getDimensionPixelSize(
                            R.dimen.origin_privacy_view_content_topMargin_pad_portrait_rom13_5) - scrollContent_topMargin);
                    RelativeLayout.LayoutParams appContentParams2 = (RelativeLayout.LayoutParams) mAppContent.getLayoutParams();
                    appContentParams2.topMargin = (int) ((diff) * mDensity / mPageDensity);
                    mAppContent.setLayoutParams(appContentParams2);
                }
            }

            // The scroll area's bottom margin and the operation area's top margin are set whether
            // or not mAutoLayout is on.
            RelativeLayout.LayoutParams scrollerLayoutParams = (RelativeLayout.LayoutParams) mScrollerContent.getLayoutParams();
            scrollerLayoutParams.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scrollView_bottommargin_rom13_5);
            mScrollerContent.setLayoutParams(scrollerLayoutParams);

            RelativeLayout.LayoutParams opeartionLayoutParams = (RelativeLayout.LayoutParams) mOperationArea.getLayoutParams();
            opeartionLayoutParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_operationArea_topmargin_rom13_5);
            mOperationArea.setLayoutParams(opeartionLayoutParams);

            //底部上下分屏
            RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) mButtonArea.getLayoutParams();
            // Like the first branch, this bottom margin is replaced later in the same pass by
            // updateNavBottomMargin.
            int buttonViewBottomMargin = mContext.getResources().getDimensionPixelSize(
                    responsiveState.device == 2 ? R.dimen.origin_privacy_view_buttonView_bottommargin_pad_portrait
                            : R.dimen.origin_privacy_view_buttonView_bottommargin_rom13_5);
            buttonLayoutParams.bottomMargin = buttonViewBottomMargin;
            // Device 2 gets no side margin and other devices the standard start/end margin. The
            // margin applies only when this view manages indent, together with alignment to the
            // barrier and zero side padding.
            int startEndMargin = responsiveState.device == 2 ? 0 : mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_start_end_margin_rom13_5);
            if (isNotGridIndent()) {
                buttonLayoutParams.setMarginStart(startEndMargin);
                buttonLayoutParams.setMarginEnd(startEndMargin);

                int end_space = mCustomPageMargin == -1 ? VPixelUtils.dp2Px(18.0f) : mCustomPageMargin;
                mButtonArea.setPadding(0, mButtonArea.getPaddingTop(), 0, mButtonArea.getPaddingBottom());

                buttonLayoutParams.addRule(RelativeLayout.ALIGN_START, R.id.empty_barrier);
                buttonLayoutParams.addRule(RelativeLayout.ALIGN_END, R.id.empty_barrier);
            } else {
                buttonLayoutParams.removeRule(RelativeLayout.ALIGN_START);
                buttonLayoutParams.removeRule(RelativeLayout.ALIGN_END);
                buttonLayoutParams.setMarginStart(0);
                buttonLayoutParams.setMarginEnd(0);
            }
            mButtonArea.setLayoutParams(buttonLayoutParams);

            // On device 2 the barrier is left to updatePadLayout, which sets it in both of its
            // branches.
            if (mEmptyBarrier != null && responsiveState.device != 2) {
                RelativeLayout.LayoutParams emptyBarrierLayoutParams = (RelativeLayout.LayoutParams) mEmptyBarrier.getLayoutParams();
                if (isNotGridIndent()) {
                    int end_space = mCustomPageMargin == -1 ? padding : mCustomPageMargin;
                    emptyBarrierLayoutParams.setMarginStart(end_space);
                    emptyBarrierLayoutParams.setMarginEnd(end_space);
                } else {
                    emptyBarrierLayoutParams.setMarginStart(0);
                    emptyBarrierLayoutParams.setMarginEnd(0);
                }
                emptyBarrierLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mEmptyBarrier.setLayoutParams(emptyBarrierLayoutParams);
            }
        } else if (responsiveState.window == 1 || responsiveState.window == 16 || responsiveState.window == 256 || mIsPadSplit) {
            // Also reached for windows 128, 64, 32, 8, 4 and 2 when mIsPadSplit is true.
            updateLayoutForSplit(responsiveState, scaleRate, fromTaskBarObserver);
        }

        // Runs after every branch, so its bottom margins win over the values the branches set.
        updateNavBottomMargin(responsiveState, fromTaskBarObserver);

        // Runs last and acts only on device 2, overriding the content width and paddings chosen
        // above.
        updatePadLayout(responsiveState, fromTaskBarObserver);
    }

    /**
     * 平板
     */
    private void updatePadLayout(ResponsiveState2 responsiveState, boolean fromTaskBarObserver) {
        // Acts only on device 2. The fixed-width branch applies unless the window is 128 or 256,
        // the state is a portrait pad split, or the activity is embedded in a split. Those cases
        // get full width with one-third padding.
        if (responsiveState.device == 2) {
            if (responsiveState.window != 128 && responsiveState.window != 256
                    && (!mIsPadSplit || responsiveState.screenType != Configuration.ORIENTATION_PORTRAIT)
                    && !isSplitActivityEmbedded()) {
                // In this branch the value is a width: the content and the barrier take it when no
                // custom margin is set.
                int padding;
                padding = mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_width_pad_rom13_5);

                FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
                // A fixed width only when this view manages indent and no custom margin is set;
                // otherwise -1, which equals MATCH_PARENT.
                if (isNotGridIndent() && mCustomPageMargin == -1) {
                    contentLayoutParams.width = padding;
                } else {
                    contentLayoutParams.width = -1;
                }
                // Centered horizontally, so a fixed width leaves equal space on both sides.
                contentLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                mContent.setLayoutParams(contentLayoutParams);

                if (isNotGridIndent()) {
                    int end_space = mCustomPageMargin == -1 ? 0 : mCustomPageMargin;
                    mContent.setPadding(end_space, 0, end_space, 0);
                }

                LinearLayout.LayoutParams negativeLayoutParams = (LinearLayout.LayoutParams) mNegativeButton.getLayoutParams();
                negativeLayoutParams.setMarginEnd(VResUtils.getDimensionPixelSize(mContext, R.dimen.origin_privacy_view_button_space_pad_rom13_5));
                mNegativeButton.setLayoutParams(negativeLayoutParams);

                // In a landscape pad split, the button side margins are zeroed when this view
                // manages indent; the alignment rules stay as earlier code set them.
                if (mIsPadSplit && responsiveState.screenType == Configuration.ORIENTATION_LANDSCAPE) {
                    RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) mButtonArea.getLayoutParams();
                    if (isNotGridIndent()) {
                        buttonLayoutParams.setMarginStart(0);
                        buttonLayoutParams.setMarginEnd(0);
                    }
                    mButtonArea.setLayoutParams(buttonLayoutParams);
                }

                if (mEmptyBarrier != null) {
                    RelativeLayout.LayoutParams emptyBarrierLayoutParams = (RelativeLayout.LayoutParams) mEmptyBarrier.getLayoutParams();
                    if (isNotGridIndent()) {
                        int end_space = mCustomPageMargin == -1 ? 0 : mCustomPageMargin;
                        emptyBarrierLayoutParams.setMarginStart(end_space);
                        emptyBarrierLayoutParams.setMarginEnd(end_space);
                    }

                    // The barrier width depends only on the custom margin, not on the indent
                    // check: a fixed width unless a custom margin is set.
                    if (mCustomPageMargin == -1) {
                        emptyBarrierLayoutParams.width = padding;
                    } else {
                        emptyBarrierLayoutParams.width = -1;
                    }
                    mEmptyBarrier.setLayoutParams(emptyBarrierLayoutParams);
                }
            } else {
                ((FrameLayout.LayoutParams) mContent.getLayoutParams()).width = ViewGroup.LayoutParams.MATCH_PARENT;
                // The content width above is changed on its params object without setLayoutParams,
                // so it takes effect on the next layout pass. On a task-bar refresh the padding
                // variable keeps this dimension even when a custom margin is set, and the barrier
                // margins below use that value.
                int padding = mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_start_end_pad_landscape_one_third_rom13_5);
                if (!fromTaskBarObserver && isNotGridIndent()) {
                    padding = mCustomPageMargin == -1 ? padding : mCustomPageMargin;
                    mContent.setPadding(padding, 0, padding, 0);
                }
                LinearLayout.LayoutParams negativeLayoutParams = (LinearLayout.LayoutParams) mNegativeButton.getLayoutParams();
                negativeLayoutParams.setMarginEnd(VResUtils.getDimensionPixelSize(mContext, R.dimen.origin_privacy_view_button_space_pad_landscape_one_third_rom13_5));
                mNegativeButton.setLayoutParams(negativeLayoutParams);
                if (mEmptyBarrier != null) {
                    RelativeLayout.LayoutParams emptyBarrierLayoutParams = (RelativeLayout.LayoutParams) mEmptyBarrier.getLayoutParams();
                    emptyBarrierLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    if (isNotGridIndent()) {
                        emptyBarrierLayoutParams.setMarginStart(padding);
                        emptyBarrierLayoutParams.setMarginEnd(padding);
                    } else {
                        emptyBarrierLayoutParams.setMarginStart(0);
                        emptyBarrierLayoutParams.setMarginEnd(0);
                    }
                    mEmptyBarrier.setLayoutParams(emptyBarrierLayoutParams);
                }
            }
        }
    }

    /**
     * Sets the bottom spacer height. When isNavGesture is false, navigation observing is on and
     * the window is not 0x100 (256), portrait-like states get the larger of the measured and
     * system navigation heights, and other states get 0. Otherwise that height is used only for
     * edge-to-edge from ROM 15, outside a task bar, the listed split windows and docked landscape.
     */
    private void refreshMarginBottom(int windowStatus) {
        VLogUtils.d(TAG, "refreshMarginBottom isObserverNavigationBar=" + mObserverNavigationBar + ",isNavGesture:" + isNavGesture() + ",windowStatus:" + windowStatus);
        if (!isNavGesture() && mObserverNavigationBar && windowStatus != 0x100) {
            boolean isSmallFreeForm = VDeviceUtils.isInMultiWindowMode(VViewUtils.getActivityFromContext(mContext));
            boolean isScreenPortrait = VDisplayUtils.isScreenOrientationPortrait(mContext);
            boolean isScreenLandscape = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            // Windows 8 and 4 always count as portrait here.
            isScreenPortrait = isScreenPortrait || ((windowStatus == 8 || windowStatus == 4) && !isScreenPortrait);
            VLogUtils.d(TAG, "refreshMarginBottom screenOriatationPortrait=" + isScreenPortrait);
            // With mNeedCheckBottom, a landscape configuration with window 128, 32 or 64 also
            // counts as portrait.
            if (!isScreenPortrait && mNeedCheckBottom) {
                isScreenPortrait = isScreenLandscape && (windowStatus == 128 || windowStatus == 32 || windowStatus == 64);
            }
            int navigationBarHeight = 0;
            if (isScreenPortrait) {
                navigationBarHeight = Math.max(mRealNavigationBarHeight, getSystemDimen("navigation_bar_height"));
                VLogUtils.d(TAG, "refreshMarginBottom navigationBarHeight=" + navigationBarHeight);
            }

            VLogUtils.d(TAG, "navigationBarHeight:" + navigationBarHeight);
            VViewUtils.setHeight(mBottomSpace, navigationBarHeight);
            //freeform的导航栏需要延迟获取
            if (isSmallFreeForm) {
                // In multi-window mode the spacer is checked once after the next global layout. If
                // its top is above 80% of the real height (1920 of 2400), its height is reset to
                // 0. The listener removes itself, so it runs only once.
                mBottomSpace.getViewTreeObserver()
                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                int[] location = {0, 0};
                                mBottomSpace.getLocationOnScreen(location);
                                VLogUtils.d(TAG, "refreshMarginBottom getLocationOnScreen=" + location[1]);
                                if (location[1] < mRealHeight * 0.80) {
                                    VLogUtils.d(TAG, "reset navigationBarHeight MarginBottom");
                                    VViewUtils.setHeight(mBottomSpace, 0);
                                }
                                mBottomSpace.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
            }
        } else {
            if (VLogUtils.sIsDebugOn)
                VLogUtils.d(TAG, "mFollowEdgeToEdge:" + mFollowEdgeToEdge + "," + mRealNavigationBarHeight);
            // Reads mResponsiveState rather than the window argument, so the field must already
            // hold the state being laid out, as the two responsive callbacks ensure.
            boolean isBalanceLandRightSplit = mResponsiveState.window == 240
                    || mResponsiveState.window == 128
                    || mResponsiveState.window == 64
                    || mResponsiveState.window == 32
                    || mResponsiveState.window == 16;

            // 0x100 is the same window value as the 256 checked elsewhere.
            if (mFollowEdgeToEdge && VRomVersionUtils.getMergedRomVersion(mContext) >= 15
                    && !isNavGesture()
                    && windowStatus != 0x100
                    && !mIsTaskBarVisible
                    && !isBalanceLandRightSplit
                    && getCurrentDockedSide() != Configuration.ORIENTATION_LANDSCAPE
            ) {
                VViewUtils.setHeight(mBottomSpace, Math.max(mRealNavigationBarHeight, getSystemDimen("navigation_bar_height")));
            } else {
                VViewUtils.setHeight(mBottomSpace, 0);
            }
        }
    }

    /**
     * Lays out the 1, 16, 256 and pad-split cases. It sets side paddings and the barrier, top
     * margins scaled by scaleRate and the density ratio, button sizes and spacing, and header text
     * sizes, optionally ignoring the user font scale.
     */
    private void updateLayoutForSplit(ResponsiveState2 responsiveState, float scaleRate, boolean fromTaskBarObserver) {
        // The barrier is touched here only outside device 2; for device 2, updatePadLayout sets
        // it.
        if (responsiveState.device != 2) {
            //两个竖边距离屏幕边框的间隙
            int padding = mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5);
            if (!fromTaskBarObserver && isNotGridIndent()) {
                int end_space = mCustomPageMargin == -1 ? padding : mCustomPageMargin;
                mContent.setPadding(end_space, 0, end_space, 0);
            }

            RelativeLayout.LayoutParams emptyBarrierLayoutParams = (RelativeLayout.LayoutParams) mEmptyBarrier.getLayoutParams();
            if (isNotGridIndent()) {
                int end_space = mCustomPageMargin == -1 ? padding : mCustomPageMargin;
                emptyBarrierLayoutParams.setMarginStart(end_space);
                emptyBarrierLayoutParams.setMarginEnd(end_space);
            } else {
                emptyBarrierLayoutParams.setMarginStart(0);
                emptyBarrierLayoutParams.setMarginEnd(0);
            }
            emptyBarrierLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mEmptyBarrier.setLayoutParams(emptyBarrierLayoutParams);

        }

        if (mAutoLayout) {
            // On display id 1 with device 16, the scroll area gets no top margin and the app
            // content margin is left as it was. Otherwise the margin is the status bar height plus
            // the scaled scroll margin.
            Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int displayId = display.getDisplayId();
            RelativeLayout.LayoutParams scrollLayoutParams = (RelativeLayout.LayoutParams) mScrollerContent.getLayoutParams();
            int scrollContent_topMargin = (displayId == 1 && responsiveState.device == 16)
                    ? 0 : getSystemDimen("status_bar_height")
                    + (int) (mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scroll_content_topMargin_rom13_5)
                    * scaleRate);
            // For example, 72 + 80 × 0.625 gives 122 for window 256, and × 3.0 / 2.75 then gives
            // 133.
            scrollLayoutParams.topMargin = (int) (scrollContent_topMargin * mDensity / mPageDensity);
            mScrollerContent.setLayoutParams(scrollLayoutParams);
            if (scrollContent_topMargin != 0) {
                RelativeLayout.LayoutParams appContentParams = (RelativeLayout.LayoutParams) mAppContent.getLayoutParams();
                // Outside a pad split, the offset is the target content margin minus the scroll
                // margin, never below 0. In a pad split it is the portrait or landscape target
                // minus the scroll margin, without clamping, so it can be negative.
                int diff = mIsPadSplit
                        ? (mContext.getResources().getDimensionPixelSize(
                        responsiveState.screenType == Configuration.ORIENTATION_PORTRAIT ? R.dimen.origin_privacy_view_content_topMargin_pad_split_portrait_rom13_5 : R.dimen.origin_privacy_view_content_topMargin_pad_split_landscape_rom13_5) - scrollContent_topMargin)
                        : Math.max(0, mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_topMargin_rom13_5) - scrollContent_topMargin);
                appContentParams.topMargin = (int) ((diff) * mDensity / mPageDensity);
                mAppContent.setLayoutParams(appContentParams);
            }
        }
        RelativeLayout.LayoutParams opeartionLayoutParams = (RelativeLayout.LayoutParams) mOperationArea.getLayoutParams();
        opeartionLayoutParams.topMargin = (int) (mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_operation_topMargin_rom13_5) * scaleRate);
        mOperationArea.setLayoutParams(opeartionLayoutParams);

        // The same params object is given to both the real and the centered app name, so the two
        // share one top margin.
        LinearLayout.LayoutParams appNameParams = (LinearLayout.LayoutParams) mAppName.getLayoutParams();
        appNameParams.topMargin = (int) (mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_appName_topMargin_rom13_5) * scaleRate);
        mAppName.setLayoutParams(appNameParams);
        mAppNameCenter.setLayoutParams(appNameParams);

        RelativeLayout.LayoutParams scrollContentLayoutParams = (RelativeLayout.LayoutParams) mScrollerContent.getLayoutParams();
        int buttonTopMargin = mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_topMargin_rom13_5);
        scrollContentLayoutParams.bottomMargin = (int) (buttonTopMargin * scaleRate);
        mScrollerContent.setLayoutParams(scrollContentLayoutParams);

        RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) mButtonArea.getLayoutParams();
        int buttonViewBottomMargin = mContext.getResources().getDimensionPixelSize(
                R.dimen.origin_privacy_view_button_bottomMargin_rom13_5);
        buttonLayoutParams.bottomMargin = (int) (buttonViewBottomMargin * scaleRate);
        // From ROM 15 the start/end margins keep whatever earlier code set; only older versions
        // apply the standard margin here.
        if (isNotGridIndent()) {
            int startEndMargin = mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_start_end_margin_rom13_5);
            buttonLayoutParams.addRule(RelativeLayout.ALIGN_START, R.id.empty_barrier);
            buttonLayoutParams.addRule(RelativeLayout.ALIGN_END, R.id.empty_barrier);
            if (mMergedRomVersion < 15) {
                buttonLayoutParams.setMarginStart(startEndMargin);
                buttonLayoutParams.setMarginEnd(startEndMargin);
            }
            mButtonArea.setPadding(0, mButtonArea.getPaddingTop(), 0, mButtonArea.getPaddingBottom());
        } else {
            buttonLayoutParams.removeRule(RelativeLayout.ALIGN_START);
            buttonLayoutParams.removeRule(RelativeLayout.ALIGN_END);
            buttonLayoutParams.setMarginStart(0);
            buttonLayoutParams.setMarginEnd(0);
        }

        mButtonArea.setLayoutParams(buttonLayoutParams);

        // Device 2 raises the button area's minimum height; each button gets the pad or phone
        // minimum height.
        if (responsiveState.device == 2) {
            int minHeight = mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_minHeight_pad_rom13_5);
            mButtonArea.setMinimumHeight(minHeight);
        }
        mPositiveButton.setMinHeight(mContext.getResources().getDimensionPixelSize(
                responsiveState.device == 2 ? R.dimen.origin_privacy_view_button_minHeight_pad_rom13_5
                        : R.dimen.origin_privacy_view_button_minHeight_rom13_5));
        mNegativeButton.setMinHeight(mContext.getResources().getDimensionPixelSize(
                responsiveState.device == 2 ? R.dimen.origin_privacy_view_button_minHeight_pad_rom13_5
                        : R.dimen.origin_privacy_view_button_minHeight_rom13_5));

        LinearLayout.LayoutParams negativeLayoutParams = (LinearLayout.LayoutParams) mNegativeButton.getLayoutParams();
        // Sets rightMargin, whereas updatePadLayout sets marginEnd on the same params.
        negativeLayoutParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_space_rom13_5);
        mNegativeButton.setLayoutParams(negativeLayoutParams);

        // With mAdapterTextSize false, the font scale is forced to 1.0 while the four header sizes
        // are read, then restored from mSavedFontScale. For example, at a scale of 1.3 the headers
        // get unscaled sp sizes, and later lookups see 1.3 again.
        if (!mAdapterTextSize) {
            Configuration configuration = mContext.getResources().getConfiguration();
            mOriginalResources = getResources();
            mSavedFontScale = configuration.fontScale;
            if (configuration.fontScale != 1.0f) {
                configuration.fontScale = 1.0f;
                mOriginalResources.updateConfiguration(configuration, mOriginalResources.getDisplayMetrics());
            }
        }
        mAppName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (mAdapterTextSize ? getResources()
                        : mOriginalResources).getDimension(
                        R.dimen.origin_privacy_view_appName_text_size_rom13_5));
        mAppNameCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (mAdapterTextSize ? getResources()
                        : mOriginalResources).getDimension(
                        R.dimen.origin_privacy_view_appName_text_size_rom13_5));
        mAppSlogan.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (mAdapterTextSize ? getResources()
                        : mOriginalResources).getDimension(
                        R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5));
        mAppSloganCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (mAdapterTextSize ? getResources()
                        : mOriginalResources).getDimension(
                        R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5));
        // Restored only if the scale still reads 1.0, so a scale changed in between is kept.
        if (!mAdapterTextSize) {
            Configuration configuration = mContext.getResources().getConfiguration();
            mOriginalResources = getResources();
            if (configuration.fontScale == 1.0f) {
                configuration.fontScale = mSavedFontScale;
                mOriginalResources.updateConfiguration(configuration, mOriginalResources.getDisplayMetrics());
            }
        }
        // The statement text always reads through getResources after the restore, so it follows
        // the user font scale.
        mPrivacyState.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (getResources()).getDimension(
                        R.dimen.origin_privacy_view_private_state_text_size_rom13_5));
    }

    /**
     * 判断是否需要自行控制页面边距,为了兼容低版本/父容器不支持缩进/横屏手机/自定义页边距
     */
    private boolean isNotGridIndent() {
        // True when this view must set paddings itself: ROM before 15, a container without indent
        // support, landscape with device 4 or 1, or any custom page margin.
        boolean mIsNotGridIndent = mMergedRomVersion < 15 || !isSystemSupportIndent() || (
                mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                        && mResponsiveState != null
                        && (mResponsiveState.device == 4 || mResponsiveState.device == 1)) || mCustomPageMargin != -1;
        VLogUtils.d(TAG, "notGridIndent=" + mIsNotGridIndent);
        return mIsNotGridIndent;
    }

    /**
     * 父容器是否支持系统缩进
     */
    private boolean isSystemSupportIndent() {
        boolean mIsSystemSupportIndent = false;
        // Only a GridContainer whose isSplitScreen returns true counts. Any other content view
        // gives false, which makes isNotGridIndent true.
        if (mContent instanceof GridContainer && ((GridContainer) mContent).isSplitScreen()) {
            mIsSystemSupportIndent = true;
        }
        VLogUtils.d(TAG, "isSystemSupportIndent=" + mIsSystemSupportIndent);
        return mIsSystemSupportIndent;
    }

    /**
     * After a grid change, relays out with the last state and returns true only when grid indent
     * is in use, that is, when isNotGridIndent is false.
     */
    private void setGridIndentListener(View view) {
        if (view instanceof GridContainer) {
            ((GridContainer) view).setGridIndentListener(new GridIndentListener() {
                @Override
                public boolean onGridChanged(int direction, boolean shouldEndIndent) {
                    if (mResponsiveState != null) {
                        updateLayout(mResponsiveState);
                    }
                    boolean result = !isNotGridIndent();
                    return result;
                }
            });
        }
    }

    /**
     * The reflection call runs only above SDK 27, and any Throwable from it is logged.
     * mIsNightMode is set for any positive mode either way.
     */
    public void setNightMode(int mode) {
        if (Build.VERSION.SDK_INT > 27) {
            try {
                VReflectionUtils.setNightMode(this, mode);
            } catch (Throwable e) {
                VLogUtils.e(TAG, "setNightMode error:" + e);
            }
        }
        this.mIsNightMode = mode > 0;
    }

    /**
     * Same as setNightMode, but without the SDK check or the error handling.
     */
    public void setAutoNightMode(int nightMode) {
        VReflectionUtils.setNightMode(this, nightMode);
        this.mIsNightMode = nightMode > 0;
    }

    /**
     * Returns false only when the secure setting reads 0; a missing setting or a read error counts
     * as true. refreshMarginBottom gives the spacer a nonzero height only when this returns false.
     */
    private boolean isNavGesture() {
        boolean hasNavigationBar = true;
        try {
            int navigationMode = Settings.Secure.getInt(mContext.getContentResolver(), "navigation_gesture_on");
            if (navigationMode == 0) {
                hasNavigationBar = false;
            }
        } catch (Exception e) {
            VLogUtils.e("isNavGesture error=" + e);
        }
        VLogUtils.d(TAG, "isNavGesture hasNavGesture=" + hasNavigationBar);
        return hasNavigationBar;
    }

    /**
     * Reads a platform dimension by name. It returns 0 when the context is null or the name is not
     * found, so margins that add it simply lose that part.
     */
    private int getSystemDimen(String str) {
        if (mContext != null) {
            Resources res = mContext.getResources();
            int resourceId = res.getIdentifier(str, "dimen", "android");
            if (resourceId > 0) {
                return res.getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    /**
     * Asks the window manager service, through reflection, for the default display's initial
     * density in dpi and divides by 160, so 480 gives 3.0. A result of 0, or any failure, keeps
     * the current mDensity.
     */
    private float getDefaultDisplayDensity() {
        float mDefaultDensity = mDensity;
        try {
            Class cls = Class.forName("android.view.WindowManagerGlobal");
            Method method = cls.getMethod("getWindowManagerService");
            method.setAccessible(true);
            Object service = method.invoke(cls);
            Class<?> clazz = service.getClass();
            Method method1 = clazz.getMethod("getInitialDisplayDensity", int.class);
            method1.setAccessible(true);
            int densityDpi = (int) method1.invoke(service, Display.DEFAULT_DISPLAY);
            if (densityDpi != 0) {
                mDefaultDensity = densityDpi / 160.0f;
            }
        } catch (Exception e) {
            VLogUtils.e(TAG, "getDefaultDisplayDensity," + e);
        }
        return mDefaultDensity;
    }

    /**
     * 显示遍历创建的checkbox view
     */
    public void showCheckboxes(int checkedIndex, String... texts) {
        // Replaces any previous checkboxes: the area and mCheckBoxes are emptied before one row is
        // built per text. A checkedIndex outside 0..texts.length-1, such as -1, leaves every box
        // unchecked; no texts leaves the area visible but empty.
        setCheckBoxVisible(View.VISIBLE);
        mCheckboxArea.removeAllViews();
        mCheckBoxes.clear();
        for (int i = 0; i < texts.length; i++) {
            String text = texts[i];
            LinearLayout ll = new LinearLayout(mContext);
            LinearLayout.LayoutParams linLayoutParamsHW = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            linLayoutParamsHW.gravity = Gravity.START;
            // An 8dp gap goes above every row except the first.
            if (i != 0) {
                linLayoutParamsHW.topMargin = VPixelUtils.dp2Px(8.0f);
            }
            // The factory's view is cast to CheckBox, so the factory must return one.
            final CheckBox checkBox = (CheckBox) CheckBoxFactory.getInstance(mContext).createCheckBox();
            checkBox.setPaddingRelative(VPixelUtils.dp2Px(5.0f), 0, 0, 0);
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(
                            R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5));

            VTextWeightUtils.setTextWeight60(checkBox);

            checkBox.setTextColor(getResources().getColor(R.color.origin_privacy_view_checkbox_hint_color_rom13_5));
            checkBox.setText(text);
            mCheckBoxes.add(checkBox);
            ll.addView(checkBox, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // A row click toggles the box and reports the new state. A click on the box itself
            // relies on CheckBox toggling itself, and only reports. Callbacks identify a box by
            // its text, so duplicate texts cannot be told apart.
            ll.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击当前的checked状态取反
                    checkBox.setChecked(!checkBox.isChecked());
                    if (mCallback != null) {
                        mCallback.onCheckStateChanged(text, checkBox.isChecked());
                    }
                }
            });
            checkBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击checkBox的checked状态无需变更
                    if (mCallback != null) {
                        mCallback.onCheckStateChanged(text, checkBox.isChecked());
                    }
                }
            });
            if (checkedIndex == i) {
                checkBox.setChecked(true);
            }
            mCheckboxArea.addView(ll, linLayoutParamsHW);
        }
    }

    /**
     * Shows checkboxes with none of them checked.
     */
    public void setCheckbox(String... texts) {
        showCheckboxes(-1, texts);
    }

    /**
     * Each icon setter updates both the header and its centered animation copy, so the two match
     * when they swap.
     */
    public void setAppIcon(int resId) {
        mAppIcon.setImageResource(resId);
        mAppIconCenter.setImageResource(resId);
    }

    public void setAppIcon(Bitmap icon) {
        mAppIcon.setImageBitmap(icon);
        mAppIconCenter.setImageBitmap(icon);
    }

    public void setAppIcon(Drawable icon) {
        mAppIcon.setImageDrawable(icon);
        mAppIconCenter.setImageDrawable(icon);
    }

    /**
     * Only the real header gets a content description.
     */
    public void setAppName(CharSequence name) {
        mAppName.setText(name);
        mAppName.setContentDescription(name);
        mAppNameCenter.setText(name);
    }

    /**
     * Makes both slogans visible, even if setAppImg or setAppCustomContentVisibility hid them
     * earlier.
     */
    public void setAppSlogan(CharSequence slogan) {
        mAppSlogan.setText(slogan);
        mAppSlogan.setVisibility(View.VISIBLE);
        mAppSlogan.setContentDescription(slogan);
        mAppSloganCenter.setText(slogan);
        mAppSloganCenter.setVisibility(View.VISIBLE);
    }

    /**
     * Views accumulate: each call adds one more view to the operation area.
     */
    public void setAppOperate(View view) {
        mOperationArea.setVisibility(View.VISIBLE);
        mOperationArea.addView(view);
    }

    /**
     * state must not be null, since toString is called on it. LinkMovementMethod makes clickable
     * spans in the text respond to taps.
     */
    public void setPrivacyState(CharSequence state) {
        mPrivacyState.setText(state);
        mPrivacyState.setMovementMethod(LinkMovementMethod.getInstance());
        mPrivacyState.setContentDescription(state.toString());
        mPrivacyState.setVisibility(View.VISIBLE);
    }

    /**
     * Adds the view without removing earlier ones.
     */
    public void setPrivacyStateView(View view) {
        if (mPrivacyStateContent != null) {
            mPrivacyStateContent.addView(view);
            mPrivacyStateContent.setVisibility(View.VISIBLE);
        }
    }

    public void setCheckBoxVisible(int visibale) {
        mCheckboxArea.setVisibility(visibale);
    }

    /**
     * The same int is passed as both text and stroke color.
     */
    public void setPositiveButtonColor(int resId) {
        mPositiveButton.setTextColor(resId);
        mPositiveButton.setStrokeColor(resId);
    }

    public void setNegativeButtonColor(int resId) {
        mNegativeButton.setTextColor(resId);
        mNegativeButton.setStrokeColor(resId);
    }

    public void setPositiveButtonText(String string) {
        mPositiveButton.setText(string);
    }

    public void setNegativeButtonText(String string) {
        mNegativeButton.setText(string);
    }

    /**
     * Updates both buttons and, when the statement is a ClickableSpanTextView, its links. The
     * corner following set in initView is not changed here.
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        VLogUtils.d(TAG, "enableFollowSystemColor : " + followSystemColor);
        mFollowSystemColor = followSystemColor;

        if (mNegativeButton != null) {
            mNegativeButton.setFollowColor(followSystemColor);
        }
        if (mPositiveButton != null) {
            mPositiveButton.setFollowColor(followSystemColor);
        }
        if (mPrivacyState != null && mPrivacyState instanceof ClickableSpanTextView) {
            ((ClickableSpanTextView) mPrivacyState).setFollowSystemColor(followSystemColor);
        }
    }

    public VButton getNegativeButton() {
        return mNegativeButton;
    }

    public VButton getPositiveButton() {
        return mPositiveButton;
    }

    public TextView getPrivacyStateView() {
        return mPrivacyState;
    }

    public LinearLayout getAppContent() {
        return mAppContent;
    }

    public ScrollView getScrollView() {
        return mScrollerContent;
    }

    /**
     * Accepts an Integer resource id, a Drawable or a Bitmap. Other types leave the images
     * unchanged, but the visibility switch still happens. Icon, name and slogan are hidden in both
     * headers.
     */
    public void setAppImg(Object imgObj) {
        if (imgObj instanceof Integer) {
            mAppImg.setImageResource((Integer) imgObj);
            mAppImgCenter.setImageResource((Integer) imgObj);
        } else if (imgObj instanceof Drawable) {
            mAppImg.setImageDrawable((Drawable) imgObj);
            mAppImgCenter.setImageDrawable((Drawable) imgObj);
        } else if (imgObj instanceof Bitmap) {
            mAppImg.setImageBitmap((Bitmap) imgObj);
            mAppImgCenter.setImageBitmap((Bitmap) imgObj);
        }
        mAppImg.setVisibility(View.VISIBLE);
        mAppImgCenter.setVisibility(View.VISIBLE);

        mAppIcon.setVisibility(View.GONE);
        mAppIconCenter.setVisibility(View.GONE);
        mAppName.setVisibility(View.GONE);
        mAppNameCenter.setVisibility(View.GONE);
        mAppSlogan.setVisibility(View.GONE);
        mAppSloganCenter.setVisibility(View.GONE);
    }

    public ImageView getAppImg() {
        return mAppImg;
    }

    public ImageView getAppImgCenter() {
        return mAppImgCenter;
    }

    /**
     * Inflates the layout twice so each header copy gets its own instance, since a view can have
     * only one parent.
     */
    public void setAppCustomContentView(int layoutId) {
        setAppCustomContentVisibility(true);
        mAppCustomContent.addView(LayoutInflater.from(mContext).inflate(layoutId, null));
        mAppCustomContentCenter.addView(LayoutInflater.from(mContext).inflate(layoutId, null));
    }

    /**
     * Adds the view only to the real header; setAppCustomContentCenterView fills the animation
     * copy.
     */
    public void setAppCustomContentView(View view) {
        setAppCustomContentVisibility(true);
        mAppCustomContent.addView(view);
    }

    public void setAppCustomContentCenterView(View view) {
        setAppCustomContentVisibility(true);
        mAppCustomContentCenter.addView(view);
    }

    /**
     * Custom content and the default icon, name and slogan exclude each other in both headers.
     * false brings the defaults back, including a slogan that was never set.
     */
    public void setAppCustomContentVisibility(boolean visibility) {
        mAppCustomContent.setVisibility(visibility ? View.VISIBLE : View.GONE);
        mAppCustomContentCenter.setVisibility(visibility ? View.VISIBLE : View.GONE);

        mAppIcon.setVisibility(!visibility ? View.VISIBLE : View.GONE);
        mAppIconCenter.setVisibility(!visibility ? View.VISIBLE : View.GONE);
        mAppName.setVisibility(!visibility ? View.VISIBLE : View.GONE);
        mAppNameCenter.setVisibility(!visibility ? View.VISIBLE : View.GONE);
        mAppSlogan.setVisibility(!visibility ? View.VISIBLE : View.GONE);
        mAppSloganCenter.setVisibility(!visibility ? View.VISIBLE : View.GONE);
    }

    public LinearLayout getAppCustomContent() {
        return mAppCustomContent;
    }

    public LinearLayout getAppCustomContentCenter() {
        return mAppCustomContentCenter;
    }

    public void setCallback(PrivacyStateListener callback) {
        mCallback = callback;
    }

    public void clearCallback() {
        mCallback = null;
    }

    /**
     * end() jumps a running or pending set to its final values and fires onAnimationEnd, so the
     * header swap and full alpha still happen.
     */
    public void endAnimation() {
        if (mAnimatorSet != null) {
            mAnimatorSet.end();
        }
    }

    /**
     * Set once an entrance animation ends and never reset. It gates the announcement on focus gain
     * for every instance.
     */
    private static boolean sAnimationEnded = false;

    /**
     * Animates only on a first start when the smallest width is not 225dp; at 225 the final state
     * is shown at once, and in any other case nothing happens. Both headers' screen positions are
     * measured here, so before layout both read 0 and the copy does not move.
     */
    public void startAnimation() {
        // Logged at error level with a new exception, so the caller's stack appears in the log.
        VLogUtils.e(TAG, "startAnimation-isFirstStart:" + sIsFirstStart + "mRealSmallWidth:" + mRealSmallWidth, new Exception());
        if ((sIsFirstStart && mRealSmallWidth != 225)) {
            // Clears the shared first-start flag unless every start should animate.
            sIsFirstStart = mAlwaysStartAnimation ? true : false;
            mAnimatorSet = new AnimatorSet();

            int[] araryLocation = {0, 0};
            int[] centerArearLocation = {0, 0};

            mAppContent.getLocationOnScreen(araryLocation);
            mAppCenter.getLocationOnScreen(centerArearLocation);
            //只比较Y轴坐标
            float translationY = araryLocation[1] - centerArearLocation[1];
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "startAnimation mAppContentPosition=" + araryLocation[1] + ",mAppCenterPosition=" + centerArearLocation[1] + ",translationY=" + translationY);
                VLogUtils.d(TAG, "startAnimation mAppContent topMargin=" + ((RelativeLayout.LayoutParams) mAppContent.getLayoutParams()).topMargin);
            }
            // The centered copy moves from 0 to the distance between the two headers. For example,
            // the real header at 300 and the copy at 900 give −600, so the copy rises into the
            // real header's place before they swap.
            ValueAnimator translationYAnim = ValueAnimator.ofFloat(0, translationY);
            PathInterpolator springCurve = new PathInterpolator(0.280000f, 0.400000f, 0.200000f, 1.000000f);
            translationYAnim.setInterpolator(springCurve);
            // All four animations last 400 ms and begin together after the set's 300 ms start
            // delay.
            translationYAnim.setDuration(400);
            translationYAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float translationY = (float) animation.getAnimatedValue();
                    mAppCenter.setTranslationY(translationY);
                }
            });
            translationYAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // On end, the real header replaces the copy, and the hover event goes to the
                    // custom content when it is visible, otherwise to the accessibility container.
                    sAnimationEnded = true;
                    mAppContent.setVisibility(View.VISIBLE);
                    mAppCenter.setVisibility(View.GONE);
                    if (mAppCustomContent.getVisibility() == View.VISIBLE) {
                        mAppCustomContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                        if (!VStringUtils.isEmpty(mAppCustomContentDescription)) {
                            mAppCustomContent.setContentDescription(mAppCustomContentDescription);
                        }
                    } else {
                        mAccessibilityAppContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                    }
                    //兜底:确保被动画修改过透明度的View完全显示
                    if (mPrivacyContent.getAlpha() != 1f) {
                        mPrivacyContent.setAlpha(1);
                    }
                    if (mButtonArea.getAlpha() != 1f) {
                        mButtonArea.setAlpha(1);
                    }
                    if (mOperationArea.getAlpha() != 1f) {
                        mOperationArea.setAlpha(1);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            ObjectAnimator animPrivacyContent = ObjectAnimator.ofFloat(mPrivacyContent, "alpha", 0f, 1f);
            animPrivacyContent.setDuration(400);
            ObjectAnimator animButtonArea = ObjectAnimator.ofFloat(mButtonArea, "alpha", 0f, 1f);
            animButtonArea.setDuration(400);
            ObjectAnimator animOperationArea = ObjectAnimator.ofFloat(mOperationArea, "alpha", 0f, 1f);
            animOperationArea.setDuration(400);
            PathInterpolator springCurveAlpha = new PathInterpolator(0.330000f, 0.000000f, 0.670000f, 1.000000f);
            animPrivacyContent.setInterpolator(springCurveAlpha);
            animButtonArea.setInterpolator(springCurveAlpha);
            animOperationArea.setInterpolator(springCurveAlpha);

            mAnimatorSet.setStartDelay(300L);
            mAnimatorSet.play(translationYAnim)
                    .with(animPrivacyContent)
                    .with(animButtonArea)
                    .with(animOperationArea);
            mAnimatorSet.start();
        } else if (mRealSmallWidth == 225) {
            // Shows the final state at once on every call with a smallest width of 225, regardless
            // of sIsFirstStart, which is left unchanged.
            mAppContent.setVisibility(View.VISIBLE);
            mAppCenter.setVisibility(View.GONE);
            mButtonArea.setAlpha(1);
            mPrivacyContent.setAlpha(1);
            mOperationArea.setAlpha(1);
            if (mAppCustomContent.getVisibility() == View.VISIBLE) {
                mAppCustomContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                if (!VStringUtils.isEmpty(mAppCustomContentDescription)) {
                    mAppCustomContent.setContentDescription(mAppCustomContentDescription);
                }
            } else {
                mAccessibilityAppContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Hiding the view or an ancestor finishes the animation at once instead of leaving it
        // running.
        if (visibility != View.VISIBLE) {
            endAnimation();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Sends the header hover event again each time the window regains focus after any entrance
        // animation has ended.
        if (hasWindowFocus && sAnimationEnded) {
            if (mAppCustomContent.getVisibility() == View.VISIBLE) {
                mAppCustomContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                if (!VStringUtils.isEmpty(mAppCustomContentDescription)) {
                    mAppCustomContent.setContentDescription(mAppCustomContentDescription);
                }
            } else {
                mAccessibilityAppContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The BaseStateManager gets the change first; the page colors are reapplied only in night
        // mode.
        mBaseStateManager.onConfigurationChanged(newConfig);
        if (mIsNightMode) {
            mRoot.setBackgroundColor(getResources().getColor(R.color.origin_privacy_view_background_color_rom13_5));
            mAppName.setTextColor(getResources().getColor(R.color.origin_privacy_view_app_name_color_rom13_5));
            mAppSlogan.setTextColor(getResources().getColor(R.color.origin_privacy_view_app_slogan_color_rom13_5));
            mPrivacyState.setTextColor(getResources().getColor(R.color.origin_privacy_view_state_color_rom13_5));
            mButtonArea.setBackgroundColor(getResources().getColor(R.color.origin_privacy_view_background_color_rom13_5));
            mNegativeButton.setStrokeColor(getResources().getColor(R.color.origin_privacy_view_negative_button_color_rom13_5));
        }
    }

    @Override
    public Activity getResponsiveSubject() {
        // Resolves the activity from the construction context; the metrics lookup and the split
        // checks use it.
        return VViewUtils.getActivityFromContext(mContext);
    }

    @Override
    public void onResponsiveStateChanged(Configuration newConfig, ResponsiveState2 responsiveState, boolean oriChanged) {
        // Both callbacks store the state before laying out, because refreshMarginBottom and the
        // grid listener read the field.
        this.mResponsiveState = responsiveState;
        updateLayout(mResponsiveState);
    }

    @Override
    public void onResponsiveStateAttached(ResponsiveState2 responsiveState) {
        this.mResponsiveState = responsiveState;
        updateLayout(mResponsiveState);
    }

    private void updateLayout(ResponsiveState2 responsiveState) {
        updateLayoutRestoringOrientation(responsiveState, false);
    }

    private void updateLayoutRestoringOrientation(ResponsiveState2 responsiveState, boolean fromTaskBarObserver) {
        // Snapshot taken before updateLayoutForState rewrites the orientation. It is restored and
        // pushed back afterwards, so later lookups through these Resources see the real
        // orientation.
        int originalOrientation = getResources().getConfiguration().orientation;
        updateLayoutForState(responsiveState, fromTaskBarObserver);
        if (VLogUtils.sIsDebugOn) VLogUtils.d(TAG, "restore orientation:" + originalOrientation);
        // 布局完成后恢复原始 Orientation
        getResources().getConfiguration().orientation = originalOrientation;
        getResources().updateConfiguration(getResources().getConfiguration(), getResources().getDisplayMetrics());
    }


    public TextView getAppName() {
        return mAppName;
    }

    public TextView getAppNameCenter() {
        return mAppNameCenter;
    }

    public TextView getAppSlogan() {
        return mAppSlogan;
    }

    public TextView getAppSloganCenter() {
        return mAppSloganCenter;
    }

    /**
     * Overrides View.getRootView to return the inflated root layout instead of the window's top
     * view.
     */
    @Override
    public RelativeLayout getRootView() {
        return mRoot;
    }

    public LinearLayout getButtonArea() {
        return mButtonArea;
    }

    /**
     * 启动初始底部margin,解决分屏竖屏自适应问题
     */
    public void setStartAnimBottom(int startAnimBottom) {
        // Applied to the centered header immediately; onAttachedToWindow reapplies it on a first
        // start.
        this.mStartAnimBottom = startAnimBottom;
        mAppCenter.setPadding(0, 0, 0, mStartAnimBottom);
    }

    public BaseStateManager getBaseStateManager() {
        return mBaseStateManager;
    }

    /**
     * Static cache for the reflected method, filled by isSplitActivityEmbedded or by isCanBeBreak.
     * The SDK level does not change at runtime, so only one of the two ever fills it.
     */
    private static Method mCanBeBreak;

    private boolean isPadSplit(ResponsiveState2 responsiveState) {
        // True only for device 2, and then only for an embedded activity or one of the window
        // values 64, 128, 32, 4, 8 or 2.
        return responsiveState.device == 2 && (isSplitActivityEmbedded()
                || responsiveState.window == 64
                || responsiveState.window == 128
                || responsiveState.window == 32
                || responsiveState.window == 4
                || responsiveState.window == 8
                || responsiveState.window == 2);
    }

    private boolean isSplitActivityEmbedded() {
        // Below SDK 33, the Activity method is used instead of the window-extensions controller.
        if (android.os.Build.VERSION.SDK_INT < 33) {
            return isCanBeBreak();
        }

        boolean isSplit = false;
        try {
            // The controller class and getInstance are looked up on every call; only
            // isActivityEmbedded is cached.
            Class<?> splitControllerClass = Class.forName("androidx.window.extensions.embedding.SplitController");
            Method getInstanceMethod = splitControllerClass.getDeclaredMethod("getInstance");
            Object splitController = getInstanceMethod.invoke(null);
            if (splitController != null) {
                if (mCanBeBreak == null) {
                    mCanBeBreak = splitController.getClass().getDeclaredMethod("isActivityEmbedded", Activity.class);
                    mCanBeBreak.setAccessible(true);
                }
                // The Activity behind the view's context is passed. Any reflection failure yields
                // false.
                isSplit = (boolean) mCanBeBreak.invoke(splitController, getResponsiveSubject());
            }
        } catch (Exception exception) {
            VLogUtils.d(TAG, "isSplitCompatException:" + exception.getMessage());
        }
        return isSplit;
    }

    private boolean isCanBeBreak() {
        boolean canBreak = false;
        try {
            // Looks up canBeBreak on android.app.Activity. Where the platform lacks it, the lookup
            // throws on each call and the result is false.
            if (mCanBeBreak == null) {
                Class<?> cls = Class.forName("android.app.Activity");
                mCanBeBreak = cls.getDeclaredMethod("canBeBreak");
                mCanBeBreak.setAccessible(true);
            }
            // Invoked on the Activity behind the view's context; without one it ends in the catch
            // and returns false.
            canBreak = (boolean) mCanBeBreak.invoke(getResponsiveSubject());
        } catch (Exception e) {
            VLogUtils.d(TAG, "method " + "canBeBreak" + " exception:" + e.getMessage());
        }
        return canBreak;
    }

    public int getCurrentDockedSide() {
        // Delegates to VDisplayUtils; the margin code compares the result against
        // ORIENTATION_LANDSCAPE.
        return VDisplayUtils.getCurrentDockedSide(mContext);
    }

    /**
     * Takes effect on the next layout pass; setting it does not trigger a relayout.
     */
    public void setAutoLayout(boolean autoLayout) {
        mAutoLayout = autoLayout;
    }

    /**
     * Read by refreshMarginBottom on the next layout pass.
     */
    public void setNeedCheckBottom(boolean checkBottom) {
        mNeedCheckBottom = checkBottom;
    }

    public void setAppCustomContentDescription(String description) {
        mAppCustomContentDescription = description;
    }

    /**
     * When true, detaching sets the shared first-start flag back, so the next attach animates
     * again.
     */
    public void setForceStartAnimation(boolean forceStartAnimation) {
        mForceStartAnimation = forceStartAnimation;
    }

    public void setAlwaysStartAnimation(boolean alwaysStartAnimation) {
        mAlwaysStartAnimation = alwaysStartAnimation;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (VLogUtils.sIsDebugOn)
            VLogUtils.d(TAG, "onDetachedFromWindow-mForceStartAnimation:" + mForceStartAnimation);
        // Pairs with the registration in the constructor.
        mContext.getContentResolver().unregisterContentObserver(mTaskBarObserver);
        if (mForceStartAnimation) {
            sIsFirstStart = true;
        }
    }

    /**
     * Read by refreshMarginBottom and updateNavBottomMargin on the next layout pass.
     */
    public void setFollowEdgeToEdge(boolean followEdgeToEdge) {
        this.mFollowEdgeToEdge = followEdgeToEdge;
    }

    /**
     * Has an effect only when the statement view is a ClickableSpanTextView.
     */
    public void setCanTouchBlankArea(boolean isCan) {
        if (mPrivacyState instanceof ClickableSpanTextView) {
            ((ClickableSpanTextView) mPrivacyState).setCanTouchBlankArea(isCan);
        }
    }

    /**
     * Relays out at once with the last state, so call it after the first responsive state has
     * arrived; -1 means no custom margin.
     */
    public void setCustomPageMargin(int margin) {
        this.mCustomPageMargin = margin;
        updateLayout(mResponsiveState);
    }

    /**
     * Pixel height from the system setting, or 0 when the setting is missing or unreadable.
     */
    public int getTaskBarHeight(Context context) {
        try {
            int height = Settings.System.getInt(context.getContentResolver(), "pref_task_bar_height");
            return height;
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * 处理不同系统 tb visible 不一样的情况
     *
     * @param context 上下文
     * @return true 代表taskBar处于显示状态
     */
    public boolean isTaskBarVisible(Context context) {
        // Only the value 1 counts as visible. If the system setting cannot be read, the same
        // setting for user 0 is read by reflection with default 0, and anything other than 1 means
        // hidden.
        try {
            return Settings.System.getInt(context.getContentResolver(), "pref_task_bar_visible_for_others") == 1;
        } catch (Throwable e) {
            // 读取失败时通过反射调用 Settings.System.getIntForUser
            Class[] settingParam = new Class[]{ContentResolver.class, String.class, int.class, int.class};
            Object[] settingObj = new Object[]{context.getContentResolver(), "pref_task_bar_visible_for_others", 0, 0};
            Object currentUser = VReflectionUtils.invokeStaticMethod("android.provider.Settings$System", "getIntForUser", settingParam, settingObj);
            return VStringUtils.safeUnboxInteger(currentUser, 0) == 1;
        }
    }

    public void setLayoutNoLimits(boolean status) {
    }
}
