/*
 * Implements the shared base of a list-row ViewGroup: a title and optional subtitle and summary,
 * an icon and badge, and one trailing widget that is either nothing, an arrow, a lazily created
 * switch, or a caller-supplied custom view. The four-argument constructor reads sizes from
 * resMapContext, sets margins, the divider and card bleed, then calls the abstract initLayout,
 * which builds the row's children. Subclasses measure and lay out those children with
 * measureChildWithSpec, measureTextWidth and getWidgetWidth, then call updateDividerBounds so
 * onDraw can paint the bottom divider. setCardStyle and the corner methods store rounding flags
 * that every setBackground call pushes into a ClickEffectDrawable background.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VColorUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.vclickdrawable.CardColorUtils;
import com.torviria.widget.vclickdrawable.ClickEffectDrawable;

import java.lang.reflect.Method;

public abstract class VListBase extends ViewGroup implements ListItemCallbacks {
    /**
     * Copied from VLogUtils.sIsDebugOn once, when the class is loaded, so later changes to that
     * flag are not seen here.
     */
    protected static final boolean debugOn = VLogUtils.sIsDebugOn;

    /**
     * 共用常变量
     */
    protected Paint dividerPaint;

    /**
     * Divider rectangle edges in this view's pixel coordinates; updateDividerBounds writes them
     * and onDraw reads them.
     */
    protected float dividerLeft;
    protected float dividerRight;
    protected float dividerTop;
    protected float dividerBottom;

    /**
     * Stroke height of the divider, which differs on pads; also used as the rectangle's height
     * (top = measured height minus this value).
     */
    protected float dividerHeight;
    protected float cornerRadius;

    /**
     * Created only when a global theme is applied and its divider resource is found; in that case
     * this child view replaces the painted divider.
     */
    protected Drawable globalDivider;
    protected View globalDividerView;

    /**
     * Only the night-mode bits of the configuration, kept so that onConfigurationChanged can
     * detect a switch between light and dark mode.
     */
    protected int uiMode;

    /**
     * Color resource ids that refreshColors reloads after a night-mode change; the setters below
     * store them only when the matching TextView exists.
     */
    protected int titleColorResId;
    protected int subTitleColorResId;
    protected int summaryColorResId;

    /**
     * Arrow drawable and its tint color resource, reloaded by refreshColors when the arrow is
     * visible.
     */
    protected int arrowIconRes;
    protected int arrowTintColorRes;

    /**
     * Corner flags handed to ClickEffectDrawable, in this order: roundTop, roundBottom,
     * roundStart, roundEnd. They are set by applyCorners and setCardStyle.
     */
    private boolean roundTop;
    private boolean roundBottom;
    private boolean roundEnd;
    private boolean roundStart;

    /**
     * Cached result of isNativeId. Only a true value short-circuits later calls; false is read
     * again from the manifest each time.
     */
    private boolean nativeIdFlag;
    /**
     * Reflective methods looked up once and shared by all instances through these static fields.
     */
    private static Method measureTextMethod = null;
    private static Method solvedMeasureMethod = null;

    /**
     * Ensures setCardStyle changes the start and end margins only on its first call, whichever
     * branch runs.
     */
    private boolean cardMarginSet;

    /**
     * 共用View
     */
    protected TextView titleText;

    protected TextView subtitleText;
    protected TextView summaryText;

    protected ImageView iconImage;
    protected ImageView badgeImage;

    protected ProgressBar progressBar;

    protected ImageView arrowImage;
    protected View switchView;
    protected View customWidgetView;

    /**
     * 共用状态变量声明
     */
    protected int switchMarginEnd;

    /**
     * Horizontal insets of the row content; the switch uses switchMarginEnd, which is marginEnd
     * minus switchAdjust.
     */
    protected int marginStart;
    protected int marginEnd;

    protected int cardPaddingStart;
    protected int cardPaddingEnd;

    protected boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();
    protected boolean followSystemFillet = VThemeIconUtils.getFollowSystemFillet();

    /**
     * Trailing widget kind: 1 none, 2 arrow, 3 switch, 4 custom. It starts at 1, so
     * setWidgetView(1, null) returns early.
     */
    protected int widgetType = 1;

    /**
     * 共用flag
     */
    protected boolean globalThemeApplied = false;

    /**
     * Nothing in this class assigns it, so custom widget children are always dimmed when disabled.
     */
    private boolean dimOnDisable = true;
    /**
     * These static fields are overwritten by every constructor run, so all rows in the process
     * share the last computed value.
     */
    protected static boolean useFLayoutMeasure = false;
    protected static boolean isPad = false;

    protected boolean dividerVisible = false;
    /**
     * When true, updateDividerBounds insets the divider to the title or subtitle edge; when false,
     * it spans the whole width.
     */
    private boolean dividerFullWidth = true;
    /**
     * Field initializers run before any constructor body, so this starts at cornerRadius's default
     * of 0 until setCornerRadius is called.
     */
    protected float currentRadius = cornerRadius;

    protected int dividerColorRes = R.color.torviria_vlistitem_divider_color;
    /**
     * Set to true on a night-mode change; this class never reads it, and colorLocked decides
     * whether refreshColors runs at once.
     */
    protected boolean needRefreshColor = true;
    protected boolean colorLocked = false;
    /**
     * -1 means the gray level of the title color has not been computed yet; applyAlpha fills it in
     * once and reuses it.
     */
    private int grayValue = -1;
    private final int arrowUpRes = R.drawable.torviria_vlistitem_icon_arrow_up_normal_rom14_0;
    private final int arrowDownRes = R.drawable.torviria_vlistitem_icon_arrow_down_normal_rom14_0;
    private final int arrowRightRes = R.drawable.torviria_vlistitem_icon_arrow_right_blue_normal_rom14_0;

    protected int cardStyle = 0;
    /**
     * Bleed width used as card start or end padding for card styles 1 to 3.
     */
    private int cardBleedWidth = 0;
    /**
     * Margin chosen by initMarginStartEnd (phone or pad), restored by setCardStyle when card
     * styles are not supported.
     */
    protected int defaultMarginStartEnd = 0;
    protected int badgeMarginStart = 0;
    protected int badgeSize = 0;

    /**
     * Source of every dimension, color and layout resource in this class, chosen by ROM version in
     * the constructor.
     */
    protected Context resMapContext;
    protected int iconTitleMargin;

    public static int marginStartEndPad;
    public static int marginStartEnd;
    protected int middleMargin;
    protected int summaryMarginEnd;
    /**
     * Amount subtracted from marginEnd to get switchMarginEnd. Example: marginEnd 24 and
     * switchAdjust 4 give 20.
     */
    private int switchAdjust;

    /**
     * The one-, two- and three-argument constructors go straight to ViewGroup and run none of the
     * setup done by the four-argument one.
     */
    public VListBase(Context context) {
        super(context);
    }

    public VListBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VListBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Order matters here: resMapContext and globalThemeApplied must exist before any resource
     * reads and before initDivider; switchAdjust and isPad before initMarginStartEnd. initLayout
     * is a subclass hook that runs inside this superclass constructor, before the subclass's own
     * field initializers.
     */
    public VListBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // 初始化resMapContext
        resMapContext = ResMapManager.byRomVer(context);

        // 初始化变量：是否应用全局主题
        globalThemeApplied = VGlobalThemeUtils.isApplyGlobalTheme(resMapContext);

        // 初始化打印UI框架版本
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "5.0.2.5");

        // 标题、图标、徽标之间的间距。
        iconTitleMargin = VResUtils.getDimensionPixelSize(resMapContext, R.dimen.torviria_vlistitem_icon_title_margin_rom13_5);

        // Both static margins are refreshed on every construction; initMarginStartEnd picks one of
        // them based on isPad.
        marginStartEnd = VResUtils.getDimensionPixelSize(resMapContext, R.dimen.torviria_vlistitem_margin_start_end_rom13_5);
        marginStartEndPad = VResUtils.getDimensionPixelSize(resMapContext, R.dimen.torviria_vlistitem_margin_start_end_pad_rom13_5);

        // Merged ROM version 14 or higher enables the reflective text measuring in
        // measureTextWidth.
        useFLayoutMeasure = (VRomVersionUtils.getMergedRomVersion(context) >= 14.0F);

        isPad = VDeviceUtils.isPad();

        // 默认中间间距
        middleMargin = VResUtils.getDimensionPixelSize(resMapContext, isPad ? R.dimen.torviria_vlistitem_middle_margin_pad_rom13_5 : R.dimen.torviria_vlistitem_middle_margin_rom13_5);

        // summary和switch/arrow之间的间距。
        summaryMarginEnd = VResUtils.getDimensionPixelSize(resMapContext, R.dimen.torviria_vlistitem_summary_margin_end_rom13_5);

        // switch与title对齐的边距
        switchAdjust = VResUtils.getDimensionPixelSize(resMapContext, R.dimen.torviria_vlistitem_switch_adjust_rom13_5);

        // listitem_title_badge标题和徽标的间距
        badgeMarginStart = VResUtils.getDimensionPixelSize(resMapContext, R.dimen.torviria_vlistitem_title_badge_margin_rom13_5);

        badgeSize = VResUtils.getDimensionPixelSize(resMapContext, R.dimen.torviria_vlistitem_badge_size_rom13_5);

        // Must follow the switchAdjust and isPad reads above, since it derives marginStart,
        // marginEnd and switchMarginEnd from them.
        initMarginStartEnd();

        //默认分隔线
        initDivider();

        //card样式
        initCardStyle();

        //默认初始化共用背景圆角
        initLayout();

        //确保onDraw被调用
        setWillNotDraw(false);

        // Masks the configuration down to the night bits, matching the comparison in
        // onConfigurationChanged.
        uiMode = resMapContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        //通过反射关闭强制深色
        VReflectionUtils.setNightMode(this, 0);

        VLogUtils.d("VListBase", "vlistitem_5.0.2.5");
    }

    /**
     * Sets up the painted divider and, under a global theme, the child view that replaces it.
     */
    private void initDivider() {
        // The divider is shown by default only from merged ROM version 15; setCardStyle and
        // setDividerVisible can change this later.
        dividerVisible = VRomVersionUtils.getMergedRomVersion(resMapContext) >= 15.0F;
        dividerHeight = isPad ? resMapContext.getResources().getDimension(R.dimen.torviria_vlistitem_divider_line_height_pad_rom15_0) : resMapContext.getResources().getDimension(R.dimen.torviria_vlistitem_divider_line_height_rom13_5);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (globalThemeApplied) {
            // The themed divider is skipped entirely when the lookup returns 0, which means the
            // resource was not found.
            int globalDividerResIdentifier = VGlobalThemeUtils.getGlobalIdentifier(resMapContext, "vigour_linear_view_divider_light", "drawable", "vivo");
            if (globalDividerResIdentifier != 0) {
                // The themed divider is added as a child even if its drawable fails to load.
                // updateDividerBounds shows or hides it.
                globalDividerView = LayoutInflater.from(resMapContext).inflate(R.layout.torviria_card_theme_divider_rom15_0, null);
                this.addView(globalDividerView);
                try {
                    globalDivider = VResUtils.getDrawable(getContext(), globalDividerResIdentifier);
                    if (globalDivider != null) {
                        globalDividerView.findViewById(R.id.card_divider).setBackground(globalDivider);
                    }
                } catch (Exception e) {
                    VLogUtils.e("vlistitem_5.0.2.5", "GlobalTheme getDrawable error:", e);
                }
            }
        }
        // Uses dividerColorRes, which still holds its default here; setDividerLineColor recolors
        // the paint later.
        dividerPaint.setColor(VResUtils.getColor(resMapContext, dividerColorRes));
        dividerPaint.setStrokeWidth(dividerHeight);
        dividerPaint.setStyle(Paint.Style.FILL);
        // Turns off the anti-aliasing requested when the paint was created, so the line has hard
        // edges. With FILL style the thickness comes from the rect set in updateDividerBounds.
        dividerPaint.setAntiAlias(false);
    }

    /**
     * cardBleedWidth is read once; setCardStyle copies it into the card padding fields.
     */
    private void initCardStyle() {
        cardBleedWidth = VResUtils.getDimensionPixelSize(resMapContext, R.dimen.torviria_vlistitem_card_style_bleed);
    }

    /**
     * Reads a boolean flag from the application's manifest meta-data. Any value that
     * Boolean.parseBoolean does not read as true gives false, and a lookup failure leaves the
     * cached value unchanged.
     */
    protected boolean isNativeId(Context context) {
        boolean result = nativeIdFlag;
        if (result) {
            return result;
        }

        try {
            PackageManager pm = context.getPackageManager();
            Bundle bundle = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (bundle != null) {
                Object object = bundle.get("torviria.listitem.nativeId");
                if (object != null) {
                    String obj = object.toString();
                    if (!TextUtils.isEmpty(obj)) {
                        nativeIdFlag = Boolean.parseBoolean(obj);
                        VLogUtils.i("getIsNativeID mIsNativeID : " + nativeIdFlag);

                        return nativeIdFlag;
                    }
                }
            }
        } catch (Exception e) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.e("vlistitem_5.0.2.5", "getIsNativeID error = ", e);
            }
        }
        return nativeIdFlag;
    }

    /**
     * 设置标题文本
     *
     * @param title
     */
    @Override
    public void setTitle(CharSequence title) {
        // titleText is used without a null check, so initLayout must have created it before this
        // is called. Empty or null text hides the title.
        titleText.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        titleText.setText(title);
        ensureTitleLayout();
    }

    /**
     * 设置标题文字颜色
     */
    public void setTitleColorResId(int titleColorResId) {
        // The id is stored only when the view exists, so refreshColors does not reuse an id that
        // was never applied.
        if (titleText != null) {
            this.titleColorResId = titleColorResId;
            titleText.setTextColor(VResUtils.getColorStateList(resMapContext, this.titleColorResId));
        } else if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vlistitem_5.0.2.5", "setTitleColorResId mTitleView is null");
        }
    }

    /**
     * 设置次标题文字颜色
     */
    public void setSubTitleColorResId(int subTitleColorResId) {
        if (subtitleText != null) {
            this.subTitleColorResId = subTitleColorResId;
            subtitleText.setTextColor(VResUtils.getColorStateList(resMapContext, this.subTitleColorResId));
        } else if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vlistitem_5.0.2.5", "setSubTitleColorResId mSubtitleView is null");
        }
    }

    /**
     * 设置说明文字颜色
     */
    public void setSummaryColorResId(int summaryColorResId) {
        if (summaryText != null) {
            this.summaryColorResId = summaryColorResId;
            summaryText.setTextColor(VResUtils.getColorStateList(resMapContext, this.summaryColorResId));
        } else if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vlistitem_5.0.2.5", "setSummaryColorResId mSummaryView is null");
        }
    }

    /**
     * 设置说明文本
     *
     * @param summary
     */
    @Override
    public void setSummary(CharSequence summary) {
        // The summary view is created only for non-empty text; empty text hides an existing
        // summary view and creates none.
        if (!TextUtils.isEmpty(summary)) {
            ensureSummary();
        }
        if (summaryText != null) {
            summaryText.setVisibility(TextUtils.isEmpty(summary) ? GONE : VISIBLE);
            summaryText.setText(summary);
        }
    }

    /**
     * 设置控件样式
     *
     * @param widgetType 不能传入自定义类型 4
     */
    @Override
    public void setWidgetType(int widgetType) {
        // Type 4 needs a view, so it must go through setCustomWidgetView or setWidgetView instead.
        if (widgetType == 4) {
            throw new IllegalArgumentException("this interface can only pass default types");
        }
        this.setWidgetView(widgetType, null);
    }

    /**
     * 通过布局id设置自定义控件
     *
     * @param id 布局资源id
     */
    public void setCustomWidgetView(int id) {
        this.setWidgetLayout(4, id);
    }

    /**
     * 通过布局id设置控件
     *
     * @param widgetType 设置控件样式
     * @param id         布局资源id
     */
    public void setWidgetLayout(int widgetType, int id) {
        // Inflating with a null root gives the view no layout params, so addCustomWidget falls
        // back to generateDefaultLayoutParams.
        View view = LayoutInflater.from(resMapContext).inflate(id, null);
        if (view != null) {
            this.setWidgetView(widgetType, view);
        }
    }

    /**
     * 通过view设置自定义控件
     *
     * @param view 自定义控件
     */
    public void setCustomWidgetView(View view) {
        this.setWidgetView(4, view);
    }

    /**
     * 设置控件
     *
     * @param widgetType 1:无 2:箭头 3:开关 4:自定义
     * @param view       widgetType为4时非空
     *                   注: 设置自定义控件时，会先把旧的customWidgetView从其父布局中移除
     */
    public void setWidgetView(int widgetType, View view) {
        // A custom type without a view is rejected before any state changes.
        if (widgetType == 4 && view == null) {
            throw new IllegalArgumentException("custom view can't be null");
        }
        // Re-selecting the same built-in type does nothing. Type 4 always runs, so a new custom
        // view replaces the old one.
        if (this.widgetType == widgetType && widgetType != 4) {
            return;
        }
        this.widgetType = widgetType;

        int arrowViewVisibility = GONE;
        int switchViewVisibility = GONE;
        int customWidgetViewVisibility = GONE;

        switch (this.widgetType) {
            case 2:
                arrowViewVisibility = VISIBLE;
                break;
            case 3:
                initSwitchView();
                switchViewVisibility = VISIBLE;
                break;
            case 4:
                // The old custom view is detached before the field is overwritten. It is not
                // removed when switching to types 1 to 3; it is only hidden below.
                if (customWidgetView != null) {
                    if (customWidgetView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) (customWidgetView.getParent())).removeView(customWidgetView);
                    }
                }
                customWidgetView = view;
                // A new custom view added to a disabled row gets the row's disabled state and, if
                // dimOnDisable is set, the disabled alpha.
                if (!isEnabled()) {
                    if (dimOnDisable) {
                        applyAlpha(customWidgetView, false);
                    }
                    customWidgetView.setEnabled(false);
                }
                // Keeps the view's own id if it has one, otherwise gives it R.id.widget so layout
                // code can find it.
                addCustomWidget(customWidgetView.getId() != View.NO_ID ? customWidgetView.getId() : R.id.widget);

                customWidgetViewVisibility = VISIBLE;
                break;
            default:
                break;
        }

        // Every widget other than the chosen one is set to GONE. The arrow is only toggled here,
        // never created, so type 2 shows nothing if arrowImage is null.
        if (switchView != null) {
            switchView.setVisibility(switchViewVisibility);
        }
        if (arrowImage != null) {
            arrowImage.setVisibility(arrowViewVisibility);
        }
        if (customWidgetView != null) {
            customWidgetView.setVisibility(customWidgetViewVisibility);
        }
    }

    /**
     * Detaches the custom view from any current parent first, because addView throws if the child
     * already has a parent.
     */
    private void addCustomWidget(int widgetTypeViewIdInternal) {
        if (customWidgetView == null) {
            return; // 添加view为空
        }
        if (customWidgetView.getParent() instanceof ViewGroup) {
            ((ViewGroup) customWidgetView.getParent()).removeView(customWidgetView);
        }
        customWidgetView.setId(widgetTypeViewIdInternal);
        // Keeps the caller's layout params when present, so a custom view's own sizes are honored
        // during measurement.
        LayoutParams vlp = customWidgetView.getLayoutParams() != null ? customWidgetView.getLayoutParams() : generateDefaultLayoutParams();
        this.addView(customWidgetView, vlp);
    }

    /**
     * Creates the switch once and adds it hidden; setWidgetView makes it visible for type 3. Later
     * calls reuse the same instance.
     */
    private void initSwitchView() {
        if (switchView == null) {
            switchView = ListItemViewFactory.createLoadingSwitch(resMapContext);
            // A switch created while the row is disabled starts disabled, so its state matches the
            // row.
            if (!isEnabled()) {
                switchView.setEnabled(false);
            }
            ListItemViewFactory.setLoadingState(switchView, followSystemColor);
            switchView.setId(R.id.switch_btn);
            switchView.setVisibility(GONE);
            LayoutParams vlp = generateDefaultLayoutParams();
            this.addView(switchView, vlp);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // These views are always dimmed through applyEnabled; dimOnDisable only governs custom
        // widget children. The switch changes state without an alpha change.
        applyEnabled(titleText, enabled);
        applyEnabled(subtitleText, enabled);
        applyEnabled(summaryText, enabled);
        applyEnabled(iconImage, enabled);
        applyEnabled(badgeImage, enabled);
        applyEnabled(progressBar, enabled);
        applyEnabled(arrowImage, enabled);
        setCustomWidgetEnable(enabled);
        if (switchView != null) {
            switchView.setEnabled(enabled);
        }
    }

    /**
     * 如果customWidgetView是ViewGroup，设置其所有子view状态
     */
    protected void setCustomWidgetEnable(boolean enabled) {
        // Only direct children of a ViewGroup custom widget are handled; a custom widget that is
        // not a ViewGroup, and the container itself, are left unchanged here.
        if (!(customWidgetView instanceof ViewGroup)) {
            return;
        }
        ViewGroup vg = (ViewGroup) customWidgetView;
        int childCount = vg.getChildCount();

        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View childView = vg.getChildAt(i);
                childView.setEnabled(enabled);
                if (dimOnDisable) {
                    applyAlpha(childView, enabled);
                }
            }
        }
    }

    /**
     * Null-safe, so optional views that were never created can be passed in freely.
     */
    protected void applyEnabled(View view, boolean enable) {
        if (view != null) {
            applyAlpha(view, enable);
            view.setEnabled(enable);
        }
    }

    /**
     * 根据可用状态设置view的透明度。
     */
    protected void applyAlpha(View v, boolean alphaEnable) {
        // Under a global theme the disabled alpha depends on how bright the title color is: 0.45
        // above CardColorUtils.grayBright, otherwise 0.4. Without a global theme it is 0.4 at
        // night and 0.3 by day.
        if (globalThemeApplied) {
            // Computed from the title's current text color the first time only; titleText must
            // exist on this path.
            if (grayValue == -1) {
                grayValue = (int) VColorUtils.getColorGray(titleText.getCurrentTextColor());
            }
            if (grayValue > CardColorUtils.grayBright) {
                v.setAlpha(alphaEnable ? 1.0f : 0.45f);
            } else {
                v.setAlpha(alphaEnable ? 1.0f : 0.4f);
            }
            return;
        }
        if (VThemeIconUtils.isNightMode(resMapContext)) {
            v.setAlpha(alphaEnable ? 1.0f : 0.4f);
        } else {
            v.setAlpha(alphaEnable ? 1.0f : 0.3f);
        }
    }

    public TextView getTitleView() {
        return titleText;
    }

    /**
     * These getters create the optional view on demand before returning it; getTitleView,
     * getArrowView and getCustomWidget do not.
     */
    public TextView getSummaryView() {
        ensureSummary();
        return summaryText;
    }

    public TextView getSubtitleView() {
        ensureSubtitle();
        return subtitleText;
    }

    public ImageView getArrowView() {
        return arrowImage;
    }

    public View getCustomWidget() {
        return customWidgetView;
    }

    public ImageView getIconView() {
        ensureIcon();
        return iconImage;
    }

    public ImageView getBadgeView() {
        ensureBadge();
        return badgeImage;
    }

    /**
     * Does nothing by default, so getSubtitleView returns whatever a subclass has assigned,
     * possibly null.
     */
    protected void ensureSubtitle() {
    }

    /**
     * Space taken by the visible trailing widget, including its end margin, and 0 for type 1 or a
     * hidden widget. It reads measured widths, so widgets must be measured first. Example: a 24 px
     * arrow with marginEnd 16 gives 40.
     */
    protected int getWidgetWidth() {
        int width = 0;
        switch (widgetType) {
            case 2:
                if (arrowImage != null && arrowImage.getVisibility() != GONE) {
                    width = arrowImage.getMeasuredWidth() + marginEnd;
                }
                break;
            case 3:
                if (switchView != null && switchView.getVisibility() != GONE) {
                    // The switch uses switchMarginEnd rather than marginEnd so it lines up with
                    // the title edge.
                    width = switchView.getMeasuredWidth() + switchMarginEnd;
                }
                break;
            case 4:
                if (customWidgetView != null && customWidgetView.getVisibility() != GONE) {
                    width = customWidgetView.getMeasuredWidth() + marginEnd;
                }
                break;
            default:
                break;
        }
        return width;
    }

    @Override
    public void setFollowSystemColor(boolean followSystemColor) {
        // Acts only on a real change: refreshFollowColor is a subclass hook, then the switch gets
        // the new state.
        if (this.followSystemColor != followSystemColor) {
            this.followSystemColor = followSystemColor;
            refreshFollowColor();
            if (this.switchView != null) {
                ListItemViewFactory.setLoadingState(switchView, this.followSystemColor);
            }
        }
    }

    @Override
    public void setFollowFillet(boolean followSystemFillet) {
    }

    /**
     * 测量子view，MATCH_PARENT时按本控件去除padding后的尺寸精确测量
     */
    protected void measureChildWithSpec(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        final ViewGroup.LayoutParams lp = child.getLayoutParams();
        // Both paths use this view's already measured size minus padding, so setMeasuredDimension
        // must have run first. Math.max keeps the size at 0 or above.
        if (lp == null) {
            VLogUtils.d("vlistitem_5.0.2.5", "getLayoutParams is null , measureChildWithSpec error");
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight()), MeasureSpec.AT_MOST);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom()), MeasureSpec.AT_MOST);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        } else {
            // MATCH_PARENT becomes an EXACTLY spec. Example: measured width 1080 with padding 24
            // and 24 gives 1032 EXACTLY; other widths go through the standard getChildMeasureSpec.
            final int childWidthMeasureSpec = lp.width == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY) : getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);

            final int childHeightMeasureSpec = lp.height == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY) : getChildMeasureSpec(parentHeightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);

            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
    }

    /**
     * Width is capped at maxSize; the height is unbounded, so the text can wrap to as many lines
     * as it needs.
     */
    protected void measureTextView(TextView textView, int maxSize) {
        textView.measure(MeasureSpec.makeMeasureSpec(maxSize, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    /**
     * Returns the text width plus the left and right compound drawables and their padding.
     * Example: text 100 px and a 24 px left drawable with padding 8 give 132.
     */
    protected float measureTextWidth(TextView tv) {
        Paint paint = tv.getPaint();
        String text = tv.getText().toString();
        float needed;
        // The reflective measurer is used only on ROM 14 or later; any reflection or parse failure
        // falls back to Paint.measureText.
        if (useFLayoutMeasure) {
            try {
                boolean isSolved = true;
                // On API 33 the TextView is asked first whether the reflective measure applies to
                // it; if not, plain measureText is used.
                if (Build.VERSION.SDK_INT == 33) {
                    if (solvedMeasureMethod == null) {
                        solvedMeasureMethod = TextView.class.getDeclaredMethod("isSolvedMeasureTextUseFLayoutNE");
                        solvedMeasureMethod.setAccessible(true);
                    }
                    // If the hidden method is missing, the exception sends this call to the catch
                    // block, which uses measureText.
                    isSolved = (Boolean) solvedMeasureMethod.invoke(tv);
                    if (isSolved) {
                        if (measureTextMethod == null) {
                            measureTextMethod = Paint.class.getDeclaredMethod("measureTextUseFLayout", String.class);
                            measureTextMethod.setAccessible(true);
                        }
                    }
                } else {
                    if (measureTextMethod == null) {
                        measureTextMethod = Paint.class.getDeclaredMethod("measureTextUseFLayout", String.class);
                        measureTextMethod.setAccessible(true);
                    }
                }
                // The result is read through toString and Float.parseFloat, so any numeric return
                // type is accepted.
                if (isSolved) {
                    Object obj = measureTextMethod.invoke(paint, text);
                    needed = Float.parseFloat(obj.toString());
                } else {
                    needed = paint.measureText(text);
                }
            } catch (Exception e) {
                needed = paint.measureText(text);
                if (VListBase.debugOn) {
                    VLogUtils.e("VListBase", "measureTextUseFLayout error:" + e.getMessage());
                }
            }
        } else {
            needed = paint.measureText(text);
        }
        // getCompoundDrawables returns left, top, right and bottom, so only indices 0 and 2 affect
        // the width.
        Drawable[] drawables = tv.getCompoundDrawables();
        int drawablePadding = tv.getCompoundDrawablePadding();
        if (drawables[0] != null) {
            needed += drawables[0].getIntrinsicWidth() + drawablePadding;
        }
        if (drawables[2] != null) {
            needed += drawables[2].getIntrinsicWidth() + drawablePadding;
        }

        return needed;

    }

    public boolean isRtl() {
        return (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
    }

    /**
     * Sets both insets and recomputes the switch inset; requestLayout makes the change take effect
     * on the next pass.
     */
    public void setMarginStartAndEnd(int margin) {
        this.marginStart = this.marginEnd = margin;
        switchMarginEnd = this.marginEnd - switchAdjust;
        requestLayout();
    }

    /**
     * Unlike the other two setters, this leaves switchMarginEnd unchanged.
     */
    public void setMarginStart(int start) {
        this.marginStart = start;
        requestLayout();
    }

    public void setMarginEnd(int end) {
        this.marginEnd = end;
        switchMarginEnd = this.marginEnd - switchAdjust;
        requestLayout();
    }

    /**
     * Phone and pad differ only in the base value; the result is kept in defaultMarginStartEnd for
     * setCardStyle.
     */
    private void initMarginStartEnd() {
        if (isPad) {
            marginStart = marginStartEndPad;
            marginEnd = marginStart;
            switchMarginEnd = marginStart - switchAdjust;
        } else {
            marginStart = marginStartEnd;
            marginEnd = marginStart;
            switchMarginEnd = marginStart - switchAdjust;
        }
        defaultMarginStartEnd = marginStart;
    }

    /**
     * Called from the four-argument constructor to create and add the row's child views.
     */
    protected abstract void initLayout();

    /**
     * Also stores currentRadius, which updateCardStyle and resetCardStyle do not change.
     */
    public void setCornerRadius(float radius, boolean leftOrTop, boolean rightOrTop, boolean leftOrBottom, boolean rightOrBottom) {
        cornerRadius = radius;
        currentRadius = radius;
        applyCorners(currentRadius, leftOrTop, rightOrTop, leftOrBottom, rightOrBottom);
    }

    /**
     * Arguments are stored in order into roundTop, roundBottom, roundStart and roundEnd. Setting
     * the current background again makes the setBackground override push them into the drawable.
     */
    protected void applyCorners(float radius, boolean leftOrTop, boolean rightOrTop, boolean leftOrBottom, boolean rightOrBottom) {
        cornerRadius = radius;
        roundTop = leftOrTop;
        roundBottom = rightOrTop;
        roundStart = leftOrBottom;
        roundEnd = rightOrBottom;

        Drawable background = getBackground();
        if (background != null) {
            setBackground(background);
        }
    }

    /**
     * Pushes the card style's corner flags, stored by setCardStyle, into the background.
     */
    protected void updateCardStyle() {
        applyCorners(cornerRadius, roundTop, roundBottom, roundStart, roundEnd);
    }

    /**
     * A plain item: no rounded corners.
     */
    protected void resetCardStyle() {
        applyCorners(cornerRadius, false, false, false, false);
    }

    @Override
    public void setBackground(Drawable background) {
        applyCornerRadius(background);
        super.setBackground(background);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        applyCornerRadius(background);
        super.setBackgroundDrawable(background);
    }

    /**
     * Only a ClickEffectDrawable receives the radius and flags; the radius is cut to an int, so
     * 12.7 becomes 12. Other drawables are left alone.
     */
    private boolean applyCornerRadius(Drawable background) {
        if (background instanceof ClickEffectDrawable) {
            ((ClickEffectDrawable) background).setRadiusAndCorners((int) cornerRadius, roundTop, roundBottom, roundStart, roundEnd);
            return true;
        }
        return false;
    }

    /**
     * Only stores the flags; they take effect on the next updateDividerBounds and draw.
     */
    public void setDividerVisible(boolean showDivider, boolean dividerFullWidth) {
        dividerVisible = showDivider;
        this.dividerFullWidth = dividerFullWidth;
    }

    /**
     * 设置分割线颜色
     *
     * @param color 颜色资源id
     */
    public void setDividerLineColor(int color) {
        // Recolors the paint at once, but the view is not invalidated here.
        dividerColorRes = color;
        dividerPaint.setColor(VResUtils.getColor(resMapContext, dividerColorRes));
    }

    public int getWidgetType() {
        return widgetType;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a change in the night bits counts, so other configuration changes do not reload
        // colors.
        int currentUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (currentUiMode != uiMode) {
            uiMode = currentUiMode;
            needRefreshColor = true;
            // When colorLocked is set, the refresh is skipped but needRefreshColor stays true.
            if (!colorLocked) {
                refreshColors();
            }
        }
    }

    /**
     * 深浅色切换后重新设置文字颜色和箭头图标
     */
    private void refreshColors() {
        // Only visible views are recolored. getColor applies a single color here, not the state
        // list that the setTitleColorResId family applies.
        if (titleText != null && titleText.getVisibility() == VISIBLE) {
            titleText.setTextColor(VResUtils.getColor(resMapContext, titleColorResId));
        }
        if (subtitleText != null && subtitleText.getVisibility() == VISIBLE) {
            subtitleText.setTextColor(VResUtils.getColor(resMapContext, subTitleColorResId));
        }
        if (summaryText != null && summaryText.getVisibility() == VISIBLE) {
            summaryText.setTextColor(VResUtils.getColor(resMapContext, summaryColorResId));
        }
        if (arrowImage != null && arrowImage.getVisibility() == VISIBLE) {
            // The arrow is tinted with SRC_IN only without a global theme; a themed arrow keeps
            // the drawable's own colors.
            Drawable arrowDrawable = VResUtils.getDrawable(resMapContext, arrowIconRes);
            if (!globalThemeApplied) {
                Drawable tintedDrawable = VViewUtils.tintDrawableColor(arrowDrawable,
                        ColorStateList.valueOf(VResUtils.getColor(resMapContext, arrowTintColorRes)), PorterDuff.Mode.SRC_IN);
                arrowImage.setImageDrawable(tintedDrawable);
            } else {
                arrowImage.setImageDrawable(arrowDrawable);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Under a global theme the divider child view is shown instead, so nothing is painted
        // here.
        if (dividerVisible && !globalThemeApplied) {
            //关闭画布的强制深色模式
            VReflectionUtils.setCanvasNightMode(canvas, 0);
            canvas.drawRect(dividerLeft, dividerTop, dividerRight, dividerBottom, dividerPaint);
        }
    }

    /**
     * Reads children's left and right edges, so it must run after they are laid out. Example:
     * measured height 200 and dividerHeight 2 give top 198 and bottom 200.
     */
    protected void updateDividerBounds() {
        // In RTL the divider is anchored at the left edge and its right end follows the title or
        // subtitle. If neither is visible, the previous right value stays.
        if (isRtl()) {
            dividerLeft = 0;
            if (dividerFullWidth) {
                if (!(titleText == null) && !(titleText.getVisibility() == GONE)) {
                    dividerRight = titleText.getRight();
                } else if (!(subtitleText == null) && !(subtitleText.getVisibility() == GONE)) {
                    dividerRight = subtitleText.getRight();
                }
            } else {
                dividerRight = getMeasuredWidth();
            }
        } else {
            // In LTR the divider reaches the right edge and its left end follows the title or
            // subtitle. If neither is visible, the previous left value stays.
            dividerRight = getMeasuredWidth();
            if (dividerFullWidth) {
                if (!(titleText == null) && !(titleText.getVisibility() == GONE)) {
                    dividerLeft = titleText.getLeft();
                } else if (!(subtitleText == null) && !(subtitleText.getVisibility() == GONE)) {
                    dividerLeft = subtitleText.getLeft();
                }
            } else {
                dividerLeft = 0;
            }
        }
        dividerTop = getMeasuredHeight() - dividerHeight;
        dividerBottom = getMeasuredHeight();

        // The themed divider is laid out over the same horizontal span at the bottom. Clipping to
        // padding is turned off while it is shown, so it can draw into the padding area.
        if (dividerVisible && globalDividerView != null) {
            setClipToPadding(false);
            globalDividerView.setVisibility(View.VISIBLE);
            globalDividerView.layout((int) dividerLeft, getMeasuredHeight() - globalDividerView.getMeasuredHeight(), (int) dividerRight, getMeasuredHeight());
        } else if (globalDividerView != null) {
            setClipToPadding(true);
            globalDividerView.setVisibility(View.GONE);
        }
    }

    /**
     * Must create summaryText when it does not exist yet; setSummary and getSummaryView rely on
     * this.
     */
    protected abstract void ensureSummary();

    protected abstract void ensureTitleLayout();

    /**
     * No-op defaults; subclasses that own an icon, badge or follow-color state override them.
     */
    protected void ensureIcon() {
    }

    protected void ensureBadge() {
    }

    protected void refreshFollowColor() {
    }

    /**
     * @param value 卡片样式 1:全圆角 2:顶部 3:底部和中间 其他:普通
     */
    public void setCardStyle(int value) {
        // Cases: 1 sets all four flags and bleeds both sides with no divider; 2 sets roundTop and
        // roundBottom, bleeds the start and shows the divider; 3 sets roundStart and roundEnd,
        // bleeds the end with no divider; any other value is a plain row with a divider.
        if (isCardStyleSupported(resMapContext)) {
            cardStyle = value;
            switch (cardStyle) {
                case 1:
                    setCardPaddingStart(cardBleedWidth);
                    setCardPaddingEnd(cardBleedWidth);
                    this.setDividerVisible(false, true);
                    roundTop = true;
                    roundBottom = true;
                    roundEnd = true;
                    roundStart = true;
                    break;
                case 2:
                    setCardPaddingStart(cardBleedWidth);
                    setCardPaddingEnd(0);
                    this.setDividerVisible(true, true);
                    roundTop = true;
                    roundBottom = true;
                    roundEnd = false;
                    roundStart = false;
                    break;
                case 3:
                    setCardPaddingStart(0);
                    setCardPaddingEnd(cardBleedWidth);
                    this.setDividerVisible(false, true);
                    roundTop = false;
                    roundBottom = false;
                    roundEnd = true;
                    roundStart = true;
                    break;
                default:
                    setCardPaddingStart(0);
                    setCardPaddingEnd(0);
                    this.setDividerVisible(true, true);
                    roundTop = false;
                    roundBottom = false;
                    roundEnd = false;
                    roundStart = false;
                    break;
            }
            // The card margin is applied only on the first call, so a later setMarginStartAndEnd
            // is not overwritten by further style changes.
            if (!cardMarginSet) {
                setMarginStartAndEnd(VResUtils.getDimensionPixelSize(resMapContext, R.dimen.torviria_vlistitem_card_margin_start_end_rom15_0));
                cardMarginSet = true;
            }
            updateCardStyle();
        } else {
            // On older ROMs the value is ignored; the first call only restores the default margins
            // and square corners.
            if (!cardMarginSet) {
                setMarginStartAndEnd(defaultMarginStartEnd);
                resetCardStyle();
                cardMarginSet = true;
            }
        }
    }

    public void setCardPaddingStart(int start) {
        cardPaddingStart = start;
    }

    public void setCardPaddingEnd(int end) {
        cardPaddingEnd = end;
    }

    /**
     * Both checks mean merged ROM version 15 or higher; the static one can be used without an
     * instance.
     */
    protected boolean isMergedRomAtLeast15(Context context) {
        return VRomVersionUtils.getMergedRomVersion(context) >= 15.0f;
    }

    public static boolean isCardStyleSupported(Context context) {
        return !(VRomVersionUtils.getMergedRomVersion(context) < 15.0F);
    }
}
