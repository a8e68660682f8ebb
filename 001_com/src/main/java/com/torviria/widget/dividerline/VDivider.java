/*
 * Draws a divider as a plain View whose background is its color and whose measured thickness is a
 * set height. The constructor picks the default color and height by OS version and foldable device
 * and lets XML attributes override them. checkFollowColor then chooses the background: a global
 * theme drawable first, then a color set through setDividerColor, then either the system color
 * callback or the plain color. It runs again on every configuration change and whenever the view
 * becomes visible, so the background follows theme and mode changes.
 */
package com.torviria.widget.dividerline;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;

public class VDivider extends View {
    private final Context mContext;
    /**
     * 是否应用全局主题
     */
    private boolean isApplyGlobalTheme = false;
    /**
     * 全局主题分割线资源id
     */
    private int globalThemeDividerResId = 0;


    private static final String LOG_TAG = "vdividerline_5.1.0.1";
    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;
    private int mDefaultColor;

    private int mColor;
    /**
     * Zero means no custom color; checkFollowColor ranks a nonzero value below the global theme
     * drawable.
     */
    private int mCustomColor;
    private int mDefaultHeight;
    private int mHeight;
    private int mDefaultOrientation;
    private int mOrientation;
    /**
     * Passed to VThemeIconUtils.setSystemColorOS4 each time checkFollowColor takes the
     * default-color path.
     */
    private boolean followColor = true;
    private boolean isOS4 = false;
    /**
     * Last uiMode seen; onConfigurationChanged reloads mColor only when the new uiMode differs.
     */
    private int mCurrentUiMode;

    public VDivider(Context context) {
        this(context, null);
    }

