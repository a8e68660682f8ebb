/*
 * Lays out a list section heading: a title on the start side and, toward the end side, optional
 * summary text, a loading spinner, an arrow image and one end widget. The end widget is a blue
 * right arrow, an up arrow, a down arrow or a text button, chosen by codes 16–19. The constructor
 * reads styled attributes and builds the requested widget through createWidgetView, which records
 * the code in widgetType2 for later layout and enabled-state checks. onMeasure measures each
 * visible child, splits the remaining width between title and summary so long texts wrap instead
 * of overlapping, and raises the minimum height to fit them. onLayout places end-side views first
 * because summary, title and spinner positions are read from the bounds already given to their
 * neighbours.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

/**
 * Heading row built on VListBase; children are created lazily and placed by hand in onMeasure and
 * onLayout rather than by a layout manager.
 */
public class VListHeading extends VListBase {

    /**
     * Log tag for the traces that onMeasure writes only when debugOn is set.
     */
    private static final String TAG = "vlistitem_5.0.2.5";
    /**
     * 标题位置
     */
    private int titlePaddingTop;
    /**
     * 箭头位置
     */
    private int arrowPaddingTop;
    /**
     * 加载位置
     */
    private int loadPaddingTop;
    /**
     * 向右蓝色按钮位置
     */
    private int arrowBluePaddingTop;

    /**
     * Each shorter constructor forwards null attributes or zero style arguments until the
     * four-argument constructor does the work.
     */
    public VListHeading(Context context) {
        this(context, null);
    }

    public VListHeading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VListHeading(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    //该标题的最小高度
    private int minHeight = VResUtils.getDimensionPixelSize(resMapContext, isPad ? R.dimen.torviria_vlistitem_heading_min_height_pad_rom13_5 : R.dimen.torviria_vlistitem_heading_min_height_rom13_5);
    /**
     * Width given to each arrow widget (codes 16, 17, 18); their height is minHeight.
     */
    private int arrowSize = VResUtils.getDimensionPixelSize(resMapContext, R.dimen.torviria_vlistitem_heading_arrow_size_rom13_5);
    /**
     * Side length of the square spinner created in initCardBleed.
     */
    private int loadingSize = VResUtils.getDimensionPixelSize(resMapContext, R.dimen.torviria_vlistitem_heading_loading_size_rom13_5);
    //第二文本的最大宽度
    private int summaryMaxWidth = VResUtils.getDimensionPixelSize(resMapContext,R.dimen.torviria_vlistitem_heading_summary_max_width_rom13_5);
    //最小高度的上下边距
    private int minHeightPaddingTop = VResUtils.getDimensionPixelSize(resMapContext, R.dimen.torviria_vlistitem_heading_min_height_padding_top_rom13_5);
    /**
     * The two padding values are added to the measured text heights when onMeasure raises the
     * minimum height.
     */
    private int minHeightPaddingBottom = VResUtils.getDimensionPixelSize(resMapContext, R.dimen.torviria_vlistitem_heading_min_height_padding_bottom_rom13_5);


    /**
     * Instance field initialisers run after super returns, so minHeight and the sizes above are
     * already set when setMinimumHeight and createWidgetView use them below.
     */
    public VListHeading(Context context, AttributeSet attrs, int defStyle, int dGeneres) {
        super(context, attrs, defStyle, dGeneres);

        //设置最小 高度
        setMinimumHeight(minHeight);

        //读取 VListHeading 的样式属性
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VListHeading, defStyle, 0);
        if (a.hasValue(R.styleable.VListHeading_title)) {
            setTitle(a.getString(R.styleable.VListHeading_title));
        }

        if (a.hasValue(R.styleable.VListHeading_showLoading)) {
            setLoadingVisible(a.getBoolean(R.styleable.VListHeading_showLoading, false));
        }

        if (a.hasValue(R.styleable.VListHeading_summary)) {
            setSummary(a.getString(R.styleable.VListHeading_summary));
        }

        // 头部右侧的小部件类型
        if (a.hasValue(R.styleable.VListHeading_headWidgetType)) {
            int awidgetType = a.getInt(R.styleable.VListHeading_headWidgetType, 1);
            // For codes 16–19 a view comes back and is attached under the custom-widget type 4,
            // while widgetType2 keeps the real code for layout and enabling.
            View addWidgetView = createWidgetView(awidgetType, a);
            if (addWidgetView != null) {
                setWidgetView(4, addWidgetView);
            } else if (awidgetType == 4){
                // 自定义的情况
                if (a.hasValue(R.styleable.VListHeading_widgetLayout)){
                    // A type 4 heading takes its view from widgetLayout; when that attribute is
                    // absent no widget is added.
                    setWidgetLayout(awidgetType, a.getResourceId(R.styleable.VListHeading_widgetLayout, 0));
                }
            } else {
                // Any other code goes to setWidgetType, which calls createWidgetView again, gets
                // null and defers to the base class.
                setWidgetType(awidgetType);
            }
        }
        // Default colour for the blue arrow, read later by refreshFollowColor through
        // setViewDefaultColor.
        arrowColorList = ColorStateList.valueOf(VThemeIconUtils.getThemeMainColor(resMapContext));
        // setAccessibilityHeading exists only from API 28, so older devices skip marking the row
        // as a heading for accessibility services.
        if (Build.VERSION.SDK_INT>=28){
            setAccessibilityHeading(true);
        }
        // Recycled last because every attribute read, including those inside createWidgetView,
        // happens above.
        a.recycle();
    }

