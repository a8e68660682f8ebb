/*
 * Shows a bottom sheet inside a dialog window and builds that sheet's view tree itself: a
 * container, a coordinator and a rounded sheet whose drag, peek and hide states are run by a sheet
 * behavior. Content and header settings given before showing are only stored in the builder.
 * applyBuilderContent builds the tree, adds a header chosen from those settings and installs the
 * tree as the dialog's content. onStart springs the sheet up from below the window and fades in a
 * black scrim used as the window background. Cancelling first asks the behavior to hide the sheet,
 * then fades the scrim out, and only then finishes the dialog. Configuration and responsive
 * callbacks refresh colours, blur and layout state, and on pads pointer hover and touch events
 * also go to a hover helper.
 */
package com.torviria.widget.sheet;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.dividerline.VDivider;
import com.torviria.widget.responsive.BaseStateManager;
import com.torviria.widget.responsive.ResponsiveCallback;
import com.torviria.widget.responsive.ResponsiveState2;
import com.vivo.springkit.animation.DynamicAnimation;
import com.vivo.springkit.animation.SpringAnimation;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ComponentCallbacks so that onConfigurationChanged is called while the dialog is
 * registered on the theme context, which lasts from onStart to onStop; ResponsiveCallback delivers
 * the responsive state that is passed on to the behavior.
 */
public class BottomSheetDialog extends Dialog implements ComponentCallbacks, ResponsiveCallback {
    /**
     * Kept so that a behavior created later in initViews can still be given the latest responsive
     * state.
     */
    private ResponsiveState2 responsiveState;
    boolean autoDismiss = true;

    //build配置存储
    private SheetItemParams builder;
    /**
     * When true, a uiMode change refreshes colours and blur, and the scrim alpha is chosen by
     * night mode (0.60 or 0.30); when false, the scrim uses nightScrimAlpha and uiMode changes are
     * ignored.
     */
    private boolean followsNightMode = true;
    /**
     * Mirrors Dialog's cancelable flag and also controls whether the behavior may hide, whether
     * outside taps and the accessibility dismiss action cancel, and how back presses are handled.
     */
    boolean cancelable = true;
    /** cancelable=true，是否允许外部点击关闭页面 */
    private boolean cancelOnTouchOutside = true;
    /**
     * Stays false until setCanceledOnTouchOutside is called or the theme attribute has been read
     * once in isCancelOnTouchOutside.
     */
    private boolean cancelOnTouchOutsideSet;
    /**
     * Passed to the behavior's setPaddingBottomEnabled in onCreate; setHideableEnabled is its only
     * setter.
     */
    private boolean draggable = true;

    //全局主题生效判断
    private boolean globalThemeApplied = false;
    //背景色是否设置
    private boolean backgroundColorSet = false;

    // 是否需要分发点击事件到activity上
    private boolean dispatchToActivity = false;
    // 是否隐藏 divider
    private boolean dividerHidden = false;
    // 是否隐藏 handle bar
    private boolean handleHidden = false;

    // 当前 sheet 模式
    private int sheetMode = 0;
    // 传给 behavior 的最大高度
    private int peekHeight = -1;
    private boolean fullWidth = true;
    // 是否需要设置 sheet 卡片样式
    private boolean cardStyle = false;
    // sheet 蒙层
    private Drawable scrimDrawable = new ColorDrawable(Color.BLACK);
    /**
     * The current scrim alpha; both the show and hide animators start from it, so a fade that is
     * interrupted carries on from its present value instead of jumping.
     */
    private int scrimAlpha = 0;

    /**
     * Used as the scrim alpha fraction only when followsNightMode is false.
     */
    private float nightScrimAlpha = 0.30f;

    /** 沉浸显示是否有效 */
    private boolean immersive = false;
    /** 窗口宽 */
    private int windowWidth = WindowManager.LayoutParams.MATCH_PARENT;

    /** 窗口高 */
    private int windowHeight = WindowManager.LayoutParams.MATCH_PARENT;

    /** 软输入法的模式 */
    private int softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;

    /** 对齐方式，-1 为不设置 */
    private int gravity = -1;

    /**
     * True while the scrim hide animator runs; cancel() will not finish the dialog while it is
     * set.
     */
    private boolean dismissing = false;
    /**
     * Tracks window attachment; cancel() and dismiss() do nothing while this is false.
     */
    private boolean attached = false;

    /**
     * Used only as the window title given to accessibility services in onCreate, not as the
     * visible sheet title.
     */
    private String title = null;

    private FrameLayout container;
    private CoordinatorLayout coordinator;
    private VCustomRoundRectLayout bottomSheet;
    private VBottomSheetBehavior<LinearLayout> behavior;
    private View touchOutside;

    private View titleView;
    private ViewGroup titleContainer;
    private ViewGroup buttonContainer;
    private VSheetHandleBar handleBar;
    private VDivider divider;
    private TextView titleText;
    private TextView descriptionText;
    private ImageView titleImage;
    private VHotspotButton mainButton;
    private VHotspotButton secondaryButton;
    private VHotspotButton closeButton;
    /**
     * Only initialised and fed with events when isPad is true.
     */
    private final HoverEffectHelper hotspotHelper = new HoverEffectHelper();
    // 是否支持高斯模糊效果
    private boolean blurEnabled = true;
    /**
     * Rebuilt on each layout pass that onStart waits for; onHideStarted cancels it so the entrance
     * spring does not work against a hide.
     */
    private SpringAnimation springAnimation;

