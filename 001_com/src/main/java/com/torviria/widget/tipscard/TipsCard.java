/*
 * Builds a dismissible tip card with a title, a content line, a close icon and up to two text
 * buttons, all inflated into this FrameLayout. The constructor reads XML attributes into fields in
 * initialize and then pushes them into the inflated views in initView. Whenever the card becomes
 * visible, updateFillet rebuilds the rounded background, stroke and text colors from the system
 * fillet level and the global theme state. Text and button setters rerun setContentLayoutParams so
 * the close icon and content keep consistent positions. hideTipsCardAnim and showTipsCardAnim fade
 * and scale the card and can slide a sibling view by the card's height.
 */
package com.torviria.widget.tipscard;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.button.VButton;

public class TipsCard extends FrameLayout {
    /**
     * Log tag shared by every VLogUtils call in this class.
     */
    private static final String TAG = "vtipscard_" + "5.0.2.1" + "_TipsCard";
    private final Context mContext;
    //横向
    private static final int HORIZONTAL = 0;
    //竖向
    private static final int VERTICAL = 1;
    /**
     * Radii in dp for the system fillet levels; updateFillet converts the chosen one to pixels.
     */
    private static final int CORNER_RADIUS_SMALL = 4; // 非常小
    private static final int CORNER_RADIUS_MEDIUM = 17; // 中等
    private static final int CORNER_RADIUS_LARGE = 24; // 最大
    private static final int CORNER_RADIUS_DEFAULT = 12; // 圆角等级，其他：默认
    /**
     * Starts at 12dp in pixels and is recomputed by updateFillet each time the card becomes
     * visible.
     */
    private int mCornerRadius = VPixelUtils.dp2Px(CORNER_RADIUS_DEFAULT);

    /**
     * Duration in ms for the scale and sibling-translation animators; the alpha animators use 150
     * ms instead.
     */
    private static final long ANIMATION_TIME = 350;

    /**
     * Created on the first updateFillet that finds mWrapView, then reused and recolored on later
     * calls.
     */
    private VRoundedCornerDrawable mVRoundedCornerDrawable;

    private int mTitleTextColor;
    private int mTitleTextSize;
    private int mContentTextColor;
    private int mContentTextSize;

    /**
     * Background resource from the cardBackgroundRes attribute; 0 means none was given, and
     * setCardBackgroundRes ignores 0.
     */
    private int mCardBackgroundRes;

    /**
     * Color resource id for the card fill, not a color value; updateFillet switches it to the
     * global-theme or default resource.
     */
    private int mCardBackgroundColorRes;

    /**
     * Color resource id tinting the close icon, chosen in updateFillet and applied through
     * setColorFilter.
     */
    private int mCloseColorResId;
    private String mTitleText;
    private String mContentText;
    private int mButtonCount;

    /**
     * Orientation read from XML. addButton uses it to pick margins, and setOrientation does not
     * change it.
     */
    private int mButtonOrientation;

    private int mCloseButtonResId;

    private LinearLayout mContainerView;
    private RelativeLayout mWrapView;
    private TextView mTitleView;
    private TextView mContentView;
    private ImageView mCloseView;

    private VButton mSecondaryButton;

    private VButton mMainButton;

    /**
     * Read once in the constructor; later theme switches are not picked up by this instance.
     */
    protected boolean isApplyGlobalTheme;

    private boolean mIsOS4_0;

    public TipsCard(@NonNull Context context) {
        this(context, null);
    }