    /**
     * Codes 16–19 get a built view registered as type 4; other codes fall through to the base
     * implementation.
     */
    @Override
    public void setWidgetType(int type) {
        View addWidgetView = createWidgetView(type, null);
        if (addWidgetView != null) {
            super.setWidgetView(4, addWidgetView);
        }else {
            super.setWidgetType(type);
        }
        // With the blue arrow (16) or type 2, and no global theme, the title switches to the
        // content title colour; a disabled row also dims the widget at once so it matches
        // setEnabled.
        if ((type == 2 || type == 16)
                && titleText != null && !globalThemeApplied) {
            titleText.setTextColor(VResUtils.getColor(resMapContext, R.color.torviria_vlistitem_heading_content_title_color_rom13_0));
            if (!isEnabled()) {
                applyAlpha(customWidgetView, false);
            }
        }
    }


    /**
     * The base class handles the enabled state itself; the widget alpha is then applied only for
     * type 2 or for the built arrows 16, 17 and 18. The text button (19) is not dimmed here.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        int widgetType = getWidgetType();
        if (customWidgetView != null) {
            if (widgetType == 2 || (widgetType == 4 && (widgetType2 == 16 ||
                    widgetType2 == 17 || widgetType2 == 18))) {
                applyAlpha(customWidgetView, enabled);
            }
        }
    }

    /**
     * 设置内置的文本按钮的文字
     *
     * @param textBtnStr
     */
    public void setTextWidgetStr(String textBtnStr) {
        // Applies to whatever custom widget is attached and does nothing until one exists.
        if (customWidgetView != null) {
            ListItemViewFactory.setButtonText(customWidgetView, textBtnStr);
        }
    }

    /**
     * 设置内置的文本按钮的文字颜色
     *
     * @param textBtnStr
     */
    public void setTextWidgetColor(ColorStateList textBtnStr) {
        // Same guard as setTextWidgetStr: ignored until a custom widget view exists.
        if (customWidgetView != null) {
            ListItemViewFactory.setButtonTextColor(customWidgetView, textBtnStr);
        }
    }

    // 蓝色箭头的颜色
    private ColorStateList arrowColorList;

    /**
     * 设置内置的蓝色的箭头的颜色
     * ! 仅存在蓝色箭头时生效
     *
     * @param arrowColor
     */
    public void setArrowBlueWidgetColor(ColorStateList arrowColor) {
        // Calls made before a blue arrow exists leave the stored colour unchanged. Passing null
        // resets it to the theme main colour, and the arrow is re-tinted at once.
        if(arrowBlueView != null) {
            arrowColorList = arrowColor == null ? ColorStateList.valueOf(VThemeIconUtils.getThemeMainColor(resMapContext)) : arrowColor;
            refreshFollowColor();
        }
    }

    /**
     * Each reference is set by createWidgetView for its code so refreshFollowColor and
     * onConfigurationChanged can reach the view again.
     */
    private ImageView arrowBlueView; // 向右蓝色按钮
    private ImageView arrowUpView; // 向上按钮
    private ImageView arrowDownView; // 向下按钮
    private View textWidgetView; // View 实现按钮功能

    /**
     * Resource ids kept so onConfigurationChanged can reload the icons.
     */
    private int arrowBlueRes; // 向右蓝色按钮icon
    private int arrowUpRes2; // 向上按钮icon
    private int arrowDownRes2; // 向下按钮icon

    /**
     * Code from the most recent createWidgetView call, stored even when that call returned null;
     * layoutEndWidget and setEnabled read it because built widgets register as type 4.
     */
    private int widgetType2; // 当前头部小部件类型

    /**
     * 创建头部右侧的小部件(16-向右蓝色按钮; 17-向上; 18-向下; 19-按钮)
     *
     * @param widgetType
     * @return
     */
    private View createWidgetView(int widgetType, TypedArray a) {
        // Fresh default parameters per call; each case sets its own height and, for arrows, width.
        ViewGroup.LayoutParams btnParams = this.generateDefaultLayoutParams();
        widgetType2 = widgetType;
        switch (widgetType) {
            //按钮
            case 19:
                // The text button takes its height from minHeight and keeps the default width; its
                // label comes from textWidgetStr only when attributes are passed, as in the
                // constructor.
                textWidgetView = ListItemViewFactory.createTextButton(resMapContext);
                textWidgetView.setClickable(true);
                if (a != null && a.hasValue(R.styleable.VListHeading_textWidgetStr)) {
                    ListItemViewFactory.setButtonText(textWidgetView,a.getString(R.styleable.VListHeading_textWidgetStr));
                }
                btnParams.height = minHeight;
                textWidgetView.setLayoutParams(btnParams);
                return textWidgetView;
            //向右蓝色按钮
            case 16:
                // The blue arrow is not tinted here; its colour comes from tintBlueArrow through
                // refreshFollowColor.
                arrowBlueView = new ImageView(resMapContext);
                arrowBlueRes = R.drawable.torviria_vlistitem_icon_arrow_right_blue_normal_rom13_5;
                Drawable arrowBlueDrawable = VResUtils.getDrawable(resMapContext, arrowBlueRes);
                arrowBlueView.setImageDrawable(arrowBlueDrawable);
                arrowBlueView.setClickable(true);
                // Only the blue arrow gets the touch click animation.
                VViewUtils.setClickAnimByTouchListener(arrowBlueView);
                arrowBlueView.setScaleType(ImageView.ScaleType.CENTER);
                btnParams.height = minHeight;
                btnParams.width = arrowSize;
                arrowBlueView.setLayoutParams(btnParams);
                // The arrow views are neither focusable nor exposed to accessibility, so the row
                // itself stays the focus and heading target.
                arrowBlueView.setFocusableInTouchMode(false);
                arrowBlueView.setFocusable(false);
                arrowBlueView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                return arrowBlueView;
            // 向上按钮
            case 17:
                arrowUpView = new ImageView(resMapContext);
                arrowUpRes2 = R.drawable.torviria_vlistitem_icon_arrow_up_normal_rom13_5;
                // Shared tint resource, also used by ensureSwitch and re-read by
                // onConfigurationChanged when the icon is reloaded.
                arrowTintColorRes = R.color.torviria_vlistitem_arrow_color_rom13_0;
                Drawable arrowUpResDrawable2 = VViewUtils.tintDrawableColor(VResUtils.getDrawable(resMapContext, arrowUpRes2),
                        ColorStateList.valueOf(VResUtils.getColor(resMapContext, arrowTintColorRes)), PorterDuff.Mode.SRC_IN);
                arrowUpView.setImageDrawable(arrowUpResDrawable2);
                arrowUpView.setClickable(true);
                arrowUpView.setScaleType(ImageView.ScaleType.CENTER);
                btnParams.height = minHeight;
                btnParams.width = arrowSize;
                arrowUpView.setLayoutParams(btnParams);
                arrowUpView.setFocusableInTouchMode(false);
                arrowUpView.setFocusable(false);
                arrowUpView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                return arrowUpView;
            // 向下按钮
            case 18:
                arrowDownView = new ImageView(resMapContext);
                arrowDownView.setClickable(true);
                arrowDownView.setScaleType(ImageView.ScaleType.CENTER);
                arrowDownRes2 = R.drawable.torviria_vlistitem_icon_arrow_down_normal_rom13_5;
                arrowTintColorRes = R.color.torviria_vlistitem_arrow_color_rom13_0;
                Drawable arrowDownResDrawable2 = VViewUtils.tintDrawableColor(VResUtils.getDrawable(resMapContext, arrowDownRes2),
                        ColorStateList.valueOf(VResUtils.getColor(resMapContext, arrowTintColorRes)), PorterDuff.Mode.SRC_IN);
                arrowDownView.setImageDrawable(arrowDownResDrawable2);
                btnParams.height = minHeight;
                btnParams.width = arrowSize;
                arrowDownView.setLayoutParams(btnParams);
                arrowDownView.setFocusableInTouchMode(false);
                arrowDownView.setFocusable(false);
                arrowDownView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                return arrowDownView;
        }

        // Codes outside 16–19 return null so callers fall back to custom layout or the base widget
        // types.
        return null;
    }