    private boolean blurNightModeSet = false;

    private boolean blurNightMode = false;

    /**
     * Blur settings that are reapplied to the sheet on every onStart and on each uiMode change.
     */
    private int blurType = 0;
    private boolean blurContentTypeSet = false;
    private int blurContentType = 0;

    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    private int titleHeight;
    private boolean isPad;

    private BaseStateManager responsiveHelper;

    /**
     * originContext is the context passed to the constructor; themeContext is that same context
     * when the global theme applies, and otherwise the context returned by ResMapManager.byRomVer.
     * Colours, strings, settings and callbacks all go through themeContext.
     */
    private Context originContext;
    private Context themeContext;

    /**
     * The last uiMode handled; a configuration change acts only when the new uiMode differs from
     * it.
     */
    private int uiMode;

    /**
     * On Android R and later, onAttachedToWindow applies the inverse of this to the container and
     * coordinator, and when it is true lets content draw behind a transparent navigation bar.
     */
    private boolean fitsSystemWindows;

    /**
     * When non-null, it takes over back handling completely and the built-in back behaviour is
     * skipped.
     */
    private BackPressInterceptor backPressInterceptor;

    /**
     * Connects behavior events to the dialog: the hide start fades the scrim, state changes update
     * the handle bar and hover targets, and scroll events toggle the handle bar and the divider.
     */
    private VBottomSheetBehavior.BottomSheetCallback behaviorCallback = new VBottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onHideStarted() {
            // The hover pointer is reset and the entrance spring is stopped before the fade-out
            // starts, so a sheet that is hidden mid-entrance does not keep springing upward.
            if (isPad) {
                hotspotHelper.resetPointer(false);
            }

            if (springAnimation != null && springAnimation.isRunning()) {
                springAnimation.cancel();
            }
            animateScrimOut();
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset, int top, int bottom) {

        }

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {

            // Reaching state 5 asks the dialog to cancel; if the scrim fade is still running,
            // cancel() does nothing here and the fade's end listener calls cancel() again to
            // finish.
            if (newState == 5) {
                cancel();
            }
            if (handleBar != null) {
                handleBar.setState(newState);
            }
            // On pads the hover areas are moved to follow the handle bar and buttons after each
            // state change, because the sheet has changed position.
            if (isPad) {
                hotspotHelper.updateTargetPosition(handleBar);
                hotspotHelper.updateAllTargetsPosition();
            }
            // In state 1 the hover pointer is cleared so that no highlight stays on a button while
            // the sheet is in that state.
            if (newState == 1) {
                hotspotHelper.resetPointer(false);
            }
        }

