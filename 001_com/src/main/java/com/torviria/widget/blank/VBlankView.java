/*
 * Shows an empty-state page inside a ScrollView: an icon, a main text, an assist text, and either
 * up to two center buttons or one bottom button. The content comes from XML attributes or from the
 * nested Builder. refreshButtons rebuilds the text and button views from the stored fields; it
 * runs on the first attach and on each Builder.build(), which first reloads pixel sizes through
 * applyDimensions. onLayout then moves the center block by editing its top margin, or lets
 * CENTER_VERTICAL center it, depending on pageCenterVertical, pictureMode and the space reserved
 * for a bottom button. Responsive callbacks refresh margins and pictureMode, and
 * startAnimation/stopAnimation run the icon animation and a fade of texts and buttons that also
 * drives the view's visibility.
 */
package com.torviria.widget.blank;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VNavigationBarUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.responsive.BaseStateManager;
import com.torviria.widget.responsive.ResponsiveCallback;
import com.torviria.widget.responsive.ResponsiveState2;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The ResponsiveCallback methods receive ResponsiveState2 values, which update responsiveConfig,
 * pictureMode and several margins; getResponsiveSubject supplies the Activity found from the
 * context at construction.
 */
public class VBlankView extends ScrollView implements ResponsiveCallback {
    /**
     * Button wrappers are null unless refreshButtons created them for a non-empty text. Every
     * later use checks for null first, and each refresh clears and rebuilds them.
     */
    private BlankOperate firstCenterButton;
    private BlankOperate secondCenterButton;
    private BlankOperate bottomButton;
    /**
     * Created only by loadIcon, which runs from startAnimation, so it stays null until the first
     * animation start.
     */
    private DrawableAnimator blankIconDrawable;

    private RelativeLayout blankCenterLayout;
    private RelativeLayout blankIconTextLayout;
    private ImageView iconImage;
    private TextView blankTextView;
    private TextView blankAssistTextView;
    private LinearLayout operateLayout;
    private RelativeLayout bottomOperateLayout;
    /**
     * Animates a float from 0 to 1 that alphaUpdateListener applies as the alpha of texts and
     * buttons; the icon is not faded.
     */
    private ValueAnimator fadeAnimator;

    /**
     * Kept so refreshButtons can attach them to the newly created buttons; changing a field here
     * does not reach an existing button until the next refresh, except through
     * setBottomButtonClickListener.
     */
    private View.OnClickListener firstCenterClickListener;
    private View.OnClickListener secondCenterClickListener;
    private View.OnClickListener bottomClickListener;

    /**
     * An empty or null text hides the matching TextView or leaves that button out on the next
     * refreshButtons.
     */
    private CharSequence blankText;
    private CharSequence blankAssistText;
    private CharSequence firstCenterButtonText;
    private CharSequence secondCenterButtonText;
    private CharSequence bottomButtonText;
    /**
     * With iconResId 0 and an empty iconLottieJson, loadIcon falls back to wrapping iconDrawable.
     */
    private int iconResId;
    private String iconLottieJson;
    /**
     * Passed to BlankOperate.applyColor. 0 is both the XML default and the value Builder.reset
     * restores.
     */
    private int centerButtonColor;
    private int bottomButtonColor;
    //垂直属性
    private int centerButtonOrientation = LinearLayout.VERTICAL;
    /**
     * When true and pictureMode is false, onLayout computes a top margin that puts the center
     * block on the screen's middle line instead of relying on CENTER_VERTICAL.
     */
    private boolean pageCenterVertical = false;
    /**
     * Height kept free below the center block for the bottom button. It is the bottom button's
     * minimum height plus its bottom margin when only a bottom button exists, and 0 otherwise;
     * refreshButtons recomputes it each time.
     */
    private int contentBottomSpace = 0;

    /**
     * Receives this view in refreshButtons and the configuration changes forwarded from
     * onConfigurationChanged.
     */
    private BaseStateManager responsiveHelper = new BaseStateManager();
    private Drawable iconDrawable;
    private boolean iconTinted;
    /**
     * When true, startAnimation registers a callback that restarts the icon animation each time it
     * ends, so it loops until stopAnimation or a visibility change.
     */
    private boolean iconAnimated = false;

    //是否处于画中画模式
    private boolean pictureMode = false;
    //是否使能圆角
    private boolean cornerEnabled = true;
    //是否使能底部按钮
    private boolean bottomEnabled = true;

    //自定义字体大小
    private int textSizeOverride = -1;
    /**
     * Pixel sizes set through Builder.setTextSize and setAssistTextSize. -1 means refreshButtons
     * uses textSize or assistTextSize from applyDimensions instead.
     */
    private int assistTextSizeOverride = -1;

    /**
     * True from the fade's start until it ends or is cancelled; startAnimation returns at once
     * while it is set, so repeated calls do not restart a running fade.
     */
    private boolean animating = false;

    /**
     * Shows the view only when the fade actually begins. On end and on cancel it forces full
     * alpha, so a cancelled fade never leaves the texts or buttons partly transparent.
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
            setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            animating = false;
            showContent();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            animating = false;
            showContent();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Cleared at the end of every updatePictureMode call. While it is still true, the forced
     * freeform centering in updatePictureMode is skipped, so the first responsive state never
     * applies that margin.
     */
    private boolean firstUpdate = true;
    //进画中画的时候是否需要强制居中（无顶距） 默认不需要
    private boolean forcePictureModeScreenCenter = false;
    /**
     * The context returned by ResMapManager.byRomVer. It is used for inflation and for every
     * resource lookup in this class, while the XML attributes are read through the constructor's
     * own context.
     */
    private Context context;
    /**
     * -1 leaves the main text color as the layout set it and gives the assist text its resource
     * color. Because -1 is also the ARGB int of opaque white, that exact color is read as unset.
     */
    private int textColor = -1;
    private int assistTextColor = -1;
    /**
     * Pixel values filled by applyDimensions and the margin helpers, choosing pad or phone
     * resources and, for some margins, the landscape variant.
     */
    private int textMarginTop;
    private int textSize;
    private int assistTextSize;
    private int buttonMarginTop;
    private int centerButtonMinWidth;
    private int centerButtonMaxWidth;
    private int centerButtonMinHeight;
    private int iconMinSize;
    //是否处于面板中
    private boolean inPanel = false;
    /**
     * bottomButtonMarginTop comes from applyDimensions. bottomButtonMarginBottom is recomputed by
     * getBottomButtonMargin on every responsive change.
     */
    private int bottomButtonMarginTop;
    private int bottomButtonMarginBottom;
    /**
     * Makes the setup in onAttachedToWindow run only once, so detaching and re-attaching keeps
     * content set later through the Builder.
     */
    private boolean attachedInit = false;
    /**
     * Extra top offset from setTopSpace. onLayout adds it to every top margin it computes.
     */
    private int topSpace = 0;
    /**
     * Passed to setFollowTheme on both center buttons at the next refreshButtons.
     */
    private boolean useDefaultButtonColor = true;
    /**
     * The builder is reused to form the accessibility description of the icon-and-text block.
     * textMap keeps the last main and assist texts under fixed keys, so setBlankText and
     * setBlankAssistText can rebuild the description when only one of them changes.
     */
    private StringBuilder contentDescriptionBuilder = new StringBuilder();
    private Map<String, CharSequence> textMap = new HashMap<>();

    /**
     * Delegates with no attributes, so every field keeps its declared default until the Builder
     * sets it.
     */
    public VBlankView(Context context) {
        this(context, null);
    }