    /**
     * 测量
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base pass runs first; each visible child is then measured again with the same specs
        // so their sizes are current before the width split below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (summaryText != null && summaryText.getVisibility() == View.VISIBLE) {
            measureChildWithSpec(summaryText, widthMeasureSpec, heightMeasureSpec);
        }
        if (arrowImage != null && arrowImage.getVisibility() == View.VISIBLE) {
            measureChildWithSpec(arrowImage, widthMeasureSpec, heightMeasureSpec);
        }
        if (customWidgetView != null && customWidgetView.getVisibility() != View.GONE) {
            measureChildWithSpec(customWidgetView, widthMeasureSpec, heightMeasureSpec);
        }
        if (progressBar != null && progressBar.getVisibility() != View.GONE) {
            measureChildWithSpec(progressBar, widthMeasureSpec, heightMeasureSpec);
        }
        if (titleText != null && titleText.getVisibility() != View.GONE) {
            measureChildWithSpec(titleText, widthMeasureSpec, heightMeasureSpec);
        }

        //左侧文字宽度
        int leftTextWidth = 0;
        //右侧文字宽度
        int summaryWidth = 0;
        if (titleText != null && titleText.getVisibility() != View.GONE) {
            // Text widths from measureTextWidth drive the split; a hidden title or summary counts
            // as zero.
            leftTextWidth = (int) measureTextWidth(titleText);
        }
        if (summaryText != null && summaryText.getVisibility() != View.GONE) {
            summaryWidth = (int) measureTextWidth(summaryText);
        }
        if (debugOn) {
            VLogUtils.d(TAG, " leftTextWidth:" + leftTextWidth + " summaryWidth:" + summaryWidth + " text:" + titleText.getText());
        }
        //测量小菊花
        int loadingWidth = 0;
        // When useFLayoutMeasure is off the spinner sits after the title, so its gap
        // summaryMarginEnd is reserved too, matching layoutLoading.
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            if (!useFLayoutMeasure) {
                loadingWidth = progressBar.getMeasuredWidth() + summaryMarginEnd;
            } else {
                loadingWidth = progressBar.getMeasuredWidth();
            }
        }
        //已占用宽度：小菊花+左右间隔+右侧按钮宽度
        int usedWidth = loadingWidth + marginStart + marginEnd + getWidgetWidth();
        if (summaryText != null && summaryText.getVisibility() == View.VISIBLE) {
            // The summary-to-widget gap is reserved unless the base widget type is 1.
            usedWidth += widgetType == 1 ? 0 : summaryMarginEnd;
        }
        //存在小菊花、右侧按钮或者右侧文字时，再加上中间间隔
        if ((progressBar != null && progressBar.getVisibility() != View.GONE) || (customWidgetView != null && customWidgetView.getVisibility() != View.GONE) || (summaryText != null && summaryText.getVisibility() != View.GONE)) {
            // One middle gap is reserved when anything sits beside the title.
            usedWidth += middleMargin;
        }
        //左侧文字与右侧文字可用的宽度
        int availableWidth = getMeasuredWidth() - usedWidth;
        if (debugOn) {
            VLogUtils.d(TAG, "usedWidth:" + usedWidth + " listContentWidth:" + getMeasuredWidth() + " availableWidth:" + availableWidth + " text:" + titleText.getText());
        }
        /**
         * 自适应换行：
         * 1.左右文字宽度都不小于可用宽度时，两者均分可用宽度；
         * 2.仅一侧不小于可用宽度时，若其按另一侧留下的宽度折行超过两行，另一侧最多保留可用宽度的35%，
         *   否则另一侧保留自身宽度，折行的一侧使用剩余宽度；
         * 3.其余情况，较短一侧最多保留可用宽度的50%，较长一侧使用剩余宽度。
         */
        //最大宽度，为可用宽度的35%
        int maxLength = Math.round(availableWidth * 0.35f);
        int maxWidth = 0;
        // Wrapping branches run only when the two texts do not fit together and at least one alone
        // fills the whole width; otherwise the shorter text is capped at half the width.
        if ((leftTextWidth + summaryWidth) > availableWidth
                && (leftTextWidth >= availableWidth || summaryWidth >= availableWidth)) {
            if (leftTextWidth >= availableWidth && summaryWidth >= availableWidth) {
                //左右均分
                int divideEqually = Math.round(availableWidth * 0.5f);
                titleText.setMaxWidth(divideEqually);
                measureTextView(titleText, divideEqually);
                if (summaryText != null) {
                    summaryText.setMaxWidth(divideEqually);
                    measureTextView(summaryText, divideEqually);
                }
                if (debugOn) {
                    VLogUtils.d(TAG, "divide equally:" + divideEqually + " summaryHeight:" + (summaryText != null ? summaryText.getMeasuredHeight() : 0) + " text:" + titleText.getText());
                }
            } else if (leftTextWidth >= availableWidth) {/**左折行*/
                // The title gets what the summary leaves; lineCount and the remainder estimate how
                // many lines the title would wrap to at that width.
                int labWidth = availableWidth - summaryWidth;
                int lineCount = leftTextWidth / labWidth;
                int modLeftTextWidth = leftTextWidth % labWidth;
                //左侧文本超过两行时，限制右侧文本的宽度
                if (lineCount > 2 || (lineCount == 2 && modLeftTextWidth != 0)) {
                    if (summaryWidth > maxLength) {
                        if (summaryText != null) {
                            summaryText.setMaxWidth(maxLength);
                            measureTextView(summaryText, maxLength);
                        }
                        labWidth = availableWidth - maxLength;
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
                maxWidth = labWidth;
                titleText.setMaxWidth(maxWidth);
                measureTextView(titleText, maxWidth);
                if (debugOn) {
                    VLogUtils.d(TAG, "leftTextWidth >= availableWidth line:" + lineCount + " mod:" + modLeftTextWidth + " summaryWidth:" + summaryWidth + " maxLength:" + maxLength + " maxWidth:" + maxWidth + " summaryHeight:" + (summaryText != null ? summaryText.getMeasuredHeight() : 0) + " text:" + titleText.getText());
                }
            } else { /**右折行*/
                // Mirror of the title case: the summary takes what the title leaves, and the title
                // is cut to maxLength only if the summary would pass two lines.
                int labWidth = availableWidth - leftTextWidth;
                int lineCount = summaryWidth / labWidth;
                int modRightTextWidth = summaryWidth % labWidth;
                //右侧文本超过两行时，限制左侧文本的宽度
                if (lineCount > 2 || (lineCount == 2 && modRightTextWidth != 0)) {
                    if (leftTextWidth > maxLength) {
                        titleText.setMaxWidth(maxLength);
                        measureTextView(titleText, maxLength);
                        labWidth = availableWidth - maxLength;
                    } else {
                        titleText.setMaxWidth(leftTextWidth);
                        measureTextView(titleText, leftTextWidth);
                    }
                }else{
                    titleText.setMaxWidth(leftTextWidth);
                    measureTextView(titleText, leftTextWidth);
                }
                maxWidth = labWidth;
                if (summaryText != null) {
                    summaryText.setMaxWidth(maxWidth);
                    measureTextView(summaryText, maxWidth);
                }
                if (debugOn) {
                    VLogUtils.d(TAG, "summaryWidth >= availableWidth line:" + lineCount + " mod:" + modRightTextWidth + " summaryWidth:" + summaryWidth + " maxLength:" + maxLength + " maxWidth:" + maxWidth + " summaryHeight:" + (summaryText != null ? summaryText.getMeasuredHeight() : 0) + " text:" + titleText.getText());
                }
            }
        } else {
            // Example with availableWidth 300: title 200 and summary 80 fit together, so the title
            // is longer. The summary keeps 80 (under half, 150) and the title gets 300 − 80 = 220.
            // A 180 px summary would instead be capped at 150, leaving 150 for the title.
            boolean isTitleLayoutLonger = leftTextWidth >= summaryWidth;
            int divideEqually = Math.round(availableWidth * 0.5f);
            if (isTitleLayoutLonger) {/**右侧文字较短*/
                if (summaryWidth > divideEqually) {
                    if (summaryText != null) {
                        summaryText.setMaxWidth(divideEqually);
                        measureTextView(summaryText, divideEqually);
                    }
                    maxWidth = availableWidth - divideEqually;
                } else {
                    if (summaryText != null) {
                        summaryText.setMaxWidth(summaryWidth);
                        measureTextView(summaryText, summaryWidth);
                    }
                    maxWidth = availableWidth - summaryWidth;
                }
                titleText.setMaxWidth(maxWidth);
                measureTextView(titleText, maxWidth);
                if (debugOn) {
                    VLogUtils.d(TAG, "isTitleLayoutLonger summaryWidth:" + summaryWidth + " maxLength:" + divideEqually + " maxWidth:" + maxWidth + " summaryHeight:" + (summaryText != null ? summaryText.getMeasuredHeight() : 0) + " text:" + titleText.getText());
                }
            } else {/**左侧文字较短*/
                if (leftTextWidth > divideEqually) {
                    titleText.setMaxWidth(divideEqually);
                    measureTextView(titleText, divideEqually);
                    maxWidth = availableWidth - divideEqually;
                } else {
                    titleText.setMaxWidth(leftTextWidth);
                    measureTextView(titleText, leftTextWidth);
                    maxWidth = availableWidth - leftTextWidth;
                }
                if (summaryText != null) {
                    summaryText.setMaxWidth(maxWidth);
                    measureTextView(summaryText, maxWidth);
                }
                if (debugOn) {
                    VLogUtils.d(TAG, "TitleLayoutLess leftTextWidth:" + leftTextWidth + " maxLength:" + divideEqually + " maxWidth:" + maxWidth + " summaryHeight:" + (summaryText != null ? summaryText.getMeasuredHeight() : 0) + " text:" + titleText.getText() + " titleWidth:" + titleText.getMeasuredWidth());
                }
            }
        }

        //最小高度
        if (cardPaddingStart != 0 || cardPaddingEnd != 0) {
            // Card padding is added to the base minimum so the content band keeps minHeight inside
            // a card.
            setMinimumHeight(minHeight+ cardPaddingStart + cardPaddingEnd);
            if (debugOn) {
                VLogUtils.i(TAG, "increasePaddingTop: " + VPixelUtils.px2dp(cardPaddingStart) + "mItemIncreasePaddingBottom: " + VPixelUtils.px2dp(cardPaddingEnd)+" getMinimumHeight:"+VPixelUtils.px2dp(getMinimumHeight()));
            }
        } else {
            setMinimumHeight(minHeight);
        }
        // The minimum height is raised, never lowered, to hold the wrapped title plus view
        // padding, card padding and the two extra paddings. The local minHeight shadows the field.
        if (titleText.getVisibility() != View.GONE){
            int minHeight = titleText.getMeasuredHeight() + getPaddingTop() + getPaddingBottom()+ cardPaddingStart + cardPaddingEnd+minHeightPaddingTop+minHeightPaddingBottom;
            if(getMinimumHeight() < minHeight ){
                setMinimumHeight(minHeight);
            }
        }
        // Same rule for the summary, except view padding is not added.
        if (summaryText != null && summaryText.getVisibility() != View.GONE){
            int minHeight = summaryText.getMeasuredHeight()+ cardPaddingStart + cardPaddingEnd+minHeightPaddingTop+minHeightPaddingBottom;
            if(getMinimumHeight() < minHeight ){
                setMinimumHeight(minHeight);
            }
        }

        // The value -2 has neither the AT_MOST nor the EXACTLY mode, so getDefaultSize returns the
        // suggested minimum height: the larger of the minimum set above and the background's own
        // minimum.
        int setWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int setHeight = getDefaultSize(getSuggestedMinimumHeight(), -2);
        setMeasuredDimension(setWidth, setHeight);
    }


    /**
     * 创建按压选中的颜色列表
     *
     * @param pressPureColor
     * @return
     */
    private ColorStateList createPressedColorList(int pressPureColor) {
        // Two state sets: enabled+pressed first, then the empty set, which matches any state.
        // ColorStateList picks the first match, so the empty set must stay last.
        int[][] allState = new int[2][0];
        int enalbed = android.R.attr.state_enabled;
        int pressed = android.R.attr.state_pressed;
        int[] enabledPressedState = {enalbed, pressed};
        allState[0] = enabledPressedState;
        int[] normalState = {};
        allState[1] = normalState;
        //按下30%透明度
        int[] colors = {VResUtils.setAlphaComponent(pressPureColor, 77), pressPureColor};
        ColorStateList myColorStateList = new ColorStateList(allState, colors);
        return myColorStateList;
    }


    /**
     * 设置加载可见
     *
     * @param visible
     */
    public void setLoadingVisible(boolean visible) {
        // The spinner is created only when first shown; hiding it before that does nothing.
        if(visible){
            initCardBleed();
        }
        if (progressBar != null) {
            progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void initLayout() {
        // Vertical offsets passed to layoutChildCentered for the title and summary, the arrow
        // image, the spinner and the blue arrow.
        titlePaddingTop = VResUtils.getDimensionPixelSize(resMapContext, R.dimen.torviria_vlistitem_heading_title_padding_top);
        arrowPaddingTop = VResUtils.getDimensionPixelSize(resMapContext, R.dimen.torviria_vlistitem_heading_arrow_padding_top);
        loadPaddingTop = VResUtils.getDimensionPixelSize(resMapContext, R.dimen.torviria_vlistitem_heading_load_padding_top);
        arrowBluePaddingTop = VResUtils.getDimensionPixelSize(resMapContext, R.dimen.torviria_vlistitem_heading_arrow_blue_padding_top);

        // Creates the title, despite the method name, and then the arrow image; the summary and
        // spinner are created on demand.
        initDivider();
        ensureSwitch();
    }

    private void initDivider() {
        if (titleText == null) {
            // Created hidden; a disabled row gets the disabled look right away so new children
            // match the current state.
            titleText = new ClickableSpanTextView(resMapContext);
            // The title takes the platform title id or the library's own id, depending on
            // isNativeId.
            if(isNativeId(resMapContext)){
                titleText.setId(android.R.id.title);
            }else{
                titleText.setId(R.id.title);
            }
            titleText.setVisibility(View.GONE);
            /**
             * 设置主标题文字大小
             */
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, isPad ? 12f : 13f);
            if (!isEnabled()) {
                applyEnabled(titleText, false);
            }
            // Under a global theme the colour may come from a themed identifier; otherwise the
            // library colour is used.
            titleColorResId = VGlobalThemeUtils.getGlobalIdentifier(resMapContext, R.color.torviria_vlistitem_heading_title_color_rom13_0, globalThemeApplied,
                    "vigour_text_color_primary_light","color","vivo");
            titleText.setTextColor(VResUtils.getColor(resMapContext, titleColorResId));
            VTextWeightUtils.setTextWeight65(titleText);
            titleText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            ViewGroup.LayoutParams lp = this.generateDefaultLayoutParams();
            // Zero width in the default parameters; the title's real width comes from the max
            // width set in onMeasure.
            lp.width = 0;
            addView(titleText, lp);
        }
    }

    private void initCardBleed() {
        if (progressBar == null) {
            progressBar = ListItemViewFactory.createProgressBar(resMapContext);
            progressBar.setId(R.id.loading);
            progressBar.setVisibility(View.GONE);
            if (!isEnabled()) {
                applyEnabled(progressBar, false);
            }
            // The spinner is the only child given fixed square parameters.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(loadingSize, loadingSize);
            addView(progressBar,lp);
        }

    }


    @Override
    protected void ensureSummary() {
        if (summaryText == null) {
            summaryText = new ClickableSpanTextView(resMapContext);
            summaryText.setId(R.id.summary);
            summaryText.setVisibility(View.GONE);
            if (!isEnabled()) {
                applyEnabled(summaryText, false);
            }
            summaryText.setTextSize(TypedValue.COMPLEX_UNIT_SP,12f);
            summaryColorResId = VGlobalThemeUtils.getGlobalIdentifier(resMapContext, R.color.torviria_vlistitem_summary_color_rom13_0, globalThemeApplied,
                    "preference_summary_text_color","color","vivo");
            summaryText.setTextColor(VResUtils.getColor(resMapContext, summaryColorResId));
            VTextWeightUtils.setTextWeight55(summaryText);
            summaryText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            // Initial width cap; onMeasure replaces it with the width computed for each pass.
            summaryText.setMaxWidth(summaryMaxWidth);
            ViewGroup.LayoutParams lp = this.generateDefaultLayoutParams();
            addView(summaryText,lp);
        }
    }

    private void ensureSwitch() {
        if (arrowImage == null) {
            arrowImage = new ImageView(resMapContext);
            arrowImage.setId(R.id.arrow);
            arrowImage.setVisibility(GONE);
            if (!isEnabled()) {
                applyEnabled(arrowImage, false);
            }

            // Picks the arrow drawable by layout mode. A global theme or a merged ROM version
            // below 13 uses a themed resource without tint; otherwise the drawable is tinted with
            // the shared arrow colour.
            int arrowRes = useFLayoutMeasure ? R.drawable.torviria_vlistitem_heading_icon_arrow_right_normal_rom14_0 : R.drawable.torviria_vlistitem_icon_arrow_normal_rom13_0;
            boolean isV2UpMode = globalThemeApplied || VRomVersionUtils.getMergedRomVersion(resMapContext) < 13;
            if (isV2UpMode) {
                arrowIconRes = VGlobalThemeUtils.getGlobalIdentifier(resMapContext, arrowRes, true,
                        "vigour_ic_btn_arrow_light","drawable","vivo");
                arrowImage.setImageResource(arrowIconRes);
            } else {
                arrowIconRes = arrowRes;
                Drawable drawable = VResUtils.getDrawable(resMapContext, arrowIconRes);
                arrowTintColorRes = R.color.torviria_vlistitem_arrow_color_rom13_0;
                drawable = VViewUtils.tintDrawableColor(drawable,
                        ColorStateList.valueOf(VResUtils.getColor(resMapContext, arrowTintColorRes)), PorterDuff.Mode.SRC_IN);
                arrowImage.setImageDrawable(drawable);
            }
            ViewGroup.LayoutParams lp = this.generateDefaultLayoutParams();
            addView(arrowImage, lp);
        }
    }

    @Override
    public void setWidgetView(int widgetType, View customWidgetView) {
        super.setWidgetView(widgetType, customWidgetView);
    }


    //跟随色代码
    @Override
    protected void refreshFollowColor() {
        // Only the blue arrow follows the system colour. The default colour comes from
        // arrowColorList, and the other branches build a pressed/normal list from the system
        // colour for the current mode.
        VThemeIconUtils.setSystemColorOS4(resMapContext, followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setViewDefaultColor() {
                tintBlueArrow(arrowColorList);
            }

            @Override
            public void setSystemColorRom13AndLess(float alpha) {
                int color = VThemeIconUtils.getSystemPrimaryColor();
                tintBlueArrow(createPressedColorList(color));
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] systemColorList) {
                // Day and night modes read different entries of the system colour array, index 2
                // and index 1.
                tintBlueArrow(createPressedColorList(systemColorList[2]));
            }

            @Override
            public void setSystemColorNightModeRom14(int[] systemColorList) {
                tintBlueArrow(createPressedColorList(systemColorList[1]));
            }
        });
    }

