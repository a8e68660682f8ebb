/*
 * A search bar that builds all of its children in code. Optional start and end function icons, a
 * back icon and a search button sit directly in this RelativeLayout. A rounded ContentLayout row
 * holds the search icon, the editor or a rotating hint switcher, a clear button and an optional
 * first image. The ROM version chooses one of two behaviours once, at construction. The older
 * style keeps the button showing and expands by focusing the editor. The newer style hides the
 * back icon and button and animates the content's start and end margins between precomputed
 * "normal" and "active" values. The children share one click listener, which routes clicks to
 * expand, collapse, submit or clear and reports them to a SearchListener. Colors, corner radius,
 * blur background and a fading bottom divider are reapplied when the window becomes visible or the
 * configuration changes.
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
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;

import java.lang.ref.WeakReference;

/**
 * - 自定义右边Button：{@link #setSearchButtonText(CharSequence)}
 * <p>
 * - 自定义左侧搜索指示器的图标：{@link #setSearchIndicatorIcon(Drawable)}
 * <p>
 * - 自定义输入框：{@link #getSearchEditor()}
 */

public class VSearchView2 extends RelativeLayout implements VThemeIconUtils.ISystemColorRom14 {
    /**
     * Context returned by ResMapManager.byRomVer for the constructor's context; resource lookups
     * and child views use this one rather than getContext().
     */
    private Context context;
    /**
     * Resource ids read in loadAttributes from the view's attributes and from two separate style
     * attributes; each stays 0 when the attribute is absent.
     */
    private int searchImageResId, clearImageResId, hintColorResId, textColorResId, buttonTextColorResId;
    private int searchButtonColor;
    /**
     * Button text size in pixels saved before onConfigurationChanged shrinks it. -1 means nothing
     * is saved, so the size is captured only once and restored only once.
     */
    private float savedButtonTextSize = -1;

    private ImageView clearButton;
    private ContentLayout searchContent;
    private EditText searchEdit;
    private ImageView searchIcon;
    private ImageView firstImage;
    private Button searchButton;
    private TextSwitcher hintSwitcher;
    private ImageView backImage;
    private View searchListView;
    private ImageView startFuncIcon;
    private ImageView endFuncIcon;

    /**
     * Overlay that ContentLayout.onDraw paints over the content while it is disabled; null means a
     * disabled content looks the same as an enabled one.
     */
    private Drawable disableBackground;
    private Drawable searchIconDrawable, clearDrawable;
    private Drawable firstIconDrawable;
    /**
     * Background that setViewDefaultColor and setSystemColorRom13AndLess put back on the content.
     * The setup sets it, and so does each setSearchContentBackground overload.
     */
    private Drawable contentBackground;

    /**
     * Visibility the caller asked for with setSearchFirstImageVisible. The text watcher and
     * collapseSearch read it when the text empties, so that typing never reveals an image the
     * caller hid.
     */
    private boolean firstImageVisible = true;

    /**
     * Listener that the shared click listener forwards first-image clicks to, and only while
     * firstImageVisible is true.
     */
    private OnClickListener firstIconClickListener;
    private SearchListener searchListener;
    /**
     * Hints cycled by HintHandler in the switcher; while it is null or empty the editor stays in
     * place.
     */
    private String[] hintList;
    //用于绘制不可用状态的背景
    private final Rect tempRect = new Rect();
    /**
     * Cursor and selection-handle tint that setViewDefaultColor restores. It starts as the theme
     * main color, or as a global-theme color.
     */
    private ColorStateList editTintList;
    /**
     * Last colors applied by tintBackground and tintEditor, which skip the work when asked for the
     * same color again. Both start at 0.
     */
    private int contentTintColor, cursorTintColor;
    /**
     * Radius last given to the rounded content background; setContentRadius ignores a repeat of
     * it.
     */
    private int currentRadius;
    private int defaultCornerRadius;
    /**
     * Mirrors of searchContent's current start and end margins, so the margin setters can return
     * early on every animation frame that would not change the integer value.
     */
    private int contentMarginStart = 0, contentMarginEnd = 0;
    /**
     * hintIndex counts the hints shown so far and picks the next one modulo the list length. The
     * constructor passes fontScaleLevel 6 to setFontScaleLevel.
     */
    private int hintIndex, fontScaleLevel = 6;
    /**
     * Night-mode bits of the configuration, compared in onConfigurationChanged to detect a
     * day/night switch.
     */
    private int uiMode;

    /**
     * Delay in milliseconds between two hint changes; HintHandler reads it each time it
     * reschedules itself.
     */
    private long hintSwitchSpace = 3000;
    private boolean hintSwitching;
    /**
     * Handler created during field initialisation, so it binds to the looper of the thread that
     * constructs the view.
     */
    private HintHandler hintHandler = new HintHandler(this);
    private boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();
    private boolean followSystemFillet = VThemeIconUtils.getFollowSystemFillet();
    private boolean isGlobalTheme;

    //是否雾化
    private boolean isBlurEnable = VBlurUtils.getGlobalBlurEnabled(getContext())
            && VBlurUtils.getGlobalViewBlurEnabled();

    //是否处于搜索状态
    private boolean searchActive = false;
    /**
     * Unconstrained widths measured during setup; each stays 0 when its view is not created or not
     * measured.
     */
    private int backImageWidth = 0;
    private int startFuncIconWidth = 0;
    private int endFuncIconWidth = 0;
    private int searchButtonWidth = 0;
    /**
     * True when the merged ROM version is at least 15. It decides once, at construction, between
     * the animated layout and the older focus-based one.
     */
    private boolean newRomStyle = false;
    /**
     * Collapsed start margin of the content: the start function icon's width plus spacing in the
     * new style, or the back image's width plus spacing in the old style when the back image
     * shows; otherwise 0.
     */
    private int contentStartNormal;
    /**
     * Start margin of the content while expanded. It leaves room for the back image, or is 0 after
     * setBackImageHidden(true).
     */
    private int contentStartTarget;
    /**
     * Collapsed end margin of the content. In the new style it is the end function icon's width
     * plus spacing; in the old style it is the search button's width plus its start margin.
     */
    private int contentEndNormal;
    /**
     * Expanded end margin of the content: the search button's width plus the active end-spacing
     * dimension.
     */
    private int contentEndActive;
    /**
     * Absolute distances between the normal and active margins. The content animators add a
     * fraction of them each frame.
     */
    private int startMarginDelta;
    private int endMarginDelta;
    /**
     * Snapshots taken by updateMarginDeltas during construction. The animators read these flags,
     * not the icons' live visibility, to choose between fading an icon and sliding the content.
     */
    private boolean startFuncIconVisible = false;
    private boolean endFuncIconVisible = false;
    /**
     * Distance, from end padding plus active spacing, that the search button slides in from during
     * the new-style animations.
     */
    private int buttonPaddingEnd = 0;
    /**
     * Distance the back image slides in from at the start side. It is set only in the new style;
     * otherwise it stays 0 and the back image does not move.
     */
    private int backImagePaddingStart;
    private int firstImagePaddingStart = 0;
    private int firstImagePaddingEnd = 0;
    /**
     * Background given to the search result list view by setSearchList and
     * setSearchResultBackground; the constructor reads it from attributes.
     */
    private Drawable searchResultBackground = null;
    /**
     * Animators are created lazily on the first animation and then reused. isAnimating checks all
     * four of them.
     */
    private ValueAnimator expandAnimator;
    private ValueAnimator collapseAnimator;
    private ValueAnimator listFadeInAnimator;
    private ValueAnimator listFadeOutAnimator;

    private int dividerColorResId;
    private int dividerColor;
    private float dividerHeight;
    /**
     * Paint for the bottom divider line. Its alpha starts at 0, so the divider stays invisible
     * until setDividerAlpha raises it.
     */
    private Paint dividerPaint;
    /**
     * Width and line position cached in onLayout so that onDraw does no size arithmetic.
     */
    private float viewWidth;
    private float dividerY;

    public VSearchView2(Context context) {
        this(context, null);
    }

