/*
 * Lays out sheet content on a background whose corner radius and blur follow the screen type, the
 * merged ROM version and the system fillet level. updateCornerRadius computes systemRadius at
 * construction and on configuration changes. When the radius changes, it reapplies the blur clip
 * through updateBlurAutoClip. getBlurParams turns systemRadius and the blur flags into a
 * BlurConfig, which updateBlur passes to VBlurUtils. Both background setters record what they set
 * in backgroundDrawable, so updateBackground can put back an opaque background when blur fails.
 * Most ISystemColorRom14 callbacks set a fixed card or sheet color; the two dynamic-color ones
 * read a neutral tone from VThemeIconUtils.
 */
package com.torviria.widget.sheet;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torviria.core.blur.BlurConfig;
import com.torviria.core.blur.BlurCornerParams;
import com.torviria.core.blur.BlurResultCallback;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.responsive.ResponsiveState2;
import com.torviria.widget.responsive.ResponsiveUtils;

/**
 * <p>类说明</p>
 * 可定制圆角的弹窗背景布局，支持毛玻璃效果<br/>
 */
public class VCustomRoundRectLayout extends LinearLayout implements VThemeIconUtils.ISystemColorRom14 {
    /**
     * Replaced by each getBlurParams call and passed to VBlurUtils by updateBlur. It is null until
     * getBlurParams first runs.
     */
    private BlurConfig blurParams;
    private boolean followSystemRadius = true;//是否跟随系统修改圆角
    private boolean followSystemColor = true;//是否跟随系统修改颜色
    /**
     * Radius in pixels, chosen by updateCornerRadius. It starts at 0, so the first nonzero radius
     * computed in the constructor always counts as a change.
     */
    private int systemRadius;
    /**
     * 150 dp converted to pixels once per instance and applied as the minimum height in the
     * constructor.
     */
    private final int minimumHeight = VResUtils.dp2Px(150);
    /**
     * Last background passed to setBackground or setBackgroundColor. Because it has no
     * initializer, a value stored during the superclass constructor is not overwritten when the
     * fields initialize.
     */
    private Drawable backgroundDrawable;

    private boolean blurEnable = true;//是否启用毛玻璃效果
    private boolean blurWindow = false;//窗口模糊
    private boolean blurAutoClipToOutline = false;//是否自动裁剪背景为圆角
    private boolean blurNightModeSet = false;//是否设置了夜间或日间，默认根据系统
    private boolean blurNightMode = false;//设置的夜间或日间模式
    private boolean blurContentTypeSet = false;
    private int blurContentType = 0;//毛玻璃内容类型
    private int blurType = 0;//0 表示未设置
    /**
     * -1 is the unset marker checked by getBlurParams and updateBlurAutoClip. Any other value
     * replaces the window blur corner.
     */
    private int blurRadius = -1;//如果设置了，则模糊区域圆角=blurRadius
    private boolean applyGlobalTheme = false;

    private boolean customBackground = false;
    private boolean backgroundCard = false;

    /**
     * When true, getBlurParams returns a fresh BlurConfig with none of the corner, type or content
     * settings applied.
     */
    private boolean useCustomBlurParams = false;

    private ResponsiveState2 responsiveParams;

    public VCustomRoundRectLayout(Context context) {
        this(context, null);
    }