        @Override
        public void onScrollableChanged(@NonNull View view, boolean isAtTop) {
            if (handleBar != null) {
                if (isAtTop && !handleHidden) {
                    handleBar.setVisibility(View.VISIBLE);
                } else {
                    handleBar.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onScrollingStateChanged(boolean isScrolling) {
            // The divider appears only while content is scrolling, and never once hideDivider has
            // been called.
            if (divider != null && !dividerHidden) {
                if (isScrolling) {
                    divider.setVisibility(View.VISIBLE);
                } else {
                    divider.setVisibility(View.INVISIBLE);

                }
            }
        }
    };

    /**
     * The theme is supplied through a static method because the super constructor must run before
     * any instance state exists. requestWindowFeature must be called before any content is
     * installed, and the starting uiMode is recorded so that later configuration changes can be
     * compared against it.
     */
    public BottomSheetDialog(@NonNull Context context) {
        super(context, getDefaultTheme());
        VLogUtils.d("vsheet_5.1.0.1", "new instance");
        this.originContext = context;
        this.themeContext = VGlobalThemeUtils.isApplyGlobalTheme(context) ? context : ResMapManager.byRomVer(context);
        globalThemeApplied = VGlobalThemeUtils.isApplyGlobalTheme(context);
        builder = new SheetItemParams();
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fitsSystemWindows = false;

        responsiveHelper = new BaseStateManager();
        responsiveHelper.attach(this);
        uiMode = context.getResources().getConfiguration().uiMode;
    }

    @Override
    public void setContentView(int layoutResID) {
        if (layoutResID != 0) {
            View view = getLayoutInflater().inflate(layoutResID, coordinator, false);
            builder.customView = view;
        }
    }

    /**
     * Builds the view tree and header from the builder and installs it as the dialog content. It
     * must run before show, because onCreate and the hover setup use the handle bar and buttons
     * that only exist once this has been called.
     */
    public void applyBuilderContent() {
        super.setContentView(
                createContentView(0, builder.customView,
                        builder.layoutParams));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();

        if (window != null) {
            // A transparent status bar is drawn by the window; before Android M the
            // translucent-status flag is also needed for the content to reach behind it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.TRANSPARENT);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            }
            // Only with touch exploration on, the window gets a title for screen readers: the
            // stored title, or else the platform string looked up by name, which is skipped when
            // the lookup returns 0.
            if (isAccessibilityEnabled()) {
                if (!VStringUtils.isEmpty(title)) {
                    window.setTitle(title);
                } else {
                    int resId = getContext().getResources().getIdentifier("popup_window_default_title", "string", "android");
                    if (resId != 0) {
                        window.setTitle(getContext().getString(resId));
                    }
                }
            }
            // In immersive mode the sheet uses its custom background, the behavior pads for the
            // navigation bar, and the window is allowed to lay out over the whole screen.
            if (immersive) {
                bottomSheet.setCustomBackground();
                getBehavior().setNavBarPadded();
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
            getBehavior().setNavBarLeftRightPadded(fitsSystemWindows);
            getBehavior().setPaddingBottomEnabled(draggable);
            // Size, soft input mode and optional gravity are applied first; the calls after them
            // then replace the gravity with builder.maxLines and the width with
            // builder.selectedIndex.
            window.setLayout(windowWidth, windowHeight);
            window.setSoftInputMode(softInputMode);
            if (gravity != -1) {
                window.setGravity(gravity);
            }
            // Window dimming and window animations are turned off because the scrim drawable and
            // the spring animation take their place.
            window.setDimAmount(0.0f);
            window.setWindowAnimations(0);
            window.setGravity(builder.maxLines);
            window.setLayout(builder.selectedIndex, windowHeight);
            // The scrim starts fully transparent; onStart fades it in to its target alpha.
            scrimDrawable.setAlpha(0);
            window.setBackgroundDrawable(scrimDrawable);
            // 判断是否是pad设备
            isPad = VDeviceUtils.isPad();
            if (isPad) {
                // 初始化hover效果
                hotspotHelper.initHoverEffect((ViewGroup) window.getDecorView(), themeContext);
                // 注册按钮区域
                List<View> targets = new ArrayList<>();
                List<Integer> targetWidths = new ArrayList<>();
                List<Integer> targetHeights = new ArrayList<>();
                // 添加可交互按钮
                targets.add(handleBar);
                targets.add(closeButton);
                targets.add(mainButton);
                targets.add(secondaryButton);
                targetWidths.add(60);
                targetWidths.add(36);
                targetWidths.add(36);
                targetWidths.add(36);
                targetHeights.add(20);
                targetHeights.add(36);
                targetHeights.add(36);
                targetHeights.add(36);
                // 设置圆角半径
                int borderRadius = 8;
                hotspotHelper.addHoverTargets(titleContainer, targets, targetWidths, targetHeights, borderRadius);
            }

        }
    }



    @Override
    public void setContentView(View view) {
        // Stores the view for applyBuilderContent; nothing is shown until then.
        builder.customView = view;
    }


    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        builder.customView = view;
        builder.layoutParams = layoutParams;
    }

    @Override
    public void setCancelable(boolean flag) {
        // The behavior's hideable flag is updated only when the value actually changes, and only
        // once the behavior exists; otherwise initViews reads cancelable when it creates it.
        super.setCancelable(flag);
        if (cancelable != flag) {
            cancelable = flag;
            if (behavior != null) {
                behavior.setHideable(flag);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With no close button visible and the dialog not cancelable, the first back press moves
        // the sheet to state 4 and a second press in state 4 falls through to Dialog's handling,
        // which cancels only a cancelable dialog. With no header close button (closeButton null),
        // the press goes straight to Dialog.
        if (backPressInterceptor != null) {
            backPressInterceptor.intercept(this);
        } else {
            // 如果无closeIcon且不可取消, 按返回键二级收缩至半屏
            if (closeButton != null && closeButton.getVisibility() == View.GONE && !cancelable){
                if (getBehavior().getState() != 4) {
                    getBehavior().setState(4);
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean dispatchGenericMotionEvent(@NonNull MotionEvent ev) {
        // Only pointer-class sources on pads, and never during the hide animation, reach the hover
        // helper; the event is always passed on to Dialog as well.
        if(isPad && !(getBehavior().isHideAnimating())&& ((ev.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0)){
            // pad 上把指针的 hover 事件交给 hover 效果处理
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_HOVER_ENTER || action == MotionEvent.ACTION_HOVER_MOVE || action == MotionEvent.ACTION_HOVER_EXIT) {
                hotspotHelper.dispatchHoverEvent(ev);
            }
        }
        return super.dispatchGenericMotionEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // Touch events from pointer sources are copied to the hover helper in the same cases as
        // hover events; normal dispatch always continues.
        if (isPad && !(getBehavior().isHideAnimating()) && ((ev.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0)) {
            // pad 上把指针的触摸事件交给 hover 效果处理
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
                    || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                hotspotHelper.dispatchTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 设置当前模式
    public void setSheetMode(int mode) {
        sheetMode = mode;
        getBehavior().setAnimationMode(mode);
        switch (mode) {
            case 1:
                getBehavior().setPeekHeight(VResUtils.dp2Px(150));
                break;

            case 2:
                getBehavior().setPeekHeight(VResUtils.dp2Px(150));
                getBehavior().setFitToContents(false);
                break;

            // default mode
            default:
                getBehavior().setPeekHeight(-1);
                break;
        }

    }

    public void setState(int state) {
        getBehavior().setState(state);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        responsiveHelper.onConfigurationChanged(newConfig);
        int nextUiMode = newConfig.uiMode;
        if (followsNightMode && uiMode != nextUiMode) {
            uiMode = nextUiMode;
            Resources res = themeContext.getResources();
            if (bottomSheet != null) {
                bottomSheet.updateBackground();
                if (blurEnabled) {
                    if (blurNightModeSet) {
                        bottomSheet.setBlurNightMode(blurNightMode);
                    }
                    if (blurContentTypeSet) {
                        bottomSheet.setBlurContentType(blurContentType);
                    }
                    bottomSheet.setBlurWindow(true);
                    bottomSheet.setBlurType(blurType);
                    bottomSheet.setBlurAutoClipToOutline(behavior.shouldUseSheetPadding());
                    bottomSheet.setBlurEnable(blurEnabled);
                }
            }
            applyThemeColors(res);
            if (!backgroundColorSet) {
                if (scrimDrawable != null) {
                    float alpha = VThemeIconUtils.isNightMode(themeContext) ? 0.60f : 0.30f;
                    scrimAlpha = (int) (alpha * 256f);
                    scrimDrawable.setAlpha(scrimAlpha);
                }
            }
        }
        if (bottomSheet != null) {
            bottomSheet.updateBlurAutoClip(behavior.shouldUseSheetPadding());
        }
    }

    /**
     * Does the same work as onConfigurationChanged for a configuration passed in by the host,
     * except that inside the uiMode branch it does not reset setBlurAutoClipToOutline.
     */
    public void applyConfiguration(Configuration newConfig) {
        responsiveHelper.onConfigurationChanged(newConfig);
        int nextUiMode = newConfig.uiMode;
        if (followsNightMode && uiMode != nextUiMode) {
            uiMode = nextUiMode;
            Resources res = themeContext.getResources();
            if (bottomSheet != null) {
                bottomSheet.updateBackground();
                if (blurEnabled) {
                    if (blurNightModeSet) {
                        bottomSheet.setBlurNightMode(blurNightMode);
                    }
                    if (blurContentTypeSet) {
                        bottomSheet.setBlurContentType(blurContentType);
                    }
                    bottomSheet.setBlurWindow(true);
                    bottomSheet.setBlurType(blurType);
                    bottomSheet.setBlurEnable(blurEnabled);
                }
            }
            applyThemeColors(res);
            if (!backgroundColorSet) {
                if (scrimDrawable != null) {
                    float alpha = VThemeIconUtils.isNightMode(themeContext) ? 0.60f : 0.30f;
                    scrimAlpha = (int) (alpha * 256f);
                    scrimDrawable.setAlpha(scrimAlpha);
                }
            }
        }
        if (bottomSheet != null) {
            bottomSheet.updateBlurAutoClip(behavior.shouldUseSheetPadding());
        }
    }

    @Override
    public void onLowMemory() {
        // ComponentCallbacks 所需的空实现
    }

    @Override
    @Nullable
    public Activity getResponsiveSubject() {
        return VViewUtils.getActivityFromContext(themeContext);
    }

    @Override
    public void onResponsiveStateChanged(
            @NonNull Configuration config, @NonNull ResponsiveState2 state, boolean stateChanged) {
        responsiveState = state;
        if(behavior != null){
            behavior.setResponsiveHelper(state);
        }
    }

    @Override
    public void onResponsiveStateAttached(@NonNull ResponsiveState2 state) {
        responsiveState = state;
        if(behavior != null){
            behavior.setResponsiveHelper(state);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (originContext instanceof Activity && backgroundColorSet && dispatchToActivity) {
            return ((Activity) originContext).dispatchTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onStart() {

        super.onStart();
        themeContext.registerComponentCallbacks(this);
        if (behavior != null) {
            int currentState = behavior.getState();
            if (currentState == 5) {
                behavior.setStateSilently(4);
            }
        }
        if (bottomSheet != null) {
            if (blurEnabled) {
                if (blurNightModeSet) {
                    bottomSheet.setBlurNightMode(blurNightMode);
                }
                if (blurContentTypeSet) {
                    bottomSheet.setBlurContentType(blurContentType);
                }
                bottomSheet.setBlurWindow(true);
                bottomSheet.setBlurType(blurType);
                bottomSheet.setBlurAutoClipToOutline(behavior.shouldUseSheetPadding());
                bottomSheet.setBlurEnable(blurEnabled);
            }
            // With the system animator duration scale at 0, the sheet appears at once, listeners
            // are told about the state and visibility, and the scrim jumps straight to its target
            // alpha.
            if (isAnimationDisabled()) {
                getBehavior().notifyStateChanged();
                bottomSheet.setVisibility(View.VISIBLE);
                getBehavior().dispatchDragStateChanged(View.VISIBLE);
                if (!backgroundColorSet) {
                    float alpha = followsNightMode
                            ? (VThemeIconUtils.isNightMode(themeContext) ? 0.60f : 0.30f) : nightScrimAlpha;
                    scrimAlpha = (int) (alpha * 256f);
                    scrimDrawable.setAlpha(scrimAlpha);
                }
            } else {
                // The entrance needs the measured parent height and sheet top, so it waits for the
                // next layout pass.
                bottomSheet.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The listener removes itself so the entrance is set up only once
                                // per start.
                                bottomSheet.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                int parentHeight =
                                        ((View) bottomSheet.getParent()).getHeight();
                                int top = bottomSheet.getTop();
                                springAnimation = new SpringAnimation(bottomSheet,
                                        DynamicAnimation.TRANSLATION_Y, 0);
                                // The spring runs from the sheet's distance to the parent's bottom
                                // down to 0. For example, with a parent 2000 high and a top of
                                // 800, it starts at 1200, just below the window. A damping ratio
                                // above 1 moves it to rest without overshoot.
                                springAnimation.setStartValue(parentHeight - top);
                                springAnimation.getSpring().setStiffness(800.0f);
                                springAnimation.getSpring().setDampingRatio(1.1f);
                                springAnimation.addUpdateListener(
                                        new DynamicAnimation.OnAnimationUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(DynamicAnimation spring, float value, float velocity) {
                                                //SpringAnimation的值指的是相对值，加上top才是当前视图的真正位置
                                                getBehavior().dispatchOnSlide((int) (bottomSheet.getTop() + value));
                                                // The sheet becomes visible on the first spring
                                                // frame, when it already sits offset below the
                                                // window.
                                                if (bottomSheet.getVisibility() != View.VISIBLE) {
                                                    bottomSheet.setVisibility(View.VISIBLE);
                                                    getBehavior().dispatchDragStateChanged(View.VISIBLE);
                                                }
                                            }
                                        });
                                // The end listener that refreshes state and hover positions is
                                // only added when a handle bar exists.
                                if(handleBar != null) {
                                    springAnimation.addEndListener(
                                            new DynamicAnimation.OnAnimationEndListener() {
                                                @Override
                                                public void onAnimationEnd(DynamicAnimation spring, boolean cancelled, float value, float velocity) {
                                                    getBehavior().notifyStateChanged();
                                                    if(isPad){
                                                        hotspotHelper.updateTargetPosition(handleBar);
                                                        hotspotHelper.updateAllTargetsPosition();
                                                    }
                                                }
                                            }
                                    );
                                }
                                // The offset is set before the start is posted, so the sheet is
                                // never drawn at its final place before the spring begins.
                                bottomSheet.setTranslationY(parentHeight - top);
                                //设置了背景颜色就不再提供scrim动态效果
                                final boolean fadeScrim;
                                if (!backgroundColorSet) {
                                    float alpha = followsNightMode
                                            ? (VThemeIconUtils.isNightMode(themeContext) ? 0.60f : 0.30f) : nightScrimAlpha;
                                    // The scrim fades from its current alpha to the target over
                                    // 300 ms, after a 50 ms delay. With a background colour set,
                                    // there is no scrim animation at all.
                                    showAnimator = ValueAnimator.ofInt(
                                            scrimAlpha, (int) (alpha * 256f));
                                    showAnimator.setDuration(300);
                                    showAnimator.setInterpolator(new PathInterpolator(0.25f, 0.10f, 0.25f, 1));
                                    showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                                            scrimAlpha = (int) showAnimator.getAnimatedValue();
                                            scrimDrawable.setAlpha(scrimAlpha);
                                        }
                                    });
                                    showAnimator.setStartDelay(50);
                                    fadeScrim = true;
                                } else {
                                    fadeScrim = false;
                                }
                                // Both animations are started together on a later message, after
                                // the current layout pass is finished.
                                bottomSheet.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        springAnimation.start();
                                        if (fadeScrim) {
                                            showAnimator.start();
                                        }
                                    }
                                });

                            }
                        });

                // Forces a layout pass so the global layout listener above is sure to fire.
                bottomSheet.requestLayout();
            }

        }

    }

    @Override
    protected void onStop() {

        super.onStop();
        themeContext.unregisterComponentCallbacks(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        attached = true;

        Window window = getWindow();
        if (window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                boolean fitsSystemWindows = this.fitsSystemWindows;
                if (container != null) {
                    container.setFitsSystemWindows(!fitsSystemWindows);
                }
                if (coordinator != null) {
                    coordinator.setFitsSystemWindows(!fitsSystemWindows);
                }
                if (fitsSystemWindows) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                    window.setNavigationBarColor(Color.TRANSPARENT);
                    window.setNavigationBarContrastEnforced(false);
                }
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        attached = false;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void cancel() {
        if (!attached) {
            return;
        }
        VBottomSheetBehavior<LinearLayout> behavior = getBehavior();
        if (behavior.state != 5) {
            behavior.setState(5);
        } else if (!dismissing) {
            bottomSheet.setVisibility(View.INVISIBLE);
            getBehavior().dispatchDragStateChanged(View.INVISIBLE);
            super.cancel();
        }

    }

    @Override
    public void dismiss() {
        if (!attached) {
            return;
        }
        bottomSheet.setVisibility(View.INVISIBLE);
        getBehavior().dispatchDragStateChanged(View.INVISIBLE);
        scrimAlpha = 0;
        scrimDrawable.setAlpha(scrimAlpha);

        super.dismiss();
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        if (cancel && !cancelable) {
            cancelable = true;
        }

        cancelOnTouchOutside = cancel;
        cancelOnTouchOutsideSet = true;
    }

    /**
     * Any caller, including setters used before show, makes the whole view tree get built on first
     * use.
     */
    public VBottomSheetBehavior<LinearLayout> getBehavior() {
        if (behavior == null) {
            initViews();
        }
        return behavior;
    }

    //是否可拖动拖动条
    public void setDraggable(boolean draggable) {
        getBehavior().setDraggable(draggable);
    }

    /**
     * Builds the tree only once, guarded by container. The behavior takes cancelable, peekHeight
     * and any responsive state as they are at this moment, with a peek height of -1 and save flags
     * 0.
     */
    private FrameLayout initViews() {
        if (container == null) {
            container = (FrameLayout) View.inflate(getContext(), R.layout.torviria_sheet_dialog_container_rom14_0, null);
            coordinator = container.findViewById(R.id.coordinator);
            bottomSheet = container.findViewById(R.id.design_bottom_sheet);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                bottomSheet.setOutlineSpotShadowColor(themeContext.getResources().getColor(R.color.torviria_sheet_shadow_color_rom14_0));
            }
            behavior = VBottomSheetBehavior.from(bottomSheet);
            behavior.addBottomSheetCallback(behaviorCallback);
            behavior.setHideable(cancelable);
            behavior.setMaxHeight(peekHeight);
            behavior.setPeekHeight(-1);
            if(responsiveState!=null) {
                behavior.setResponsiveHelper(responsiveState);
            }
            behavior.setSaveFlags(0);
        }
        return container;
    }

    /**
     * The resource id is inflated only when no view is passed; applyBuilderContent passes 0, so
     * builder.customView is used. Removing all children first lets a repeated call rebuild the
     * sheet, and the header is added before the content so it comes first in the sheet's child
     * order.
     */
    private View createContentView(int layoutResId, View view, ViewGroup.LayoutParams params) {
        initViews();
        CoordinatorLayout coordinator =
                container.findViewById(R.id.coordinator);
        if (layoutResId != 0 && view == null) {
            view = getLayoutInflater().inflate(layoutResId, coordinator, false);
        }
        initTitleView();
        applyThemeColors(themeContext.getResources());
        // 配置sheet卡片样式
        bottomSheet.setBackgroundCardStyle(cardStyle);
        bottomSheet.updateBackground();
        bottomSheet.removeAllViews();

        if (this.titleView != null) {
            bottomSheet.addView(this.titleView);
        }

        if (params == null) {
            bottomSheet.addView(view);
        } else {
            bottomSheet.addView(view, params);
        }
        // Touch interceptor frame to allow cancelOnTouchOutside to work when container is given a height (e.g. half of the screen).
        if (!dispatchToActivity) {
            touchOutside = coordinator.findViewById(R.id.touch_outside);
            touchOutside.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cancelable && isShowing() && isCancelOnTouchOutside()) {
                        cancel();
                    }
                }
            });
        }
        // Handle accessibility events
        // 处理无障碍模式的事件
        ViewCompat.setAccessibilityDelegate(bottomSheet, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (cancelable) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                    info.setDismissable(true);
                } else {
                    info.setDismissable(false);
                }
            }

            @Override
            public boolean performAccessibilityAction(@NonNull View host, int action, @Nullable Bundle args) {
                if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && cancelable) {
                    cancel();
                    return true;
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });

