/*
 * Builds a search bar that either hosts the imported SearchView, chosen once from the compat type
 * and the ROM version, or assembles its own row of indicator icon, EditText, clear icon and
 * optional icons, with a cancel button at its end. switchToSearch and switchToNormal2 either run a
 * set of ValueAnimators or apply the end state directly. Their start, progress and end hooks
 * resize the row, slide movingContainer and FakeView copies of the toolbar by collapseDistance,
 * fade the search list or its mask, and report to SearchStateListener. onLayout records the line
 * coordinates that the animators move and that onDraw paints. The hooks do nothing until
 * setSearchList supplies a list, and most public setters forward to the hosted SearchView when it
 * is in use.
 */
package com.torviria.widget.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.blur.OnBlurResultListener;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.button.VButton;
import com.vivo.common.animation.FakeView;
import com.vivo.common.animation.SearchControl;
import com.vivo.common.animation.SearchView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Implements the system-colour callbacks that updateSystemColor hands to
 * VThemeIconUtils.setSystemColorOS4. Each callback retints the two lines and the cursor, and in
 * style 2 the cancel button text. Each callback passes saveDefault false, so a system colour never
 * replaces the stored defaults.
 */
public class VSearchView extends RelativeLayout implements VThemeIconUtils.ISystemColorRom14 {

    private final String logTag = "VSearchView";
    // ==================== 核心状态 ====================
    private Context context;
    private boolean isPad;
    /**
     * Read only from the searchCompatType attribute and consulted once by shouldUseSystemSearch.
     * Changing it after construction has no effect.
     */
    private int compatType;
    /**
     * When true, the search list itself is made visible at alpha 0 at switch start and fades in.
     * onSearchTextChanged then returns early, which leaves every text change to the host listener
     * with no background or fade handling.
     */
    private boolean showSearchView;
    /**
     * Fixed during construction. When true, only sysSearchView is created and the custom child
     * views stay null, so nearly every public method must forward to the hosted view or return
     * early to avoid touching them.
     */
    private boolean useSystemSearch;

    private SearchView sysSearchView;

    /**
     * Horizontal row holding the indicator, edit, clear and optional icons. Its width layout param
     * is the value that the collapse animation shrinks, and the switch hooks add and remove its
     * RelativeLayout rules.
     */
    private SearchContentLayout searchContent;
    private ImageView searchIndicatorImage;
    private EditText searchEdit;
    private ImageView clearImage;
    private Drawable searchIcon;
    private Drawable firstIcon;
    private Drawable secondIcon;
    private Drawable clearIcon;
    private ImageView firstIconImage;
    private ImageView secondIconImage;
    /**
     * Start margin of both optional icons, and also the end margin of whichever of them is the
     * last visible one, as set by updateIconMargins.
     */
    private int iconMarginEnd;
    /**
     * Visibility requested by the host for the optional icons. The text watcher hides them while
     * text is present and brings them back only when these flags are set.
     */
    private boolean firstIconVisible;
    private boolean secondIconVisible;

    /**
     * Made visible only from switch start until switch end. Its measured width plus
     * rightButtonMarginStart is the amount by which searchContent shrinks.
     */
    private Button rightButton;
    private int rightButtonMarginStart;

    /**
     * Set at the start of switchToSearch and cleared at the start of switchToNormal2, before any
     * animation runs, so it tracks the requested state. searchOpened tracks the finished state
     * instead.
     */
    private boolean searching;
    /**
     * Stays null in style 2, because setupLineColors is skipped there. onDraw checks searchStyle2
     * before it touches this paint.
     */
    private Paint linePaint;
    /**
     * X where the left line stops. The to-search animator moves it from lineEndX down to
     * contentEndX.
     */
    private float leftLineEndX;
    /**
     * X where the right line starts. It equals lineEndX in the normal state, which gives the right
     * line zero length, and moves to rightButtonStartX in search.
     */
    private float rightLineStartX;
    /**
     * Shared end of both lines, at the inner edge of the end padding. In RTL it is mirrored to the
     * left side.
     */
    private float lineEndX;

    private boolean initFlag;
    /**
     * When true, no FakeView is built. movingContainer is instead made taller and slid up, and a
     * global-layout listener keeps its height in step with the window while search is open.
     */
    private boolean fakeViewDisabled;
    /**
     * Distance that movingContainer and the fake views travel. It is set by setCollapseDistance
     * or, if still 0 at switch start, taken as the toolbar height minus stateMarginTop.
     */
    private int collapseDistance;
    private FakeView fakeView;
    private FakeView blurFakeView;
    private FakeView blurFakeViewBottom;
    /**
     * Result view supplied by the host. It is raised with bringToFront and switched between GONE,
     * INVISIBLE and VISIBLE by the hooks and the result fades.
     */
    private View searchList;
    private View toolbar;
    private View toolbarOverlay;
    /**
     * True only between onSwitchToSearchEnd and onSwitchToNormalEnd. It drives back-key handling,
     * accessibility focus and which line ends a relayout restores.
     */
    private boolean searchOpened;
    private View movingContainer;
    /**
     * Layout height of movingContainer saved at switch start, so that onSwitchToNormalEnd can put
     * it back.
     */
    private int originActivityHeight;
    /**
     * Last window height the layout listener acted on. It keeps repeated global layouts with
     * unchanged bounds from requesting layout again.
     */
    private int previousActivityHeight;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * When false, both switch directions go through applyStateTransition instead of the animator
     * sets.
     */
    private boolean switchWithAnimator;

    /**
     * Raised only around the programmatic clear in clearSearchText, so that the watcher ignores
     * that change.
     */
    private boolean textChangeSuppressed;

    private Drawable resultBackground;
    /**
     * Picks what onSwitchToSearchProgress puts behind the results: a growing black shadow when
     * false, or resultBackground when true.
     */
    private boolean useResultBackground;
    /**
     * Peak alpha, from 0 to 255, of the black shadow behind the results. It is 0x23 (35) by
     * default, 220 in dark UI mode, and can be changed through setSearchResultShadowAlpha.
     */
    private int resultListShadowAlpha;
    private SearchStateListener searchListener;