    public VCustomRoundRectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VCustomRoundRectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VCustomRoundRectLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        responsiveParams = ResponsiveUtils.getResponsiveState(context);
        applyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        // This runs while followSystemRadius still has its default of true, because callers can
        // only change it after construction. A later setFollowSystemRadius takes effect at the
        // next configuration change.
        updateCornerRadius();
        setMinimumHeight(minimumHeight);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this,"5.1.0.1");
    }

    public void setFollowSystemRadius(boolean follow) {
        followSystemRadius = follow;
    }

    public void setFollowSystemColor(boolean follow) {
        followSystemColor = follow;
    }

    public int getSystemRadius() {
        return systemRadius;
    }

    /**
     * Goes through the overridden setBackgroundColor, so the chosen card or sheet color is also
     * recorded in backgroundDrawable.
     */
    @Override
    public void setViewDefaultColor() {
        if (backgroundCard) {
            setBackgroundColor(getContext().getResources().getColor(R.color.torviria_sheet_layout_card_color_rom14_0));
        } else {
            setBackgroundColor(getContext().getResources().getColor(R.color.torviria_sheet_layout_color_rom14_0));
        }
    }

    /**
     * This callback and the two that follow ignore their color arguments and reset to the default
     * color.
     */
    @Override
    public void setSystemColorRom13AndLess(float f) {
        setViewDefaultColor();
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] iArr) {
        setViewDefaultColor();
    }

    @Override
    public void setSystemColorNightModeRom14(int[] iArr) {
        setViewDefaultColor();
    }

    @Override
    public void setMyDynamicColorNightMode() {
        // The night variant uses the MY_INDEX_20 neutral tone and the day variant uses
        // MY_INDEX_99. Both are recorded in backgroundDrawable by the override.
        setBackgroundColor(VThemeIconUtils.getMyDynamicColorByType(getContext(), VThemeIconUtils.MY_NEUTRAL,VThemeIconUtils.MY_INDEX_20));
    }

    @Override
    public void setMyDynamicColor() {
        setBackgroundColor(VThemeIconUtils.getMyDynamicColorByType(getContext(), VThemeIconUtils.MY_NEUTRAL,VThemeIconUtils.MY_INDEX_99));
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputing here is where a changed followSystemRadius or system fillet level takes
        // effect.
        responsiveParams = ResponsiveUtils.getResponsiveState(getContext());
        updateCornerRadius();
    }

    /**
     * 使用card样式背景
     */
    public void setBackgroundCardStyle(boolean card) {
        // Only stored. It takes effect the next time a default color is chosen, through
        // setViewDefaultColor or updateBackground.
        backgroundCard = card;
    }
    /**
     * 更新背景
     */
    public void updateBackground() {
        // When following system colors, the choice is handed to VThemeIconUtils with this view as
        // the callback target. Otherwise the stored background is reapplied, falling back to the
        // card or sheet default when nothing was stored.
        if (followSystemColor) {
            VThemeIconUtils.setSystemColorOS4(getContext(), followSystemColor, this);
        } else {
            // backgroundDrawable holds whatever setBackground or setBackgroundColor stored last.
            // The transparent color set by updateBlur is not stored there.
            if (backgroundDrawable != null) {
                setBackground(backgroundDrawable);
            } else {
                if (backgroundCard) {
                    setBackgroundColor(getContext().getResources().getColor(R.color.torviria_sheet_layout_card_color_rom14_0));
                } else {
                    setBackgroundColor(getContext().getResources().getColor(R.color.torviria_sheet_layout_color_rom14_0));
                }
            }
        }
    }

    /**
     * 标记为自定义背景
     */
    public void setCustomBackground() {
        this.customBackground = true;
    }

    /**
     * On large screens, the level 1 dimension is used from merged ROM version 6.0 and the level 0
     * dimension below it. Phones default to level 1. When followSystemRadius is on and the merged
     * version is 14.0 or later, fillet levels 0 to 3 map to their own dimensions. For example, a
     * phone at version 14 with fillet level 2 gets the level 2 dimension, and an unknown level
     * such as 7 falls back to level 1.
     */
    private void updateCornerRadius() {
        int tmp;
        //tablet/foldable
        if (isLargeScreen()) {//tablet and foldable
            if (VRomVersionUtils.getMergedRomVersion(getContext()) >= 6.0f) {
                tmp = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1_rom13_5);
            } else
                tmp = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve0_rom13_5);
        } else {//phone
            tmp = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1_rom13_5);
            if (followSystemRadius && VRomVersionUtils.getMergedRomVersion(getContext()) >= 14.0f) {
                int filletLevel = VThemeIconUtils.getSystemFilletLevel();
                switch (filletLevel) {
                    case 0:
                        tmp = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve0_rom13_5);
                        break;
                    case 1:
                        tmp = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1_rom13_5);
                        break;
                    case 2:
                        tmp = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve2_rom13_5);
                        break;
                    case 3:
                        tmp = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve3_rom13_5);
                        break;
                    default:
                        tmp = getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1_rom13_5);
                        break;
                }
            }
        }

        if (systemRadius != tmp) {
            systemRadius = tmp;
            // Flipping the flag before calling updateBlurAutoClip with the old value makes its
            // inequality test pass. Clipping and corners are then reapplied with the new radius,
            // and the flag ends where it started. For example, with the flag false, it becomes
            // true here, and updateBlurAutoClip(false) sets it back to false and applies the
            // two-corner radius.
            boolean clip = blurAutoClipToOutline;
            blurAutoClipToOutline = !clip;
            updateBlurAutoClip(clip);
        }
    }

    /**
     * Returns false, so updateCornerRadius takes the phone branch.
     */
    public static boolean isLargeScreen() {
        return false;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Records a ColorDrawable of the same color so that updateBackground can restore it later.
        super.setBackgroundColor(color);
        backgroundDrawable = new ColorDrawable(color);
    }

    //保存自定义背景
    @Override
    public void setBackground(Drawable background) {
        // A null background is recorded too, after which updateBackground falls back to the
        // default card or sheet color.
        super.setBackground(background);
        backgroundDrawable = background;
    }

    /**
     * 设置背景高斯模糊的日间或夜间模式，如果没有调用改方法设置，默认根据系统
     *
     * @param nightMode
     */
    public void setBlurNightMode(boolean nightMode) {
        // The flag, not the value, selects which VBlurUtils overload updateBlur calls. No shown
        // code clears it once it is set.
        blurNightModeSet = true;
        blurNightMode = nightMode;
    }

    /**
     * 设置图像内容类型，如果没有调用改方法设置，默认跟随系统
     *
     * @param type
     */
    public void setBlurContentType(int type) {
        // getBlurParams applies the content type only after this has been called, so the default
        // of 0 is never sent on its own.
        blurContentTypeSet = true;
        blurContentType = type;
    }

    /**
     * 设置模糊类型
     *
     * @param type
     */
    public void setBlurType(int type) {
        // A value of 0 leaves the BlurConfig's own blur type untouched in getBlurParams.
        blurType = type;
    }

    /**
     * <p>方法说明</p>
     * 设置模糊效果是否是模糊整个窗口，如果设置为false，则窗口模糊区域圆角为0<br/>
     *
     * @param blur true 模糊整个窗口，false 只模糊View的区域
     */
    public void setBlurWindow(boolean blur) {
        // Only stored. It is read by updateBlur, getBlurParams and updateBlurAutoClip.
        blurWindow = blur;
    }

    /**
     * 设置背景模糊区域是否是圆角
     *
     * @param clip
     */
    public void setBlurAutoClipToOutline(boolean clip) {
        // Sets the flag without calling VBlurUtils. Because updateBlurAutoClip compares against
        // this flag, a following updateBlurAutoClip with the same value does nothing.
        blurAutoClipToOutline = clip;
    }

    /**
     * 设置背景和窗口的模糊区域圆角值，背景区域即为view
     *
     * @param radius
     */
    public void setBlurRadius(int radius) {
        blurRadius = radius;
    }

    /**
     * <p>方法说明</p>
     * 启用或禁用毛玻璃效果，默认启用<BR/>
     * @param enable 是否启用毛玻璃效果
     */
    public void setBlurEnable(boolean enable) {
        blurEnable = enable;
        // The only blur setter that applies at once. The other blur setters wait for the next
        // updateBlur or getBlurParams call.
        updateBlur();
    }

    /**
     * update blur
     */
    public void updateBlur() {
        // Clearing the background lets the view-area blur show through. It bypasses the override
        // above, so backgroundDrawable keeps the stored background.
        if (!blurWindow) {
            super.setBackgroundColor(Color.TRANSPARENT);
        }

        if (blurNightModeSet) {
            // Both branches pass the same arguments, and only this one adds the explicit night
            // mode. blurParams is whatever getBlurParams built last, so getBlurParams must run
            // first for current settings to be used.
            VBlurUtils.setBlurEffect(this, 4, blurParams, blurWindow, blurEnable, applyGlobalTheme, blurNightMode, false, new  BlurResultCallback() {
                @Override
                public void onBlurResult(boolean isSuccess) {
                    // After a failed view-area blur, the background cleared above would stay
                    // transparent, so the stored or default background is put back.
                    if (!isSuccess && !blurWindow) {
                        updateBackground();
                    }
                }
            });
        } else {
            VBlurUtils.setBlurEffect(this, 4, blurParams, blurWindow, blurEnable, applyGlobalTheme, false, new  BlurResultCallback() {
                @Override
                public void onBlurResult(boolean isSuccess) {
                    if (!isSuccess && !blurWindow) {
                        updateBackground();
                    }
                }
            });
        }
    }

    public BlurConfig getBlurParams() {
        // A new config replaces the previous one on every call, so nothing carries over from an
        // earlier call.
        blurParams = new BlurConfig();
        if (!useCustomBlurParams) {
            BlurCornerParams backgroundBlurCorner;

            // Clipped: all four corners use systemRadius, with dither mode -1. Unclipped: two
            // corner values use systemRadius and two use 0, with dither mode 0.
            if (blurAutoClipToOutline) {
                blurParams.setClipToBounds(true);
                backgroundBlurCorner = new BlurCornerParams(systemRadius);
                blurParams.setDitherMode(-1);
            } else {
                blurParams.setClipToBounds(false);
                backgroundBlurCorner = new BlurCornerParams(systemRadius, systemRadius, 0.0F, 0.0F);
                blurParams.setDitherMode(0);
            }
            //windowBlur
            BlurCornerParams windowBlurCorner = blurWindow ? backgroundBlurCorner : new BlurCornerParams(0.0F);
            //UsingLayoutRadius
            windowBlurCorner = blurRadius != -1 ? new BlurCornerParams(blurRadius) : windowBlurCorner;
            //set blurRadius
            blurParams.setBlurTarget(windowBlurCorner);
            // setBlurTarget above received the window corner. With systemRadius 24 and blurRadius
            // -1, it is 0 when blurWindow is false and the background corners when blurWindow is
            // true; blurRadius 16 gives 16 either way. A blurType of 0 and an unset content type
            // leave the config defaults.
            if (blurType != 0)
                blurParams.setBlurType(blurType);
            if (blurContentTypeSet)
                blurParams.setContentType(blurContentType);
        }
        return blurParams;
    }

    public void setUseCustomBlurParams(boolean use) {
        useCustomBlurParams = use;
    }

    /**
     * 更新背景模糊区域是否裁剪为圆角，并同步模糊圆角
     *
     * @param clip
     */
    public void updateBlurAutoClip(boolean clip) {
        //判断参数不同能节省耗时操作
        if (blurAutoClipToOutline != clip) {
            // The steps run in order: clip corners, then the 0 radius for non-window blur, then
            // blurRadius. When blurRadius is set, it is the last corner radius applied.
            blurAutoClipToOutline = clip;
            // Clipped uses a uniform systemRadius with the G2 style off. Unclipped uses
            // systemRadius on two corners and 0 on the other two, with the G2 style on.
            if (blurAutoClipToOutline) {
                VBlurUtils.setMaterialClip(this, true);
                VBlurUtils.setBlurCornerRadius(this, systemRadius);
                VBlurUtils.setMaterialG2Style(this, false);
            } else {
                VBlurUtils.setMaterialClip(this, false);
                VBlurUtils.setBlurCornerRadius(this, systemRadius, systemRadius, 0.0F, 0.0F);
                VBlurUtils.setMaterialG2Style(this, true);
            }

            //window params
            if (!blurWindow) {
                VBlurUtils.setBlurCornerRadius(this, 0.0F);
            }
            //if blurRadius then use it
            if (blurRadius != -1) {
                VBlurUtils.setBlurCornerRadius(this, blurRadius);
            }
        }
    }

}