    public VBlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public VBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All later inflation and dimension lookups go through this mapped context, not the raw
        // constructor argument.
        this.context = ResMapManager.byRomVer(context);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "5.0.0.8");
        // Resolved once here and returned by getResponsiveSubject; it is null when the context
        // chain contains no Activity.
        activity = findActivity(this.context);
        // Without attributes, the XML-backed fields keep their declared defaults: vertical
        // buttons, no page centering and colors 0.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VBlankView, defStyleAttr, 0);
            this.iconResId = typedArray.getResourceId(R.styleable.VBlankView_iconImageResource, 0);
            this.iconLottieJson = typedArray.getString(R.styleable.VBlankView_iconLottieJson);
            this.blankText = typedArray.getString(R.styleable.VBlankView_blankText);
            this.blankAssistText = typedArray.getString(R.styleable.VBlankView_blankAssistText);
            this.firstCenterButtonText = typedArray.getString(R.styleable.VBlankView_firstCenterButtonText);
            this.secondCenterButtonText = typedArray.getString(R.styleable.VBlankView_secondCenterButtonText);
            this.bottomButtonText = typedArray.getString(R.styleable.VBlankView_bottomButtonText);
            this.centerButtonOrientation = typedArray.getInteger(R.styleable.VBlankView_centerButtonOrientation, LinearLayout.VERTICAL);
            this.pageCenterVertical = typedArray.getBoolean(R.styleable.VBlankView_pageCenterVertical, false);
            this.centerButtonColor = typedArray.getColor(R.styleable.VBlankView_centerButtonColor, 0);
            this.bottomButtonColor = typedArray.getColor(R.styleable.VBlankView_bottomButtonColor, 0);
            this.forcePictureModeScreenCenter = typedArray.getBoolean(R.styleable.VBlankView_forcePictureModeScreenCenter, false);
            this.inPanel = typedArray.getBoolean(R.styleable.VBlankView_isInPanel, false);
            // The TypedArray must be recycled after the last read; every value has already been
            // copied into fields.
            typedArray.recycle();
        }
        // Stretches the single child to at least the viewport's height, so the RelativeLayout
        // rules used for CENTER_VERTICAL and ALIGN_PARENT_BOTTOM measure against the full visible
        // area.
        setFillViewport(true);
        // inflate with attachToRoot true returns the root, so rootView is this ScrollView itself,
        // and rootView.getWidth() later means this view's width.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.vigour_default_blank_layout, this, true);
        blankCenterLayout = rootView.findViewById(R.id.blank_center);
        blankIconTextLayout = rootView.findViewById(R.id.blank_icon_text_layout);
        iconImage = rootView.findViewById(R.id.blank_icon);
        blankTextView = rootView.findViewById(R.id.blank_text);
        blankAssistTextView = rootView.findViewById(R.id.blank_assist_text);
        operateLayout = rootView.findViewById(R.id.blank_operate);
        bottomOperateLayout = rootView.findViewById(R.id.blank_bottom_operate);


        // 250 ms from alpha 0 to 1 with an ease-in-out path curve; the update and lifecycle
        // listeners below do all the work.
        fadeAnimator = ValueAnimator.ofFloat(0, 1.0f);
        fadeAnimator.setDuration(250);
        fadeAnimator.setInterpolator(new PathInterpolator(0.33f, 0f, 0.67f, 1));
        // alphaUpdateListener is declared near the end of the class. Like every field initializer,
        // it runs before this constructor body, so a non-null listener is added here.
        fadeAnimator.addUpdateListener(alphaUpdateListener);
        fadeAnimator.addListener(animatorListener);

        // The view starts hidden and becomes visible only in animatorListener.onAnimationStart,
        // once startAnimation runs the fade.
        setVisibility(GONE);
        VLogUtils.d("VBlankView", "vblank_" + "5.0.0.8");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The order matters: applyDimensions fills the sizes and margins that refreshButtons then
        // applies to the views.
        if (!attachedInit) {
            applyNightMode();
            applyTextWeight();
            applyDimensions();
            refreshButtons();
            attachedInit = true;
        }
    }

    /**
     * Must run before refreshButtons, which reads iconMinSize, textSize, assistTextSize and the
     * margins filled here. The main text size also takes the pad value when inPanel is set, even
     * on a phone.
     */
    private void applyDimensions() {
        iconMinSize = context.getResources().getDimensionPixelSize(VDeviceUtils.isPad() ? R.dimen.torviria_pad_blank_icon_min_rom13_5 : R.dimen.torviria_blank_icon_min_rom13_5);
        // Assigns textMarginTop. The pad value always wins; on phones, landscape selects its own
        // value.
        getBlankTextMarginTop();
        textSize = context.getResources().getDimensionPixelSize(VDeviceUtils.isPad() || inPanel ? R.dimen.torviria_pad_blank_text_size_rom13_5 : R.dimen.torviria_blank_text_size_rom13_5);
        assistTextSize = context.getResources().getDimensionPixelSize(VDeviceUtils.isPad() ? R.dimen.torviria_pad_blank_assist_text_size_rom13_5 : R.dimen.torviria_blank_assist_text_size_rom13_5);
        // Assigns buttonMarginTop with the same pad and landscape choice as the text margin.
        getOperationButtonMargin();
        centerButtonMinWidth = context.getResources().getDimensionPixelSize(VDeviceUtils.isPad() ? R.dimen.torviria_pad_blank_center_button_min_width_rom13_5 : R.dimen.torviria_blank_center_button_min_width_rom13_5);
        centerButtonMaxWidth = context.getResources().getDimensionPixelSize(VDeviceUtils.isPad() ? R.dimen.torviria_pad_blank_center_button_max_width_rom13_5 : R.dimen.torviria_blank_center_button_max_width_rom13_5);
        centerButtonMinHeight = context.getResources().getDimensionPixelSize(VDeviceUtils.isPad() ? R.dimen.torviria_pad_blank_center_button_min_height_rom13_5 : R.dimen.torviria_blank_center_button_min_height_rom13_5);
        bottomButtonMarginTop = context.getResources().getDimensionPixelSize(VDeviceUtils.isPad() ? R.dimen.torviria_pad_blank_bottom_button_margint_rom13_5 : R.dimen.torviria_blank_bottom_button_margint_rom13_5);
        // Assigns bottomButtonMarginBottom, which on pads also depends on orientation and
        // navigation-bar visibility.
        getBottomButtonMargin();
    }

    /**
     * Rebuilds the texts and buttons from the stored fields. Old button views are removed and
     * their wrappers dropped, so colors, texts and listeners set since the last call take effect
     * now. If either center text is non-empty, the center buttons are built and the bottom button
     * is not.
     */
    private void refreshButtons() {
        operateLayout.removeAllViews();
        bottomOperateLayout.removeAllViews();

        operateLayout.setVisibility(GONE);
        bottomOperateLayout.setVisibility(GONE);
        firstCenterButton = null;
        secondCenterButton = null;
        bottomButton = null;
        // Reset first, so contentBottomSpace is non-zero only when this call creates a bottom-only
        // layout.
        contentBottomSpace = 0;

        VViewUtils.setMinimumHeight(iconImage, iconMinSize);
        VViewUtils.setMinimumWidth(iconImage, iconMinSize);
        // Cleared so the description holds only the texts of this refresh, concatenated main then
        // assist.
        contentDescriptionBuilder.setLength(0);
        if (!TextUtils.isEmpty(blankText)) {
            // An override of -1 means none, so the resource size from applyDimensions is used.
            if (textSizeOverride != -1) {
                blankTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeOverride);
            } else {
                blankTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            blankTextView.setText(blankText);
            // Stored so setBlankAssistText can put this text in front of a later assist text in
            // the description.
            textMap.put("blank_text", blankText);
            contentDescriptionBuilder.append(blankText);
            blankTextView.setVisibility(VISIBLE);
            if (this.textColor != -1) {
                blankTextView.setTextColor(this.textColor);
            }
            // Reapplied on each refresh because applyButtonMargins may have changed textMarginTop
            // after a configuration change.
            VViewUtils.setMarginTop(blankTextView, textMarginTop);
        } else {
            blankTextView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(blankAssistText)) {
            blankAssistTextView.setText(blankAssistText);
            // Stored so setBlankText can append this text after a later main text in the
            // description.
            textMap.put("blank_assist_text", blankAssistText);
            contentDescriptionBuilder.append(blankAssistText);
            if (assistTextSizeOverride != -1) {
                blankAssistTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, assistTextSizeOverride);
            } else {
                blankAssistTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, assistTextSize);
            }
            if (this.assistTextColor != -1) {
                blankAssistTextView.setTextColor(this.assistTextColor);
            } else {
                blankAssistTextView.setTextColor(context.getResources().getColor(R.color.torviria_vblank_assist_text_color_rom13_5));
            }
            blankAssistTextView.setVisibility(VISIBLE);
        } else {
            blankAssistTextView.setVisibility(GONE);
        }

        // Set only when at least one text exists; with both empty, the layout keeps whatever
        // description it already had.
        if (contentDescriptionBuilder.length() > 0) {
            blankIconTextLayout.setContentDescription(contentDescriptionBuilder.toString());
        }
        // A bottom button appears only when both center texts are empty and a bottom text exists.
        // If all three are empty, no button area is shown.
        if (TextUtils.isEmpty(this.firstCenterButtonText) && TextUtils.isEmpty(this.secondCenterButtonText)) {
            if (!TextUtils.isEmpty(bottomButtonText)) {//只有底部确认按钮的情况
                // This height is reserved below the center block. For example, a 44 px minimum
                // height and a 24 px bottom margin reserve 68 px, which onLayout and the margins
                // set at the end of this method keep clear.
                contentBottomSpace = context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_min_height_rom13_5) + context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_marginb_rom13_5);
                bottomOperateLayout.setVisibility(VISIBLE);
                VViewUtils.setMarginBottom(bottomOperateLayout, bottomButtonMarginBottom);
                VViewUtils.setMarginTop(bottomOperateLayout, bottomButtonMarginTop);

                bottomButton = BlankOperate.create(context, 3);
                bottomButton.applyColor(this.bottomButtonColor, context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_corner_rom13_5), this.cornerEnabled);
                bottomButton.setMinHeight(context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_min_height_rom13_5));
                bottomButton.setMinWidth(context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_min_width_rom13_5));
                // Minimum and maximum width come from the same resource, so the bottom button has
                // a single fixed width that matches its layout params below.
                bottomButton.setMaxWidth(context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_min_width_rom13_5));
                bottomButton.setText(this.bottomButtonText);
                bottomButton.getView().setOnClickListener(this.bottomClickListener);
                bottomButton.setMinLines(1);

                // Aligning to the parent bottom keeps the button at the foot of
                // bottomOperateLayout, whose margins were just set.
                RelativeLayout.LayoutParams rLparams = new RelativeLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_min_width_rom13_5), ViewGroup.LayoutParams.WRAP_CONTENT);
                rLparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bottomOperateLayout.addView(bottomButton.getView(), rLparams);
            }
        } else {//中间双按钮的情况
            operateLayout.setVisibility(VISIBLE);
            VViewUtils.setMarginTop(operateLayout, buttonMarginTop);
            // The XML or Builder orientation decides whether the two center buttons stack or sit
            // side by side; the width rules below branch on it.
            operateLayout.setOrientation(centerButtonOrientation);
            if (!TextUtils.isEmpty(this.firstCenterButtonText)) {
                // The second argument is chosen by VDeviceUtils.isPad(), giving the pad or the
                // phone variant.
                firstCenterButton = BlankOperate.create(context, VDeviceUtils.isPad() ? 4 : 2);
                // Applied before applyColor so the theme choice from setUseDefaultButtonColor is
                // in place when the color is set.
                firstCenterButton.setFollowTheme(useDefaultButtonColor);
                firstCenterButton.applyColor(this.centerButtonColor, context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_button_corner_rom13_5), this.cornerEnabled);
                firstCenterButton.setMinHeight(centerButtonMinHeight);
                firstCenterButton.setMinWidth(centerButtonMinWidth);
                firstCenterButton.setText(this.firstCenterButtonText);
                firstCenterButton.getView().setOnClickListener(this.firstCenterClickListener);

                // Stacked buttons stretch across the layout up to their maximum width; in a row,
                // each wraps its text with a smaller horizontal maximum.
                FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                if (LinearLayout.VERTICAL == centerButtonOrientation) {
                    firstCenterButton.setMaxWidth(context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_center_button_max_width_rom13_5));
                } else {
                    lParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    firstCenterButton.setMaxWidth(context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_center_button_horizontal_max_width_rom13_5));
                }
                firstCenterButton.getView().setLayoutParams(lParams);
                firstCenterButton.setMinLines(1);
                operateLayout.addView(firstCenterButton.getView());
            }

            if (!TextUtils.isEmpty(this.secondCenterButtonText)) {
                secondCenterButton = BlankOperate.create(context, VDeviceUtils.isPad() ? 4 : 2);
                secondCenterButton.setFollowTheme(useDefaultButtonColor);
                secondCenterButton.applyColor(this.centerButtonColor, context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_button_corner_rom13_5), this.cornerEnabled);
                secondCenterButton.setMinHeight(centerButtonMinHeight);
                secondCenterButton.setMinWidth(centerButtonMinWidth);
                secondCenterButton.setText(this.secondCenterButtonText);
                secondCenterButton.getView().setOnClickListener(this.secondCenterClickListener);

                ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                if (LinearLayout.VERTICAL == centerButtonOrientation) {
                    // When stacked, the second button gets the same top gap that separates the
                    // first button from the text.
                    llp.topMargin = mlp.topMargin = buttonMarginTop;
                    secondCenterButton.setMaxWidth(centerButtonMaxWidth);
                } else {
                    llp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // In a row, the gap goes on the side facing the first button: the right margin
                    // under RTL, the left margin otherwise.
                    if (isRtl()) {
                        llp.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_button_margin_left_rom13_5);
                        mlp.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_button_margin_left_rom13_5);
                    } else {
                        llp.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_button_margin_left_rom13_5);
                        mlp.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_button_margin_left_rom13_5);
                    }
                    secondCenterButton.setMaxWidth(context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_center_button_horizontal_max_width_rom13_5));
                    // Width balancing needs both buttons, so the listener is added only when a
                    // first button exists.
                    if (firstCenterButton != null) {
                        // After layout, gives both side-by-side buttons one common width. The
                        // narrower button grows to match the wider one when both fit; when they do
                        // not fit, each gets half of the width left after the side margins and the
                        // gap.
                        secondCenterButton.getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Waits until at least one button has been measured. Until then
                                // the listener stays registered and runs again on later layouts.
                                if (secondCenterButton != null && firstCenterButton != null && (secondCenterButton.getView().getWidth() > 0 || firstCenterButton.getView().getWidth() > 0)) {
                                    // Total row width including margins. For example, 48 px side
                                    // margins, a 16 px gap and buttons of 300 and 200 px give 96 +
                                    // 16 + 500 = 612 px.
                                    int measureWidth = context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_margin_rom13_5) * 2 + context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_button_margin_left_rom13_5) + secondCenterButton.getView().getWidth() + firstCenterButton.getView().getWidth();

                                    VLogUtils.d("VBlankView", "mCenterOperate : " + firstCenterButton.getView().getWidth() + " , mCenterOperate1 : " + secondCenterButton.getView().getWidth()
                                            + " , mBlankCenterLayout : " + rootView.getWidth() + " , getWidth : " + getWidth() + ","+"measureWidth:"+measureWidth + "_vblank_" + "5.0.0.8");

                                    if (firstCenterButton != null && firstCenterButton.getView().getWidth() > 0) {
                                        //两个按钮宽度不一致或总宽度超过父View时，重新设置两个按钮的宽度
                                        if (firstCenterButton.getView().getWidth() != secondCenterButton.getView().getWidth() || measureWidth > rootView.getWidth()) {
                                            // Half of the width left after side margins and gap.
                                            // For example, (1080 - 96 - 16) / 2 = 484 px.
                                            int setWidth = (rootView.getWidth() - context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_margin_rom13_5) * 2 - context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_button_margin_left_rom13_5)) / 2;
                                            // If both buttons are narrower than the half width,
                                            // only the narrower one is widened. With 300 and 200
                                            // px against 484 px, the second becomes 300 px.
                                            if (setWidth > firstCenterButton.getView().getWidth() && setWidth > secondCenterButton.getView().getWidth()) {
                                                if (firstCenterButton.getView().getWidth() > secondCenterButton.getView().getWidth()) {
                                                    ViewGroup.LayoutParams layoutParams1 = secondCenterButton.getView().getLayoutParams();
                                                    layoutParams1.width = firstCenterButton.getView().getWidth();
                                                    secondCenterButton.getView().setLayoutParams(layoutParams1);
                                                } else {
                                                    ViewGroup.LayoutParams layoutParams = firstCenterButton.getView().getLayoutParams();
                                                    layoutParams.width = secondCenterButton.getView().getWidth();
                                                    firstCenterButton.getView().setLayoutParams(layoutParams);
                                                }
                                            } else {
                                                ViewGroup.LayoutParams layoutParams = firstCenterButton.getView().getLayoutParams();
                                                layoutParams.width = setWidth;
                                                firstCenterButton.getView().setLayoutParams(layoutParams);

                                                ViewGroup.LayoutParams layoutParams1 = secondCenterButton.getView().getLayoutParams();
                                                layoutParams1.width = setWidth;
                                                secondCenterButton.getView().setLayoutParams(layoutParams1);
                                            }
                                        }
                                    }

                                    // Removed after the first pass that had a measured width, so
                                    // the balancing runs once per refresh and setting the widths
                                    // does not trigger it again. removeOnGlobalLayoutListener
                                    // exists only from JELLY_BEAN, hence the older call below.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        secondCenterButton.getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    } else {
                                        secondCenterButton.getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                }

                            }
                        });
                    }
                }

                // Plain MarginLayoutParams are used only when both the device and the app's target
                // SDK are above M; otherwise LinearLayout params carrying the same size and
                // margins are used.
                int targetSDKVersion = getContext().getApplicationInfo().targetSdkVersion;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && targetSDKVersion > Build.VERSION_CODES.M) {
                    secondCenterButton.getView().setLayoutParams(mlp);
                } else {
                    secondCenterButton.getView().setLayoutParams(llp);
                }
                secondCenterButton.setMinLines(1);
                operateLayout.addView(secondCenterButton.getView());
            }
        }
        // Every refresh resets the center block's margins. Both margins start at
        // contentBottomSpace; with page centering active (and not in picture mode), the top
        // becomes 0 and CENTER_VERTICAL is dropped so onLayout can position it, otherwise
        // CENTER_VERTICAL centers it.
        ViewGroup.LayoutParams params = blankCenterLayout.getLayoutParams();
        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) params;
            rlParams.topMargin = rlParams.bottomMargin = contentBottomSpace;
            if (pageCenterVertical && !pictureMode) {
                rlParams.topMargin = 0;
                rlParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                rlParams.topMargin = contentBottomSpace;
                rlParams.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            blankCenterLayout.setLayoutParams(rlParams);
        }
        // Runs on every refresh, after the views exist, so responsive callbacks can adjust margins
        // on the current buttons.
        responsiveHelper.attach(this);
    }

    /**
     * Sets the texts and any existing buttons to alpha 0 before the fade. The icon is left as is,
     * so only texts and buttons fade in.
     */
    private void hideContent() {
        blankTextView.setAlpha(0f);
        blankAssistTextView.setAlpha(0f);
        if (firstCenterButton != null) {
            firstCenterButton.getView().setAlpha(0f);
        }
        if (secondCenterButton != null) {
            secondCenterButton.getView().setAlpha(0f);
        }
        if (bottomButton != null) {
            bottomButton.getView().setAlpha(0f);
        }
    }

    /**
     * Called when the fade ends or is cancelled, so texts and buttons always end fully opaque.
     */
    private void showContent() {
        blankTextView.setAlpha(1f);
        blankAssistTextView.setAlpha(1f);
        if (firstCenterButton != null) {
            firstCenterButton.getView().setAlpha(1f);
        }
        if (secondCenterButton != null) {
            secondCenterButton.getView().setAlpha(1f);
        }
        if (bottomButton != null) {
            bottomButton.getView().setAlpha(1f);
        }
    }

    /**
     * 是否从右到左布局
     *
     * @return boolean
     */
    private boolean isRtl() {
        // The default locale's direction decides first; only a left-to-right locale falls back to
        // this view's resolved layout direction.
        boolean rtlFlag;
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            rtlFlag = true;
        } else {
            rtlFlag = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        }
        return rtlFlag;
    }

    /**
     * Positions blankCenterLayout by editing its top margin and CENTER_VERTICAL rule. Each branch
     * calls setLayoutParams only when the top margin changes, because that call schedules another
     * layout pass; comparing first ends the passes once the margin is settled.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VBlankView", "onLayout-mPageCenterVertical:" + pageCenterVertical);
        }
        // Branches in this order: page centering without picture mode, then space reserved for a
        // bottom button, then the forced freeform centering. If none applies, the margins from
        // refreshButtons or updatePictureMode stay.
        if (pageCenterVertical && !this.pictureMode) {
            int centerLayoutHeight = blankCenterLayout.getHeight();
            int layoutHeight = b - t;
            // Height left for the block after the bottom reserve and topSpace; the block is
            // centered only if it fits in it.
            int availableHeight = layoutHeight - contentBottomSpace - topSpace;
            if (availableHeight > centerLayoutHeight) {
                // Uses the display's full real height, so the middle line is the physical
                // screen's, not this view's.
                int windowHeight = getFullScreenHeight();
                int windowCenterHeight = windowHeight / 2;//屏幕中线
                int[] layoutLocation = {0, 0};
                getLocationOnScreen(layoutLocation);
                // Applies only when the view's top is above the screen middle and its bottom is
                // below it, so the middle line crosses this view.
                if (layoutLocation[1] < windowCenterHeight && layoutLocation[1] + layoutHeight > windowCenterHeight) {//在可视范围内并且越过屏幕中线
                    int[] center_layout_location = {0, 0};
                    blankCenterLayout.getLocationOnScreen(center_layout_location);
                    int halfCenterLayoutHeight = centerLayoutHeight / 2;
                    int pageCenterY = windowCenterHeight - halfCenterLayoutHeight;//文案区域屏幕中心位置
                    // Top margin that puts the block's center on the screen middle. For example, a
                    // screen height of 2400, a view top at 200 and a 400 px block give 1200 - 200
                    // - 200 = 800.
                    int centerMarginTop = windowCenterHeight - layoutLocation[1] - halfCenterLayoutHeight;//需要设置的顶距
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d("VBlankView", "windowCenter : " + windowCenterHeight + " layoutHeight : " + layoutHeight
                                + " contentHeight : " + centerLayoutHeight + " layoutScreenY : " + layoutLocation[1] + " | "
                                + "contentScreenY : " + center_layout_location[1] + " pageCenterY : " + pageCenterY + " centerMarginTop : " + centerMarginTop + "_vblank_" + "5.0.0.8");
                    }
                    // The screen-centered margin is rejected when it is zero or negative, or when
                    // it would push the block into the bottom reserve (margin >= availableHeight -
                    // block height). Then the block is centered inside this view.
                    if (centerMarginTop <= 0 || centerMarginTop >= (availableHeight - centerLayoutHeight)) {//不可能居中，设置为充满默认居中
                        ViewGroup.LayoutParams params = blankCenterLayout.getLayoutParams();
                        if (params instanceof RelativeLayout.LayoutParams) {
                            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) params;
                            // Centers in this view unless half the free space would not clear the
                            // bottom reserve. For example, with 1600 px free and a 900 px reserve,
                            // 800 <= 900, so the top margin becomes 1600 - 900 = 700, plus
                            // topSpace.
                            int finalSpace = layoutHeight - centerLayoutHeight;
                            int firstTopMargin = finalSpace / 2;
                            if (firstTopMargin <= contentBottomSpace) {
                                firstTopMargin = finalSpace - contentBottomSpace;
                            }
                            firstTopMargin += topSpace;
                            if (rlParams.topMargin != firstTopMargin) {
                                rlParams.bottomMargin = contentBottomSpace;
                                rlParams.topMargin = firstTopMargin;
                                rlParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                                blankCenterLayout.setLayoutParams(rlParams);
                            }
                        }
                    } else {//文案区域固定在屏幕中心
                        ViewGroup.LayoutParams params = blankCenterLayout.getLayoutParams();
                        if (params instanceof RelativeLayout.LayoutParams) {
                            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) params;
                            // The margin from the example above, such as 800, plus topSpace.
                            int fixedTopMargin = centerMarginTop + topSpace;
                            if (rlParams.topMargin != fixedTopMargin) {
                                rlParams.bottomMargin = contentBottomSpace;
                                rlParams.topMargin = fixedTopMargin;
                                rlParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                                blankCenterLayout.setLayoutParams(rlParams);
                            }
                        }
                    }
                } else {//不在可视范围内或者未过中线
                    // When the view does not cross the screen middle, uses the same in-view
                    // centering as the rejected case.
                    ViewGroup.LayoutParams params = blankCenterLayout.getLayoutParams();
                    if (params instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) params;
                        int finalSpace = layoutHeight - centerLayoutHeight;
                        int firstTopMargin = finalSpace / 2;
                        if (firstTopMargin <= contentBottomSpace) {
                            firstTopMargin = finalSpace - contentBottomSpace;
                        }
                        firstTopMargin += topSpace;
                        if (rlParams.topMargin != firstTopMargin) {
                            rlParams.bottomMargin = contentBottomSpace;
                            rlParams.topMargin = firstTopMargin;
                            rlParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                            blankCenterLayout.setLayoutParams(rlParams);
                        }
                    }
                }
            } else {
                // When the block does not fit above the reserve, it is pinned at topSpace so it
                // starts at the top and the ScrollView can scroll.
                ViewGroup.LayoutParams params = blankCenterLayout.getLayoutParams();
                if (params instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) params;
                    if (rlParams.topMargin != topSpace) {
                        rlParams.bottomMargin = contentBottomSpace;
                        rlParams.topMargin = topSpace;
                        rlParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                        blankCenterLayout.setLayoutParams(rlParams);
                    }
                }
            }
        } else if (contentBottomSpace > 0) {
            int centerLayoutHeight = blankCenterLayout.getHeight();
            int layoutHeight = b - t;
            int availableHeight = layoutHeight - topSpace - centerLayoutHeight;
            // For example, a 1000 px view, 0 topSpace and a 400 px block leave 600 px. With a 200
            // px reserve, 600 >= 400, so CENTER_VERTICAL is used.
            if (availableHeight >= contentBottomSpace * 2) {
                ViewGroup.LayoutParams params = blankCenterLayout.getLayoutParams();
                if (params instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) params;
                    // A top margin of -1 marks this centered state, so the comparison does not
                    // reapply it on each pass.
                    if (rlParams.topMargin != -1) {
                        rlParams.bottomMargin = contentBottomSpace;
                        rlParams.topMargin = -1;
                        rlParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        blankCenterLayout.setLayoutParams(rlParams);
                    }
                }
            } else {//自由窗口化模式或者普通竖屏底部按钮模式
                ViewGroup.LayoutParams params = blankCenterLayout.getLayoutParams();
                if (params instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) params;
                    // For example, 600 px free with a 350 px reserve gives max(600 - 350, 0) =
                    // 250, so the block sits 250 px plus topSpace from the top and keeps 350 px
                    // below it.
                    int innerTopMargin = Math.max(availableHeight - contentBottomSpace, 0);
                    int totalTopMargin = innerTopMargin + topSpace;
                    if (rlParams.topMargin != totalTopMargin) {
                        rlParams.bottomMargin = contentBottomSpace;
                        rlParams.topMargin = totalTopMargin;
                        rlParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                        blankCenterLayout.setLayoutParams(rlParams);
                    }
                }
            }
        } else {
            // Only for pictureMode with forcePictureModeScreenCenter set and a window value of
            // 256. The margin comes from the scaled window geometry in computeFreeModeTopMargin.
            if (pictureMode && forcePictureModeScreenCenter && isFreeform()) {//强制置于屏幕中间
                int centerMarginTop = computeFreeModeTopMargin() + topSpace;
                ViewGroup.LayoutParams params = blankCenterLayout.getLayoutParams();
                if (params instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) params;
                    if (rlParams.topMargin != centerMarginTop) {
                        rlParams.bottomMargin = contentBottomSpace;
                        rlParams.topMargin = centerMarginTop;
                        rlParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                        blankCenterLayout.setLayoutParams(rlParams);
                    }
                }
            }
        }
    }

    /**
     * Static, so a single flag is shared by every VBlankView in the process. Builder icon setters
     * and onDetachedFromWindow clear it, and loadIcon sets it.
     */
    private static boolean iconLoaded;

    /**
     * 加载图标
     */
    private void loadIcon() {
        // Builds the icon drawable only when the shared flag is clear or this view has none. A
        // resource id or Lottie JSON goes through createAnimator; otherwise iconDrawable is
        // wrapped with the iconTinted flag.
        if (!iconLoaded || blankIconDrawable == null) {
            if (iconResId != 0 || !TextUtils.isEmpty(iconLottieJson)) {
                blankIconDrawable = DrawableAnimator.createAnimator(context, iconResId, iconLottieJson);
            } else {
                blankIconDrawable = DrawableAnimator.wrapDrawable(context, iconDrawable, iconTinted);
            }
            iconImage.setImageDrawable(blankIconDrawable.getDrawable());
            iconLoaded = true;
        }
    }

    /**
     * Returns the display's real height in pixels, which includes areas that the window metrics
     * leave out.
     */
    private int getFullScreenHeight() {
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Rect rectangle = new Rect();
        Point point = new Point();
        defaultDisplay.getRealSize(point);
        rectangle.set(0, 0, point.x, point.y);
        return rectangle.height();
    }

    /**
     * True only when the window is more than half the real screen height. For example, 1300 / 2400
     * ≈ 0.54 gives true, while exactly 0.5 leaves the comparison at -1 and gives false.
     */
    private boolean isHeightOverHalf(ResponsiveState2 state2) {
        int widthHeightCompare = -1;
        int fullScreenHeight = getFullScreenHeight();
        float ratio = (float) state2.windowHeight / fullScreenHeight;
        if (ratio > 0.5) {
            widthHeightCompare = 1;
        } else if (ratio < 0.5) {
            widthHeightCompare = -1;
        }
        return widthHeightCompare == 1;
    }

    /**
     * False until a responsive callback has stored responsiveConfig.
     */
    private boolean isFreeform() {
        return responsiveConfig != null && responsiveConfig.getWindow() == 256;
    }

    /**
     * Called once from onAttachedToWindow, for the icon and both text views only, not for the
     * buttons.
     */
    private void applyNightMode() {
        VReflectionUtils.setNightMode(iconImage, 0);
        VReflectionUtils.setNightMode(blankTextView, 0);
        VReflectionUtils.setNightMode(blankAssistTextView, 0);
    }

    /**
     * Pads use the setTextWeightRom14 call with weight 60, and other devices use setTextWeight60.
     */
    private void applyTextWeight() {
        if (VDeviceUtils.isPad()) {
            VTextWeightUtils.setTextWeightRom14(blankTextView, 60);
            VTextWeightUtils.setTextWeightRom14(blankAssistTextView, 60);
        } else {
            VTextWeightUtils.setTextWeight60(blankTextView);
            VTextWeightUtils.setTextWeight60(blankAssistTextView);
        }
    }

    /**
     * 开始动画
     */
    public void startAnimation() {
        // Ignored while a fade is running. The icon loads before hiding so it is ready when the
        // view becomes visible again.
        if (!animating) {
            loadIcon();
            hideContent();
            // The view is hidden before the animations start, because onVisibilityChanged stops
            // the icon and cancels the fade whenever the view is not visible; doing this after
            // starting would cancel them at once.
            if (getVisibility() == VISIBLE) {
                setVisibility(GONE);
            }
            // Returns to the top so the fade-in shows the start of the content.
            scrollTo(0, 0);
            if (blankIconDrawable != null) {
                if (iconAnimated) {
                    // Animatable2 callbacks exist only from M. On older versions a looping icon
                    // plays once per startAnimation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Animatable2.AnimationCallback animationCallback = new Animatable2.AnimationCallback() {
                            @Override
                            public void onAnimationEnd(Drawable drawable) {
                                if (iconAnimated) {
                                    blankIconDrawable.startAnimation();
                                }
                            }
                        };
                        blankIconDrawable.registerCallback(animationCallback);
                    }
                } else {
                    // With looping off, any earlier loop callback is removed before the icon
                    // starts.
                    blankIconDrawable.unregisterCallback();
                }
                blankIconDrawable.startAnimation();
            }
            // The fade's start listener makes the view visible, and its end listener restores full
            // alpha.
            fadeAnimator.start();
        }
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        // Cancelling the fade runs onAnimationCancel, which clears animating and restores full
        // alpha before the view is hidden.
        if (blankIconDrawable != null) {
            blankIconDrawable.stopAnimation();
        }
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
        }
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
        }
    }

    /**
     * 获取图标View
     *
     * @return View
     */
    public View getIconView() {
        return iconImage;
    }

    /**
     * 获取文本View
     *
     * @return TextView
     */
    public TextView getBlankTextView() {
        return blankTextView;
    }

    /**
     * 获取文本辅助View
     *
     * @return TextView
     */
    public TextView getBlankAssistTextView() {
        return blankAssistTextView;
    }

    /**
     * 获取第一个中间操作按钮View
     *
     * @return View
     */
    public View getFirstCenterButtonView() {
        // Returns null when no first center button was built, for example when its text is empty
        // or a bottom-only layout is shown.
        if (firstCenterButton != null && firstCenterButton.getView() != null) {
            return firstCenterButton.getView();
        }
        return null;
    }

    /**
     * 获取第二个中间操作按钮View
     *
     * @return View
     */
    public View getSecondCenterButtonView() {
        // Returns null unless refreshButtons created a second center button.
        if (secondCenterButton != null && secondCenterButton.getView() != null) {
            return secondCenterButton.getView();
        }
        return null;
    }

    /**
     * 获取中间区域View
     *
     * @return View
     */
    public View getBlankCenterLayout() {
        return blankCenterLayout;
    }

    /**
     * 获取底部确认按钮
     *
     * @return View
     */
    public View getBottomButtonView() {
        // Returns null unless the last refresh built the bottom-only layout.
        if (bottomButton != null && bottomButton.getView() != null) {
            return bottomButton.getView();
        }
        return null;
    }

    /**
     * 设置空白文案
     *
     * @param blankText 文案
     */
    public void setBlankText(CharSequence blankText) {
        // Updates only the text and the description. Size, color, margin and visibility stay as
        // the last refreshButtons left them, so a view hidden for empty text stays hidden.
        this.blankText = blankText;
        blankTextView.setText(this.blankText);
        contentDescriptionBuilder.setLength(0);
        // Adds the stored assist text after a space. For example, "No files" with a stored "Tap to
        // add" gives "No files Tap to add".
        contentDescriptionBuilder.append(blankText).append(textMap.get("blank_assist_text") != null ? " " + textMap.get("blank_assist_text") : "");
        textMap.put("blank_text", blankText);
        if (blankIconTextLayout != null) {
            if (contentDescriptionBuilder.length() > 0) {
                blankIconTextLayout.setContentDescription(contentDescriptionBuilder.toString());
            }
        }
    }

    /**
     * 设置空白提示文案
     *
     * @param blankAssistText 文案
     */
    public void setBlankAssistText(CharSequence blankAssistText) {
        // An empty value hides the assist view but leaves the earlier text in textMap and in the
        // current description.
        this.blankAssistText = blankAssistText;
        if (!TextUtils.isEmpty(this.blankAssistText)) {
            blankAssistTextView.setText(this.blankAssistText);
            blankAssistTextView.setVisibility(VISIBLE);
            contentDescriptionBuilder.setLength(0);
            // The stored main text is placed before the assist text, followed by a space.
            contentDescriptionBuilder.append(textMap.get("blank_text") != null ? textMap.get("blank_text") + " " : "").append(blankAssistText);
            textMap.put("blank_assist_text", blankAssistText);
            if (blankIconTextLayout != null) {
                if (contentDescriptionBuilder.length() > 0) {
                    blankIconTextLayout.setContentDescription(contentDescriptionBuilder.toString());
                }
            }
        } else {
            blankAssistTextView.setVisibility(GONE);
        }
    }

    /**
     * 底部确认按钮点击事件
     */
    public void setBottomButtonClickListener(View.OnClickListener bottomClickListener) {
        // Stored for later refreshes and applied at once if a bottom button exists.
        this.bottomClickListener = bottomClickListener;
        if (bottomButton != null && bottomButton.getView() != null) {
            bottomButton.getView().setOnClickListener(this.bottomClickListener);
        }
    }

    /**
     * Runs for this view and for ancestor visibility changes. Any non-visible state stops the icon
     * and cancels a running fade, whose cancel listener restores full alpha.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != VISIBLE) {
            if (blankIconDrawable != null) {
                blankIconDrawable.stopAnimation();
            }
            if (fadeAnimator != null && fadeAnimator.isRunning()) {
                fadeAnimator.cancel();
            }
        }
    }

    /**
     * Forwarded so the state manager can work out the new state and call back into
     * onResponsiveStateChanged.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        responsiveHelper.onConfigurationChanged(newConfig);
    }

    @Override
    public Activity getResponsiveSubject() {
        return activity;
    }

    /**
     * Set once in the constructor from the context chain; null when the context chain contains no
     * Activity.
     */
    private Activity activity;

    /**
     * responsiveConfig is stored first because updatePictureMode reads it through isFreeform.
     * Margins are recomputed here because orientation can change between states.
     */
    @Override
    public void onResponsiveStateChanged(Configuration config, ResponsiveState2 state, boolean configChanged) {
        this.responsiveConfig = state;
        applyButtonMargins(state);
        updatePictureMode(state);
        applyBottomMargin(state);
    }

    /**
     * On attach, only pictureMode and the bottom margin are updated; the text and button margins
     * keep the values from refreshButtons.
     */
    @Override
    public void onResponsiveStateAttached(ResponsiveState2 state) {
        this.responsiveConfig = state;
        updatePictureMode(state);
        applyBottomMargin(state);
    }

    /**
     * Walks getBaseContext through the ContextWrapper chain and returns the first Activity, or
     * null when the chain ends without one.
     */
    public Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }


    /**
     * Reaches the window manager service through reflection on WindowManagerGlobal, then calls a
     * declared method on it that lists freeform task bundles, and returns the first one. Any
     * exception, or an empty list, gives null.
     */
    private Bundle getFreeModeBundle() {
        try {
            Class sWindowManagerGlobal;
            sWindowManagerGlobal = Class.forName("android.view.WindowManagerGlobal");
            final Method gdd = sWindowManagerGlobal.getDeclaredMethod("getWindowManagerService");
            gdd.setAccessible(true);
            Object wms = gdd.invoke(sWindowManagerGlobal);

            final Method ggdd = wms.getClass().getDeclaredMethod("getVivoFreeformTasks");
            ggdd.setAccessible(true);
            List<Bundle> vivoFreeFormTasks = (List<Bundle>) ggdd.invoke(wms);
            if (!VCollectionUtils.isEmpty(vivoFreeFormTasks)) {
                return vivoFreeFormTasks.get(0);
            }
        } catch (Exception e) {
            VLogUtils.d("VBlankView", "getFreeModeBundle error");
        }
        return null;
    }

    /**
     * Converts the screen middle into this view's unscaled coordinates using the bundle's scale.
     * For example, 2400 px height at scale 0.5 gives 1200, so with the view at y = 100 and a 400
     * px block the result is ((600 - 50) - 100) / 0.5 = 900. Returns -1 when no bundle is found.
     */
    private int computeFreeModeTopMargin() {
        int centerMarginTop = -1;
        Bundle freeFormBundle = getFreeModeBundle();
        if (freeFormBundle != null) {
            float freeModeScale = (float) freeFormBundle.get("vivo_freeform_scale");
            int mContextMetricLayoutHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * freeModeScale);

            int[] mLayoutLocation = new int[2];
            getLocationInWindow(mLayoutLocation);

            int mContentLayoutStableHeight = (int) (blankCenterLayout.getHeight() * freeModeScale);
            centerMarginTop = (int) ((((mContextMetricLayoutHeight / 2) - mLayoutLocation[1] * freeModeScale) - mContentLayoutStableHeight / 2) / freeModeScale);
        }
        return centerMarginTop;
    }

    /**
     * Window values 256 and 2 count as picture mode, and 4 counts only when the window is taller
     * than half the screen. Layout changes happen only when the flag flips and pageCenterVertical
     * is set.
     */
    public void updatePictureMode(ResponsiveState2 state2) {
        if (state2 == null) {
            return;
        }
        boolean newPictureMode = false;
        int window = state2.getWindow();
        if (window == 256 || window == 2) {
            newPictureMode = true;
        } else if (window == 4) {
            newPictureMode = isHeightOverHalf(state2);
        }
        if (pictureMode != newPictureMode) {
            pictureMode = newPictureMode;
            if (pageCenterVertical) {
                VLogUtils.i(" updatePictureMode :" + state2.toString() + "_vblank_" + "5.0.0.8");
                ViewGroup.LayoutParams params = blankCenterLayout.getLayoutParams();
                if (params instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) params;
                    // Both margins are first reset to the bottom reserve, and the branches below
                    // then override the top margin or the centering rule.
                    rlParams.topMargin = rlParams.bottomMargin = contentBottomSpace;
                    if (pictureMode) {
                        if (forcePictureModeScreenCenter && isFreeform()) {//画中画居中
                            // Skipped on the first call. In that case only the reset margins are
                            // applied, without CENTER_VERTICAL.
                            if (!firstUpdate) {//可能需要强制居中
                                int centerMarginTop = 0;
                                if (responsiveConfig.getWindow() == 256) {
                                    centerMarginTop = computeFreeModeTopMargin();
                                }
                                // A negative result, such as -1 when no freeform bundle is found,
                                // falls back to CENTER_VERTICAL instead of a negative margin.
                                if (centerMarginTop < 0) {
                                    if (rlParams.topMargin != centerMarginTop) {
                                        rlParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                    }
                                } else {
                                    if (rlParams.topMargin != centerMarginTop) {
                                        rlParams.bottomMargin = contentBottomSpace;
                                        rlParams.topMargin = centerMarginTop;
                                        rlParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                                        blankCenterLayout.setLayoutParams(rlParams);
                                    }
                                }
                            }
                        } else {//居中
                            rlParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        }
                    } else {//正常全屏或者画中画分屏
                        // Outside picture mode, top 0 without centering hands the positioning back
                        // to onLayout's page-centering branch.
                        rlParams.topMargin = 0;
                        rlParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                    }
                    blankCenterLayout.setLayoutParams(rlParams);
                }
            }
        }
        // Cleared on every call, whether or not the flag changed, so only the very first state
        // skips forced centering.
        firstUpdate = false;
    }

    /**
     * True when the child plus vertical padding is taller than this view. Without a child it is
     * false.
     */
    public boolean isScrollable() {
        boolean scrollable = false;
        View child = getChildAt(0);
        if (child != null) {
            int childHeight = child.getHeight();
            if (getHeight() < childHeight + getPaddingTop() + getPaddingBottom()) {
                scrollable = true;
            }
        }
        return scrollable;
    }

    /**
     * Assigns textMarginTop; the name starts with get, but it returns nothing.
     */
    private void getBlankTextMarginTop() {
        boolean is_horizontal = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        textMarginTop = context.getResources().getDimensionPixelSize(VDeviceUtils.isPad() ? R.dimen.torviria_pad_blank_text_margin_top_rom13_5 : (is_horizontal ? R.dimen.torviria_blank_text_horizontal_margin_top_rom13_5 : R.dimen.torviria_blank_text_margin_top_rom13_5));
    }

    private void getOperationButtonMargin() {
        boolean is_horizontal = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        buttonMarginTop = context.getResources().getDimensionPixelSize(VDeviceUtils.isPad() ? R.dimen.torviria_pad_blank_button_margin_top_rom13_5 : (is_horizontal ? R.dimen.torviria_blank_button_horizontal_margin_top_rom13_5 : R.dimen.torviria_blank_button_margin_top_rom13_5));
    }

    /**
     * On pads hosted directly by an Activity, the bottom margin depends on orientation and on
     * whether the navigation bar is shown. It uses getContext() for that check, while the pixel
     * value is read through the mapped context.
     */
    private void getBottomButtonMargin() {
        int torviria_blank_bottom_button_marginb_rom13_5 = R.dimen.torviria_blank_bottom_button_marginb_rom13_5;
        if (VDeviceUtils.isPad() && getContext() instanceof Activity) {
            int orientation = getContext().getResources().getConfiguration().orientation;
            boolean navigationBarShow = VNavigationBarUtils.isNavigationBarShow(((Activity) getContext()));
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                torviria_blank_bottom_button_marginb_rom13_5 = navigationBarShow ? R.dimen.torviria_pad_blank_bottom_button_marginb_has_navigation_landscape_rom13_5 : R.dimen.torviria_pad_blank_bottom_button_marginb_no_navigation_landscape_rom13_5;
            } else {
                torviria_blank_bottom_button_marginb_rom13_5 = navigationBarShow ? R.dimen.torviria_pad_blank_bottom_button_marginb_has_navigation_portrait_rom13_5 : R.dimen.torviria_pad_blank_bottom_button_marginb_no_navigation_portrait_rom13_5;
            }
        }
        bottomButtonMarginBottom = context.getResources().getDimensionPixelSize(torviria_blank_bottom_button_marginb_rom13_5);
    }

    /**
     * Runs only when a bottom text is set, recomputing and applying the bottom margin after each
     * responsive change.
     */
    private void applyBottomMargin(ResponsiveState2 responsiveConfig) {
        if (!TextUtils.isEmpty(this.bottomButtonText)) {
            getBottomButtonMargin();
            VViewUtils.setMarginBottom(bottomOperateLayout, bottomButtonMarginBottom);
        }
    }

    /**
     * Recomputes the margins that depend on orientation and applies them to the existing views.
     * When stacked, the second center button gets the same top gap.
     */
    private void applyButtonMargins(ResponsiveState2 responsiveConfig) {
        getOperationButtonMargin();
        getBlankTextMarginTop();
        VViewUtils.setMarginTop(blankTextView, textMarginTop);
        VViewUtils.setMarginTop(operateLayout, buttonMarginTop);
        if (LinearLayout.VERTICAL == centerButtonOrientation) {
            if (!TextUtils.isEmpty(this.secondCenterButtonText) && secondCenterButton != null) {
                VViewUtils.setMarginTop(secondCenterButton.getView(), buttonMarginTop);
            }
        }
    }

    /**
     * When the content fits, the event is consumed without scrolling, so it is not passed back up
     * to the parents; scroll handling is used only when the content overflows.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isScrollable()) {
            return super.onTouchEvent(ev);
        }
        return true;
    }

    /**
     * Clears the shared icon flag, so the next startAnimation on any instance rebuilds its icon.
     * The loop callback is removed so the drawable no longer restarts itself.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        iconLoaded = false;
        if (blankIconDrawable != null) {
            blankIconDrawable.unregisterCallback();
        }
    }

    /**
     * 垂直居中时设置顶部空间
     *
     * @param topSpace 顶部空间
     */
    public void setTopSpace(int topSpace) {
        // Without page centering, the space is applied as this view's own top margin. It is always
        // stored because onLayout adds it to the margins it computes.
        if (!this.pageCenterVertical) {
            VViewUtils.setMarginTop(this, topSpace);
        }
        this.topSpace = topSpace;
    }

    /**
     * 设置按钮是否使用默认按钮颜色
     *
     * @param useDefault 是否使用默认色
     */
    public void setUseDefaultButtonColor(boolean useDefault) {
        // Stored only; the center buttons pick it up at the next refreshButtons.
        this.useDefaultButtonColor = useDefault;
    }

    /**
     * Null until the first responsive callback, and isFreeform returns false until then.
     */
    private ResponsiveState2 responsiveConfig;
    private View rootView;

    /**
     * Applies the fade value to the texts and to whichever buttons exist. Like every field
     * initializer, it runs before the constructor body that registers it.
     */
    private ValueAnimator.AnimatorUpdateListener alphaUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator va) {
            float alpha = (Float) va.getAnimatedValue();
            blankTextView.setAlpha(alpha);
            blankAssistTextView.setAlpha(alpha);
            if (firstCenterButton != null) {
                firstCenterButton.getView().setAlpha(alpha);
            }
            if (secondCenterButton != null) {
                secondCenterButton.getView().setAlpha(alpha);
            }
            if (bottomButton != null) {
                bottomButton.getView().setAlpha(alpha);
            }
        }
    };

    /**
     * Setters write straight into the view's fields and show nothing by themselves. build() then
     * reloads dimensions and rebuilds the content, so calls made after build() take effect only on
     * the next build().
     */
    public static class Builder {
        private VBlankView blankView;

        public Builder(VBlankView blankView) {
            this.blankView = blankView;
        }

        /**
         * 重置
         */
        public Builder reset() {
            // Restores the defaults: empty strings hide the texts and buttons, 0 clears icons and
            // colors, and -1 clears the color and size overrides. Looping and corners return to
            // their defaults, and default button colors are used again.
            setIconLottieJson("")
                    .setIconResId(0)
                    .setBlankText2("")
                    .setBlankAssistText2("")
                    .setCenterButtons("", "", null, null)
                    .setCenterButtonOrientation(LinearLayout.VERTICAL)
                    .setPageCenterVertical(false)
                    .setCenterButtonColor(0)
                    .setBottomButton("", null)
                    .setBottomButtonColor(0)
                    .setBottomButtonEnabled(true)
                    .setIconDrawable(null)
                    .setTextColor(-1)
                    .setAssistTextColor(-1)
                    .setTextSize(-1)
                    .setAssistTextSize(-1)
                    .setIconAnimated(false)
                    .setUseDefaultButtonColor2(true);

            return this;
        }

        /**
         * 设置图标动画资源
         *
         * @param iconLottieJson 图标动画资源
         * @return Builder
         */
        public Builder setIconLottieJson(String iconLottieJson) {
            if (blankView != null) {
                blankView.iconLottieJson = iconLottieJson;
                // Clears the static flag shared by all instances, so the next loadIcon on any view
                // rebuilds its icon.
                iconLoaded = false;
            }
            return this;
        }

        /**
         * 设置图标资源
         *
         * @param iconResId 图标资源
         * @return Builder
         */
        public Builder setIconResId(int iconResId) {
            if (blankView != null) {
                blankView.iconResId = iconResId;
                iconLoaded = false;
            }
            return this;
        }

        /**
         * 设置图标
         *
         * @param iconDrawable 图标
         * @return Builder
         */
        public Builder setIconDrawable(Drawable iconDrawable) {
            if (blankView != null) {
                blankView.iconDrawable = iconDrawable;
                iconLoaded = false;
            }
            return this;
        }

        /**
         * 设置空白文案
         *
         * @param blankText 空白文案
         */
        public Builder setBlankText2(CharSequence blankText) {
            // Unlike VBlankView.setBlankText, this only stores the text; the view and its
            // description change at build().
            if (blankView != null) {
                blankView.blankText = blankText;
            }
            return this;
        }

        /**
         * 设置空白提示文案
         *
         * @param blankAssistText 空白提示文案
         */
        public Builder setBlankAssistText2(CharSequence blankAssistText) {
            if (blankView != null) {
                blankView.blankAssistText = blankAssistText;
            }
            return this;
        }

        /**
         * 设置中间按钮文案
         *
         * @param firstCenterButtonText  第一个按钮
         * @param secondCenterButtonText 第二个按钮
         * @param firstCenterClickListener  第一个按钮点击事件
         * @param secondCenterClickListener 第二个按钮点击事件
         */
        public Builder setCenterButtons(CharSequence firstCenterButtonText, CharSequence secondCenterButtonText, View.OnClickListener firstCenterClickListener, View.OnClickListener secondCenterClickListener) {
            if (blankView != null) {
                blankView.firstCenterButtonText = firstCenterButtonText;
                blankView.secondCenterButtonText = secondCenterButtonText;
                blankView.firstCenterClickListener = firstCenterClickListener;
                blankView.secondCenterClickListener = secondCenterClickListener;
            }
            return this;
        }

        /**
         * 设置中间按钮排列方向,{@link LinearLayout#VERTICAL}{@link LinearLayout#HORIZONTAL}
         *
         * @param centerButtonOrientation 排列方向
         */
        public Builder setCenterButtonOrientation(int centerButtonOrientation) {
            if (blankView != null) {
                blankView.centerButtonOrientation = centerButtonOrientation;
            }
            return this;
        }

        /**
         * 文案按钮整体是否会垂直居中
         *
         * @param pageCenterVertical 是否垂直居中
         */
        public Builder setPageCenterVertical(boolean pageCenterVertical) {
            if (blankView != null) {
                blankView.pageCenterVertical = pageCenterVertical;
            }
            return this;
        }

        /**
         * 设置中间按钮颜色
         *
         * @param centerButtonColor 按钮颜色
         */
        public Builder setCenterButtonColor(int centerButtonColor) {
            if (blankView != null) {
                blankView.centerButtonColor = centerButtonColor;
            }
            return this;
        }

        /**
         * 设置底部普通按钮文案
         *
         * @param bottomButtonText 文案
         * @param bottomClickListener 点击事件
         */
        public Builder setBottomButton(CharSequence bottomButtonText, View.OnClickListener bottomClickListener) {
            if (blankView != null) {
                blankView.bottomButtonText = bottomButtonText;
                blankView.bottomClickListener = bottomClickListener;
            }
            return this;
        }

        /**
         * 设置底部普通按钮颜色
         *
         * @param bottomButtonColor 按钮颜色
         */
        public Builder setBottomButtonColor(int bottomButtonColor) {
            if (blankView != null) {
                blankView.bottomButtonColor = bottomButtonColor;
            }
            return this;
        }

        /**
         * 按钮是否使能圆角
         *
         * @param enable 是否使能
         */
        @Deprecated
        public Builder setBottomButtonEnabled(boolean enable) {
            // Sets the corner flag passed to applyColor for every button, not a bottom-button
            // switch. It applies only while bottomEnabled is true, and bottomEnabled is never
            // changed in this class.
            if (blankView != null && blankView.bottomEnabled) {
                blankView.cornerEnabled = enable;
            }
            return this;
        }

        /**
         * 设置文字颜色
         *
         * @param color 文字颜色
         */
        public Builder setTextColor(int color) {
            if (blankView != null) {
                blankView.textColor = color;
            }
            return this;
        }

        /**
         * 设置辅助文字颜色
         *
         * @param color 辅助文字颜色
         */
        public Builder setAssistTextColor(int color) {
            if (blankView != null) {
                blankView.assistTextColor = color;
            }
            return this;
        }

        /**
         * 设置文字字体大小
         *
         * @param textSizePX 文字字体大小，像素
         */
        public Builder setTextSize(int textSizePX) {
            if (blankView != null) {
                // -1 restores the resource size; any other value is used as a pixel size at the
                // next refresh.
                blankView.textSizeOverride = textSizePX;
            }
            return this;
        }

        /**
         * 设置辅助文字字体大小
         *
         * @param textSizePX 设置辅助文字字体大小，像素
         */
        public Builder setAssistTextSize(int textSizePX) {
            if (blankView != null) {
                blankView.assistTextSizeOverride = textSizePX;
            }
            return this;
        }

        /**
         * 设置图标动画结束后是否重新播放
         *
         * @param animated 是否循环播放
         */
        public Builder setIconAnimated(boolean animated) {
            if (blankView != null) {
                blankView.iconAnimated = animated;
            }
            return this;
        }

        /**
         * 设置是否要用默认按钮色
         *
         * @param useDefault 是否使用默认色
         */
        public Builder setUseDefaultButtonColor2(boolean useDefault) {
            if (blankView != null) {
                blankView.useDefaultButtonColor = useDefault;
            }
            return this;
        }

        /**
         * 构造VBlankView实体
         *
         * @return VBlankView
         */
        public VBlankView build() {
            // applyDimensions must come first because refreshButtons applies the sizes it fills.
            // This does not set attachedInit, so a later first attach runs the setup again with
            // the same fields.
            blankView.applyDimensions();
            blankView.refreshButtons();
            return blankView;
        }
    }

}
