/*
 * Static helpers for the toolbar widget. They find menu item views and their VMenuItemImpl data by
 * walking down VToolbar, then VToolbarInternal, then VActionMenuViewInternal children, and reading
 * a tag on each view. They also choose dimension, color and background resource ids from the ROM
 * version, heading level, ResponsiveState2 device code, toolbar style and night mode. Other
 * helpers move views between parents, build stroke or fill backgrounds for menu items, and strip
 * click semantics from accessibility nodes. The class keeps no mutable state of its own. The
 * lookup methods expect the toolbar's child hierarchy to already exist.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.appcompat.widget.VActionMenuViewInternal;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.appcompat.widget.drawable.VToolbarInsetDrwable;
import androidx.appcompat.widget.view.VMenuItemImpl;

import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.responsive.ResponsiveUtils;
import com.torviria.widget.responsive.ResponsiveState2;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共方法类
 *
 */
public class VToolbarBaseUtils {
    /**
     * Version threshold compared against toolbar.getRomVersion(). Within 13.0 to 13.5 inclusive,
     * romMergeTitleHighLight treats the version as highlighting in both display modes.
     */
    public static final float OS_13_5_START = 13.5f;
    /**
     * Versions at or above this value take the rom14 branches in the margin, menu text color and
     * highlight helpers, for example 14.0 and 15.0 but not 13.9.
     */
    public static final float OS_14_START = 14f;