    /**
     * 可见时刷新跟随色
     * @param changedView
     * @param visibility
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // Colours are refreshed each time the row becomes visible, so system colour changes made
        // while hidden are picked up.
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            refreshFollowColor();
        }
    }

    /**
     * The arrow's current drawable is tinted and set back; nothing happens when no blue arrow
     * exists.
     */
    private void tintBlueArrow(ColorStateList pressedColorList) {
        if (arrowBlueView != null) {
            Drawable drawable = arrowBlueView.getDrawable();
            drawable = VViewUtils.tintDrawableColor(drawable, pressedColorList, PorterDuff.Mode.SRC_IN);
            arrowBlueView.setImageDrawable(drawable);
        }
    }


    /**
     * 左侧文字的布局
     */
    private void layoutTitle() {
        //标题不能与右侧文字或右侧按钮重叠
        if (isRtl()) {
            // In right-to-left layout the title starts at the right edge and its left side is
            // pushed right, so it stops middleMargin past the summary or iconTitleMargin past the
            // widget.
            int titleTextRight = getWidth() - getPaddingStart() - marginStart;
            int titleTextLeft = titleTextRight - titleText.getMeasuredWidth();
            //左侧文本与右侧文本的中间间隔
            if (summaryText != null && summaryText.getVisibility() != View.GONE) {
                int right = summaryText.getRight() + middleMargin;
                if (titleTextLeft < right) {
                    titleTextLeft = right;
                }

            } else if (customWidgetView != null && customWidgetView.getVisibility() != View.GONE) {
                int right = customWidgetView.getRight() + iconTitleMargin;
                if (titleTextLeft >= right) {
                    // 如果左侧文本够用，则不进行调整
                } else {
                    titleTextLeft = right;
                }
            }
            layoutChildCentered(titleText, titleTextLeft, titleTextRight, getMeasuredHeight(), titlePaddingTop);
        } else {
            // In left-to-right layout the title's right side is clamped first to the content edge
            // and then to the summary or widget start, so it never overlaps them.
            int titleTextLeft = getPaddingStart() + marginStart;
            int titleTextRight = titleTextLeft + titleText.getMeasuredWidth();
            // 是否大于控件宽度
            if (titleTextRight > getWidth() - getPaddingEnd() - marginEnd) {
                titleTextRight = getWidth() - getPaddingEnd() - marginEnd;
            }
            //左侧文本与右侧文本的中间间隔
            if (summaryText != null && summaryText.getVisibility() != View.GONE) {
                int left = summaryText.getLeft() - middleMargin;
                if (titleTextRight > left) {
                    titleTextRight = left;
                }
            } else if (customWidgetView != null && customWidgetView.getVisibility() != View.GONE) {
                int left = customWidgetView.getLeft() - iconTitleMargin;
                if (titleTextRight > left) {
                    titleTextRight = left;
                }
            }
            layoutChildCentered(titleText, titleTextLeft, titleTextRight, getMeasuredHeight(), titlePaddingTop);
        }
    }

