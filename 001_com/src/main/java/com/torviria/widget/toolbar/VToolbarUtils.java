/*
 * Static helpers for the toolbar, covering menu item lookup and the choice of dimension, colour
 * and typeface by version, device and style. Menu lookups walk from a VToolbar to its first
 * VToolbarInternal child, then to that child's first VActionMenuViewInternal. Each menu child is
 * identified by the VMenuItemImpl stored as a view tag. The romMerge methods map the rom version,
 * toolbar level, responsive-state device value, flip-fold check or style to resource ids or
 * values. Several of them read the current version from VRomVersionUtils, and most assume a
 * non-null responsive state.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.appcompat.widget.VActionMenuViewInternal;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.appcompat.widget.view.VMenuItemImpl;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.responsive.ResponsiveState2;

import java.util.ArrayList;
import java.util.List;

public class VToolbarUtils {

    /**
     * Returns early when all four values already equal the view's relative padding, so
     * setPaddingRelative is called only on a real change.
     */
    public static void setPaddingRelative(View view, int start, int top, int end, int bottom) {
        if(view == null) {
            return;
        }
        int mPaddingStart = view.getPaddingStart();
        int mPaddingTop = view.getPaddingTop();
        int mPaddingEnd = view.getPaddingEnd();
        int mPaddingBottom = view.getPaddingBottom();
        if(start == mPaddingStart && top == mPaddingTop && end == mPaddingEnd && bottom == mPaddingBottom) {
            return;
        }
        view.setPaddingRelative(start, top, end, bottom);
    }

    /**
     * Replaces the view's accessibility delegate, so the node never reports a click action or
     * clickability even if the view handles clicks.
     */
    public static void removeViewAccessibilityButton(View view) {
        if(view == null) {
            return;
        }
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                info.setClickable(false);
            }
        });
    }

    /**
     * 通过tag获取menuitem View
     */
    public static View getMenuItemView(VToolbar mToolbar, int itemId) {
        // Null when no menu view or no child with that item id is found.
        VMenuItemImpl item = getMenuItemImpl(mToolbar, itemId);
        return getViewFromMenuItemImpl(item);
    }

    public static View getMenuItemView(VActionMenuViewInternal menuView, int itemId) {
        VMenuItemImpl item = getMenuItemImpl(menuView, itemId);
        return getViewFromMenuItemImpl(item);
    }

    /**
     * Prefers the item's VMenuView and falls back to its action view; either may be null.
     */
    private static View getViewFromMenuItemImpl(VMenuItemImpl item) {
        if(item == null) return null;
        View stateFulView = item.getVMenuView();
        if(stateFulView != null) {
            return stateFulView;
        }
        return item.getActionView();
    }

    /**
     * Null when the toolbar has no VToolbarInternal child holding a VActionMenuViewInternal.
     */
    public static VMenuItemImpl getMenuItemImpl(VToolbar mToolbar, int itemId) {
        VActionMenuViewInternal menuView = VToolbarUtils.getActionMenuView(mToolbar);
        if(menuView == null) {
            return null;
        }
        return VToolbarUtils.getMenuItemImpl(menuView, itemId);
    }

    /**
     * Linear scan of direct children, returning the first whose tagged item has the id; untagged
     * children are skipped, and menuView must be non-null.
     */
    public static VMenuItemImpl getMenuItemImpl(VActionMenuViewInternal menuView, int itemId) {
        VMenuItemImpl chileMenuItem;
        int size = menuView.getChildCount();
        for(int i = 0; i < size; i++) {
            View childView = menuView.getChildAt(i);
            chileMenuItem = getMenuItemImpl(childView);
            if(chileMenuItem != null && chileMenuItem.getItemId() == itemId) {
                return chileMenuItem;
            }
        }
        return null;
    }

    /**
     * Looks only at direct children at each level and takes the first match, so a nested or second
     * menu view is never found.
     */
    private static VActionMenuViewInternal getActionMenuView(VToolbar mToolbar) {
        int size = mToolbar.getChildCount();
        VToolbarInternal vToolbar = null;
        for(int i = 0; i < size; i++) {
            View view = mToolbar.getChildAt(i);
            if(view instanceof VToolbarInternal) {
                vToolbar = (VToolbarInternal) view;
                break;
            }
        }
        if(vToolbar == null) {
            return null;
        }
        size = vToolbar.getChildCount();
        for(int i = 0; i < size; i++) {
            View view = vToolbar.getChildAt(i);
            if(view instanceof VActionMenuViewInternal) {
                return (VActionMenuViewInternal) view;
            }
        }
        return null;
    }

    public static VMenuItemImpl getMenuItemImpl(View view) {
        if(view == null) {
            return null;
        }
        // Any tag under this key that is not a VMenuItemImpl, or no tag, gives null.
        Object tag = view.getTag(R.id.torviria_vtoolbar_vmenuItemview_itemdata_rom14_0);
        return tag instanceof VMenuItemImpl ? (VMenuItemImpl) tag : null;
    }

    /**
     * 1、通过遍历menuView的子View，获取menuitem；
     * 2、通过获取tag，来获取menuItem；
     * @param menuView ViewGroup
     * @return List<VMenuItemImpl>
     */
    public static List<VMenuItemImpl> getCurrentMenuItems(VActionMenuViewInternal menuView) {
        // Keeps child order and leaves untagged children out; with no tagged children the list is
        // empty, not null.
        List<VMenuItemImpl> mMenuItemImpls = new ArrayList<>();
        int size = menuView.getChildCount();
        for (int i = 0; i < size; i++) {
            VMenuItemImpl chileMenuItem = getMenuItemImpl(menuView.getChildAt(i));
            if(chileMenuItem != null) {
                mMenuItemImpls.add(chileMenuItem);
            }
        }
        return mMenuItemImpls;
    }

    /**
     * Device value 2 is never centred. At level 1 it is centred only up to version 4.5. Otherwise
     * it needs no subtitle, a version below 14, and a version either in 13.0–13.5 or outside
     * 11.0–13.0. Examples without subtitle: 10.0 true, 12.0 false, 13.2 true, 13.8 true, 14.0
     * false.
     */
    public static boolean romMergeTitleCenter(float romVersion, int toolbarLevel, boolean hasSubtitle, ResponsiveState2 responsiveState) {
        if(responsiveState != null && responsiveState.device == 2) {
            return false;
        }
        if (toolbarLevel == 1) {
            return !(romVersion > 4.5f);
        }
        return !hasSubtitle && !(romVersion >= 14.0f) && ((romVersion <= 13.5f && romVersion >= 13.0f) || !(11.0 <= romVersion && romVersion < 13.0f));
    }

    public static int romMergeTitleHeightDimenResId(float romVersion, int toolbarLevel, ResponsiveState2 responsiveState, Context context) {
        // Checks run in priority order: device value 2, then flip-fold, then version bands from
        // newest down. Example: version 11.5 at level 2 gives the level_second_rom11_0 height; 8.0
        // gives the rom4_5 height.
        if (responsiveState.device == 2) {
            return R.dimen.torviria_vtoolbar_padtablet_default_height_rom14_0;
        }
        if(VDeviceUtils.isFlipFold(context)) {
            return R.dimen.torviria_vtoolbar_xflip_fold_default_height_rom13_5;
        }
        if (romVersion >= 13f) {
            return R.dimen.torviria_vtoolbar_default_height_rom13_5;
        } else if (romVersion >= 12) {
            return R.dimen.torviria_vtoolbar_default_height_rom12;
        } else if (romVersion >= 11) {
            if (toolbarLevel == 1) {
                return R.dimen.torviria_vtoolbar_default_height_level_first_rom11_0;
            } else {
                return R.dimen.torviria_vtoolbar_default_height_level_second_rom11_0;
            }
        } else if (romVersion >= 9) {
            return R.dimen.torviria_vtoolbar_default_height_rom9;
        } else {
            return R.dimen.torviria_vtoolbar_default_height_rom4_5;
        }
    }

    public static void romMergeTextWeight_FirstTitle(TextView textView, float romVersion) {
        // Without the verified default font it always uses bold. Otherwise, by current version: 14
        // and above sets weight 70, 13 to below 14 uses the VTextWeightUtils typeface or bold if
        // that is null, and below 13 uses bold.
        if(!VTextWeightUtils.verifyDefaultFont()) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            float mergeRomVersion = VRomVersionUtils.getCurrentRomVersion();
            if(mergeRomVersion >= 14.0f) {
                VTextWeightUtils.setTextWeightRom14(textView, 70);
            } else {
                Typeface typeface;
                if(mergeRomVersion >= 13.0f) {
                    typeface = VTextWeightUtils.getHanYiLiLiang(textView.getContext());
                    if(typeface == null) {
                        typeface = Typeface.DEFAULT_BOLD;
                    }
                } else {
                    typeface = Typeface.DEFAULT_BOLD;
                }
                textView.setTypeface(typeface);
            }
        }
    }


    public static void romMergeTextWeight_SecondTitle(TextView mTitleTextView, float romVersion) {
        // Decided by the current version: 14 and above sets weight 60, anything lower uses
        // setTextWeight75.
        if(VRomVersionUtils.getCurrentRomVersion() >= 14.0f) {
            VTextWeightUtils.setTextWeightRom14(mTitleTextView, 60);
        } else {
            VTextWeightUtils.setTextWeight75(mTitleTextView);
        }
    }

    public static int romMergeTextSizeResId_FirstTitle(float romVersion) {
        // Only the current version matters here: the rom14_0 size from 14.0 up, the rom13_5 size
        // below.
        return VRomVersionUtils.getCurrentRomVersion() >= 14.0f ? R.dimen.torviria_vtoolbar_first_title_text_size_rom14_0 : R.dimen.torviria_vtoolbar_first_title_text_size_rom13_5;
    }

    public static int romMergeTitleAndSubtitleOffset_FirstTitle(float romVersion) {
        // Same 14.0 threshold on the current version as the first-title text size.
        return VRomVersionUtils.getCurrentRomVersion() >= 14.0f ? R.dimen.torviria_vtoolbar_first_title_and_subtitle_offset_rom14_0 : R.dimen.torviria_vtoolbar_first_title_and_subtitle_offset_rom13_5;
    }

    public static int romMergeTitleAndSubtitleOffset_SecondTitle(float romVersion) {
        // Always the rom13_5 offset, whatever version is passed.
        return R.dimen.torviria_vtoolbar_second_title_and_subtitle_offset_rom13_5;
    }

    public static int romMergeTextSizeResId_SecondTitle(float romVersion, boolean hasSubTitle, boolean isLandStyle) {
        // From current version 14 there are four sizes, by landscape style and subtitle; below 14
        // each style has a single size and the subtitle flag has no effect. Example: 14.0,
        // landscape, with subtitle gives landstyle_second_title_textSize_with_subtitle_rom14_0.
        float mergeRomVersion = VRomVersionUtils.getCurrentRomVersion();
        if (isLandStyle) {
            return mergeRomVersion >= 14.0f ? (hasSubTitle ? R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_with_subtitle_rom14_0 : R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_rom14_0) :
                    R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_rom13_5;
        } else {
            return mergeRomVersion >= 14.0f ? (hasSubTitle ? R.dimen.torviria_vtoolbar_second_title_text_size_with_subtitle_rom14_0 : R.dimen.torviria_vtoolbar_second_title_text_size_rom14_0) :
                    R.dimen.torviria_vtoolbar_second_title_text_size_rom13_5;
        }
    }

    public static int romMergeTextSizeResId_SecondSubTitle(float romVersion, boolean isLandStyle) {
        // Chosen only by landscape style.
        return isLandStyle ? R.dimen.torviria_vtoolbar_landstyle_second_subtitle_textSize_rom13_5 : R.dimen.torviria_vtoolbar_subtitle_text_size_rom13_5;
    }

    public static int[] romMergePaddingStartEndResId_VToolBar(float romVersion, ResponsiveState2 mResponsiveState, Context context) {
        // Index 0 holds the start padding id and index 1 the end padding id; device value 2 wins
        // over flip-fold, which wins over the default pair.
        int[] idArray = new int[2];
        if(mResponsiveState.device == 2) {
            idArray[0] = R.dimen.torviria_vtoolbar_padtablet_padding_start_rom13_5;
            idArray[1] = R.dimen.torviria_vtoolbar_padtablet_padding_end_rom13_5;
        } else if(VDeviceUtils.isFlipFold(context)) {
            idArray[0] = R.dimen.torviria_vtoolbar_xflip_fold_padding_start_rom13_5;
            idArray[1] = R.dimen.torviria_vtoolbar_xflip_fold_padding_end_rom13_5;
        } else {
            idArray[0] = R.dimen.torviria_vtoolbar_padding_start_rom13_5;
            idArray[1] = R.dimen.torviria_vtoolbar_padding_end_rom13_5;
        }
        return idArray;
    }

    public static int romMergeMarginStartResId_VToolBarMenuItem(float romVersion, ResponsiveState2 responsiveState, boolean islandStyle) {
        // Device value 2 uses its own margin regardless of islandStyle.
        if(responsiveState.device == 2) {
            return R.dimen.torviria_vtoolbar_padtablet_menu_item_margin_rom13_5;
        }
        return islandStyle ? R.dimen.torviria_vtoolbar_landstyle_menu_item_margin_rom13_5 : R.dimen.torviria_vtoolbar_menu_item_margin_rom13_5;
    }

    public static int romMergeTextColorValue_VToolBarMenuItem(Context context, float merageRomVersion, boolean isLightMode, ResponsiveState2 responsiveState, int mNidghtModeColorResId) {
        // A null state falls back to the given colour resource. Device value 2, or the passed
        // version at 14 or above, uses getMenuTextColorForBlueMode. Every other case also returns
        // the given resource's colour.
        if (responsiveState == null) return VResUtils.getColor(context, mNidghtModeColorResId);

        if (responsiveState.device == 2) {
            return getMenuTextColorForBlueMode(context, isLightMode);
        } else if (merageRomVersion >= 14f) {
            return getMenuTextColorForBlueMode(context, isLightMode);
        }
        return VResUtils.getColor(context, mNidghtModeColorResId);
    }

    private static int getMenuTextColorForBlueMode(Context context, boolean isLightMode) {
        // Light mode resolves a colour id through two VGlobalThemeUtils lookups and reads it
        // through VResUtils. Otherwise it reads the theme colour named
        // torviria.toolbar.menu_text_color, passing the theme main colour as the third argument.
        int textColor =
                isLightMode
                        ? VResUtils.getColor(context, VGlobalThemeUtils.getGlobalIdentifier(context, VGlobalThemeUtils.getGlobalIdentifier(context, "window_Title_Color_light", "color", "vivo"), true, "title_btn_text_defualt_normal_light"))
                        : VThemeIconUtils.getThemeColor(context, "torviria.toolbar.menu_text_color", VThemeIconUtils.getThemeMainColor(context));
        return textColor;
    }

    public static int romMergeBgColorResId(Context context, boolean mIsDisplayingTitleBg, boolean isNightModeEnable, boolean isScrolledAndShowBgColor, int mStyleResID, ResponsiveState2 responsiveState) {
        // 0 means no background; it is also returned for a style not listed below.
        if (!mIsDisplayingTitleBg) {
            return 0;
        }

        int bgColorResId = 0;

        // For device value 2 the style alone selects a colour resource, and neither the night-mode
        // nor the scroll flag is read.
        if (responsiveState.device == 2) {
            if (mStyleResID == R.style.Torviria_VToolBar_BlackStyle || mStyleResID == R.style.Torviria_VToolBar) {
                bgColorResId = R.color.torviria_vtoolbar_padtablet_background_color_white_rom13_5;
            } else if (mStyleResID == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
                bgColorResId = R.color.torviria_vtoolbar_padtablet_background_color_white_nonight_rom13_5;
            } else if (mStyleResID == R.style.Torviria_VToolBar_WhiteStyle) {
                bgColorResId = R.color.torviria_vtoolbar_padtablet_background_color_black_rom13_5;
            } else if (mStyleResID == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
                bgColorResId = R.color.torviria_vtoolbar_padtablet_background_color_black_nonightrom13_5;
            }
            return bgColorResId;
        }

        // For other devices the result is a drawable id despite the name; it starts from the light
        // drawable and switches to the dark one per style.
        bgColorResId = VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_activity_title_bar_bg_light", "drawable", "vivo");
        int bgColorDarken = VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_activity_title_bar_bg_dark", "drawable", "vivo");
        if (mStyleResID == R.style.Torviria_VToolBar_BlackStyle || mStyleResID == R.style.Torviria_VToolBar) {
            // Example: BlackStyle with night mode off and scrolled gives the dark drawable, while
            // BlackStyle with night mode on keeps the light one.
            if (!isNightModeEnable && isScrolledAndShowBgColor) {
                bgColorResId = bgColorDarken;
            }
        } else if (mStyleResID == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
            // keeps the light background
        } else if (mStyleResID == R.style.Torviria_VToolBar_WhiteStyle) {
            // Example: WhiteStyle with night mode off and scrolled keeps the light drawable; night
            // mode on, or not scrolled, gives the dark one.
            if (isNightModeEnable || !isScrolledAndShowBgColor) {
                bgColorResId = bgColorDarken;
            }
        } else if (mStyleResID == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
            bgColorResId = bgColorDarken;
        } else {
            bgColorResId = 0;
        }
        return bgColorResId;
    }

    public static int romMergeLogoViewWidthHeight(Context context, int widthHeightAttr, ResponsiveState2 responsiveState) {
        // A non-zero attribute is returned as given; only 0 falls back to a dimension pixel size
        // chosen by device value.
        if(widthHeightAttr != 0) {
            return widthHeightAttr;
        }
        if (responsiveState.device == 2) {
            return VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_logo_widthheight_rom13_5);
        }
        return VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_logo_widthheight_rom13_5);
    }

    public static boolean romMergeTitleHighLight(float merageRomVersion, int toolbarLevel) {
        // Level 1 highlights only for versions 13.0 to 13.5. Other levels highlight for that band
        // and for versions from 14.0 up. Example: 14.2 gives false at level 1 and true at level 2,
        // while 13.8 gives false for both.
        if(toolbarLevel == 1) {
            return !(merageRomVersion >= 14.0f) && (merageRomVersion <= 13.5f && merageRomVersion >= 13.0f);
        } else {
            return merageRomVersion >= 14.0f || (merageRomVersion <= 13.5f && merageRomVersion >= 13.0f);
        }
    }

    public static int romMergeTitleMarginStartEnd(float romVersion) {
        // Returns a bare number with no unit applied. Example: 11.0 gives 55, 2.8 gives 48, and
        // 2.5 falls through every band to 54.
        if (romVersion >= 11) {
            return 55;
        }
        if (romVersion >= 3) {
            return 54;
        }
        if (romVersion >= 2.6) {
            return 48;
        }
        return 54;
    }

    /**
     * The title colour on a ram-less screen: these resources hold no colour of its own for it, so
     * the id stays.
     */
    public static int romMergeRamLess_TextColor(int textColorId) {
        return textColorId;
    }
}
