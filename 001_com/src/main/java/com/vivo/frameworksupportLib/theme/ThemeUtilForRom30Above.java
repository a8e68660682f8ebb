/*
 * Looks up dialog, context menu, progress and toggle button resources for ROM 3.0 and later using
 * the newer resource names, and is the base class of the 2.51 variant. The size and colour getters
 * look up a named dimen or colour and fall back to the same fixed dp, sp and colour values as
 * ThemeUtilForRom25 when getIdentifier returns 0. The other getters return raw resource ids, which
 * are 0 when a name is absent.
 */
package com.vivo.frameworksupportLib.theme;

import android.content.Context;

import com.vivo.frameworksupportLib.SupportLog;
import com.vivo.frameworksupportLib.rom.DimenUtil;

public class ThemeUtilForRom30Above extends ThemeResources {

    ThemeUtilForRom30Above(final Context context){
        super(context);
    }


    /**
     * Logs the version line through SupportLog.init, which does its work only on the first call,
     * then returns the alert style id, or 0 if it is absent.
     */
    @Override
    public int getAlertDialogTheme() {
        SupportLog.init(context);
        return context.getResources().getIdentifier("vivo:style/Theme.Vigour.Light.Dialog.Alert", null, null);
    }

    /**
     * Takes the dialog content start padding and subtracts 12 dp; for example, a dimen worth 24 dp
     * gives about 12 dp, and when the dimen is missing the fallback is 12 dp, so the result is 0.
     */
    @Override
    public int getMessagePaddingStart() {
        final int id = context.getResources().getIdentifier("vivo:dimen/dialog_center_content_padding_start", null, null);
        return (id == 0 ? DimenUtil.dpToPx(context, 12f) : context.getResources().getDimensionPixelSize(id))
                - DimenUtil.dpToPx(context, 12f);
    }

    /**
     * getDimension keeps the fractional pixel value, unlike the whole-pixel sizes used for
     * padding; the fallback is 15 sp.
     */
    @Override
    public float getMessageTextSize() {
        final int id = context.getResources().getIdentifier("vivo:dimen/dialog_message_textSize", null, null);
        return id == 0 ? DimenUtil.spToPx(context, 15f) : context.getResources().getDimension(id);
    }

    /**
     * Uses a colour name meant for the message and falls back to the same 0xFF343434 constant as
     * the older class.
     */
    @Override
    public int getMessageTextColor() {
        final int colorRes = context.getResources().getIdentifier("vivo:color/dialog_message_text_color", null, null);
        return colorRes != 0 ? context.getResources().getColor(colorRes) : 0xFF343434;
    }

    /**
     * Each content padding reads its own dimen through getDimensionPixelSize, which rounds to
     * whole pixels; the fallbacks are 8 dp for top and bottom and 24 dp for start and end.
     */
    @Override
    public int getContentPaddingTop() {
        final int id = context.getResources().getIdentifier("vivo:dimen/dialog_center_content_padding_top", null, null);
        return id == 0 ? DimenUtil.dpToPx(context, 8f) : context.getResources().getDimensionPixelSize(id);
    }

    @Override
    public int getContentPaddingBottom() {
        final int id = context.getResources().getIdentifier("vivo:dimen/dialog_center_content_padding_bottom", null, null);
        return id == 0 ? DimenUtil.dpToPx(context, 8f) : context.getResources().getDimensionPixelSize(id);
    }

    @Override
    public int getContentPaddingStart() {
        final int id = context.getResources().getIdentifier("vivo:dimen/dialog_center_content_padding_start", null, null);
        return id == 0 ? DimenUtil.dpToPx(context, 24f) : context.getResources().getDimensionPixelSize(id);
    }

    @Override
    public int getContentPaddingEnd() {
        final int id = context.getResources().getIdentifier("vivo:dimen/dialog_center_content_padding_end", null, null);
        return id == 0 ? DimenUtil.dpToPx(context, 24f) : context.getResources().getDimensionPixelSize(id);
    }

    /**
     * getPrimaryTextColor and getPrimaryTextColorRes read different colour names here, so the
     * value returned is not necessarily the colour behind the returned id.
     */
    @Override
    public int getPrimaryTextColor() {
        final int colorRes = context.getResources().getIdentifier("vivo:color/primary_text_normal_light", null, null);
        return colorRes != 0 ? context.getResources().getColor(colorRes) : 0xFF343434;
    }