    /**
     * 右侧文字
     */
    private void refreshTextColorsLayout() {
        //右侧文字
        if (isRtl()) {
            // The summary is placed summaryMarginEnd beyond the arrow image or widget, or
            // marginEnd from the edge when neither is shown. It relies on those views already
            // being laid out in onLayout.
            int left = getPaddingEnd();
            int marginLeft = marginEnd;
            if (arrowImage != null && arrowImage.getVisibility() != View.GONE) {
                left = arrowImage.getRight();
                //图标与右侧文字间隔
                marginLeft = summaryMarginEnd;
            } else if (customWidgetView != null && customWidgetView.getVisibility() != View.GONE) {
                left = customWidgetView.getRight();
                marginLeft = summaryMarginEnd;
            }
            left += marginLeft;
            int right = left + summaryText.getMeasuredWidth();
            layoutChildCentered(summaryText, left, right, getMeasuredHeight(), titlePaddingTop);
        } else {
            // Same rule in left-to-right layout, counted from the right edge toward the start.
            int right = getWidth() - getPaddingEnd();
            int marginRight = marginEnd;
            if (arrowImage != null && arrowImage.getVisibility() != View.GONE) {
                right = arrowImage.getLeft();
                //图标与右侧文字间隔
                marginRight = summaryMarginEnd;
            } else if (customWidgetView != null && customWidgetView.getVisibility() != View.GONE) {
                right = customWidgetView.getLeft();
                marginRight = summaryMarginEnd;
            }
            right -= marginRight;
            int left = right - summaryText.getMeasuredWidth();
            layoutChildCentered(summaryText, left, right, getMeasuredHeight(), titlePaddingTop);
        }
    }

