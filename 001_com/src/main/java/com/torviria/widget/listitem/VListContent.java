/*
 * Lays out one list row made of an optional icon, a title with an optional unread badge, an
 * optional subtitle under the title, a summary, and an end control (arrow, switch or custom
 * widget), creating each child view lazily on first use. onMeasure first finds the horizontal
 * space left for text in initDivider, then splits it between the title column and the summary in
 * divideTextWidths, and finally derives the vertical padding and minimum height in
 * adjustVerticalSpacing from the re-measured texts. onLayout places the icon and the end controls
 * first, then the summary against them, then the title, the subtitle and the badge relative to
 * those bounds, so that call order is required. A ClickEffectDrawable serves as the pressed
 * background; its color resources are stored so they can be re-resolved when the configuration
 * changes. Card corners can follow the system fillet level.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.vclickdrawable.ClickEffectDrawable;

/**
 * 列表内容部分的布局：icon/photo、标题、子标题、摘要、控件
 */
public class VListContent extends VListBase {
    /**
     * When true, onMeasure forces the height to fixItemHeight exactly, and on phones
     * adjustVerticalSpacing uses the with-icon minimum height even for plain rows.
     */
    private boolean disableHeightAdjust = false;
    /**
     * Exact height in pixels that onMeasure applies only while disableHeightAdjust is true; 0 by
     * default.
     */
    private int fixItemHeight = 0;
    /**
     * When true, adjustVerticalSpacing still computes the top/bottom padding and uses it in its
     * height estimate, but does not apply it to the view.
     */
    private boolean disablePaddingAdjust = false;
    /**
     * When true, the minimum height computed in adjustVerticalSpacing is not applied, so the
     * suggested height onMeasure uses stays unchanged.
     */
    private boolean disableMinHeightAdjust = false;
    /**
     * Color resource ids from the last setSelectorColors call, kept so onConfigurationChanged can
     * resolve them again under the new theme; 0 until that call.
     */
    private int selectorStartColorRes = 0;
    private int selectorEndColorRes = 0;
    /**
     * Bottom padding put under the title in ensureTitleLayout, only while both title and subtitle
     * are visible.
     */
    private int titleSubtitlePadding = 0;
    /**
     * Starts as true; it controls whether onBind and setWidgetId install the pressed-state
     * background or clear it.
     */
    private boolean selectable = true;
    /**
     * Initial card corner radius, loaded in initLayout. updateCardRadius only reapplies corners
     * while currentRadius still equals this value.
     */
    private float cardCornerRadius;//圆角半径
    /**
     * Created lazily by setWidgetId or setSelectorColors and reused after that, so later calls
     * only restyle it.
     */
    private ClickEffectDrawable itemSelector;


    /**
     * Padding and minimum heights in pixels, resolved once in the constructor (with tablet
     * variants where isPad is true) and read in adjustVerticalSpacing.
     */
    private int multiLinePadding;
    private int singleLinePadding;
    private int singleLineMinHeight;
    private int singleLineWithIconMinHeight;
    private int multiLineMinHeight;


    public VListContent(Context context) {
        this(context, null);
    }

