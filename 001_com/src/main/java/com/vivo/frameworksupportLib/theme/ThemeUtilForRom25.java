/*
 * Looks up dialog, context menu, progress and toggle button resources by name in the platform
 * resource package, using the older resource names. Each lookup goes through getIdentifier on the
 * inherited context, so it returns 0 when the name is absent. The colour getters turn the id into
 * a colour value and fall back to a fixed constant, and the size getters use fixed dp or sp
 * values. ThemeUtilProvider picks this class when no version can be read, or when a version below
 * 3.0 lacks the newer dialog style.
 */
package com.vivo.frameworksupportLib.theme;

import android.content.Context;

import com.vivo.frameworksupportLib.SupportLog;
import com.vivo.frameworksupportLib.rom.DimenUtil;

public class ThemeUtilForRom25 extends ThemeResources {

    ThemeUtilForRom25(final Context context) {
        super(context);
    }

    /**
     * Calls SupportLog.init first so the library and host version line is logged once before a
     * dialog theme is returned; the result is 0 if the style is absent.
     */
    @Override
    public int getAlertDialogTheme() {
        SupportLog.init(context);
        return context.getResources().getIdentifier("vivo:style/Theme.bbk.AlertDialog", null, null);
    }

    /**
     * A fixed 12 dp in pixels; the 3.0 class instead takes a dimen and subtracts 12 dp from it.
     */
    @Override
    public int getMessagePaddingStart() {
        return DimenUtil.dpToPx(context, 12f);
    }

    /**
     * A fixed 15 sp converted to pixels, returned as a float text size.
     */
    @Override
    public float getMessageTextSize() {
        return DimenUtil.spToPx(context, 15f);
    }

    /**
     * Turns the colour id into its value; when the name is missing, getIdentifier gives 0 and the
     * hard-coded 0xFF343434 is returned instead.
     */
    @Override
    public int getMessageTextColor() {
        final int colorRes = context.getResources().getIdentifier("vivo:color/bbk_primary_text_bright", null, null);
        return colorRes != 0 ? context.getResources().getColor(colorRes) : 0xFF343434;
    }

    /**
     * Top and bottom padding are both a fixed 8 dp, and start and end padding (below) are both 24
     * dp; none of them looks up a resource.
     */
    @Override
    public int getContentPaddingTop() {
        return DimenUtil.dpToPx(context, 8f);
    }

    @Override
    public int getContentPaddingBottom() {
        return DimenUtil.dpToPx(context, 8f);
    }

    @Override
    public int getContentPaddingStart() {
        return DimenUtil.dpToPx(context, 24f);
    }

    @Override
    public int getContentPaddingEnd() {
        return DimenUtil.dpToPx(context, 24f);
    }

    /**
     * Uses the same lookup and fallback as getMessageTextColor; getPrimaryTextColorRes below
     * returns the bare id of the same colour name instead of its value.
     */
    @Override
    public int getPrimaryTextColor() {
        final int colorRes = context.getResources().getIdentifier("vivo:color/bbk_primary_text_bright", null, null);
        return colorRes != 0 ? context.getResources().getColor(colorRes) : 0xFF343434;
    }

    @Override
    public int getCheckDrawable() {
        return context.getResources().getIdentifier("vivo:drawable/btn_check", null, null);
    }

    @Override
    public int getPrimaryTextColorRes() {
        return context.getResources().getIdentifier("vivo:color/bbk_primary_text_bright", null, null);
    }

    /**
     * The context menu style and the context menu theme resolve the same style name, so both
     * return the same id.
     */
    @Override
    public int getContextMenuStyle() {
        return context.getResources().getIdentifier("vivo:style/vivo_contextmenu_dialog", null, null);
    }

    /**
     * The list dialog layout and the four view ids below are looked up as a set; the ids use the
     * same names as in the 3.0 class, and only the layouts differ.
     */
    @Override
    public int getContextListDialogLayout() {
        return context.getResources().getIdentifier("vivo:layout/vivo_context_list_dialog", null, null);
    }

    @Override
    public int getContextListTitleId() {
        return context.getResources().getIdentifier("vivo:id/context_list_title", null, null);
    }

    @Override
    public int getContextListPanelId() {
        return context.getResources().getIdentifier("vivo:id/context_list_panel", null, null);
    }

    @Override
    public int getContextListId() {
        return context.getResources().getIdentifier("vivo:id/context_list", null, null);
    }

    @Override
    public int getContextListLayoutId() {
        return context.getResources().getIdentifier("vivo:id/context_list_layout", null, null);
    }

    @Override
    public int getContextListItemLayout() {
        return context.getResources().getIdentifier("vivo:layout/vivo_contextmenu_list_item_layout", null, null);
    }

    @Override
    public int getContextMenuTheme() {
        return context.getResources().getIdentifier("vivo:style/vivo_contextmenu_dialog", null, null);
    }

    @Override
    public int getProgressDrawable() {
        return context.getResources().getIdentifier("vivo:drawable/vivo_progress", null, null);
    }

    @Override
    public int getProgressInterpolator() {
        return context.getResources().getIdentifier("vivo:anim/accelerate_decelerate_interpolator", null, null);
    }

    /**
     * The toggle button resources use the white variants; each getter returns 0 when its name is
     * missing.
     */
    @Override
    public int getMoveBoolButtonStyle() {
        return context.getResources().getIdentifier("vivo:style/bbkMoveBoolButtonWhiteStyle", null, null);
    }

    @Override
    public int getBoolButtonOnBackground() {
        return context.getResources().getIdentifier("vivo:drawable/bool_bt_bg_on_white", null, null);
    }

    @Override
    public int getBoolButtonOffBackground() {
        return context.getResources().getIdentifier("vivo:drawable/bool_bt_bg_off_white", null, null);
    }

    @Override
    public int getBoolButtonHand() {
        return context.getResources().getIdentifier("vivo:drawable/bool_bt_hand_white", null, null);
    }

    @Override
    public int getBoolButtonHandDisabled() {
        return context.getResources().getIdentifier("vivo:drawable/bool_bt_hand_disabled_white", null, null);
    }

    @Override
    public int getBoolButtonHandLeft() {
        return context.getResources().getIdentifier("vivo:drawable/bool_bt_handleft_white", null, null);
    }

    @Override
    public int getBoolButtonHandRight() {
        return context.getResources().getIdentifier("vivo:drawable/bool_bt_handright_white", null, null);
    }

    @Override
    public int getBoolButtonHandLeftDisabled() {
        return context.getResources().getIdentifier("vivo:drawable/bool_bt_handleft_disabled_white", null, null);
    }

    @Override
    public int getBoolButtonHandRightDisabled() {
        return context.getResources().getIdentifier("vivo:drawable/bool_bt_handright_disabled_white", null, null);
    }

    /**
     * Returns a colour resource id, not a resolved colour, and uses the same name as the 3.0
     * class.
     */
    @Override
    public int getProgressCheckColor() {
        return context.getResources().getIdentifier("vivo:color/vigour_progressloading_check_on_enable_focused_light", null, null);
    }

    /**
     * These four getters return 0 outright, the same value a failed lookup gives in the 3.0 class.
     */
    @Override
    public int getBoolButtonTopPadding() {
        return 0;
    }

    @Override
    public int getBoolButtonBottomPadding() {
        return 0;
    }

    @Override
    public int getBoolButtonHandMaxWidth() {
        return 0;
    }

    @Override
    public int getMoveInterpolator() {
        return 0;
    }
}
