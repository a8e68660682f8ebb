/*
 * Builds the edit-mode bar of a VToolbar: a ViewGroup holding a centered title TextView and two
 * VEditLayoutButton children, one at each side. The constructor must run initDimensions,
 * initPaintAndStyle and addChildViews in that order, because the title color resource resolved by
 * the style step is read when the children are created. At layout time the side buttons are
 * measured and pinned to the start and end edges, swapped in RTL, and the title is centered in the
 * width that remains. Title text and color changes are reported to the toolbar's title callback,
 * and theme or night-mode changes re-resolve the title color through
 * EditLayoutHelper.refreshSystemColor.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

public class VEditLayout extends ViewGroup implements VThemeIconUtils.ISystemColorRom14 {

    /**
     * Owning toolbar; it supplies the theme flags, the night-mode policy and the title callback
     * that every title text and color change is reported to.
     */
    private final VToolbar toolbar;

    private VEditLayoutButton leftButton;
    private VEditLayoutButton rightButton;
    private TextView centerTitle;

    private Context context;

    private final boolean enabledFlag = false;

    private Paint paint;

    private boolean secondTitleHorLineVisible;
    private int secondTitleHorLineColor;
    /**
     * Current alpha of the second-title line, recomputed from horLineMaxAlpha in
     * setSecondTitleHorLineAlpha.
     */
    private int horLineAlpha;
    /**
     * Upper bound for horLineAlpha, taken from the alpha byte of the base line color.
     */
    private int horLineMaxAlpha;
    private int horLineHeight;
    /**
     * Color resource for the center title, resolved in updateTitleStyle and reapplied by the theme
     * callbacks below; it stays 0 until the style is first read.
     */
    private int titleTextColorRes = 0;

    // 自定义的标题省略模式，为 null 时按标题内容自动选择
    private TextUtils.TruncateAt centerTitleEllipsize;

    /**
     * Extra vertical shift in px for the title; the next field holds the shift for both side
     * buttons.
     */
    private int titleVerOffset;
    private int buttonVerOffset;

    /**
     * Copied from the toolbar once at construction, so later changes on the toolbar are not picked
     * up here.
     */
    private boolean useGlobalTheme = false;

    public VEditLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, VToolbar toolbar) {
        super(context, attrs, defStyleAttr, defStyleRes);

        this.context = context;

        // Must be set before initPaintAndStyle, because updateTitleStyle passes it to the
        // global-theme lookup.
        useGlobalTheme = toolbar.isApplyGlobalTheme();

        this.toolbar = toolbar;

        // Keeps only the night bits, so onConfigurationChanged can tell a day/night switch apart
        // from other configuration changes.
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        initDimensions();
        // Runs before addChildViews so that titleTextColorRes is already resolved when the title
        // TextView takes its initial color.
        initPaintAndStyle(attrs);
        addChildViews();
    }

    private void initDimensions() {
        titleVerOffset = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_edittitle_delta_veroffset_rom13_5);
        // Tablets read a separate dimension for the button offset; phones use the standard one.
        buttonVerOffset = VResUtils.getDimensionPixelSize(context, VDeviceUtils.isPad() ? R.dimen.torviria_vtoolbar_padtablet_editbtn_delta_veroffset_rom13_5 : R.dimen.torviria_vtoolbar_editbtn_delta_veroffset_rom13_5);

        // 设置可见性为GONE，隐藏本节点布局
        setVisibility(View.GONE);
        // 设置属性LayoutParams
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 设置是否启用绘制，设置false则使onDraw写的代码不会执行。
        setWillNotDraw(false);

        setId(R.id.torviria_vtoolbar_veditlayout_container_rom14_0);
        // Clears any background that the style attributes may have set on the container.
        setBackground(null);
    }

    public void updateTitleStyle(TypedArray typedArray, boolean isEditTitleStyle) {
        // A null array means the default edit title style: the array is obtained here and, being
        // owned by this method, recycled here; an array passed in by a caller is left for that
        // caller to recycle.
        boolean isUseDefaultStyle = typedArray == null;
        if (isUseDefaultStyle) {
            typedArray = context.obtainStyledAttributes(null, R.styleable.VToolbarTitleView, R.attr.vToolBarEditCenterTitleStyle, 0);
        }
        // Falls back to the library's default title color when the style does not set
        // android:textColor.
        titleTextColorRes = typedArray.getResourceId(R.styleable.VToolbarTitleView_android_textColor, R.color.torviria_vtoolbar_title_text_color_rom13_5);
        // With useGlobalTheme on, the id may be replaced by the global theme's title color; the
        // result is still a resource id and is resolved to a color only when it is applied.
        titleTextColorRes = VGlobalThemeUtils.getGlobalIdentifier(context,titleTextColorRes, useGlobalTheme, "window_Title_Color_light", "color", "vivo");
        if (isUseDefaultStyle) typedArray.recycle();
        // Construction passes false because the child views do not exist yet; later callers pass
        // true so that the new color is applied at once.
        if (isEditTitleStyle) {
            EditLayoutHelper.refreshSystemColor(context, toolbar, VEditLayout.this);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // toolbar is a final field assigned only after super(...) returns, so it is null for any
        // visibility callback that arrives from the superclass constructor, and such callbacks are
        // skipped.
        if (toolbar != null) {
            EditLayoutHelper.refreshSystemColor(context, toolbar, VEditLayout.this);
        }
    }

    // 内部临时，记录屏幕的模式
    private int uiMode;

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs first and re-chooses the ellipsize mode for the current title text, unless a custom
        // mode is set.
        this.updateTitleEllipsize();
        int currentUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Only toolbars that follow night mode re-resolve colors here, and the stored uiMode is
        // updated only on this path; for example, a switch from UI_MODE_NIGHT_NO to
        // UI_MODE_NIGHT_YES triggers one refresh, and a repeat of the same configuration triggers
        // none.
        if (toolbar.isFollowNightModeChange()) {
            if (uiMode != currentUiMode) {
                uiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
                EditLayoutHelper.refreshSystemColor(context, toolbar, VEditLayout.this);
            }
        }
        // Runs on every configuration change, whether or not the night mode changed.
        EditLayoutHelper.refreshEditLayout(this.toolbar);
    }

    @Override
    public void setViewDefaultColor() {
        // Each theme callback ends in setCenterTitleTextColorFinal, so the title callback sees
        // every change; when the toolbar's center title does not follow the theme, the guarded
        // callbacks leave a custom color in place.
        if (toolbar.isCenterTitleColorFollowTheme()) {
            // The resource is resolved at call time, so a day or night resource variant shows up
            // on the next callback.
            setCenterTitleTextColorFinal(ColorStateList.valueOf(VResUtils.getColor(context, titleTextColorRes)));
        }
    }

    @Override
    public void setSystemColorRom13AndLess(float systemColor) {
        if (toolbar.isCenterTitleColorFollowTheme()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(VResUtils.getColor(context, titleTextColorRes)));
        }
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] systemColors) {
        if (toolbar.isCenterTitleColorFollowTheme()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(VResUtils.getColor(context, titleTextColorRes)));
        }
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColors) {
        if (toolbar.isCenterTitleColorFollowTheme()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(VResUtils.getColor(context, titleTextColorRes)));
        }
    }

    @Override
    public void setMyDynamicColor() {
        // Uses the dynamic neutral palette color at index 10 rather than titleTextColorRes, and
        // applies it without the follow-theme check; the night variant below falls back to the
        // resource color.
        setCenterTitleTextColorFinal(ColorStateList.valueOf(VThemeIconUtils.getMyDynamicColorByType(context,VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10)));
    }

    @Override
    public void setMyDynamicColorNightMode() {
        setCenterTitleTextColorFinal(ColorStateList.valueOf(VResUtils.getColor(context, titleTextColorRes)));
    }

    private void initPaintAndStyle(AttributeSet attrs) {
        // 判断是否要绘制分隔线
        secondTitleHorLineVisible = VResUtils.getBoolean(context, R.bool.torviria_vtoolbar_drawInEdit_rom13_5);
        // 获取水平线的高度
        horLineHeight = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_horizontal_line_height_rom13_5);

        // 初始化画笔
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);

        // 读取样式。
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.VToolbarTitleView, R.attr.vToolBarEditCenterTitleStyle, 0);
        // Passes false because the children are created later, so no color is applied yet; the
        // array is recycled right after, since updateTitleStyle leaves caller-owned arrays open.
        updateTitleStyle(a, false);
        a.recycle();
    }

    /**
     * 代码添加子View：中间标题、左侧按钮、右侧按钮。
     */
    private void addChildViews() {
        // Used as both the top and the bottom padding of the title.
        int paddingTopBottomODA = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_edit_center_margin_topbottom_rom13_5);

        centerTitle = new TextView(context, null, R.attr.vToolBarEditCenterTitleStyle);
        centerTitle.setId(R.id.torviria_vtoolbar_edit_center_title_rom14_0);
        centerTitle.setGravity(Gravity.CENTER);
        // The text size in px comes from a resource that EditLayoutHelper chooses for this
        // toolbar.
        VViewUtils.setTextSize(centerTitle, TypedValue.COMPLEX_UNIT_PX, VResUtils.getDimensionPixelSize(context, EditLayoutHelper.getCenterTitleTextSizeRes(toolbar)));

        VViewUtils.setTextColor(centerTitle, VResUtils.getColor(context, titleTextColorRes));
        // The horizontal padding keeps the TextView's own left padding and takes its right padding
        // from this layout.
        centerTitle.setPadding(centerTitle.getPaddingLeft(), paddingTopBottomODA, this.getPaddingRight(), paddingTopBottomODA);

        // 设置标题默认的最大行数
        centerTitle.setMaxLines(VResUtils.getInteger(context, R.integer.torviria_vtoolbar_title_maxlines_rom13_5));
        // 设置标题省略模式
        this.updateTitleEllipsize();

        LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Children are added as title, left button, right button; onLayout reaches them through
        // the fields, not by child index.
        addView(centerTitle, lp1);

        leftButton = new VEditLayoutButton(context, null, R.attr.vToolBarEditButtonStyle, 0, toolbar);
        leftButton.setId(R.id.torviria_vtoolbar_edit_left_button_rom14_0);
        // The left button aligns its content to the start edge, while the right button below
        // aligns to the end edge.
        leftButton.setScaleType(VEditLayoutButton.ScaleType.FIT_START_CENTER_NOSCALE);
        LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(leftButton, lp2);

        rightButton = new VEditLayoutButton(context, null, R.attr.vToolBarEditButtonStyle, 0, toolbar);
        rightButton.setId(R.id.torviria_vtoolbar_edit_right_button_rom14_0);
        // The right button's loading drawable is square, because the same dimension sets both its
        // width and its height.
        rightButton.setImageDrawableWidth(VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_editmode_rightbutton_loadingdrawable_widthheight_rom14_0));
        rightButton.setImageDrawableHeight(VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_editmode_rightbutton_loadingdrawable_widthheight_rom14_0));
        rightButton.setScaleType(VEditLayoutButton.ScaleType.FIT_END_CENTER_NOSCALE);
        LayoutParams lp3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(rightButton, lp3);
    }

    /**
     * Applies the 75 text weight at most once per TextView, keyed by a view tag; an invisible view
     * is skipped and receives the weight on a later call once it is visible.
     */
    private static void applyTitleTextWeight(TextView textView){
        if(VViewUtils.isVisibility(textView)) {
            // A missing tag unboxes to false, so a fresh view counts as not yet initialised.
            boolean isInit = VStringUtils.safeUnboxBoolean(VViewUtils.getTag(textView,R.id.torviria_vtoolbar_tagkey_optimize_viewcomsume_isinit_rom14_0), false);
            if(!isInit) {// 每个View只设置一次字重
                VViewUtils.setTag(textView,R.id.torviria_vtoolbar_tagkey_optimize_viewcomsume_isinit_rom14_0, true);
                VTextWeightUtils.setTextWeight75(textView);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EditLayoutHelper.refreshEditLayout(this.toolbar);
        // Children are shifted vertically by the offsets, so clipping is turned off to let them
        // draw beyond this layout's bounds.
        setClipChildren(false);
    }

    /**
     * 左右按钮分别靠两侧放置，中间标题居中放置，
     * 标题可用宽度为总宽度减去两倍的较宽按钮宽度。
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 获取 验证父View大小和实际子View大小 使用到的变量。
        final int thisViewWidth = getWidth();
        final int thisViewHeight = getHeight();
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();

        // 父View的 左侧最大位置。
        final int contentMaxLeft = paddingLeft;
        // 父View可填充的 右侧最大坐标。
        final int contentMaxRight = thisViewWidth - paddingRight;

        // 父View可填充的 宽度。
        final int contentWidth = thisViewWidth - paddingLeft - paddingRight;
        // 父View可填充的 高度。
        final int contentHeight = thisViewHeight - paddingTop - paddingBottom;


        // 提前测量两侧的view的大小。为了得知可放置标题的位置和大小。
        measureButtons(contentWidth, contentHeight);
        // 处理左右两侧的view的放置位置。
        final boolean isRtl = VDisplayUtils.isRtl(context);
        // In RTL the buttons swap edges: rightButton is placed at the start (left) position and
        // leftButton at the end.
        final int childLeftLeft = layoutAtStart(isRtl ? rightButton : leftButton, contentMaxLeft, contentMaxRight, thisViewHeight);
        final int childRightLeft = layoutAtEnd(isRtl ? leftButton : rightButton, contentMaxLeft, contentMaxRight, thisViewHeight);
        // 两侧的view 中更宽的宽度，计算标题可用宽度时减掉。
        final int buttonDrawMaxWidth = Math.max(childLeftLeft, childRightLeft);

        // 计算标题可用宽度并测量标题。
        final int canDrawWidth = this.getWidth() - (buttonDrawMaxWidth * 2);
        // Example: a width of 1080 with buttons 200 and 260 wide leaves 1080 - 2*260 = 560 for the
        // title; subtracting the wider button on both sides keeps the title centered without
        // overlapping either button.
        measureCenterTitle(canDrawWidth, contentWidth, contentHeight);
        final int centerTitleWidth = centerTitle.getMeasuredWidth();
        // Centered on the full view width, not on the padded content, so a 400 px title in 1080 px
        // starts at 340; layoutCenterTitle takes the right edge from the clamped width rather than
        // from the value computed next.
        int centerTitleLeftLeft = ((thisViewWidth - centerTitleWidth) / 2);
        int centerTitleLeftRight = ((thisViewWidth + centerTitleWidth) / 2);

        // 放置中间的 控件。
        layoutCenterTitle(centerTitle, canDrawWidth, centerTitleLeftLeft, centerTitleLeftRight, thisViewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The second-title line is drawn after the default view drawing.
        drawSecondTitleHorLine(canvas);
    }

    /**
     * 计算两侧的给的view的大小。
     * @param availableWidth 总可用宽度。
     * @param availableHeight 总可用高度。
     */
    private void measureButtons(int availableWidth, int availableHeight) {
        // 每个按钮最多可用 去掉标题最小宽度后的一半宽度。
        final int buttongAvailableWidth = (availableWidth - centerTitle.getMinWidth()) / 2;

        // This lp comes from leftButton and serves both buttons; both buttons were added with
        // WRAP_CONTENT params.
        final LayoutParams lp = leftButton.getLayoutParams();
        // 通过getChildMeasureSpec计算子View的测量规格。
        int childMeasureHeight = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.EXACTLY), 0, lp.height);
        int childMeasureWidth = leftButton.getViewPaddingLeftRight();
        // Each button may use half of the content width left after the title's minimum width; with
        // 1040 px and a minWidth of 0 that gives 520, and getChildMeasureSpec subtracts the
        // button's horizontal padding, for example 520 - 32 = 488 AT_MOST.
        int childMeasureSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(buttongAvailableWidth, MeasureSpec.EXACTLY), childMeasureWidth, lp.width);
        leftButton.measure(childMeasureSpec, childMeasureHeight);

        // 右侧按钮与左侧按钮一致。
        childMeasureWidth = rightButton.getViewPaddingLeftRight();
        childMeasureSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(buttongAvailableWidth, MeasureSpec.EXACTLY), childMeasureWidth, lp.width);
        rightButton.measure(childMeasureSpec, childMeasureHeight);
    }

    /**
     * view 靠左布局，左侧起点确定，仅确认上下和右。
     * @param view 需要被布局的view。
     * @param contentMaxLeft 父空间左侧最大的
     * @param contentMaxRight 父空间右侧最大的
     * @param thisViewHeight 父空间高度
     * @return view的测量宽度。
     */
    private int layoutAtStart(TextView view, int contentMaxLeft, int contentMaxRight, int thisViewHeight) {
        int vHeight = view.getMeasuredHeight();
        int vWidth = view.getMeasuredWidth();
        // Centers the view vertically and then shifts it by buttonVerOffset; for example, a 40 px
        // button in 56 px gets a top of 8 plus the offset.
        int vTop = (thisViewHeight - vHeight) / 2;
        view.layout(contentMaxLeft,
                vTop + buttonVerOffset,
                (contentMaxLeft + vWidth),
                vTop + vHeight + buttonVerOffset);
        // The returned width feeds the title-width computation in onLayout.
        return vWidth;
    }

    /**
     * view 靠右布局，右侧起点确定，仅确认上下和左。
     * @param view 需要被布局的view。
     * @param contentMaxLeft 父空间左侧最大的
     * @param contentMaxRight 父空间右侧最大的
     * @param thisViewHeight 父空间高度
     * @return view的测量宽度。
     */
    private int layoutAtEnd(TextView view, int contentMaxLeft, int contentMaxRight, int thisViewHeight) {
        int vHeight = view.getMeasuredHeight();
        int vWidth = view.getMeasuredWidth();
        int vTop = (thisViewHeight - vHeight) / 2;
        // The right edge is pinned to contentMaxRight and the left edge is that value minus the
        // measured width.
        view.layout(contentMaxRight - vWidth,
                vTop + buttonVerOffset,
                contentMaxRight,
                vTop + vHeight + buttonVerOffset);
        return vWidth;
    }

    /**
     * 计算显示中心标题的控件的大小。
     * @param availableWidth 可用宽度。
     * @param availableHeight 可用高度。
     */
    private void measureCenterTitle(int availableWidth, int maxWidth, int availableHeight) {
        final LayoutParams lp = centerTitle.getLayoutParams();
        // Builds the width spec from availableWidth with lp.width and the height spec from
        // availableHeight with lp.height; with WRAP_CONTENT params both become AT_MOST, so the
        // title is measured no wider than the space left between the buttons.
        int childMeasureHeight = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY), 0, lp.width);
        int childMeasureWidth = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.EXACTLY), 0, lp.height);
        centerTitle.measure(childMeasureHeight, childMeasureWidth);
    }

    private void layoutCenterTitle(TextView view, int maxWhidth, int contentMaxLeft, int contentMaxRight, int thisViewHeight) {
        int vWidth = view.getMeasuredWidth();
        int vHeight = view.getMeasuredHeight();
        int vTop = (thisViewHeight - vHeight) / 2;

        final int minWidth = view.getMinWidth();

        // 标题宽度不超过可用宽度，且不小于最小宽度。
        int drawMaxWidth;
        // Clamps the drawn width to the range from minWidth to maxWhidth: a measured 600 with 560
        // available draws 560, and a measured 0 with a minWidth of 48 draws 48.
        if (vWidth > maxWhidth) {
            drawMaxWidth = maxWhidth;
        } else if (vWidth < minWidth) {
            drawMaxWidth = minWidth;
        } else {
            drawMaxWidth = vWidth;
        }
        int delta_veroffset = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_edittitle_delta_veroffset_rom13_5);
        // The left edge is the centered position computed in onLayout, and the title offset is
        // read again from resources on each layout.
        view.layout(contentMaxLeft, (vTop + delta_veroffset), contentMaxLeft + drawMaxWidth, (vTop + vHeight + delta_veroffset));
    }

    /**
     * 第二个标题的下边水平分隔线，目前不绘制。
     * @param canvas 画布
     */
    private void drawSecondTitleHorLine(Canvas canvas) {
        if (secondTitleHorLineVisible) {
        }
    }

    private void updateTitleEllipsize() {
        // A custom mode set through setCenterTitleEllpsizedCustom takes precedence; the automatic
        // choice applies only while it is null.
        if (centerTitle != null && centerTitleEllipsize == null) {
            CharSequence titleText = centerTitle.getText();
            // Titles containing a digit truncate in the middle, keeping both ends visible; all
            // other titles truncate at the end.
            if (VStringUtils.hasNumber(titleText)) {
                centerTitle.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            } else {
                centerTitle.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    /**
     * 设置中间标题的省略模式。
     * @param truncateAt null时按标题内容自动选择：含数字用MIDDLE，否则用END。
     *                   其他则以设置进来的样式为准。
     */
    public void setCenterTitleEllpsizedCustom(TextUtils.TruncateAt truncateAt) {
        // Stored before the null check, so later automatic updates are skipped for as long as a
        // custom mode is set.
        this.centerTitleEllipsize = truncateAt;
        if (centerTitle == null) return;
        if (this.centerTitleEllipsize == null) {
            updateTitleEllipsize();
        } else {
            centerTitle.setEllipsize(truncateAt);
        }
    }

    /**
     * 设置界面底部基准分割线的颜色和最大透明度。
     * @param color 界面底部基准分割线的颜色。
     */
    public void setBaseHorLineColor(int color) {
        secondTitleHorLineColor = color;
        // Resets both the current and the maximum line alpha to the color's alpha byte; for
        // example, an alpha of 0x80 gives 128 for both.
        horLineMaxAlpha = horLineAlpha = Color.alpha(secondTitleHorLineColor);
    }

    /**
     * 设置第二标题线的透明值。
     * @param alpha 最大值1.0f，最小值0.0f，基于当前界面底部基准分割线的颜色透明度。
     */
    public void setSecondTitleHorLineAlpha(float alpha) {
        // Values outside 0 to 1 are ignored, not clamped.
        if (alpha < 0.0f || alpha > 1.0f) {
            return;
        }

        // Scales the base alpha: an alpha of 0.5 with a maximum of 204 gives round(102.0) = 102,
        // and an unchanged result skips the redraw.
        int countedAlpha = Math.round(alpha * horLineMaxAlpha);
        if (horLineAlpha == countedAlpha) {
            return;
        }
        horLineAlpha = countedAlpha;
        invalidate();
    }

    /**
     * 设置第二个标题线的颜色。
     * @param color 颜色
     */
    public void setSecondTitleHorLineColor(int color) {
        // An unchanged color returns early to avoid a redundant invalidate.
        if (secondTitleHorLineColor == color) {
            return;
        }

        secondTitleHorLineColor = color;
        invalidate();
    }

    /**
     * 设置第二个标题的底部水平线是否可见。
     * @param visibility 是否可见。 true，可以，false不可见。
     */
    public void setSecondTitleHorLineVisibility(boolean visibility) {
        if (secondTitleHorLineVisible == visibility) {
            return;
        }

        secondTitleHorLineVisible = visibility;
        invalidate();
    }

    /**
     * 设置单、多行模式title最多可能展示的行数
     * @param maxLines 行数
     */
    public void setMaxLines(int maxLines) {
        // Zero or negative counts are ignored and the current limit is kept.
        if (maxLines > 0) {
            centerTitle.setMaxLines(maxLines);
        }
    }

    /**
     * 设置标题最大宽度（以em计）
     * @param maxEms 字数
     */
    public void setMaxEms(int maxEms) {
        centerTitle.setMaxEms(maxEms);
    }

    /**
     * 获取中间标题控件
     * @return 标题的TextView对象
     */
    public TextView getCenterTitle() {
        return centerTitle;
    }

    /**
     * 设置中间标题的字体颜色。注意：属于自定义颜色设置。
     * @param color 字体颜色
     */
    public void setCenterTitleTextColor(int color) {
        ColorStateList colorList = ColorStateList.valueOf(color);
        setCenterTitleTextColorFinal(colorList);
    }

    // 设置标题颜色并回调最终颜色
    private void setCenterTitleTextColorFinal(ColorStateList colorStateList) {
        centerTitle.setTextColor(colorStateList);
        // Reports the TextView's resulting color list, not the argument, to the toolbar's title
        // callback.
        toolbar.getTitleCallBack().callbackUpdateCenterTitleColor(centerTitle.getTextColors());
    }

    /**
     * 设置中间标题的内容
     * @param content 标题文字内容
     */
    public void setCenterTitleText(CharSequence content) {
        // The title is hidden for empty text before applyTitleTextWeight runs, and that method
        // acts only on a visible title, so a title first set empty gets its weight when it is
        // first set non-empty.
        VViewUtils.setVisibility(centerTitle , VStringUtils.isEmpty(String.valueOf(content)) ? View.GONE : View.VISIBLE);
        applyTitleTextWeight(centerTitle);
        centerTitle.setText(content);
        // 设置中间文字内容后，主动更新一次标题省略模式。
        this.updateTitleEllipsize();
        // Runs after setText so the layout's accessibility description is rebuilt from the new
        // title, and focus moves to the layout instead of the title view.
        updateAccessibilityFocus(true);
        // 回调标题文字
        toolbar.getTitleCallBack().callbackUpdateCenterTitle(content);
    }

    /**
     * 设置中间标题的透明值。
     * @param alpha 透明值
     */
    public void setCenterTitleViewAplha(float alpha) {
        VViewUtils.setViewAlpha(centerTitle, alpha);
        // 回调标题透明度
        toolbar.getTitleCallBack().callbackUpdateCenterTitleViewAplha(alpha);
    }

    /**
     * 设置工具栏左侧按钮内容
     * @param content 按钮上显示的文字内容
     */
    public void setLeftButtonText(CharSequence content) {
        setTextOrHide(leftButton, content);
    }

    /**
     * 设置工具栏右侧按钮内容
     * @param content 按钮上显示的文字内容
     */
    public void setRightButtonText(CharSequence content) {
        setTextOrHide(rightButton, content);
    }

    private static void setTextOrHide(TextView button, CharSequence content) {
        // Empty text hides the button, and setText still runs so the text is stored in either
        // case.
        VViewUtils.setVisibility(button, VStringUtils.isEmpty(String.valueOf(content)) ? View.GONE : View.VISIBLE);
        button.setText(content);
    }

    /**
     * 设置工具栏右侧按钮单击事件。
     * @param listener 单击监听
     */
    public void setRightButtonClickListener(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void setCenterTitleContentDescription(String contentDescription) {
        centerTitle.setContentDescription(contentDescription);
        // Rebuilds the layout's own description, which is taken from the title's talkback
        // description.
        updateAccessibilityFocus(true);
    }

    public void setLeftButtonClickListener(OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setRightButtonVisibility(int visibility) {
        rightButton.setVisibility(visibility);
    }

    public void setRightButtonContentDescription(String contentDescription) {
        rightButton.setContentDescription(contentDescription);
    }

    public void setRightButtonAlpha(float alpha) {
        rightButton.setAlpha(alpha);
    }

    public TextView getRightButton() {
        return rightButton;
    }

    public void setRightButtonLoadingScaleType(VEditLayoutButton.ScaleType scaleType) {
        rightButton.setScaleType(scaleType);
    }

    public void setRightButtonLoadingDrawableWidth(int drawableWidth) {
        rightButton.setImageDrawableWidth(drawableWidth);
    }

    public void setRightButtonLoadingDrawableHeight(int drawableHeight) {
        rightButton.setImageDrawableHeight(drawableHeight);
    }

    public CharSequence getRightButtonText() {
        return rightButton.getText();
    }

    public void setRightButtonEnable(boolean enabled){
        rightButton.setEnabled(enabled);

    }

    public void setLeftButtonEnable(boolean enabled){
        leftButton.setEnabled(enabled);
    }

    public void setRightButtonTextAppearance(int res) {
        this.rightButton.setButtonAppearance(res);
    }

    public void setLeftButtonVisibility(int visibility) {
        leftButton.setVisibility(visibility);
    }

    public void setLeftButtonBackground(int res){
        leftButton.setButtonBackground(res);
    }

    public void setRightButtonBackground(int res){
        rightButton.setButtonBackground(res);
    }

    public void setLeftButtonContentDescription(String contentDescription) {
        leftButton.setContentDescription(contentDescription);
    }

    public void setLeftButtonAlpha(float alpha) {
        leftButton.setAlpha(alpha);
    }

    public void setLeftButtonTextAppearance(int res) {
        this.leftButton.setButtonAppearance(res);
    }

    public CharSequence getLeftButtonText() {
        return leftButton.getText();
    }

    public void setRightButtonTextColor(int color) {
        // Builds a state list from the single color and passes isTextState as false to the button.
        setRightButtonTextColorState(VViewUtils.generateStateListColorsByColor(color), false);
    }

    public void setLeftButtonTextColor(int color) {
        setLeftButtonTextColorState(VViewUtils.generateStateListColorsByColor(color), false);
    }

    public void setLeftButtonTextColorState(ColorStateList colorStateList, boolean isTextState) {
        this.leftButton.setTextColorAndFollow(colorStateList, isTextState);
    }

    public void setRightButtonTextColorState(ColorStateList colorStateList, boolean isTextState) {
        this.rightButton.setTextColorAndFollow(colorStateList, isTextState);
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public CharSequence getCenterTitleViewText() {
        return centerTitle.getText();
    }

    public void setCenterTitleTextAppearance(int res) {
        centerTitle.setTextAppearance(context, res);
    }

    /**
     * 按字体缩放级别限制左侧按钮的字体大小。
     * @param scaleLevel 字体缩放级别
     */
    public void setFontScaleLevel_LeftButton(int scaleLevel) {
        // The size limit is applied by VFontSizeLimitUtils according to the given scale level.
        VFontSizeLimitUtils.resetFontsizeIfneeded(context, leftButton, scaleLevel);
    }

    public void setFontScaleLevel_RightButton(int scaleLevel) {
        VFontSizeLimitUtils.resetFontsizeIfneeded(context, rightButton, scaleLevel);
    }

    public void setFontScaleLevel_CenterTitle(int scaleLevel) {
        VFontSizeLimitUtils.resetFontsizeIfneeded(context, centerTitle, scaleLevel);
    }

    private void updateAccessibilityFocus(boolean isFocusTitle) {
        // 开启/关闭本布局与标题接受焦点：由本布局获取焦点时，读出标题的内容。
        VViewUtils.setFocusable(this, isFocusTitle);
        VViewUtils.setFocusable(centerTitle, !isFocusTitle);
        VViewUtils.setImportantForAccessibility(centerTitle, isFocusTitle ? View.IMPORTANT_FOR_ACCESSIBILITY_NO : View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        VViewUtils.setContentDescription(this, isFocusTitle ? VViewUtils.getTalkbackContentDes(centerTitle) : null);
    }

    /**
     * 延迟后手动触发talkback的默认焦点。
     * @param isDefaultTitle 是否优先让标题获取焦点
     */
    public void setTalkbackAutoFoucusDefaultView(boolean isDefaultTitle) {
        // Runs after 200 ms, then updates focusability and sends a hover-enter event to the chosen
        // view.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                View defaultFocusView = null;
                // 优先标题：标题、左按钮、右按钮；否则：左按钮、标题、右按钮。
                if (isDefaultTitle) {
                    // The title counts only when it is visible with non-empty text, and then the
                    // layout itself, not the title view, is chosen; a button counts only when it
                    // is visible with a non-empty talkback description.
                    if (VViewUtils.isVisibility(centerTitle) && !VStringUtils.isEmpty("" + centerTitle.getText())) {
                        defaultFocusView = VEditLayout.this;
                    } else if (VViewUtils.isVisibility(leftButton) && !VStringUtils.isEmpty("" + VViewUtils.getTalkbackContentDes(leftButton))) {
                        defaultFocusView = leftButton;
                    } else if (VViewUtils.isVisibility(rightButton) && !VStringUtils.isEmpty("" + VViewUtils.getTalkbackContentDes(rightButton))) {
                        defaultFocusView = rightButton;
                    }
                } else {
                    if (VViewUtils.isVisibility(leftButton) && !VStringUtils.isEmpty("" + VViewUtils.getTalkbackContentDes(leftButton))) {
                        defaultFocusView = leftButton;
                    } else if (VViewUtils.isVisibility(centerTitle) && !VStringUtils.isEmpty("" + centerTitle.getText())) {
                        defaultFocusView = VEditLayout.this;
                    } else if (VViewUtils.isVisibility(rightButton) && !VStringUtils.isEmpty("" + VViewUtils.getTalkbackContentDes(rightButton))) {
                        defaultFocusView = rightButton;
                    }
                }

                // When nothing qualifies, no accessibility state changes and no event is sent.
                if (defaultFocusView == null) return;
                // The layout keeps title focus only when the title was preferred and chosen; any
                // other choice returns focusability to the title view.
                updateAccessibilityFocus((isDefaultTitle && (defaultFocusView == VEditLayout.this)));
                defaultFocusView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        }, 200);
    }

    public void setRightButtonViewUIMode(int uiMode) {
        rightButton.setButtonViewUIMode(uiMode);
    }

    public void setLeftButtonViewUIMode(int uiMode) {
        leftButton.setButtonViewUIMode(uiMode);
    }

    public int getRightButtonViewUIMode() {
        return rightButton.getCurEditButtonViewMode();
    }

    public int getLeftButtonViewUIMode() {
        return leftButton.getCurEditButtonViewMode();
    }
}