    /**
     * Replaces whatever accessibility delegate the view had, so the node reports itself as neither
     * clickable nor long-clickable and offers no click actions. The view's own click listeners are
     * not touched; only what accessibility services see changes.
     */
    public static void removeViewAccessibilityButton(View view) {
        if (view == null) {
            return;
        }
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                // The super call fills the node first, so the click flags and actions it adds can
                // then be cleared.
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClickable(false);
                info.setLongClickable(false);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK);
            }
        });
    }


    /**
     * 获取菜单对应的菜单项view
     */
    public static View getMenuItemView(VToolbar toolbar, int id) {
        // Resolves the item data through the toolbar's internal action menu, then maps it to a
        // view; returns null if any step finds nothing.
        VMenuItemImpl menuItemImpl = getMenuItemImpl(toolbar, id);
        return getViewFromMenuItemImpl(menuItemImpl);
    }

    public static View getMenuItemView(VActionMenuViewInternal vActionMenuViewInternal, int id) {
        VMenuItemImpl menuItemImpl = getMenuItemImpl(vActionMenuViewInternal, id);
        return getViewFromMenuItemImpl(menuItemImpl);
    }

    /**
     * Prefers the item's VMenuView and falls back to its action view, so the result can still be
     * null when the item has neither.
     */
    private static View getViewFromMenuItemImpl(VMenuItemImpl menuItemImpl) {
        if (menuItemImpl == null) {
            return null;
        }
        View vMenuItemView = menuItemImpl.getVMenuView();
        if (vMenuItemView != null) {
            return vMenuItemView;
        }
        return menuItemImpl.getActionView();
    }

    /**
     * 获取菜单view对应的菜单项数据
     */
    public static VMenuItemImpl getMenuItemImpl(VToolbar toolbar, int id) {
        // Returns null when the toolbar has no internal action menu yet, for example before its
        // children are attached.
        VActionMenuViewInternal actionMenuViewInternal = getActionMenuViewInternal(toolbar);
        if (actionMenuViewInternal == null) {
            return null;
        }
        VMenuItemImpl menuItemImpl = getMenuItemImpl(actionMenuViewInternal, id);
        return menuItemImpl;
    }

    public static VMenuItemImpl getMenuItemImpl(VActionMenuViewInternal vActionMenuViewInternal, int id) {
        // Linear scan over direct children only. Children without item data in their tag are
        // skipped, and when two items share an id the first in child order wins.
        for (int i = 0; i < vActionMenuViewInternal.getChildCount(); i++) {
            View childAt = vActionMenuViewInternal.getChildAt(i);
            VMenuItemImpl menuItemImpl = getMenuItemImpl(childAt);
            if (menuItemImpl != null && menuItemImpl.getItemId() == id) {
                return menuItemImpl;
            }
        }
        return null;
    }

    /**
     * 获取VActionMenuViewInternal实例
     */
    public static VActionMenuViewInternal getActionMenuViewInternal(VToolbar toolbar) {
        // Two-level search: first the earliest direct child of the toolbar that is a
        // VToolbarInternal, then the earliest direct child of that which is a
        // VActionMenuViewInternal. Deeper descendants are not examined.
        VToolbarInternal vToolbarInternal = null;
        for (int j = 0; j < toolbar.getChildCount(); j++) {
            View childAt1 = toolbar.getChildAt(j);
            if (childAt1 instanceof VToolbarInternal) {
                vToolbarInternal = (VToolbarInternal) childAt1;
                break;
            }
        }
        if (vToolbarInternal == null) {
            return null;
        }
        for (int j = 0; j < vToolbarInternal.getChildCount(); j++) {
            View childAt1 = vToolbarInternal.getChildAt(j);
            if (childAt1 instanceof VActionMenuViewInternal) {
                return (VActionMenuViewInternal) childAt1;
            }
        }
        return null;
    }

    /**
     * 获取menu菜单子view对应的item数据
     *
     * @param view menu子view
     * @return menu子view对应的数据
     */
    public static VMenuItemImpl getMenuItemImpl(View view) {
        if (view == null) {
            return null;
        }
        // Only views carrying a VMenuItemImpl under this tag key count as menu item views; any
        // other tag value, or no tag, yields null.
        Object tag = view.getTag(R.id.torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0);
        if (tag instanceof VMenuItemImpl) {
            return (VMenuItemImpl) tag;
        }
        return null;
    }


    /**
     * 获取当前菜单中所有菜单项数据
     */
    public static List<VMenuItemImpl> getCurrentMenuItems(VActionMenuViewInternal vActionMenuViewInternal) {
        // A fresh list each call, in child order; it is empty rather than null when no child
        // carries item data.
        List<VMenuItemImpl> list = new ArrayList<>();
        for (int index1 = 0; index1 < vActionMenuViewInternal.getChildCount(); index1++) {
            View menuItemView = vActionMenuViewInternal.getChildAt(index1);
            VMenuItemImpl menuItemImpl = getMenuItemImpl(menuItemView);
            if (menuItemImpl != null) {
                list.add(menuItemImpl);
            }
        }
        return list;
    }


    /**
     * 合并后的标题和副标题的垂直间距,用于在绘制 title和subtitle 有共同的父控件,使用 canvas 正常绘制,需要调整两个之间的距离
     */
    public static int romMergeTitleAndSubtitle_verMargin(VToolbar toolbar, boolean hasSubtitle) {
        // Without a subtitle there is no gap to adjust, so no dimension is read.
        if (!hasSubtitle) {
            return 0;
        }
        float systemRomVersion = toolbar.getRomVersion();
        ResponsiveState2 responsiveState = toolbar.getResponsiveState();
        // Default for any heading level other than 1, whatever the version or device.
        int dimensionPixelSizeId = R.dimen.torviria_vtoolbar_second_title_and_subtitle_offset_rom13_5;
        boolean titleFirstLevel = toolbar.getHeadingLevel() == 1;
        // Example trace: heading level 1, version 14.0 and device code 2 pick the padtablet
        // first-title offset. Level 1 on 13.5 picks the rom13_5 first-title offset. Level 2 keeps
        // the second-title offset.
        if (titleFirstLevel) {
            if (systemRomVersion >= OS_14_START) {
                // 2 = pad
                if (responsiveState.device == 2) {
                    dimensionPixelSizeId = R.dimen.torviria_vtoolbar_padtablet_first_title_and_subtitle_offset_rom14_0;
                } else {
                    dimensionPixelSizeId = R.dimen.torviria_vtoolbar_first_title_and_subtitle_offset_rom14_0;
                }
            } else {
                //13.5
                dimensionPixelSizeId = R.dimen.torviria_vtoolbar_first_title_and_subtitle_offset_rom13_5;
            }
        }
        return VResUtils.getDimensionPixelSize(toolbar.getContext(), dimensionPixelSizeId);
    }

    /**
     * 合并一某些滑动逻辑时候特殊处理的值
     */
    public static int romMergeTitleAndSubtitle_verOffset(VToolbar toolbar, boolean hasSubtitle) {
        // Without a subtitle, a level-1 heading gets dp2Px(0) and any other level gets dp2Px(1).
        // With a subtitle, every level gets dp2Px(2).
        boolean titleFirstLevel = toolbar.getHeadingLevel() == 1;
        if (!hasSubtitle) {
            return VResUtils.dp2Px(titleFirstLevel ? 0 : 1);
        } else {
            return VResUtils.dp2Px(2);
        }
    }

    /**
     * 哇塞模式时副标题的字号
     */
    public static int romMergeTextSizeResId_SecondSubTitle(float systemRomVersion, boolean landStyle) {
        // The choice depends only on landStyle; landStyle true selects the landstyle
        // second-subtitle size.
        if (landStyle) {
            return R.dimen.torviria_vtoolbar_landstyle_second_subtitle_textSize_rom13_5;
        }
        return R.dimen.torviria_vtoolbar_subtitle_text_size_rom13_5;
    }

    /**
     * 菜单项的文本颜色 无背景的情况
     */
    public static int romMergeTextColorValue_MenuItem_BgNo(Context context, float systemRomVersion, boolean menuTextColorForBlue, ResponsiveState2 responsiveState, int normalColorId) {
        // When the blue flag is set, the color comes from a nested global-theme identifier lookup,
        // the same one getMenuTextColorForBlueMode uses for a true flag.
        if (menuTextColorForBlue) {
            return VResUtils.getColor(context, VGlobalThemeUtils.getGlobalIdentifier(context, VGlobalThemeUtils.getGlobalIdentifier(context, "window_Title_Color_light", "color", "vivo"), true, "title_btn_text_defualt_normal_light"));
        }
        // A null state cannot go through isMenuTextColorForBlueMode, which reads
        // responsiveState.device, so the normal color is used directly.
        if (responsiveState == null) {
            return VResUtils.getColor(context, normalColorId);
        }
        // Reached only with menuTextColorForBlue false, so getMenuTextColorForBlueMode takes its
        // theme-color branch here.
        if (isMenuTextColorForBlueMode(systemRomVersion, responsiveState)) {
            //使用反色模式颜色值
            return getMenuTextColorForBlueMode(context, menuTextColorForBlue);
        }
        return VResUtils.getColor(context, normalColorId);
    }

    /**
     * 菜单项的文本颜色 当文本在 描边模式的情况
     */
    public static int romMergeTextColorValue_MenuItem_BgStroke(Context context, float systemRomVersion, boolean menuTextColorForBlue, ResponsiveState2 responsiveState) {
        // Stroke mode always uses the blue-mode color rule, whatever the device or version.
        return getMenuTextColorForBlueMode(context, menuTextColorForBlue);
    }

    /**
     * 菜单项的文本颜色 当文本在 填充模式的情况
     */
    public static int romMergeTextColorValue_MenuItem_BgSolid(Context context, float systemRomVersion, boolean menuTextColorForBlue, ResponsiveState2 responsiveState, int menuTextColorForBlueId) {
        // Fill mode resolves the caller's color id directly, with no theme lookup.
        return VResUtils.getColor(context, menuTextColorForBlueId);
    }

    public static int getMenuTextColorForBlueMode(Context context, boolean menuTextColorForBlue) {
        // True: a color found through nested global-theme identifier lookups. False: the theme
        // color under the toolbar menu text key, with the theme main color as fallback.
        if (menuTextColorForBlue) {
            return VResUtils.getColor(context, VGlobalThemeUtils.getGlobalIdentifier(context, VGlobalThemeUtils.getGlobalIdentifier(context, "window_Title_Color_light", "color", "vivo"), true, "title_btn_text_defualt_normal_light"));
        }
        return VThemeIconUtils.getThemeColor(context, "torviria.toolbar.menu_text_color", VThemeIconUtils.getThemeMainColor(context));
    }


    /**
     * 菜单项文本颜色用蓝色模式
     */
    public static boolean isMenuTextColorForBlueMode(float systemRomVersion, ResponsiveState2 responsiveState) {
        // Device code 2 returns true for every version. On other devices the result depends only
        // on the version: 13.5 gives false and 14.0 gives true. responsiveState must be non-null.
        if (responsiveState.device == 2) {
            //pad上都使用蓝色模式
            return true;
        }
        if (systemRomVersion < OS_14_START) {
            return false;
        }
        return true;
    }

    /**
     * 获取合理的背景资源id
     */
    public static int romMergeBgDrawableResId(VToolbar toolbar) {
        // Picks the toolbar background resource. It returns 0 when the OS background is not
        // requested, or when the style is not one of the five handled styles. Device code 2 is
        // handled before the global theme, so the global theme never applies to it.
        Context context = toolbar.getContext();
        float systemRomVersion = toolbar.getRomVersion();
        boolean defaultTranslucentToolbar = toolbar.isUseVToolbarOSBackground();
        boolean mCardStyle = toolbar.isCardStyle();
        boolean applyGlobalTheme = toolbar.isApplyGlobalTheme();
        //Configuration.UI_MODE_NIGHT_YES = 32
        boolean upNight = (toolbar.getCurrentUiMode() == Configuration.UI_MODE_NIGHT_YES);
        //换肤
        int currentStyleResId = toolbar.getVToolbarCurThemeResId();
        ResponsiveState2 responsiveState = toolbar.getResponsiveState();
        if (!defaultTranslucentToolbar) {
            return 0;
        }
        // Below OS 5.0 the device-code-2 table ignores card style. From 5.0 on, card style swaps
        // in the cardstyle colors. Despite their names, the two local ids hold color resources.
        if (responsiveState.device == 2) {
            if (VRomVersionUtils.isRomLessThanOS5_0(systemRomVersion)) {
                return currentStyleResId == R.style.Torviria_VToolBar_BlackStyle || currentStyleResId == R.style.Torviria_VToolBar ? (upNight ? R.color.torviria_vtoolbar_padtablet_background_color_white_style_nonight_rom13_5 : R.color.torviria_vtoolbar_padtablet_background_color_black_style_nonight_rom13_5) : (currentStyleResId == R.style.Torviria_VToolBar_BlackStyle_NoNight ? R.color.torviria_vtoolbar_padtablet_background_color_black_style_nonight_rom13_5 : (currentStyleResId == R.style.Torviria_VToolBar_WhiteStyle ? (upNight ? R.color.torviria_vtoolbar_padtablet_background_color_black_style_nonight_rom13_5 : R.color.torviria_vtoolbar_padtablet_background_color_white_style_nonight_rom13_5) : (currentStyleResId == R.style.Torviria_VToolBar_WhiteStyle_NoNight ? R.color.torviria_vtoolbar_padtablet_background_color_white_style_nonight_rom13_5 : 0)));
            }
            int dimensionPixelSizeId = mCardStyle ? R.color.torviria_vtoolbar_background_color_black_style_nonight_cardstyle_rom15_0 : R.color.torviria_vtoolbar_padtablet_background_color_black_style_nonight_rom13_5;
            int dimensionPixelSizeId2 = mCardStyle ? R.color.torviria_vtoolbar_background_color_white_style_nonight_cardstyle_rom15_0 : R.color.torviria_vtoolbar_padtablet_background_color_white_style_nonight_rom13_5;
            // Mapping: BlackStyle or the default style takes the white-style id at night and the
            // black-style id by day. BlackStyle_NoNight always takes black. WhiteStyle inverts,
            // taking black at night and white by day. WhiteStyle_NoNight always takes white. Any
            // other style gives 0.
            return currentStyleResId == R.style.Torviria_VToolBar_BlackStyle || currentStyleResId == R.style.Torviria_VToolBar ? (upNight ? dimensionPixelSizeId2 : dimensionPixelSizeId) : (currentStyleResId == R.style.Torviria_VToolBar_BlackStyle_NoNight ? dimensionPixelSizeId : (currentStyleResId == R.style.Torviria_VToolBar_WhiteStyle ? (upNight ? dimensionPixelSizeId : dimensionPixelSizeId2) : (currentStyleResId == R.style.Torviria_VToolBar_WhiteStyle_NoNight ? dimensionPixelSizeId2 : 0)));
        }
        // With a global theme, the background comes from a global identifier, a drawable on OS 4.0
        // and a color otherwise. The black-style rom15_0 color is the fallback when that id is not
        // available.
        if (applyGlobalTheme) {
            int dimensionPixelSizeId3;
            if (VRomVersionUtils.isOS4_0(systemRomVersion)) {
                dimensionPixelSizeId3 = VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_activity_title_bar_bg_light", "drawable", "vivo");
            } else {
                dimensionPixelSizeId3 = VGlobalThemeUtils.getGlobalIdentifier(context, "vivo_window_statusbar_bg_color", "color", "vivo");
            }
            if (!VResUtils.isAvailableResId(dimensionPixelSizeId3)) {
                dimensionPixelSizeId3 = R.color.torviria_vtoolbar_background_color_black_style_nonight_rom15_0;
            }
            return dimensionPixelSizeId3;
        }
        // Below OS 5.0 both candidates come from global-theme drawables, which may not exist,
        // hence the fallbacks below. From 5.0 on they are local colors, chosen by card style.
        int dimensionPixelSizeId4 = VRomVersionUtils.isRomLessThanOS5_0(systemRomVersion) ? VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_activity_title_bar_bg_light", "drawable", "vivo") : mCardStyle ? R.color.torviria_vtoolbar_background_color_black_style_nonight_cardstyle_rom15_0 : R.color.torviria_vtoolbar_background_color_black_style_nonight_rom15_0;
        int dimensionPixelSizeId5 = VRomVersionUtils.isRomLessThanOS5_0(systemRomVersion) ? VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_activity_title_bar_bg_dark", "drawable", "vivo") : mCardStyle ? R.color.torviria_vtoolbar_background_color_white_style_nonight_cardstyle_rom15_0 : R.color.torviria_vtoolbar_background_color_white_style_nonight_rom15_0;
        if (!VResUtils.isAvailableResId(dimensionPixelSizeId4)) {
            dimensionPixelSizeId4 = R.color.torviria_vtoolbar_background_color_black_style_nonight_rom15_0;
        }
        if (!VResUtils.isAvailableResId(dimensionPixelSizeId5)) {
            dimensionPixelSizeId5 = R.color.torviria_vtoolbar_background_color_white_style_nonight_rom15_0;
        }
        // Same style and night mapping as the device-code-2 table, applied to the light candidate
        // (4) and the dark candidate (5).
        return currentStyleResId == R.style.Torviria_VToolBar_BlackStyle || currentStyleResId == R.style.Torviria_VToolBar ? (upNight ? dimensionPixelSizeId5 : dimensionPixelSizeId4) : (currentStyleResId == R.style.Torviria_VToolBar_BlackStyle_NoNight ? dimensionPixelSizeId4 : (currentStyleResId == R.style.Torviria_VToolBar_WhiteStyle ? (upNight ? dimensionPixelSizeId4 : dimensionPixelSizeId5) : (currentStyleResId == R.style.Torviria_VToolBar_WhiteStyle_NoNight ? dimensionPixelSizeId5 : 0)));
    }

    /**
     * 合并logo占位控件的宽高值 未设置指定大小时,使用默认大小的占位区域
     */
    public static int romMergeLogoViewWidthHeight(Context context, int logoViewWidth, ResponsiveState2 responsiveState) {
        // Zero means no explicit size was set. Any non-zero value, including a negative one, is
        // returned unchanged.
        if (logoViewWidth != 0) {
            return logoViewWidth;
        }
        int dimensionId = R.dimen.torviria_vtoolbar_logo_widthheight_rom13_5;
        // Device code 2 uses the larger padtablet default; every other device uses the standard
        // one.
        if (responsiveState.device == 2) {
            dimensionId = R.dimen.torviria_vtoolbar_padtablet_logo_widthheight_rom13_5;
        }
        return VResUtils.getDimensionPixelSize(context, dimensionId);
    }


    public static int getDrawableWidth(Drawable drawable) {
        // BitmapDrawable reports its minimum width, while other drawables report intrinsic width,
        // which Android gives as -1 when there is no intrinsic size. The drawable must be
        // non-null.
        return drawable instanceof BitmapDrawable ? drawable.getMinimumWidth() : drawable.getIntrinsicWidth();
    }

    public static int getDrawableHeight(Drawable drawable) {
        // Same rule as getDrawableWidth, applied to height.
        return drawable instanceof BitmapDrawable ? drawable.getMinimumHeight() : drawable.getIntrinsicHeight();
    }


    /**
     * 将 childView 从 parentView 中移除
     */
    public static void removeChild(View childView) {
        if (childView == null) {
            return;
        }
        ViewParent pv = childView.getParent();
        // A null parent or a non-ViewGroup parent leaves the view untouched.
        if (!(pv instanceof ViewGroup)) {
            return;
        }
        ViewGroup pv_vg = (ViewGroup) pv;
        pv_vg.removeView(childView);
    }

    /**
     * 将 childView 添加到 parentView
     */
    public static void addChild(View parentView, View childView, int index, ViewGroup.LayoutParams lp) {
        if (!(parentView instanceof ViewGroup)) {
            return;
        }
        // If the child already belongs to this parent, nothing changes: its current index and
        // layout params are kept, and the passed ones are ignored.
        if (childView.getParent() == parentView) {
            return;
        }
        // Detaching first is required, because ViewGroup.addView throws IllegalStateException when
        // the child still has a parent.
        removeChild(childView);
        ViewGroup pv_vg = (ViewGroup) parentView;
        pv_vg.addView(childView, index, lp);
    }

    /**
     * 将 childView 替换 other
     */
    public static void replaceChild(View parentView, View other, View childView, ViewGroup.LayoutParams lp) {
        if (!(parentView instanceof ViewGroup)) {
            return;
        }
        // The index is read before removal so the new view lands where the old one was. When other
        // is not a child, indexOfChild gives -1, which is clamped to 0, so childView goes to the
        // front.
        int index = ((ViewGroup) parentView).indexOfChild(other);
        index = Math.max(0, index);
        removeChild(other);
        // If childView is already in parentView, addChild leaves it where it is; other has still
        // been removed by that point.
        addChild(parentView, childView, index, lp);
    }

    /**
     * 获取菜单项背景填充模式的 Bg, mViewMode: 2 = 描边模式, 3 = 填充模式, 其他返回 null
     */
    public static VToolbarInsetDrwable getMenuItemViewModeBg(Context context, float systemRomVersion, boolean menuTextColorForBlue, ResponsiveState2 responsiveState, int mViewMode, ColorStateList colorStateList, Rect padding) {
        // Only modes 2 and 3 build a background. A 100dp corner radius rounds the ends fully at
        // toolbar heights. Mode 2 draws a 1.8dp stroke in the given colors and mode 3 fills with
        // them. The result is wrapped in a VToolbarInsetDrwable with the padding and mode.
        if (mViewMode == 2 || mViewMode == 3) {
            GradientDrawable mViewModeBg = new GradientDrawable();
            mViewModeBg.setCornerRadius(VResUtils.dp2Px(100));
            mViewModeBg.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (mViewMode == 2) {
                mViewModeBg.setStroke(VResUtils.dp2Px(1.8f), colorStateList);
            } else {
                //mViewMode == 3
                mViewModeBg.setColor(colorStateList);
            }
            return new VToolbarInsetDrwable(mViewModeBg, padding, mViewMode);
        }
        return null;
    }


    /**
     * 标题配置的高度缩小,会显示不全;这个时候根据特殊调整确保显示效果
     */
    public static int romMergeTitleHeightDimenResId(VToolbar toolbar, boolean hasSubtitle) {
        // Delegates with the toolbar's version, heading level, responsive state and context.
        return VToolbarUtils.romMergeTitleHeightDimenResId(toolbar.getRomVersion(), toolbar.getHeadingLevel(), toolbar.getResponsiveState(), toolbar.getContext());
    }


    /**
     * 屏幕旋转方向是否是竖向
     *
     * @return true = 竖向
     */
    public static boolean isScreenOrientationPortrait(Context context) {
        return VDisplayUtils.isScreenOrientationPortrait(context);
    }

    /**
     * 屏幕旋转方向是否是横向
     *
     * @return true = 横向
     */
    public static boolean isScreenOrientationLand(Context context) {
        // Any orientation that is not portrait counts as landscape here.
        return !isScreenOrientationPortrait(context);
    }


    /**
     * 获取菜单项与父控件的间距资源id
     */
    public static int romMergeMarginStartResId_MenuMarginParent(float systemRomVersion, ResponsiveState2 responsiveState, boolean landStyle) {
        // Device code 2 takes precedence over landStyle, so it always gets the padtablet margin.
        if (responsiveState.device == 2) {
            return R.dimen.torviria_vtoolbar_padtablet_menu_item_margin_parent_rom13_5;
        }
        if (landStyle) {
            return R.dimen.torviria_vtoolbar_landstyle_menu_item_margin_parent_rom13_5;
        }
        return R.dimen.torviria_vtoolbar_menu_item_margin_parent_rom13_5;
    }

    /**
     * 计算VActionMenuViewInternal的margin左右间距, 两侧都加上 xOffset 的偏移
     */
    public static int[] romMergeVToolbarInternal_marginStartEnd(float systemRomVersion, Context context, int xOffset, boolean landStyle) {
        // xOffset is a dp value. It is converted with dp2Px and added to both sides. For example,
        // with a base start of 24px and dp2Px(4) giving 12, xOffset 4 yields a start of 36 and the
        // end grows by 12.
        int marginStart = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_internaltoolbar_marginstart_base_rom13_5);
        int marginEndId = R.dimen.torviria_vtoolbar_internaltoolbar_marginend_base_rom13_5;
        if (landStyle) {
            marginEndId = R.dimen.torviria_vtoolbar_internaltoolbar_marginend_base_landstyle_rom13_5;
        }
        int marginEnd = VResUtils.getDimensionPixelSize(context, marginEndId);
        marginStart += VResUtils.dp2Px(xOffset);
        marginEnd += VResUtils.dp2Px(xOffset);
        return new int[]{marginStart, marginEnd};
    }

    /**
     * 是否可以使用 哇塞模式
     * <p>
     * 头部为第二层级, 标题不居中显示, 非pad和watch, 不是折叠屏 displayId 为 1 的屏幕, 非多窗模式, 且为横屏
     */
    public static boolean romMergeLandStyle_canUseLandStyle(VToolbar toolbar, boolean landStyle) {
        // Checks run in order, and the first failing one returns false. Example: a device with
        // code 16 passes on display 0 but fails on display 1.
        ResponsiveState2 responsiveState = toolbar.getResponsiveState();
        if (responsiveState == null) {
            return false;
        }
        // Only heading level exactly 2 qualifies; levels 1 or 3 are rejected.
        if (toolbar.getHeadingLevel() != 2) {
            //头部没有设置为第二层级
            return false;
        }
        if (toolbar.isShowInCenter()) {
            //使用居中显示 不支持 哇塞模式
            return false;
        }
        if (!landStyle) {
            return false;
        }
        if (responsiveState.getDevice() == 2) {
            //pad 不适应 哇塞模式
            return false;
        }
        if (responsiveState.getDevice() == 8) {
            //watch 不适应 哇塞模式
            return false;
        }
        if (responsiveState.getDevice() == 16 && responsiveState.display.getDisplayId() == 1) {
            //折叠屏 displayId 为 1 的屏幕不适应 哇塞模式
            return false;
        }
        // A valid window flag in the responsive state rules the mode out.
        if (ResponsiveUtils.isValidWindowFlag(responsiveState.window)) {
            //多窗模式
            return false;
        }
        // The rotation is converted to a Configuration orientation before comparing, so only
        // ORIENTATION_LANDSCAPE passes.
        if (ResponsiveUtils.toRomType(responsiveState.rotation) != Configuration.ORIENTATION_LANDSCAPE) {
            //不是横屏
            return false;
        }
        return true;
    }

    /**
     * 根据系统版本转换标题颜色资源id
     */
    public static int romMergeTitle_textcolorResId(Context context, float systemRomVersion, boolean mUseGlobalTextColor, int inColorId) {
        // Only the four rom13_5 title ids are remapped, to their rom15_0 counterparts when isOS4_0
        // is false; any other id passes through. Example: title_text_color_rom13_5 on a non-OS-4.0
        // version becomes title_text_color_rom15_0.
        int textColorId = inColorId;
        if (inColorId == R.color.torviria_vtoolbar_title_text_color_rom13_5) {
            if (!VRomVersionUtils.isOS4_0(systemRomVersion)) {
                textColorId = R.color.torviria_vtoolbar_title_text_color_rom15_0;
            }
        } else if (inColorId == R.color.torviria_vtoolbar_title_text_color_black_style_nonight_rom13_5) {
            if (!VRomVersionUtils.isOS4_0(systemRomVersion)) {
                textColorId = R.color.torviria_vtoolbar_title_text_color_black_style_nonight_rom15_0;
            }
        } else if (inColorId == R.color.torviria_vtoolbar_title_text_color_white_style_rom13_5) {
            if (!VRomVersionUtils.isOS4_0(systemRomVersion)) {
                textColorId = R.color.torviria_vtoolbar_title_text_color_white_style_rom15_0;
            }
        } else if (inColorId == R.color.torviria_vtoolbar_title_text_color_white_style_nonight_rom13_5) {
            if (!VRomVersionUtils.isOS4_0(systemRomVersion)) {
                textColorId = R.color.torviria_vtoolbar_title_text_color_white_style_nonight_rom15_0;
            }
        }
        // The RAM-less adjustment is applied after the version mapping, so it sees the rom15_0
        // ids.
        textColorId = VToolbarUtils.romMergeRamLess_TextColor(textColorId);
        //使用global颜色
        if (mUseGlobalTextColor) {
            // With the global color on, the mapped id and the global title color name go to
            // getGlobalIdentifier, and its result is returned.
            textColorId = VGlobalThemeUtils.getGlobalIdentifier(context, textColorId, mUseGlobalTextColor, "window_Title_Color_light", "color", "vivo");
        }
        return textColorId;
    }

    /**
     * 根据系统版本转换副标题颜色资源id
     */
    public static int romMergeSubTitle_textcolorResId(Context context, float systemRomVersion, boolean mUseGlobalTextColorValue, int inColorId) {
        // Same four-way version mapping as the title, but for the subtitle ids, and with no
        // RAM-less step.
        int textColorId = inColorId;
        if (inColorId == R.color.torviria_vtoolbar_subtitle_text_color_rom13_5) {
            if (!VRomVersionUtils.isOS4_0(systemRomVersion)) {
                textColorId = R.color.torviria_vtoolbar_subtitle_text_color_rom15_0;
            }
        } else if (inColorId == R.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom13_5) {
            if (!VRomVersionUtils.isOS4_0(systemRomVersion)) {
                textColorId = R.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom15_0;
            }
        } else if (inColorId == R.color.torviria_vtoolbar_subtitle_text_color_white_style_rom13_5) {
            if (!VRomVersionUtils.isOS4_0(systemRomVersion)) {
                textColorId = R.color.torviria_vtoolbar_subtitle_text_color_white_style_rom15_0;
            }
        } else if (inColorId == R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom13_5) {
            if (!VRomVersionUtils.isOS4_0(systemRomVersion)) {
                textColorId = R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom15_0;
            }
        }
        //使用global颜色时保持传入的颜色id
        return mUseGlobalTextColorValue ? inColorId : textColorId;
    }


    /**
     * 根据系统版本转换导航图标和菜单图标的颜色资源id
     */
    public static int romMergeNavigationIcon_Menuicon_colorResId(Context context, float systemRomVersion, int inColorId) {
        // Same version mapping for icon color ids, with no global-theme step; ids outside the four
        // rom13_5 icon colors are returned unchanged.
        int textColorId = inColorId;
        if (inColorId == R.color.torviria_vtoolbar_menu_icon_color_rom13_5) {
            if (!VRomVersionUtils.isOS4_0(systemRomVersion)) {
                textColorId = R.color.torviria_vtoolbar_menu_icon_color_rom15_0;
            }
        } else if (inColorId == R.color.torviria_vtoolbar_menu_icon_color_black_style_nonight_rom13_5) {
            if (!VRomVersionUtils.isOS4_0(systemRomVersion)) {
                textColorId = R.color.torviria_vtoolbar_menu_icon_color_black_style_nonight_rom15_0;
            }
        } else if (inColorId == R.color.torviria_vtoolbar_menu_icon_color_white_style_rom13_5) {
            if (!VRomVersionUtils.isOS4_0(systemRomVersion)) {
                textColorId = R.color.torviria_vtoolbar_menu_icon_color_white_style_rom15_0;
            }
        } else if (inColorId == R.color.torviria_vtoolbar_menu_icon_color_white_style_nonight_rom13_5) {
            if (!VRomVersionUtils.isOS4_0(systemRomVersion)) {
                textColorId = R.color.torviria_vtoolbar_menu_icon_color_white_style_nonight_rom15_0;
            }
        }
        return textColorId;
    }

    /**
     * toolbar更换系统色
     */
    public static void refreshSystemColor(Context context, VToolbar toolbar, VThemeIconUtils.ISystemColorRom14 mSystemColor) {
        // A null toolbar is ignored. Otherwise the toolbar's follow-system-color flag and material
        // UI mode are passed through with the callback.
        if (toolbar == null) {
            return;
        }
        VThemeIconUtils.setSystemColorOS4(context, toolbar.isFollowSystemColor(), mSystemColor, toolbar.getMaterialUIMode());
    }


    /**
     * 标题颜色是否使用高亮模式
     *
     * @param systemRomVersion 系统版本
     * @param displayMode 为 1 时 rom14 及以上不高亮, 否则 rom14 及以上高亮; 13.0 到 13.5 之间都高亮
     */
    public static boolean romMergeTitleHighLight(float systemRomVersion, int displayMode) {
        // Examples: 14.0 with mode 1 gives false, and with another mode gives true. 13.5 gives
        // true in both modes. 13.8 is neither at least 14 nor within 13.0 to 13.5, so it gives
        // false in both.
        boolean isRom14 = (systemRomVersion >= OS_14_START);
        boolean systemRomBetween1345And13 = (systemRomVersion <= OS_13_5_START && systemRomVersion >= 13.0f);
        if (displayMode == 1) {
            return isRom14 ? false : (systemRomBetween1345And13);
        }
        return isRom14 ? true : (systemRomBetween1345And13);
    }

}