    /**
     * 加载小菊花
     */
    private void layoutLoading() {
        if (isRtl()) {
            if (!useFLayoutMeasure) {
                // Without useFLayoutMeasure the spinner follows the title by summaryMarginEnd, so
                // the title must be laid out first; with it, the spinner sits at the end edge
                // inside marginEnd.
                int summaryRight = titleText.getLeft() - summaryMarginEnd;
                int summaryLeft = summaryRight - progressBar.getMeasuredWidth();
                layoutChildCentered(progressBar, summaryLeft, summaryRight, getMeasuredHeight(), loadPaddingTop);
            } else {
                int summaryLeft = getPaddingEnd()+marginEnd;
                int summaryRight = summaryLeft + progressBar.getMeasuredWidth();
                layoutChildCentered(progressBar, summaryLeft, summaryRight, getMeasuredHeight(), loadPaddingTop);
            }
        } else {
            if (!useFLayoutMeasure) {
                int summaryLeft = titleText.getRight() + summaryMarginEnd;
                int summaryRight = summaryLeft + progressBar.getMeasuredWidth();
                layoutChildCentered(progressBar, summaryLeft, summaryRight, getMeasuredHeight(), loadPaddingTop);
            } else {
                int summaryRight = getWidth() - getPaddingEnd()-marginEnd;
                int summaryLeft = summaryRight - progressBar.getMeasuredWidth();
                layoutChildCentered(progressBar, summaryLeft, summaryRight, getMeasuredHeight(), loadPaddingTop);
            }
        }
    }