    /**
     * Curve for the 500 ms switch and line animators and the 250 ms cancel button fade.
     */
    private static final Interpolator searchInterpolator = new PathInterpolator(0.28f, 0.4f, 0.2f, 1.0f);
    /**
     * Curve for the top-entry translate animators and the list padding animators.
     */
    private static final Interpolator translateInterpolator = new PathInterpolator(0.2f, 0.15f, 0f, 1.0f);
    /**
     * Curve for the 200 ms alpha animators of the title, the list and the results.
     */
    private static final Interpolator alphaInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);

    /**
     * Built lazily by whichever of createSwitchAnimator or createSwitchWithBlurAnimator runs
     * first, and reused afterwards. Its listeners are therefore those of that first builder.
     * isAnimating checks both of these fields.
     */
    private ValueAnimator switchToSearchAnimator;
    private ValueAnimator switchToNormalAnimator;
    /**
     * Result fades used while search is open. isAnimating counts them too, so clicks wait for them
     * to finish.
     */
    private ValueAnimator resultFadeInAnimator;
    private ValueAnimator resultFadeOutAnimator;

    private View.OnClickListener rightButtonClickListener;
    private View.OnClickListener firstIconClickListener;
    private View.OnClickListener secondIconClickListener;

    /**
     * Level passed to VFontSizeLimitUtils for the edit and the cancel button during init. It stays
     * 6 unless setFontScaleLevel is called with another value.
     */
    private int fontScaleLevel;
    /**
     * Forces updateLayoutPositions to reset the line ends on the next layout even when the bounds
     * did not change. That method clears it afterwards.
     */
    private boolean needsLayoutUpdate;

    /**
     * Edge of searchContent where the left line ends in the search state. It is the right edge in
     * LTR and the left edge in RTL.
     */
    private float contentEndX;
    private float lineStartX;
    private float rightButtonStartX;
    /**
     * Y of both lines, 5 dp below the bottom of searchContent. It is refreshed only on layout
     * changes.
     */
    private float lineY;
    private int searchLineColor;
    private int rightLineColor;
    private float viewWidth;

    /**
     * Width of searchContent captured when a switch starts. updateSearchContentWidth subtracts
     * from this base.
     */
    private int contentWidth;
    /**
     * Cancel button width plus its start margin, which is the total width searchContent gives up
     * at full progress.
     */
    private int collapsedWidth;
    /**
     * Measured width of the cancel button. It holds 100 until setupRightButton measures the button
     * for the first time.
     */
    private int rightButtonWidth;
    private boolean useSystemColor;
    private boolean useSystemFillet;
    private int searchLineColorRes;
    private int rightLineColorRes;
    private int hintColorRes;
    private int textColorRes;
    private int rightButtonTextColorRes;

    /**
     * Added in setupSearchEdit, added again on attach after a removal, and removed on detach.
     */
    private final TextWatcher textWatcher;

    private View topSearchLayout;
    private boolean topEnter;
    /**
     * Animators for the top-entry mode. The translate and padding animators capture
     * topSearchLayout's height when first built.
     */
    private ValueAnimator topTranslateToSearchAnimator;
    private ValueAnimator topTranslateToNormalAnimator;
    private ValueAnimator topAlphaToSearchAnimator;
    private ValueAnimator topAlphaToNormalAnimator;
    private ValueAnimator searchListPaddingToSearchAnimator;
    private ValueAnimator searchListPaddingToNormalAnimator;

    /**
     * Cursor tint that setViewDefaultColor falls back to. It comes from the global theme or from
     * the theme main colour.
     */
    private ColorStateList cursorColorStateList;
    /**
     * Default colour of the last cursor tint applied. applyCursorTint compares against it to skip
     * repeated tinting.
     */
    private int lastCursorColor;
    /**
     * Line colours from attributes or public setters, kept apart from the current colours so the
     * theme callbacks can restore them.
     */
    private int defaultSearchLineColor;
    private int defaultRightLineColor;
    /**
     * Night bits of uiMode taken at init. onConfigurationChanged compares against them so it
     * reacts only to a real night-mode change.
     */
    private int uiNightMode;
    private VButton extraButton;
    private boolean extraButtonVisible;
    private View topBlurContainer;
    /**
     * Top blur views used when no container is set. Whenever both are set, every helper uses the
     * container and ignores this array.
     */
    private View[] topBlurViews;
    /**
     * Material blur alpha read from this view's tag at each switch start. A value of 0 selects the
     * full-material path, and a value above 0 selects the snapshot path.
     */
    private float normalMaterialBlurAlpha;
    /**
     * Background alpha of the blur views as last set, which becomes 1 at switch start. The title
     * animator's to-normal branch acts only when it is exactly 0 or exactly 1.
     */
    private float blurViewsBgAlpha;
    private int windowBackgroundColor;
    private int windowBackgroundColorRes;
    /**
     * Records that the top blur views were raised to material alpha 1 at switch start, so
     * onSwitchToNormalStart lowers them again only in that case.
     */
    private boolean topBlurViewAlphaIsSet;
    /**
     * Weak handle to the toolbar snapshot. The bitmap is recycled when the fake views are hidden.
     */
    private WeakReference<Bitmap> bitmapCache;
    private boolean cardStyle;
    private int backgroundColorRes;
    /**
     * True only with card style and a merged ROM version of 15 or more. It decides which
     * background colour resource is used.
     */
    private boolean cardStyleActive;
    /**
     * False while the blur callback reports real blur. setCardStyle and setBackgroundColorResId
     * then leave the background alone.
     */
    private boolean needShowBackground;
    private boolean cardStyleUpdated;
    /**
     * Cancel text colour taken from the global theme or, in style 2, from the theme main colour.
     * The colour callbacks compare against it before retinting.
     */
    private int rightButtonColor;
    /**
     * Offset from which the cancel button slides in during style 2. It is set in setupRightButton
     * and scaled by 1 - progress.
     */
    private int rightButtonTranslateX;
    private Paint dividerPaint;
    /**
     * Stroke width of the bottom divider, using the pad dimension or the phone dimension. The
     * divider is drawn this far above the bottom edge.
     */
    private float dividerHeight;
    private int dividerColor;
    private float dividerY;
    private int dividerColorRes;
    private int orientation;
    /**
     * Subtracted from the toolbar height when collapseDistance is derived.
     */
    private int stateMarginTop;

    /**
     * Sets the defaults before initView, because the setup methods read them. The click listeners
     * and the text watcher are final fields built here for the same reason, since the child setups
     * attach them. isNeedBlur starts true only when both global blur switches allow blur.
     */
    public VSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.searching = false;
        this.firstIconVisible = false;
        this.secondIconVisible = false;
        this.rightButtonWidth = 100;
        this.resultBackground = null;
        this.switchWithAnimator = true;
        this.textChangeSuppressed = false;
        this.stateMarginTop = 0;
        this.resultListShadowAlpha = 0x23;
        this.searchOpened = false;
        this.initFlag = true;
        this.fontScaleLevel = 6;
        this.isPad = VDeviceUtils.isPad();
        this.needsLayoutUpdate = false;
        this.useSystemColor = VThemeIconUtils.getFollowSystemColor();
        this.useSystemFillet = VThemeIconUtils.getFollowSystemFillet();
        this.useResultBackground = false;
        this.compatType = COMPAT_DEFAULT;
        this.useSystemSearch = false;
        this.globalTheme = false;
        this.isNeedBlur = VBlurUtils.getGlobalBlurEnabled(getContext()) && VBlurUtils.getGlobalViewBlurEnabled();
        this.topEnter = false;
        this.extraButtonVisible = false;
        this.collapseDistance = 0;
        this.showSearchView = false;
        this.cardStyleUpdated = false;
        this.fakeViewDisabled = false;
        this.originActivityHeight = 0;
        this.previousActivityHeight = 0;
        this.cardStyleActive = false;
        this.cardStyle = false;
        this.needShowBackground = true;
        this.rightButtonTranslateX = 0;
        this.searchStyle2 = false;
        // Routes every child click by view identity. Each branch returns or ends, so exactly one
        // view handles a given tap.
        this.clickListener = new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Cancel leaves search only when searching and no tracked animation runs. It still
                // calls the host's listener every time, including during an animation.
                if (rightButton.equals(view)) {
                    if (searching && !isAnimating()) {
                        switchToNormal2();
                        VViewUtils.setVisibility(extraButton, GONE);
                        extraButtonVisible = false;
                    }
                    if (rightButtonClickListener != null) {
                        rightButtonClickListener.onClick(rightButton);
                    }
                    return;
                }

                // The edit and the indicator open search, and the host can veto this through
                // canSwitchSearch. A tap while already searching does nothing here, which leaves
                // the edit to handle it normally.
                if (searchEdit.equals(view) || searchIndicatorImage.equals(view)) {
                    if (searchListener != null && !searchListener.canSwitchSearch()) {
                        return;
                    }
                    if (!searching && !isAnimating()) {
                        switchToSearch();
                    }
                    return;
                }
                // Clear keeps the keyboard up and empties the text. This setText is not
                // suppressed, so the watcher hides the clear icon and notifies the listener just
                // as it would for typing.
                if (clearImage.equals(view)) {
                    showKeyboard();
                    VViewUtils.setVisibility(extraButton, GONE);
                    extraButtonVisible = false;
                    searchEdit.setText("");
                } else if (firstIconImage != null && firstIconImage.equals(view)) {
                    if (!firstIconVisible || isAnimating()) {
                        return;
                    }
                    if (firstIconClickListener != null) {
                        firstIconClickListener.onClick(firstIconImage);
                    }
                } else if (secondIconImage.equals(view)) {
                    if (!secondIconVisible || isAnimating()) {
                        return;
                    }

                    if (secondIconClickListener != null) {
                        secondIconClickListener.onClick(secondIconImage);
                    }
                }
            }
        };
        // While not searching, every long press on these views is consumed, which stops the edit's
        // own long-press handling from starting. A switch happens only when a listener exists and
        // allows it.
        this.longClickListener = new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning false while searching lets the edit's usual long-press selection run.
                if (searching) {
                    return false;
                }

                if (searchEdit.equals(v) && searchListener != null) {
                    if (!searchListener.canSwitchSearch()) {
                        return true;
                    }

                    if (!searching && !isAnimating()) {
                        switchToSearch();
                    }
                }
                return true;
            }
        };
        // Keeps the icon row in step with the text and forwards changes to the host, unless the
        // list logic defers that callback.
        this.textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips the empty-text change made by clearSearchText.
                if (textChangeSuppressed) {
                    return;
                }
                // For empty text, the clear icon goes away unless extraButtonVisible holds it, and
                // the optional icons that were requested come back.
                if (s.toString().equals("")) {
                    if (clearImage.getVisibility() != GONE && !extraButtonVisible) {
                        clearImage.setVisibility(GONE);
                    }
                    if (firstIconImage != null && firstIconVisible) {
                        firstIconImage.setVisibility(View.VISIBLE);
                    }
                    if (secondIconImage != null && secondIconVisible) {
                        secondIconImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Non-empty text swaps the optional icons for the clear icon. This is done
                    // only when the clear icon changes from hidden, so later keystrokes don't
                    // repeat it.
                    if (clearImage.getVisibility() == GONE) {
                        clearImage.setVisibility(View.VISIBLE);
                        if (firstIconImage != null && firstIconVisible) {
                            firstIconImage.setVisibility(View.GONE);
                        }
                        if (secondIconImage != null && secondIconVisible) {
                            secondIconImage.setVisibility(View.GONE);
                        }
                    }
                }
                // A true result means a fade-out was started that calls the listener when it ends.
                // The immediate call is skipped so the host does not hear the change twice.
                boolean refreshListItem = onSearchTextChanged(s.toString());
                if (searchListener != null && !refreshListItem) {
                    searchListener.onSearchTextChanged(s.toString());
                }
            }
        };
        initView(context, attrs);
    }

    /**
     * 初始化视图
     * @param context 上下文
     * @param attrs 属性集
     */
    private void initView(Context context, AttributeSet attrs) {
        // 根据ROM版本调整Context
        this.context = ResMapManager.byRomVer(context);

        // 初始化调试工具
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, VERSION_NAME);
        // 获取属性
        TypedArray typedArray = ResMapManager.obtainTypedArray(this.context, attrs, R.styleable.VSearchView,
                R.attr.searchViewStyle, R.style.VSearchView_Widget);

        // The compat type has to be read before shouldUseSystemSearch, which depends on it.
        if (typedArray.hasValue(R.styleable.VSearchView_searchCompatType)) {
            this.compatType = typedArray.getInt(R.styleable.VSearchView_searchCompatType, COMPAT_DEFAULT);
        }
        boolean useSysSearch = shouldUseSystemSearch();

        if (useSysSearch) {
            VLogUtils.d(logTag, "show System Search" + "_vsearchview_" + VERSION_NAME);
            this.useSystemSearch = true;
            // Recycled here because the early return skips the recycle at the end of the method.
            typedArray.recycle();

            this.sysSearchView = new SearchView(context);
            LayoutParams scParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(this.sysSearchView, scParams);

            return;
        } else {
            VLogUtils.d(logTag, "show VSearchView" + "_vsearchview_" + VERSION_NAME);
        }

        // 初始化全局主题和基本属性
        this.globalTheme = VGlobalThemeUtils.isApplyGlobalTheme(this.context);
        // Card style applies only on merged ROM 15 or later. When the attribute is absent, both
        // flags stay false.
        if (typedArray.hasValue(R.styleable.VSearchView_vIsCardStyle)) {
            this.cardStyle = typedArray.getBoolean(R.styleable.VSearchView_vIsCardStyle, false);
            this.cardStyleActive = this.cardStyle && VRomVersionUtils.getMergedRomVersion(this.context) >= 15f;
        }
        this.backgroundColorRes = this.cardStyleActive ? R.color.torviria_vsearchview_bg_card_style_color_rom13_0 : R.color.torviria_vsearchview_bg_color_rom13_0;
        // Explicit padding from attributes. updatePaddingForOrientation later replaces start and
        // end outside multi-window mode.
        int start = typedArray.getDimensionPixelOffset(R.styleable.VSearchView_android_paddingStart, 0);
        int end = typedArray.getDimensionPixelOffset(R.styleable.VSearchView_android_paddingEnd, 0);
        int top = typedArray.getDimensionPixelOffset(R.styleable.VSearchView_android_paddingTop, 0);
        int bottom = typedArray.getDimensionPixelOffset(R.styleable.VSearchView_android_paddingBottom, 0);
        setPaddingRelative(start, top, end, bottom);

        // 初始化各组件
        setupSearchContent(typedArray);              // 搜索内容容器
        // searchContent has to exist first, because the indicator, edit and clear image are added
        // to it. The order of these calls fixes their order in the row, and the cancel button's
        // rules refer to searchContent's id.
        setupSearchIndicatorImage(typedArray);       // 搜索图标
        setupSearchEdit();                           // 搜索输入框
        setupSearchClear(typedArray);                // 清除按钮
        setupRightButton(typedArray);                // 取消按钮
        setupDividerPaint();      // 分割线画笔

        // Style 2 draws no lines, so linePaint stays null and onDraw skips them.
        if (!searchStyle2) {
            setupLineColors(typedArray);             // 线条颜色
        }

        // 处理图标相关属性
        if (typedArray.hasValue(R.styleable.VSearchView_searchIconMarginEnd)) {
            iconMarginEnd = typedArray.getDimensionPixelOffset(R.styleable.VSearchView_searchIconMarginEnd, 0);
        }
        if (typedArray.hasValue(R.styleable.VSearchView_searchFirstIcon)) {
            Drawable icon = typedArray.getDrawable(R.styleable.VSearchView_searchFirstIcon);
            setupSearchFirstImage(icon);
        }
        if (typedArray.hasValue(R.styleable.VSearchView_searchSecondIcon)) {
            Drawable icon = typedArray.getDrawable(R.styleable.VSearchView_searchSecondIcon);
            setupSearchSecondImage(icon);
        }

        // 设置背景和最小高度
        this.resultBackground = typedArray.getDrawable(R.styleable.VSearchView_searchResultBg);
        // The global theme overrides both the bar background and the result background read from
        // attributes just above.
        if (this.globalTheme) {
            setBackgroundColor(VResUtils.getColor(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context, "vivo_window_statusbar_bg_color", "color", "vivo")));
            this.resultBackground = VResUtils.getDrawable(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_window_settting_background_light", "drawable", "vivo"));
        }
        int defaultMinHeight = VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_search_view_min_height_rom13_0);
        // Minimum height comes from the attribute, or from the default dimension when the
        // attribute is absent.
        setMinimumHeight(typedArray.getDimensionPixelOffset(R.styleable.VSearchView_android_minHeight, defaultMinHeight));
        // Must run before the recycle below, because it reads from the same array.
        readStyleResources(attrs, typedArray);
        typedArray.recycle();

        // 设置初始状态
        if (isDarkUiMode()) {
            this.resultListShadowAlpha = 220;
        }
        // A ViewGroup skips onDraw unless this is cleared, and both the lines and the divider are
        // drawn there.
        setWillNotDraw(false);
        Configuration configuration = this.context.getResources().getConfiguration();
        // Night bits and orientation are cached so that onConfigurationChanged can detect real
        // changes.
        this.uiNightMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        this.orientation = configuration.orientation;
        updatePaddingForOrientation();
        setFontScaleLevel(this.fontScaleLevel);
        // Uses searchEdit and searchContent, so it has to run after the setups.
        setupAccessibility();
        // The result callback of this call decides whether the bar paints backgroundColorRes.
        setBlurEnable(this.isNeedBlur);
        // Gives the bar itself a no-op click handler.
        VViewUtils.setOnClickListener(this, new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
    /**
     * Keeps the resource ids of the icons, line colours and text colours. The edit and button
     * styles are read through their own default-style attributes, because those are themed
     * separately from the bar. Style 2 forces the cancel text colour resource.
     */
    private void readStyleResources(AttributeSet attrs, TypedArray typedArray) {
        this.indicatorIconRes = typedArray.getResourceId(R.styleable.VSearchView_searchIndicatorIcon, 0);
        this.clearIconRes = typedArray.getResourceId(R.styleable.VSearchView_clearIcon, 0);
        this.searchLineColorRes = typedArray.getResourceId(R.styleable.VSearchView_searchContentLineColor, 0);
        this.rightLineColorRes = typedArray.getResourceId(R.styleable.VSearchView_rightButtonLineColor, 0);

        TypedArray editTypedArray = this.context.obtainStyledAttributes(attrs, R.styleable.VSearchView,
                R.attr.searchViewEditStyle, 0);
        this.hintColorRes = editTypedArray.getResourceId(R.styleable.VSearchView_android_textColorHint, 0);
        this.textColorRes = editTypedArray.getResourceId(R.styleable.VSearchView_android_textColor, 0);
        editTypedArray.recycle();

        TypedArray rightButtonTypedArray = this.context.obtainStyledAttributes(attrs, R.styleable.VSearchView,
                R.attr.searchViewRightButtonStyle, 0);
        this.rightButtonTextColorRes = rightButtonTypedArray.getResourceId(R.styleable.VSearchView_android_textColor, 0);
        if (searchStyle2) {
            this.rightButtonTextColorRes = R.color.torviria_vsearchview_2_right_button_color_rom13_0;
        }
        rightButtonTypedArray.recycle();
    }

    /**
     * 自定义搜索内容容器
     */
    private class SearchContentLayout extends LinearLayout {

        SearchContentLayout(Context context) {
            super(context);
        }
    }

    /**
     * Compat modes read from searchCompatType. These fields are public and not final.
     */
    public static int COMPAT_DEFAULT = -1;
    public static int COMPAT_LATEST = 10;
    public static int COMPAT_TO_ROM11 = 20;

    private int indicatorIconRes;
    private int clearIconRes;
    private boolean globalTheme;
    private boolean isNeedBlur;

    /**
     * Style 2 takes its minimum height from a fixed dimension, while the other style takes it from
     * the attribute.
     */
    private void setupSearchContent(TypedArray typedArray) {
        this.searchContent = new SearchContentLayout(this.context);

        int defaultMinHeight = searchStyle2
                ? VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_search2_content_minHeight_rom13_0)
                : typedArray.getDimensionPixelOffset(R.styleable.VSearchView_searchContentMinHeight, 0);
        this.searchContent.setMinimumHeight(defaultMinHeight);
        this.searchContent.setId(R.id.vigour_search_content);
        // The global theme background applies only to the classic style.
        if (globalTheme && searchStyle2 == false) {
            this.searchContent.setBackground(VResUtils.getDrawable(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_list_search_bg_normal_light", "drawable", "vivo")));
        }

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Aligned to both parent edges, the row spans the full width in the normal state. The
        // switch hooks drop the end rule for search and restore it afterwards.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        addView(this.searchContent, layoutParams);
    }

    /**
     * While search is closed, searchContent is the only accessible node and the edit is hidden
     * from accessibility. onSwitchToSearchEnd flips both, and onSwitchToNormalEnd flips them back.
     */
    private void setupAccessibility() {
        this.searchContent.setFocusable(true);
        this.searchContent.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        searchEdit.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        ViewCompat.setAccessibilityDelegate(this.searchContent, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Once search is open, building this node moves focus into the edit and sets no
                // description.
                if (VSearchView.this.searchOpened) {
                    if (!VSearchView.this.searchEdit.hasFocus()) {
                        VSearchView.this.searchEdit.requestFocus();
                    }
                    return;
                }
                CharSequence hintText;
                CharSequence editText = VSearchView.this.searchEdit.getText();
                CharSequence hint = VSearchView.this.searchEdit.getHint();
                String accessibleText = "";
                // Typed text takes priority over the hint. When both are empty, the description is
                // an empty string.
                if (editText == null || TextUtils.isEmpty(editText)) {
                    hintText = "";
                } else {
                    hintText = editText.toString();
                }
                if (hint != null && !TextUtils.isEmpty(hint)) {
                    accessibleText = hint.toString();
                }
                info.setContentDescription(TextUtils.isEmpty(hintText) ? accessibleText : hintText);
                info.setClickable(true);
                info.setRoleDescription(VResUtils.getString(VSearchView.this.context, R.string.torviria_vsearchview_accessibility_edit_rom13_0));
            }
        });
    }

    private boolean searchStyle2;


    /**
     * Indicator image. A click on it opens search just like a click on the edit.
     */
    private void setupSearchIndicatorImage(TypedArray typedArray) {
        this.searchIndicatorImage = new ImageView(this.context);
        this.searchIndicatorImage.setId(R.id.vigour_search_indicator_image);
        searchIndicatorImage.setOnClickListener(clickListener);
        searchIndicatorImage.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        if (globalTheme) {

            setSearchIcon(VResUtils.getDrawable(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_list_search_icon_light", "drawable", "vivo")));
        } else {
            setSearchIcon(typedArray.getDrawable(R.styleable.VSearchView_searchIndicatorIcon));
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
        lp.gravity = Gravity.CENTER_VERTICAL;
        if (searchStyle2) {
            lp.setMarginStart(VResUtils.getDimensionPixelSize(VSearchView.this.context, R.dimen.torviria_search2_search_image_padding_start_rom13_0));
        }
        // The end margin comes from the same attribute as iconMarginEnd.
        lp.setMarginEnd(typedArray.getDimensionPixelOffset(R.styleable.VSearchView_searchIconMarginEnd, 0));
        VViewUtils.setClickAnimByTouchListener(this.searchIndicatorImage);
        this.searchContent.addView(this.searchIndicatorImage, lp);
    }

    private void setupSearchEdit() {
        this.searchEdit = new EditText(this.context, null, R.attr.searchViewEditStyle);
        this.searchEdit.setId(R.id.vigour_search_edit);
        // Input is capped at 255 characters.
        this.searchEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(255)});
        // The platform does not save and restore the typed text when the view is recreated, so the
        // bar starts empty after recreation.
        this.searchEdit.setSaveEnabled(false);
        this.searchEdit.addTextChangedListener(this.textWatcher);
        this.searchEdit.setOnClickListener(this.clickListener);
        this.searchEdit.setOnLongClickListener(this.longClickListener);
        // The cursor colour is only stored here. applyCursorTint applies it later when the colour
        // callbacks run.
        if (this.globalTheme) {
            this.searchEdit.setHintTextColor(VResUtils.getColor(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context, "edittext_hint_color_light", "color", "vivo")));
            this.cursorColorStateList = ColorStateList.valueOf(VResUtils.getColor(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context, R.color.torviria_vsearchview_text_cursor_color_rom13_0, globalTheme, "title_btn_text_defualt_normal_light")));
        } else {
            this.cursorColorStateList = ColorStateList.valueOf(VThemeIconUtils.getThemeMainColor(this.context));
        }
        this.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // For this one action id, it drops focus and hides the keyboard while keeping the
                // edit focusable. Returning false leaves any further handling to the platform.
                if (actionId == 3) {
                    VSearchView.this.searchEdit.clearFocus();
                    VSearchView.this.hideKeyboard(false);

                }
                return false;
            }
        });
        // A width of zero with weight 1 lets the edit take all the space the icons leave.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -2);
        lp.weight = 1.0f;
        lp.gravity = Gravity.CENTER_VERTICAL;
        this.searchContent.addView(this.searchEdit, lp);
        VViewUtils.setVisibility(this.extraButton, GONE);
    }

    /**
     * The clear image starts hidden, and the text watcher shows it once there is text.
     */
    private void setupSearchClear(TypedArray typedArray) {
        this.clearImage = new ImageView(this.context);
        this.clearImage.setId(R.id.vigour_search_clear_image);
        if (globalTheme) {
            setClearIcon(VResUtils.getDrawable(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_btn_list_search_delete_light", "drawable", "vivo")));
        } else {
            setClearIcon(typedArray.getDrawable(R.styleable.VSearchView_clearIcon));
        }
        this.clearImage.setOnClickListener(this.clickListener);
        this.clearImage.setVisibility(GONE);
        this.clearImage.setContentDescription(this.context.getString(R.string.torviria_vsearchview_accessibility_empty_rom13_0));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
        if (searchStyle2) {
            lp.setMarginEnd(VResUtils.getDimensionPixelOffset(this.context, R.dimen.torviria_search2_clear_button_padding_rom13_0));
        }
        lp.gravity = Gravity.CENTER_VERTICAL;
        VViewUtils.setClickAnimByTouchListener(this.clearImage);
        this.searchContent.addView(this.clearImage, lp);
    }

    /**
     * Builds the first optional icon once, hidden, at the end of the row after whatever was added
     * before. Later calls do nothing, so an icon passed in a later call has to be set by the
     * caller.
     */
    private void setupSearchFirstImage(Drawable icon) {
        if (firstIconImage == null) {
            firstIconImage = new ImageView(this.context);
            firstIconImage.setId(R.id.vigour_search_first_image);
            if (icon != null) {
                setSearchFirstIcon(icon);
            }

            firstIconImage.setOnClickListener(this.clickListener);
            firstIconImage.setVisibility(GONE);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
            // Icons are spaced by iconMarginEnd on their start side. updateIconMargins sets their
            // end side.
            lp.setMarginStart(iconMarginEnd);
            lp.gravity = Gravity.CENTER_VERTICAL;
            VViewUtils.setClickAnimByTouchListener(firstIconImage);
            searchContent.addView(firstIconImage, lp);
        }
    }

    private void setupSearchSecondImage(Drawable icon) {
        if (secondIconImage == null) {
            secondIconImage = new ImageView(this.context);
            secondIconImage.setId(R.id.vigour_search_second_image);
            if (icon != null) {
                setSearchSecondIcon(icon);
            }

            secondIconImage.setOnClickListener(this.clickListener);
            secondIconImage.setVisibility(GONE);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
            lp.setMarginStart(iconMarginEnd);
            lp.gravity = Gravity.CENTER_VERTICAL;
            VViewUtils.setClickAnimByTouchListener(secondIconImage);
            searchContent.addView(secondIconImage, lp);
        }
    }

    /**
     * Measures the cancel button once, aligns it vertically with searchContent and pins it to the
     * end of the bar.
     */
    private void setupRightButton(TypedArray typedArray) {
        this.rightButton = new Button(this.context, null, R.attr.searchViewRightButtonStyle);
        this.rightButton.setId(R.id.vigour_search_right_btn);
        VTextWeightUtils.setTextWeight70(rightButton);
        this.rightButton.setText(android.R.string.cancel);
        if (this.globalTheme) {
            this.rightButtonColor = VResUtils.getColor(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_title_btn_text_internet_dark", "color", "vivo"));
            this.rightButton.setTextColor(this.rightButtonColor);
        } else if (searchStyle2) {
            this.rightButtonColor = VThemeIconUtils.getThemeMainColor(this.context);
            this.rightButton.setTextColor(this.rightButtonColor);
        }
        this.rightButton.setOnClickListener(this.clickListener);
        VViewUtils.setClickAnimByTouchListener(this.rightButton);
        // Stays hidden until onSwitchToSearchStart makes it visible.
        this.rightButton.setVisibility(GONE);

        this.rightButtonMarginStart = typedArray.getDimensionPixelOffset(R.styleable.VSearchView_rightButtonMarginStart, 0);
        // Measured with no constraints, which gives the natural width of its text. That width
        // feeds collapsedWidth.
        this.rightButtonWidth = getRightButtonWidth();
        LayoutParams lp = new LayoutParams(-2, -2);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        // Aligned to the top and bottom of searchContent, so the button matches the row's height.
        lp.addRule(RelativeLayout.ALIGN_TOP, R.id.vigour_search_content);
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.vigour_search_content);
        lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp.setMarginStart(rightButtonMarginStart);
        if (searchStyle2) {
            int dp = VResUtils.getDimensionPixelSize(VSearchView.this.context, R.dimen.torviria_search2_content_margin_end_active_rom13_5);
            // Slide-in offset for style 2: the button width, plus the active end margin, plus a
            // converted 24.
            rightButtonTranslateX = rightButtonWidth + dp + VPixelUtils.px2dp(24f);
        }
        addView(this.rightButton, lp);
    }

    /**
     * Paint for the two lines drawn under the content in the classic style.
     */
    private void setupLineColors(TypedArray typedArray) {
        this.linePaint = new Paint(1);
        this.linePaint.setStrokeWidth(this.context.getResources().getDimensionPixelOffset(R.dimen.torviria_search_line_stroke_width_rom13_0));
        this.linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        if (this.globalTheme) {
            this.searchLineColor = VResUtils.getColor(this.context, R.color.torviria_vsearchview_search_content_line_rom14_0);
            this.rightLineColor = VResUtils.getColor(this.context, R.color.torviria_vsearchview_right_button_line_rom14_0);
            // With the global theme, a line colour equal to the listed literal is replaced by 0,
            // which is fully transparent, so that line is not visible.
            if (this.searchLineColor == Color.parseColor("#0D000000")) {
                this.searchLineColor = 0;
            }
            if (this.rightLineColor == Color.parseColor("#505050")) {
                this.rightLineColor = 0;
            }
        } else {
            this.searchLineColor = typedArray.getColor(R.styleable.VSearchView_searchContentLineColor, 0);
            this.rightLineColor = typedArray.getColor(R.styleable.VSearchView_rightButtonLineColor, 0);
        }
        // Saved so that setViewDefaultColor and the ROM 13 callback can restore the attribute
        // colours.
        this.defaultSearchLineColor = this.searchLineColor;
        this.defaultRightLineColor = this.rightLineColor;
    }

    /**
     * Divider paint. Its colour comes from a resource or the global theme, and its height from the
     * pad or phone dimension.
     */
    private void setupDividerPaint() {
        this.dividerColorRes = VGlobalThemeUtils.getGlobalIdentifier(this.context, R.color.torviria_vsearchview_divider_color_rom13_0, this.globalTheme, "vigour_tmbsel_text_color_light", "color", "vivo");
        this.dividerColor = VResUtils.getColor(this.context, this.dividerColorRes);
        dividerHeight = VDeviceUtils.isPad() ? VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_search_divider_height_pad_rom15_0) : VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_search_divider_height_rom13_0);
        this.dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStrokeWidth(dividerHeight);
        dividerPaint.setStyle(Paint.Style.FILL);
        // Starts with alpha 0, so the divider is invisible until setDividerAlpha raises it.
        dividerPaint.setColor(VViewUtils.colorReplaceAlpha(dividerColor, 0.0f));
        // Turns antialiasing off again after the constructor flag turned it on; the last call
        // wins.
        dividerPaint.setAntiAlias(false);
    }

    /**
     * Masks the configuration's uiMode and compares it with a fixed value. It is read only during
     * init, to choose the shadow alpha.
     */
    private boolean isDarkUiMode() {
        return (this.context.getResources().getConfiguration().uiMode & 48) == 32;
    }

    /**
     * Focusability is restored first because hideKeyboard(true) removes it. Without that step,
     * requestFocus would fail and the keyboard would not attach to the edit.
     */
    private void showKeyboard() {
        this.searchEdit.setFocusable(true);
        this.searchEdit.setFocusableInTouchMode(true);
        this.searchEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this.searchEdit, 0);
        }
    }

    /**
     * With clearFocus, the edit becomes unfocusable and drops focus, so later taps reach the click
     * listener without focusing it. The keyboard is hidden in both cases, and a null
     * InputMethodManager is tolerated.
     */
    private void hideKeyboard(boolean clearFocus) {
        if (clearFocus) {
            this.searchEdit.setFocusable(false);
            this.searchEdit.setFocusableInTouchMode(false);
            this.searchEdit.requestFocus();
        }
        InputMethodManager imm = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.searchEdit.getWindowToken(), 0);
        }
    }

    /**
     * Empties the text without the watcher reacting, so there is no listener call and no list
     * fade. The optional icons are restored by hand because the watcher skipped that. The clear
     * icon is not touched here.
     */
    private void clearSearchText() {
        this.textChangeSuppressed = true;
        this.searchEdit.setText("");
        this.textChangeSuppressed = false;
        if (firstIconImage != null && firstIconVisible) {
            firstIconImage.setVisibility(View.VISIBLE);
        }
        if (secondIconImage != null && secondIconVisible) {
            secondIconImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives the button layout params if it has none, then measures it unconstrained and returns
     * its width. This works even before the button is attached.
     */
    private int getRightButtonWidth() {
        LayoutParams layoutParams = (LayoutParams) this.rightButton.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        this.rightButton.setLayoutParams(layoutParams);
        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        this.rightButton.measure(widthSpec, heightSpec);
        return this.rightButton.getMeasuredWidth();
    }

    /**
     * Pins the width to the new measurement, so a new text or background resizes the button.
     * collapsedWidth picks up the new width at the next switch.
     */
    private void updateRightButtonWidth() {
        this.rightButtonWidth = getRightButtonWidth();
        this.rightButton.getLayoutParams().width = this.rightButtonWidth;
        this.rightButton.requestLayout();
    }

    /**
     * Refreshes the line positions after the children are placed. The hosted path draws nothing of
     * its own, so it skips this.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (useSystemSearch) {
            return;
        }
        updateLayoutPositions(changed);
    }

    /**
     * True while any of these six is started: the two switch animators, the two list fades or the
     * two result fades. The line, title, button and top animators are not checked.
     */
    public boolean isAnimating() {
        if ((this.switchToSearchAnimator == null || !this.switchToSearchAnimator.isStarted()) && ((this.switchToNormalAnimator == null || !this.switchToNormalAnimator.isStarted()) && ((this.searchListToSearchAnimator == null || !this.searchListToSearchAnimator.isStarted()) && ((this.searchListToNormalAnimator == null || !this.searchListToNormalAnimator.isStarted()) && ((this.resultFadeInAnimator == null || !this.resultFadeInAnimator.isStarted()) && (this.resultFadeOutAnimator == null || !this.resultFadeOutAnimator.isStarted())))))) {
            return false;
        }
        return true;
    }

    public String getSearchText() {
        if (this.useSystemSearch) {
            return this.sysSearchView.getSearchText();
        }
        return this.searchEdit.getText().toString();
    }

    /**
     * Not suppressed, so the watcher runs and the listener hears the change. The cursor moves to
     * the end of the text, or to 0 for empty or null text.
     */
    public void setSearchText(CharSequence text) {
        if (this.useSystemSearch) {
            this.sysSearchView.setQuery(text);
            return;
        }
        this.searchEdit.setText(text);
        this.searchEdit.setSelection(TextUtils.isEmpty(text) ? 0 : text.length());
    }

    public void setSearchTextColor(int color) {
        if (this.useSystemSearch) {
            this.sysSearchView.setTextColor(color);
        } else {
            this.searchEdit.setTextColor(color);
        }
    }

    public void setSearchHint(String hint) {
        if (this.useSystemSearch) {
            this.sysSearchView.setSearchHint(hint);
        } else {
            this.searchEdit.setHint(hint);
        }
    }

    public void setSearchHintTextColor(int color) {
        if (this.useSystemSearch) {
            this.sysSearchView.setSearchHintTextColor(color);
        } else {
            this.searchEdit.setHintTextColor(color);
        }
    }

    /**
     * On the custom path this replaces searchContent's background, including one set by the global
     * theme.
     */
    public void setSearchContentBackground(Drawable bg) {
        if (this.useSystemSearch) {
            this.sysSearchView.setSearchContentBackground(bg);
        } else {
            this.searchContent.setBackground(bg);
        }
    }

    public void setSearchContentBackgroundColor(int color) {
        if (this.useSystemSearch) {
            return;
        }
        this.searchContent.setBackgroundColor(color);
    }

    /**
     * On the custom path, this listener runs after the internal cancel handling, even when no
     * switch happens.
     */
    public void setRightButtonOnClickListener(View.OnClickListener l) {
        if (this.useSystemSearch) {
            this.sysSearchView.setOnButtonClickLinster(l);
        } else {
            this.rightButtonClickListener = l;
        }
    }

    /**
     * Called only while the first icon is marked visible and no tracked animation runs.
     */
    public void setSearchFirstIconOnClickListener(View.OnClickListener l) {
        if (this.useSystemSearch) {
            return;
        }
        this.firstIconClickListener = l;
    }

    public void setSearchSecondIconOnClickListener(View.OnClickListener l) {
        if (this.useSystemSearch) {
            return;
        }
        this.secondIconClickListener = l;
    }

    /**
     * Remeasures the button so that the collapse width follows the new text.
     */
    public void setRightButtonText(CharSequence text) {
        if (this.useSystemSearch) {
            this.sysSearchView.setButtonText(text.toString());
            return;
        }
        this.rightButton.setText(text);
        updateRightButtonWidth();
    }

    public void setRightButtonTextColor(int color) {
        if (this.useSystemSearch) {
            this.sysSearchView.setButtonTextColor(color);
        } else {
            this.rightButton.setTextColor(color);
        }
    }

    public void setRightButtonTextColor(ColorStateList color) {
        if (this.useSystemSearch) {
            this.sysSearchView.setButtonTextColor(color);
        } else {
            this.rightButton.setTextColor(color);
        }
    }

    public void setRightButtonBackground(Drawable bg) {
        if (this.useSystemSearch) {
            this.sysSearchView.setButtonBackground(bg);
            return;
        }
        this.rightButton.setBackground(bg);
        updateRightButtonWidth();
    }



    /**
     * The drawable is stored on both paths.
     */
    public void setSearchIcon(Drawable icon) {
        this.searchIcon = icon;
        if (this.useSystemSearch) {
            this.sysSearchView.setFindMarkImage(icon);
        } else {
            this.searchIndicatorImage.setImageDrawable(icon);
        }
    }

    /**
     * On the hosted path the drawable is passed on but not stored.
     */
    public void setClearIcon(Drawable icon) {
        if (this.useSystemSearch) {
            this.sysSearchView.setClearMarkImage(icon);
            return;
        }
        this.clearIcon = icon;
        this.clearImage.setImageDrawable(this.clearIcon);
    }

    /**
     * Builds the icon the first time it is shown. Visibility is then set straight from the flag,
     * without looking at the current text, and the end margins are recomputed.
     */
    public void setSearchFirstIconVisible(boolean visible) {
        if (useSystemSearch) {
            return;
        }

        this.firstIconVisible = visible;
        if (firstIconVisible) {
            setupSearchFirstImage(null);
        }
        firstIconImage.setVisibility(firstIconVisible ? VISIBLE : GONE);
        updateIconMargins();
    }

    public void setSearchSecondIconVisible(boolean visible) {
        if (useSystemSearch) {
            return;
        }

        this.secondIconVisible = visible;
        if (secondIconVisible) {
            setupSearchSecondImage(null);
        }
        secondIconImage.setVisibility(secondIconVisible ? VISIBLE : GONE);
        updateIconMargins();
    }

    /**
     * Puts iconMarginEnd on the end side of the last visible icon. With m = 12 and both icons
     * visible, the first icon gets start 12 and end 0, and the second gets start 12 and end 12.
     * With only the first visible, it gets end 12.
     */
    private void updateIconMargins() {
        if (secondIconVisible) {
            LinearLayout.LayoutParams lps;
            if (firstIconImage != null) {
                lps = (LinearLayout.LayoutParams) firstIconImage.getLayoutParams();
                lps.setMarginEnd(0);
                firstIconImage.setLayoutParams(lps);
            }
            lps = (LinearLayout.LayoutParams) secondIconImage.getLayoutParams();
            lps.setMarginEnd(iconMarginEnd);
            secondIconImage.setLayoutParams(lps);
        } else if (firstIconVisible) {
            LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) firstIconImage.getLayoutParams();
            lps.setMarginEnd(iconMarginEnd);
            firstIconImage.setLayoutParams(lps);
        }
    }

    /**
     * Null or empty text is ignored. Otherwise the icon is built, hidden, if it is missing, and
     * then described.
     */
    public void setSearchFirstIconContentDescription(String contentDescription) {
        if (useSystemSearch) {
            return;
        }
        if (contentDescription == null || contentDescription.isEmpty()) {
            return;
        }

        setupSearchFirstImage(null);
        firstIconImage.setContentDescription(contentDescription);
    }

    public void setSearchSecondIconContentDescription(String contentDescription) {
        if (useSystemSearch) {
            return;
        }
        if (contentDescription == null || contentDescription.isEmpty()) {
            return;
        }

        setupSearchSecondImage(null);
        secondIconImage.setContentDescription(contentDescription);
    }

    /**
     * Stores the icon, builds the view if needed and sets the drawable. On the first build the
     * same drawable is applied twice.
     */
    public void setSearchFirstIcon(Drawable icon) {
        if (useSystemSearch) {
            return;
        }

        this.firstIcon = icon;
        setupSearchFirstImage(this.firstIcon);
        firstIconImage.setImageDrawable(this.firstIcon);
    }

    public void setSearchSecondIcon(Drawable icon) {
        if (useSystemSearch) {
            return;
        }

        this.secondIcon = icon;
        setupSearchSecondImage(this.secondIcon);
        secondIconImage.setImageDrawable(this.secondIcon);
    }

    public void setSearchInputType(int inputType) {
        if (useSystemSearch) {
            this.sysSearchView.setSoftInputType(inputType);
        } else {
            this.searchEdit.setInputType(inputType);
        }
    }

    /**
     * Stored for the result list. It is used while text is typed and, when useResultBackground is
     * set, during the switch.
     */
    public void setSearchResultBackground(Drawable bg) {
        if (this.useSystemSearch) {
            this.sysSearchView.setSearchResoultBackground(bg);
        } else {
            this.resultBackground = bg;
        }
    }

    /**
     * Ignored on the hosted path, where setSysSearchListener applies instead.
     */
    public void setSearchListener(SearchStateListener listener) {
        if (this.useSystemSearch) {
            return;
        }
        this.searchListener = listener;
    }

    public void setSysSearchListener(SearchView.SearchLinstener listener) {
        if (this.useSystemSearch) {
            this.sysSearchView.setSearchLinstener(listener);
        }
    }

    /**
     * The hosted path requires a ListView, and the cast throws for any other view. The custom path
     * hides the list and raises it, then raises the blur container so that the container stays on
     * top.
     */
    public void setSearchList(View searchList) {
        if (this.useSystemSearch) {
            ListView listView = (ListView) searchList;
            getSysSearchControl().setSearchList(listView);
        } else {
            this.searchList = searchList;
            if (this.searchList != null) {
                this.searchList.setVisibility(GONE);
                this.searchList.bringToFront();
            }
            if (this.topBlurContainer != null) {
                this.topBlurContainer.bringToFront();
            }
        }
    }

    private View searchListMask;

    /**
     * Calls bringToFront for the mask, the list and the blur container in that order, so within a
     * shared parent the container ends up topmost and the mask sits below the list. This setter is
     * not routed to the hosted view.
     */
    public void setSearchListMask(View searchList) {
        this.searchListMask = searchList;
        if (this.searchListMask != null) {
            this.searchListMask.setVisibility(GONE);
            this.searchListMask.bringToFront();
        }
        if (this.searchList != null) {
            this.searchList.bringToFront();
        }
        if (this.topBlurContainer != null) {
            this.topBlurContainer.bringToFront();
        }
    }

    /**
     * A value of 0 means use the toolbar height, so the toolbar must be set in that case.
     * stateMarginTop is subtracted: a toolbar of 200 with margin 40 gives 160. The margin
     * therefore has to be set before this call.
     */
    public void setCollapseDistance(int distance) {
        if (distance == 0) {
            distance = this.toolbar.getHeight();
        }
        this.collapseDistance = distance - this.stateMarginTop;
    }

    public void setSearchContentLineColor(int color) {
        if (this.useSystemSearch) {
            return;
        }
        setSearchLineColorInternal(color, true);
    }

    /**
     * The public setter passes saveDefault true. The theme callbacks pass false, so a system
     * colour never becomes the default. The view redraws only when the colour actually changes.
     */
    public void setSearchLineColorInternal(int color, boolean saveDefault) {
        if (this.useSystemSearch) {
            return;
        }

        if (this.searchLineColor != color) {
            this.searchLineColor = color;
            if (saveDefault) {
                defaultSearchLineColor = color;
            }
            invalidate();
        }
    }

    public void setRightButtonLineColor(int color) {
        if (this.useSystemSearch) {
            return;
        }
        setRightLineColorInternal(color, true);
    }

    public void setRightLineColorInternal(int color, boolean saveDefault) {
        if (this.useSystemSearch) {
            return;
        }

        if (this.rightLineColor != color) {
            this.rightLineColor = color;
            if (saveDefault) {
                defaultRightLineColor = color;
            }
            invalidate();
        }
    }

    /**
     * Accepted only when topEnter is already true and the view is not null; otherwise the view is
     * dropped silently. setTopEnter therefore has to be called first.
     */
    public void setTopSearchLayout(View topLayout) {
        if (!topEnter || topLayout == null) {
            return;
        } else {
            topSearchLayout = topLayout;
        }
    }

    /**
     * The hosted path forwards the flag to its control. The custom path uses it to choose between
     * animated and direct switches.
     */
    public void setSwitchWithAnimator(boolean withAnimator) {
        if (this.useSystemSearch) {
            SearchControl control = this.sysSearchView.getSearchControl();
            control.setSwitchWithAnimate(withAnimator);
            return;
        }
        this.switchWithAnimator = withAnimator;
    }

    /**
     * Leaves search only when searching and no tracked animation runs. searching is cleared and
     * the text is emptied quietly before any animation starts. Top-entry mode needs
     * topSearchLayout, because its animators read that view's height.
     */
    public void switchToNormal2() {
        if (this.useSystemSearch) {
            SearchControl control = this.sysSearchView.getSearchControl();
            control.switchToNormal();
            return;
        }

        if (this.searching && !isAnimating()) {
            this.searching = false;
            clearSearchText();
            if (topEnter) {
                animateTopToNormal();
            } else if (switchWithAnimator) {
                animateToNormal();
            } else {
                applyStateTransition(false);
            }
        }
    }

    /**
     * switchWithAnimator 动画
     */
    private void animateToNormal() {
        // Hidden first, because clearSearchText does not touch the clear icon.
        if (clearImage.getVisibility() == VISIBLE) {
            clearImage.setVisibility(GONE);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator rightLineAnim = createRightLineAnimator(false);
        ValueAnimator rightBtnAnim = createRightButtonAlphaAnimator(false);
        ValueAnimator leftLineAnim = createLeftLineAnimator(false);
        ValueAnimator listFadeAnim = createSearchListAlphaAnimator(false);
        // Asking for this animator also hides the keyboard and makes the edit unfocusable, at the
        // moment the set is built.
        ValueAnimator contentAnim = createSwitchWithBlurAnimator(false);
        // Each playTogether call adds a group with no ordering relative to the other groups, so
        // every group starts when the set starts.
        animatorSet.playTogether(rightBtnAnim, listFadeAnim, contentAnim);
        if (!searchStyle2) {
            animatorSet.playTogether(rightLineAnim, leftLineAnim);
        }
        // The title fade is added only when a toolbar is set.
        if (this.toolbar != null) {
            ValueAnimator titleAlphaAnim = createTitleAlphaAnimator(false);
            animatorSet.playTogether(titleAlphaAnim);
        }
        animatorSet.start();
    }

    /**
     * The hosted path calls a private showSearch method through reflection and only logs any
     * failure.
     */
    public void switchToSearch() {
        if (this.useSystemSearch) {
            try {
                Class<?> clazz = this.sysSearchView.getClass();
                Method method = clazz.getDeclaredMethod("showSearch");
                method.setAccessible(true);
                method.invoke(this.sysSearchView);

            } catch (Exception e) {
                VLogUtils.e(logTag, "System SearchView switchToSearch error, Exception: " + e.getMessage());
            }
            return;
        }

        // Ignored while searching or animating. searching is set before any view work, so a second
        // tap during setup is ignored.
        if (searching || isAnimating()) {
            return;
        }
        searching = true;

        // Fake views are built once, and only when they are enabled and movingContainer has a
        // ViewGroup parent. The blur fakes are added first and the plain fake last, so the plain
        // one draws on top. All of them copy the toolbar.
        if (!this.fakeViewDisabled && this.fakeView == null && this.movingContainer != null) {
            if (this.movingContainer.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) this.movingContainer.getParent();
                if (this.isNeedBlur) {
                    this.blurFakeView = new FakeView(this.context);
                    this.blurFakeView.setBlurFakedView(this.toolbar, true);
                    parent.addView(this.blurFakeView);
                    this.blurFakeViewBottom = new FakeView(this.context);
                    this.blurFakeViewBottom.setBlurFakedView(this.toolbar, true);
                    parent.addView(this.blurFakeViewBottom);
                } else if (VLogUtils.sIsDebugOn) {
                    VLogUtils.e(logTag, "mIsBlurEnable false");
                }
                FakeView fakeParent = new FakeView(this.context);
                fakeParent.setFakedView(this.toolbar);
                parent.addView(fakeParent);
                this.fakeView = fakeParent;
            } else {
                VLogUtils.e(logTag, "mMovingContainer parent is not ViewGroup: " + this.movingContainer.getParent());
            }
        } else if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(logTag, "switchToSearch mDisableFakeView: " + this.fakeViewDisabled);
        }
        // Direct mode posts its work, so the state change lands on a later message of the UI
        // thread.
        if (this.switchWithAnimator) {
            animateToSearch();
        } else {
            applyStateTransition(true);
        }
    }

    /**
     * Top-entry exit: the top layout slides up and fades, and the list fades and loses its
     * padding. createSwitchAnimator drives the hooks here without any change to the row width.
     */
    private void animateTopToNormal() {
        if (clearImage.getVisibility() == VISIBLE) {
            clearImage.setVisibility(GONE);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator topTranslateAnim = createTopTranslateAnimator(false);
        ValueAnimator topAlphaAnim = createTopAlphaAnimator(false);
        ValueAnimator listFadeAnim = createSearchListAlphaAnimator(false);
        ValueAnimator paddingAnim = createSearchListPaddingAnimator(false);
        ValueAnimator switchAnim = createSwitchAnimator(false);
        animatorSet.playTogether(topTranslateAnim, topAlphaAnim, listFadeAnim, paddingAnim, switchAnim);
        animatorSet.start();
    }

    /**
     * Returns the shared switch animator, building it on first use. It calls only the progress
     * hooks, not updateCollapseProgress. This method and createSwitchWithBlurAnimator fill the
     * same fields, so the listeners of whichever runs first are kept. The to-normal branch hides
     * the keyboard on every call.
     */
    private ValueAnimator createSwitchAnimator(boolean isToSearch) {
        ValueAnimator animator;
        if (isToSearch) {
            if (this.switchToSearchAnimator == null) {
                this.switchToSearchAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                this.switchToSearchAnimator.setDuration(500L);
                this.switchToSearchAnimator.setInterpolator(searchInterpolator);
                this.switchToSearchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = ((Float) animation.getAnimatedValue()).floatValue();
                        VSearchView.this.onSwitchToSearchProgress(progress);
                    }
                });
                this.switchToSearchAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        VSearchView.this.showKeyboard();
                        VSearchView.this.onSwitchToSearchStart();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        VSearchView.this.onSwitchToSearchEnd();
                    }
                });
            }
            animator = this.switchToSearchAnimator;
        } else {
            if (this.switchToNormalAnimator == null) {
                this.switchToNormalAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                this.switchToNormalAnimator.setDuration(500L);
                this.switchToNormalAnimator.setInterpolator(searchInterpolator);
                this.switchToNormalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = ((Float) animation.getAnimatedValue()).floatValue();
                        VSearchView.this.onSwitchToNormalProgress(progress);
                    }
                });
                this.switchToNormalAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        VSearchView.this.onSwitchToNormalStart();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        VSearchView.this.onSwitchToNormalEnd();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });
            }
            hideKeyboard(true);
            animator = this.switchToNormalAnimator;
        }
        return animator;
    }

    /**
     * 200 ms fade of topSearchLayout, in or out depending on direction.
     */
    private ValueAnimator createTopAlphaAnimator(boolean isToSearch) {
        ValueAnimator animator;
        if (isToSearch) {
            if (this.topAlphaToSearchAnimator == null) {
                this.topAlphaToSearchAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                this.topAlphaToSearchAnimator.setDuration(200L);
                this.topAlphaToSearchAnimator.setInterpolator(VSearchView.alphaInterpolator);
                this.topAlphaToSearchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = ((Float) animation.getAnimatedValue()).floatValue();
                        VViewUtils.setViewAlpha(VSearchView.this.topSearchLayout, alpha);
                    }
                });
            }
            animator = this.topAlphaToSearchAnimator;
        } else {
            if (this.topAlphaToNormalAnimator == null) {
                this.topAlphaToNormalAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                this.topAlphaToNormalAnimator.setDuration(200L);
                this.topAlphaToNormalAnimator.setInterpolator(VSearchView.alphaInterpolator);
                this.topAlphaToNormalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = ((Float) animation.getAnimatedValue()).floatValue();
                        VViewUtils.setViewAlpha(VSearchView.this.topSearchLayout, alpha);
                    }
                });
            }

            animator = this.topAlphaToNormalAnimator;
        }
        return animator;
    }

    /**
     * Slides topSearchLayout between -h and 0, where h is its height when the animator was first
     * built; later calls reuse that h. With h = 120, to search at 0.5 gives y = -60. To normal at
     * 0.25 gives -30 and ends at -120.
     */
    private ValueAnimator createTopTranslateAnimator(boolean isToSearch) {
        final int actionBarHeight = this.topSearchLayout.getHeight();
        ValueAnimator animator;
        if (isToSearch) {
            if (this.topTranslateToSearchAnimator == null) {
                this.topTranslateToSearchAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                this.topTranslateToSearchAnimator.setDuration(500L);
                this.topTranslateToSearchAnimator.setInterpolator(VSearchView.translateInterpolator);
                this.topTranslateToSearchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = ((Float) animation.getAnimatedValue()).floatValue();
                        VSearchView.this.topSearchLayout.setY(-actionBarHeight + (actionBarHeight * progress));
                    }
                });
            }
            animator = this.topTranslateToSearchAnimator;
        } else {
            if (this.topTranslateToNormalAnimator == null) {
                this.topTranslateToNormalAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                this.topTranslateToNormalAnimator.setDuration(500L);
                this.topTranslateToNormalAnimator.setInterpolator(VSearchView.translateInterpolator);
                this.topTranslateToNormalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = ((Float) animation.getAnimatedValue()).floatValue();
                        VSearchView.this.topSearchLayout.setY((-progress) * actionBarHeight);
                    }
                });
            }

            animator = this.topTranslateToNormalAnimator;
        }
        return animator;
    }

    /**
     * Animates the list's top padding between 0 and h, with h captured on first build as in the
     * translate animator. With h = 120, to normal at 0.25 gives 120 - 30 = 90. The int casts drop
     * fractions.
     */
    private ValueAnimator createSearchListPaddingAnimator(boolean isToSearch) {
        final int actionBarHeight = this.topSearchLayout.getHeight();
        ValueAnimator animator;
        if (isToSearch) {
            if (this.searchListPaddingToSearchAnimator == null) {
                this.searchListPaddingToSearchAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                this.searchListPaddingToSearchAnimator.setDuration(500L);
                this.searchListPaddingToSearchAnimator.setInterpolator(VSearchView.translateInterpolator);
                this.searchListPaddingToSearchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = ((Float) animation.getAnimatedValue()).floatValue();
                        VViewUtils.setPaddingTop(VSearchView.this.searchList, (int) (actionBarHeight * progress));
                    }
                });
            }
            animator = this.searchListPaddingToSearchAnimator;
        } else {
            if (this.searchListPaddingToNormalAnimator == null) {
                this.searchListPaddingToNormalAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                this.searchListPaddingToNormalAnimator.setDuration(500L);
                this.searchListPaddingToNormalAnimator.setInterpolator(VSearchView.translateInterpolator);
                this.searchListPaddingToNormalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = ((Float) animation.getAnimatedValue()).floatValue();
                        int top = actionBarHeight - ((int) (actionBarHeight * progress));
                        VViewUtils.setPaddingTop(VSearchView.this.searchList, top);
                    }
                });
            }

            animator = this.searchListPaddingToNormalAnimator;
        }
        return animator;
    }

    /**
     * Takes width snapshots for updateSearchContentWidth. A button of 120 plus a margin of 24
     * gives a collapsedWidth of 144, so a content width of 1000 becomes 928 at progress 0.5. The
     * title fade joins only when a toolbar is set.
     */
    private void animateToSearch() {
        this.collapsedWidth = this.rightButtonWidth + this.rightButtonMarginStart;
        this.contentWidth = this.searchContent.getWidth();
        AnimatorSet animatorSet = new AnimatorSet();
        if (this.toolbar != null) {
            animatorSet.playTogether(createTitleAlphaAnimator(true), createRightLineAnimator(true), createRightButtonAlphaAnimator(true), createLeftLineAnimator(true), createSearchListAlphaAnimator(true), createSwitchWithBlurAnimator(true));
        } else {
            animatorSet.playTogether(createRightLineAnimator(true), createRightButtonAlphaAnimator(true), createLeftLineAnimator(true), createSearchListAlphaAnimator(true), createSwitchWithBlurAnimator(true));
        }
        animatorSet.start();
    }

    /**
     * Built lazily, one per direction, and reused for every switch. Their update listeners read
     * the fields at run time, so newer layout values are picked up.
     */
    private ValueAnimator titleAlphaToSearchAnimator;
    private ValueAnimator titleAlphaToNormalAnimator;
    private ValueAnimator rightLineToSearchAnimator;
    private ValueAnimator rightLineToNormalAnimator;
    private ValueAnimator rightButtonToSearchAnimator;
    private ValueAnimator rightButtonToNormalAnimator;
    private ValueAnimator leftLineToSearchAnimator;
    private ValueAnimator leftLineToNormalAnimator;
    private ValueAnimator searchListToSearchAnimator;
    private ValueAnimator searchListToNormalAnimator;

    /**
     * 200 ms title fade. Its update body runs only when fake views are disabled or a fakeView
     * exists.
     */
    private ValueAnimator createTitleAlphaAnimator(boolean isToSearch) {
        ValueAnimator animator;
        if (isToSearch) {
            if (this.titleAlphaToSearchAnimator == null) {
                this.titleAlphaToSearchAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                this.titleAlphaToSearchAnimator.setDuration(200L);
                this.titleAlphaToSearchAnimator.setInterpolator(VSearchView.alphaInterpolator);
                this.titleAlphaToSearchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = ((Float) animation.getAnimatedValue()).floatValue();
                        if (VSearchView.this.fakeViewDisabled || VSearchView.this.fakeView != null) {
                            if (VSearchView.this.fakeView != null) {
                                VSearchView.this.fakeView.setAlpha(alpha);
                            }
                            VSearchView.this.setToolbarContentAlpha(alpha);
                            if (VLogUtils.sIsDebugOn) {
                                VLogUtils.d(VSearchView.this.logTag, "createTitleAlphaAnimator to search alpha:" + alpha + " mNormalMaterialBlurAlpha:" + VSearchView.this.normalMaterialBlurAlpha + " mActiveBlurViewsBgAlpha:" + VSearchView.this.blurViewsBgAlpha);
                            }
                            // With material blur above 0, the blur backgrounds become more opaque
                            // as the title fades out: a title alpha of 0.3 gives a background
                            // alpha of 0.7.
                            if (VSearchView.this.normalMaterialBlurAlpha > 0.0f && VSearchView.this.isNeedBlur) {
                                VSearchView.this.setBlurViewsBackgroundColor(VViewUtils.colorReplaceAlpha(VSearchView.this.windowBackgroundColor, 1.0f - alpha));
                            }
                        }
                    }
                });
            }
            animator = this.titleAlphaToSearchAnimator;
        } else {
            if (this.titleAlphaToNormalAnimator == null) {
                this.titleAlphaToNormalAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                this.titleAlphaToNormalAnimator.setDuration(200L);
                this.titleAlphaToNormalAnimator.setInterpolator(VSearchView.alphaInterpolator);
                this.titleAlphaToNormalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = ((Float) animation.getAnimatedValue()).floatValue();
                        if (VSearchView.this.fakeView == null && !VSearchView.this.fakeViewDisabled) {
                            return;
                        }
                        if (VSearchView.this.fakeView != null) {
                            VSearchView.this.fakeView.setAlpha(alpha);
                        }
                        VSearchView.this.setToolbarContentAlpha(alpha);
                        if (VLogUtils.sIsDebugOn) {
                            VLogUtils.d(VSearchView.this.logTag, "createTitleAlphaAnimator to normal alpha:" + alpha + " mNormalMaterialBlurAlpha:" + VSearchView.this.normalMaterialBlurAlpha + " mActiveBlurViewsBgAlpha:" + VSearchView.this.blurViewsBgAlpha);
                        }
                        // Handles only the two states saved at switch start. With both alphas at
                        // 0, the background follows alpha, so 0.3 gives 0.3. With material above 0
                        // and background at 1, it uses 1 - alpha, so 0.3 gives 0.7. Any other
                        // combination leaves the colour unchanged.
                        if (VSearchView.this.isNeedBlur) {
                            if (VSearchView.this.normalMaterialBlurAlpha == 0.0f && VSearchView.this.blurViewsBgAlpha == 0.0f) {
                                VSearchView.this.setBlurViewsBackgroundColor(VViewUtils.colorReplaceAlpha(VSearchView.this.windowBackgroundColor, alpha));
                            } else if (VSearchView.this.normalMaterialBlurAlpha > 0.0f && VSearchView.this.blurViewsBgAlpha == 1.0f) {
                                VSearchView.this.setBlurViewsBackgroundColor(VViewUtils.colorReplaceAlpha(VSearchView.this.windowBackgroundColor, 1.0f - alpha));
                            }
                        }
                    }
                });
            }
            animator = this.titleAlphaToNormalAnimator;
        }
        return animator;
    }

    /**
     * Moves rightLineStartX from lineEndX toward rightButtonStartX. With 1040 and 920, progress
     * 0.5 gives 980. The exit uses the same formula with progress running from 1 to 0.
     */
    private ValueAnimator createRightLineAnimator(boolean isToSearch) {
        ValueAnimator animator;
        if (isToSearch) {
            if (this.rightLineToSearchAnimator == null) {
                this.rightLineToSearchAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                this.rightLineToSearchAnimator.setDuration(500L);
                this.rightLineToSearchAnimator.setInterpolator(VSearchView.searchInterpolator);
                this.rightLineToSearchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = ((Float) animation.getAnimatedValue()).floatValue();
                        VSearchView.this.rightLineStartX = VSearchView.this.lineEndX - ((VSearchView.this.lineEndX - VSearchView.this.rightButtonStartX) * progress);
                        VSearchView.this.invalidate();
                    }
                });
            }
            animator = this.rightLineToSearchAnimator;
        } else {
            if (this.rightLineToNormalAnimator == null) {
                this.rightLineToNormalAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                this.rightLineToNormalAnimator.setDuration(500L);
                this.rightLineToNormalAnimator.setInterpolator(VSearchView.searchInterpolator);
                this.rightLineToNormalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = ((Float) animation.getAnimatedValue()).floatValue();
                        VSearchView.this.rightLineStartX = VSearchView.this.lineEndX - ((VSearchView.this.lineEndX - VSearchView.this.rightButtonStartX) * progress);
                        VSearchView.this.invalidate();
                    }
                });
            }

            animator = this.rightLineToNormalAnimator;
        }
        return animator;
    }

    /**
     * 右侧按钮
     */
    private ValueAnimator createRightButtonAlphaAnimator(boolean isToSearch) {
        // 250 ms fade of the cancel button, half the switch time. In style 2 it also slides the
        // button by rightButtonTranslateX * (1 - progress), which reaches 0 at full progress. It
        // resizes searchContent too, because updateCollapseProgress skips that in style 2.
        ValueAnimator animator;
        if (isToSearch) {
            if (this.rightButtonToSearchAnimator == null) {
                this.rightButtonToSearchAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                this.rightButtonToSearchAnimator.setDuration(250L);
                this.rightButtonToSearchAnimator.setInterpolator(VSearchView.searchInterpolator);
                this.rightButtonToSearchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = ((Float) animation.getAnimatedValue()).floatValue();
                        VSearchView.this.rightButton.setAlpha(progress);
                        if (VSearchView.this.searchStyle2) {
                            VSearchView.this.rightButton.setTranslationX(VSearchView.this.rightButtonTranslateX * (1.0f - progress));
                            VSearchView.this.updateSearchContentWidth(progress);
                        }
                    }
                });
            }
            animator = this.rightButtonToSearchAnimator;
        } else {
            if (this.rightButtonToNormalAnimator == null) {
                this.rightButtonToNormalAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                this.rightButtonToNormalAnimator.setDuration(250L);
                this.rightButtonToNormalAnimator.setInterpolator(VSearchView.searchInterpolator);
                this.rightButtonToNormalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = ((Float) animation.getAnimatedValue()).floatValue();
                        VSearchView.this.rightButton.setAlpha(progress);
                        if (VSearchView.this.searchStyle2) {
                            VSearchView.this.rightButton.setTranslationX(VSearchView.this.rightButtonTranslateX * (1.0f - progress));
                            VSearchView.this.updateSearchContentWidth(progress);
                        }
                    }
                });
            }

            animator = this.rightButtonToNormalAnimator;
        }
        return animator;
    }

    /**
     * Moves leftLineEndX from lineEndX toward contentEndX, the content edge recorded at the most
     * recent layout.
     */
    private ValueAnimator createLeftLineAnimator(boolean isToSearch) {
        ValueAnimator animator;
        if (isToSearch) {
            if (this.leftLineToSearchAnimator == null) {
                this.leftLineToSearchAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                this.leftLineToSearchAnimator.setDuration(500L);
                this.leftLineToSearchAnimator.setInterpolator(VSearchView.searchInterpolator);
                this.leftLineToSearchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = ((Float) animation.getAnimatedValue()).floatValue();
                        VSearchView.this.leftLineEndX = VSearchView.this.lineEndX - ((VSearchView.this.lineEndX - VSearchView.this.contentEndX) * progress);
                        VSearchView.this.invalidate();
                    }
                });
            }
            animator = this.leftLineToSearchAnimator;
        } else {
            if (this.leftLineToNormalAnimator == null) {
                this.leftLineToNormalAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                this.leftLineToNormalAnimator.setDuration(500L);
                this.leftLineToNormalAnimator.setInterpolator(VSearchView.searchInterpolator);
                this.leftLineToNormalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = ((Float) animation.getAnimatedValue()).floatValue();
                        VSearchView.this.leftLineEndX = VSearchView.this.lineEndX - ((VSearchView.this.lineEndX - VSearchView.this.contentEndX) * progress);
                        VSearchView.this.invalidate();
                    }
                });
            }

            animator = this.leftLineToNormalAnimator;
        }
        return animator;
    }

    /**
     * Picks which view fades. When showing, it is the list if showSearchView is set, otherwise the
     * mask, otherwise the list. When hiding, the mask comes first. A null view is skipped.
     */
    private ValueAnimator createSearchListAlphaAnimator(boolean isToSearch) {
        ValueAnimator animator;
        if (isToSearch) {
            if (this.searchListToSearchAnimator == null) {
                this.searchListToSearchAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                this.searchListToSearchAnimator.setDuration(200L);
                this.searchListToSearchAnimator.setInterpolator(VSearchView.alphaInterpolator);
                this.searchListToSearchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = ((Float) animation.getAnimatedValue()).floatValue();
                        if (VSearchView.this.showSearchView && VSearchView.this.searchList != null) {
                            VSearchView.this.searchList.setAlpha(alpha);
                        } else if (VSearchView.this.searchListMask != null) {
                            VSearchView.this.searchListMask.setAlpha(alpha);
                        } else if (VSearchView.this.searchList != null) {
                            VSearchView.this.searchList.setAlpha(alpha);
                        }
                    }
                });
            }
            animator = this.searchListToSearchAnimator;
        } else {
            if (this.searchListToNormalAnimator == null) {
                this.searchListToNormalAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                this.searchListToNormalAnimator.setDuration(200L);
                this.searchListToNormalAnimator.setInterpolator(VSearchView.alphaInterpolator);
                this.searchListToNormalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = ((Float) animation.getAnimatedValue()).floatValue();
                        if (VSearchView.this.searchListMask != null) {
                            VSearchView.this.searchListMask.setAlpha(alpha);
                        } else if (VSearchView.this.searchList != null) {
                            VSearchView.this.searchList.setAlpha(alpha);
                        }
                    }
                });
            }

            animator = this.searchListToNormalAnimator;
        }
        return animator;
    }

    /**
     * Main 500 ms driver of the animated switch. Each frame it moves the width and the fake views,
     * then runs the progress hook. On start it shows the keyboard before onSwitchToSearchStart.
     * Its to-normal branch hides the keyboard whenever the animator is requested.
     */
    private ValueAnimator createSwitchWithBlurAnimator(boolean isToSearch) {
        ValueAnimator animator;
        if (isToSearch) {
            if (this.switchToSearchAnimator == null) {
                this.switchToSearchAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                this.switchToSearchAnimator.setDuration(500L);
                this.switchToSearchAnimator.setInterpolator(VSearchView.searchInterpolator);
                this.switchToSearchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = ((Float) animation.getAnimatedValue()).floatValue();
                        VSearchView.this.updateCollapseProgress(progress);
                        VSearchView.this.onSwitchToSearchProgress(progress);
                    }
                });
                this.switchToSearchAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        VSearchView.this.showKeyboard();
                        VSearchView.this.onSwitchToSearchStart();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        VSearchView.this.onSwitchToSearchEnd();
                    }
                });
            }
            animator = this.switchToSearchAnimator;
        } else {
            if (this.switchToNormalAnimator == null) {
                this.switchToNormalAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                this.switchToNormalAnimator.setDuration(500L);
                this.switchToNormalAnimator.setInterpolator(VSearchView.searchInterpolator);
                this.switchToNormalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = ((Float) animation.getAnimatedValue()).floatValue();
                        VSearchView.this.updateCollapseProgress(progress);
                        VSearchView.this.onSwitchToNormalProgress(progress);
                    }
                });
                this.switchToNormalAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        VSearchView.this.onSwitchToNormalStart();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        VSearchView.this.onSwitchToNormalEnd();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });
            }
            hideKeyboard(true);
            animator = this.switchToNormalAnimator;
        }
        return animator;
    }

    /**
     * 不带动画直接切换到搜索状态或普通状态
     */
    private void applyStateTransition(boolean isToSearch) {
        // To search, all work is posted so that searchContent has a laid-out width to snapshot. A
        // second post sets the line ends after the relayout caused by the new width. To normal
        // runs at once: alpha 0, lines collapsed, then the three hooks with progress 0.
        if (isToSearch) {
            post(new Runnable() {
                @Override
                public void run() {
                    VSearchView.this.showKeyboard();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) VSearchView.this.searchContent.getLayoutParams();
                    VSearchView.this.collapsedWidth = VSearchView.this.rightButtonWidth + VSearchView.this.rightButtonMarginStart;
                    VSearchView.this.contentWidth = VSearchView.this.searchContent.getWidth();
                    VSearchView.this.rightButton.setAlpha(1.0f);
                    layoutParams.width = VSearchView.this.contentWidth - VSearchView.this.collapsedWidth;
                    VSearchView.this.searchContent.setLayoutParams(layoutParams);
                    VSearchView.this.onSwitchToSearchStart();
                    // Undoes the start hook's showing of the fake views, since nothing moves them
                    // in this path. Progress 1 is then applied in one step.
                    VSearchView.this.setFakeViewVisible(false);
                    VSearchView.this.onSwitchToSearchProgress(1.0f);
                    VSearchView.this.onSwitchToSearchEnd();
                    VSearchView.this.post(new Runnable() {
                        @Override
                        public void run() {
                            VSearchView.this.leftLineEndX = VSearchView.this.contentEndX;
                            VSearchView.this.rightLineStartX = VSearchView.this.rightButtonStartX;
                            VSearchView.this.invalidate();
                        }
                    });
                }
            });
            return;
        }
        hideKeyboard(true);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.searchContent.getLayoutParams();
        this.contentWidth = this.searchContent.getWidth();
        this.rightButton.setAlpha(0.0f);
        layoutParams.width = this.contentWidth;
        this.searchContent.setLayoutParams(layoutParams);
        if (this.clearImage.getVisibility() == View.VISIBLE) {
            this.clearImage.setVisibility(View.GONE);
        }
        this.rightLineStartX = this.lineEndX;
        this.leftLineEndX = this.lineEndX;
        invalidate();
        onSwitchToNormalStart();
        onSwitchToNormalProgress(0.0f);
        onSwitchToNormalEnd();
    }

    /**
     * Style 2 leaves the width to the button animator. The fake views move up by collapseDistance
     * * progress, so 160 at 0.5 gives -80.
     */
    private void updateCollapseProgress(float progress) {
        if (!searchStyle2) {
            updateSearchContentWidth(progress);
        }
        if (!fakeViewDisabled) {
            if (this.fakeView != null) {
                this.fakeView.setY((float) (-this.collapseDistance) * progress);
            }
            if (this.blurFakeView != null) {
                this.blurFakeView.setY((float) (-this.collapseDistance) * progress);
            }
            if (this.blurFakeViewBottom != null) {
                this.blurFakeViewBottom.setY((float) (-this.collapseDistance) * progress);
            }
        }
    }

    /**
     * The width is contentWidth - collapsedWidth * progress, truncated to int: 1000 - 144 * 0.25 =
     * 964.
     */
    private void updateSearchContentWidth(float progress) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.searchContent.getLayoutParams();
        layoutParams.width = (int) (this.contentWidth - (this.collapsedWidth * progress));
        this.searchContent.setLayoutParams(layoutParams);
    }

    /**
     * Mirrors the coordinates in RTL. In LTR with width 1080, end padding 40 and a button of 120,
     * lineEndX is 1040 and rightButtonStartX is 920; in RTL they are 40 and 160. Line ends are
     * reset only when the bounds change or a reset was flagged, so relayouts caused by the width
     * animation keep the animated values.
     */
    private void updateLayoutPositions(boolean isLayoutChanged) {
        boolean isRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        this.lineStartX = isRtl ? this.searchContent.getRight() : this.searchContent.getLeft();
        this.contentEndX = isRtl ? this.searchContent.getLeft() : this.searchContent.getRight();
        this.rightButtonStartX = isRtl ? getPaddingEnd() + this.rightButton.getWidth() : (getWidth() - getPaddingEnd()) - this.rightButton.getWidth();
        this.lineEndX = isRtl ? getPaddingEnd() : getWidth() - getPaddingEnd();
        this.viewWidth = getWidth();
        this.dividerY = getHeight() - this.dividerHeight;

        if (isLayoutChanged || this.needsLayoutUpdate) {
            if (this.searchOpened) {
                this.leftLineEndX = this.contentEndX;
                this.rightLineStartX = this.rightButtonStartX;
            } else {
                this.leftLineEndX = this.lineEndX;
                this.rightLineStartX = this.lineEndX;
            }
            // The lines sit 5 dp below the content.
            this.lineY = this.searchContent.getBottom() + VPixelUtils.dp2Px(5.0f);
            this.needsLayoutUpdate = false;
        }
    }

    /**
     * Runs at switch start. Without a search list it logs and returns, so it does not even show
     * the cancel button. Otherwise it sets list visibility, makes room for the collapse, prepares
     * the blur, notifies the host, shows the button and drops the end rule so the width param
     * sizes the row.
     */
    private void onSwitchToSearchStart() {
        View view = this.searchList;
        if (view == null) {
            VLogUtils.e(logTag, "onSwitchToSearchStart mSearchList is null");
            return;
        }
        // With showSearchView, the list becomes visible at alpha 0 for its fade-in. With a mask,
        // the list stays invisible until text arrives, and the mask is a clear layer whose shadow
        // grows. Otherwise, the list itself carries the shadow.
        if (this.showSearchView) {
            VViewUtils.setVisibility(this.searchListMask, GONE);
            VViewUtils.setVisibility(this.searchList, VISIBLE);
            this.searchList.setAlpha(0.0f);
        } else if (this.searchListMask != null) {
            view.setVisibility(View.INVISIBLE);
            this.searchListMask.setBackgroundColor(0);
            this.searchListMask.setVisibility(View.VISIBLE);
            this.searchListMask.setAlpha(1.0f);
        } else {
            view.setBackgroundColor(0);
            this.searchList.setVisibility(View.VISIBLE);
            this.searchList.setAlpha(1.0f);
        }

        // Without fakes, movingContainer's layout height becomes its measured height plus
        // collapseDistance, for example 1800 + 160 = 1960. The old height param is saved for the
        // end hook.
        if (this.fakeViewDisabled) {
            if (this.movingContainer != null) {
                ViewGroup.LayoutParams params = this.movingContainer.getLayoutParams();
                originActivityHeight = params.height;
                int targetHeight = this.movingContainer.getMeasuredHeight() + collapseDistance;
                params.height = targetHeight;
                this.movingContainer.setLayoutParams(params);
                this.movingContainer.requestLayout();
            }
        } else {
            if (this.toolbar != null) {
                // Fallback used when no distance was set.
                if (collapseDistance == 0) {
                    collapseDistance = this.toolbar.getHeight() - stateMarginTop;
                }
                // With fakes, the toolbar and its overlay take a negative top margin of
                // collapseDistance while the fakes cover their place.
                ViewGroup.MarginLayoutParams toolbarParams = (ViewGroup.MarginLayoutParams) this.toolbar.getLayoutParams();
                toolbarParams.topMargin = -collapseDistance;
            }
            if (this.toolbarOverlay != null) {
                ViewGroup.MarginLayoutParams overlayParams = (ViewGroup.MarginLayoutParams) this.toolbarOverlay.getLayoutParams();
                overlayParams.topMargin = -collapseDistance;
            }
            setFakeViewVisible(true);
        }
        // Reads the material alpha this view was tagged with, defaulting to 0, and paints the blur
        // views with the window background colour.
        if (this.isNeedBlur) {
            normalMaterialBlurAlpha = VStringUtils.safeUnboxFloat(VViewUtils.getTag(this, com.torviria.core.R.id.tag_child_view_material_blur_alpha), 0.0f);
            windowBackgroundColor = VResUtils.getColor(this.context, windowBackgroundColorRes);
            if (this.blurFakeViewBottom != null) {
                setupBlurEffect(this.blurFakeViewBottom, true);
            }
            setBlurViewsBackgroundColor(windowBackgroundColor);
            blurViewsBgAlpha = 1.0f;

            // At alpha 0, the top blur views are raised to full material and this is remembered.
            // Above 0 with fakes, toolbarOverlay is snapshotted, cropped to the toolbar height, as
            // blurFakeView's background. The bitmap is held weakly and recycled when the fakes
            // hide.
            if (normalMaterialBlurAlpha == 0.0f) {
                if (this.topBlurContainer != null) {
                    VBlurUtils.setMaterialAlpha(this.topBlurContainer, 1.0f);
                } else if (this.topBlurViews != null && this.topBlurViews.length > 0) {
                    for (View child : this.topBlurViews) {
                        VBlurUtils.setMaterialAlpha(child, 1.0f);
                    }
                } else {
                    VLogUtils.i(logTag, "miss set top blur views or blur view container");
                }
                topBlurViewAlphaIsSet = true;
            } else if (normalMaterialBlurAlpha > 0.0f && !this.fakeViewDisabled) {
                Bitmap bitmap = captureViewBitmap(this.toolbarOverlay,
                        this.toolbarOverlay.getWidth(),
                        getVToolbarHeight());
                this.bitmapCache = new WeakReference<>(bitmap);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                this.blurFakeView.setBackground(bitmapDrawable);
            }
        }
        if (this.searchListener != null) {
            this.searchListener.onSwitchStart(true);
        }
        if (this.rightButton != null) {
            this.rightButton.setVisibility(View.VISIBLE);
        }
        // Dropping the end rule lets the width param set by the animation take effect.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.searchContent.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
    }

    /**
     * Marks search as open and hands accessibility to the edit. It ends the row at the start of
     * the cancel button for later layouts, and in no-fake mode it starts tracking the window size.
     */
    private void onSwitchToSearchEnd() {
        if (this.searchListener != null) {
            this.searchListener.onSwitchEnd(true);
        }
        if (this.rightButton != null) {
            this.rightButton.setTranslationX(0.0f);
        }
        this.searchOpened = true;
        this.searchContent.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        this.searchEdit.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.searchContent.getLayoutParams();
        layoutParams.addRule(RelativeLayout.START_OF, R.id.vigour_search_right_btn);
        if (this.fakeViewDisabled) {
            registerLayoutListener();
        }
    }

    /**
     * Slides movingContainer: without fakes to -collapseDistance * p, with fakes from
     * collapseDistance down to 0. With a distance of 160 and p = 0.25, that gives -40 or 120.
     */
    private void onSwitchToSearchProgress(float progress) {
        if (this.searchList == null) {
            return;
        }
        if (this.movingContainer != null) {
            if (this.fakeViewDisabled) {
                int targetY = (int) ((-this.collapseDistance) * progress);
                this.movingContainer.setY(targetY);
            } else {
                this.movingContainer.setY((float) this.collapseDistance * (1.0f - progress));
            }
        }
        // In no-fake mode, the top blur views are redrawn every frame while content moves beneath
        // them.
        if (this.isNeedBlur) {
            if ((this.topBlurContainer != null || (this.topBlurViews != null && this.topBlurViews.length > 0)) && this.fakeViewDisabled) {
                if (this.topBlurContainer != null) {
                    this.topBlurContainer.invalidate();
                }
                if (this.topBlurViews != null && this.topBlurViews.length > 0) {
                    for (View child : this.topBlurViews) {
                        child.invalidate();
                    }
                }
            }
        }
        if (this.searchListener != null) {
            this.searchListener.onSearchProgress(progress);
        }
        // The shadow is black with alpha = shadow alpha * p in the top byte; 35 at 0.5 gives 17,
        // which is 0x11000000. With a result background, either the ColorDrawable's colour or the
        // drawable itself is set on each frame.
        if (!this.useResultBackground) {
            if (this.searchListMask != null) {
                this.searchListMask.setBackgroundColor(((int) (this.resultListShadowAlpha * progress)) << 24);
            } else {
                this.searchList.setBackgroundColor(((int) (this.resultListShadowAlpha * progress)) << 24);
            }
        } else if (this.resultBackground instanceof ColorDrawable) {
            int color = ((ColorDrawable) this.resultBackground).getColor();
            this.searchList.setBackgroundColor(color);
        } else {
            this.searchList.setBackground(this.resultBackground);
        }
    }

    /**
     * Drops START_OF so the row can stretch again, and undoes the full material alpha set at
     * search start. In no-fake mode it also stops the window-size listener.
     */
    private void onSwitchToNormalStart() {
        if (this.searchListener != null) {
            this.searchListener.onSwitchStart(false);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.searchContent.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.START_OF);
        if (this.isNeedBlur) {
            normalMaterialBlurAlpha = VStringUtils.safeUnboxFloat(VViewUtils.getTag(this, com.torviria.core.R.id.tag_child_view_material_blur_alpha), 0.0f);
            windowBackgroundColor = VResUtils.getColor(this.context, windowBackgroundColorRes);
            if (normalMaterialBlurAlpha == 0.0f) {
                if (topBlurViewAlphaIsSet) {
                    if (this.topBlurContainer != null) {
                        VBlurUtils.setMaterialAlpha(this.topBlurContainer, 0.0f);
                    } else {
                        VLogUtils.e(logTag, "onSwitchToNormalStart mTopBlurViewContainer is null");
                        if (this.topBlurViews != null && this.topBlurViews.length > 0) {
                            for (View child : this.topBlurViews) {
                                VBlurUtils.setMaterialAlpha(child, 0.0f);
                            }
                        } else {
                            VLogUtils.i(logTag, "onSwitchToNormalStart mTopBlurViewContainer or mTopBlurViews is null");
                        }
                    }
                    topBlurViewAlphaIsSet = false;
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d(logTag, "onSwitchToNormalStart reset mTopBlurViewContainer alpha 0");
                    }
                }
            }
        }
        if (this.fakeViewDisabled) {
            unregisterLayoutListener();
        }
    }

    /**
     * Undoes the start hook: it restores margins or height, resets the slide, clears the blur
     * colour, hides the fakes and releases the bitmap, and makes the list and mask invisible. It
     * then marks search closed, returns accessibility to the row, hides the button and restores
     * the end rule.
     */
    private void onSwitchToNormalEnd() {
        if (!this.fakeViewDisabled) {
            if (this.toolbar != null) {
                ViewGroup.MarginLayoutParams toolbarParams = (ViewGroup.MarginLayoutParams) this.toolbar.getLayoutParams();
                toolbarParams.topMargin = 0;
            }
            if (this.toolbarOverlay != null) {
                ViewGroup.MarginLayoutParams overlayParams = (ViewGroup.MarginLayoutParams) this.toolbarOverlay.getLayoutParams();
                overlayParams.topMargin = 0;
            }
        } else if (this.movingContainer != null) {
            ViewGroup.LayoutParams layoutParams = this.movingContainer.getLayoutParams();
            layoutParams.height = originActivityHeight;
            this.movingContainer.setLayoutParams(layoutParams);
            this.movingContainer.requestLayout();
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(logTag, "reset activity params");
            }
        }
        if (this.movingContainer != null) {
            this.movingContainer.setY(0.0f);
        }
        setBlurViewsBackgroundColor(0);
        setFakeViewVisible(false);
        if (this.searchList != null) {
            this.searchList.setVisibility(View.INVISIBLE);
        }
        if (this.searchListMask != null) {
            this.searchListMask.setVisibility(View.INVISIBLE);
        }
        if (this.searchListener != null) {
            this.searchListener.onSwitchEnd(false);
        }
        this.searchOpened = false;
        this.searchContent.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        this.searchEdit.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        if (this.rightButton != null) {
            this.rightButton.setVisibility(View.GONE);
            this.rightButton.setTranslationX(0.0f);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.searchContent.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
    }

    /**
     * Uses the same slide formulas as the search hook, with p running from 1 to 0. Only a list or
     * mask that is currently visible gets its alpha set.
     */
    private void onSwitchToNormalProgress(float progress) {
        if (this.movingContainer != null) {
            if (this.fakeViewDisabled) {
                int targetY = (int) ((-this.collapseDistance) * progress);
                this.movingContainer.setY(targetY);
            } else {
                this.movingContainer.setY((float) this.collapseDistance * (1.0f - progress));
            }
        }
        if (this.isNeedBlur) {
            if ((this.topBlurContainer != null || (this.topBlurViews != null && this.topBlurViews.length > 0)) && this.fakeViewDisabled) {
                if (this.topBlurContainer != null) {
                    this.topBlurContainer.invalidate();
                }
                if (this.topBlurViews != null && this.topBlurViews.length > 0) {
                    for (View child : this.topBlurViews) {
                        child.invalidate();
                    }
                }
            }
        }
        if (this.searchListener != null) {
            this.searchListener.onNormalProgress(progress);
        }
        if (this.searchListMask != null && this.searchListMask.getVisibility() == View.VISIBLE) {
            this.searchListMask.setAlpha(progress);
        }
        if (this.searchList != null && this.searchList.getVisibility() == View.VISIBLE) {
            this.searchList.setAlpha(progress);
        }
    }

    /**
     * Hiding clears blurFakeView's background before recycling the snapshot, so no drawable still
     * references the bitmap when the view is drawn. The bottom fake loses its material. All views
     * stay attached to their parent.
     */
    private void setFakeViewVisible(boolean visible) {
        if (this.fakeView != null) {
            this.fakeView.setVisibility(visible ? View.VISIBLE : GONE);
        }
        if (this.blurFakeView != null) {
            if (!visible) {
                this.blurFakeView.setBackground(null);
                if (this.bitmapCache != null) {
                    Bitmap bitmap = this.bitmapCache.get();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
            this.blurFakeView.setVisibility(visible ? View.VISIBLE : GONE);
        }
        if (this.blurFakeViewBottom != null) {
            if (this.isNeedBlur && !visible) {
                VBlurUtils.clearMaterial(this.blurFakeViewBottom);
            }
            this.blurFakeViewBottom.setVisibility(visible ? View.VISIBLE : GONE);
        }
    }

    /**
     * Returns true only when it started a fade-out that calls the listener itself. With no list,
     * or with showSearchView, there is nothing to do. Empty text without a result background fades
     * the list out when a mask exists, or otherwise restores the full shadow: 35 << 24 is
     * 0x23000000.
     */
    private boolean onSearchTextChanged(String searchText) {
        if (this.searchList == null) {
            return false;
        }
        if (this.showSearchView) {
            return false;
        }
        if (searchText.equals("") && !this.useResultBackground) {
            if (this.searchListMask != null) {
                animateResultList(true, searchText);
                return true;
            }
            this.searchList.setBackgroundColor(this.resultListShadowAlpha << 24);
            return false;
        }
        // Non-empty text ends a running switch-in animation so the list can take over immediately.
        if (this.switchWithAnimator && this.switchToSearchAnimator != null && this.switchToSearchAnimator.isRunning()) {
            this.switchToSearchAnimator.end();
        }
        // In mask mode the list fades in only once. Without a mask, the result background is set
        // on every change.
        if (this.searchListMask != null) {
            if (this.searchList.getVisibility() != View.VISIBLE) {
                animateResultList(false, searchText);
            }
        } else if (this.searchList != null) {
            if (this.resultBackground instanceof ColorDrawable) {
                int color = ((ColorDrawable) this.resultBackground).getColor();
                this.searchList.setBackgroundColor(color);
            } else {
                this.searchList.setBackground(this.resultBackground);
            }
        }
        return false;
    }

    /**
     * Both fades are built once and then restarted. The fade-out's end listener keeps the
     * searchText of the first call, but only cleared text reaches this branch, so that captured
     * text always equals the current one.
     */
    private void animateResultList(boolean hide, String searchText) {
        if (hide) {
            if (this.resultFadeOutAnimator == null) {
                this.resultFadeOutAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                this.resultFadeOutAnimator.setDuration(200L);
                this.resultFadeOutAnimator.setInterpolator(VSearchView.alphaInterpolator);
                this.resultFadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = ((Float) animation.getAnimatedValue()).floatValue();
                        VSearchView.this.searchList.setAlpha(1.0f - alpha);
                    }
                });
                this.resultFadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (VSearchView.this.searchListener != null) {
                            VSearchView.this.searchListener.onSearchTextChanged(searchText);
                        }
                        // Hidden after the fade so that the mask alone is shown until new text
                        // arrives.
                        VSearchView.this.searchList.setVisibility(View.INVISIBLE);
                    }
                });
            }
            this.resultFadeOutAnimator.start();
        } else {
            if (this.resultFadeInAnimator == null) {
                this.resultFadeInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                this.resultFadeInAnimator.setDuration(200L);
                this.resultFadeInAnimator.setInterpolator(VSearchView.alphaInterpolator);
                this.resultFadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = ((Float) animation.getAnimatedValue()).floatValue();
                        VSearchView.this.searchList.setAlpha(alpha);
                    }
                });
                this.resultFadeInAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The list is made visible and given its result background as the fade
                        // starts, so it is not drawn from a transparent state with the old
                        // background.
                        VSearchView.this.searchList.setVisibility(View.VISIBLE);
                        if (VSearchView.this.resultBackground instanceof ColorDrawable) {
                            int color = ((ColorDrawable) VSearchView.this.resultBackground).getColor();
                            VSearchView.this.searchList.setBackgroundColor(color);
                        } else {
                            VSearchView.this.searchList.setBackground(VSearchView.this.resultBackground);
                        }
                    }
                });
            }
            this.resultFadeInAnimator.start();
        }
    }

    /**
     * Calls the toolbar's content alpha method by class name through reflection. Any failure, such
     * as a toolbar of another class or no toolbar at all, is swallowed.
     */
    private void setToolbarContentAlpha(float alpha) {
        try {
            Class<?> clazz = Class.forName("com.torviria.widget.toolbar.VToolbar");
            Method method = clazz.getDeclaredMethod("setContentLayoutTranslationAlpha", float.class);
            method.setAccessible(true);
            method.invoke(this.toolbar, alpha);
        } catch (Exception e) {
        }
    }

    /**
     * Height lookup through reflection. On any exception it falls back to the toolbar's measured
     * height.
     */
    private int getVToolbarHeight() {
        try {
            Class<?> clazz = Class.forName("com.torviria.widget.toolbar.VToolbar");
            Method method = clazz.getDeclaredMethod("getVToolbarMeasureHeight", float.class);
            method.setAccessible(true);
            return (Integer) method.invoke(this.toolbar);
        } catch (Exception e) {
            return this.toolbar.getMeasuredHeight();
        }
    }

    /**
     * First sets the canvas night mode to 0 through reflection. In the normal state the left line
     * spans from lineStartX to lineEndX and the right line has zero length. In search, the left
     * line stops at the content edge and the right line starts at the button. The divider spans
     * the full width at dividerY.
     */
    @Override
    protected void onDraw(Canvas canvas1) {
        super.onDraw(canvas1);
        if (this.useSystemSearch) {
            return;
        }
        VReflectionUtils.setCanvasNightMode(canvas1, 0);
        if (!searchStyle2) {
            this.linePaint.setColor(searchLineColor);
            canvas1.drawLine(lineStartX, lineY, leftLineEndX, lineY, this.linePaint);
            this.linePaint.setColor(rightLineColor);
            canvas1.drawLine(rightLineStartX, lineY, lineEndX, lineY, this.linePaint);
        }
        canvas1.drawLine(0, dividerY, viewWidth, dividerY, dividerPaint);

        if (VLogUtils.sIsDebugOn) {
            VLogUtils.i(logTag, "onDraw mCurrentSearchContentLineColor:" + Integer.toHexString(searchLineColor) + " mCurrentRightButtonLineColor:" + Integer.toHexString(rightLineColor));
        }
    }

    /**
     * Applied to the edit and the cancel button; the hosted view is left as it is.
     */
    public void setFontScaleLevel(int fontScaleLevel) {
        if (this.useSystemSearch) {
            return;
        }
        VFontSizeLimitUtils.resetFontsizeIfneeded(this.context, this.searchEdit, fontScaleLevel);
        VFontSizeLimitUtils.resetFontsizeIfneeded(this.context, this.rightButton, fontScaleLevel);
    }

    /**
     * The cancel button is not disabled; only the row is dimmed.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (this.useSystemSearch) {
            this.sysSearchView.setEnabled(enabled);
            return;
        }
        super.setEnabled(enabled);

        this.searchEdit.setEnabled(enabled);
        this.searchIndicatorImage.setEnabled(enabled);
        this.searchContent.setEnabled(enabled);
        if (this.firstIconImage != null) {
            firstIconImage.setEnabled(enabled);
        }
        if (this.secondIconImage != null) {
            secondIconImage.setEnabled(enabled);
        }
        setViewEnabledAlpha(this.searchContent, enabled);
    }

    /**
     * Disabled alpha is 0.4 at night and 0.3 during the day.
     */
    private void setViewEnabledAlpha(View view, boolean enabled) {
        if (VThemeIconUtils.isNightMode(this.context)) {
            view.setAlpha(enabled ? 1.0f : 0.4f);
        } else {
            view.setAlpha(enabled ? 1.0f : 0.3f);
        }
    }

    /**
     * Reapplies the system colours each time the window becomes visible.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (this.useSystemSearch) {
            return;
        }
        if (visibility == VISIBLE) {
            updateSystemColor();
        }
    }

    private void updateSystemColor() {
        VThemeIconUtils.setSystemColorOS4(this.context, this.useSystemColor, this);
    }

    /**
     * On a real night-mode change, blur is reapplied, the bottom fake's effect is redone when the
     * material alpha is above 0, and the divider is recoloured while keeping its alpha. An
     * orientation change resets the start and end padding.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newNightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (this.uiNightMode != newNightMode) {
            this.uiNightMode = newNightMode;
            setBlurEnable(this.isNeedBlur);

            // setupBlurEffect also writes isNeedBlur, here with its own current value.
            if (blurFakeViewBottom != null && VStringUtils.safeUnboxFloat(VViewUtils.getTag(this, com.torviria.core.R.id.tag_child_view_material_blur_alpha), 0.0f) > 0) {
                setupBlurEffect(blurFakeViewBottom, isNeedBlur);
            }

            dividerColor = VResUtils.getColor(this.context, dividerColorRes);
            if (dividerPaint != null) {
                int alpha = dividerPaint.getAlpha();
                // Keeps the alpha set through setDividerAlpha while the colour changes.
                dividerPaint.setColor(VViewUtils.colorPlusAlpha(dividerColor, alpha));
            }
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(logTag, "onConfigurationChanged:" + newConfig);
        }
        if (this.orientation != newConfig.orientation) {
            this.orientation = newConfig.orientation;
            updatePaddingForOrientation();
        }
    }

    /**
     * A reapply happens only when the flag actually changes.
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        if (this.useSystemSearch) {
            return;
        }
        if (this.useSystemColor != followSystemColor) {
            this.useSystemColor = followSystemColor;
            updateSystemColor();
        }
    }

    /**
     * Applied only on API 29 or later; older versions ignore it.
     */
    public void setSearchEditTextCursor(Drawable cursorDrawable) {
        if (this.useSystemSearch) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.searchEdit.setTextCursorDrawable(cursorDrawable);
        }
    }

    /**
     * Returns early when the default colour matches the last tint. Otherwise it tints the cursor
     * and the selection handles and sets the highlight to the same colour at 35% alpha. Before API
     * 29 it does nothing.
     */
    private void applyCursorTint(ColorStateList colorStateList, PorterDuff.Mode mode, boolean storeAsDefault) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        if (colorStateList != null && colorStateList.getDefaultColor() == this.lastCursorColor) {
            return;
        }
        Drawable cursor = this.searchEdit.getTextCursorDrawable();
        this.searchEdit.setTextCursorDrawable(VViewUtils.tintDrawableColor(cursor, colorStateList, mode));
        applySelectHandleTint(colorStateList, PorterDuff.Mode.SRC_IN);
        this.searchEdit.setHighlightColor(VViewUtils.colorPlusAlpha(colorStateList.getDefaultColor(), 0.35f));
        if (storeAsDefault) {
            this.cursorColorStateList = colorStateList;
        }
        this.lastCursorColor = colorStateList == null ? -1 : colorStateList.getDefaultColor();
    }

    /**
     * Restores the line colours and the stored cursor tint without overwriting the defaults. In
     * style 2 it also restores the cancel text colour.
     */
    @Override
    public void setViewDefaultColor() {
        setSearchLineColorInternal(defaultSearchLineColor, false);
        setRightLineColorInternal(defaultRightLineColor, false);
        applyCursorTint(this.cursorColorStateList, PorterDuff.Mode.SRC_IN, false);
        if (searchStyle2) {
            rightButton.setTextColor(rightButtonColor);
        }
    }

    /**
     * The lines go back to their defaults first. A -1 from the lookup stops the method before the
     * cursor is touched.
     */
    @Override
    public void setSystemColorRom13AndLess(float alpha) {
        setSearchLineColorInternal(defaultSearchLineColor, false);
        setRightLineColorInternal(defaultRightLineColor, false);
        int color = VThemeIconUtils.getSystemPrimaryColor();
        if (color == -1) {
            return;
        }
        applyCursorTint(ColorStateList.valueOf(color), PorterDuff.Mode.SRC_IN, false);
        if (searchStyle2) {
            if (color != rightButtonColor) {
                rightButton.setTextColor(color);
            }
        }
    }

    /**
     * Reads fixed entries of the palette, so the array needs at least 13 entries.
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        setSearchLineColorInternal(colors[12], false);
        setRightLineColorInternal(colors[7], false);
        applyCursorTint(ColorStateList.valueOf(colors[2]), PorterDuff.Mode.SRC_IN, false);
        int color = colors[2];
        if (searchStyle2) {
            if (color != rightButtonColor) {
                rightButton.setTextColor(color);
            }
        }
    }

    /**
     * Needs at least 10 entries.
     */
    @Override
    public void setSystemColorNightModeRom14(int[] colors2) {
        setSearchLineColorInternal(colors2[6], false);
        setRightLineColorInternal(colors2[9], false);
        applyCursorTint(ColorStateList.valueOf(colors2[1]), PorterDuff.Mode.SRC_IN, false);
        int color = colors2[1];
        if (searchStyle2) {
            if (color != rightButtonColor) {
                rightButton.setTextColor(colors2[1]);
            }
        }
    }

    /**
     * On the hosted path it returns the first EditText in the hosted view's tree, or null if there
     * is none.
     */
    public EditText getSearchEdit() {
        if (this.useSystemSearch) {
            return findEditText(this.sysSearchView);
        }
        return this.searchEdit;
    }

    /**
     * On the custom path the value is stored and read on each switch frame and on empty text.
     */
    public void setSearchResultShadowAlpha(int alpha) {
        if (this.useSystemSearch) {
            SearchControl control = getSysSearchControl();
            control.setShadowAlpha(alpha);
        } else {
            this.resultListShadowAlpha = alpha;
        }
    }

    /**
     * COMPAT_LATEST gives the custom row. COMPAT_TO_ROM11 gives the hosted view only when the
     * current ROM is below 14. Any other value, including COMPAT_DEFAULT, gives the hosted view
     * when the merged ROM is below 14: 13.5 means hosted, 14.0 means custom.
     */
    private boolean shouldUseSystemSearch() {
        if (this.compatType == COMPAT_TO_ROM11 || this.compatType == COMPAT_LATEST) {
            if (this.compatType == COMPAT_LATEST) {
                VLogUtils.d(logTag, "user set COMPAT_LATEST");
                return false;
            } else if (VRomVersionUtils.getCurrentRomVersion() < 14f) {
                VLogUtils.d(logTag, "user set COMPAT_TO_ROM11");
                return true;
            }
        } else {
            if (VRomVersionUtils.getMergedRomVersion(this.context) < 14f) {
                VLogUtils.d(logTag, "compat to mergedRom");
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first search in child order that returns the first EditText found.
     */
    private EditText findEditText(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            } else if (child instanceof ViewGroup) {
                EditText found = findEditText((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Null on the custom path. setSearchList and the other setters call it only on the hosted
     * path.
     */
    public SearchControl getSysSearchControl() {
        if (this.useSystemSearch) {
            SearchControl control = this.sysSearchView.getSearchControl();
            return control;
        }
        return null;
    }

    public SearchView getSysSearchView() {
        return this.sysSearchView;
    }

    public void setSysSearchAnimatorDuration(int duration) {
        if (this.useSystemSearch) {
            this.sysSearchView.setAnimatorDuration(duration);
        }
    }

    public void setSysSearchDisableShadow(Drawable drawable) {
        if (this.useSystemSearch) {
            this.sysSearchView.setDisableShadow(drawable);
        }
    }

    public void setSysDisableShadowProgess(float progress) {
        if (this.useSystemSearch) {
            this.sysSearchView.setDisableShadowProgess(progress);
        }
    }

    public void setSysEnableInnerButtonClickProcess(boolean flag) {
        if (this.useSystemSearch) {
            this.sysSearchView.setEnableInnerButtonClickProcess(flag);
        }
    }

    public void setSysScrollLockImp(SearchView.IScrollLock imp) {
        if (this.useSystemSearch) {
            this.sysSearchView.setScrollLockImp(imp);
        }
    }

    public void setSysSearchMarginLeft(int marginLeft) {
        if (this.useSystemSearch) {
            this.sysSearchView.setSearchMarginLeft(marginLeft);
        }
    }

    public void setSysSearchMarginRight(int marginRight) {
        if (this.useSystemSearch) {
            this.sysSearchView.setSearchMarginRight(marginRight);
        }
    }

    public void setSysSearchDivider(boolean show) {
        if (this.useSystemSearch) {
            this.sysSearchView.showDivider(show);
        }
    }

    public void setSysSearchType(int type) {
        if (this.useSystemSearch) {
            getSysSearchControl().setSearchBarType(type);
        }
    }

    /**
     * Returns -1 on the custom path.
     */
    public int getSysSearchState() {
        if (this.useSystemSearch) {
            return getSysSearchControl().getSearchState();
        }
        return -1;
    }

    public void setSysAnimationListener(SearchControl.AnimationListener listener) {
        if (this.useSystemSearch) {
            getSysSearchControl().setAnimationListener(listener);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 搜索状态下松开返回键等同于点击右侧按钮
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && this.searchOpened) {
            // performClick goes through clickListener, so the host's cancel listener also runs.
            // ACTION_DOWN and all other keys pass through to super.
            this.rightButton.performClick();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps exactly one registration, since the constructor already
        // added the watcher.
        if (this.searchEdit != null) {
            this.searchEdit.removeTextChangedListener(this.textWatcher);
            this.searchEdit.addTextChangedListener(this.textWatcher);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.searchEdit != null) {
            this.searchEdit.removeTextChangedListener(this.textWatcher);
        }
    }


    /**
     * This version is written to the log and passed to TorviRiaDebugUtils at init.
     */
    private static final String VERSION_NAME = "5.0.2.2";

    /**
     * Final and built in the constructor before initView, which attaches them to the children.
     */
    private final View.OnClickListener clickListener;
    private final View.OnLongClickListener longClickListener;

    /**
     * 设置是否开启背景模糊效果
     *
     * @param need true表示开启，false表示关闭
     */
    public void setBlurEnable(boolean need) {
        setupBlurEffect(this, need);
    }

    /**
     * Sets isNeedBlur as a side effect, for whichever view is passed. The callback records whether
     * the blur is real. Without the global theme, it paints backgroundColorRes when blur is not
     * real, or clears fakeView's background when it is.
     */
    private void setupBlurEffect(View view, boolean need) {
        this.isNeedBlur = need;
        VBlurUtils.setBlurEffect(view, 2, false, this.isNeedBlur, this.globalTheme, false,
                new OnBlurResultListener() {
                    @Override
                    public void onResult(boolean realBlur) {
                        VSearchView.this.needShowBackground = !realBlur;
                        if (!globalTheme) {
                            if (!realBlur) {
                                setBackgroundColor(VResUtils.getColor(VSearchView.this.context, backgroundColorRes));
                            } else if (VSearchView.this.fakeView != null) {
                                VSearchView.this.fakeView.setBackgroundColor(0);
                            }
                        }
                    }
                });
    }

    /**
     * 更新页面布局的padding，横竖屏适配
     */
    private void updatePaddingForOrientation() {
        // Skipped in multi-window mode. Otherwise start and end padding come from the orientation
        // dimensions, and top and bottom are kept.
        if (!VDeviceUtils.isInMultiWindowMode(VViewUtils.getActivityFromContext(this.context))) {
            int startRes = this.orientation == Configuration.ORIENTATION_LANDSCAPE ? R.dimen.torviria_search_view_landscape_padding_start_rom13_0
                    : R.dimen.torviria_search_view_padding_start_rom13_0;
            int endRes = this.orientation == Configuration.ORIENTATION_LANDSCAPE ? R.dimen.torviria_search_view_landscape_padding_end_rom13_0
                    : R.dimen.torviria_search_view_padding_end_rom13_0;
            setPaddingRelative(VResUtils.getDimensionPixelSize(this.context, startRes), getPaddingTop(),
                    VResUtils.getDimensionPixelSize(this.context, endRes), getPaddingBottom());
        }
    }

    /**
     * 设置搜索时是否直接显示搜索列表
     *
     * @param showSearchView 是否显示搜索视图
     */
    public void setShowSearchView(boolean showSearchView) {
        // Read at switch start and on every text change.
        this.showSearchView = showSearchView;
    }

    /**
     * Crops the drawing cache from its top-left corner to width by height. If the cache is missing
     * or either size is 0 or less, it returns a blank bitmap of the view's size, or null when that
     * size is 0. The drawing cache is disabled again before returning.
     */
    private Bitmap captureViewBitmap(View view, int width, int height) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap cache = view.getDrawingCache();
        Bitmap bitmap = null;
        if (cache != null && width > 0 && height > 0) {
            bitmap = Bitmap.createBitmap(cache, 0, 0, width, height);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawBitmap(bitmap, 0, 0, paint);
        } else if (view.getWidth() > 0 && view.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(this.logTag, "create empty pic");
            }
        }
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * 设置顶部模糊视图的背景透明度
     *
     * @param alpha 透明度值，范围0-1，值越大越透明
     */
    public void setTopBlurViewContainerBackgroundAlpha(float alpha) {
        // The alpha is inverted: 0.25 gives a background alpha of 0.75, which is stored for the
        // title animator's checks. It uses the window colour read at the most recent switch start.
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(logTag, "setBlurViewsBackgroundAlpha alpha:" + (1.0f - alpha));
        }
        if (isNeedBlur) {
            blurViewsBgAlpha = 1.0f - alpha;
            setBlurViewsBackgroundColor(VViewUtils.colorReplaceAlpha(windowBackgroundColor, blurViewsBgAlpha));
        }
    }

    /**
     * The container takes priority over the array, and the bottom fake gets the same colour.
     * Nothing happens when blur is off.
     */
    private void setBlurViewsBackgroundColor(int color) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(logTag, "setBlurViewsBackgroundColor mIsBlurEnable:" + isNeedBlur + " mWindowBackgroundColor:" + Integer.toHexString(color));
        }
        if (isNeedBlur) {
            if (topBlurContainer != null) {
                topBlurContainer.setBackgroundColor(color);
            } else if (topBlurViews != null && topBlurViews.length > 0) {
                for (View child : topBlurViews) {
                    child.setBackgroundColor(color);
                }
            }
            if (blurFakeViewBottom != null) {
                blurFakeViewBottom.setBackgroundColor(color);
            }

        }
    }

    /**
     * 设置背景颜色资源ID
     *
     * @param colorResId 背景颜色资源ID
     */
    public void setBackgroundColorResId(int colorResId) {
        // Stored on every call, so the blur callback can paint it later.
        backgroundColorRes = colorResId;
        // With the global theme, or while real blur is in use, the id is only stored.
        if (!globalTheme && (!isNeedBlur || needShowBackground)) {
            setBackgroundColor(VResUtils.getColor(this.context, backgroundColorRes));
        } else {
            VLogUtils.d(logTag, "setBackgroundColorResId mIsBlurEnable:" + isNeedBlur + " mIsGlobalTheme:" + globalTheme);
        }
    }

    /**
     * Reads the hidden windowConfiguration field through reflection and returns its bounds, or
     * null on any failure.
     */
    private Rect getAppBounds(Configuration configuration) {
        try {
            Field windowConfigurationField = Configuration.class.getField("windowConfiguration");
            windowConfigurationField.setAccessible(true);
            Object windowConfiguration = windowConfigurationField.get(configuration);
            Method getAppBoundsMethod = windowConfiguration.getClass().getMethod("getBounds");
            Rect bounds = (Rect) getAppBoundsMethod.invoke(windowConfiguration);
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(logTag, "appBounds: " + bounds);
            }
            return bounds;
        } catch (Exception e) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(logTag, "getAppBounds error " + e.getMessage());
            }
            return null;
        }
    }

    /**
     * 设置是否为卡片样式
     *
     * @param isCardStyle 是否为卡片样式
     */
    public void setCardStyle(boolean isCardStyle) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(logTag, "setCardStyle:" + isCardStyle + " mNeedShowBackground:" + needShowBackground);
        }
        // Acts only while the background is shown and the value actually changes. The card colour
        // also needs merged ROM 15 or later.
        if (needShowBackground) {
            if (cardStyle != isCardStyle) {
                cardStyle = isCardStyle;
                this.cardStyleActive = this.cardStyle && VRomVersionUtils.getMergedRomVersion(this.context) >= 15.0f;
                this.backgroundColorRes = this.cardStyleActive ? R.color.torviria_vsearchview_bg_card_style_color_rom13_0 : R.color.torviria_vsearchview_bg_color_rom13_0;
                setBackgroundColorResId(this.backgroundColorRes);
            }
        }
    }

    public void setFollowSystemFillet(boolean followSystemFillet) {
    }

    public void setDividerAlpha(float alpha) {
        // Negative values are ignored. The alpha is applied to the divider colour and is kept when
        // night mode recolours it.
        if (alpha < 0) {
            return;
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(logTag, "setDividerAlpha " + alpha);
        }
        int colorWithAlpha = VViewUtils.colorPlusAlpha(dividerColor, alpha);
        if (dividerPaint != null) {
            dividerPaint.setColor(colorWithAlpha);
        }
        invalidate();
    }

    /**
     * The listener is built once, added at each search end in no-fake mode, and removed at normal
     * start. With bounds present, the height becomes bounds + collapseDistance, e.g. 2000 + 160 =
     * 2160, and this is redone only when the bounds change. With null bounds, the first pass sets
     * the height to the saved original, and later passes return while previous <= original.
     */
    private void registerLayoutListener() {
        if (this.movingContainer != null) {
            if (layoutListener == null) {
                layoutListener = new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ViewGroup.LayoutParams params = movingContainer.getLayoutParams();
                        Rect bounds = getAppBounds(context.getResources().getConfiguration());
                        if (VLogUtils.sIsDebugOn) {
                            VLogUtils.d(logTag, "onGlobalLayout bounds " + bounds);
                        }
                        if (bounds == null) {
                            if (VLogUtils.sIsDebugOn) {
                                VLogUtils.d(logTag, "onGlobalLayout bounds is null request layout mPreviousActivityHeight:" + previousActivityHeight + " mOriginActivityHeight:" + originActivityHeight);
                            }
                            if (previousActivityHeight != 0 && previousActivityHeight <= originActivityHeight) {
                                return;
                            }
                            if (previousActivityHeight == 0) {
                                previousActivityHeight = originActivityHeight;
                                params.height = previousActivityHeight;
                            } else {
                                params.height = previousActivityHeight + collapseDistance;
                                previousActivityHeight = originActivityHeight;
                            }
                            movingContainer.setLayoutParams(params);
                            movingContainer.requestLayout();
                        } else if (bounds.height() != previousActivityHeight) {
                            previousActivityHeight = bounds.height();
                            params.height = bounds.height() + collapseDistance;
                            movingContainer.setLayoutParams(params);
                            movingContainer.requestLayout();
                            if (VLogUtils.sIsDebugOn) {
                                VLogUtils.d(logTag, "onGlobalLayout mPreviousActivityHeight:" + previousActivityHeight + " mOriginActivityHeight:" + originActivityHeight);
                            }
                        }
                    }
                };
            }
            movingContainer.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    private void unregisterLayoutListener() {
        if (movingContainer != null && layoutListener != null) {
            movingContainer.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }


    /**
     * Hooks for the host. canSwitchSearch can veto taps, the switch calls bracket each transition,
     * the progress calls follow the main animator, and onSearchTextChanged receives text changes
     * unless a fade defers them.
     */
    public interface SearchStateListener {
        boolean canSwitchSearch();

        void onSwitchStart(boolean toSearch);

        void onSwitchEnd(boolean toSearch);

        default void onNormalProgress(float progress) {
        }

        default void onSearchProgress(float progress) {
        }

        void onSearchTextChanged(String s);
    }


    /**
     * Must be called before setTopSearchLayout, which otherwise drops its view.
     */
    public void setTopEnter(boolean topEnter) {
        this.topEnter = topEnter;
    }

    public Button getRightButton() {
        return rightButton;
    }

    /**
     * Must be set before setCollapseDistance for it to be subtracted there.
     */
    public void setSearchStateMarginTop(int marginTop) {
        this.stateMarginTop = marginTop;
    }

    /**
     * Tints each selection handle that exists. Applied only on API 29 or later.
     */
    private void applySelectHandleTint(ColorStateList colorStateList, PorterDuff.Mode mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Drawable left = this.searchEdit.getTextSelectHandleLeft(),
                    right = this.searchEdit.getTextSelectHandleRight(),
                    middle = this.searchEdit.getTextSelectHandle();
            if (left != null) {
                this.searchEdit.setTextSelectHandleLeft(VViewUtils.tintDrawableColor(left, colorStateList, mode));
            }
            if (right != null) {
                this.searchEdit.setTextSelectHandleRight(VViewUtils.tintDrawableColor(right, colorStateList, mode));
            }
            if (middle != null) {
                this.searchEdit.setTextSelectHandle(VViewUtils.tintDrawableColor(middle, colorStateList, mode));
            }
        }
    }
}
