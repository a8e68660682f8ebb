/*
 * Turns a DialogInfo description into a shown dialog, and most factories here do nothing but fill
 * one. Each factory sets titles, messages, button labels, listeners and an optional custom view on
 * a fresh DialogInfo, then passes it to createDialog. createDialog maps only the fields that are
 * set onto the builder, shows the dialog, and then calls applyButtonStyles to colour the buttons
 * and wire enable rules for known custom views. A few factories restyle buttons or replace
 * listeners after createDialog returns, so their changes apply on top of that default styling.
 * Bottom sheets take a separate path through createSheet and are not shown until the caller shows
 * them. The nested listener classes receive the dialog checkbox or dispatch integer view tags.
 */
package com.vivo.vhome.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.DialogInterface.OnMultiChoiceClickListener;
import android.content.DialogInterface.OnShowListener;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.torviria.core.utils.VPixelUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.dialog.VDialogBuilder;
import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.sheet.BottomSheetDialog;
import com.vivo.vhome.R;
import com.vivo.vhome.callback.OnToggleListener;
import com.vivo.vhome.component.upgrade.UpgradeContentLayout;
import com.vivo.vhome.component.upgrade.UpgradeDialogWrapper;
import com.vivo.vhome.db.AuthItemInfo;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.DialogInfo;
import com.vivo.vhome.db.OperationCardInfo;
import com.vivo.vhome.db.TimeRepeatInfo;
import com.vivo.vhome.ha.HADeleteType;
import com.vivo.vhome.nfc.view.PrintRelativeLayout;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.scene.model.DataEnumBean;
import com.vivo.vhome.scene.ui.widget.SceneDeviceSelectedLayout;
import com.vivo.vhome.ui.widget.AuthTipDialogLayout;
import com.vivo.vhome.ui.widget.RouterPswDialogLayout;
import com.vivo.vhome.ui.widget.dialogwidget.AlertDialogTimingLayout;
import com.vivo.vhome.ui.widget.dialogwidget.BlankNfcDialogLayout;
import com.vivo.vhome.ui.widget.dialogwidget.ChangeDeivceGuideLayout;
import com.vivo.vhome.ui.widget.dialogwidget.HiboardGuideDialogLayout;
import com.vivo.vhome.ui.widget.dialogwidget.IrPositionGuideDialogLayout;
import com.vivo.vhome.ui.widget.dialogwidget.PermissionUseLayout;
import com.vivo.vhome.ui.widget.dialogwidget.RecipeFiltrateDialogLayout;
import com.vivo.vhome.ui.widget.dialogwidget.ShareDialogLayout;
import com.vivo.vhome.ui.widget.funtouch.AlertDialogEditTextLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 统一的弹窗创建工具类，支持普通弹窗、AlertDialog 与底部弹窗，
 * 并提供大量预定义的业务弹窗。
 */
public class DialogHelper2 {