    public VDivider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        VLogUtils.d(LOG_TAG, "new instance");
        VReflectionUtils.setNightMode(this, 0);
        mCurrentUiMode = getResources().getConfiguration().uiMode;
        mContext = context;
        float version = VRomVersionUtils.getMergedRomVersion(mContext);
        isOS4 = VRomVersionUtils.isOS4_0(version);
        mDefaultColor = mContext.getResources().getColor(isOS4 ? R.color.torviria_divider_default_rom13_0 : R.color.torviria_divider_default_rom15_0);
        mColor = mDefaultColor;
        mDefaultHeight = mContext.getResources().getDimensionPixelSize(isOS4 ? R.dimen.torviria_divider_default_height_rom13_0 : R.dimen.torviria_divider_default_height_rom15_0);
        mHeight = mDefaultHeight;
        // On a foldable device the fold dimension replaces the default height before attributes
        // are read, so an XML dividerHeight still overrides it.
        if(VDeviceUtils.isFold()){
            mDefaultHeight = mContext.getResources().getDimensionPixelSize(isOS4 ? R.dimen.torviria_vdividerline_height_fold_rom13_0 : R.dimen.torviria_vdividerline_height_fold_rom15_0);
            mHeight = mDefaultHeight;
        }
        mDefaultOrientation = HORIZONTAL;
        mOrientation = mDefaultOrientation;

        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.VDivider, defStyleAttr, 0);
        // Each attribute is read only if present, so an unset one keeps the version-based default
        // set above.
        if (a.hasValue(R.styleable.VDivider_dividerColor)) {
            mColor = a.getColor(R.styleable.VDivider_dividerColor,
                    mDefaultColor);
        }
        if (a.hasValue(R.styleable.VDivider_dividerHeight)) {
            mHeight = a.getDimensionPixelSize(R.styleable.VDivider_dividerHeight,
                    mDefaultHeight);
        }
        // android:orientation yields 0 for horizontal and 1 for vertical, matching HORIZONTAL and
        // VERTICAL.
        if(a.hasValue(R.styleable.VDivider_android_orientation)){
            mOrientation = a.getInt(R.styleable.VDivider_android_orientation, mDefaultOrientation);
        }
        a.recycle();
        isApplyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        // A nonzero id here means the global theme supplies a divider drawable, which
        // checkFollowColor prefers over every color.
        globalThemeDividerResId = VGlobalThemeUtils.getGlobalIdentifier(mContext, globalThemeDividerResId, isApplyGlobalTheme, "vigour_linear_view_divider_light", "drawable", "vivo");
        checkFollowColor();
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "5.1.0.1");
    }

    /**
     * Sets the background by priority: global theme drawable, else a nonzero custom color, else
     * the default path. Example: after setDividerColor(0xFF00FF00) with no theme drawable, the
     * green is used even though mColor still holds the default.
     */
    private void checkFollowColor() {
        if(globalThemeDividerResId != 0){
            setBackground(VResUtils.getDrawable(getContext(), globalThemeDividerResId));
        } else if (mCustomColor != 0) {
            setBackgroundColor(mCustomColor);
        } else {
            // The system color callback is used only when mColor equals both default color
            // resources; any other mColor, such as one from XML, is painted directly.
            if (mColor == mContext.getResources().getColor(R.color.torviria_divider_default_rom13_0) && mColor == mContext.getResources().getColor(R.color.torviria_divider_default_rom15_0)) {
                VThemeIconUtils.setSystemColorOS4(getContext(), followColor, new VThemeIconUtils.ISystemColorRom14() {

                    @Override
                    public void setViewDefaultColor() {
                        setBackgroundColor(mColor);
                    }

                    @Override
                    public void setSystemColorRom13AndLess(float systemRomVersion) {
                        setViewDefaultColor();
                    }

                    @Override
                    public void setSystemColorByDayModeRom14(int[] systemColor) {
                        // The day and night callbacks take fixed entries of the supplied system
                        // palette, index 12 in day mode and index 6 in night mode.
                        int currentColor = systemColor[12];
                        setBackgroundColor(currentColor);
                    }

                    @Override
                    public void setSystemColorNightModeRom14(int[] systemColor) {
                        int currentColor = systemColor[6];
                        setBackgroundColor(currentColor);
                    }
                });
            } else {
                setBackgroundColor(mColor);
            }
        }

    }

    /**
     * Reruns checkFollowColor so the new flag takes effect at once.
     */
    public void setFollowColor(boolean b) {
        this.followColor = b;
        checkFollowColor();
    }

    /**
     * Paints directly without checkFollowColor, so a global theme drawable is covered until the
     * next configuration or visibility change restores it. A repeat of the current color is
     * ignored, and passing 0 paints transparent now while later checks treat it as no custom
     * color.
     */
    public void setDividerColor(int color) {
        if (mCustomColor != color) {
            mCustomColor = color;
            setBackgroundColor(mCustomColor);
        }
    }

    /**
     * A change only requests layout; onMeasure uses mHeight as the thickness across the divider.
     */
    public void setDividerHeight(int size) {
        if (mHeight != size) {
            mHeight = size;
            requestLayout();
        }
    }

    public void setOrientation(int orientation) {
        if(mOrientation != orientation){
            mOrientation = orientation;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Horizontal takes the offered width and mHeight as height; vertical swaps the axes.
        // Example: a horizontal divider with a 1080 px width spec and mHeight 2 measures 1080 by
        // 2.
        if (mOrientation == HORIZONTAL) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mHeight);
        } else {
            setMeasuredDimension(mHeight, MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // mColor is reloaded from the theme only on a uiMode change, with no attribute set, so a
        // color from the XML layout is not reread; the background is still refreshed on every
        // configuration change.
        if (mCurrentUiMode != newConfig.uiMode) {
            mCurrentUiMode = newConfig.uiMode;
            final TypedArray a = mContext.obtainStyledAttributes(
                    null, R.styleable.VDivider, 0, 0);
            mColor = a.getColor(R.styleable.VDivider_dividerColor,
                    mContext.getResources().getColor(isOS4 ? R.color.torviria_divider_default_rom13_0 : R.color.torviria_divider_default_rom15_0));
            a.recycle();
        }
        checkFollowColor();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Becoming VISIBLE reruns checkFollowColor, picking up theme or color changes made while
        // hidden.
        if (visibility == View.VISIBLE) {
            checkFollowColor();
        }
    }
}
