package com.vivo.frameworksupportLib.theme;

/**
 * The system styles, layouts, ids and sizes of the dialogs and controls, as the running ROM
 * version provides them. {@link ThemeUtilProvider} picks the implementation; an id of 0 means
 * the ROM lacks the resource.
 */
public abstract class ThemeUtil {
    public abstract int getAlertDialogTheme();

    public abstract int getBoolButtonBottomPadding();

    public abstract int getBoolButtonHand();

    public abstract int getBoolButtonHandDisabled();

    public abstract int getBoolButtonHandLeft();

    public abstract int getBoolButtonHandLeftDisabled();

    public abstract int getBoolButtonHandMaxWidth();

    public abstract int getBoolButtonHandRight();

    public abstract int getBoolButtonHandRightDisabled();

    public abstract int getBoolButtonOffBackground();

    public abstract int getBoolButtonOnBackground();

    public abstract int getBoolButtonTopPadding();

    public abstract int getCheckDrawable();

    public abstract int getContentPaddingBottom();

    public abstract int getContentPaddingEnd();

    public abstract int getContentPaddingStart();

    public abstract int getContentPaddingTop();

    public abstract int getContextListDialogLayout();

    public abstract int getContextListId();

    public abstract int getContextListItemLayout();

    public abstract int getContextListLayoutId();

    public abstract int getContextListPanelId();

    public abstract int getContextListTitleId();

    public abstract int getContextMenuStyle();

    public abstract int getContextMenuTheme();

    public abstract int getMessagePaddingStart();

    public abstract int getMessageTextColor();

    public abstract float getMessageTextSize();

    public abstract int getMoveBoolButtonStyle();

    public abstract int getMoveInterpolator();

    public abstract int getPrimaryTextColor();

    public abstract int getPrimaryTextColorRes();

    public abstract int getProgressCheckColor();

    public abstract int getProgressDrawable();

    public abstract int getProgressInterpolator();
}