        // 消费 sheet 区域内的触摸事件
        bottomSheet.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return container;
    }

    /**
     * Reads the theme's windowCloseOnTouchOutside once, defaulting to true when it is missing, and
     * then caches it like an explicit setting.
     */
    boolean isCancelOnTouchOutside() {
        if (!cancelOnTouchOutsideSet) {
            TypedArray array =
                    getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
            cancelOnTouchOutside = array.getBoolean(0, true);
            array.recycle();
            cancelOnTouchOutsideSet = true;
        }

        return cancelOnTouchOutside;
    }

    private static int getDefaultTheme() {
        return R.style.BottomSheetDialog;
    }

    /**
     * Three cases are handled. A builder header view is used as it is, with no handle bar, divider
     * or buttons wired. A footer view goes inside an inflated subtitle layout that has only a
     * handle bar. Otherwise, a built-in title layout is chosen from the builder fields, and its
     * handle bar, divider, title and buttons are wired.
     */
    private void initTitleView() {
        if (builder.header != null) {
            if (titleView == null) {
                titleView = builder.header;
            }
        } else if(builder.footer != null) {
            // Unlike the other branches, this one inflates a fresh subtitle layout on every call
            // rather than reusing titleView.
            titleView = getLayoutInflater().inflate(R.layout.torviria_sheet_subtitle_container_rom14_0, null, false);
            ViewGroup subtitleContainer = titleView.findViewById(R.id.subtitle_container);
            subtitleContainer.addView(builder.footer);

            handleBar = titleView.findViewById(R.id.drag_hot);
            if(handleHidden){
                handleBar.setVisibility(View.GONE);
            }
            handleBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(sheetMode == 1) {
                        if(getBehavior().getState() == 4) {
                            getBehavior().setStateWithAnimation(3);
                        } else if(getBehavior().getState() == 3) {
                            getBehavior().setStateWithAnimation(4);
                        }
                    }
                }
            });
        } else {
            // Choosing a layout happens only once; on later calls the existing layout is reused,
            // but its views are looked up and bound again.
            if (titleView == null) {
                //处理设置icon或标题
                if (builder.icon != null || builder.mode != 0 || builder.message != null) {
                    titleView = getLayoutInflater().inflate(R.layout.torviria_sheet_title_image_left_rom14_0, null, false);
                    titleImage = (ImageView) titleView.findViewById(R.id.sheet_dialog_title_image);
                    VReflectionUtils.setNightMode(titleImage, 0);
                    descriptionText = (TextView)titleView.findViewById(R.id.sheet_dialog_title_description);
                    VReflectionUtils.setNightMode(descriptionText, 0);
                    VTextWeightUtils.setTextWeight55(descriptionText);
                }  else if (builder.type != 0) {
                    if (builder.type == Gravity.START || builder.type == Gravity.LEFT) {//左对齐
                        titleView = getLayoutInflater().inflate(R.layout.torviria_sheet_title_left_rom14_0, null, false);
                    } else {//默认居中样式
                        titleView = getLayoutInflater().inflate(R.layout.torviria_sheet_title_center_rom14_0, null, false);
                    }

                } else if ((builder.background == null && builder.count == 0) || (builder.secondIcon == null && builder.position == 0)) {
                    //居中
                    titleView = getLayoutInflater().inflate(R.layout.torviria_sheet_title_center_rom14_0, null, false);
                } else {
                    titleView = getLayoutInflater().inflate(R.layout.torviria_sheet_title_left_rom14_0, null, false);
                }
            }
            titleHeight = 19;
            titleContainer = titleView.findViewById(R.id.sheet_dialog_title_container);
            buttonContainer = titleView.findViewById(R.id.sheet_btn);
            handleBar = titleView.findViewById(R.id.drag_hot);
            if(handleHidden){
                handleBar.setVisibility(View.GONE);
            }
            handleBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(sheetMode == 1) {
                        if(getBehavior().getState() == 4) {
                            getBehavior().setStateWithAnimation(3);
                        } else if(getBehavior().getState() == 3) {
                            getBehavior().setStateWithAnimation(4);
                        }
                    }
                }
            });
            // The handle bar gets the behavior so it can work with the sheet's state directly.
            handleBar.setBehavior(getBehavior());
            divider = titleView.findViewById(R.id.divider);
            divider.setFollowColor(false);
            // At a merged ROM version of 15.0 or higher, the divider uses its own colour resource
            // instead of following the theme.
            if(VRomVersionUtils.getMergedRomVersion(themeContext) >= 15.0f) {
                divider.setDividerColor(themeContext.getResources().getColor(R.color.torviria_sheet_divider_color_rom15_0));
            }
            mainButton = titleView.findViewById(R.id.sheet_dialog_main_button);
            secondaryButton = titleView.findViewById(R.id.sheet_dialog_secondary_button);
            closeButton = titleView.findViewById(R.id.sheet_dialog_close_button);
            titleText = titleView.findViewById(R.id.sheet_dialog_title);
            VTextWeightUtils.setTextWeight75(titleText);
            VReflectionUtils.setNightMode(titleText, 0);
            // Invokes View.setNightMode(0) on the close button by reflection; any failure is
            // ignored.
            onSlideStart(closeButton, 0);
            closeButton.setBackgroundResource(R.drawable.torviria_sheet_exit_rom14_0);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isShowing()) {
                        cancel();
                    }
                }
            });
            closeButton.setContentDescription(getContext().getString(R.string.torviria_sheet_button_roledescription_rom14_0));

            if(handleBar != null){
                // The handle bar's spoken description prefers builder.tag and falls back to the
                // title.
                if(builder.tag != null) {
                    handleBar.setContentDescription(builder.tag);
                }else if(builder.title != null){
                    handleBar.setContentDescription(builder.title);
                }
            }

            if (builder.title != null) {
                if (titleText != null) {
                    titleText.setText(builder.title);
                }
            }

            if(builder.message != null) {
                if (descriptionText != null) {
                    descriptionText.setText(builder.message);
                }
            }

            // When both an icon drawable and an icon resource are set, the resource is applied
            // later and its background wins.
            if (builder.icon != null) {
                if (titleImage != null) {
                    titleImage.setVisibility(View.VISIBLE);
                    titleImage.setBackground(builder.icon);
                }
            }

            if (builder.mode != 0) {
                if (titleImage != null) {
                    titleImage.setVisibility(View.VISIBLE);
                    titleImage.setBackgroundResource(builder.mode);
                }
            }

            // As with the icon, a main button resource in builder.count overrides a drawable in
            // builder.background; both install the same click listener.
            if (builder.background != null) {
                if (mainButton != null) {
                    mainButton.setVisibility(View.VISIBLE);
                    mainButton.setBackground(builder.background);
                    mainButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (builder.onClickListener != null) {
                                builder.onClickListener.onItemClick(BottomSheetDialog.this);
                            }
                        }
                    });

                }

            }

            if (builder.count != 0) {
                if (mainButton != null) {
                    mainButton.setVisibility(View.VISIBLE);
                    mainButton.setBackgroundResource(builder.count);
                    mainButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (builder.onClickListener != null) {
                                builder.onClickListener.onItemClick(BottomSheetDialog.this);
                            }
                        }
                    });
                }
            }

            // The secondary button follows the same rule: a resource in builder.position replaces
            // a drawable in builder.secondIcon, and both call secondClickListener.
            if (builder.secondIcon != null) {
                if (secondaryButton != null) {
                    secondaryButton.setVisibility(View.VISIBLE);
                    secondaryButton.setBackground(builder.secondIcon);
                    secondaryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (builder.secondClickListener != null) {
                                builder.secondClickListener.onItemClick(BottomSheetDialog.this);
                            }
                        }
                    });
                }
            }

            if (builder.position != 0) {
                if (secondaryButton != null) {
                    secondaryButton.setVisibility(View.VISIBLE);
                    secondaryButton.setBackgroundResource(builder.position);
                    secondaryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (builder.secondClickListener != null) {
                                builder.secondClickListener.onItemClick(BottomSheetDialog.this);
                            }
                        }
                    });
                }

            }
        }
    }

    /**
     * Looks up the hidden setNightMode(int) on View by reflection and calls it on the view; any
     * exception is swallowed, so where the method is missing the call simply does nothing.
     */
    private void onSlideStart(View v, int state) {
        try {
            Class<?> cls = Class.forName("android.view.View");
            Method method = cls.getDeclaredMethod("setNightMode", int.class);
            method.setAccessible(true);
            method.invoke(v, state);
        } catch (Exception e) {
        }
    }

    /** 背景蒙层淡出动画 */
    public void animateScrimOut() {
        if (hideAnimator != null && hideAnimator.isRunning()) {
            return;
        }
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        //设置了背景颜色就不再提供scrim动态效果
        if (!backgroundColorSet) {
            hideAnimator = ValueAnimator.ofInt(scrimAlpha, 0);
            hideAnimator.setDuration(300);
            hideAnimator.setInterpolator(new PathInterpolator(0.25f, 0.10f, 0.25f, 1));
            hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    scrimAlpha = (int) hideAnimator.getAnimatedValue();
                    scrimDrawable.setAlpha(scrimAlpha);
                }
            });
            hideAnimator.addListener(
                    new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(@NonNull Animator animation) {
                            // While this flag is set, the cancel() triggered by reaching state 5
                            // does nothing, which keeps the window open until the fade finishes.
                            dismissing = true;
                        }

                        @Override
                        public void onAnimationEnd(@NonNull Animator animation) {
                            // Clearing the flag before calling cancel() lets the second phase of
                            // cancel() hide the sheet and finish the dialog.
                            dismissing = false;
                            if (isShowing()) {
                                cancel();
                            }
                        }

                        @Override
                        public void onAnimationCancel(@NonNull Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(@NonNull Animator animation) {
                        }
                    });
            hideAnimator.start();
        }

    }

    /**
     * 设置高斯模糊是否有效, 默认有效
     *
     * @param enabled blurEnabled
     */
    public void setBlurEnabled(boolean enabled) {
        blurEnabled = enabled;
    }

    @Override
    public void setTitle(@StringRes int titleId) {
        builder.title = themeContext.getString(titleId);
    }

    /**
     * 设置title内容和对齐方式
     */
    public void setTitleWithGravity(String title, int gravity) {
        builder.title = title;
        builder.type = gravity;
    }

    /**
     * Returns null until the built-in header is built, and stays null when a custom header or
     * footer is used.
     */
    public VHotspotButton getCloseButton() {
        return closeButton;
    }

    public TextView getTitleView() {
        return titleText;
    }

    /** 是否沉浸显示导航栏 */
    public void setFitsSystemWindows(boolean fitsSystemWindows) {
        this.fitsSystemWindows = fitsSystemWindows;
    }

    /**
     * Sets the draggable field, which onCreate passes to the behavior as setPaddingBottomEnabled.
     */
    public void setHideableEnabled(boolean draggable) {
        this.draggable = draggable;
    }

    /**
     * 设置是否为卡片样式
     * */
    public void setCardStyle(boolean cardStyle) {
        this.cardStyle = cardStyle;
    }

    /**
     * 设置 sheet 背景
     * */
    public void setBackgroundColor(int color) {
        if (bottomSheet == null) {
            initViews();
        }
        onSlideStart(bottomSheet, 0);
        bottomSheet.setBackgroundColor(color);
    }

    /** 隐藏顶部分割线 */
    public void hideDivider() {
        dividerHidden = true;
    }

    /** 设置关闭图标色 */
    public void setCloseIconTint(int color) {
        if(closeButton != null) {
            VectorDrawable closeVectorDrawable = (VectorDrawable) (themeContext.getResources()
                    .getDrawable(R.drawable.torviria_sheet_exit_no_color_rom14_0));
            if (closeVectorDrawable != null) {
                closeVectorDrawable.setTint(color);
                closeButton.setBackground(closeVectorDrawable);
            }
        }
    }

    /** 按当前资源刷新颜色 */
    private void applyThemeColors(Resources res) {
        if(titleText != null) {
            titleText.setTextColor(res.getColor(R.color.torviria_sheet_text_title_color_rom14_0));
        }
        if(descriptionText != null) {
            descriptionText.setTextColor(res.getColor(R.color.torviria_sheet_text_description_color_rom14_0));
        }
        if(handleBar != null) {
            handleBar.setBackground(res.getDrawable(R.drawable.torviria_sheet_handle_bar_rom14_0));
        }
        if (closeButton != null) {
            VectorDrawable closeVectorDrawable = (VectorDrawable) (themeContext.getResources()
                    .getDrawable(R.drawable.torviria_sheet_exit_no_color_rom14_0));
            if (closeVectorDrawable != null) {
                int closeColor = themeContext.getResources().getColor(R.color.torviria_sheet_close_icon_color_rom14_0);
                if(VDeviceUtils.isPad()) {
                    closeColor = themeContext.getResources().getColor(R.color.torviria_pad_sheet_close_icon_color_rom15_0);
                }
                closeVectorDrawable.setTint(closeColor);
                closeButton.setBackground(closeVectorDrawable);
            }
        }
        if(mainButton != null && builder.count != 0){
            mainButton.setBackground(themeContext.getResources().getDrawable(builder.count));
        }
        if(secondaryButton != null && builder.position != 0){
            secondaryButton.setBackground(themeContext.getResources().getDrawable(builder.position));
        }
    }

    /**
     * Reads the global animator duration scale; "0" or "0.0" counts as disabled, while a missing
     * setting makes parseFloat throw, which is caught and counts as enabled.
     */
    private boolean isAnimationDisabled() {
        String val = Settings.Global.getString(themeContext.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE);
        boolean isDisabled = false;
        try {
            isDisabled = Float.parseFloat(val) == 0;
        } catch (Exception e) {
        }
        return isDisabled;
    }


    /**
     * Needs both accessibility and touch exploration to be on, which is the case when a screen
     * reader is active.
     */
    boolean isAccessibilityEnabled() {
        final AccessibilityManager manager = (AccessibilityManager) themeContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }


    /** BackPress 事件拦截器. */
    public interface BackPressInterceptor {

        void intercept(@NonNull BottomSheetDialog dialog);
    }
}