    public TipsCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * isApplyGlobalTheme must be set before initView, and initialize must run first so the
     * attribute fields exist when initView applies them.
     */
    public TipsCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        VLogUtils.d(TAG, "init");
        isApplyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        initialize(context, attrs, defStyleAttr);
        initView(context);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "5.0.2.1");
    }

    /**
     * A value of 0 means no custom button color was given, so setBottomColor falls back to the
     * theme color.
     */
    private int mMainColor;
    private int mSecondaryColor;
    /**
     * Initial follow-system-color state, given to each VButton as addButton creates it.
     */
    private boolean mFollowSystemColor = VThemeIconUtils.getFollowSystemColor();

    /**
     * Fills the style fields from XML attributes, using the mIsOS4_0 or _rom_15_0 resource as the
     * default when an attribute is absent.
     */
    private void initialize(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        mIsOS4_0 = VRomVersionUtils.isOS4_0(VRomVersionUtils.getMergedRomVersion(context));
        // No default style is passed here, so defStyleAttr has no effect on these attributes.
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TipsCard);
        mTitleTextColor = array.getInt(R.styleable.TipsCard_titleTextColor, ContextCompat.getColor(context, R.color.torviria_vtipscard_title_color));
        // Colors are read with getInt, so the attribute must hold a literal color value rather
        // than a reference.
        mContentTextColor = array.getInt(R.styleable.TipsCard_contentTextColor, ContextCompat.getColor(context, mIsOS4_0? R.color.torviria_vtipscard_horizontal_content_color:R.color.torviria_vtipscard_horizontal_content_color_rom_15_0));
        mCardBackgroundRes = array.getResourceId(R.styleable.TipsCard_cardBackgroundRes, 0);
        // The card fill color is not an attribute; it is chosen only by the mIsOS4_0 flag.
        mCardBackgroundColorRes = mIsOS4_0 ? R.color.torviria_vtipscard_bg_solid_color : R.color.torviria_vtipscard_bg_color_rom_15_0;
        mTitleTextSize = array.getDimensionPixelSize(R.styleable.TipsCard_titleTextSize, context.getResources().getDimensionPixelSize(R.dimen.torviria_tip_card_horizontal_title_textsize));
        mContentTextSize = array.getDimensionPixelSize(R.styleable.TipsCard_contentTextSize, context.getResources().getDimensionPixelSize(R.dimen.torviria_tip_card_horizontal_content_textsize));
        mTitleText = array.getString(R.styleable.TipsCard_titleText);
        mContentText = array.getString(R.styleable.TipsCard_contentText);
        // Defaults to HORIZONTAL (0); VERTICAL is 1, matching LinearLayout's orientation constants
        // that setOrientation passes through.
        mButtonOrientation = array.getInt(R.styleable.TipsCard_buttonOrientation, HORIZONTAL);
        mCloseButtonResId = array.getResourceId(R.styleable.TipsCard_closeButton, mIsOS4_0 ? R.drawable.torviria_vtipscard_help_guide_close : R.drawable.torviria_vtipscard_help_guide_close_rom_15_0);
        // The TypedArray is released after every attribute has been copied into fields, so it is
        // not read later.
        array.recycle();
    }


    /**
     * Inflates one of two layouts into this view and applies the stored attribute values through
     * the public setters.
     */
    private void initView(Context context) {
        View inflate;
        // The layout chosen here must contain rl_wrap, tv_title, tv_content, iv_close and
        // ll_container, or the finds below return null.
        if (mIsOS4_0){
            inflate = LayoutInflater.from(context).inflate(R.layout.torviria_help_guide_horizontal, this);
        }else {
            inflate = LayoutInflater.from(context).inflate(R.layout.torviria_help_guide_horizontal_rom_15_0, this);
        }
        mWrapView = inflate.findViewById(R.id.rl_wrap);
        mTitleView = inflate.findViewById(R.id.tv_title);
        mContentView = inflate.findViewById(R.id.tv_content);
        // Applies weight 50 to both text views before any text is set.
        VTextWeightUtils.setTextWeightRom14(mTitleView, 50);
        VTextWeightUtils.setTextWeightRom14(mContentView, 50);
        mCloseView = inflate.findViewById(R.id.iv_close);
        // getIdentifier returns 0 when the platform has no close_button_text string; getString(0)
        // then throws NotFoundException, which leaves the close icon without a content
        // description.
        try {
            final String closeDescription = getContext().getString(
                    getContext().getResources().getIdentifier("close_button_text", "string", "android"));
            //关闭按钮添加无障碍
            mCloseView.setContentDescription(closeDescription);

        } catch (Resources.NotFoundException e){
            VLogUtils.e(TAG,"closeDescription: NotFoundException");
        }

        // mContainerView must be found before setTitleText, because setContentLayoutParams reads
        // its visibility when the title is empty.
        mContainerView = inflate.findViewById(R.id.ll_container);
        // The setters below run with the values from initialize; a null title hides the title
        // view.
        setTitleText(mTitleText);
        setTitleTextColor(mTitleTextColor);
        setTitleTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
        setContentText(mContentText);
        setContentTextColor(mContentTextColor);
        setContentTextSize(TypedValue.COMPLEX_UNIT_PX, mContentTextSize);
        setOrientation(mButtonOrientation);

        // A 0 resource leaves the inflated layout's background in place.
        setCardBackgroundRes(mCardBackgroundRes);
        //初始化时不设置主题色，默认为原来主题色
        setCloseButton(mCloseButtonResId, null);
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getContentView() {
        return mContentView;
    }

    public LinearLayout getContainerView() {
        return mContainerView;
    }

    /**
     * 设置按钮可见
     * @param visible
     */
    public void setBottomButtonVisible(boolean visible){
        // Before initView the container is null, so the call is ignored.
        if (mContainerView == null) {
            return;
        }
        VLogUtils.i(TAG,"setBottomButtonVisible "+visible);
        if (visible) {
            mContainerView.setVisibility(VISIBLE);
        } else {
            mContainerView.setVisibility(GONE);
        }
        // Hiding or showing the buttons changes how setCloseRule places the close icon when there
        // is no title.
        setContentLayoutParams();
    }

    public void setCardBackgroundRes(int resid) {
        // Resource 0 is rejected and only logged, so it cannot clear the background.
        if (mWrapView != null && resid != 0) {
            mCardBackgroundRes = resid;
            mWrapView.setBackgroundResource(mCardBackgroundRes);
        } else {
            VLogUtils.d(TAG, "setCardBackgroundRes resid is null");
        }
    }

    /**
     * This background is replaced by the rounded drawable the next time updateFillet runs on
     * becoming visible.
     */
    public void setCardBackgroundDrawable(Drawable drawable) {
        if (mWrapView != null) {
            mWrapView.setBackground(drawable);
        }
    }
    /**
     * 设置按钮是否跟随系统颜色
     * @param follow true为跟随
     */
    public void setFollowSystemColor(boolean follow) {
        // Stored even when no buttons exist yet, so buttons created later by addButton inherit it.
        VLogUtils.d(TAG,"follow = "+follow);
        this.mFollowSystemColor = follow;
        if (mMainButton != null) {
            mMainButton.setFollowColor(mFollowSystemColor);
        }
        if (mSecondaryButton != null){
            mSecondaryButton.setFollowColor(mFollowSystemColor);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only the transition to VISIBLE rebuilds the background; INVISIBLE and GONE leave it
        // unchanged.
        if (visibility == VISIBLE) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "onVisibilityChanged VISIBLE");
            }
            //按系统圆角等级及主题更新背景
            updateFillet();
        }
    }

    /**
     * Picks the corner radius from the system fillet level, then recolors background, stroke,
     * texts, close icon and buttons according to mIsOS4_0 and the global theme, and installs the
     * drawable on mWrapView.
     */
    private void updateFillet() {
        // Level 0 gives 4dp, 2 gives 17dp, 3 gives 24dp; level 1 and any other value give 12dp.
        int filletLevel = VThemeIconUtils.getSystemFilletLevel();
        switch (filletLevel) {
            case 0:
                mCornerRadius = VPixelUtils.dp2Px(CORNER_RADIUS_SMALL);
                break;
            case 2:
                mCornerRadius = VPixelUtils.dp2Px(CORNER_RADIUS_MEDIUM);
                break;
            case 3:
                mCornerRadius = VPixelUtils.dp2Px(CORNER_RADIUS_LARGE);
                break;
            default:
                mCornerRadius = VPixelUtils.dp2Px(CORNER_RADIUS_DEFAULT);
        }
        // The radius is updated even without a wrap view, but no colors are applied.
        if (mWrapView == null) {
            return;
        }
        int torviria_vtipscard_bg_stroke_color;
        if (mIsOS4_0){
            torviria_vtipscard_bg_stroke_color = R.color.torviria_vtipscard_bg_stroke_color;
        }else {
            torviria_vtipscard_bg_stroke_color = R.color.torviria_vtipscard_bg_stroke_color_rom_15_0;
        }
        // One stroke width in pixels is used for every setStroke call below.
        int strokeWidth = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_tip_card_bg_stroke_width);
        int torviria_vtipscard_title_color;
        if (mIsOS4_0){
            torviria_vtipscard_title_color = R.color.torviria_vtipscard_horizontal_content_color;
        }else {
            torviria_vtipscard_title_color = R.color.torviria_vtipscard_horizontal_content_color_rom_15_0;
        }

        int torviria_vtipscard_learn_more_color;
        if (mIsOS4_0){
            torviria_vtipscard_learn_more_color = R.color.torviria_vtipscard_learn_more_color;
        }else {
            torviria_vtipscard_learn_more_color = R.color.torviria_vtipscard_learn_more_color_rom_15_0;
        }
        // Default close-icon color; the global-theme branches may replace it below.
        mCloseColorResId = mIsOS4_0 ? R.color.torviria_vtipscard_close_button_color : R.color.torviria_vtipscard_close_button_color_rom_15_0;

        // The first fill comes from mCardBackgroundColorRes as it was before the theme branches
        // reassign it; the setColor calls below overwrite it.
        if (mVRoundedCornerDrawable == null) {
            mVRoundedCornerDrawable = new VRoundedCornerDrawable(mCornerRadius, VResUtils.getColor(mContext, mCardBackgroundColorRes), VResUtils.getColor(mContext, torviria_vtipscard_bg_stroke_color), strokeWidth);
        }
        // With the global theme on, the fill resource becomes the global-theme color, and the
        // branches below reset title, content, close and button colors.
        if (isApplyGlobalTheme){
            mCardBackgroundColorRes = R.color.torviria_vtipscard_global_theme_bg_color;
            int color = VResUtils.getColor(mContext, mCardBackgroundColorRes);
            // Color 0 from the global-theme resource selects the fallback: colors derived from the
            // theme's primary text color.
            if (color == 0) {
                //当满足保底规则时会获取到color为0，此时取主色作为背景色，仅保底时才会获取
                int identifier = VGlobalThemeUtils.getGlobalIdentifier(mContext, "vigour_text_color_primary_light", "color", "vivo");
                int textColorPrimaryColor = VResUtils.getColor(mContext, identifier);
                // CardStyleUtils derives both the fill and the stroke color from the primary text
                // color.
                int cardColor = CardStyleUtils.getCardColor(mContext, textColorPrimaryColor);
                mTitleTextColor = textColorPrimaryColor;
                //在开关打开前设置标题色时使用的是默认色，开关打开后需对标题色重新设置
                setTitleTextColor(mTitleTextColor);

                //在开关打开前设置中间文字色时使用的是默认色，开关打开后需对中间文字色重新设置
                int summaryColorId = VGlobalThemeUtils.getGlobalIdentifier(mContext, torviria_vtipscard_title_color, isApplyGlobalTheme,"preference_summary_text_color");
                int contentColor = VResUtils.getColor(mContext, summaryColorId);
                mContentTextColor = contentColor;
                setContentTextColor(mContentTextColor);

                // getGlobalIdentifier receives the current resource id as the default together
                // with a theme attribute name.
                mCloseColorResId = VGlobalThemeUtils.getGlobalIdentifier(mContext, mCloseColorResId, isApplyGlobalTheme,"vigour_title_horizontal_line_color_light");//关闭图标

                torviria_vtipscard_learn_more_color = VGlobalThemeUtils.getGlobalIdentifier(mContext, torviria_vtipscard_learn_more_color, isApplyGlobalTheme,"title_btn_text_defualt_normal_light");//了解更多文字色
                // In this branch the stroke and the fill share cardColor.
                mVRoundedCornerDrawable.setStroke(strokeWidth, cardColor);
                // Replaces the 0 read above so setColor below gets the derived card color.
                color = cardColor;

            } else  {
                //适配全局色且开关打开
                //适配OS5.0色板时。修改背景色，文字色等
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "OS5.0 theme");
                }
                // Theme colors are nonzero here, so the card keeps the global-theme fill and uses
                // fixed title, content, close and button colors.
                mTitleTextColor = VResUtils.getColor(mContext, R.color.torviria_vtipscard_title_color);
                setTitleTextColor(mTitleTextColor);

                mContentTextColor = VResUtils.getColor(mContext, R.color.torviria_vtipscard_horizontal_content_color);
                setContentTextColor(mContentTextColor);

                mCloseColorResId = R.color.torviria_vtipscard_close_button_color_rom_15_0;
                torviria_vtipscard_learn_more_color = R.color.torviria_vtipscard_learn_more_color_rom_15_0;
                //设置描边颜色
                torviria_vtipscard_bg_stroke_color = R.color.torviria_vtipscard_bg_stroke_color_rom_15_0;
                mVRoundedCornerDrawable.setStroke(strokeWidth, VResUtils.getColor(mContext, torviria_vtipscard_bg_stroke_color));
            }
            // Both global-theme branches end here with the chosen fill.
            mVRoundedCornerDrawable.setColor(color);
        } else {
            //适配全局色，但开关关闭
            mCardBackgroundColorRes = mIsOS4_0 ? R.color.torviria_vtipscard_bg_solid_color : R.color.torviria_vtipscard_bg_color_rom_15_0;
            mVRoundedCornerDrawable.setStroke(strokeWidth, VResUtils.getColor(mContext, torviria_vtipscard_bg_stroke_color));
            mVRoundedCornerDrawable.setColor(VResUtils.getColor(mContext, mCardBackgroundColorRes));
        }

        // Runs for every path once mWrapView exists, using whichever close color the branches
        // chose.
        mCloseView.setColorFilter(VResUtils.getColor(mContext, mCloseColorResId));
        // The theme's learn-more color is only a fallback; setBottomColor may keep custom button
        // colors.
        setBottomColor(VResUtils.getColor(mContext, torviria_vtipscard_learn_more_color));
        // A drawable created earlier keeps its old radius until this call, so a fillet level
        // change takes effect here.
        mVRoundedCornerDrawable.setRadius(mCornerRadius);
        // Replaces any background set through setCardBackgroundRes or setCardBackgroundDrawable.
        mWrapView.setBackground(mVRoundedCornerDrawable);
    }

    /**
     * 设置按钮文字色，未应用全局主题时优先使用自定义的按钮颜色
     * @param color 默认文字色
     */
    private void setBottomColor(int color) {
        if (mMainButton != null) {
            //mainButton的文字色
            int mainColor = mMainColor != 0 && !isApplyGlobalTheme ? mMainColor : color;
            mMainButton.setTextColor(mainColor);
        }

        if (mSecondaryButton != null) {
            //SecondaryButton的文字色
            int secondColor = mSecondaryColor != 0 && !isApplyGlobalTheme ? mSecondaryColor : color;
            mSecondaryButton.setTextColor(secondColor);
        }
    }

    /**
     * Changes only the container's layout; margins of buttons already added keep what
     * mButtonOrientation gave them.
     */
    public void setOrientation(int orientation) {
        if (mContainerView != null) {
            mContainerView.setOrientation(orientation);
        }
    }

    /**
     * Padding goes to the inner wrap view, not the card itself; before inflation the call has no
     * effect.
     */
    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        if (mWrapView != null) {
            mWrapView.setPaddingRelative(start, top, end, bottom);
        }
    }

    public void setTitleText(@StringRes int res) {
        if (mTitleView != null) {
            // The string is also stored so setContentLayoutParams can test whether a title exists.
            mTitleText = mContext.getString(res);
            if (TextUtils.isEmpty(mTitleText)) {
                mTitleView.setVisibility(GONE);
            } else {
                mTitleView.setVisibility(VISIBLE);
            }
            // An empty string hides the title view, and the text is still set.
            mTitleView.setText(res);
            setContentLayoutParams();
        }
    }

    /**
     * Null or empty hides the title and moves the content beside the close icon via
     * setContentLayoutParams.
     */
    public void setTitleText(String title) {
        if (mTitleView != null) {
            if (TextUtils.isEmpty(title)) {
                mTitleView.setVisibility(GONE);
            } else {
                mTitleView.setVisibility(VISIBLE);
            }
            mTitleView.setText(title);
            mTitleText = title;
            setContentLayoutParams();
        }
    }

    public void setTitleTextSize(float textSize) {
        if (mTitleView != null) {
            mTitleView.setTextSize(textSize);
        }
    }

    /**
     * Acts only after a main button exists; otherwise the color is dropped, not saved for later.
     */
    public void setMainButton(@ColorInt int color) {
        if (mMainButton != null) {
            mMainColor = color;
            mMainButton.setTextColor(color);
        }
    }

    public VButton getMainButton(){
        return mMainButton;
    }
    /**
     * 设置主按钮文字及点击事件
     * @param text
     * @param listener
     */
    public void setMainButton(String text, OnClickListener listener) {
        mButtonCount += mButtonCount;
        // Reapplies the current content text and reruns setContentLayoutParams before the button
        // is added.
        setContentText(mContentText);
        // The first call creates the button; later calls reuse it and only replace text and
        // listener.
        mMainButton = addButton(mMainButton, text, listener);
    }

    /**
     * 设置主按钮文字、文字色及点击事件
     * @param text
     * @param color
     * @param listener
     */

    public void setMainButton(String text, @ColorInt int color, OnClickListener listener) {
        mButtonCount += mButtonCount;
        // Saved so setBottomColor keeps this color when the global theme is off.
        mMainColor = color;
        setContentText(mContentText);
        mMainButton = addButton(mMainButton, text, listener);
        // Set after addButton so the color also applies to a newly created button.
        mMainButton.setTextColor(color);

    }

    /**
     * Like the main-button color setter, this does nothing until a secondary button exists.
     */
    public void setSecondaryButton(@ColorInt int color) {
        if (mSecondaryButton != null) {
            mSecondaryColor = color;
            mSecondaryButton.setTextColor(color);
        }
    }

    public VButton getSecondaryButton(){
        return mSecondaryButton;
    }

    public void setSecondaryButton(String text, OnClickListener listener) {
        mButtonCount += mButtonCount;
        // Same sequence as setMainButton: refresh content layout, then create or update the
        // button.
        setContentText(mContentText);
        mSecondaryButton = addButton(mSecondaryButton, text, listener);
    }

    /**
     * 设置次按钮文字、文字色及点击事件
     * @param text
     * @param color
     * @param listener
     */
    public void setSecondaryButton(String text, @ColorInt int color, OnClickListener listener) {
        mButtonCount += mButtonCount;
        mSecondaryColor = color;
        setContentText(mContentText);
        mSecondaryButton = addButton(mSecondaryButton, text, listener);
        // setBottomColor later keeps this color only while the global theme is off.
        mSecondaryButton.setTextColor(color);
    }

    /**
     * Returns the given button with new text and listener, or a new VButton appended to the
     * container. Callers store the result, so each button is created once.
     */
    private VButton addButton(VButton button, String text, OnClickListener listener) {
        if (button != null) {
            button.setText(text);
            button.setOnClickListener(listener);
        } else {
            // New buttons get the learn-more text size in pixels, weight 75, up to two lines and
            // the current follow-color state.
            button = new VButton(mContext);
            TextView textView = button.getButtonTextView();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.torviria_tip_card_learn_more_size));
            VTextWeightUtils.setTextWeight75(textView);
            button.setAnimType(2);
            button.setDrawType(1);
            button.setFollowColor(mFollowSystemColor);
            button.setText(text);
            button.setMaxLines(2);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Horizontal rows separate buttons with an end margin, vertical stacks with a bottom
            // margin.
            if (mButtonOrientation == HORIZONTAL) {
                layoutParams.setMarginEnd(mContext.getResources().getDimensionPixelSize(R.dimen.torviria_tip_card_know_marginend));
            } else {
                layoutParams.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_tip_card_know_marginbottom);
            }
            button.setLayoutParams(layoutParams);
            button.setOnClickListener(listener);
            // Adding a button always reveals the container, even if setBottomButtonVisible(false)
            // had hidden it.
            if (mContainerView != null) {
                mContainerView.addView(button);
                mContainerView.setVisibility(VISIBLE);
            }

        }
        return button;
    }

    /**
     * 设置标题文字大小
     * @param unit
     * @param textSize
     */
    public void setTitleTextSize(int unit, float textSize) {
        if (mTitleView != null) {
            mTitleView.setTextSize(unit, textSize);
        }
    }

    /**
     * 设置标题文字色
     * @param color
     */
    public void setTitleTextColor(int color) {
        if (mTitleView != null) {
            mTitleView.setTextColor(color);
        }
    }

    public void setContentText(@StringRes int res) {
        if (mContentView == null) {
            return;
        }
        // The text is looked up once and stored, like the String overload, so later button setters
        // can reapply it.
        mContentText = getResources().getString(res);
        mContentView.setText(mContentText);
        setContentLayoutParams();

    }

    public void setContentText(String content) {
        if (mContentView == null) {
            return;
        }
        mContentText = content;
        mContentView.setText(mContentText);
        setContentLayoutParams();
    }

    /**
     * Positions the content and close icon: without a title the content sits to the start of the
     * close icon; with a title the content rule is removed and the icon goes to the top end.
     */
    private void setContentLayoutParams() {
        if (mContentView == null) {
            VLogUtils.d(TAG, "mContentView is null");
            return;
        }
        RelativeLayout.LayoutParams contentLp = (RelativeLayout.LayoutParams) mContentView.getLayoutParams();
        // Null and empty titles are treated alike.
        if (TextUtils.isEmpty(mTitleText)) {
            //无标题时，内容位于关闭按钮左侧
            contentLp.addRule(RelativeLayout.START_OF, R.id.iv_close);
            contentLp.setMarginEnd(mContext.getResources().getDimensionPixelSize(R.dimen.torviria_tip_card_content_marginend));
            mContentView.setLayoutParams(contentLp);
            //设置icon属性
            setCloseRule(mContainerView.getVisibility() == GONE);
        } else {
            // removeRule undoes the START_OF rule from the title-less case, since the same
            // LayoutParams object is reused.
            contentLp.removeRule(RelativeLayout.START_OF);
            contentLp.setMarginEnd(mContext.getResources().getDimensionPixelSize(mIsOS4_0 ? R.dimen.torviria_tip_card_horizontal_paddingstart : R.dimen.torviria_tip_card_horizontal_padding_rom_15_0));
            mContentView.setLayoutParams(contentLp);
            setCloseRule(false);
        }
    }

    /**
     * Builds fresh LayoutParams on each call, so rules from an earlier placement never accumulate.
     */
    private void setCloseRule(boolean center) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The end margin comes from the mIsOS4_0 or _rom_15_0 dimension and is the same in both
        // placements.
        int paddingEnd = mContext.getResources().getDimensionPixelSize(mIsOS4_0 ? R.dimen.torviria_tip_card_horizontal_paddingend : R.dimen.torviria_tip_card_horizontal_padding_rom_15_0);
        if (center) {
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            lp.topMargin = 0;
            lp.setMarginEnd(paddingEnd);
        } else {
            // Top placement adds a 2dp top margin; centered placement uses 0.
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            lp.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_tip_card_margin_2dp);
            lp.setMarginEnd(paddingEnd);
        }
        mCloseView.setLayoutParams(lp);
    }

    /**
     * 设置中间文字大小
     * @param textSize
     */
    public void setContentTextSize(float textSize) {
        if (mContentView != null) {
            mContentView.setTextSize(textSize);
        }
    }
    /**
     * 设置中间文字大小
     * @param unit
     * @param textSize
     */
    public void setContentTextSize(int unit, float textSize) {
        if (mContentView != null) {
            mContentView.setTextSize(unit, textSize);
        }
    }

    public void setContentTextColor(int color) {
        if (mContentView != null) {
            mContentView.setTextColor(color);
        }
    }

    /**
     * Passing a null listener clears any close-click listener, as initView does at startup.
     */
    public void setCloseButton(int resid, OnClickListener listener) {
        if (mCloseView != null) {
            mCloseButtonResId = resid;
            mCloseView.setImageResource(mCloseButtonResId);
            mCloseView.setOnClickListener(listener);
        }
    }

    public void setCloseButton(int resid) {
        if (mCloseView != null) {
            mCloseButtonResId = resid;
            mCloseView.setImageResource(mCloseButtonResId);

        }
    }

    public ImageView getCloseView() {
        return mCloseView;
    }

    /**
     * The drawable replaces the image, but updateFillet still applies its color filter on it.
     */
    public void setCloseButtonDrawable(Drawable drawable) {
        if (mCloseView != null) {
            mCloseView.setImageDrawable(drawable);
        }
    }

    public void setCloseButtonClick(OnClickListener listener) {
        if (mCloseView != null) {
            mCloseView.setOnClickListener(listener);
        }
    }

    /***
     *
     * @param anim 传递一个与本view兄弟关系的一个view，所传的view会产生位移动画，支持空
     * @param listener
     */
    public void hideTipsCardAnim(View anim, Animator.AnimatorListener listener){
        // Fades the card out in 150 ms while shrinking it to 90% in 350 ms. A non-null sibling
        // slides up by the card's measured height at the same time.
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
        objectAnimator.setInterpolator(PathInterpolatorCompat.create(0.15f, 0.22f, 0.57f, 1.f));
        objectAnimator.setDuration(150);

        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 0.9f);
        objectAnimatorScaleX.setInterpolator(PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1.f));
        objectAnimatorScaleX.setDuration(ANIMATION_TIME);

        ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 0.9f);
        objectAnimatorScaleY.setInterpolator(PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1.f));
        objectAnimatorScaleY.setDuration(ANIMATION_TIME);
        if (anim != null){
            // Uses the current measured height, so the card must have been measured for the
            // sibling to move by its height.
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(anim, "translationY", 0.f, -getMeasuredHeight());
            objectAnimator2.setInterpolator(PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1.f));
            objectAnimator2.setDuration(ANIMATION_TIME);
            set.playTogether(objectAnimator, objectAnimatorScaleX, objectAnimatorScaleY,objectAnimator2);
        } else {
            set.playTogether(objectAnimator, objectAnimatorScaleX, objectAnimatorScaleY);
        }
        // The listener is attached after start; AnimatorSet keeps listeners added while it runs.
        set.start();
        if (listener != null){
            set.addListener(listener);
        }
    }

    /**
     *
     * @param anim 传递一个与本view兄弟关系的一个view，所传的view会产生位移动画
     * @param listener
     */
    public void showTipsCardAnim(View anim, Animator.AnimatorListener listener){
        // Measures the card now so its height is known before any layout pass.
        measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // abs guards against a negative measured height, so the sibling always starts above its
        // rest position.
        final int height = Math.abs(this.getMeasuredHeight());
        AnimatorSet set = new AnimatorSet();
        // The fade-in starts 100 ms late and runs 150 ms, ending at 250 ms, before the 350 ms
        // scale and slide finish.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f);
        objectAnimator.setInterpolator(PathInterpolatorCompat.create(0.33f, 0.0f, 0.67f, 1.0f));
        objectAnimator.setDuration(150);
        objectAnimator.setStartDelay(100);

        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(this, "scaleX", 0.9f, 1f);
        objectAnimatorScaleX.setInterpolator(PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1.f));
        objectAnimatorScaleX.setDuration(ANIMATION_TIME);

        ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(this, "scaleY", 0.9f, 1f);
        objectAnimatorScaleY.setInterpolator(PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1.f));
        objectAnimatorScaleY.setDuration(ANIMATION_TIME);
        // The sibling starts shifted up by the card's height and slides to translationY 0.
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(anim, "translationY", -height, 0.f);
        objectAnimator2.setInterpolator(PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1.f));
        objectAnimator2.setDuration(ANIMATION_TIME);
        set.playTogether(objectAnimator, objectAnimatorScaleX, objectAnimatorScaleY,objectAnimator2);
        set.start();
        if (listener != null){
            set.addListener(listener);
        }
    }



}