    /**
     * 最右侧的箭头
     */
    private void layoutArrow() {
        // The arrow image sits marginEnd inside the end padding, at either edge depending on
        // direction.
        if (isRtl()) {
            int marginLeft = marginEnd;
            int arrowLeft = getPaddingEnd() + marginLeft;
            int arrowRight = arrowLeft + arrowImage.getMeasuredWidth();
            layoutChildCentered(arrowImage, arrowLeft, arrowRight, getMeasuredHeight(), arrowPaddingTop);
        } else {
            int marginRight = marginEnd;
            int arrowRight = getWidth() - getPaddingEnd() - marginRight;
            int arrowLeft = arrowRight - arrowImage.getMeasuredWidth();
            layoutChildCentered(arrowImage, arrowLeft, arrowRight, getMeasuredHeight(), arrowPaddingTop);
        }
    }

    /**
     * 按钮widget布局(向右蓝色、向上、向下、文本按钮)
     */
    private void layoutEndWidget() {
        // The edge gap is marginEnd by default. The blue arrow uses marginEnd minus 14 dp and the
        // up and down arrows marginEnd minus 18 dp, floored at zero. Example: marginEnd 24 dp puts
        // the blue arrow 10 dp from the padding edge. Code 19 uses the title's vertical offset.
        int left = 0;
        int right = 0;
        int paddingTop = 0;
        if (isRtl()) {
            int marginLeft = marginEnd;
            left = getPaddingEnd() + marginLeft;
            if (widgetType2 == 16) {
                paddingTop = arrowBluePaddingTop;
                left = getPaddingEnd()+Math.max(0,(marginEnd - VPixelUtils.dp2Px(14f)));
            } else if (widgetType2 == 18) {
                paddingTop = 0;
                left = getPaddingEnd()+Math.max(0,(marginEnd-VPixelUtils.dp2Px(18f)));
            } else if (widgetType2 == 17){
                paddingTop = 0;
                left = getPaddingEnd()+Math.max(0,(marginEnd-VPixelUtils.dp2Px(18f)));
            } else if (widgetType2 == 19) {
                paddingTop = titlePaddingTop;
            }
            right = left + customWidgetView.getMeasuredWidth();
            layoutChildCentered(customWidgetView, left, right, getMeasuredHeight(), paddingTop);
        } else {
            int marginRight = marginEnd;
            right = getWidth() - getPaddingEnd() - marginRight;
            if (widgetType2 == 16) {
                paddingTop = arrowBluePaddingTop;
                right = getWidth()-getPaddingEnd()-Math.max(0,(marginEnd - VPixelUtils.dp2Px(14f)));
            } else if (widgetType2 == 18) {
                paddingTop = 0;
                right = getWidth()-getPaddingEnd()-Math.max(0,(marginEnd - VPixelUtils.dp2Px(18f)));
            }  else if (widgetType2 == 17) {
                paddingTop = 0;
                right = getWidth()-getPaddingEnd()-Math.max(0,(marginEnd - VPixelUtils.dp2Px(18f)));
            } else if (widgetType2 == 19) {
                paddingTop = titlePaddingTop;
            }
            left = right - customWidgetView.getMeasuredWidth();
            layoutChildCentered(customWidgetView, left, right, getMeasuredHeight(), paddingTop);
        }
    }