    /**
     * The two-argument constructor, used for layout inflation, supplies the searchViewStyle2
     * default style attribute.
     */
    public VSearchView2(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.searchViewStyle2);
    }

    public VSearchView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Every later resource read in this class goes through this wrapped context, so it must be
        // assigned before the attributes are obtained.
        this.context = ResMapManager.byRomVer(context);

        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "5.0.2.2");

        // Read once. A ROM version change after construction does not switch the layout style,
        // because the children are already built for one style.
        newRomStyle = VRomVersionUtils.getMergedRomVersion(context) >= 15f;

        final TypedArray attr = ResMapManager.obtainTypedArray(this.context, attrs,
                R.styleable.VSearchView2, R.attr.searchViewStyle2, 0);

        isGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(this.context);
        // Card style starts off. It is enabled only when the attribute is present and true and the
        // ROM version is at least 15; the flag then selects which background color resource
        // setBlurEnable or setCardStyle later applies.
        isCardStyle = false;

        if (attr.hasValue(R.styleable.VSearchView2_vIsCardStyle)) {
            isCardStyle = attr.getBoolean(R.styleable.VSearchView2_vIsCardStyle, false);
            cardStyle = isCardStyle && (VRomVersionUtils.getMergedRomVersion(this.context) >= 15f);
        }
        backgroundColorResId = cardStyle ? R.color.torviria_vsearchview_bg_card_style_color_rom13_0 : R.color.torviria_vsearchview_bg_color_rom13_0;

        // 读取padding属性
        int paddingTop = attr.getDimensionPixelSize(R.styleable.VSearchView2_android_paddingTop, 0);
        int paddingBottom = attr.getDimensionPixelSize(R.styleable.VSearchView2_android_paddingBottom, 0);
        final int primaryStart = attr.getDimensionPixelSize(R.styleable.VSearchView2_android_paddingStart, 0);
        final int primaryEnd = attr.getDimensionPixelSize(R.styleable.VSearchView2_android_paddingEnd, 0);
        setPaddingRelative(primaryStart, paddingTop, primaryEnd, paddingBottom);
        // Without a minHeight attribute, the minimum height falls back to the library's own
        // dimension.
        setMinimumHeight(attr.getDimensionPixelOffset(R.styleable.VSearchView2_android_minHeight,
                VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_search2_view_min_height_rom13_0)));

        // The order of these setup calls matters. The start icon sets contentStartNormal and the
        // back icon may overwrite it. The end icon sets contentEndNormal and the button overwrites
        // it in the old style. Content must come after all four, because it reads those margins.
        // The icon, editor and clear button are then appended to the content row in that order.
        setupStartFuncIcon(attr);

        setupBackIcon(attr);

        setupEndFuncIcon(attr);

        setupSearchButton(attr);

        setupSearchContent(attr);

        setupSearchImage(attr);

        setupSearchEdit(attr);

        setupSearchClearButton(attr);

        //读取FirstImage的padding属性
        if (attr.hasValue(R.styleable.VSearchView2_searchFirstImgPaddingStart)) {
            firstImagePaddingStart = attr.getDimensionPixelOffset(R.styleable.VSearchView2_searchFirstImgPaddingStart, 0);
        }
        if (attr.hasValue(R.styleable.VSearchView2_searchFirstImgPaddingEnd)) {
            firstImagePaddingEnd = attr.getDimensionPixelOffset(R.styleable.VSearchView2_searchFirstImgPaddingEnd, 0);
        }
        if (attr.hasValue(R.styleable.VSearchView2_searchFirstImg)) {
            Drawable drawable = attr.getDrawable(R.styleable.VSearchView2_searchFirstImg);
            setupSearchFirstImage(drawable);
        }

        // Stored only; it reaches a view when setSearchList supplies the list.
        searchResultBackground = attr.getDrawable(R.styleable.VSearchView2_search2ResultBg);

        // Runs after every margin value and function icon is final, so the deltas and visibility
        // snapshots match the built layout.
        updateMarginDeltas();
        initDivider();

        loadAttributes(attrs, attr);

        attr.recycle();

        // With a global theme, the status-bar color named by the global identifier replaces the
        // view background. setBlurEnable's callback then leaves the background alone for a global
        // theme.
        if (isGlobalTheme) {
            setBackgroundColor(VResUtils.getColor(this.context, VGlobalThemeUtils.getGlobalIdentifier(this.context, "vivo_window_statusbar_bg_color", "color", "vivo")));
        }

        // Recorded so that onConfigurationChanged reapplies blur only when night mode actually
        // flips.
        uiMode = this.context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        setFontScaleLevel(fontScaleLevel);

        VReflectionUtils.setNightMode(this, 0);

        setupAccessibility();

        // Applies blur with the initial global setting. Its callback decides whether the solid
        // background color is shown.
        setBlurEnable(isBlurEnable);
        VViewUtils.setOnClickListener(this, new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        VLogUtils.d("VSearchView2", "vsearchview_5.0.2.2");
    }

    /**
     * Creates the start function icon only when a drawable is given and the new style is active.
     * contentStartNormal then becomes the icon's measured width plus the start spacing, e.g. a 48
     * px icon with 12 px spacing gives 60. Otherwise contentStartNormal is 0.
     */
    private void setupStartFuncIcon(TypedArray attr) {
        final Drawable startFuncDrawable = attr.getDrawable(R.styleable.VSearchView2_search2StartFuncIcon);
        if (startFuncDrawable != null && newRomStyle) {
            startFuncIcon = new ImageView(context);
            startFuncIcon.setImageDrawable(startFuncDrawable);
            startFuncIcon.setId(R.id.torviria_vsearch2_start_func_icon);
            startFuncIcon.setOnClickListener(clickListener);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // RelativeLayout places children inside the padding, so subtracting the top padding
            // puts the icon at the dimension's distance from the view's outer top edge.
            params.topMargin = VResUtils.getDimensionPixelSize(context,
                    R.dimen.torviria_search2_search_func_btn_margin_top_rom13_0) - getPaddingTop();
            startFuncIconWidth = measureViewWidth(startFuncIcon);
            int currentContentStartNormal = VResUtils.getDimensionPixelSize(context,
                    R.dimen.torviria_search2_content_margin_start_rom13_5);
            contentStartNormal = startFuncIconWidth + currentContentStartNormal;
            addView(startFuncIcon, params);
        } else {
            contentStartNormal = 0;
        }
    }

    /**
     * The back image is always created and added, even when hidden, so later expansion only has to
     * change its visibility, translation and alpha.
     */
    private void setupBackIcon(TypedArray attr) {
        showBackImage = attr.getBoolean(R.styleable.VSearchView2_showSearch2BackImg, false);

        backImage = new ImageView(context);
        RelativeLayout.LayoutParams backImageLp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The global theme supplies a themed drawable at a fixed square size centered inside. The
        // size stands directly as backImageWidth, while the normal path measures the attribute
        // drawable.
        if (isGlobalTheme) {
            Drawable drawable = VResUtils.getDrawable(context, VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_btn_title_back_center_internet_light", "drawable", "vivo"));
            backImage.setImageDrawable(drawable);
            int width = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_search2_search_back_image_width_height_rom13_0);
            int height = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_search2_search_back_image_width_height_rom13_0);
            backImageLp = new LayoutParams(width, height);
            backImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            backImageWidth = width;
        } else {
            backImage.setImageDrawable(attr.getDrawable(R.styleable.VSearchView2_search2BackImg));
        }
        backImage.setId(R.id.torviria_vsearch2_back_img);
        backImage.setOnClickListener(clickListener);

        if (!isGlobalTheme) {
            backImageWidth = measureViewWidth(backImage);
        }
        int currentContentStartNormal = VResUtils.getDimensionPixelSize(context,
                R.dimen.torviria_search2_content_margin_start_rom13_5);

        // Expanded start margin so the content clears the back image, e.g. 40 px image plus 12 px
        // spacing gives 52.
        contentStartTarget = 0 + backImageWidth + currentContentStartNormal;
        // The content description is the platform's own back-action label, looked up by name in
        // the android package.
        int resId = context.getResources().getIdentifier("accessibility_system_action_back_label", "string", "android");
        String backDesc = VResUtils.getString(context, resId);
        backImage.setContentDescription(backDesc);
        // The global theme path keeps no top margin; otherwise the image is offset by the
        // dimension measured from the outer top edge.
        if (!isGlobalTheme) {
            backImageLp.topMargin = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_search2_search_back_image_margin_top_rom13_0) - getPaddingTop();
        }
        VViewUtils.setClickAnimByTouchListener(backImage);

        // The new style starts with the back image gone and slides it in from
        // backImagePaddingStart during expansion. In the old style a shown back image permanently
        // pushes the content start by its width plus spacing.
        if (newRomStyle) {
            backImage.setVisibility(View.GONE);
            int startSpace = VResUtils.getDimensionPixelSize(context,
                    R.dimen.torviria_search2_content_margin_start_rom13_5);
            contentStartTarget = backImageWidth + startSpace;
            backImagePaddingStart = getPaddingStart() + startSpace;
        } else if (showBackImage) {
            backImage.setVisibility(View.VISIBLE);
            int currentContentStartNormal1 = VResUtils.getDimensionPixelSize(context,
                    R.dimen.torviria_search2_content_margin_start_rom13_5);
            contentStartNormal = backImageWidth + currentContentStartNormal1;
        } else {
            backImage.setVisibility(View.GONE);
        }
        addView(backImage, backImageLp);
    }

    /**
     * Measures the view at its natural size with UNSPECIFIED specs, padding included. It first
     * gives the view WRAP_CONTENT params if it has none; addView later replaces them with the
     * params passed in.
     */
    private int measureViewWidth(View view) {
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        view.setLayoutParams(params);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    /**
     * The editor and button colors come from their own default style attributes,
     * searchViewEditStyle and searchView2SearchButtonStyle. Each is obtained and recycled
     * separately from the main TypedArray.
     */
    private void loadAttributes(AttributeSet attrs, TypedArray attr) {
        searchImageResId = attr.getResourceId(R.styleable.VSearchView2_searchImg, 0);
        clearImageResId = attr.getResourceId(R.styleable.VSearchView2_clearImg, 0);
        // 获取自定义 searchViewEditStyle
        TypedArray attrEdit = context.obtainStyledAttributes(attrs, R.styleable.VSearchView2,
                R.attr.searchViewEditStyle, 0);
        hintColorResId = attrEdit.getResourceId(R.styleable.VSearchView2_android_textColorHint, 0);
        textColorResId = attrEdit.getResourceId(R.styleable.VSearchView2_android_textColor, 0);
        attrEdit.recycle();
        // 获取自定义 searchView2SearchButtonStyle
        TypedArray attrButton = context.obtainStyledAttributes(attrs, R.styleable.VSearchView2,
                R.attr.searchView2SearchButtonStyle, 0);
        buttonTextColorResId = attrButton.getResourceId(R.styleable.VSearchView2_android_textColor, 0);
        attrButton.recycle();
    }

    /**
     * The content row becomes one focusable accessibility node. Its description is the current
     * text, or the hint when the text is empty, or an empty string when both are empty; it is
     * announced as clickable with the editor role text.
     */
    private void setupAccessibility() {
        searchContent.setFocusable(true);
        ViewCompat.setAccessibilityDelegate(searchContent, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                final CharSequence text = searchEdit.getText();
                final CharSequence hint = searchEdit.getHint();
                String textStr = TextUtils.isEmpty(text) ? "" : text.toString();
                String hintStr = TextUtils.isEmpty(hint) ? "" : hint.toString();
                final String contentDescription = TextUtils.isEmpty(textStr) ? hintStr : textStr;
                info.setContentDescription(contentDescription);
                info.setClickable(true);
                info.setRoleDescription(VResUtils.getString(context, R.string.torviria_vsearchview_accessibility_edit_rom13_0));
            }
        });
    }

    /**
     * The content row gets a rounded solid background that setContentRadius can reshape later. It
     * fills the parent's width minus the precomputed normal margins, which the margin setters and
     * animators then change.
     */
    private void setupSearchContent(TypedArray attr) {
        // content view
        searchContent = new ContentLayout(context);
        int defaultMinHeight = getResources().getDimensionPixelSize(R.dimen.torviria_search2_content_minHeight_rom13_0);
        searchContent.setMinimumHeight(defaultMinHeight);

        int cornerRadius = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_search2_content_corner_radius_default_rom13_0);
        int bgColor = VResUtils.getColor(context, R.color.torviria_vsearchview_2_content_background_color_rom13_0);
        Drawable drawable = new VRoundedCornerDrawable(cornerRadius, bgColor);
        contentBackground = drawable;
        searchContent.setId(R.id.vigour_search_content);
        searchContent.setBackground(contentBackground);

        // Radius used when the view does not follow the system fillet; read from the same
        // dimension as the initial background radius.
        defaultCornerRadius = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_search2_content_corner_radius_default_rom13_0);

        RelativeLayout.LayoutParams lpContent = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);


        lpContent.setMarginStart(contentStartNormal);
        lpContent.setMarginEnd(contentEndNormal);
        contentMarginStart = contentStartNormal;
        contentMarginEnd = contentEndNormal;

        // add into layout
        addView(searchContent, lpContent);
    }

    /**
     * Adds the search indicator icon as the first item of the content row. A global theme replaces
     * the attribute drawable with a themed one.
     */
    private void setupSearchImage(TypedArray attr) {
        // icon
        searchIcon = new ImageView(context);
        Drawable searchedrawable = attr.getDrawable(R.styleable.VSearchView2_searchImg);

        if (isGlobalTheme) {
            int globalIdentifier = VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_list_search_icon_light", "drawable", "vivo");
            Drawable searchicondrawable = VResUtils.getDrawable(context, globalIdentifier);
            searchedrawable = searchicondrawable;
        }

        searchIcon.setImageDrawable(searchedrawable);
        searchIcon.setId(R.id.vigour_search_indicator_image);
        searchIcon.setOnClickListener(this.clickListener);
        // The icon is left out of accessibility because the content row already speaks for the
        // whole field.
        searchIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        searchIconDrawable = searchIcon.getDrawable();
        int searchIconPaddingStart = attr.getDimensionPixelSize(R.styleable.VSearchView2_searchIconPaddingStart, 0);
        // On a pad device a fixed dimension replaces the attribute's start padding.
        int searchIconPaddingStart2 = VDeviceUtils.isPad() ? VResUtils.getDimensionPixelSize(context, R.dimen.torviria_search2_search_image_padding_start_pad_rom13_0) : searchIconPaddingStart;
        int searchIconPaddingEnd = attr.getDimensionPixelSize(R.styleable.VSearchView2_searchIconPaddingEnd, 0);

        searchIcon.setPaddingRelative(searchIconPaddingStart2, 0, searchIconPaddingEnd, 0);

        LinearLayout.LayoutParams lpIcon = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lpIcon.gravity = Gravity.CENTER_VERTICAL;

        VViewUtils.setClickAnimByTouchListener(searchIcon);

        searchContent.addView(searchIcon, lpIcon);
    }

    /**
     * Builds the editor and, in the same weighted slot, the hint switcher that replaces it while
     * hints rotate. Both fill the row's remaining width with weight 1.
     */
    private void setupSearchEdit(TypedArray attr) {
        // edit
        searchEdit = new EditText(context, null, R.attr.searchViewEditStyle);
        InputFilter[] filters = new InputFilter[1];
        // Caps input at 120 + 135 = 255 characters; setText and typing beyond that are truncated
        // by the filter.
        filters[0] = new InputFilter.LengthFilter(120 + 135);//255
        searchEdit.setFilters(filters);
        searchEdit.setBackground(null);
        searchEdit.setId(R.id.vigour_search_edit);
        searchEdit.addTextChangedListener(this.textWatcher);
        if (attr.hasValue(R.styleable.VSearchView2_queryHint)) {
            CharSequence deHint = attr.getText(R.styleable.VSearchView2_queryHint);
            if (deHint != null) {
                setSearchHint(deHint.toString());
            }
        }

        // The cursor tint comes from a global-theme color when that theme applies, otherwise from
        // the theme main color. tintEditor applies it later, when colors are set.
        if (isGlobalTheme) {
            int searchedithintcolor = VGlobalThemeUtils.getGlobalIdentifier(context, "edittext_hint_color_light", "color", "vivo");
            searchEdit.setHintTextColor(VResUtils.getColor(context, searchedithintcolor));
            int searchedittextcursorcolor = VGlobalThemeUtils.getGlobalIdentifier(context, R.color.torviria_vsearchview_text_cursor_color_rom13_0, isGlobalTheme, "title_btn_text_defualt_normal_light");
            editTintList = ColorStateList.valueOf(VResUtils.getColor(context, searchedittextcursorcolor));
        } else {
            editTintList = ColorStateList.valueOf(VThemeIconUtils.getThemeMainColor(context));
        }

        searchEdit.setOnClickListener(this.clickListener);
        searchEdit.setOnLongClickListener(this.longClickListener);
        searchEdit.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false lets the editor keep its default handling after the search
                // action submits.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitSearch();
                }
                return false;
            }
        });
        LinearLayout.LayoutParams lpEdit = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lpEdit.gravity = Gravity.CENTER_VERTICAL;
        searchContent.addView(searchEdit, lpEdit);

        // Rotating hints, shown in the editor's place by setHintList and showHintSwitcher.
        hintSwitcher = new TextSwitcher(context);
        // Each TextView the switcher makes copies the editor's text size and hint colors as they
        // are at that moment. Later changes to the editor are not copied to the hint views.
        hintSwitcher.setFactory(new TextSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView hintView = new TextView(context);
                hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, searchEdit.getTextSize());
                hintView.setTextColor(searchEdit.getHintTextColors());
                hintView.setSingleLine();
                hintView.setGravity(Gravity.CENTER_VERTICAL);
                return hintView;
            }
        });
        hintSwitcher.setOnClickListener(this.clickListener);
        hintSwitcher.setVisibility(View.GONE);
        searchContent.addView(hintSwitcher, new LinearLayout.LayoutParams(lpEdit));
    }

    /**
     * The clear button starts gone and is shown by the text watcher as soon as the editor holds
     * any text.
     */
    private void setupSearchClearButton(TypedArray attr) {
        // clear button
        clearButton = new ImageView(context);
        Drawable rdrawable = attr.getDrawable(R.styleable.VSearchView2_clearImg);

        if (isGlobalTheme) {
            int clearedidentifier = VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_btn_list_search_delete_light", "drawable", "vivo");
            Drawable cleardrawable = VResUtils.getDrawable(context, clearedidentifier);
            rdrawable = cleardrawable;
        }

        clearButton.setImageDrawable(rdrawable);
        clearButton.setId(R.id.vigour_search_clear_image);
        clearDrawable = clearButton.getDrawable();
        int clearIconPaddingStart = attr.getDimensionPixelOffset(R.styleable.VSearchView2_clearIconPaddingStart, 0);
        int clearIconPaddingEnd = attr.getDimensionPixelOffset(R.styleable.VSearchView2_clearIconPaddingEnd, 0);
        clearButton.setPaddingRelative(clearIconPaddingStart, 0, clearIconPaddingEnd, 0);

        clearButton.setOnClickListener(this.clickListener);
        clearButton.setVisibility(View.GONE);
        clearButton.setContentDescription(context.getString(R.string.torviria_vsearchview_accessibility_empty_rom13_0));
        LinearLayout.LayoutParams lpClear = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lpClear.gravity = Gravity.CENTER_VERTICAL;

        VViewUtils.setClickAnimByTouchListener(clearButton);

        searchContent.addView(clearButton, lpClear);
    }

    /**
     * Creates the first image at most once and appends it to the content row. A null drawable
     * leaves it empty until setSearchFirstIcon supplies one.
     */
    private void setupSearchFirstImage(Drawable drawable) {
        // first image
        if (firstImage == null) {
            firstImage = new ImageView(context);
            if (drawable != null) {
                firstImage.setImageDrawable(drawable);
                firstIconDrawable = drawable;
            }
            firstImage.setId(R.id.vigour_search_first_image);
            firstImage.setPaddingRelative(firstImagePaddingStart, 0, firstImagePaddingEnd, 0);
            firstImage.setOnClickListener(clickListener);
            LinearLayout.LayoutParams lpFirstImage = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lpFirstImage.gravity = Gravity.CENTER_VERTICAL;

            VViewUtils.setClickAnimByTouchListener(firstImage);

            searchContent.addView(firstImage, lpFirstImage);
        }
    }

    /**
     * Creates the end function icon only in the new style with a drawable, aligned to the parent
     * end. contentEndNormal then becomes its width plus the normal end spacing; otherwise it is 0.
     */
    private void setupEndFuncIcon(TypedArray attr) {
        final Drawable funcDrawable = attr.getDrawable(R.styleable.VSearchView2_search2EndFuncIcon);
        if (funcDrawable != null && newRomStyle) {
            endFuncIcon = new ImageView(context);
            endFuncIcon.setImageDrawable(funcDrawable);
            endFuncIcon.setId(R.id.torviria_vsearch2_end_func_icon);
            endFuncIconWidth = measureViewWidth(endFuncIcon);
            endFuncIcon.setOnClickListener(clickListener);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = VResUtils.getDimensionPixelSize(context,
                    R.dimen.torviria_search2_search_func_btn_margin_top_rom13_0) - getPaddingTop();
            params.addRule(RelativeLayout.ALIGN_PARENT_END);

            int currentContentEndNormal = VResUtils.getDimensionPixelSize(context,
                    R.dimen.torviria_search2_content_margin_end_normal_rom13_5);
            contentEndNormal = endFuncIconWidth + currentContentEndNormal;
            addView(endFuncIcon, params);
        } else {
            contentEndNormal = 0;
        }
    }

    /**
     * The search button is aligned to the parent end and measured at creation. In the new style it
     * starts gone and is revealed by expansion; in the old style it stays visible and the
     * content's normal end margin leaves room for it.
     */
    private void setupSearchButton(TypedArray attr) {
        // search button
        searchButton = new Button(context, null, R.attr.searchView2SearchButtonStyle);
        searchButton.setId(R.id.vigour_search_btn);
        String buttonText = attr.getString(R.styleable.VSearchView2_searchBtnText);

        // If the style's text color equals the library default, the theme main color replaces it
        // on the button. With a global theme the themed color is only stored, for
        // setViewDefaultColor to apply later.
        searchButtonColor = searchButton.getCurrentTextColor();
        if (isGlobalTheme) {
            int mainid = VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_title_btn_text_internet_dark", "color", "vivo");
            searchButtonColor = VResUtils.getColor(context, mainid);
        } else if (searchButtonColor == VResUtils.getColor(context, R.color.torviria_vsearchview_2_right_button_color_rom13_0)) {
            searchButtonColor = VThemeIconUtils.getThemeMainColor(context);
            searchButton.setTextColor(searchButtonColor);
        }

        searchButton.setOnClickListener(clickListener);
        searchButton.setBackground(null);
        searchButton.setText(buttonText);

        searchButtonWidth = measureViewWidth(searchButton);
        searchButton.setVisibility(newRomStyle ? View.GONE : View.VISIBLE);

        int currentContentEndActive = VResUtils.getDimensionPixelSize(context,
                R.dimen.torviria_search2_content_margin_end_active_rom13_5);
        contentEndActive = searchButtonWidth + currentContentEndActive;

        RelativeLayout.LayoutParams lpButton = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lpButton.topMargin = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_search2_search_btn_margin_top_rom13_0) - getPaddingTop();
        lpButton.addRule(RelativeLayout.ALIGN_PARENT_END);
        lpButton.setMarginStart(VResUtils.getDimensionPixelSize(context,
                R.dimen.torviria_search2_search_btn_margin_start_rom13_0));
        VViewUtils.setClickAnimByTouchListener(searchButton);

        // Old-style room for the button, e.g. an 80 px button with a 16 px start margin gives
        // contentEndNormal 96.
        if (!newRomStyle) {
            contentEndNormal = searchButtonWidth + lpButton.getMarginStart();
        }
        int resId = VResUtils.getDimensionPixelSize(context,
                R.dimen.torviria_search2_content_margin_end_active_rom13_5);
        contentEndActive = resId + searchButtonWidth;
        // The button's slide distance is the active end spacing plus the view's end padding, so it
        // enters from beyond the padding edge.
        buttonPaddingEnd = resId + getPaddingEnd();
        addView(searchButton, lpButton);
    }


    /**
     * 获取搜索框的当前内容
     */
    public String getSearchText() {
        // Goes through getSearchEdit, so the result always reflects the editor's live text, ""
        // when empty.
        return getSearchEdit().getText().toString();
    }

    /**
     * 若要动态为编辑框设置TextView相同属性方法，请通过{@link #getSearchEdit() }
     */
    @Deprecated
    public EditText getSearchEditor() {
        return searchEdit;
    }

    /**
     * 获取搜索编辑框（ EditText ）
     * <p>
     * 若要动态为编辑框设置TextView相同属性方法，请用此方法实现
     */
    public EditText getSearchEdit() {
        return searchEdit;
    }

    /**
     * 获取搜索按钮（ Button ）
     * <p>
     * 若需求为搜索按钮添加图标或自定义背景，请用此方法实现
     */
    public Button getSearchButton() {
        return searchButton;
    }

    /**
     * 设置隐藏或显示搜索按钮
     */
    public void setSearchButtonVisibility(boolean show) {
        // The content's end margin leaves room for the button only while it shows: in the old
        // style that room is contentEndNormal, in the new style contentEndActive.
        if (newRomStyle) {
            setSearchContentMarginEnd(show ? contentEndActive : contentEndNormal);
        } else {
            setSearchContentMarginEnd(show ? contentEndNormal : 0);
        }
        searchButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置开始margin
     */
    public void setSearchContentMarginStart(int start) {
        if (contentMarginStart == start) {
            return;
        }
        contentMarginStart = start;
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) searchContent.getLayoutParams();
        layoutParams.setMarginStart(start);
        searchContent.setLayoutParams(layoutParams);
    }

    /**
     * 设置结束margin
     */
    public void setSearchContentMarginEnd(int end) {
        if (contentMarginEnd == end) {
            return;
        }
        contentMarginEnd = end;
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) searchContent.getLayoutParams();
        layoutParams.setMarginEnd(end);
        searchContent.setLayoutParams(layoutParams);
    }

    /**
     * 设置搜索框的显示文字。
     */
    public void setSearchText(CharSequence text) {
        // Places the caret after the new text, or at 0 when the text is null or empty.
        getSearchEdit().setText(text);
        getSearchEdit().setSelection(TextUtils.isEmpty(text) ? 0 : text.length());
    }

    public void setSearchTextColor(int textColor) {
        getSearchEdit().setTextColor(textColor);
    }

    /**
     * 设置搜索框的提示文字。
     */
    public void setSearchHint(String hint) {
        getSearchEdit().setHint(hint);

    }

    /**
     * 设置提示的颜色
     */
    public void setSearchHintTextColor(int textColor) {
        getSearchEdit().setHintTextColor(textColor);

    }

    /**
     * 设置搜索框背景bitmap
     */
    public void setSearchContentBackground(Bitmap bitmap) {
        contentBackground = new BitmapDrawable(bitmap);
        searchContent.setBackground(contentBackground);
    }

    /**
     * 设置控件背景Drawable
     */
    public void setSearchContentBackground(Drawable drawable) {
        searchContent.setBackground(drawable);
        contentBackground = drawable;
    }

    /**
     * 设置默认状态的背景图
     */
    public void setSearchContentBackground(int resid) {
        // Reads the drawable back from the content so that the color callbacks can restore exactly
        // what the resource produced.
        searchContent.setBackgroundResource(resid);
        contentBackground = searchContent.getBackground();
    }

    /**
     * 设置不可用状态的背景图Drawable
     */
    public void setSearchContentDisableBackground(Drawable drawable) {
        disableBackground = drawable;
    }

    /**
     * 设置不可用状态的背景图bitmap
     */
    public void setSearchContentDisableBackground(Bitmap bitmap) {
        disableBackground = new BitmapDrawable(bitmap);
    }

    /**
     * 设置搜索指示器的图标。
     */
    public void setSearchIndicatorIcon(Drawable icon) {
        // Kept in searchIconDrawable as well as set on the ImageView.
        searchIconDrawable = icon;
        searchIcon.setImageDrawable(icon);
    }

    /**
     * 设置清空按钮的图标。
     */
    public void setClearIcon(Drawable icon) {
        clearDrawable = icon;
        clearButton.setImageDrawable(icon);
    }

    public void setSearchButtonText(int resId) {
        setSearchButtonText(VResUtils.getString(context, resId));
    }

    /**
     * 设置搜索按钮的显示文字。
     * @param text 显示文字
     */
    public void setSearchButtonText(CharSequence text) {
        if (searchButton != null) {
            searchButton.setText(text);
            updateSearchButtonSize();
            searchButtonWidth = searchButton.getMeasuredWidth();
            contentEndActive = VResUtils.getDimensionPixelSize(context,
                    R.dimen.torviria_search2_content_margin_end_active_rom13_5) + searchButtonWidth;
            if (!newRomStyle) {
                contentEndNormal = searchButtonWidth
                        + ((LayoutParams) searchButton.getLayoutParams()).getMarginStart();
            }
            endMarginDelta = Math.abs(contentEndActive - contentEndNormal);
            if (searchButton.getVisibility() == VISIBLE) {
                setSearchContentMarginEnd(newRomStyle ? contentEndActive : contentEndNormal);
            }
        }
    }

    /**
     * Fixes the button's layout params to its freshly measured natural size, so getMeasuredWidth
     * reflects the new text before the next layout pass.
     */
    private void updateSearchButtonSize() {
        LayoutParams layoutParams = (LayoutParams) searchButton.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            searchButton.setLayoutParams(layoutParams);
        }
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        searchButton.measure(widthMeasureSpec, heightMeasureSpec);

        layoutParams.width = searchButton.getMeasuredWidth();
        layoutParams.height = searchButton.getMeasuredHeight();
        searchButton.setLayoutParams(layoutParams);
        searchButton.requestLayout();
    }

    /**
     * 设置搜索事件回调。
     */
    public void setSearchListener(SearchListener listener) {
        searchListener = listener;
    }

    /**
     * 设置搜索框是否可用。
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        searchEdit.setEnabled(enabled);
        searchContent.setEnabled(enabled);
        searchButton.setEnabled(enabled);
        searchIcon.setEnabled(enabled);
        if (firstImage != null) {
            firstImage.setEnabled(enabled);
        }
    }

    /**
     * Jumps to the expanded state without animation. The new style runs the start and end hooks
     * back to back and sets the active margins. The old style focuses the editor, shows the IME
     * and marks the view active.
     */
    public void expandSearch() {
        if (newRomStyle) {
            onExpandStart();
            onExpandEnd();
            setSearchContentMarginStart(contentStartTarget);
            setSearchContentMarginEnd(contentEndActive);
            if (searchListView != null) {
                searchListView.setVisibility(VISIBLE);
            }
        } else {
            searchEdit.setFocusable(true);
            searchEdit.setFocusableInTouchMode(true);
            searchEdit.requestFocus();
            setImeVisibility(true);
            this.searchActive = true;
        }
        if (searchListView != null) {
            searchListView.setVisibility(VISIBLE);
        }
    }

    /**
     * Jumps to the collapsed state. The new style runs the collapse hooks and restores the normal
     * margins. The old style clears the text, restores the first image, hides the IME, brings back
     * rotating hints if any and marks the view inactive.
     */
    public void collapseSearch() {
        if (newRomStyle) {
            onCollapseStart();
            onCollapseEnd();
            setSearchContentMarginStart(contentStartNormal);
            setSearchContentMarginEnd(contentEndNormal);
            if (searchListView != null) {
                searchListView.setVisibility(GONE);
            }
        } else {
            searchEdit.setFocusable(false);
            if (firstImage != null) {
                firstImage.setVisibility(firstImageVisible ? VISIBLE : GONE);
            }
            searchEdit.setText("");
            setImeVisibility(false);
            showHintSwitcher();
            this.searchActive = false;
        }
        if (searchListView != null) {
            searchListView.setVisibility(GONE);
        }
    }

    /**
     * Expansion starts only from the collapsed, idle state, so repeated taps during an animation
     * are ignored. The listener is notified on every tap regardless.
     */
    private void onSearchIconClick() {
        if (!isSearchActive() && !isAnimating()) {
            if (newRomStyle) {
                startExpandAnimation();
            } else {
                expandSearch();
            }
        }
        if (searchListener != null) {
            searchListener.onSearchIconClick();
        }
    }

    /**
     * Hides the IME and drops the editor's focus before notifying, so the keyboard is down by the
     * time onSubmit runs.
     */
    private void submitSearch() {

        setImeVisibility(false);

        searchEdit.clearFocus();

        if (searchListener != null) {
            searchListener.onSubmit();
        }
    }

    /**
     * Emptying the text also runs the text watcher, which hides the clear button and restores the
     * first image. The IME is then shown so the user can type again.
     */
    private void clearSearchText() {

        searchEdit.setText("");
        setImeVisibility(true);
        clearButton.setVisibility(View.GONE);
        if (searchListener != null) {
            searchListener.onClear();
        }
    }

    /**
     * Hiding uses the editor's window token. Showing happens only when the input method reports
     * the editor as its active view; otherwise the request is skipped.
     */
    private void setImeVisibility(boolean visible) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!visible) {
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        } else {
            if (imm.isActive(searchEdit)) {
                imm.showSoftInput(searchEdit, 0);
            }
        }
    }

    /**
     * 文本输入变化时的监听方法
     */
    private void onSearchTextChanged(String newText) {
    }

    /**
     * 设置字体大小等级
     */
    public void setFontScaleLevel(int fontLevel) {
        VFontSizeLimitUtils.resetFontsizeIfneeded(context, searchEdit, fontLevel);
        VFontSizeLimitUtils.resetFontsizeIfneeded(context, searchButton, fontLevel);
    }

    /**
     * 设置搜索框左右两边的padding值。
     *
     * @param leftDpValue  dp 值
     * @param rightDpValue dp 值
     */
    public void setHorizontalPadding(int leftDpValue, int rightDpValue) {
        int left = VPixelUtils.dp2Px(leftDpValue);
        int right = VPixelUtils.dp2Px(rightDpValue);
        setPadding(left, getPaddingTop(), right, getPaddingBottom());
    }

    /**
     * 左边图标（ImageView）设置点击监听
     */
    public void setSearchFirstIconOnClickListener(OnClickListener listener) {
        firstIconClickListener = listener;
    }

    /**
     * 设置控件中第一个图标可见
     */
    public void setSearchFirstImageVisible(boolean visible) {
        firstImageVisible = visible;
        // 控件未创建时手动创建一个
        if (firstImage == null) {
            setupSearchFirstImage(null);
        }
        firstImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置控件中第一个图标
     */
    public void setSearchFirstIcon(Drawable drawable) {
        firstIconDrawable = drawable;
        // 控件未创建时手动创建一个
        if (firstImage == null) {
            setupSearchFirstImage(null);
        }
        firstImage.setImageDrawable(firstIconDrawable);
    }

    /**
     * 设置控件中第一个图标的屏幕朗读文本
     */
    public void setSearchFirstIconContentDescription(String desc) {
        if (null == desc || desc.isEmpty()) {
            return;
        }
        // 控件未创建时手动创建一个
        if (firstImage == null) {
            setupSearchFirstImage(null);
        }
        firstImage.setContentDescription(desc);
    }

    /**
     * 为搜索内容区域的背景着色
     */
    private void tintBackground(ColorStateList tint, PorterDuff.Mode mode, boolean disableColor) {
        if (tint == null || tint.getDefaultColor() != contentTintColor) {
            Drawable drawable = VViewUtils.tintDrawableColor(searchContent.getBackground(), tint, mode);
            searchContent.setBackground(drawable);
            if (disableColor) {
                contentBackground = drawable;
            }
            contentTintColor = tint == null ? -1 : tint.getDefaultColor();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {// 切换窗口时设置系统色、系统圆角值
            applySystemColor();
            applySystemFillet();
        }
    }

    /**
     * Hands this view to VThemeIconUtils as the ISystemColorRom14 callback, with the follow flag
     * that selects which color callback applies.
     */
    private void applySystemColor() {
        VThemeIconUtils.setSystemColorOS4(context, followSystemColor, this);
    }

    /**
     * When following the system fillet on ROM 14 or later, the radius is picked by the system
     * fillet level from four dimensions. When following on an older ROM, nothing changes. When not
     * following, the default radius is restored.
     */
    private void applySystemFillet() {
        if (followSystemFillet) {
            if (VRomVersionUtils.getMergedRomVersion(context) >= 14f) {
                int applyFillet = VThemeIconUtils.getSystemFilletRadiusResIdByLevel(
                        R.dimen.torviria_search2_content_corner_radius_small_rom14_0,
                        R.dimen.torviria_search2_content_corner_radius_default_rom13_0,
                        R.dimen.originui_search2_content_corner_radius_level_2_rom13_0,
                        R.dimen.originui_search2_content_corner_radius_level_3_rom13_0);
                setContentRadius(VResUtils.getDimensionPixelSize(context, applyFillet));
            }
        } else {
            setContentRadius(defaultCornerRadius);
        }
    }

    /**
     * Only a VRoundedCornerDrawable background can take the radius. Any other background is left
     * unchanged, but currentRadius is still updated, so the same value is not retried.
     */
    private void setContentRadius(int radius) {
        if (radius != currentRadius) {
            Drawable background = searchContent.getBackground();
            if (background instanceof VRoundedCornerDrawable) {
                ((VRoundedCornerDrawable) background).setRadius(radius);
            }
            currentRadius = radius;
        }
    }


    /**
     * 设置是否跟随系统颜色
     *
     * @param followSystemColor 是否跟随系统颜色变化。true表示跟随，false表示不跟随
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        if (this.followSystemColor != followSystemColor) {
            this.followSystemColor = followSystemColor;
            applySystemColor();
        }
    }

    /**
     * 设置是否跟随系统圆角
     *
     * @param followSystemRadius 是否跟随系统圆角变化。true表示跟随，false表示不跟随
     * @deprecated 请使用{@link #setFollowSystemFillet(boolean)}代替。
     */
    @Deprecated
    public void setFollowSystemRadius(boolean followSystemRadius) {
        setFollowSystemFillet(followSystemRadius);
    }

    /**
     * 设置是否跟随系统圆角
     *
     * @param followSystemFillet 是否跟随系统圆角变化。true表示跟随，false表示不跟随
     */
    public void setFollowSystemFillet(boolean followSystemFillet) {
        if (this.followSystemFillet != followSystemFillet) {
            this.followSystemFillet = followSystemFillet;
            applySystemFillet();
        }
    }

    /**
     * 根据原生定义的style来设置颜色
     */
    @Override
    public void setViewDefaultColor() {

        searchContent.setBackground(contentBackground);
        searchButton.setTextColor(searchButtonColor);
        tintEditor(editTintList, PorterDuff.Mode.SRC_IN, false);
    }

    /**
     * 根据系统主色设置颜色
     */
    @Override
    public void setSystemColorRom13AndLess(float alpha) {

        searchContent.setBackground(contentBackground);
        int main = VThemeIconUtils.getSystemPrimaryColor();
        if (main != -1 && main != searchButtonColor) {
            searchButton.setTextColor(main);
        }
        if (main != -1) {
            tintEditor(ColorStateList.valueOf(main), PorterDuff.Mode.SRC_IN, false);
        }
    }

    /**
     * rom14的接口，适配日夜间模式
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] data) {

        if (data[13] != contentTintColor) {
            tintBackground(ColorStateList.valueOf(data[13]), PorterDuff.Mode.SRC,
                    false);
        }
        if (data[2] != searchButtonColor) {
            searchButton.setTextColor(data[2]);
        }
        tintEditor(ColorStateList.valueOf(data[2]), PorterDuff.Mode.SRC_IN, false);
    }

    /**
     * rom14的接口，适配日夜间模式
     */
    @Override
    public void setSystemColorNightModeRom14(int[] data) {

        if (data[5] != contentTintColor) {
            tintBackground(ColorStateList.valueOf(data[5]), PorterDuff.Mode.SRC, false);
        }
        if (data[1] != searchButtonColor) {
            searchButton.setTextColor(data[1]);
        }
        tintEditor(ColorStateList.valueOf(data[1]), PorterDuff.Mode.SRC_IN, false);
    }

    public void setSearchButtonTextColor(ColorStateList tintList) {
        // Only the default color of the list is kept and applied; pressed or disabled states in
        // the list are dropped.
        searchButtonColor = tintList.getDefaultColor();
        searchButton.setTextColor(searchButtonColor);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // 编辑框有焦点时消费返回键并收起搜索；否则走父类流程
            if (getSearchEdit().hasFocus()) {
                if (isSearchActive() && !isAnimating()) {
                    if (newRomStyle) {
                        startCollapseAnimation();
                    } else {
                        collapseSearch();
                    }
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Cursor and handle drawables can only be read and replaced from API 29, so older platforms
     * keep their default tint. The highlight color is the tint at 35% alpha. The tint is recorded
     * in cursorTintColor so repeats are skipped.
     */
    private void tintEditor(ColorStateList tint, PorterDuff.Mode mode, boolean disableColor) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        if (tint == null || tint.getDefaultColor() != cursorTintColor) {
            Drawable drawable = searchEdit.getTextCursorDrawable();
            Drawable tintDrawable = VViewUtils.tintDrawableColor(drawable, tint, mode);
            searchEdit.setTextCursorDrawable(tintDrawable);
            tintTextSelectHandles(tint, PorterDuff.Mode.SRC_IN);
            int highColor = VViewUtils.colorPlusAlpha(tint.getDefaultColor(), 0.35f);
            searchEdit.setHighlightColor(highColor);
            if (disableColor) {
                editTintList = tint;
            }
            cursorTintColor = tint == null ? -1 : tint.getDefaultColor();
        }
    }

    /**
     * Each handle drawable is tinted only when the editor currently has one; a null handle is left
     * alone.
     */
    private void tintTextSelectHandles(ColorStateList tint, PorterDuff.Mode mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Drawable left = searchEdit.getTextSelectHandleLeft();
            Drawable right = searchEdit.getTextSelectHandleRight();
            Drawable hand = searchEdit.getTextSelectHandle();
            if (left != null) {
                Drawable tintLeft = VViewUtils.tintDrawableColor(left, tint, mode);
                searchEdit.setTextSelectHandleLeft(tintLeft);
            }

            if (right != null) {
                Drawable tintRight = VViewUtils.tintDrawableColor(right, tint, mode);
                searchEdit.setTextSelectHandleRight(tintRight);
            }

            if (hand != null) {
                Drawable tintHand = VViewUtils.tintDrawableColor(hand, tint, mode);
                searchEdit.setTextSelectHandle(tintHand);
            }
        }
    }

    /**
     * One listener shared by the children. Editor and icon taps expand, the button submits, the
     * clear button empties the text, the first image forwards to the caller's listener, the hint
     * switcher swaps back to the editor and expands, and the back image notifies and collapses.
     */
    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == searchEdit || v == searchIcon) {// 点击搜索框、搜索图标
                onSearchIconClick();
            } else if (v == searchButton) {// 点击提交搜索
                submitSearch();
            } else if (v == clearButton) {// 清空搜索内容
                clearSearchText();
            } else if (v == firstImage) {// 点击左侧第一个图标
                if (firstImageVisible && firstIconClickListener != null) {
                    firstIconClickListener.onClick(firstImage);
                }
            } else if (v == hintSwitcher) {
                // The editor is shown before expanding, so the focus request in expansion lands on
                // a visible editor.
                showSearchEditor();
                if (!isSearchActive() && !isAnimating()) {
                    if (newRomStyle) {
                        startExpandAnimation();
                    } else {
                        expandSearch();
                    }
                }
            } else if (v == backImage) {
                // onBackClick fires on every tap. Collapsing follows only when the view is active
                // and no animation is running.
                if (searchListener != null) {
                    searchListener.onBackClick();
                }
                if (!isSearchActive()) {
                    return;
                }
                if (!isAnimating()) {
                    if (newRomStyle) {
                        startCollapseAnimation();
                    } else {
                        collapseSearch();
                    }
                }
            }
        }
    };

    /**
     * Callbacks to the host. Submit, text change, clear, icon tap and long click must be
     * implemented; transition start/end and back click default to doing nothing.
     */
    public interface SearchListener {
        void onSubmit();

        void onTextChanged2(String newText);

        void onClear();

        void onSearchIconClick();

        /**
         * Called with true for expansion and false for collapse, from the animators' start hooks
         * and from the immediate expand/collapse paths.
         */
        default void onTransitionStart(boolean isExpanding) {
        }

        default void onTransitionEnd(boolean isExpanding) {
        }

        /**
         * Its return value becomes the editor's long-click result, so true consumes the press and
         * stops the default text-selection menu.
         */
        boolean onLongClick2();


        default void onBackClick() {
        }
    }

    /**
     * Long clicks pass through unconsumed when no listener is set or the source is not the editor.
     */
    private final OnLongClickListener longClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // 未设置SearchListener时不处理
            if (searchListener == null) {
                return false;
            }
            if (v == searchEdit) {
                return searchListener.onLongClick2();
            }
            return false;
        }
    };

    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Icons swap only on transitions, because each branch first checks the clear button's
            // current visibility. The first image returns only if firstImageVisible allows it, and
            // the listener then gets the full text after each edit.
            if (TextUtils.isEmpty(s)) {
                if (clearButton.getVisibility() != View.GONE) {
                    clearButton.setVisibility(View.GONE);
                    if (firstImage != null) {
                        firstImage.setVisibility(firstImageVisible ? View.VISIBLE : View.GONE);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(s) && clearButton.getVisibility() == View.GONE) {
                    if (firstImage != null) {
                        firstImage.setVisibility(View.GONE);
                    }
                    clearButton.setVisibility(View.VISIBLE);

                }
            }
            onSearchTextChanged(s.toString());
            if (searchListener != null) {
                searchListener.onTextChanged2(s.toString());
            }
        }
    };


    /**
     * Content row that paints disableBackground over its own background while disabled. Children
     * are drawn after onDraw, so the overlay covers the background but stays under the icons and
     * editor.
     */
    private class ContentLayout extends LinearLayout {

        ContentLayout(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (!isEnabled()) {
                // The drawing rect includes scroll offsets, so the overlay tracks the visible
                // area.
                getDrawingRect(tempRect);
                if (disableBackground != null) {
                    disableBackground.setBounds(tempRect);
                    disableBackground.draw(canvas);
                }
            }
        }
    }

    /**
     * Drives hint rotation on the view's thread while holding the view only weakly, so queued
     * messages do not keep a detached view alive. Message 1 shows the next hint and reschedules
     * itself; message 2 stops the loop.
     */
    public static class HintHandler extends Handler {
        WeakReference<VSearchView2> viewRef;

        public HintHandler(VSearchView2 view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VSearchView2 searchView2 = null;
            if (viewRef.get() != null) {
                searchView2 = viewRef.get();
            }
            if (searchView2 == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (searchView2.hintSwitcher != null) {
                        // Index wraps around the list, e.g. with 3 hints and hintIndex 4 the hint
                        // at index 1 is shown; the index then grows to 5 and the next message is
                        // queued after hintSwitchSpace.
                        int length = VCollectionUtils.size(searchView2.hintList);
                        int index = searchView2.hintIndex % length;
                        searchView2.hintSwitcher.setText(searchView2.hintList[index]);
                        searchView2.hintIndex++;
                        searchView2.hintHandler.sendEmptyMessageDelayed(1, searchView2.hintSwitchSpace);
                        searchView2.hintSwitching = true;
                    }
                    break;
                case 2:
                    searchView2.hintHandler.removeMessages(1);
                    searchView2.hintSwitching = false;
                    break;
            }
        }
    }

    /**
     * Color resource used as the solid background when blur is off. The constructor and
     * setCardStyle set it from the card-style choice, and setBackgroundColorResId can override it.
     */
    private int backgroundColorResId;

    /**
     * Stores the choice and asks VBlurUtils to apply it. The callback records whether the solid
     * background is needed; when blur is not used and no global theme applies, the background
     * color is set from backgroundColorResId.
     */
    public void setBlurEnable(boolean enable) {
        isBlurEnable = enable;
        VBlurUtils.setBlurEffect(this, 2, false, isBlurEnable, isGlobalTheme, false, new com.torviria.core.blur.OnBlurResultListener() {
            @Override
            public void onResult(boolean needBlur) {
                needShowBackground = !needBlur;
                if (!needBlur && !isGlobalTheme) {
                    setBackgroundColor(VResUtils.getColor(context, backgroundColorResId));
                }
            }
        });
    }

    /**
     * Replaces the list and, when it has entries, hides the editor and starts rotation immediately
     * with message 1.
     */
    public void setHintList(String[] hintList) {
        this.hintList = hintList;
        // As in showHintSwitcher, a null or empty list leaves the editor as it is.
        if (VCollectionUtils.size(hintList) > 0) {
            VViewUtils.setVisibility(searchEdit, GONE);
            VViewUtils.setVisibility(hintSwitcher, VISIBLE);
            hintHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Used when collapsing in the old style, so rotating hints return after the typed text is
     * cleared.
     */
    public void showHintSwitcher() {
        if (VCollectionUtils.size(hintList) > 0) {
            VViewUtils.setVisibility(searchEdit, GONE);
            VViewUtils.setVisibility(hintSwitcher, VISIBLE);
            hintHandler.sendEmptyMessage(1);
        }
    }

    /**
     * 显示输入框
     */
    public void showSearchEditor() {
        // Leaves the last hint shown as the editor's hint. hintIndex was already advanced past it,
        // so (hintIndex - 1) modulo the length finds it, e.g. 3 hints and hintIndex 5 give index
        // 1. Message 2 then stops the rotation.
        if (hintSwitcher.getVisibility() == VISIBLE && hintList.length > 0) {
            VViewUtils.setVisibility(searchEdit, VISIBLE);
            VViewUtils.setVisibility(hintSwitcher, GONE);
            hintHandler.sendEmptyMessage(2);
            searchEdit.setHint(hintList[(hintIndex - 1) % hintList.length]);
        }
    }

    public void setHintSwitchSpace(long hintSwitchSpace) {
        this.hintSwitchSpace = hintSwitchSpace;
    }

    /**
     * Set by onExpandEnd and expandSearch, cleared by onCollapseEnd and collapseSearch. Click and
     * back handling read it to decide between expanding and collapsing.
     */
    public boolean isSearchActive() {
        return searchActive;
    }

    /**
     * False while the blur callback reports that blur is used. setBackgroundColorResId and
     * setCardStyle then hold back solid colors.
     */
    private boolean needShowBackground = true;

    /**
     * E.g. with no start icon, contentStartNormal is 0 and a 40 px back image plus 12 px spacing
     * gives contentStartTarget 52, so startMarginDelta is 52. The absolute value keeps the delta
     * positive when the target is smaller.
     */
    private void updateMarginDeltas() {
        startFuncIconVisible = startFuncIcon != null && startFuncIcon.getVisibility() == VISIBLE;
        endFuncIconVisible = endFuncIcon != null && endFuncIcon.getVisibility() == VISIBLE;

        startMarginDelta = Math.abs(contentStartTarget - contentStartNormal);
        endMarginDelta = Math.abs(contentEndActive - contentEndNormal);
    }

    /**
     * The divider uses a pad-specific height on pads. setWillNotDraw(false) is needed because a
     * ViewGroup skips its own onDraw by default, and the line is drawn there.
     */
    private void initDivider() {
        dividerColorResId = R.color.torviria_vsearchview_divider_color_rom13_0;
        dividerColor = VResUtils.getColor(context, dividerColorResId);
        dividerHeight = VDeviceUtils.isPad() ?
                VResUtils.getDimensionPixelSize(context, R.dimen.torviria_search_divider_height_pad_rom15_0) :
                VResUtils.getDimensionPixelSize(context, R.dimen.torviria_search_divider_height_rom13_0);

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStrokeWidth(dividerHeight);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setAlpha(0);

        setWillNotDraw(false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The line is drawn at getHeight() minus the divider height, so it sits against the bottom
        // edge.
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        dividerY = getHeight() - dividerHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(0, dividerY, viewWidth, dividerY, dividerPaint);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int currentMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (uiMode != currentMode) {
            uiMode = currentMode;
            //深夜模式重新雾化
            setBlurEnable(isBlurEnable);
        }
        // 横屏小窗时压缩按钮字号，其它场景还原
        try {
            // The button font is dropped to level 5 only in landscape, at font level 7, inside a
            // small window. The original pixel size is saved once and restored when any of the
            // three conditions stops holding. Any exception here is logged and leaves the size
            // unchanged.
            int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            boolean isRotation = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
            boolean isLevel = VFontSizeLimitUtils.getCurFontLevel(context) == 7;
            if (isRotation && isLevel && isSmallWindow()) {
                if (savedButtonTextSize == -1) {
                    savedButtonTextSize = searchButton.getTextSize();
                }
                VFontSizeLimitUtils.resetFontsizeIfneeded(context, searchButton, 5);
            } else if (savedButtonTextSize != -1) {
                searchButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, savedButtonTextSize);
                savedButtonTextSize = -1;
            }
        } catch (Exception e) {
            VLogUtils.e("VSearchView2", "reset SearchBtn text size error:" + e.getMessage());
        }
    }

    /**
     * A window is small when its width is more than 20% and at most 40% of the display's real
     * width, e.g. 720 px of a 2400 px display is 30%, so true, while 1200 px is 50%, so false.
     */
    private boolean isSmallWindow() {
        Display display = this.getDisplay();
        Rect boundsRect = new Rect();
        // 获取屏幕真实尺寸
        Point screenSize = new Point();
        display.getRealSize(screenSize);
        boundsRect.set(0, 0, screenSize.x, screenSize.y);

        // 获取Display有效尺寸
        Point size = new Point();
        display.getSize(size);
        Rect workRect = new Rect();
        workRect.set(0, 0, size.x, size.y);

        // 横屏下屏幕device宽
        int deviceWidth = boundsRect.width();
        // 应用内宽度
        int windowWidth = context.getResources().getDisplayMetrics().widthPixels;
        float windowDisplayRatio = windowWidth / (float) deviceWidth * 100;
        // 应用内宽度占比>20%而且<=40才是小窗
        if (windowDisplayRatio > 20 && windowDisplayRatio <= 40) {
            return true;
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        // Removing before adding leaves exactly one registration of the watcher, even though the
        // constructor already added it and the view may be attached repeatedly.
        super.onAttachedToWindow();
        if (searchEdit != null) {
            searchEdit.removeTextChangedListener(textWatcher);
            searchEdit.addTextChangedListener(textWatcher);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The watcher is removed on detach and added back on the next attach.
        super.onDetachedFromWindow();
        if (searchEdit != null) {
            searchEdit.removeTextChangedListener(textWatcher);
        }
    }

    /**
     * Runs the 250 ms content animation and the 200 ms list fade together. The animators are
     * created on first use and reused afterwards, so their listeners are attached only once.
     */
    public void startExpandAnimation() {
        expandAnimator = createContentAnimator(true);
        listFadeInAnimator = createListAnimator(true);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(expandAnimator, listFadeInAnimator);
        animatorSet.start();
    }

    public void startCollapseAnimation() {
        collapseAnimator = createContentAnimator(false);
        listFadeOutAnimator = createListAnimator(false);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(collapseAnimator, listFadeOutAnimator);
        animatorSet.start();
    }

    /**
     * Expansion drives progress from 0 to 1 and collapse from 1 to 0 with the same per-frame
     * rules. Either a visible start or end icon fades out, or the back image and button slide in
     * from their padding offsets while the content margins move by the deltas.
     */
    private ValueAnimator createContentAnimator(boolean isExpanding) {
        if (isExpanding) {
            if (expandAnimator == null) {
                expandAnimator = ValueAnimator.ofFloat(0f, 1f);
                expandAnimator.setDuration(250);
                expandAnimator.setInterpolator(easeInterpolator);

                expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = (float) animation.getAnimatedValue();

                        if (startFuncIconVisible) {
                            startFuncIcon.setAlpha(1f - progress);
                        } else {
                            if (!backImageHidden) {
                                backImage.setTranslationX(-backImagePaddingStart * (1f - progress));
                            }
                            // E.g. normal 0 and delta 52 at progress 0.5 give a start margin of
                            // 26. The cast truncates, so intermediate frames can be a pixel short
                            // until the end hook or final frame settles.
                            setSearchContentMarginStart(contentStartNormal + (int) (startMarginDelta * progress));
                        }
                        if (!backImageHidden) {
                            backImage.setAlpha(progress);
                        }

                        if (endFuncIconVisible) {
                            endFuncIcon.setAlpha(1f - progress);
                        } else {
                            searchButton.setTranslationX(buttonPaddingEnd * (1f - progress));
                        }
                        // The end margin always animates, even when the end icon is visible, since
                        // contentEndNormal already includes that icon's room.
                        setSearchContentMarginEnd(contentEndNormal + (int) (endMarginDelta * progress));
                        searchButton.setAlpha(progress);
                    }
                });
                expandAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        onExpandStart();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        onExpandEnd();
                    }
                });
            }
            return expandAnimator;
        } else {
            if (collapseAnimator == null) {
                collapseAnimator = ValueAnimator.ofFloat(1f, 0f);
                collapseAnimator.setDuration(250);
                collapseAnimator.setInterpolator(easeInterpolator);
                collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = (float) animation.getAnimatedValue();

                        if (startFuncIconVisible) {
                            startFuncIcon.setAlpha(1f - progress);
                        } else {
                            if (!backImageHidden) {
                                backImage.setTranslationX(-backImagePaddingStart * (1f - progress));
                            }
                            // startMarginDelta * (1f - progress) 选择delta在progress为0的时候，得到和normal相同的delta值
                            setSearchContentMarginStart((int) ((float) contentStartTarget - (float) startMarginDelta * (1f - progress)));
                        }

                        if (!backImageHidden) {
                            backImage.setAlpha(progress);
                        }

                        if (endFuncIconVisible) {
                            endFuncIcon.setAlpha(1f - progress);
                        } else {
                            searchButton.setTranslationX(buttonPaddingEnd * (1f - progress));
                        }
                        // Mirrors the start margin, e.g. active 120 and delta 60 give 60 at
                        // progress 0, equal to contentEndNormal when the active margin is the
                        // larger.
                        setSearchContentMarginEnd((int) ((float) contentEndActive - (float) endMarginDelta * (1f - progress)));
                        searchButton.setAlpha(progress);
                    }
                });
                collapseAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        onCollapseStart();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        onCollapseEnd();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                });
            }
            return collapseAnimator;
        }
    }


    /**
     * Fades the search result list's alpha over 200 ms. Fade-in makes the list visible as it
     * starts and fade-out hides it when it ends, so the list never stays gone while fading in or
     * visible after fading out.
     */
    private ValueAnimator createListAnimator(boolean isExpanding) {
        if (isExpanding) {
            if (listFadeInAnimator == null) {
                listFadeInAnimator = ValueAnimator.ofFloat(0f, 1f); // 从0到1
                listFadeInAnimator.setDuration(200);
                listFadeInAnimator.setInterpolator(easeInterpolator);
                listFadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = (float) animation.getAnimatedValue();
                        if (searchListView != null) {
                            searchListView.setAlpha(progress);
                        }
                    }
                });
                listFadeInAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (searchListView != null) {
                            searchListView.setVisibility(VISIBLE);
                        }
                    }
                });
            }
            return listFadeInAnimator;
        } else {
            if (listFadeOutAnimator == null) {
                listFadeOutAnimator = ValueAnimator.ofFloat(1f, 0f);
                listFadeOutAnimator.setDuration(200);
                listFadeOutAnimator.setInterpolator(easeInterpolator);
                listFadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = (float) animation.getAnimatedValue();
                        if (searchListView != null) {
                            searchListView.setAlpha(progress);
                        }
                    }
                });
                listFadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (searchListView != null) {
                            searchListView.setVisibility(View.GONE);
                        }
                    }
                });
            }
            return listFadeOutAnimator;
        }
    }

    /**
     * isStarted is true from start() until the end, including any start delay, so clicks and back
     * presses are blocked for the whole run of either animation set.
     */
    private boolean isAnimating() {
        return (expandAnimator != null && expandAnimator.isStarted()) ||
                (collapseAnimator != null && collapseAnimator.isStarted() ||
                        (listFadeInAnimator != null && listFadeInAnimator.isStarted() ||
                                (listFadeOutAnimator != null && listFadeOutAnimator.isStarted())));
    }

    /**
     * Shared ease curve defined by the two cubic control points; all four animators use it.
     */
    private static final Interpolator easeInterpolator =
            new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);

    /**
     * Runs before the first frame. Clipping to padding is turned off because the back image and
     * button begin translated into the padding area and would otherwise be cut off while they
     * slide in.
     */
    private void onExpandStart() {
        requestEditorFocus();
        setClipToPadding(false);
        if (!backImageHidden) {
            backImage.setVisibility(VISIBLE);
        }
        searchButton.setVisibility(VISIBLE);
        if (searchListener != null) {
            searchListener.onTransitionStart(true);
        }
    }

    /**
     * Marks the view active and settles the final state: a visible function icon is hidden,
     * otherwise translation and alpha are reset to their resting values in case the last frame did
     * not land exactly.
     */
    private void onExpandEnd() {
        searchActive = true;
        if (startFuncIcon != null && startFuncIcon.getVisibility() == VISIBLE) {
            startFuncIcon.setVisibility(GONE);
        } else {
            if (!backImageHidden) {
                backImage.setTranslationX(0);
                backImage.setAlpha(1);
            }
        }
        if (endFuncIcon != null && endFuncIcon.getVisibility() == VISIBLE) {
            endFuncIcon.setVisibility(GONE);
        } else {
            searchButton.setTranslationX(0);
            searchButton.setAlpha(1);
        }
        if (searchListener != null) {
            searchListener.onTransitionEnd(true);
        }
    }

    /**
     * Clears and unfocuses the editor and hides the IME first, then brings the function icons back
     * at full fade-out state so the animation can fade them in.
     */
    private void onCollapseStart() {
        resetEditor();
        if (startFuncIcon != null && startFuncIcon.getVisibility() == GONE) {
            startFuncIcon.setVisibility(VISIBLE);
        }
        if (endFuncIcon != null && endFuncIcon.getVisibility() == GONE) {
            endFuncIcon.setVisibility(VISIBLE);
        }
        if (searchListener != null) {
            searchListener.onTransitionStart(false);
        }
    }

    /**
     * Hides the back image and button and resets translation. Icon alphas are forced to 1 before
     * the view is marked inactive and the listener is told.
     */
    private void onCollapseEnd() {
        if (!backImageHidden) {
            backImage.setVisibility(View.GONE);
            backImage.setTranslationX(0);
        }
        searchButton.setVisibility(View.GONE);
        searchButton.setTranslationX(0);
        if (startFuncIcon != null) {
            startFuncIcon.setAlpha(1f);
        }
        if (endFuncIcon != null) {
            endFuncIcon.setAlpha(1f);
        }
        searchActive = false;
        if (searchListener != null) {
            searchListener.onTransitionEnd(false);
        }
    }

    /**
     * Focusability is enabled before requestFocus because resetEditor turns it off during
     * collapse.
     */
    private void requestEditorFocus() {
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        setImeVisibility(true);
    }

    private void resetEditor() {
        searchEdit.setText("");
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);
        setImeVisibility(false);
    }

    /**
     * Registers the host's result list. Expansion, collapse and the list animators show, hide and
     * fade it; the stored result background is applied right away.
     */
    public void setSearchList(View searchList) {
        this.searchListView = searchList;
        this.searchListView.setBackground(searchResultBackground);
    }

    /**
     * The new background is stored and also set on the current list view.
     */
    public void setSearchResultBackground(Drawable background) {
        this.searchResultBackground = background;
        this.searchListView.setBackground(searchResultBackground);
    }

    public void setBackgroundColorResId(int colorResId) {
        backgroundColorResId = colorResId;
        // With the global theme active, or while blur is in use, the id is only stored.
        if (!isGlobalTheme && (!isBlurEnable || needShowBackground)) {
            setBackgroundColor(VResUtils.getColor(context, backgroundColorResId));
        } else {
            VLogUtils.d("VSearchView2", "setBackgroundColorResId mIsBlurEnable:" + isBlurEnable
                    + " mIsGlobalTheme:" + isGlobalTheme);
        }
    }

    private boolean showBackImage;
    private boolean backImageHidden;

    /**
     * Hidden makes the expanded start margin 0, so the content grows fully to the start. The delta
     * is recomputed immediately, so the next animation uses it. Hiding also skips all back image
     * visibility and motion in the animation hooks.
     */
    public void setBackImageHidden(boolean hidden) {
        backImageHidden = hidden;
        int startSpace = VResUtils.getDimensionPixelSize(context,
                R.dimen.torviria_search2_content_margin_start_rom13_5);
        contentStartTarget = hidden ? 0 : backImageWidth + startSpace;
        startMarginDelta = Math.abs(contentStartTarget - contentStartNormal);
    }

    public ImageView getSearchBackImage() {
        return backImage;
    }

    private boolean isCardStyle;
    private boolean cardStyle;

    /**
     * Ignored while blur is in use. Otherwise a change recomputes the card flag, limited to ROM 15
     * or later, and applies the matching background color through setBackgroundColorResId.
     */
    public void setCardStyle(boolean isCardStyle) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VSearchView2", "setCardStyle:" + isCardStyle + " mNeedShowBackground:" + needShowBackground);
        }
        if (!needShowBackground) {
            return;
        }
        if (this.isCardStyle != isCardStyle) {
            this.isCardStyle = isCardStyle;
            cardStyle = isCardStyle;
            cardStyle &= (VRomVersionUtils.getMergedRomVersion(context) >= 15f);
            backgroundColorResId = cardStyle ? R.color.torviria_vsearchview_bg_card_style_color_rom13_0 : R.color.torviria_vsearchview_bg_color_rom13_0;
            setBackgroundColorResId(backgroundColorResId);
        }
    }

    /**
     * The alpha is a fraction of the divider color's own alpha, e.g. 0.5 with an opaque color
     * gives 127 after truncation. Negative input is ignored, and the view is invalidated so onDraw
     * repaints the line.
     */
    public void setDividerAlpha(float alphaPercent) {
        if (alphaPercent < 0f) return;
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VSearchView2", "setDividerAlpha " + alphaPercent);
        }
        int startAlpha = Color.alpha(dividerColor);
        int finalAlpha = (int) (alphaPercent * startAlpha);
        dividerPaint.setAlpha(finalAlpha);
        this.invalidate();
    }
}