    @Override
    public int getCheckDrawable() {
        return context.getResources().getIdentifier("vivo:drawable/vigour_btn_check_light", null, null);
    }

    @Override
    public int getPrimaryTextColorRes() {
        return context.getResources().getIdentifier("vivo:color/vigour_text_color_primary_light", null, null);
    }

    /**
     * The context menu style and theme both map to the sliding alert style; ThemeUtilForRom251
     * overrides both.
     */
    @Override
    public int getContextMenuStyle() {
        return context.getResources().getIdentifier("vivo:style/Theme.Vigour.Light.Dialog.Alert.Slide", null, null);
    }

    /**
     * The dialog layout and the item layout use the newer names, while the four view ids keep the
     * names shared with the older class.
     */
    @Override
    public int getContextListDialogLayout() {
        return context.getResources().getIdentifier("vivo:layout/vigour_context_list_dialog", null, null);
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
        return context.getResources().getIdentifier("vivo:layout/vigour_context_list_item_layout", null, null);
    }

    @Override
    public int getContextMenuTheme() {
        return context.getResources().getIdentifier("vivo:style/Theme.Vigour.Light.Dialog.Alert.Slide", null, null);
    }

    @Override
    public int getProgressDrawable() {
        return context.getResources().getIdentifier("vivo:drawable/vigour_progress_light", null, null);
    }

    @Override
    public int getProgressInterpolator() {
        return context.getResources().getIdentifier("vivo:anim/vigour_progressbar_accelerate_decelerate_interpolator", null, null);
    }

    /**
     * The toggle button resources use the light variants; each getter returns the id, or 0 when
     * the name is missing.
     */
    @Override
    public int getMoveBoolButtonStyle() {
        return context.getResources().getIdentifier("vivo:style/Vigour.MoveBoolButton", null, null);
    }

    @Override
    public int getBoolButtonOnBackground() {
        return context.getResources().getIdentifier("vivo:drawable/vigour_bool_btn_bg_on_light", null, null);
    }

    @Override
    public int getBoolButtonOffBackground() {
        return context.getResources().getIdentifier("vivo:drawable/vigour_bool_btn_bg_off_light", null, null);
    }

    @Override
    public int getBoolButtonHand() {
        return context.getResources().getIdentifier("vivo:drawable/vigour_bool_btn_hand_normal_light", null, null);
    }

    @Override
    public int getBoolButtonHandDisabled() {
        return context.getResources().getIdentifier("vivo:drawable/vigour_bool_btn_hand_disabled_light", null, null);
    }

    @Override
    public int getBoolButtonHandLeft() {
        return context.getResources().getIdentifier("vivo:drawable/vigour_bool_btn_handleft_normal_light", null, null);
    }

    @Override
    public int getBoolButtonHandRight() {
        return context.getResources().getIdentifier("vivo:drawable/vigour_bool_btn_handright_normal_light", null, null);
    }

    @Override
    public int getBoolButtonHandLeftDisabled() {
        return context.getResources().getIdentifier("vivo:drawable/vigour_bool_btn_handleft_disabled_light", null, null);
    }

    @Override
    public int getBoolButtonHandRightDisabled() {
        return context.getResources().getIdentifier("vivo:drawable/vigour_bool_btn_handright_disabled_light", null, null);
    }

    @Override
    public int getProgressCheckColor() {
        return context.getResources().getIdentifier("vivo:color/vigour_progressloading_check_on_enable_focused_light", null, null);
    }

    /**
     * These three getters return the identifier of a dimen resource, not its pixel value, and
     * return 0 when the name is missing.
     */
    @Override
    public int getBoolButtonTopPadding() {
        return context.getResources().getIdentifier("vivo:dimen/vigour_boolbutton_toppadding", null, null);
    }

    @Override
    public int getBoolButtonBottomPadding() {
        return context.getResources().getIdentifier("vivo:dimen/vigour_boolbutton_bottompadding", null, null);
    }

    @Override
    public int getBoolButtonHandMaxWidth() {
        return context.getResources().getIdentifier("vivo:dimen/vigour_bool_btn_hand_maxwidth", null, null);
    }

    /**
     * Returns the interpolator animation id, or 0 if it is absent; the older class always returns
     * 0 here.
     */
    @Override
    public int getMoveInterpolator() {
        return context.getResources().getIdentifier("vivo:anim/vigour_move_button_interpolator", null, null);
    }
}