    /**
     * 居中布局
     *
     * @param child
     * @param left
     * @param right
     * @param height
     * @return
     */
    private int layoutChildCentered(View child, int left, int right, int height, int paddingTop) {
        //获取测量的高度和宽度
        int childHeight = child.getMeasuredHeight();
        //获取控件的宽度
        int childWidth = child.getMeasuredWidth();
        // Centres the child in the band below the top card padding plus paddingTop and above the
        // bottom card padding. Example: height 100, child 40, card paddings 10 and 10, paddingTop
        // 4 gives (100 − 40 − 20 − 4) / 2 + 14 = 32.
        int childTop = (height - childHeight - cardPaddingStart - cardPaddingEnd - paddingTop) / 2 + cardPaddingStart + paddingTop;
        child.layout(left, childTop, right, childTop + childHeight);
        //返回的是此时子view的宽度
        return childWidth;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Order matters: the arrow and end widget come first, the summary reads their bounds, the
        // title reads the summary or widget bounds, and the spinner reads the title.
        if (arrowImage != null && arrowImage.getVisibility() != View.GONE) {
            layoutArrow();
        }
        if (customWidgetView != null && customWidgetView.getVisibility() != View.GONE) {
            layoutEndWidget();
        }
        if (summaryText != null && summaryText.getVisibility() != View.GONE) {
            refreshTextColorsLayout();
        }
        if (titleText != null && titleText.getVisibility() != View.GONE) {
            layoutTitle();
        }
        if (progressBar != null && progressBar.getVisibility() != View.GONE) {
            layoutLoading();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The flag is cleared before the refresh so the work runs once per request. When the
        // colour is locked the icons are left alone.
        if (needRefreshColor) {
            needRefreshColor = false;
            if (!colorLocked) {
                // 需要更新图标，重新设置颜色
                if (arrowBlueView != null && arrowBlueView.getVisibility() == View.VISIBLE) {
                        // Reloading the resource replaces the tinted drawable; the blue arrow's
                        // tint is restored when refreshFollowColor runs again.
                        arrowBlueView.setImageResource(arrowBlueRes);
                }
                // 需要更新图标，重新设置颜色
                if (arrowUpView != null && arrowUpView.getVisibility() == View.VISIBLE) {
                    Drawable arrowUpResDrawable2 = VResUtils.getDrawable(resMapContext, arrowUpRes2);
                    // Under a global theme the up and down icons are reloaded without tint.
                    if (!globalThemeApplied) {
                        arrowUpResDrawable2 = VViewUtils.tintDrawableColor(arrowUpResDrawable2,
                                ColorStateList.valueOf(VResUtils.getColor(resMapContext, arrowTintColorRes)), PorterDuff.Mode.SRC_IN);
                    }
                    arrowUpView.setImageDrawable(arrowUpResDrawable2);
                }
                // 需要更新图标，重新设置颜色
                if (arrowDownView != null && arrowDownView.getVisibility() == View.VISIBLE) {
                    Drawable arrowDownResDrawable2 = VResUtils.getDrawable(resMapContext, arrowDownRes2);
                    if (!globalThemeApplied) {
                        arrowDownResDrawable2 = VViewUtils.tintDrawableColor(arrowDownResDrawable2,
                                ColorStateList.valueOf(VResUtils.getColor(resMapContext, arrowTintColorRes)), PorterDuff.Mode.SRC_IN);
                    }
                    arrowDownView.setImageDrawable(arrowDownResDrawable2);
                }
            }
        }
    }

    /**
     * 设置卡片样式，样式为 500 时调整 Heading 的左右间距
     * @param start
     */
    @Override
    public  void setCardStyle(int start) {
        // Only style 500 changes anything: margins drop to zero on merged ROM version 15 or later
        // and return to defaultMarginStartEnd before it. The base method is not called.
        if(start == 500){
            //如果是15，设置和card对齐
            if(isMergedRomAtLeast15(resMapContext)){
                setMarginStartAndEnd(0);
            }else {
                //如果是15之前的版本设置默认边距
                setMarginStartAndEnd(defaultMarginStartEnd);
            }
        }
    }


    /**
     * Left empty; the title is built by initDivider from initLayout instead.
     */
    @Override
    protected void ensureTitleLayout() {
    }

}