    public VListContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VListContent(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Resolves the size resources first, then applies the XML attributes in a fixed order. The
     * selector color attribute is read after showItemSelector so that it can recolor the selector
     * created there.
     */
    public VListContent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        multiLinePadding = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistitem_content_muliline_padding_rom13_5);
        singleLinePadding = VResUtils.getDimensionPixelSize(context, isPad ? R.dimen.torviria_vlistitem_content_singleline_pad_padding_rom13_5 : R.dimen.torviria_vlistitem_content_singleline_padding_rom13_5);
        singleLineMinHeight = VResUtils.getDimensionPixelSize(context, isPad ? R.dimen.torviria_vlistitem_content_singleline_pad_min_height_rom13_5 : R.dimen.torviria_vlistitem_content_singleline_min_height_rom13_5);
        singleLineWithIconMinHeight = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistitem_content_singleline_with_icon_min_height_rom13_5);
        multiLineMinHeight = VResUtils.getDimensionPixelSize(context, isPad ? R.dimen.torviria_vlistitem_content_multiline_pad_min_height_rom13_5 : R.dimen.torviria_vlistitem_content_multiline_min_height_rom13_5);
        titleSubtitlePadding = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistitem_title_subtitle_font_padding_rom13_5);
        // The styled attributes are read with a defStyleRes of 0, so only defStyleAttr and the
        // explicit attributes contribute here.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VListContent, defStyleAttr, 0);
        if (a.hasValue(R.styleable.VListContent_icon)) {
            int iconId = a.getResourceId(R.styleable.VListContent_icon, 0);
            // setIcon creates the icon view on demand and shows it only for a non-null drawable.
            setIcon(VResUtils.getDrawable(resMapContext, iconId));
        }
        if (a.hasValue(R.styleable.VListContent_icon_size)) {
            // The size is given in dp. Zero or negative values, and the -1 default, leave the
            // icon's default layout size unchanged.
            int iconSize = a.getInt(R.styleable.VListContent_icon_size, -1);
            if (iconSize > 0) {
                setIconSize(iconSize);
            }
        }
        if (a.hasValue(R.styleable.VListContent_title)) {
            setTitle(a.getText(R.styleable.VListContent_title));
        }
        if (a.hasValue(R.styleable.VListContent_subtitle)) {
            setSubtitle(a.getText(R.styleable.VListContent_subtitle));
        }
        // This is always applied. With false, setBadgeVisible never creates the badge view; it
        // only hides a badge that already exists.
        boolean showBadge = a.getBoolean(R.styleable.VListContent_showBadge, false);
        setBadgeVisible(showBadge);

        if (a.hasValue(R.styleable.VListContent_summary)) {
            setSummary(a.getText(R.styleable.VListContent_summary));
        }
        if (a.hasValue(R.styleable.VListContent_contentWidgetType)) {
            // Type 4 means a custom layout and needs widgetLayout; if that attribute is missing,
            // no widget is set at all. Every other value goes straight to setWidgetType, and 1 is
            // the default.
            int widgetType = a.getInt(R.styleable.VListContent_contentWidgetType, 1);
            if (widgetType == 4) {
                if (a.hasValue(R.styleable.VListContent_widgetLayout)) {
                    int widgetLayout = a.getResourceId(R.styleable.VListContent_widgetLayout, 0);
                    this.setWidgetLayout(widgetType, widgetLayout);
                }
            } else {
                this.setWidgetType(widgetType);
            }
        }
        if (a.hasValue(R.styleable.VListContent_showItemSelector)) {
            // The attribute value replaces the default true. With true, onBind installs the
            // default selector through setWidgetId(-1). With false, no background change happens
            // here.
            selectable = a.getBoolean(R.styleable.VListContent_showItemSelector, false);
            if (selectable) {
                onBind();
            }
        }
        if (a.hasValue(R.styleable.VListContent_showItemSelectorColor)) {
            // Goes through setWidgetId. For example, showItemSelector=true followed by a color of
            // 0xFF336699 first creates the default selector and then sets its press color to that
            // value, provided no global theme is applied.
            int selectorColor = a.getColor(R.styleable.VListContent_showItemSelectorColor, -1);
            setWidgetId(selectorColor);
        }
        if (a.hasValue(R.styleable.VListContent_vlistitem_card_style)) {
            int cardStyle = a.getInt(R.styleable.VListContent_vlistitem_card_style, 0);
            if (cardStyle != 0) {
                // Card rows hide the divider, and this happens before setCardStyle runs.
                dividerVisible = false;
                setCardStyle(cardStyle);
            }
        }
        a.recycle();
    }


    /**
     * 设置icon/photo图片
     *
     * @param icon
     */
    public void setIcon(Drawable icon) {
        // ensureIcon leaves a newly created icon GONE, so visibility is decided here: a null
        // drawable keeps or makes the icon GONE.
        ensureIcon();
        iconImage.setVisibility(icon == null ? View.GONE : View.VISIBLE);
        iconImage.setImageDrawable(icon);
    }

    /**
     * 设置icon的大小
     *
     * @param size 单位dp
     */
    public void setIconSize(int size) {
        ensureIcon();
        if (iconImage != null) {
            ViewGroup.LayoutParams layoutParams = iconImage.getLayoutParams();
            // Width and height both get the converted size, so the icon is square. For example,
            // size 24 becomes dp2Px(24) on each side, and FIT_CENTER scales the drawable into that
            // box.
            layoutParams.height = layoutParams.width = VResUtils.dp2Px(size);
            iconImage.setLayoutParams(layoutParams);
            iconImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    /**
     * 设置子标题
     *
     * @param subtitle 子标题
     */
    public void setSubtitle(CharSequence subtitle) {
        // The subtitle view is only created for non-empty text. Empty text on a row that never had
        // a subtitle is a no-op, and on an existing subtitle it hides the view.
        if (!TextUtils.isEmpty(subtitle)) {
            ensureSubtitle();
        }
        if (subtitleText != null) {
            subtitleText.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
            subtitleText.setText(subtitle);
            // The subtitle's visibility has just changed, so the title's font padding and bottom
            // gap are recomputed.
            ensureTitleLayout();
        }
    }

    /**
     * 控制未读气泡 显示|隐藏
     *
     * @param isVisible true:显示 false:隐藏
     */
    public void setBadgeVisible(boolean isVisible) {
        // As with the subtitle, the view is created only when it is needed; hiding never creates
        // it.
        if (isVisible) {
            ensureBadge();
        }
        if (badgeImage != null) {
            badgeImage.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 获取开关控件
     *
     * @return 开关控件
     */
    public View getSwitchView() {
        // May return null if no switch view has been created for this row.
        return switchView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets the measured width first; initDivider reads it through
        // getMeasuredWidth, so it must run before the text split.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured before their widths are read below; views that are not VISIBLE
        // keep their earlier measurement.
        measureVisibleViews(widthMeasureSpec, heightMeasureSpec);
        int badgeWidth = 0;
        if (badgeImage != null && badgeImage.getVisibility() == View.VISIBLE) {
            badgeWidth = badgeMarginStart + badgeImage.getMeasuredWidth();
        }
        int titleTextWidth = 0;
        int titleAndBadgeWidth = 0;
        if (titleText != null && titleText.getVisibility() == View.VISIBLE) {
            // The natural text width from measureTextWidth, cast to int, which truncates any
            // fraction.
            titleTextWidth = (int) measureTextWidth(titleText);
            titleAndBadgeWidth = titleTextWidth + badgeWidth;
        }
        int subtitleTextWidth = 0;
        if (subtitleText != null && subtitleText.getVisibility() == View.VISIBLE) {
            subtitleTextWidth = (int) measureTextWidth(subtitleText);
        }
        //补偿1dp
        int summaryWidth = 0;
        if (summaryText != null && summaryText.getVisibility() == View.VISIBLE) {
            // The int cast drops the fractional part, and the extra 1dp keeps the width handed out
            // as a max width from falling below the real text width.
            summaryWidth = (int) measureTextWidth(summaryText) + VPixelUtils.dp2Px(1.0f);
        }
        // The left column is as wide as the wider of title-plus-badge and subtitle. For example, a
        // title of 200px with a badge of 4+8px gives 212, and with a subtitle of 180 the result is
        // 212 plus 1dp.
        int leftTextWidth = Math.max(titleAndBadgeWidth, subtitleTextWidth) + VPixelUtils.dp2Px(1.0f);
        if (debugOn) {
            VLogUtils.d("vlistitem_5.0.2.5", "badgeWidth:" + badgeWidth + " titleAndBadgeWidth:" + titleAndBadgeWidth
                    + " subtitleWidth:" + subtitleTextWidth + " summaryWidth:"
                    + summaryWidth + " leftTextWidth:" + leftTextWidth + " text:" + titleText.getText());
        }
        // Width left for the title column and the summary once icon, margins, badge and widget are
        // taken out.
        int availableWidth = initDivider();
        //设置Maxwidth 有可能都不够
        divideTextWidths(availableWidth, leftTextWidth, summaryWidth);
        adjustVerticalSpacing(availableWidth, leftTextWidth, summaryWidth, titleTextWidth);
        int heightSpec = 0;
        // Fixed-height mode: an EXACTLY spec is built only when the measured height differs from
        // fixItemHeight. Otherwise heightSpec stays 0 and the normal path below is used.
        if (disableHeightAdjust) {
            int height = getMeasuredHeight();
            if (height != fixItemHeight) {
                heightSpec = MeasureSpec.makeMeasureSpec(fixItemHeight, MeasureSpec.EXACTLY);
            }

            if (debugOn) {
                VLogUtils.i("vlistitem_5.0.2.5", "getminHeight:" + getMinimumHeight() + " mDisableHeightAdjust:" + disableHeightAdjust + " fixItemHeight:" + fixItemHeight + " currentHeight:" + height + " title:" + titleText.getText());
            }
        }
        // Width follows the parent spec. Passing WRAP_CONTENT (-2) as a spec matches none of the
        // MeasureSpec modes, so getDefaultSize returns the suggested minimum height, which
        // adjustVerticalSpacing has just raised via setMinimumHeight.
        this.setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(),
                        widthMeasureSpec),
                heightSpec == 0 ? getDefaultSize(getSuggestedMinimumHeight(), LayoutParams.WRAP_CONTENT) : heightSpec);

        // The divider is measured last, against the original parent specs.
        if (globalDividerView != null) {
            measureChildWithSpec(globalDividerView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    //测量可见的子控件
    private void measureVisibleViews(int widthMeasureSpec, int heightMeasureSpec) {
        if (summaryText != null && summaryText.getVisibility() == View.VISIBLE) {
            measureChildWithSpec(summaryText, widthMeasureSpec, heightMeasureSpec);
        }
        if (arrowImage != null && arrowImage.getVisibility() == View.VISIBLE) {
            measureChildWithSpec(arrowImage, widthMeasureSpec, heightMeasureSpec);
        }
        if (switchView != null && switchView.getVisibility() == View.VISIBLE) {
            measureChildWithSpec(switchView, widthMeasureSpec, heightMeasureSpec);
        }
        if (customWidgetView != null && customWidgetView.getVisibility() == View.VISIBLE) {
            measureChildWithSpec(customWidgetView, widthMeasureSpec, heightMeasureSpec);
        }
        if (iconImage != null && iconImage.getVisibility() == View.VISIBLE) {
            measureChildWithSpec(iconImage, widthMeasureSpec, heightMeasureSpec);
        }
        if (badgeImage != null && badgeImage.getVisibility() == View.VISIBLE) {
            measureChildWithSpec(badgeImage, widthMeasureSpec, heightMeasureSpec);
        }
        if (titleText != null && titleText.getVisibility() == View.VISIBLE) {
            measureChildWithSpec(titleText, widthMeasureSpec, heightMeasureSpec);
        }
        if (subtitleText != null && subtitleText.getVisibility() == View.VISIBLE) {
            measureChildWithSpec(subtitleText, widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 过长过短分配ListContent下子元素宽度
     */
    private void divideTextWidths(int availableWidth, int leftTextWidth, int summaryWidth) {
        // 35% of the available width caps the shorter side when the longer text would need more
        // than two lines. For example, 600px gives a cap of 210.
        int maxLength = Math.round(availableWidth * 0.35F);

        // 两者相加没超过一行
        if (leftTextWidth + summaryWidth <= availableWidth
                || (leftTextWidth < availableWidth && summaryWidth < availableWidth)) {
            // On a tie the title column counts as the longer side.
            boolean isTitleLayoutLonger = leftTextWidth >= summaryWidth;
            int halfMaxWidth = Math.round(availableWidth * 0.5f);

            if (isTitleLayoutLonger) {
                int maxWidth;

                // 摘要超过50%
                if (summaryWidth >= halfMaxWidth) {
                    maxWidth = availableWidth - halfMaxWidth;

                    if (summaryText != null) {
                        summaryText.setMaxWidth(halfMaxWidth);
                        measureTextView(summaryText, halfMaxWidth);
                    }
                } else {
                    maxWidth = availableWidth - summaryWidth;

                    if (summaryText != null) {
                        summaryText.setMaxWidth(summaryWidth);
                        measureTextView(summaryText, summaryWidth);
                    }
                }

                // titleText is used without a null check; it is created by initCardBleed during
                // initLayout.
                titleText.setMaxWidth(maxWidth);
                measureTextView(titleText, maxWidth);
                if (subtitleText != null) {
                    subtitleText.setMaxWidth(maxWidth);
                    measureTextView(subtitleText, maxWidth);
                }

                if (debugOn) {
                    VLogUtils.d("vlistitem_5.0.2.5", "isTitleLayoutLonger summaryWidth:" + summaryWidth
                            + " maxLength:" + halfMaxWidth + " maxWidth:" + maxWidth
                            + " summaryHeight:" + (summaryText != null ? summaryText.getMeasuredHeight() : 0)
                            + " text:" + titleText.getText());
                }
            } else {
                int maxWidth;

                // 标题超过50%
                if (leftTextWidth > halfMaxWidth) {
                    maxWidth = availableWidth - halfMaxWidth;

                    titleText.setMaxWidth(halfMaxWidth);
                    measureTextView(titleText, halfMaxWidth);
                    if (subtitleText != null) {
                        subtitleText.setMaxWidth(halfMaxWidth);
                        measureTextView(subtitleText, halfMaxWidth);
                    }
                } else {
                    // A title column that fits in half the row keeps its own width, and the
                    // summary gets the rest. For example, left 200 in 600 leaves 400 for the
                    // summary.
                    maxWidth = availableWidth - leftTextWidth;

                    titleText.setMaxWidth(leftTextWidth);
                    measureTextView(titleText, leftTextWidth);
                    if (subtitleText != null) {
                        subtitleText.setMaxWidth(leftTextWidth);
                        measureTextView(subtitleText, leftTextWidth);
                    }
                }

                if (summaryText != null) {
                    summaryText.setMaxWidth(maxWidth);
                    measureTextView(summaryText, maxWidth);
                }

                if (debugOn) {
                    VLogUtils.d("vlistitem_5.0.2.5", "TitleLayoutLess leftTextWidth:" + leftTextWidth
                            + " maxLength:" + halfMaxWidth + " maxWidth:" + maxWidth
                            + " summaryHeight:" + (summaryText != null ? summaryText.getMeasuredHeight() : 0)
                            + " text:" + titleText.getText());
                }
            }
        } else {
            // 摘要和标题不能放一行
            if (leftTextWidth >= availableWidth && summaryWidth >= availableWidth) {
                // Both sides are wider than the whole row, so each gets half. For example, 600
                // gives 300 to the title, the subtitle and the summary.
                int halfMaxWidth = Math.round(availableWidth * 0.5f);
                titleText.setMaxWidth(halfMaxWidth);
                measureTextView(titleText, halfMaxWidth);
                if (subtitleText != null) {
                    subtitleText.setMaxWidth(halfMaxWidth);
                    measureTextView(subtitleText, halfMaxWidth);
                }

                if (summaryText != null) {
                    summaryText.setMaxWidth(halfMaxWidth);
                    measureTextView(summaryText, halfMaxWidth);
                }

                if (debugOn) {
                    VLogUtils.d("vlistitem_5.0.2.5", "divide equally:" + halfMaxWidth
                            + " summaryHeight:" + (summaryText != null ? summaryText.getMeasuredHeight() : 0)
                            + " text:" + titleText.getText());
                }
            } else if (leftTextWidth >= availableWidth) {
                // Only the title column overflows, so the summary is narrower than the row and
                // maxWidth stays positive. line and mod tell how many rows the title would take at
                // that width.
                int maxWidth = availableWidth - summaryWidth;
                int line = leftTextWidth / maxWidth;
                int mod = leftTextWidth % maxWidth;

                if ((line > 2 || (line == 2 && mod != 0))) {// 只允许换两行以内
                    if (summaryWidth > maxLength) {
                        if (summaryText != null) {
                            summaryText.setMaxWidth(maxLength);
                            measureTextView(summaryText, maxLength);
                        }
                        maxWidth = availableWidth - maxLength;
                    } else {
                        if (summaryText != null) {
                            summaryText.setMaxWidth(summaryWidth);
                            measureTextView(summaryText, summaryWidth);
                        }
                    }
                } else {
                    if (summaryText != null) {
                        summaryText.setMaxWidth(summaryWidth);
                        measureTextView(summaryText, summaryWidth);
                    }
                }

                titleText.setMaxWidth(maxWidth);
                measureTextView(titleText, maxWidth);

                if (subtitleText != null) {
                    subtitleText.setMaxWidth(maxWidth);
                    measureTextView(subtitleText, maxWidth);
                }

                if (debugOn) {
                    VLogUtils.d("vlistitem_5.0.2.5", "leftTextWidth >= availableWidth line:" + line + " mod:"
                            + mod + " summaryWidth:" + summaryWidth + " maxLength:"
                            + maxLength + " maxWidth:" + maxWidth + " summaryHeight:"
                            + (summaryText != null ? summaryText.getMeasuredHeight() : 0)
                            + " text:" + titleText.getText());
                }
            } else {
                // Mirror case: only the summary overflows, so maxWidth is the room left beside the
                // title column and is positive.
                int maxWidth = availableWidth - leftTextWidth;
                int line = summaryWidth / maxWidth;
                int mod = summaryWidth % maxWidth;
                // 只允许换两行以内
                if ((line > 2 || (line == 2 && mod != 0))) {
                    if (leftTextWidth > maxLength) {
                        maxWidth = availableWidth - maxLength;
                        titleText.setMaxWidth(maxLength);
                        measureTextView(titleText, maxLength);
                        if (subtitleText != null) {
                            subtitleText.setMaxWidth(maxLength);
                            measureTextView(subtitleText, maxLength);
                        }
                    } else {
                        titleText.setMaxWidth(leftTextWidth);
                        measureTextView(titleText, leftTextWidth);
                        if (subtitleText != null) {
                            subtitleText.setMaxWidth(leftTextWidth);
                            measureTextView(subtitleText, leftTextWidth);
                        }
                    }
                } else {
                    titleText.setMaxWidth(leftTextWidth);
                    measureTextView(titleText, leftTextWidth);
                    if (subtitleText != null) {
                        subtitleText.setMaxWidth(leftTextWidth);
                        measureTextView(subtitleText, leftTextWidth);
                    }
                }

                if (summaryText != null) {
                    summaryText.setMaxWidth(maxWidth);
                    measureTextView(summaryText, maxWidth);
                }

                if (debugOn) {
                    VLogUtils.d("vlistitem_5.0.2.5", "summaryWidth >= availableWidth line:" + line + " mod:" + mod + " summaryWidth:"
                            + summaryWidth + " maxLength:" + maxLength + " maxWidth:"
                            + maxWidth + " summaryHeight:" + (summaryText != null ? summaryText.getMeasuredHeight() : 0)
                            + " text:" + titleText.getText());
                }

            }
        }
    }

    private void adjustVerticalSpacing(int availableWidth, int leftTextWidth, int summaryWidth, int titleTextWidth) {
        int minHeight = 0;
        // 1 only when there is no non-GONE icon and widgetType is 1 or 2. It decides the phone
        // minimum height below.
        int tempIsICON = (iconImage != null && iconImage.getVisibility() != View.GONE) || (widgetType != 1 && widgetType != 2) ? 0 : 1;

        int top_bottom_padding = 0;
        // Title and subtitle both visible: the multi-line minimum height is used. The padding is
        // the multi-line one when the row overflows or the subtitle text contains a line break,
        // and the single-line one otherwise.
        if (subtitleText != null && subtitleText.getVisibility() == View.VISIBLE && titleText.getVisibility() == View.VISIBLE) {
            minHeight = multiLineMinHeight;
            if (leftTextWidth + summaryWidth >= availableWidth) {
                top_bottom_padding = multiLinePadding;//换行
            } else {
                if (subtitleText.getVisibility() == View.VISIBLE) {
                    if (subtitleText.getText().toString().contains("\n")) {
                        top_bottom_padding = multiLinePadding;//换行
                    } else {
                        top_bottom_padding = singleLinePadding;
                    }
                }
            }
        } else {
            boolean hasMultiLine = false;
            // Tablets always use singleLineMinHeight. Phones use it only for rows without an icon,
            // with widget type 1 or 2 and height adjustment on; every other phone row uses
            // singleLineWithIconMinHeight.
            minHeight = isPad ? singleLineMinHeight : tempIsICON != 0 && !disableHeightAdjust ? singleLineMinHeight : singleLineWithIconMinHeight;
            // The max widths were just set by divideTextWidths. A natural width above its max
            // means that text wraps, so the row gets the multi-line padding.
            if (titleTextWidth > titleText.getMaxWidth() || (summaryText != null && summaryWidth > summaryText.getMaxWidth())) {
                hasMultiLine = true;
            }
            if (debugOn) {
                VLogUtils.i("vlistitem_5.0.2.5", "titleWidth:" + titleTextWidth + " title max:"
                        + titleText.getMaxWidth() + " summaryWidth:" + summaryWidth
                        + " summary max:" + (summaryText != null ? summaryText.getMaxWidth() : 0) + " hasMultiLine:" + hasMultiLine);
            }

            //内容高度padding间距
            top_bottom_padding = hasMultiLine ? multiLinePadding : 0;
        }
        //优先设置padding
        if (!disablePaddingAdjust) {
            // Only top and bottom change; start and end padding are kept.
            setPaddingRelative(getPaddingStart(), top_bottom_padding, getPaddingEnd(), top_bottom_padding);
        }
        // The height is the largest of minHeight and each visible part plus padding on both sides.
        // For example, with padding 12, title 22 and subtitle 16: 22+16+24 = 62, which beats a
        // minimum of 56.
        int tempHeight = minHeight;
        if (titleText.getVisibility() != View.GONE && (subtitleText == null || subtitleText.getVisibility() == View.GONE)) {
            tempHeight = Math.max(minHeight, titleText.getMeasuredHeight() + top_bottom_padding + top_bottom_padding);
        }
        if (subtitleText != null && subtitleText.getVisibility() != View.GONE) {
            if (titleText.getVisibility() != View.GONE) {
                tempHeight = Math.max(tempHeight, titleText.getMeasuredHeight() + subtitleText.getMeasuredHeight() + top_bottom_padding + top_bottom_padding);
            } else {
                tempHeight = Math.max(tempHeight, subtitleText.getMeasuredHeight() + top_bottom_padding + top_bottom_padding);
            }
        }
        if (summaryText != null && summaryText.getVisibility() != View.GONE) {
            tempHeight = Math.max(tempHeight, summaryText.getMeasuredHeight() + top_bottom_padding + top_bottom_padding);
        }
        if (iconImage != null && iconImage.getVisibility() != View.GONE) {
            tempHeight = Math.max(tempHeight, iconImage.getMeasuredHeight() + top_bottom_padding + top_bottom_padding);
        }
        if (customWidgetView != null && customWidgetView.getVisibility() != View.GONE) {
            tempHeight = Math.max(tempHeight, customWidgetView.getMeasuredHeight() + top_bottom_padding + top_bottom_padding);
        }
        //设置最小高度
        int tempMinHeight = tempHeight + cardPaddingStart + cardPaddingEnd;
        if (!disableMinHeightAdjust) {
            // This feeds the suggested minimum height that onMeasure uses for the final height.
            setMinimumHeight(tempMinHeight);
        }
    }


    /**
     * Returns the width left for text: the measured width minus padding, the icon with its start
     * margin, the title start margin, the widget, the summary end margin, the middle gap and the
     * badge. For example, 1080 minus (48+72) + 36 + 0 + 48 + 24 + 0 leaves 852.
     */
    private int initDivider() {
        int middleLeftMargin = middleMargin;

        int iconWidth = (iconImage != null && iconImage.getVisibility() == View.VISIBLE) ? marginStart + iconImage.getMeasuredWidth() : 0;
        int badgeWidth = (badgeImage != null && badgeImage.getVisibility() == View.VISIBLE) ? badgeMarginStart + badgeImage.getMeasuredWidth() : 0;

        // After a non-GONE icon the title starts iconTitleMargin past it; without an icon it
        // starts marginStart from the padding.
        int titleMarginStart = (iconImage != null && iconImage.getVisibility() != View.GONE) ? iconTitleMargin : marginStart;
        int widgetWidth = getWidgetWidth();
        int summaryMarginEnd = 0;
        if (summaryText != null && summaryText.getVisibility() == View.VISIBLE) {
            // This local shadows the field of the same name. With a visible summary, widget type 1
            // reserves marginEnd, and other types reserve the field's summaryMarginEnd.
            summaryMarginEnd = widgetType == 1 ? marginEnd : VListContent.this.summaryMarginEnd;
        } else if (widgetType == 1) {
            // With no summary and widget type 1, the gap before the end uses marginEnd in place of
            // middleMargin.
            middleLeftMargin = marginEnd;
        }
        int titleContentWidthWithPadding = iconWidth + titleMarginStart + widgetWidth + summaryMarginEnd + middleLeftMargin + badgeWidth;

        int availableWidth = getMeasuredWidth() - titleContentWidthWithPadding - getPaddingStart() - getPaddingEnd();
        if (debugOn) {
            VLogUtils.d("vlistitem_5.0.2.5", "iconWidth:" + iconWidth + " titleMarginStart:" + titleMarginStart + " widgetWidth:"
                    + widgetWidth + " badgeWidth: " + badgeWidth + " summaryMarginEnd:" + summaryMarginEnd
                    + " listContentWidth:" + getMeasuredWidth() + " availableWidth:" + availableWidth + " text:" + titleText.getText());
        }
        return availableWidth;
    }

    @Override
    protected void initLayout() {
        // The radius must be loaded before currentRadius and cornerRadius copy it below, because
        // updateCardRadius compares currentRadius against cardCornerRadius.
        cardCornerRadius =VResUtils.getDimensionPixelSize(resMapContext, R.dimen.torviria_vlistitem_card_style_corner);
        currentRadius = cornerRadius = cardCornerRadius;//初始化卡片圆角值
        // Creates the title view, and ensureSwitch then creates the arrow image; both start GONE.
        initCardBleed();
        ensureSwitch();
    }

    @Override
    protected void ensureTitleLayout() {
        //添加标题占位控件处理
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vlistitem_5.0.2.5", "updateTitlePosition " + titleText.getText() + ",mSubtitleView=" + subtitleText);
        }
        // With either text missing, the title goes back to default font padding and no bottom gap.
        if (titleText == null || subtitleText == null) {
            if (titleText != null) {
                titleText.setIncludeFontPadding(true);
                titleText.setPadding(0, 0, 0, 0);
            }
            return;
        }

        boolean isAllShow = titleText.getVisibility() == View.VISIBLE && subtitleText.getVisibility() == View.VISIBLE;

        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("vlistitem_5.0.2.5", "updateTitlePosition " + titleText.getText() + " allShow");
        }

        if (isAllShow) {
            // With both texts shown, the title drops its font padding and gets
            // titleSubtitlePadding below it, which sets the gap to the subtitle.
            titleText.setIncludeFontPadding(false);
            titleText.setPadding(0, 0, 0, titleSubtitlePadding);
        } else {
            titleText.setIncludeFontPadding(true);
            titleText.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    protected void ensureIcon() {
        // Created once. It starts GONE, mirrors a disabled parent, and uses the framework icon id
        // so it can be looked up by that id.
        if (iconImage == null) {
                iconImage = new ImageView(resMapContext);
                iconImage.setId(android.R.id.icon);
                iconImage.setVisibility(View.GONE);
            if (!isEnabled()) {
                applyEnabled(iconImage, false);
            }
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(iconImage, layoutParams);
        }
    }


    /**
     * Creates the title view once: framework or local id depending on isNativeId, 15sp on tablets
     * and 16sp otherwise, themed color, start and vertically centered gravity, GONE until text is
     * set.
     */
    private void initCardBleed() {
        if (titleText == null) {
                titleText = new ClickableSpanTextView(resMapContext);
            if (isNativeId(resMapContext)) {
                titleText.setId(android.R.id.title);
            } else {
                titleText.setId(R.id.title);
            }
            titleText.setVisibility(View.GONE);
            if (!isEnabled()) {
                applyEnabled(titleText, false);
            }
            if (isPad) {
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            } else {
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }

            // A tablet or useFLayoutMeasure selects the newer color resource; getGlobalIdentifier
            // may then replace the id when a global theme is applied.
            titleColorResId = (isPad || useFLayoutMeasure) ? R.color.torviria_vlistitem_content_title_color_rom14_0 : R.color.torviria_vlistitem_content_title_color_rom13_0;
            titleColorResId = VGlobalThemeUtils.getGlobalIdentifier(resMapContext, titleColorResId, globalThemeApplied, "vigour_text_color_primary_light", "color", "vivo");
            titleText.setTextColor(VResUtils.getColor(resMapContext, titleColorResId));

            VTextWeightUtils.setTextWeight60(titleText);
            titleText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(titleText, layoutParams);
        }
    }

    /**
     * 控制 ListContent 的 标题截断位置
     */
    public void setTitleViewEllipsize( TextUtils.TruncateAt where) {

        if (titleText != null) {
            // Forces a single line, so ellipsizing takes effect at the requested position.
            titleText.setMaxLines(1);
            titleText.setEllipsize(where);
        }
    }

    @Override
    protected void ensureSubtitle() {
        // Created once at 11sp with a themed subtitle color, GONE until setSubtitle shows it.
        if (subtitleText == null) {
                subtitleText = new ClickableSpanTextView(resMapContext);
            subtitleText.setId(R.id.subtitle);
            subtitleText.setVisibility(View.GONE);
            if (!isEnabled()) {
                applyEnabled(subtitleText, false);
            }
            subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            subTitleColorResId = VGlobalThemeUtils.getGlobalIdentifier(resMapContext, R.color.torviria_vlistitem_subtitle_color_rom13_0, globalThemeApplied, "vigour_preference_summary_ex_text_color", "color", "vivo");
            subtitleText.setTextColor(VResUtils.getColor(resMapContext, subTitleColorResId));

            VTextWeightUtils.setTextWeight55(subtitleText);
            subtitleText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(subtitleText, layoutParams);
        }
    }

    @Override
    protected void ensureBadge() {
        if (badgeImage == null) {
                badgeImage = new ImageView(resMapContext);
            badgeImage.setId(R.id.badge);
            badgeImage.setVisibility(View.GONE);
            if (!isEnabled()) {
                applyEnabled(badgeImage, false);
            }
            // The cast requires the badge resource to be a GradientDrawable so it can be
            // recolored. If the cast or the color lookup throws, the drawable is used uncolored.
            try {
                GradientDrawable radiusBackground = (GradientDrawable) VResUtils.getDrawable(resMapContext, R.drawable.torviria_vlistitem_badge_background_rom13_0);
                radiusBackground.setColor(VResUtils.getColor(resMapContext, R.color.torviria_vlistitem_badge_color_rom13_0));
                badgeImage.setImageDrawable(radiusBackground);
            } catch (Exception e) {
                VLogUtils.e("vlistitem_5.0.2.5", "addBadgeView error:", e);
                badgeImage.setImageDrawable(VResUtils.getDrawable(resMapContext, R.drawable.torviria_vlistitem_badge_background_rom13_0));
            }
            // Square params of badgeSize; layoutBadge positions the badge from these params rather
            // than from its measured size.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(badgeSize, badgeSize);
            addView(badgeImage, layoutParams);
        }
    }

    @Override
    protected void ensureSummary() {
        // Created once, 12sp on tablets and 13sp otherwise. END gravity keeps the text against the
        // control side.
        if (summaryText == null) {
                summaryText = new ClickableSpanTextView(resMapContext);
            summaryText.setId(R.id.summary);
            summaryText.setVisibility(View.GONE);
            if (!isEnabled()) {
                applyEnabled(summaryText, false);
            }
            if (isPad) {
                summaryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            } else {
                summaryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            }

            int tempSummaryColorResId = isPad ? R.color.torviria_vlistitem_summary_color_pad_rom13_0 : R.color.torviria_vlistitem_summary_color_rom13_0;
            tempSummaryColorResId = VGlobalThemeUtils.getGlobalIdentifier(resMapContext, tempSummaryColorResId, globalThemeApplied, "preference_summary_text_color", "color", "vivo");
            summaryText.setTextColor(VResUtils.getColor(resMapContext, tempSummaryColorResId));

            VTextWeightUtils.setTextWeight55(summaryText);
            summaryText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(summaryText, layoutParams);
        }
    }

    private void ensureSwitch() {
        // Creates the arrow image once, GONE until shown.
        if (arrowImage == null) {
                arrowImage = new ImageView(resMapContext);
            arrowImage.setId(R.id.arrow);
            arrowImage.setVisibility(View.GONE);
            if (!isEnabled()) {
                applyEnabled(arrowImage, false);
            }
            int arrowIcon = useFLayoutMeasure ? R.drawable.torviria_vlistitem_content_icon_arrow_right_normal_rom14_0 : R.drawable.torviria_vlistitem_icon_arrow_normal_rom13_0;
            // With a global theme, or without useFLayoutMeasure, the themed arrow resource id is
            // used as is. Otherwise the drawable is tinted with the arrow color using SRC_IN, and
            // the tint resource is recorded in arrowTintColorRes.
            if (globalThemeApplied || !useFLayoutMeasure) {
                arrowIconRes = VGlobalThemeUtils.getGlobalIdentifier(resMapContext, arrowIcon, true, "vigour_ic_btn_arrow_light", "drawable", "vivo");
                arrowImage.setImageResource(arrowIconRes);
            } else {
                arrowIconRes = arrowIcon;
                Drawable arrowDrawable = VResUtils.getDrawable(resMapContext, arrowIconRes);
                arrowTintColorRes = R.color.torviria_vlistitem_arrow_color_rom13_0;
                arrowDrawable = VViewUtils.tintDrawableColor(arrowDrawable, ColorStateList.valueOf(VResUtils.getColor(resMapContext, arrowTintColorRes)), PorterDuff.Mode.SRC_IN);
                arrowImage.setImageDrawable(arrowDrawable);
            }

            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(arrowImage, layoutParams);
        }
    }

    /**
     * 按是否可选择设置 ListContent 的点击背景
     */
    @Override
    public void onBind() {
        // Selectable rows get the default selector through setWidgetId(-1); other rows get their
        // background cleared.
        if (selectable) {
            setWidgetId(-1);
        } else {
            setBackground(null);
        }
    }

    /**
     * 显示列表项的点击背景
     *
     * @param bgid 点击色，-1 时使用默认颜色
     */
    public void setWidgetId( int bgid) {
        // -1 means the selector's default press color. An opaque white press color also has the
        // value -1, so it is treated the same way.
        if (selectable) {
            // The selector makes the row clickable even if no click listener is set.
            setClickable(true);
            if (itemSelector == null) {
                if (bgid == -1) {
                    itemSelector = new ClickEffectDrawable(resMapContext);
                } else {
                    itemSelector = new ClickEffectDrawable(resMapContext, bgid);
                }
            } else {
                // An existing selector is only recolored when no global theme is applied and a
                // real color was passed.
                if (!globalThemeApplied && bgid != -1) {
                    itemSelector.setPressColor(ColorStateList.valueOf(bgid));
                }
            }
            setBackground(itemSelector);
        } else {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("vlistitem_5.0.2.5", "showListItemSelector, but mIsSelectable is false");
            }
            setBackground(null);
        }
    }

    /**
     * 设置此ViewHolder是否在点击时需要背景效果，会影响到android:showItemSelector="true"属性的特效
     *
     * @param selectable true：需要背景效果，false:不需要
     */
    public void setSelectable(boolean selectable) {
            // Acts only on a change. onUnbind then reinstalls the selector through
            // setSelectorColors(-1, -1, selectable), so turning selection off still sets
            // itemSelector as the background, with state selection disabled.
            if (this.selectable != selectable) {
                this.selectable = selectable;
                onUnbind();
            }
    }

    @Override
    public void onUnbind() {
        // Resets to -1 resource ids; those colors are applied only if they do not both resolve to
        // 0.
        refreshSelectorColors(-1, -1);
    }

    /**
     * 设置点击卡片时的背景色，如受主题影响会默认变成取系统主题色
     *
     * @param startColorRes 渐变点击色的起始色,背景色
     * @param endColorRes   渐变点击色的终点色,点击有状态时颜色
     */
    public void refreshSelectorColors(int startColorRes, int endColorRes) {
        setSelectorColors(startColorRes, endColorRes, selectable);
    }

    /**
     * 设置点击卡片时的背景色，如受主题影响会默认变成取系统主题色
     *
     * @param startColorRes     渐变点击色的起始色
     * @param endColorRes       渐变点击色的终点色
     * @param isFillColorChange true 变化时和终点色同步 false 不同步
     */
    public void setSelectorColors(int startColorRes, int endColorRes, boolean isFillColorChange) {
        // The ids are stored before they are resolved so that onConfigurationChanged can resolve
        // them again under a new theme.
        this.selectorStartColorRes = startColorRes;
        this.selectorEndColorRes = endColorRes;
        int startColor = VResUtils.getColor(resMapContext, selectorStartColorRes);
        int endColor = VResUtils.getColor(resMapContext, selectorEndColorRes);

        // A new selector takes the current cardStyle corners; an existing one only has its corner
        // style updated.
        if (itemSelector == null) {
            setClickable(true);
            itemSelector = new ClickEffectDrawable(resMapContext, cardStyle, isFillColorChange);
        } else {
            itemSelector.setCornerStyle(cardStyle);
        }

        // A global theme, or two colors that both resolve to 0, leaves the selector's own colors
        // in place. Otherwise the start color becomes the press color and the end color the
        // background.
        if (globalThemeApplied || (startColor == 0 && endColor == 0)) {
            // 全局化后端提供了颜色值，省略
        } else {
            itemSelector.setPressColor(ColorStateList.valueOf(startColor));
            itemSelector.setBackgroundColor(ColorStateList.valueOf(endColor));
        }
        itemSelector.setUseStateSelector(isFillColorChange);
        setBackground(itemSelector);
    }

    /**
     * 替换原有的icon控件
     *
     * @param icon
     */
    public void setCustomIconView(ImageView icon) {
        // ensureIcon guarantees there is an old icon to remove. The replacement keeps its own id,
        // or gets the framework icon id if it has none, is forced VISIBLE and gets default layout
        // params.
        ensureIcon();
        if (iconImage != null) {
            removeView(iconImage);
            iconImage = icon;
            iconImage.setId(icon.getId() == View.NO_ID ? android.R.id.icon : icon.getId());
            iconImage.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(iconImage, layoutParams);
        }
    }

    /**
     * Lays out the icon at the start edge; onLayout calls this only for a non-GONE icon. In RTL,
     * with width 1080, padding 0, marginStart 48 and icon 72, the left edge is 960 and the right
     * edge 1032.
     */
    private void initMargins() {
        if (isRtl()) {
            int leftLayoutBound = getWidth() - getPaddingStart() - marginStart;
            // The bound is reassigned inside the argument list, so the first argument is the
            // icon's left edge and the second adds the width back.
            layoutChildView(iconImage, leftLayoutBound = leftLayoutBound - iconImage.getMeasuredWidth(), leftLayoutBound + iconImage.getMeasuredWidth(), getMeasuredHeight());
        } else {
            int leftLayoutBound = getPaddingStart() + marginStart;
            layoutChildView(iconImage, leftLayoutBound, leftLayoutBound + iconImage.getMeasuredWidth(), getMeasuredHeight());
        }
    }

    /**
     * Places the title horizontally, after the icon when one is shown. It reads the icon bounds,
     * so it must run after initMargins. For example, in LTR with an icon right edge of 120 and
     * iconTitleMargin 36, the title starts at 156.
     */
    private void refreshTextColors() {
        if (isRtl()) {
            int rightLayoutBound = getWidth() - getPaddingStart();

            int marginStart;
            if (iconImage != null && iconImage.getVisibility() != View.GONE) {
                rightLayoutBound = iconImage.getLeft();
                marginStart = VListContent.this.iconTitleMargin;
            } else {
                marginStart = VListContent.this.marginStart;
            }

            rightLayoutBound -= marginStart;
            layoutChildView(titleText, rightLayoutBound - titleText.getMeasuredWidth(), rightLayoutBound, getMeasuredHeight());
        } else {
            int leftLayoutBound = getPaddingStart();

            int marginStart;
            if (iconImage != null && iconImage.getVisibility() != View.GONE) {
                leftLayoutBound = iconImage.getRight();
                marginStart = VListContent.this.iconTitleMargin;
            } else {
                marginStart = VListContent.this.marginStart;
            }
            leftLayoutBound += marginStart;
            layoutChildView(titleText, leftLayoutBound, leftLayoutBound + titleText.getMeasuredWidth(), getMeasuredHeight());
        }
    }

    //子标题
    private void layoutSubtitle() {
        // With a title shown, the title is moved again so the title and subtitle block is centered
        // vertically, and the subtitle goes directly under it; this overrides the title's vertical
        // position from refreshTextColors.
        if (isRtl()) {
            int paddingRight = getPaddingEnd() + VListContent.this.marginEnd;

            int rightLayoutBound;
            int textBottom;
            if (titleText != null && titleText.getVisibility() != View.GONE) {
                rightLayoutBound = titleText.getRight();
                // For example, with height 200, title 60, subtitle 40 and zero card paddings: the
                // top is (200-100)/2 = 50, the title spans 50-110 and the subtitle 110-150.
                int leftActualHeight = titleText.getMeasuredHeight() + subtitleText.getMeasuredHeight();
                int textTopLen = (getMeasuredHeight() - leftActualHeight - cardPaddingStart - cardPaddingEnd) / 2 + cardPaddingStart;
                titleText.layout(titleText.getLeft(), textTopLen, rightLayoutBound, titleText.getMeasuredHeight() + textTopLen);
                textBottom = titleText.getBottom();
            } else {
                rightLayoutBound = getWidth() - getPaddingStart();
                int marginStart;
                if (iconImage != null && iconImage.getVisibility() != View.GONE) {
                    rightLayoutBound = iconImage.getLeft();
                    marginStart = VListContent.this.iconTitleMargin;
                } else {
                    marginStart = VListContent.this.marginStart;
                }

                rightLayoutBound -= marginStart;
                int textMaxHeight = subtitleText.getMeasuredHeight();
                int textTopLen = (getMeasuredHeight() - textMaxHeight - cardPaddingStart - cardPaddingEnd) / 2 + cardPaddingStart;
                // Without a title, the subtitle alone is centered; textBottom here holds its top
                // edge.
                textBottom = textTopLen;
            }

            // In RTL the subtitle's left edge is pushed to the right of each visible arrow,
            // widget, summary or switch plus middleMargin. Those views are laid out earlier in
            // onLayout.
            int leftLayoutBound = rightLayoutBound - subtitleText.getMeasuredWidth();
            if (arrowImage != null && arrowImage.getVisibility() != View.GONE) {
                int i = arrowImage.getRight() + middleMargin;
                leftLayoutBound = leftLayoutBound < i ? i : leftLayoutBound;
            }

            if (customWidgetView != null && customWidgetView.getVisibility() != View.GONE) {
                int right = customWidgetView.getRight() + middleMargin;
                leftLayoutBound = leftLayoutBound < right ? right : leftLayoutBound;
            }

            if (summaryText != null && summaryText.getVisibility() != View.GONE) {
                int right = summaryText.getRight() + middleMargin;
                leftLayoutBound = leftLayoutBound < right ? right : leftLayoutBound;
            }

            if (switchView != null && switchView.getVisibility() != View.GONE) {
                int right = switchView.getRight() + middleMargin;
                leftLayoutBound = leftLayoutBound < right ? right : leftLayoutBound;
            }
            int tempSubBound = paddingRight;
            // The left edge is never less than paddingEnd plus marginEnd from the view's left
            // side.
            leftLayoutBound = leftLayoutBound < tempSubBound ? tempSubBound : leftLayoutBound;
            subtitleText.layout(leftLayoutBound, textBottom, rightLayoutBound, textBottom + subtitleText.getMeasuredHeight());
        } else {
            int i = getPaddingEnd() + VListContent.this.marginEnd;

            int left;
            int textBottom;
            if (titleText != null && titleText.getVisibility() != View.GONE) {
                left = titleText.getLeft();
                int leftActualHeight = titleText.getMeasuredHeight() + subtitleText.getMeasuredHeight();
                int textTopLen = (getMeasuredHeight() - leftActualHeight - cardPaddingStart - cardPaddingEnd) / 2 + cardPaddingStart;
                titleText.layout(left, textTopLen, titleText.getRight(), titleText.getMeasuredHeight() + textTopLen);
                textBottom = titleText.getBottom();
            } else {
                left = getPaddingStart();
                int marginStart;
                if (iconImage != null && iconImage.getVisibility() != View.GONE) {
                    left = iconImage.getRight();
                    marginStart = VListContent.this.iconTitleMargin;
                } else {
                    marginStart = VListContent.this.marginStart;
                }
                left += marginStart;
                int textMaxHeight = subtitleText.getMeasuredHeight();
                int textTopLen = (getMeasuredHeight() - textMaxHeight - cardPaddingStart - cardPaddingEnd) / 2 + cardPaddingStart;
                textBottom = textTopLen;
            }

            // In LTR the right edge is clipped at each visible end view's left edge minus
            // middleMargin, then at the width minus paddingEnd and marginEnd.
            int right = left + subtitleText.getMeasuredWidth();

            if (arrowImage != null && arrowImage.getVisibility() != View.GONE) {
                int textEnd = arrowImage.getLeft() - middleMargin;
                right = right > textEnd ? textEnd : right;
            }

            if (customWidgetView != null && customWidgetView.getVisibility() != View.GONE) {
                int controlStart = customWidgetView.getLeft() - middleMargin;
                right = right > controlStart ? controlStart : right;
            }

            if (summaryText != null && summaryText.getVisibility() != View.GONE) {
                int textStart = summaryText.getLeft() - middleMargin;
                right = right > textStart ? textStart : right;
            }


            if (switchView != null && switchView.getVisibility() != View.GONE) {
                int switchStart = switchView.getLeft() - middleMargin;
                right = right > switchStart ? switchStart : right;
            }
            int width = getWidth() - i;
            right = right > width ? width : right;

            subtitleText.layout(left, textBottom, right, textBottom + subtitleText.getMeasuredHeight());
        }
    }

    //未读标志
    private void layoutBadge() {
        if (isRtl()) {
            // The badge size comes from its layout params, which are badgeSize square from
            // ensureBadge. Only a visible title places it; otherwise the badge keeps its old
            // bounds.
            ViewGroup.LayoutParams ir = badgeImage.getLayoutParams();
            if (titleText != null && titleText.getVisibility() != View.GONE) {
                int rightLayoutBound = titleText.getLeft() - badgeMarginStart;

                // Centers the badge on the title's final top, which layoutSubtitle may already
                // have moved. For example, title top 50, title height 60 and badge 12 give 74.
                int titleTop = titleText.getTop() + (titleText.getMeasuredHeight() - ir.height) / 2;

                badgeImage.layout(rightLayoutBound - ir.width, titleTop, rightLayoutBound, titleTop + ir.height);
            }
        } else {
            ViewGroup.LayoutParams ir = badgeImage.getLayoutParams();
            if (titleText != null && titleText.getVisibility() != View.GONE) {
                // In LTR the badge sits badgeMarginStart after the title's right edge; in RTL it
                // sits the same distance before the title's left edge.
                int i = titleText.getRight() + badgeMarginStart;
                int titleTop = titleText.getTop() + (titleText.getMeasuredHeight() - ir.height) / 2;

                badgeImage.layout(i, titleTop, i + ir.width, titleTop + ir.height);
            }
        }
    }

    //显示摘要
    private void layoutSummary() {
        // The summary anchors to the first visible of arrow, custom widget or switch, in that
        // order, with summaryMarginEnd between them. With none of these it anchors to the padded
        // edge with marginEnd.
        if (isRtl()) {
            int paddingRight = getPaddingEnd();

            int marginEnd;
            if (arrowImage != null && arrowImage.getVisibility() != View.GONE) {
                paddingRight = arrowImage.getRight();
                marginEnd = VListContent.this.summaryMarginEnd;
            } else if (customWidgetView != null && customWidgetView.getVisibility() != View.GONE) {
                paddingRight = customWidgetView.getRight();
                marginEnd = VListContent.this.summaryMarginEnd;
            } else if (switchView != null && switchView.getVisibility() != View.GONE) {
                paddingRight = switchView.getRight();
                marginEnd = VListContent.this.summaryMarginEnd;
            } else {
                marginEnd = VListContent.this.marginEnd;
            }

            paddingRight += marginEnd;
            layoutChildView(summaryText, paddingRight, paddingRight + summaryText.getMeasuredWidth(), getMeasuredHeight());
        } else {
            // For example, in LTR with an arrow whose left edge is 990 and summaryMarginEnd 12,
            // the summary's right edge is 978 and it extends left by its measured width.
            int leftLayoutBound = getWidth() - getPaddingEnd();

            int marginEnd;
            if (arrowImage != null && arrowImage.getVisibility() != View.GONE) {
                leftLayoutBound = arrowImage.getLeft();
                marginEnd = VListContent.this.summaryMarginEnd;
            } else if (customWidgetView != null && customWidgetView.getVisibility() != View.GONE) {
                leftLayoutBound = customWidgetView.getLeft();
                marginEnd = VListContent.this.summaryMarginEnd;
            } else if (switchView != null && switchView.getVisibility() != View.GONE) {
                leftLayoutBound = switchView.getLeft();
                marginEnd = VListContent.this.summaryMarginEnd;
            } else {
                marginEnd = VListContent.this.marginEnd;
            }

            leftLayoutBound -= marginEnd;
            layoutChildView(summaryText, leftLayoutBound - summaryText.getMeasuredWidth(), leftLayoutBound, getMeasuredHeight());
        }
    }

    //显示图标
    private void layoutArrow() {
        // The arrow sits flush at the end edge, inset by padding and marginEnd. For example, width
        // 1080, padding 0 and marginEnd 48 give a right edge of 1032.
        if (isRtl()) {
            int v = getPaddingEnd() + marginEnd;
            layoutChildView(arrowImage, v, v + arrowImage.getMeasuredWidth(), getMeasuredHeight());
        } else {
            int v = getWidth() - getPaddingEnd() - marginEnd;
            layoutChildView(arrowImage, v - arrowImage.getMeasuredWidth(), v, getMeasuredHeight());
        }
    }

    //显示开关
    private void layoutSwitch() {
        // The switch uses switchMarginEnd rather than marginEnd for its end inset.
        if (isRtl()) {
            int v = getPaddingEnd() + switchMarginEnd;
            layoutChildView(switchView, v, v + switchView.getMeasuredWidth(), getMeasuredHeight());
        } else {
            int v = getWidth() - getPaddingEnd() - switchMarginEnd;
            layoutChildView(switchView, v - switchView.getMeasuredWidth(), v, getMeasuredHeight());
        }
    }

    //显示自定义控件
    private void layoutWidget() {
        // The custom widget uses the same end inset as the arrow.
        if (isRtl()) {
            int v = getPaddingEnd() + marginEnd;
            layoutChildView(customWidgetView, v, v + customWidgetView.getMeasuredWidth(), getMeasuredHeight());
        } else {
            int v = getWidth() - getPaddingEnd() - marginEnd;
            layoutChildView(customWidgetView, v - customWidgetView.getMeasuredWidth(), v, getMeasuredHeight());
        }
    }


    /**
     * Centers the child between a top inset of cardPaddingStart and a bottom inset of
     * cardPaddingEnd. For example, container 200, child 40 and insets of 8 each give a top of
     * (200-40-16)/2+8 = 80. The return value is the measured width.
     */
    private int layoutChildView(View childView, int left, int right, int containerHeight) {
        int cardHeight = childView.getMeasuredHeight();
        int childWidth = childView.getMeasuredWidth();
        int childTop = (containerHeight - cardHeight - cardPaddingStart - cardPaddingEnd) / 2 + cardPaddingStart;
        // A custom widget declared MATCH_PARENT for height is stretched between the top and bottom
        // padding instead of being centered.
        if (childView == customWidgetView && childView.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {//保持高度和容器一样
            childTop = getPaddingTop();
            cardHeight = containerHeight - getPaddingTop() - getPaddingBottom();
        }
        childView.layout(left, childTop, right, childTop + cardHeight);
        return childWidth;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Order matters: the icon and end controls come first, because the summary, title and
        // subtitle bounds read their positions. The badge comes last because layoutSubtitle can
        // move the title.
        if (iconImage != null && iconImage.getVisibility() != View.GONE) {
            initMargins();
        }
        if (arrowImage != null && arrowImage.getVisibility() != View.GONE) {
            layoutArrow();
        }
        if (customWidgetView != null && customWidgetView.getVisibility() != View.GONE) {
            layoutWidget();
        }
        if (switchView != null && switchView.getVisibility() != View.GONE) {
            layoutSwitch();
        }
        if (summaryText != null && summaryText.getVisibility() != View.GONE) {
            layoutSummary();
        }


        if (titleText != null && titleText.getVisibility() != View.GONE) {
            refreshTextColors();
        }

        if (subtitleText != null && subtitleText.getVisibility() != View.GONE) {
            layoutSubtitle();
        }
        if (badgeImage != null && badgeImage.getVisibility() != View.GONE) {
            layoutBadge();
        }

        // The divider bounds are updated after all children are placed.
        updateDividerBounds();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // needRefreshColor is cleared before the colorLocked check, so a locked row also consumes
        // the pending refresh.
        if (needRefreshColor) {
            needRefreshColor = false;
            if (colorLocked) {
                return;
            }
            if (itemSelector != null) {
                // The stored selector resource ids are resolved again, so they pick up colors for
                // the new configuration.
                int startColor = VResUtils.getColor(resMapContext, selectorStartColorRes);
                int endColor = VResUtils.getColor(resMapContext, selectorEndColorRes);
                if (!globalThemeApplied && (startColor != 0 || endColor != 0)) {
                    itemSelector.setPressColor(ColorStateList.valueOf(startColor));
                    itemSelector.setBackgroundColor(ColorStateList.valueOf(endColor));
                } else if (!globalThemeApplied && isMergedRomAtLeast15(resMapContext)) {
                    itemSelector.setPressColor(ColorStateList.valueOf(VResUtils.getColor(resMapContext, ListItemViewFactory.getCardClickBackground())));
                    itemSelector.setBackgroundColor(ColorStateList.valueOf(VResUtils.getColor(resMapContext, ListItemViewFactory.getCardDefaultBackground())));
                }
                itemSelector.updateSystemColor(resMapContext);
                // The selector is set again as the background after its colors change.
                setBackground(itemSelector);
            }
            if (dividerVisible) {
                dividerPaint.setColor(VResUtils.getColor(resMapContext, dividerColorRes));
            }
        }
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // onVisibilityChanged also fires when an ancestor's visibility changes, so the radius is
        // rechecked whenever the row becomes visible.
        if (visibility == View.VISIBLE) {
            updateCardRadius();
        }
    }

    private void updateCardRadius() {
        // Only rows following the system fillet react. Level 0 maps to 4dp, 2 to 17dp and 3 to
        // 24dp, and any other level, including 1, maps to 12dp.
        if (followSystemFillet) {
            int newRadius;
            int filletLevel = VThemeIconUtils.getSystemFilletLevel();
            switch (filletLevel) {
                case 0:
                    newRadius = VPixelUtils.dp2Px(4.0f);
                    break;
                case 2:
                    newRadius = VPixelUtils.dp2Px(17.0f);
                    break;
                case 3:
                    newRadius = VPixelUtils.dp2Px(24.0f);
                    break;
                default:
                    newRadius = VPixelUtils.dp2Px(12.0f);
                    break;
            }

            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("vlistitem_5.0.2.5", "newRadius:" + newRadius + " mCurrentRadius:" + cornerRadius + " mCardStyle:" + cardStyle);
            }

            // Nothing is reapplied unless the mapped radius differs from the stored cornerRadius,
            // which the new value then replaces.
            if (newRadius != cornerRadius) {//数据有变化才需要重新设置圆角值
                cornerRadius = newRadius;
                //首先得是圆角，其次原值要是初始化值才需要重新设置
                if (cardStyle != 0 && currentRadius == cardCornerRadius) {
                    // Card style 1 rounds all four corners, style 2 only the start side and style
                    // 3 only the end side. Any other nonzero style passes all four flags as false.
                    boolean topStart = cardStyle == 2 || cardStyle == 1;
                    boolean bottomStart = cardStyle == 2 || cardStyle == 1;
                    boolean topEnd = cardStyle == 3 || cardStyle == 1;
                    boolean bottomEnd = cardStyle == 3 || cardStyle == 1;
                    applyCorners(cornerRadius, topStart, bottomStart, topEnd, bottomEnd);
                }
            }
        }
    }

    @Override
    public void setFollowFillet(boolean follow) {
        // Only a real change triggers updateCardRadius, so repeated calls with the same value do
        // nothing.
        if (this.followSystemFillet != follow) {
            this.followSystemFillet = follow;
            updateCardRadius();
        }
    }
}