    /**
     * Builds, shows and styles a dialog from a DialogInfo. Each optional part is added only when
     * its value is present (non-empty text, non-null view, non-empty array, icon id other than
     * -1), so a factory sets just the fields it needs. When context or info is null it logs and
     * returns null. Otherwise the returned dialog is already showing, so callers keep it only for
     * dismissing, extra styling or replacing listeners.
     */
    static Dialog createDialog(final Context context, final DialogInfo info) {
        if (context != null && info != null) {
            // The theme id is passed to the builder unchanged. applyButtonStyles reads the same
            // value later to decide whether the positive button gets the app theme colour.
            VDialogBuilder builder = new VDialogBuilder(context, info.getThemeResId());
            // The three button listeners are read once because each is used twice: to receive the
            // checkbox and to attach its button.
            OnClickListener positiveListener = info.getPositiveButtonListener();
            OnClickListener neutralListener = info.getNeutralButtonListener();
            OnClickListener negativeListener = info.getNegativeButtonListener();
            if (!TextUtils.isEmpty(info.getTitle())) {
                builder.setTitle((CharSequence) info.getTitle());
            }

            if (!TextUtils.isEmpty(info.getSubTitle())) {
                builder.setSubtitle(info.getSubTitle());
            }

            if (!TextUtils.isEmpty(info.getMainMsg())) {
                builder.setMessage(info.getMainMsg());
            }

            if (!TextUtils.isEmpty(info.getSubMsg())) {
                builder.setSubMessage(info.getSubMsg());
            }

            // The icon message needs both a resource id other than -1 and non-empty text. Either
            // one alone is ignored.
            if (info.getMessageIconResId() != -1 && !TextUtils.isEmpty(info.getIconMessage())) {
                builder.setIconMessage(info.getMessageIconResId(), info.getIconMessage());
            }

            if (!TextUtils.isEmpty(info.getVigourMessageFirst())) {
                builder.setMessageFirst(info.getVigourMessageFirst());
            }

            // The checkbox only exists once a checkbox message is set. It is then handed to each
            // button listener that is a CheckBoxListener, so that listener's onClick can read
            // whether the box is ticked. Listeners of other types get nothing. Without a checkbox
            // message, getCheckBox on a CheckBoxListener stays null.
            if (!TextUtils.isEmpty(info.getVigourCheckBoxMessage())) {
                builder.setCheckBoxMessage(info.getVigourCheckBoxMessage());
                CheckBox checkBox = builder.getCheckBox();
                if (positiveListener != null && positiveListener instanceof DialogHelper2.CheckBoxListener) {
                    ((DialogHelper2.CheckBoxListener) positiveListener).setCheckBox(checkBox);
                }

                if (neutralListener != null && neutralListener instanceof DialogHelper2.CheckBoxListener) {
                    ((DialogHelper2.CheckBoxListener) neutralListener).setCheckBox(checkBox);
                }

                if (negativeListener != null && negativeListener instanceof DialogHelper2.CheckBoxListener) {
                    ((DialogHelper2.CheckBoxListener) negativeListener).setCheckBox(checkBox);
                }
            }

            if (info.getCustomView() != null) {
                builder.setView(info.getCustomView());
            }

            // A button is added only when it has both a label and a listener. A label with a null
            // listener, or a listener with empty text, leaves that button out entirely.
            if (!TextUtils.isEmpty(info.getPosText()) && positiveListener != null) {
                builder.setPositiveButton(info.getPosText(), positiveListener);
            }

            if (!TextUtils.isEmpty(info.getNeutralText()) && neutralListener != null) {
                builder.setNeutralButton(info.getNeutralText(), neutralListener);
            }

            if (!TextUtils.isEmpty(info.getNegText()) && negativeListener != null) {
                builder.setNegativeButton(info.getNegText(), negativeListener);
            }

            // The preselected row is info.getCheckedItem(), and taps on rows go to the
            // single-choice listener rather than to the button listeners.
            if (info.getSingleChoiceItems() != null && info.getSingleChoiceItems().length > 0) {
                builder.setSingleChoiceItems(info.getSingleChoiceItems(), info.getCheckedItem(), info.getSingleChoiceListener());
            }

            // This is gated on the checked-state array, not the item array. A factory must set
            // both arrays with matching lengths, as createMultiChoiceDialog does.
            if (info.getMultiCheckedItems() != null && info.getMultiCheckedItems().length > 0) {
                builder.setMultiChoiceItems(info.getMultiItems(), info.getMultiCheckedItems(), info.getMultiListener());
            }

            // Plain item lists also need a click listener, or they are skipped. When both the
            // array form and the list form are set, both reach setItems, and the list form is
            // applied second.
            if (info.getItems() != null && info.getItems().length > 0 && info.getItemClickListener() != null) {
                builder.setItems(info.getItems(), info.getItemClickListener());
            }

            if (info.getItemList() != null && info.getItemList().size() > 0 && info.getItemClickListener() != null) {
                builder.setItems(info.getItemList(), info.getItemClickListener());
            }

            // If the builder yields null, nothing is shown or styled and null is returned.
            Dialog dialog = builder.createDialog();
            if (dialog != null) {
                ScreenUtils2.setStatusBarDark(context, dialog.getWindow());
                // Both cancel flags come from info. The upgrade factories pass false for a forced
                // upgrade, so neither the back key nor a tap outside closes the dialog.
                dialog.setCancelable(info.isCancelable());
                dialog.setCanceledOnTouchOutside(info.isCanceledOnTouchOutside());
                // Showing comes before applyButtonStyles because a platform AlertDialog creates
                // its buttons during show. Styling earlier would find no buttons to work on.
                dialog.show();
                // 清除 FLAG_ALT_FOCUSABLE_IM，使弹窗内的输入框可以弹出软键盘
                dialog.getWindow().clearFlags(131072);
                applyButtonStyles(context, info, dialog);
                // On key code 4, the platform back key, the activity passed as context is
                // finished. The repeat-count test ignores auto-repeat events from a held key. The
                // listener returns false, so the dialog still handles the key normally afterwards.
                // The context must be an Activity here, or the cast fails.
                if (info.isKeyBackFinishActivity()) {
                    dialog.setOnKeyListener(new OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                            if (keyCode == 4 && event.getRepeatCount() == 0) {
                                ((Activity) context).finish();
                            }

                            return false;
                        }
                    });
                }

                // Any dismissal finishes the activity, whether by button, back key, outside tap or
                // dismissDialog. The context must be an Activity for the cast to succeed.
                if (info.isDismissFinishActivity()) {
                    dialog.setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            ((Activity) context).finish();
                        }
                    });
                }
            }

            return dialog;
        } else {
            VHomeLog.logErrorWithTag("DialogHelper", "[createDialog] context is null, or dialogInfo is null");
            return null;
        }
    }

    /**
     * Styles buttons on an already-shown dialog and wires enable rules for two known custom views.
     * The library VDialog and the platform AlertDialog are handled in separate branches; any other
     * Dialog type is left untouched. Button ids -1 and -2 are the platform's positive and negative
     * button constants.
     */
    private static void applyButtonStyles(final Context context, final DialogInfo info, final Dialog dialog) {
        if (dialog instanceof VDialog) {
            VDialog vDialog = (VDialog) dialog;
            final VButton positiveButton = vDialog.getButton(-1);
            // Theme -3, used by the delete and exit confirmations, keeps the positive button's own
            // colours. Every other theme paints its text and stroke in the app default theme
            // colour.
            if (info.getThemeResId() != -3) {
                positiveButton.setTextColor(context.getResources().getColor(R.color.app_default_theme_color, null));
                positiveButton.setStrokeColor(context.getResources().getColor(R.color.app_default_theme_color, null));
            }

            // Unless the info asks for the system colour, the negative button text gets the fixed
            // colour resource.
            if (!info.isNegativeButtonColorFollowSystem()) {
                vDialog.getButton(-2).setTextColor(context.getResources().getColor(R.color.color_FF000000_E6FFFFFF, null));
            }

            if (info.getCustomView() != null) {
                // The positive button is enabled only for non-empty text no longer than the
                // layout's max length. With a max of 40, a 41-character entry disables it, and
                // deleting one character enables it again. The rule runs from the change callback,
                // so this code does not set the button's state before the first change. Focus goes
                // to the edit box so it is active when the dialog opens.
                if (info.getCustomView() instanceof AlertDialogEditTextLayout) {
                    ((AlertDialogEditTextLayout) info.getCustomView()).setOnTextChangeListener(new AlertDialogEditTextLayout.OnTextChangeListener() {
                        @Override
                        public void onTextChanged(String text, VEditText editText) {
                            positiveButton.setEnabled(!TextUtils.isEmpty(text) && text.length() <= ((AlertDialogEditTextLayout) info.getCustomView()).getmShowToastMaxLength());
                            positiveButton.setClickable(!TextUtils.isEmpty(text) && text.length() <= ((AlertDialogEditTextLayout) info.getCustomView()).getmShowToastMaxLength());
                        }
                    });
                    ((AlertDialogEditTextLayout) info.getCustomView()).getEditText().requestFocus();
                } else if (info.getCustomView() instanceof RouterPswDialogLayout) {
                    positiveButton.setEnabled(false);
                    ((RouterPswDialogLayout) info.getCustomView()).setOnButtonStateChangeListener(new OnToggleListener() {
                        @Override
                        public void onToggled(boolean enabled) {
                            positiveButton.setEnabled(enabled);
                            positiveButton.setClickable(enabled);
                        }
                    });
                }
            }
        } else if (dialog instanceof AlertDialog) {
            final AlertDialog alertDialog = (AlertDialog) dialog;
            // Same styling rules as the VDialog branch above, applied to standard AlertDialog buttons.
            final Button positiveButton = alertDialog.getButton(-1);
            // In this branch the text colour is set for every theme. Only the 3 dp stroke on the
            // background depends on theme -3, and the background is set after that optional stroke
            // change.
            positiveButton.setTextColor(context.getResources().getColor(R.color.app_default_theme_color, null));
            Drawable background = context.getResources().getDrawable(R.drawable.vigour_alert_dialog_btn_background_ok);
            // dp2Px converts the 3 dp stroke width to pixels before the theme colour is applied to
            // the stroke.
            if (background instanceof GradientDrawable && info.getThemeResId() != -3) {
                ((GradientDrawable) background).setStroke(VPixelUtils.dp2Px(3.0F), context.getResources().getColor(R.color.app_default_theme_color, null));
            }

            positiveButton.setBackground(background);
            if (!info.isNegativeButtonColorFollowSystem()) {
                alertDialog.getButton(-2).setTextColor(context.getResources().getColor(R.color.color_FF000000_E6FFFFFF, null));
            }

            if (info.getCustomView() != null) {
                if (info.getCustomView() instanceof AlertDialogEditTextLayout) {
                    ((AlertDialogEditTextLayout) info.getCustomView()).setOnTextChangeListener(new AlertDialogEditTextLayout.OnTextChangeListener() {
                        @Override
                        public void onTextChanged(String text, VEditText editText) {
                            positiveButton.setEnabled(!TextUtils.isEmpty(text) && text.length() <= ((AlertDialogEditTextLayout) info.getCustomView()).getmShowToastMaxLength());
                            positiveButton.setClickable(!TextUtils.isEmpty(text) && text.length() <= ((AlertDialogEditTextLayout) info.getCustomView()).getmShowToastMaxLength());
                        }
                    });
                    ((AlertDialogEditTextLayout) info.getCustomView()).getEditText().requestFocus();
                } else if (info.getCustomView() instanceof RouterPswDialogLayout) {
                    positiveButton.setEnabled(false);
                    ((RouterPswDialogLayout) info.getCustomView()).setOnButtonStateChangeListener(new OnToggleListener() {
                        @Override
                        public void onToggled(boolean enabled) {
                            positiveButton.setEnabled(enabled);
                            positiveButton.setClickable(enabled);
                        }
                    });
                }
            }
        }

    }

    /**
     * Confirmation for deleting shared devices. For NO_HA, ONLY_SUB_DEVICE and
     * BRIDGE_ALL_SUB_DEVICE, the title formatted with count stays, and isXtc picks one of two
     * shared-device messages. Any other type replaces both title and message with the gateway
     * texts, so count is not shown. For example, count 3 with NO_HA and isXtc false gives the
     * count title and the plain shared message. An empty subMsg is skipped by createDialog.
     */
    public static Dialog createHaDeleteDialog(Context context, boolean isXtc, HADeleteType deleteType, String subMsg, int count, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        String title = context.getString(R.string.ir_device_remove_tips, new Object[]{count});
        String mainMsg;
        if (deleteType == HADeleteType.NO_HA || deleteType == HADeleteType.ONLY_SUB_DEVICE || deleteType == HADeleteType.BRIDGE_ALL_SUB_DEVICE) {
            if (isXtc) {
                mainMsg = context.getString(R.string.shared_xtc_device_remove_tips);
            } else {
                mainMsg = context.getString(R.string.shared_device_remove_tips);
            }
        } else {
            title = context.getString(R.string.str_del_dialog_msg_title);
            mainMsg = context.getString(R.string.str_gateway_device_share_del_dialog_msg_more);
        }

        // Theme -3 leaves the positive delete button's own colours in place in applyButtonStyles.
        info.setThemeResId(-3);
        info.setTitle(title);
        info.setMainMsg(mainMsg);
        info.setSubMsg(subMsg);
        info.setPosText(context.getString(R.string.delete));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * Shows only a title formatted with count, plus OK and cancel buttons. There is no message
     * body.
     */
    public static Dialog createIrRemoveDialog(Context context, int count, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        String title = context.getString(R.string.ir_device_remove_tips2, new Object[]{count});
        info.setThemeResId(-3);
        info.setTitle(title);
        info.setPosText(context.getString(R.string.ok));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * Uses the same count title as createIrRemoveDialog, but adds a fixed message and labels the
     * positive button Delete instead of OK.
     */
    public static Dialog createIrDeleteDialog(Context context, int count, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        String title = context.getString(R.string.ir_device_remove_tips2, new Object[]{count});
        info.setThemeResId(-3);
        info.setTitle(title);
        info.setMainMsg(context.getString(R.string.del_ir_device_msg));
        info.setPosText(context.getString(R.string.delete));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * The given name is inserted into the title format. A null name is passed to the formatter as
     * is.
     */
    public static Dialog createSharedRemoveDialog(Context context, String name, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        String title = context.getString(R.string.shared_remove_tips, new Object[]{name});
        info.setThemeResId(-3);
        info.setTitle(title);
        info.setPosText(context.getString(R.string.ok));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * Uses fixed texts under theme -2. Both listeners must be non-null, or createDialog drops the
     * matching button.
     */
    public static Dialog createNetworkDisconnectDialog(Context context, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-2);
        info.setTitle(context.getString(R.string.dialog_network_disconnect_title));
        info.setMainMsg(context.getString(R.string.dialog_network_disconnect_msg));
        info.setPosText(context.getString(R.string.dialog_network_disconnect_btn_set_network));
        info.setNegText(context.getString(R.string.dialog_network_disconnect_btn_cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * The caller supplies the title and message. The buttons are labelled like the
     * network-disconnect dialog.
     */
    public static Dialog createNetworkMessageDialog(Context context, String title, String message, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-2);
        info.setTitle(title);
        info.setMainMsg(message);
        info.setPosText(context.getString(R.string.dialog_network_disconnect_btn_set_network));
        info.setNegText(context.getString(R.string.dialog_network_disconnect_btn_cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * messageResId must be a valid string resource, because Context.getString throws
     * Resources.NotFoundException for an unknown id.
     */
    public static Dialog createLocateServiceDialog(Context context, int messageResId, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-2);
        info.setTitle(context.getString(R.string.dialog_locate_service_close_title));
        info.setMainMsg(context.getString(messageResId));
        info.setPosText(context.getString(R.string.goto_setting));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * No theme id is set, so DialogInfo's default theme decides the button styling.
     */
    public static Dialog createNfcMessageDialog(Context context, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setTitle(context.getString(R.string.dialog_nfc_msg_title));
        info.setMainMsg(context.getString(R.string.dialog_nfc_msg));
        info.setNegText(context.getString(R.string.cancel));
        info.setPosText(context.getString(R.string.ok));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * The message comes from PermissionManager for the given permission string. The title and
     * button labels are fixed.
     */
    public static Dialog createPermissionDialog(Context context, String permission, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-2);
        info.setTitle(context.getString(R.string.dialog_permission_common_title));
        info.setMainMsg(PermissionManager.getPermissionDialogMessage(permission));
        info.setPosText(context.getString(R.string.goto_setting));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        Dialog dialog = createDialog(context, info);
        // This listener returns true for key code 4, consuming the back key so back no longer
        // cancels the dialog. It replaces any key listener that createDialog set.
        dialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                return keyCode == 4;
            }
        });
        return dialog;
    }

    /**
     * Bypasses DialogInfo: it builds with theme -1 and only a title, then shows the dialog. It
     * applies no button styling and no status-bar change, and leaves the cancel flags at the
     * builder defaults.
     */
    public static Dialog createProgressDialog(Context context, String title) {
        VDialogBuilder builder = new VDialogBuilder(context, -1);
        builder.setTitle(title);
        Dialog dialog = builder.createDialog();
        dialog.show();
        return dialog;
    }

    /**
     * The positive label comes from the device's found info when present. The custom view carries
     * the device content.
     */
    public static Dialog createDeviceFoundDialog(DeviceInfo deviceInfo, Context context, boolean isFound, View view, OnClickListener positiveListener, OnClickListener negativeListener) {
        String title;
        if (isFound) {
            // Both title strings are read through AppContextHolder.appContext rather than the
            // context passed in.
            title = AppContextHolder.appContext.getString(R.string.device_find_title);
        } else {
            title = AppContextHolder.appContext.getString(R.string.recommend_device_dialog_title);
        }

        String addText;
        // With a null deviceInfo or no found info, the fixed add-now label is used. If getAddBtn
        // returns empty text, createDialog leaves the positive button out.
        if (deviceInfo != null && deviceInfo.getDeviceFoundInfo() != null) {
            addText = deviceInfo.getDeviceFoundInfo().getAddBtn();
        } else {
            addText = context.getString(R.string.immediately_add);
        }

        DialogInfo info = new DialogInfo();
        info.setThemeResId(-2);
        info.setTitle(title);
        info.setCustomView(view);
        info.setPosText(addText);
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * Turns the list into row titles and preselects the last item whose isChecked is true. If none
     * is checked, row 0 is preselected. For example, three items with the second and third checked
     * preselect index 2. There is no positive button; choices go to choiceListener.
     */
    public static Dialog createRepeatTimeDialog(Context context, ArrayList<TimeRepeatInfo> list, OnClickListener negativeListener, OnClickListener choiceListener) {
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-5);
        info.setTitle(context.getString(R.string.repeat_time));
        info.setNegText(context.getString(R.string.cancel));
        info.setNegativeButtonListener(negativeListener);
        String[] titles = new String[list.size()];
        // Starts at 0 so a list with no checked item still has a valid preselection.
        int checkedIndex = 0;

        for (int index = 0; index < list.size(); ++index) {
            TimeRepeatInfo item = list.get(index);
            titles[index] = item.getTitle();
            if (item.isChecked()) {
                checkedIndex = index;
            }
        }

        info.setSingleChoiceItems(titles);
        info.setCheckedItem(checkedIndex);
        info.setSingleChoiceListener(choiceListener);
        return createDialog(context, info);
    }

    /**
     * Offers only a cancel button below the caller's view.
     */
    public static Dialog createCustomIconDialog(Context context, View view, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setTitle(context.getString(R.string.custom_icon));
        info.setNegText(context.getString(R.string.cancel));
        info.setNegativeButtonListener(negativeListener);
        info.setCustomView(view);
        return createDialog(context, info);
    }

    /**
     * Builds two parallel arrays of the list's size, where index i holds item i's title and
     * checked state. For example, two items with only the first checked give the states {true,
     * false}. An empty list yields zero-length arrays, and createDialog then omits the choice
     * list.
     */
    public static Dialog createMultiChoiceDialog(Context context, ArrayList<TimeRepeatInfo> list, String title, OnClickListener positiveListener, OnClickListener negativeListener, OnMultiChoiceClickListener multiListener) {
        DialogInfo info = new DialogInfo();
        info.setTitle(title);
        info.setPosText(context.getString(R.string.ok));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        String[] titles = new String[list.size()];
        boolean[] checkedItems = new boolean[list.size()];

        for (int index = 0; index < list.size(); ++index) {
            TimeRepeatInfo item = list.get(index);
            titles[index] = item.getTitle();
            checkedItems[index] = item.isChecked();
        }

        info.setMultiItems(titles);
        info.setMultiCheckedItems(checkedItems);
        info.setMultiListener(multiListener);
        return createDialog(context, info);
    }

    /**
     * The same CheckBoxListener is given to the layout and to the positive button, so both share
     * one object.
     */
    public static Dialog createEditTextDialog(Context context, String title, String text, String hint, String posText, DialogHelper2.CheckBoxListener positiveListener, OnClickListener negativeListener) {
        AlertDialogEditTextLayout layout = new AlertDialogEditTextLayout(context, false);
        // Sets the layout's max length to 40. The positive-button rule in applyButtonStyles
        // compares against the layout's getmShowToastMaxLength.
        layout.setShowToastMaxLength(40);
        layout.setListener(positiveListener);
        layout.setEditText(text);
        layout.setHintText(hint);
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-2);
        info.setTitle(title);
        info.setCustomView(layout);
        info.setPosText(posText);
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * Unlike createEditTextDialog, no max length is set here, and the hint is cleared with null.
     */
    public static Dialog createEditTextWithValueDialog(Context context, String title, String text, String posText, DialogHelper2.CheckBoxListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-2);
        info.setTitle(title);
        info.setPosText(posText);
        info.setNegText(context.getString(R.string.cancel));
        AlertDialogEditTextLayout layout = new AlertDialogEditTextLayout(context, false);
        layout.setEditText(text);
        layout.setHintText((String) null);
        layout.setListener(positiveListener);
        info.setCustomView(layout);
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * The edit box is prefilled with a fixed push text. No theme is set, so the default theme
     * applies.
     */
    public static Dialog createPushContentDialog(Context context, DialogHelper2.CheckBoxListener positiveListener, OnClickListener negativeListener) {
        AlertDialogEditTextLayout layout = new AlertDialogEditTextLayout(context, false);
        layout.setEditText(context.getString(R.string.push_content));
        layout.setListener(positiveListener);
        DialogInfo info = new DialogInfo();
        info.setTitle(context.getString(R.string.scene_push_notify));
        info.setMainMsg(context.getString(R.string.casting_failure_go_manual));
        info.setPosText(context.getString(R.string.ok));
        info.setNegText(context.getString(R.string.cancel));
        info.setCustomView(layout);
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * The current name is prefilled and the hint cleared. The positive listener is shared with the
     * layout.
     */
    public static Dialog createSetNameDialog(Context context, String name, DialogHelper2.CheckBoxListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-2);
        info.setTitle(context.getString(R.string.set_name));
        info.setPosText(context.getString(R.string.ok));
        info.setNegText(context.getString(R.string.cancel));
        AlertDialogEditTextLayout layout = new AlertDialogEditTextLayout(context, false);
        layout.setEditText(name);
        layout.setHintText((String) null);
        layout.setListener(positiveListener);
        info.setCustomView(layout);
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * The caller builds and owns the layout. This method only attaches the positive listener to it
     * and places it in the dialog.
     */
    public static Dialog createNewRoomDialog(Context context, AlertDialogEditTextLayout layout, DialogHelper2.CheckBoxListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setTitle(context.getString(R.string.new_room));
        info.setPosText(context.getString(R.string.ok));
        info.setNegText(context.getString(R.string.cancel));
        layout.setListener(positiveListener);
        info.setCustomView(layout);
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * Fixed room-deletion texts under theme -3, which keeps the delete button's own colours.
     */
    public static Dialog createRoomDeleteDialog(Context context, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-3);
        info.setTitle(context.getString(R.string.room_del_dialog_title));
        info.setMainMsg(context.getString(R.string.room_del_dialog_msg));
        info.setPosText(context.getString(R.string.delete));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * deviceName fills both the first and third format arguments, with roomName in the second.
     */
    public static Dialog createRelateDeviceDialog(Context context, String roomName, String deviceName, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setTitle(context.getString(R.string.relate));
        info.setMainMsg(context.getString(R.string.room_detail_select_device_dialog_msg, new Object[]{deviceName, roomName, deviceName}));
        info.setPosText(context.getString(R.string.ok));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * Uses the same branching as createHaDeleteDialog, but with device-deletion messages. Count
     * appears in the title only for the first three delete types.
     */
    public static Dialog createGatewayDeleteDialog(Context context, boolean isXtc, HADeleteType deleteType, String subMsg, int count, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        String title = context.getString(R.string.ir_device_remove_tips, new Object[]{count});
        String mainMsg;
        if (deleteType == HADeleteType.NO_HA || deleteType == HADeleteType.ONLY_SUB_DEVICE || deleteType == HADeleteType.BRIDGE_ALL_SUB_DEVICE) {
            if (isXtc) {
                mainMsg = context.getString(R.string.device_del_xtc_dialog_msg_more);
            } else {
                mainMsg = context.getString(R.string.device_del_dialog_msg_more);
            }
        } else {
            title = context.getString(R.string.str_del_dialog_msg_title);
            mainMsg = context.getString(R.string.str_gateway_device_del_dialog_msg_more);
        }

        info.setThemeResId(-3);
        info.setTitle(title);
        info.setMainMsg(mainMsg);
        info.setSubMsg(subMsg);
        info.setNegText(context.getString(R.string.cancel));
        info.setPosText(context.getString(R.string.delete));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * Fixed cloud-deletion texts under theme -3.
     */
    public static Dialog createCloudDeleteDialog(Context context, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-3);
        info.setTitle(context.getString(R.string.ask_delete_device));
        info.setMainMsg(context.getString(R.string.device_del_dialog_msg_cloud));
        info.setNegText(context.getString(R.string.cancel));
        info.setPosText(context.getString(R.string.delete));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * Offers three buttons: delete with cloud data, delete device only, and cancel. A count above
     * 1 uses the count title; 1 or less uses the single-device title. Theme -7 lets
     * applyButtonStyles first paint the positive button in the theme colour, and the recolouring
     * below runs afterwards and replaces it.
     */
    public static Dialog createDeleteCleanCloudDialog(Context context, String message, String iconMessage, int count, OnClickListener positiveListener, OnClickListener neutralListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-7);
        String title;
        if (count > 1) {
            title = context.getString(R.string.ir_device_remove_tips, new Object[]{count});
        } else {
            title = context.getString(R.string.ask_delete_device);
        }

        info.setTitle(title);
        info.setMainMsg(message);
        info.setMessageIconResId(R.drawable.icon_faq);
        info.setIconMessage(iconMessage);
        info.setPosText(context.getString(R.string.msg_delete_device_and_clean_cloud_data));
        info.setNeutralText(context.getString(R.string.msg_delete_device_only));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNeutralButtonListener(neutralListener);
        info.setNegativeButtonListener(negativeListener);
        Dialog dialog = createDialog(context, info);
        // The delete colour is read once with no theme and used for both buttons.
        int color = context.getResources().getColor(R.color.f_markupview_item_delete_textcolor, null);
        // For VDialog dialogs, the positive and neutral buttons are recoloured. The negative button
        // keeps the default styling.
        if (dialog instanceof VDialog) {
            // Button id -3 is the platform neutral-button constant. Text and stroke get the delete
            // colour.
            VDialog vDialog = (VDialog) dialog;
            VButton positiveButton = vDialog.getButton(-1);
            positiveButton.setTextColor(color);
            positiveButton.setStrokeColor(color);
            VButton neutralButton = vDialog.getButton(-3);
            neutralButton.setTextColor(color);
            neutralButton.setStrokeColor(color);
        } else if (dialog instanceof AlertDialog) {
            // For AlertDialog, the positive and neutral buttons get the delete colour and one
            // shared background Drawable instance, with a 3 dp stroke.
            Drawable background = context.getResources().getDrawable(R.drawable.vigour_alert_dialog_btn_background_ok);
            // The stroke is applied only when the resource loads as a GradientDrawable. Otherwise
            // the background is used as loaded.
            if (background instanceof GradientDrawable) {
                ((GradientDrawable) background).setStroke(VPixelUtils.dp2Px(3.0F), color);
            }

            AlertDialog alertDialog = (AlertDialog) dialog;
            Button positiveButton = alertDialog.getButton(-1);
            positiveButton.setTextColor(color);
            positiveButton.setBackground(background);
            Button neutralButton = alertDialog.getButton(-3);
            neutralButton.setTextColor(color);
            neutralButton.setBackground(background);
        }

        return dialog;
    }

    /**
     * Single-line confirmation under theme -3 with quit and cancel buttons.
     */
    public static Dialog createExitSceneDialog(Context context, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-3);
        info.setTitle(context.getString(R.string.scene_new_exit_msg));
        info.setPosText(context.getString(R.string.quit));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * Quantity 2 is used for any count above 1 and quantity 1 otherwise. The raw count is still
     * the format argument. For example, count 3 selects quantity 2 and formats "3". Counts 1 and 0
     * both select quantity 1.
     */
    public static Dialog createSceneDeleteDialog(Context context, int count, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-3);
        Resources resources = context.getResources();
        int pluralsResId = R.plurals.scene_del_dialog_msg_one;
        int quantity;
        if (count > 1) {
            quantity = 2;
        } else {
            quantity = 1;
        }

        String title = resources.getQuantityString(pluralsResId, quantity, new Object[]{count});
        info.setTitle(title);
        info.setPosText(context.getString(R.string.delete));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * Shows a title, a main message and a sub message, with upgrade and cancel buttons.
     */
    public static Dialog createVoiceVersionDialog(Context context, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setTitle(context.getString(R.string.nfc_voice_versioncode_is_low));
        info.setMainMsg(context.getString(R.string.nfc_upgrade_voice_versioncode_guide));
        info.setSubMsg(context.getString(R.string.nfc_upgrade_voice_versioncode_desc));
        info.setPosText(context.getString(R.string.nfc_go_to_upgrade));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * Every text and listener comes from the caller. Any empty text or null listener drops that
     * part.
     */
    public static Dialog createSimpleTwoButtonDialog(Context context, String title, String message, String posText, String negText, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setTitle(title);
        info.setMainMsg(message);
        info.setPosText(posText);
        info.setNegText(negText);
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * Accepts null and ignores dialogs that are not showing. It uses cancel, so any cancel
     * listener runs before the dialog is dismissed.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }

    }

    /**
     * The subtitle is "version / size". The span starts one character past the version text and
     * covers one character, the slash. For example, a 6-character version text puts the space at
     * index 6 and the slash at 7, giving span [7, 8). Flag 33 is the platform's
     * SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    public static UpgradeDialogWrapper createUpgradeDialog(Context context, boolean isForce, String version, String content, String size, OnClickListener positiveListener, OnClickListener negativeListener) {
        UpgradeContentLayout layout = new UpgradeContentLayout(context);
        layout.setContent(content);
        String versionText = context.getString(R.string.upgrade_dialog_ver_pre, version);
        String subTitle = versionText + " / " + context.getString(R.string.upgrade_dialog_size_pre, size);
        SpannableString spannable = new SpannableString(subTitle);
        spannable.setSpan(new ForegroundColorSpan(context.getColor(R.color.app_default_theme_color)), versionText.length() + 1, versionText.length() + 2, 33);
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-2);
        info.setTitle(context.getString(R.string.upgrade_dialog_title));
        info.setSubTitle(spannable.toString());
        info.setCustomView(layout);
        info.setPosText(context.getString(R.string.upgrade_dialog_btn_update_now));
        info.setNegText(context.getString(R.string.upgrade_dialog_btn_ignore));
        // A forced upgrade turns off both back-key cancel and outside-tap cancel.
        info.setCancelable(!isForce);
        info.setCanceledOnTouchOutside(!isForce);
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        Dialog dialog = createDialog(context, info);
        // Returns the dialog together with its content layout. A null dialog from createDialog is
        // wrapped as is.
        return new UpgradeDialogWrapper(dialog, layout);
    }

    /**
     * The content is shown through the layout's downloaded-tips mode. Cancel flags follow isForce
     * as in createUpgradeDialog.
     */
    public static UpgradeDialogWrapper createUpgradeDialogWithContent(Context context, boolean isForce, String title, String content, String posText, String negText, OnClickListener positiveListener, OnClickListener negativeListener) {
        UpgradeContentLayout layout = new UpgradeContentLayout(context);
        layout.showDownloadedTips(content);
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-2);
        info.setTitle(title);
        info.setCustomView(layout);
        info.setPosText(posText);
        info.setNegText(negText);
        info.setCancelable(!isForce);
        info.setCanceledOnTouchOutside(!isForce);
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        Dialog dialog = createDialog(context, info);
        return new UpgradeDialogWrapper(dialog, layout);
    }

    /**
     * The layout is switched to its error display before the dialog is built.
     */
    public static UpgradeDialogWrapper createUpgradeDialogNoContent(Context context, boolean isForce, String title, String posText, String negText, OnClickListener positiveListener, OnClickListener negativeListener) {
        UpgradeContentLayout layout = new UpgradeContentLayout(context);
        layout.showErrorWithMargins();
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-2);
        info.setTitle(title);
        info.setCustomView(layout);
        info.setPosText(posText);
        info.setNegText(negText);
        info.setCancelable(!isForce);
        info.setCanceledOnTouchOutside(!isForce);
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        Dialog dialog = createDialog(context, info);
        return new UpgradeDialogWrapper(dialog, layout);
    }

    /**
     * The layout stays in its default state. The positive button gets an accessibility
     * click-action label for background download, whichever dialog type the builder produced.
     */
    public static UpgradeDialogWrapper createUpgradeDialogWithDownload(Context context, boolean isForce, String title, String posText, String negText, OnClickListener positiveListener, OnClickListener negativeListener) {
        UpgradeContentLayout layout = new UpgradeContentLayout(context);
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-2);
        info.setTitle(title);
        info.setCustomView(layout);
        info.setPosText(posText);
        info.setNegText(negText);
        info.setCancelable(!isForce);
        info.setCanceledOnTouchOutside(!isForce);
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        Dialog dialog = createDialog(context, info);
        if (dialog instanceof VDialog) {
            AccessibilityUtils.setClickActionLabel(((VDialog) dialog).getButton(-1), context.getString(R.string.talkback_goto_background_download));
        } else if (dialog instanceof AlertDialog) {
            AccessibilityUtils.setClickActionLabel(((AlertDialog) dialog).getButton(-1), context.getString(R.string.talkback_goto_background_download));
        }

        return new UpgradeDialogWrapper(dialog, layout);
    }

    /**
     * The layout shows only its tips. The cancel flags are not set here, so DialogInfo defaults
     * apply.
     */
    public static UpgradeDialogWrapper createLocalUpgradeDialog(Context context, OnClickListener positiveListener, OnClickListener negativeListener) {
        UpgradeContentLayout layout = new UpgradeContentLayout(context);
        layout.showTipsOnly();
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-2);
        info.setTitle(context.getString(R.string.upgrade_dialog_title_local));
        info.setCustomView(layout);
        info.setPosText(context.getString(R.string.upgrade_dialog_btn_install));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        Dialog dialog = createDialog(context, info);
        return new UpgradeDialogWrapper(dialog, layout);
    }

    /**
     * count is passed as a String to the message format, under theme -3.
     */
    public static Dialog createDeleteMessageDialog(Context context, int count, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-3);
        info.setTitle(context.getString(R.string.delete));
        info.setMainMsg(context.getString(R.string.msg_delete_dialog, new Object[]{String.valueOf(count)}));
        info.setPosText(context.getString(R.string.ok));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * name fills the message format. The caller's view sits below the message.
     */
    public static Dialog createRemoteWidgetDialog(Context context, View view, String name, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setTitle(context.getString(R.string.ir_create_remote_widget_title));
        info.setMainMsg(context.getString(R.string.ir_create_remote_widget_message, new Object[]{name}));
        info.setPosText(context.getString(R.string.ir_go_create));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        info.setCustomView(view);
        return createDialog(context, info);
    }

    /**
     * Shows the message with retry and cancel buttons and no title.
     */
    public static Dialog createRetryDialog(Context context, String message, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setMainMsg(message);
        info.setPosText(context.getString(R.string.retry));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * Because the view is a RouterPswDialogLayout, applyButtonStyles starts the positive button
     * disabled until the layout toggles it on.
     */
    public static Dialog createRouterPasswordDialog(Context context, RouterPswDialogLayout layout, String title, String extra, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setTitle(title);
        info.setPosText(context.getString(R.string.ok));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        info.setCustomView(layout);
        return createDialog(context, info);
    }

    /**
     * Same setup as createRouterPasswordDialog, with the same disabled-until-toggled positive
     * button.
     */
    public static Dialog createRouterPasswordSimpleDialog(Context context, RouterPswDialogLayout layout, String title, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setTitle(title);
        info.setPosText(context.getString(R.string.ok));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        info.setCustomView(layout);
        return createDialog(context, info);
    }

    /**
     * Caller-supplied title and message with OK and cancel buttons.
     */
    public static Dialog createTitleMessageDialog(Context context, String title, String message, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setTitle(title);
        info.setMainMsg(message);
        info.setPosText(context.getString(R.string.ok));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * relation 1 preselects row 0; any other value preselects row 1. For example, relation 2
     * selects row 1.
     */
    public static Dialog createConditionDialog(Context context, int relation, OnClickListener negativeListener, OnClickListener choiceListener) {
        DialogInfo info = new DialogInfo();
        info.setTitle(context.getString(R.string.conditional_relationship));
        info.setNegText(context.getString(R.string.cancel));
        info.setNegativeButtonListener(negativeListener);
        int checkedIndex;
        if (relation == 1) {
            checkedIndex = 0;
        } else {
            checkedIndex = 1;
        }

        String[] items = new String[]{context.getString(R.string.both_satisfy_scene), context.getString(R.string.either_satisfy_scene)};
        info.setSingleChoiceItems(items);
        info.setCheckedItem(checkedIndex);
        info.setSingleChoiceListener(choiceListener);
        return createDialog(context, info);
    }

    /**
     * Both listeners are CheckBoxListener, and a checkbox message is set, so createDialog hands
     * both of them the checkbox to read on click.
     */
    public static Dialog createAddJoviDialog(Context context, String title, DialogHelper2.CheckBoxListener positiveListener, DialogHelper2.CheckBoxListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-2);
        info.setTitle(title);
        info.setVigourMessageFirst(context.getString(R.string.is_add_jovi_launch));
        info.setVigourCheckBoxMessage(context.getString(R.string.device_find_check));
        info.setPosText(context.getString(R.string.add));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * Fixed texts under theme -2, with add and cancel buttons.
     */
    public static Dialog createAddVhomeIconDialog(Context context, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-2);
        info.setTitle(context.getString(R.string.alert));
        info.setMainMsg(context.getString(R.string.alert_add_vhome_icon));
        info.setPosText(context.getString(R.string.add));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * Shows only a negative button. The app name is both the title and the message's format
     * argument.
     */
    public static Dialog createOverseasDialog(Context context, OnClickListener negativeListener) {
        String appName = context.getString(R.string.app_name);
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-2);
        info.setTitle(appName);
        info.setMainMsg(context.getString(R.string.dialog_overseas_msg, new Object[]{appName}));
        info.setNegText(context.getString(R.string.dialog_qrcode_unsupport_btn_text));
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * Fixed install prompt with install and cancel buttons.
     */
    public static Dialog createInstallDialog(Context context, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setTitle(context.getString(R.string.dialog_install_title));
        info.setMainMsg(context.getString(R.string.dialog_install_msg_health));
        info.setPosText(context.getString(R.string.dialog_install));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * Theme -1 with only a positive button below the caller's view.
     */
    public static Dialog createRunningSceneDialog(Context context, String title, View view, OnClickListener positiveListener) {
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-1);
        info.setTitle(title);
        info.setPosText(context.getString(R.string.scene_running));
        info.setPositiveButtonListener(positiveListener);
        info.setCustomView(view);
        return createDialog(context, info);
    }

    /**
     * Caller title and view with OK and cancel buttons.
     */
    public static Dialog createViewTitleDialog(Context context, View view, String title, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setTitle(title);
        info.setPosText(context.getString(R.string.ok));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        info.setCustomView(view);
        return createDialog(context, info);
    }

    /**
     * Fixed time title and the caller's view, with OK and cancel buttons.
     */
    public static Dialog createTimeDialog(Context context, View view, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setTitle(context.getString(R.string.scene_time));
        info.setPosText(context.getString(R.string.ok));
        info.setPositiveButtonListener(positiveListener);
        info.setNegText(context.getString(R.string.cancel));
        info.setNegativeButtonListener(negativeListener);
        info.setCustomView(view);
        return createDialog(context, info);
    }

    /**
     * Same preselection rule as createRepeatTimeDialog: the last checked bean wins, and row 0 is
     * chosen when none is checked.
     */
    public static Dialog createEnumChoiceDialog(Context context, String title, ArrayList<DataEnumBean> list, OnClickListener negativeListener, OnClickListener choiceListener) {
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-5);
        info.setTitle(title);
        info.setNegText(context.getString(R.string.cancel));
        info.setNegativeButtonListener(negativeListener);
        String[] texts = new String[list.size()];
        int checkedIndex = 0;

        for (int index = 0; index < list.size(); ++index) {
            DataEnumBean bean = list.get(index);
            texts[index] = bean.getDisplayText();
            if (bean.isChecked()) {
                checkedIndex = index;
            }
        }

        info.setSingleChoiceItems(texts);
        info.setCheckedItem(checkedIndex);
        info.setSingleChoiceListener(choiceListener);
        return createDialog(context, info);
    }

    /**
     * Fixed network texts with a set-up-network button.
     */
    public static Dialog createNetworkSetupDialog(Context context, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setTitle(context.getString(R.string.dialog_network_disconnect_title));
        info.setMainMsg(context.getString(R.string.nfc_wifi_close_dialog_msg));
        info.setPosText(context.getString(R.string.setting_up_the_network));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * Shows a message only, with no title, plus retiming and cancel buttons.
     */
    public static Dialog createRetimingDialog(Context context, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setMainMsg(context.getString(R.string.ask_for_retiming_msg));
        info.setPosText(context.getString(R.string.re_timing));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * isOpen picks the positive label. The time listener is registered after createDialog so it
     * can capture the created dialog. It disables the positive button only at 0 hours 0 minutes:
     * 0:00 disables and 0:01 enables. Until the first callback, the button keeps the state the
     * dialog was shown with. For a null dialog, or one of another type, the callback changes
     * nothing.
     */
    public static Dialog createTimingDialog(final Context context, final AlertDialogTimingLayout layout, boolean isOpen, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setTitle(context.getString(R.string.timing));
        String posText;
        if (isOpen) {
            posText = context.getString(R.string.timing_open);
        } else {
            posText = context.getString(R.string.timing_close);
        }

        info.setPosText(posText);
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        info.setCustomView(layout);
        final Dialog dialog = createDialog(context, info);
        layout.setMyOnTimeChangedListener(new AlertDialogTimingLayout.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(int hour, int minute) {
                boolean enabled = false;
                if (dialog instanceof VDialog) {
                    VDialog vDialog = (VDialog) dialog;
                    if (hour == 0 && minute == 0) {
                        enabled = false;
                    } else {
                        enabled = true;
                    }

                    vDialog.getButton(-1).setEnabled(enabled);
                } else if (dialog instanceof AlertDialog) {
                    AlertDialog alertDialog = (AlertDialog) dialog;
                    if (hour == 0 && minute == 0) {
                        enabled = false;
                    } else {
                        enabled = true;
                    }

                    alertDialog.getButton(-1).setEnabled(enabled);
                }

            }
        });
        return dialog;
    }

    /**
     * Title, main message and sub message under theme -3, with a cancel-authorisation button.
     */
    public static Dialog createUnauthDialog(Context context, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-3);
        info.setTitle(context.getString(R.string.unauth_tip));
        info.setMainMsg(context.getString(R.string.flp_unbind_auth_des));
        info.setSubMsg(context.getString(R.string.flp_unbind_auth_tip));
        info.setPosText(context.getString(R.string.cancel_auth));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * Same title and buttons as createUnauthDialog, but with a caller-supplied message and no sub
     * message.
     */
    public static Dialog createCancelAuthDialog(Context context, String message, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-3);
        info.setTitle(context.getString(R.string.unauth_tip));
        info.setMainMsg(message);
        info.setPosText(context.getString(R.string.cancel_auth));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * Negative know-it button only, under theme -1, with a fixed message below the caller's title.
     */
    public static Dialog createKnowItDialog(Context context, String title, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-1);
        info.setTitle(title);
        info.setMainMsg(context.getString(R.string.ewelink_delete_des));
        info.setNegText(context.getString(R.string.know_it));
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * Dismissing the dialog in any way finishes the activity, so the context must be an Activity.
     */
    public static Dialog createNoSimDialog(Context context, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setTitle(context.getString(R.string.no_sim_card));
        info.setMainMsg(context.getString(R.string.nfc_no_checked_sim_card));
        info.setThemeResId(-1);
        info.setNegText(context.getString(R.string.know_it));
        info.setNegativeButtonListener(negativeListener);
        info.setDismissFinishActivity(true);
        return createDialog(context, info);
    }

    /**
     * Theme -1 with the caller's title, a fixed message and a know-it button.
     */
    public static Dialog createDeleteDesDialog(Context context, String title, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-1);
        info.setTitle(title);
        info.setMainMsg(context.getString(R.string.delete_des));
        info.setNegText(context.getString(R.string.know_it));
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * Fixed title with a caller message and a go-to-authorisation button.
     */
    public static Dialog createAuthTipDialog(Context context, String message, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setTitle(context.getString(R.string.auth_tip));
        info.setMainMsg(message);
        info.setPosText(context.getString(R.string.goto_auth));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * authItem must be non-null. Its short manufacturer name fills the title, and its
     * authorisation text fills the custom layout.
     */
    public static Dialog createAuthItemDialog(Context context, AuthItemInfo authItem, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setTitle(context.getString(R.string.auth_tip_dialog_title, new Object[]{authItem.manufacturerShortName}));
        info.setPosText(context.getString(R.string.app_agree));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        AuthTipDialogLayout layout = new AuthTipDialogLayout(context);
        layout.setContent(authItem.popAuthorizeText);
        info.setCustomView(layout);
        return createDialog(context, info);
    }

    /**
     * Offers three buttons, and only the neutral one is restyled after creation. On a VDialog it
     * gets draw type 1 and the common text colour. On an AlertDialog it gets that colour and a
     * background whose stroke width is 0 dp in the same colour.
     */
    public static Dialog createRetryHelpDialog(Context context, String title, OnClickListener positiveListener, OnClickListener negativeListener, OnClickListener neutralListener) {
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-2);
        info.setTitle(title);
        info.setPosText(context.getString(R.string.retry));
        info.setNegText(context.getString(R.string.cancel));
        info.setNeutralText(context.getString(R.string.looking_for_help));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        info.setNeutralButtonListener(neutralListener);
        Dialog dialog = createDialog(context, info);
        int color = context.getResources().getColor(R.color.common_text_color, null);
        if (dialog instanceof VDialog) {
            VButton neutralButton = ((VDialog) dialog).getButton(-3);
            neutralButton.setDrawType(1);
            neutralButton.setTextColor(color);
        } else if (dialog instanceof AlertDialog) {
            Drawable background = context.getResources().getDrawable(R.drawable.vigour_alert_dialog_btn_background_ok);
            if (background instanceof GradientDrawable) {
                ((GradientDrawable) background).setStroke(VPixelUtils.dp2Px(0.0F), color);
            }

            Button neutralButton = ((AlertDialog) dialog).getButton(-3);
            neutralButton.setTextColor(color);
            neutralButton.setBackground(background);
        }

        return dialog;
    }

    /**
     * Fixed title with a guide layout as the custom view and OK and cancel buttons.
     */
    public static Dialog createHiboardGuideDialog(Context context, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setTitle(context.getString(R.string.recommended_features));
        info.setPosText(context.getString(R.string.ok));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        HiboardGuideDialogLayout layout = new HiboardGuideDialogLayout(context);
        info.setCustomView(layout);
        return createDialog(context, info);
    }

    /**
     * Fixed casting-failure texts with OK and cancel buttons.
     */
    public static Dialog createCastingFailureDialog(Context context, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setTitle(context.getString(R.string.casting_failure));
        info.setMainMsg(context.getString(R.string.casting_failure_go_manual));
        info.setPosText(context.getString(R.string.ok));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * Built through createSheet with no extra show listener, then shown before returning.
     */
    public static BottomSheetDialog createShareSheet(String from, Activity activity, OperationCardInfo cardInfo, DialogHelper2.TagClickListener clickListener, ShareDialogLayout.OnItemShareListener shareListener) {
        final ShareDialogLayout layout = new ShareDialogLayout(cardInfo, shareListener, activity);
        layout.setClickListener(clickListener);
        layout.setFrom(from);
        BottomSheetDialog sheet = createSheet(activity, activity.getString(R.string.store_share), layout, (OnShowListener) null);
        sheet.show();
        return sheet;
    }

    /**
     * The reset action is enabled only when CollectionUtils reports the selection as non-empty.
     * loadData is deferred to the show callback and runs after createSheet's status-bar switch.
     * Blur is turned off here, after createSheet has turned it on.
     */
    public static BottomSheetDialog createRecipeFilterSheet(Activity activity, List<Integer> selected) {
        final RecipeFiltrateDialogLayout layout = new RecipeFiltrateDialogLayout(activity);
        layout.setInitialData(selected);
        layout.setResetEnable(!CollectionUtils.isCollectionEmpty(selected));
        BottomSheetDialog sheet = createSheet(activity, activity.getString(R.string.diet_recipe_filtrate), layout, new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                layout.loadData();
            }
        });
        sheet.setBlurEnabled(false);
        sheet.show();
        return sheet;
    }

    /**
     * The caller's layout is used as the sheet content under a fixed title. The sheet is shown
     * before returning.
     */
    public static BottomSheetDialog createDeviceSelectSheet(Activity activity, SceneDeviceSelectedLayout layout) {
        BottomSheetDialog sheet = createSheet(activity, activity.getString(R.string.device_add), layout, (OnShowListener) null);
        sheet.show();
        return sheet;
    }

    /**
     * state picks the texts and buttons. State 2 shows one close button under theme -1; state 3
     * shows retry and cancel; state 4 shows cancel under theme -2; state 1 shows no buttons. Any
     * other value gets only the view. In every state the back key finishes the activity.
     */
    public static Dialog createNfcWriteDialog(Context context, int state, View view, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        if (state == 2) {
            info.setTitle(context.getString(R.string.nfc_write_success));
            info.setSubTitle(context.getString(R.string.nfc_touch_try));
            info.setThemeResId(-1);
            info.setNegText(context.getString(R.string.off));
            info.setNegativeButtonListener(negativeListener);
        } else if (state == 3) {
            info.setTitle(context.getString(R.string.write_fail));
            info.setSubTitle(context.getString(R.string.nfc_write_again));
            info.setPosText(context.getString(R.string.retry));
            info.setNegText(context.getString(R.string.cancel));
            info.setPositiveButtonListener(positiveListener);
            info.setNegativeButtonListener(negativeListener);
        } else if (state == 4) {
            info.setThemeResId(-2);
            info.setTitle(context.getString(R.string.nfc_ready_write));
            info.setSubTitle(context.getString(R.string.nfc_phone_near_tag));
            info.setNegText(context.getString(R.string.cancel));
            info.setNegativeButtonListener(negativeListener);
        } else if (state == 1) {
            info.setTitle(context.getString(R.string.nfc_writing));
            info.setSubTitle(context.getString(R.string.nfc_not_move));
        }

        info.setKeyBackFinishActivity(true);
        info.setCustomView(view);
        return createDialog(context, info);
    }

    /**
     * Only states 2 and 3 add buttons, and no titles are set. Any other state shows just the view,
     * with back finishing the activity.
     */
    public static Dialog createNfcWriteSimpleDialog(Context context, int state, View view, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        if (state == 2) {
            info.setThemeResId(-2);
            info.setNegText(context.getString(R.string.cancel));
            info.setNegativeButtonListener(negativeListener);
        } else if (state == 3) {
            info.setPosText(context.getString(R.string.retry));
            info.setNegText(context.getString(R.string.cancel));
            info.setPositiveButtonListener(positiveListener);
            info.setNegativeButtonListener(negativeListener);
        }

        info.setKeyBackFinishActivity(true);
        info.setCustomView(view);
        return createDialog(context, info);
    }

    /**
     * Uses a blank-tag layout with write and cancel buttons. The back key finishes the activity.
     */
    public static Dialog createNfcWriteCommandDialog(Context context, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setPosText(context.getString(R.string.nfc_go_write_command));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        info.setKeyBackFinishActivity(true);
        BlankNfcDialogLayout layout = new BlankNfcDialogLayout(context);
        info.setCustomView(layout);
        return createDialog(context, info);
    }

    /**
     * The layout is inflated without a parent, so the XML root's layout_ attributes are not
     * applied when it is inflated.
     */
    public static Dialog createNfcReadDialog(Context context, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setPosText(context.getString(R.string.nfc_go_write_command));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        info.setKeyBackFinishActivity(true);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_nfc_read_layout, null);
        info.setCustomView(layout);
        return createDialog(context, info);
    }

    /**
     * Theme -1 with a know-it negative button and the caller's view. The back key finishes the
     * activity.
     */
    public static Dialog createViewKnowDialog(Context context, View view, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-1);
        info.setNegText(context.getString(R.string.know_it));
        info.setNegativeButtonListener(negativeListener);
        info.setCustomView(view);
        info.setKeyBackFinishActivity(true);
        return createDialog(context, info);
    }

    /**
     * Same buttons and back-key behaviour as createNfcWriteCommandDialog, but with the caller's
     * view.
     */
    public static Dialog createViewConfirmDialog(Context context, View view, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setPosText(context.getString(R.string.nfc_go_write_command));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        info.setCustomView(view);
        info.setKeyBackFinishActivity(true);
        return createDialog(context, info);
    }

    /**
     * Configured the same way as createViewKnowDialog.
     */
    public static Dialog createViewKnowAltDialog(Context context, View view, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-1);
        info.setNegText(context.getString(R.string.know_it));
        info.setNegativeButtonListener(negativeListener);
        info.setCustomView(view);
        info.setKeyBackFinishActivity(true);
        return createDialog(context, info);
    }

    /**
     * Configured the same way as createViewKnowDialog.
     */
    public static Dialog createViewKnowBackDialog(Context context, View view, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-1);
        info.setNegText(context.getString(R.string.know_it));
        info.setNegativeButtonListener(negativeListener);
        info.setCustomView(view);
        info.setKeyBackFinishActivity(true);
        return createDialog(context, info);
    }

    /**
     * Returns false the first time a key is seen and stores true, then returns true on every later
     * call. For example, calling twice with the same key gives false, then true. The flag is
     * stored through SharedPreferencesUtils.
     */
    public static boolean markShownOnce(String key) {
        if (!SharedPreferencesUtils.getBoolean3(key, false)) {
            SharedPreferencesUtils.putBoolean3(key, true);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Message-only dialog with a set-up-network button and no title.
     */
    public static Dialog createWifiNfcDialog(Context context, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setPosText(context.getString(R.string.setting_up_the_network));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        info.setMainMsg(context.getString(R.string.wifi_nfc_label_desc));
        return createDialog(context, info);
    }

    /**
     * flag is passed to the print layout. The positive button is labelled know-it, and back
     * finishes the activity.
     */
    public static Dialog createPrintDialog(Context context, boolean flag, OnClickListener positiveListener, OnClickListener negativeListener) {
        PrintRelativeLayout layout = new PrintRelativeLayout(context, flag);
        DialogInfo info = new DialogInfo();
        info.setKeyBackFinishActivity(true);
        info.setPosText(context.getString(R.string.know_it));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        info.setCustomView(layout);
        return createDialog(context, info);
    }

    /**
     * With no texts or listeners, the dialog has no buttons. Only the back key, which also
     * finishes the activity, or the cancel defaults close it.
     */
    public static Dialog createViewOnlyDialog(Context context, View view) {
        DialogInfo info = new DialogInfo();
        info.setCustomView(view);
        info.setKeyBackFinishActivity(true);
        return createDialog(context, info);
    }

    /**
     * Theme -1 with one know-it button. The back key finishes the activity.
     */
    public static Dialog createKeyBackViewDialog(Context context, View view, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-1);
        info.setNegText(context.getString(R.string.know_it));
        info.setNegativeButtonListener(negativeListener);
        info.setKeyBackFinishActivity(true);
        info.setCustomView(view);
        return createDialog(context, info);
    }

    /**
     * The success layout is inflated without a parent. Back finishes the activity.
     */
    public static Dialog createAlbumPreDialog(Context context, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-1);
        info.setNegText(context.getString(R.string.know_it));
        info.setNegativeButtonListener(negativeListener);
        info.setKeyBackFinishActivity(true);
        info.setCustomView(LayoutInflater.from(context).inflate(R.layout.dialog_album_screen_pre_success, null));
        return createDialog(context, info);
    }

    /**
     * The failure layout offers retry and cancel buttons. Back finishes the activity.
     */
    public static Dialog createAlbumFailDialog(Context context, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setPosText(context.getString(R.string.retry));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        info.setKeyBackFinishActivity(true);
        info.setCustomView(LayoutInflater.from(context).inflate(R.layout.dialog_album_screen_fail_layout, null));
        return createDialog(context, info);
    }

    /**
     * Theme -1 with a fixed title, a permission-use layout and one know-it button.
     */
    public static Dialog createPermissionUseDialog(Context context, OnClickListener negativeListener) {
        PermissionUseLayout layout = new PermissionUseLayout(context);
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-1);
        info.setTitle(context.getString(R.string.permission_use_desc));
        info.setCustomView(layout);
        info.setNegText(context.getString(R.string.know_it));
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * The caller's view with cast and cancel buttons. Back finishes the activity.
     */
    public static Dialog createScreenCastDialog(Context context, View view, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setPosText(context.getString(R.string.screen_cast));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        info.setCustomView(view);
        info.setKeyBackFinishActivity(true);
        return createDialog(context, info);
    }

    /**
     * Know-it and cancel buttons over the caller's view. Back finishes the activity.
     */
    public static Dialog createKnowConfirmDialog(Context context, View view, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setPosText(context.getString(R.string.know_it));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        info.setCustomView(view);
        info.setKeyBackFinishActivity(true);
        return createDialog(context, info);
    }

    /**
     * The network-error layout is inflated without a parent and sits above set-network and cancel
     * buttons.
     */
    public static Dialog createNfcNetErrorDialog(Context context, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setPosText(context.getString(R.string.dialog_network_disconnect_btn_set_network));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        View layout = LayoutInflater.from(context).inflate(R.layout.alert_dialog_read_nfc_net_error, null);
        info.setCustomView(layout);
        return createDialog(context, info);
    }

    /**
     * deviceInfo must be non-null. With isConfig, a device lacking Android Q support gets the
     * config message. One that supports Q but lacks 64-bit gets the 64-bit message. One supporting
     * both gets an empty message, which createDialog omits. Without isConfig, a prompt message
     * naming manufacturer and model is used. The sub message is always set.
     */
    public static Dialog createDeviceConfigDialog(Context context, boolean isConfig, DeviceInfo deviceInfo, OnClickListener positiveListener) {
        ArrayList<String> buttonTexts = new ArrayList<>();
        String title;
        String mainMsg;
        if (isConfig) {
            title = context.getString(R.string.device_title_config_prompt, new Object[]{deviceInfo.getModelPrimaryName()});
            if (!deviceInfo.isSupportAndroidQ()) {
                mainMsg = context.getString(R.string.device_config_desc, new Object[]{deviceInfo.getModelManufacturerName()});
            } else if (!deviceInfo.isSupport64bit()) {
                mainMsg = context.getString(R.string.device_config_64bit_desc, new Object[]{deviceInfo.getModelManufacturerName()});
            } else {
                mainMsg = "";
            }
        } else {
            title = context.getString(R.string.device_title_prompt, new Object[]{deviceInfo.getModelPrimaryName()});
            mainMsg = context.getString(R.string.device_title_prompt_msg, new Object[]{deviceInfo.getModelManufacturerName(), deviceInfo.getModelPrimaryName()});
        }

        String subMsg = context.getString(R.string.device_title_prompt_msg2, new Object[]{deviceInfo.getModelManufacturerName()});
        buttonTexts.add(context.getString(R.string.know_it));
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-1);
        info.setTitle(title);
        info.setMainMsg(mainMsg);
        info.setSubMsg(subMsg);
        info.setPosText(context.getString(R.string.know_it));
        info.setPositiveButtonListener(positiveListener);
        return createDialog(context, info);
    }

    /**
     * The positive label is formatted with the string "2".
     */
    public static Dialog createWidgetChangeDialog(Context context, View view, OnClickListener positiveListener) {
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-1);
        info.setTitle(context.getString(R.string.change_device_on_widget));
        info.setPosText(context.getString(R.string.known_show, "2"));
        info.setPositiveButtonListener(positiveListener);
        info.setCustomView(view);
        return createDialog(context, info);
    }

    /**
     * Fixed clear-text confirmation with OK and cancel buttons.
     */
    public static Dialog createClearTextDialog(Context context, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setTitle(context.getString(R.string.clear_text));
        info.setMainMsg(context.getString(R.string.mask_sure_clear_text));
        info.setNegText(context.getString(R.string.cancel));
        info.setPosText(context.getString(R.string.ok));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * The account is shown in the subtitle through a format string, under theme -3.
     */
    public static Dialog createThirdPartyExitDialog(Context context, String account, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-3);
        info.setTitle(context.getString(R.string.third_party_exit_account));
        info.setSubTitle(context.getString(R.string.third_party_account_value, new Object[]{account}));
        info.setMainMsg(context.getString(R.string.third_party_exit_account_tip));
        info.setNegText(context.getString(R.string.cancel));
        info.setPosText(context.getString(R.string.guide_exit));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * Message-only confirmation for abandoning an edit, with OK and cancel buttons.
     */
    public static Dialog createAbandonEditDialog(Context context, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setMainMsg(context.getString(R.string.confirm_to_abandon_this_edit));
        info.setNegText(context.getString(R.string.cancel));
        info.setPosText(context.getString(R.string.ok));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * type selects the guide layout's content. One know-it positive button under theme -1.
     */
    public static Dialog createChangeDeviceGuideDialog(Context context, int type, OnClickListener positiveListener) {
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-1);
        info.setTitle(context.getString(R.string.change_device_on_widget));
        info.setPosText(context.getString(R.string.know_it));
        info.setPositiveButtonListener(positiveListener);
        ChangeDeivceGuideLayout layout = new ChangeDeivceGuideLayout(context, type);
        info.setCustomView(layout);
        return createDialog(context, info);
    }

    /**
     * Message-only dialog with one OK button under theme -1.
     */
    public static Dialog createSslErrorDialog(Context context, OnClickListener positiveListener) {
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-1);
        info.setMainMsg(context.getString(R.string.ssl_error));
        info.setPosText(context.getString(R.string.ok));
        info.setPositiveButtonListener(positiveListener);
        return createDialog(context, info);
    }

    /**
     * Outside-tap cancel is turned off after creation, overriding whatever createDialog applied
     * from info.
     */
    public static Dialog createKeyNotSupportDialog(Context context, OnClickListener positiveListener) {
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-1);
        info.setTitle(context.getString(R.string.key_not_support_fixed));
        info.setPosText(context.getString(R.string.know_it));
        info.setPositiveButtonListener(positiveListener);
        Dialog dialog = createDialog(context, info);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * A null title skips the sheet title. State 3 is set before the sheet is shown.
     */
    public static Dialog createSheetViewDialog(Activity activity, View view) {
        BottomSheetDialog sheet = createSheet(activity, (String) null, view, (OnShowListener) null);
        sheet.setState(3);
        sheet.show();
        return sheet;
    }

    public static void setShowingFlag(DialogInterface dialogInterface, boolean showing) {
        // Dialogs of type VDialog get the flag through their own method. Every other DialogInterface
        // goes through the reflective path.
        if (dialogInterface instanceof VDialog) {
            ((VDialog) dialogInterface).setShowingFlag(showing);
        } else {
            // 通过反射设置父类 Dialog 的 mShowing 字段
            try {
                // The field is looked up on the direct superclass of the runtime class, which for
                // a subclass of Dialog is Dialog itself. If that superclass does not declare
                // mShowing, the exception is caught and printed, and the flag is left unchanged.
                Field showingField = dialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");
                // setAccessible is needed to write a non-public field.
                showingField.setAccessible(true);
                showingField.set(dialogInterface, showing);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * type selects the guide content. The outside-tap setting is changed after creation, so it
     * overrides info.
     */
    public static Dialog createIrPositionDialog(final Context context, int type, OnClickListener positiveListener) {
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-1);
        info.setTitle(context.getString(R.string.ir_position_dialog_title));
        info.setPosText(context.getString(R.string.know_it));
        info.setPositiveButtonListener(positiveListener);
        final IrPositionGuideDialogLayout layout = new IrPositionGuideDialogLayout(context, type);
        info.setCustomView(layout);
        Dialog dialog = createDialog(context, info);
        // The web view in the layout is released on any dismissal. This replaces any dismiss
        // listener createDialog set.
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                layout.releaseWebView();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Outside-tap cancel is turned off through info, before the dialog is shown.
     */
    public static Dialog createNoAttestationDialog(Context context, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setTitle(context.getString(R.string.no_attestation_title));
        info.setMainMsg(context.getString(R.string.no_attestation_msg));
        info.setNegText(context.getString(R.string.cancel));
        info.setPosText(context.getString(R.string.continue_add));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        info.setCanceledOnTouchOutside(false);
        return createDialog(context, info);
    }

    /**
     * Fixed title with save and cancel buttons.
     */
    public static Dialog createMatterSaveDialog(Context context, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setTitle(context.getString(R.string.str_matter_save_title));
        info.setNegText(context.getString(R.string.cancel));
        info.setPosText(context.getString(R.string.save));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * Theme -4 with a tappable item list. Without itemClickListener, createDialog drops the list.
     * The negative button gets the fixed colour because it does not follow the system colour.
     */
    public static Dialog createAddWidgetListDialog(Context context, String[] items, OnClickListener itemClickListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-4);
        info.setTitle(context.getString(R.string.add_new_widget_device));
        info.setNegText(context.getString(R.string.cancel));
        info.setNegativeButtonListener(negativeListener);
        info.setNegativeButtonColorFollowSystem(false);
        info.setItems(items);
        info.setItemClickListener(itemClickListener);
        return createDialog(context, info);
    }

    /**
     * The caller's view and a cancel button under a fixed title.
     */
    public static Dialog createAddWidgetDialog(Context context, View view, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setTitle(context.getString(R.string.add_new_widget_device));
        info.setNegText(context.getString(R.string.cancel));
        info.setNegativeButtonListener(negativeListener);
        info.setCustomView(view);
        return createDialog(context, info);
    }

    /**
     * Theme -1 with an inflated help layout and one know-it button.
     */
    public static Dialog createMatterPinHelpDialog(Context context, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setTitle(context.getString(R.string.what_is_matter_pin_code));
        info.setThemeResId(-1);
        info.setNegText(context.getString(R.string.know_it));
        info.setNegativeButtonListener(negativeListener);
        info.setCustomView(LayoutInflater.from(context).inflate(R.layout.dialog_matter_pin_code_help, null));
        return createDialog(context, info);
    }

    /**
     * Fixed title and message with one know-it button under theme -1.
     */
    public static Dialog createConnectDescDialog(Context context, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setTitle(context.getString(R.string.connect_desc_title));
        info.setThemeResId(-1);
        info.setMainMsg(context.getString(R.string.connect_desc_content));
        info.setNegText(context.getString(R.string.know_it));
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * Caller title with OK and cancel buttons under theme -3, which keeps the positive button's
     * own colours.
     */
    public static Dialog createSimpleConfirmDialog(Context context, String title, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-3);
        info.setTitle(title);
        info.setPosText(context.getString(R.string.ok));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return createDialog(context, info);
    }

    /**
     * Builds a bottom sheet without showing it, so callers must call show. Gravity 17 is the
     * platform's CENTER, used for the title. The status bar is set dark at creation and switched
     * to light when the sheet shows. The caller's show listener, if any, runs after that switch.
     */
    public static BottomSheetDialog createSheet(final Activity activity, String title, View contentView, final OnShowListener showListener) {
        final BottomSheetDialog sheet = new BottomSheetDialog(activity);
        if (!TextUtils.isEmpty(title)) {
            sheet.setTitleWithGravity(title, 17);
        }

        sheet.setContentView(contentView);
        sheet.setSheetMode(0);
        sheet.setFitsSystemWindows(true);
        ScreenUtils2.setStatusBarDark(activity, sheet.getWindow());
        sheet.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                ScreenUtils2.setLightStatusBar(sheet.getWindow(), activity);
                if (showListener != null) {
                    showListener.onShow(dialogInterface);
                }

            }
        });
        sheet.setCardStyle(true);
        sheet.setBlurEnabled(true);
        sheet.applyBuilderContent();
        return sheet;
    }

    /**
     * Uses the list form of items, which needs itemClickListener or is skipped. The negative
     * button text gets the fixed colour.
     */
    public static Dialog createConditionItemsDialog(Context context, List<CharSequence[]> itemList, OnClickListener itemClickListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-4);
        info.setTitle(context.getString(R.string.add_condition));
        info.setNegText(context.getString(R.string.cancel));
        info.setNegativeButtonListener(negativeListener);
        info.setNegativeButtonColorFollowSystem(false);
        info.setItemList(itemList);
        info.setItemClickListener(itemClickListener);
        return createDialog(context, info);
    }

    /**
     * Caller title and view with OK and cancel buttons under theme -2.
     */
    public static Dialog createCustomViewDialog(Context context, String title, View view, OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setTitle(title);
        info.setThemeResId(-2);
        info.setNegText(context.getString(R.string.cancel));
        info.setPosText(context.getString(R.string.ok));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        info.setCustomView(view);
        return createDialog(context, info);
    }

    /**
     * Its onClick does nothing, so subclasses supply the click behaviour. createDialog sets the
     * checkbox only when the dialog has a checkbox message; otherwise it stays null. text starts
     * as an empty string.
     */
    public static class CheckBoxListener implements OnClickListener {
        private CheckBox checkBox;
        private String text = "";

        public CheckBoxListener() {
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return this.text;
        }

        public void setCheckBox(CheckBox checkBox) {
            this.checkBox = checkBox;
        }

        public CheckBox getCheckBox() {
            return this.checkBox;
        }
    }

    /**
     * Clicks on views whose tag is an Integer are forwarded to onTagClicked. A null view or a
     * missing or non-Integer tag is ignored.
     */
    public static class TagClickListener implements View.OnClickListener {
        private String text = "";

        public TagClickListener() {
        }

        @Override
        public void onClick(View view) {
            if (view != null) {
                Object tag = view.getTag();
                if (tag instanceof Integer) {
                    this.onTagClicked((Integer) tag);
                }
            }

        }

        /**
         * Does nothing by default. Subclasses override it to react to the tag value.
         */
        protected void onTagClicked(int tag) {
        }
    }
}
