/*
 * Builds and displays the app's dialogs from string resources and custom layouts, and returns each
 * one so the caller can dismiss it later. Each public show method puts its button labels into an
 * ArrayList, passes them with a title and message to a private create method, sets the cancel
 * behaviour, then calls show. The create methods put an AlertDialogLayout, a find-new layout or a
 * progress layout inside a BottomDialog or UpgradeDialog with the dialog_style theme, without
 * showing it. Button clicks reach a TagClickListener, which turns the clicked view's Integer tag
 * into an index. In text-entry dialogs the same listener also collects the current input through
 * setText, so the click handler can read it with getText.
 */
package com.vivo.vhome.utils;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.torviria.widget.edittext.VEditText;
import com.vivo.vhome.R;
import com.vivo.vhome.callback.OnToggleListener;
import com.vivo.vhome.component.upgrade.UpgradeContentLayout;
import com.vivo.vhome.component.upgrade.UpgradeDialog;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.ui.widget.RouterPswDialogLayout;
import com.vivo.vhome.ui.widget.dialogwidget.AlertDialogFindNewLayout;
import com.vivo.vhome.ui.widget.funtouch.AlertDialogEditTextLayout;
import com.vivo.vhome.ui.widget.funtouch.AlertDialogLayout;
import com.vivo.vhome.ui.widget.funtouch.AlertDialogListLayout;
import com.vivo.vhome.ui.widget.funtouch.BottomDialog;
import com.vivo.vhome.ui.widget.funtouch.ProgressLoadingLayout;

import java.util.ArrayList;

public class DialogHelper {
    // Forwards clicks on views whose tag is an Integer button index.
    public static class TagClickListener implements View.OnClickListener {
        /**
         * Starts as an empty string, so getText returns "" rather than null before any edit
         * callback has fired. The edit-text and password builders overwrite it on each change.
         */
        private String text = "";

        /**
         * A null view, or a tag that is missing or not an Integer, is ignored, so only views
         * carrying an Integer tag reach onTagClick.
         */
        @Override
        public void onClick(View view) {
            if (view == null) {
                return;
            }
            Object o = view.getTag();
            if (o instanceof Integer) {
                // The instanceof check above means this cast can neither fail nor unbox null.
                int index = (int) o;
                onTagClick(index);
            }
        }

        /**
         * Empty hook that subclasses override to act on the clicked index. The index is whatever
         * Integer the clicked view carries as its tag, set by the layout this listener was
         * attached to.
         */
        protected void onTagClick(int index) {
        }

        /**
         * Called from the text-change and password callbacks in this class, so it holds the latest
         * input when a button is clicked. Nothing here resets it between clicks or between dialogs
         * that share one listener.
         */
        public void setText(String text) {
            this.text = text;
        }

        protected String getText() {
            return text;
        }
    }

    /**
     * Shows caller-supplied content under the repeat title with a null button list, so listener
     * only hears from views that carry an Integer tag. The title is read through
     * AppContext.context rather than the context argument. No cancel flags are set, which leaves
     * BottomDialog's own defaults in place.
     */
    public static BottomDialog showRepeatDialog(Context context, View view, TagClickListener listener) {
        BottomDialog bottomDialog = createContentDialog(context, AppContext.context.getString(R.string.repeat), view, null, listener);
        bottomDialog.show();
        return bottomDialog;
    }

    /**
     * The buttons are listed cancel first and OK second, and the listener tells them apart by the
     * Integer tag each button view carries. This uses the NoCancel edit-text variant, whose edit
     * layout is built with different constructor arguments from the one in showRenameDialog.
     */
    public static BottomDialog showSetNameDialog(Context context, String content, TagClickListener listener) {
        String title = context.getString(R.string.set_name);
        String negative = context.getString(R.string.cancel);
        String positive = context.getString(R.string.ok);
        ArrayList<String> data = new ArrayList<>();
        data.add(negative);
        data.add(positive);
        BottomDialog bottomDialog = createEditTextDialogNoCancel(context, title, content, data, listener);
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
        return bottomDialog;
    }

    /**
     * Same steps as showSetNameDialog except for the title and the edit-text variant. content
     * pre-fills the input field.
     */
    public static BottomDialog showRenameDialog(Context context, String content, TagClickListener listener) {
        String title = context.getString(R.string.rename);
        String negative = context.getString(R.string.cancel);
        String positive = context.getString(R.string.ok);
        ArrayList<String> data = new ArrayList<>();
        data.add(negative);
        data.add(positive);
        BottomDialog bottomDialog = createEditTextDialog(context, title, content, data, listener);
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
        return bottomDialog;
    }

    /**
     * Passes null as the pre-fill, so the listener's text stays at its initial "" until a change
     * callback fires.
     */
    public static BottomDialog showNewRoomDialog(Context context, TagClickListener listener) {
        String title = context.getString(R.string.new_room);
        String negative = context.getString(R.string.cancel);
        String positive = context.getString(R.string.ok);
        ArrayList<String> data = new ArrayList<>();
        data.add(negative);
        data.add(positive);
        BottomDialog bottomDialog = createEditTextDialog(context, title, (String) null, data, listener);
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
        return bottomDialog;
    }

    /**
     * A two-button confirmation for leaving an edit, with the fixed title and message from
     * resources and cancel listed before OK.
     */
    public static BottomDialog showAbandonEditDialog(Context context, TagClickListener listener) {
        String title = context.getString(R.string.scene_abandon_edit);
        String content = context.getString(R.string.scene_new_exit_msg);
        String negative = context.getString(R.string.cancel);
        String positive = context.getString(R.string.ok);

        ArrayList<String> data = new ArrayList<>();
        data.add(negative);
        data.add(positive);
        BottomDialog bottomDialog = createAlertDialog(context, title, content, data, listener);
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
        return bottomDialog;
    }

    /**
     * Static title and message, so no caller data appears in this delete confirmation.
     */
    public static BottomDialog showDeleteRoomDialog(Context context, TagClickListener listener) {
        String title = context.getString(R.string.delete);
        String content = context.getString(R.string.room_del_dialog_msg);
        String negative = context.getString(R.string.cancel);
        String positive = context.getString(R.string.ok);

        ArrayList<String> data = new ArrayList<>();
        data.add(negative);
        data.add(positive);
        BottomDialog bottomDialog = createAlertDialog(context, title, content, data, listener);
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
        return bottomDialog;
    }

    public static BottomDialog showRelateDeviceDialog(Context context, String content, TagClickListener listener) {
        String title = context.getString(R.string.relate);
        // content is a format argument to the message resource, not the message itself. For
        // content "Kitchen", the resource's placeholder is filled with that word.
        String message = context.getString(R.string.room_detail_select_device_dialog_msg, content);
        String negative = context.getString(R.string.cancel);
        String positive = context.getString(R.string.ok);

        ArrayList<String> data = new ArrayList<>();
        data.add(negative);
        data.add(positive);
        BottomDialog bottomDialog = createAlertDialog(context, title, message, data, listener);
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
        return bottomDialog;
    }

    public static BottomDialog showDeleteDeviceDialog(Context context, int count, TagClickListener listener) {
        // The count is formatted into the title and the message is left empty, so for count 3 the
        // whole question sits in the title line.
        String title = context.getString(R.string.device_del_dialog_msg_more, count);
        String negative = context.getString(R.string.cancel);
        String positive = context.getString(R.string.ok);

        ArrayList<String> data = new ArrayList<>();
        data.add(negative);
        data.add(positive);
        BottomDialog bottomDialog = createAlertDialog(context, title, "", data, listener);
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
        return bottomDialog;
    }

    public static BottomDialog showDeleteSceneDialog(Context context, TagClickListener listener) {
        String title = context.getString(R.string.delete);
        // Fixes the count at 1 in the same resource that showDeleteSceneCountDialog fills with the
        // caller's count.
        String content = context.getString(R.string.scene_del_dialog_msg_more, 1);
        String negative = context.getString(R.string.cancel);
        String positive = context.getString(R.string.ok);

        ArrayList<String> data = new ArrayList<>();
        data.add(negative);
        data.add(positive);
        BottomDialog bottomDialog = createAlertDialog(context, title, content, data, listener);
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
        return bottomDialog;
    }

    /**
     * Same as showDeleteSceneDialog, but the caller's count fills the message. For count 4 the
     * resource's placeholder receives 4.
     */
    public static BottomDialog showDeleteSceneCountDialog(Context context, int count, TagClickListener listener) {
        String title = context.getString(R.string.delete);
        String content = context.getString(R.string.scene_del_dialog_msg_more, count);
        String negative = context.getString(R.string.cancel);
        String positive = context.getString(R.string.ok);

        ArrayList<String> data = new ArrayList<>();
        data.add(negative);
        data.add(positive);
        BottomDialog bottomDialog = createAlertDialog(context, title, content, data, listener);
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
        return bottomDialog;
    }

    /**
     * The body matches showSetNameDialog, using the same title, the NoCancel edit-text variant and
     * the cancel-then-OK buttons.
     */
    public static BottomDialog showDeviceNameDialog(Context context, String content, TagClickListener listener) {
        String title = context.getString(R.string.set_name);
        String negative = context.getString(R.string.cancel);
        String positive = context.getString(R.string.ok);

        ArrayList<String> data = new ArrayList<>();
        data.add(negative);
        data.add(positive);
        BottomDialog bottomDialog = createEditTextDialogNoCancel(context, title, content, data, listener);
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
        return bottomDialog;
    }

    /**
     * The title is empty and OK is the only button, so the listener can receive just one button
     * index.
     */
    public static BottomDialog showTimeConflictDialog(Context context, TagClickListener listener) {
        String message = context.getString(R.string.scene_time_conflict);
        String positive = context.getString(R.string.ok);
        ArrayList<String> data = new ArrayList<>();
        data.add(positive);
        BottomDialog bottomDialog = createAlertDialog(context, "", message, data, listener);
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
        return bottomDialog;
    }

    /**
     * selected is not shown, as the list layout marks no row; row clicks go to the
     * AdapterView listener rather than to a TagClickListener.
     */
    public static BottomDialog showListDialog(Context context, String title, ArrayList<String> data, int selected, AdapterView.OnItemClickListener onItemClickListener) {
        BottomDialog bottomDialog = createListDialog(context, title, data, selected, onItemClickListener);
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
        return bottomDialog;
    }

    public static BottomDialog showPermissionDialog(Context context, String permissionId, TagClickListener listener) {
        // The message is looked up from the permission id; the title is the common one, as in
        // DialogHelper2.createPermissionDialog.
        String title = context.getString(R.string.dialog_permission_common_title);
        // Depending on the id, the message may differ from the shared title.
        String message = PermissionManager.getPermissionDialogMessage(permissionId);
        String positive = context.getString(R.string.ok);
        ArrayList<String> data = new ArrayList<>();
        data.add(positive);
        BottomDialog bottomDialog = createAlertDialog(context, title, message, data, listener);
        // No cancel flags are set, so whether the back key or an outside touch closes this dialog
        // depends on BottomDialog's defaults.
        bottomDialog.show();
        return bottomDialog;
    }

    public static UpgradeDialog showUpgradeDialog(Context context, boolean isForceUpgrade, String ver, String log, String size, TagClickListener listener) {
        String title = context.getString(R.string.upgrade_dialog_title);
        // ver and size are both formatted into one subtitle resource. For ver "2.1" and size
        // "8MB", both strings fill the resource's two placeholders in that order.
        String subTitle = context.getString(R.string.upgrade_dialog_ver_size_pre, ver, size);
        String but1 = context.getString(R.string.upgrade_dialog_btn_ignore);
        String but2 = context.getString(R.string.upgrade_dialog_btn_update_now);

        ArrayList<String> data = new ArrayList<>();
        data.add(but1);
        data.add(but2);

        // The release log goes into a dedicated content layout rather than the plain message slot,
        // and the buttons are ignore then update now.
        UpgradeContentLayout contentView = new UpgradeContentLayout(context);
        contentView.setContent(log);
        UpgradeDialog bottomDialog = createUpgradeDialog(context, title, subTitle, contentView, data, listener);
        // A forced upgrade turns off both back-key cancel and outside-touch cancel, so only the
        // buttons can close it. Otherwise both ways of closing are allowed.
        bottomDialog.setCancelable(!isForceUpgrade);
        bottomDialog.setCanceledOnTouchOutside(!isForceUpgrade);
        bottomDialog.show();
        return bottomDialog;
    }

    public static UpgradeDialog showLocalUpgradeDialog(Context context, TagClickListener listener) {
        String title = context.getString(R.string.upgrade_dialog_title_local);
        String but1 = context.getString(R.string.upgrade_dialog_btn_install);
        String but2 = context.getString(R.string.cancel);

        ArrayList<String> data = new ArrayList<>();
        // The positive label comes first here, unlike the cancel-first lists elsewhere. A listener
        // that relies on button position must account for this order.
        data.add(but1);
        data.add(but2);

        UpgradeContentLayout contentView = new UpgradeContentLayout(context);
        // The content layout shows only its tips part, and an empty subtitle is passed.
        contentView.showTipsOnly();
        UpgradeDialog bottomDialog = createUpgradeDialog(context, title, "", contentView, data, listener);
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
        return bottomDialog;
    }

    /**
     * No buttons and no listener. createProgressDialog allows back-key cancel but not outside
     * touch, so the caller keeps the returned dialog and dismisses it when the work ends.
     */
    public static BottomDialog showProgressDialog(Context context, String text) {
        BottomDialog bottomDialog = createProgressDialog(context, text);
        bottomDialog.show();
        return bottomDialog;
    }

    public static BottomDialog showFindDeviceDialog(DeviceInfo info, Context context, boolean isFromDeviceRoom, View content, TagClickListener listener) {
        // The title depends on the entry point: the device-room path gets the find title and any
        // other path gets the recommend title. Both strings come from AppContext.context, while
        // the context argument is used only to build views.
        String title = isFromDeviceRoom ?
                AppContext.context.getString(R.string.device_find_title) :
                AppContext.context.getString(R.string.recommend_device_dialog_title);
        BottomDialog bottomDialog = createFindNewDialog(info, context, title, content, listener);
        bottomDialog.show();
        return bottomDialog;
    }

    public static BottomDialog showDeleteMsgDialog(Context context, int count, TagClickListener listener) {
        String title = context.getString(R.string.delete);
        // count is turned into a String before formatting, so the resource receives text, for
        // example "5" for count 5.
        String message = context.getString(R.string.msg_delete_dialog, String.valueOf(count));
        String negative = context.getString(R.string.cancel);
        String positive = context.getString(R.string.ok);

        ArrayList<String> data = new ArrayList<>();
        data.add(negative);
        data.add(positive);
        BottomDialog bottomDialog = createAlertDialog(context, title, message, data, listener);
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
        return bottomDialog;
    }

    public static BottomDialog showRetryDialog(Context context, String message, TagClickListener listener) {
        // Abandon is listed before retry, with no title and the caller's message as the body.
        String negative = context.getString(R.string.abandon);
        String positive = context.getString(R.string.retry);

        ArrayList<String> data = new ArrayList<>();
        data.add(negative);
        data.add(positive);
        BottomDialog bottomDialog = createAlertDialog(context, "", message, data, listener);
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
        return bottomDialog;
    }

    /**
     * The right-hand label is a dedicated resource rather than OK, with cancel listed first.
     */
    public static BottomDialog showSpaceNotEnoughDialog(Context context, TagClickListener listener) {
        String title = context.getString(R.string.dialog_space_not_enough_title);
        String message = context.getString(R.string.dialog_space_not_enough_msg);
        String negative = context.getString(R.string.cancel);
        String positive = context.getString(R.string.dialog_space_not_enough_right_btn_text);

        ArrayList<String> data = new ArrayList<>();
        data.add(negative);
        data.add(positive);
        BottomDialog bottomDialog = createAlertDialog(context, title, message, data, listener);
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
        return bottomDialog;
    }

    public static BottomDialog showNetworkDisconnectDialog(Context context, TagClickListener listener) {
        String title = context.getString(R.string.dialog_network_disconnect_title);
        String message = context.getString(R.string.dialog_network_disconnect_msg);
        // Both labels come from network-specific resources instead of the shared cancel and OK
        // strings.
        String negative = context.getString(R.string.dialog_network_disconnect_btn_cancel);
        String positive = context.getString(R.string.dialog_network_disconnect_btn_set_network);

        ArrayList<String> data = new ArrayList<>();
        data.add(negative);
        data.add(positive);
        BottomDialog bottomDialog = createAlertDialog(context, title, message, data, listener);
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
        return bottomDialog;
    }

    /**
     * Uses the same buttons as showNetworkDisconnectDialog, but the title and body come from the
     * caller.
     */
    public static BottomDialog showNetworkDisconnectDialogWithText(Context context, String title, String content, TagClickListener listener) {
        String negative = context.getString(R.string.dialog_network_disconnect_btn_cancel);
        String positive = context.getString(R.string.dialog_network_disconnect_btn_set_network);

        ArrayList<String> data = new ArrayList<>();
        data.add(negative);
        data.add(positive);
        BottomDialog bottomDialog = createAlertDialog(context, title, content, data, listener);
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
        return bottomDialog;
    }

    public static BottomDialog showQrcodeUnsupportedDialog(Context context, String message, TagClickListener listener) {
        String title = context.getString(R.string.dialog_qrcode_unsupport_title);
        String button = context.getString(R.string.dialog_qrcode_unsupport_btn_text);

        ArrayList<String> data = new ArrayList<>();
        data.add(button);
        BottomDialog bottomDialog = createAlertDialog(context, title, message, data, listener);
        // Neither the back key nor an outside touch closes this dialog, so its single button is
        // the only way out.
        bottomDialog.setCancelable(false);
        bottomDialog.setCanceledOnTouchOutside(false);
        bottomDialog.show();
        return bottomDialog;
    }

    /**
     * Uses the router password layout, which copies the typed text into the listener. content
     * becomes that layout's warning text, not a plain message.
     */
    public static BottomDialog showPasswordDialog(Context context, String title, String content, TagClickListener listener) {
        String negative = context.getString(R.string.cancel);
        String positive = context.getString(R.string.ok);
        ArrayList<String> data = new ArrayList<>();
        data.add(negative);
        data.add(positive);
        BottomDialog bottomDialog = createRouterPswDialog(context, title, content, data, listener);
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
        return bottomDialog;
    }

    /**
     * The body is identical to showPasswordDialog, so this warning also carries the password input
     * layout and the same cancel and OK buttons.
     */
    public static BottomDialog showWarningDialog(Context context, String title, String content, TagClickListener listener) {
        String negative = context.getString(R.string.cancel);
        String positive = context.getString(R.string.ok);
        ArrayList<String> data = new ArrayList<>();
        data.add(negative);
        data.add(positive);
        BottomDialog bottomDialog = createRouterPswDialog(context, title, content, data, listener);
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
        return bottomDialog;
    }

    /**
     * A generic confirmation in which the caller supplies both the title and the message, with the
     * buttons fixed to cancel and OK.
     */
    public static BottomDialog showConfirmDialog(Context context, String title, String message, TagClickListener listener) {
        String negative = context.getString(R.string.cancel);
        String positive = context.getString(R.string.ok);
        ArrayList<String> data = new ArrayList<>();
        data.add(negative);
        data.add(positive);
        BottomDialog bottomDialog = createAlertDialog(context, title, message, data, listener);
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
        return bottomDialog;
    }

    public static BottomDialog showLocateServiceCloseDialog(Context context, int errorInt, TagClickListener listener) {
        String title = context.getString(R.string.dialog_locate_service_close_title);
        // errorInt is a string resource id chosen by the caller. getString throws
        // Resources.NotFoundException if no such string exists.
        String message = context.getString(errorInt);
        String negative = context.getString(R.string.dialog_locate_service_close_left_btn_text);
        String positive = context.getString(R.string.dialog_locate_service_close_right_btn_text);

        ArrayList<String> data = new ArrayList<>();
        data.add(negative);
        data.add(positive);
        BottomDialog bottomDialog = createAlertDialog(context, title, message, data, listener);
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
        return bottomDialog;
    }

    /**
     * A fixed-text confirmation with cancel before OK, and cancel allowed both by the back key and
     * by an outside touch.
     */
    public static BottomDialog showSdkDownloadDialog(Context context, TagClickListener listener) {
        String title = context.getString(R.string.dialog_sdk_download_title);
        String message = context.getString(R.string.dialog_sdk_download_msg);
        String negative = context.getString(R.string.cancel);
        String positive = context.getString(R.string.ok);

        ArrayList<String> data = new ArrayList<>();
        data.add(negative);
        data.add(positive);
        BottomDialog bottomDialog = createAlertDialog(context, title, message, data, listener);
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
        return bottomDialog;
    }

    public static BottomDialog showBleDisconnectedDialog(Context context, TagClickListener listener) {
        String message = context.getString(R.string.device_scan_ble_disconnected_msg);
        String negative = context.getString(R.string.cancel);
        // Reuses the locate-service right button label for the positive action.
        String positive = context.getString(R.string.dialog_locate_service_close_right_btn_text);

        ArrayList<String> data = new ArrayList<>();
        data.add(negative);
        data.add(positive);
        BottomDialog bottomDialog = createAlertDialog(context, "", message, data, listener);
        // Only outside-touch cancel is set here, and back-key behaviour is left to BottomDialog's
        // own setting.
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
        return bottomDialog;
    }

    public static BottomDialog showConditionAddDialog(Context context, View content) {
        // No button labels and no listener are passed, so the content view must handle its own
        // clicks, or the user leaves with back or an outside touch.
        BottomDialog bottomDialog = createContentDialog(context,
                context.getString(R.string.condition_add_title),
                content, null, null);
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
        return bottomDialog;
    }

    public static BottomDialog showSharedRemoveDialog(Context context, String name, TagClickListener listener) {
        // name fills the tips resource's placeholder, and no cancel flags are set, as in
        // showSharedDeviceRemoveDialog.
        String content = context.getString(R.string.shared_remove_tips, name);
        String negative = context.getString(R.string.cancel);
        String positive = context.getString(R.string.ok);

        ArrayList<String> data = new ArrayList<>();
        data.add(negative);
        data.add(positive);
        BottomDialog bottomDialog = createAlertDialog(context, "", content, data, listener);
        bottomDialog.show();
        return bottomDialog;
    }

    /**
     * The message is fixed with no title, and the cancel flags are left at BottomDialog's
     * defaults.
     */
    public static BottomDialog showSharedDeviceRemoveDialog(Context context, TagClickListener listener) {
        String content = context.getString(R.string.shared_device_remove_tips);
        String negative = context.getString(R.string.cancel);
        String positive = context.getString(R.string.ok);

        ArrayList<String> data = new ArrayList<>();
        data.add(negative);
        data.add(positive);
        BottomDialog bottomDialog = createAlertDialog(context, "", content, data, listener);
        bottomDialog.show();
        return bottomDialog;
    }

    /**
     * The item listener goes straight into the list layout. No button labels and no background
     * drawable are set, unlike createAlertDialog.
     */
    private static BottomDialog createListDialog(Context context, String title, ArrayList<String> dataSource, int selected, AdapterView.OnItemClickListener onItemClickListener) {
        AlertDialogListLayout alertDialogListLayout = new AlertDialogListLayout(context, onItemClickListener);
        alertDialogListLayout.setListData(dataSource);
        AlertDialogLayout rootView = new AlertDialogLayout(context);
        rootView.setTitle(title);
        rootView.setContentView(alertDialogListLayout);
        BottomDialog alertDialog = new BottomDialog(context, R.style.dialog_style, rootView);
        return alertDialog;
    }

    /**
     * Shared builder for most message dialogs. The title, message and button labels go into one
     * AlertDialogLayout whose buttons all report to listener, and that layout becomes the root
     * view of a BottomDialog that is not yet shown. An empty title or message is passed through
     * unchanged, and its display is left to AlertDialogLayout.
     */
    private static BottomDialog createAlertDialog(Context context, String title, String content, ArrayList<String> buttons, View.OnClickListener listener) {
        AlertDialogLayout rootView = new AlertDialogLayout(context);
        rootView.setTitle(title);
        rootView.setMsg(content);
        rootView.setButtons(buttons, false, listener);
        rootView.setBackground(context.getDrawable(R.drawable.vigour_dialog_bg));
        BottomDialog alertDialog = new BottomDialog(context, R.style.dialog_style, rootView);
        return alertDialog;
    }

    /**
     * Routes the device info, title and caller's content view into the find-new layout. The
     * listener is attached through setClickListener rather than through a button list.
     */
    private static BottomDialog createFindNewDialog(DeviceInfo info, Context context, String title, View content, View.OnClickListener listener) {
        AlertDialogFindNewLayout alertDialogFindNewLayout = new AlertDialogFindNewLayout(info, context);
        alertDialogFindNewLayout.setTitle(title);
        alertDialogFindNewLayout.setContentView(content);
        alertDialogFindNewLayout.setClickListener(listener);
        alertDialogFindNewLayout.setBackground(context.getDrawable(R.drawable.vigour_dialog_bg));
        BottomDialog alertDialog = new BottomDialog(context, R.style.dialog_style, alertDialogFindNewLayout);
        return alertDialog;
    }

    /**
     * Like createAlertDialog, but with a caller-built view in place of a message. Both callers in
     * this class pass null for buttons.
     */
    private static BottomDialog createContentDialog(Context context, String title, View content, ArrayList<String> buttons, View.OnClickListener listener) {
        AlertDialogLayout alertDialogLayout = new AlertDialogLayout(context);
        alertDialogLayout.setTitle(title);
        alertDialogLayout.setContentView(content);
        alertDialogLayout.setButtons(buttons, false, listener);
        alertDialogLayout.setBackground(context.getDrawable(R.drawable.vigour_dialog_bg));
        BottomDialog alertDialog = new BottomDialog(context, R.style.dialog_style, alertDialogLayout);
        return alertDialog;
    }

    private static BottomDialog createEditTextDialog(Context context, String title, String content, ArrayList<String> buttons, TagClickListener listener) {
        AlertDialogLayout alertDialogLayout = createEditTextLayout(context, title, new AlertDialogEditTextLayout(context, false), content, buttons, listener);
        BottomDialog alertDialog = new BottomDialog(context, R.style.dialog_style, alertDialogLayout);
        // getWindow can return null, which is why the check is needed. When a window exists, the
        // keyboard is requested whenever it gains focus, so the user can type straight into the
        // field.
        Window win = alertDialog.getWindow();
        if (win != null) {
            win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        return alertDialog;
    }

    private static BottomDialog createEditTextDialogNoCancel(Context context, String title, String content, ArrayList<String> buttons, TagClickListener listener) {
        // Differs from createEditTextDialog only in which AlertDialogEditTextLayout constructor
        // builds the edit row.
        AlertDialogLayout alertDialogLayout = createEditTextLayout(context, title, new AlertDialogEditTextLayout(context, null, true, true), content, buttons, listener);
        BottomDialog alertDialog = new BottomDialog(context, R.style.dialog_style, alertDialogLayout);
        Window win = alertDialog.getWindow();
        if (win != null) {
            win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        return alertDialog;
    }

    /**
     * The edit row sits in the alert body under the title, above the buttons; its filtered text
     * reaches the listener, so getText returns it when a button is clicked.
     */
    private static AlertDialogLayout createEditTextLayout(Context context, String title, AlertDialogEditTextLayout editTextLayout, String content, ArrayList<String> buttons, final TagClickListener listener) {
        AlertDialogLayout alertDialogLayout = new AlertDialogLayout(context);
        alertDialogLayout.setTitle(title);
        alertDialogLayout.setContentView(editTextLayout);
        alertDialogLayout.setButtons(buttons, false, listener);
        // The change listener is registered before setEditText(content), so any callback fired by
        // the pre-fill already updates the listener's text.
        editTextLayout.setOnTextChangeListener(new AlertDialogEditTextLayout.OnTextChangeListener() {
            @Override
            public void onTextChanged(String text, VEditText editText) {
                listener.setText(text);
            }
        });
        editTextLayout.setEditText(content);
        return alertDialogLayout;
    }

    private static BottomDialog createProgressDialog(Context context, String text) {
        ProgressLoadingLayout rootView = new ProgressLoadingLayout(context);
        rootView.setText(text);
        BottomDialog alertDialog = new BottomDialog(context, R.style.dialog_style, rootView);
        // The back key cancels but an outside touch does not, so a stray tap cannot dismiss the
        // loading view.
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    /**
     * Follows the same layout steps as createAlertDialog plus a subtitle and the upgrade content
     * view, but wraps the result in UpgradeDialog. This is why the two upgrade methods return that
     * type.
     */
    private static UpgradeDialog createUpgradeDialog(Context context, String title, String subTitle, UpgradeContentLayout contentView, ArrayList<String> buttons, View.OnClickListener listener) {
        AlertDialogLayout rootView = new AlertDialogLayout(context);
        rootView.setTitle(title);
        rootView.setSubTitle(subTitle);
        rootView.setContentView(contentView);
        rootView.setButtons(buttons, false, listener);
        rootView.setBackground(context.getDrawable(R.drawable.vigour_dialog_bg));
        UpgradeDialog alertDialog = new UpgradeDialog(context, R.style.dialog_style, rootView);
        return alertDialog;
    }

    private static BottomDialog createRouterPswDialog(Context context, String title, String content, ArrayList<String> buttons, final TagClickListener listener) {
        // Declared final so the anonymous callback below can read its edit text.
        final RouterPswDialogLayout routerPswDialogLayout = new RouterPswDialogLayout(context, true, true, 0);
        // Each edit reaches the listener, so getText returns the typed password when a button is clicked.
        routerPswDialogLayout.setOnButtonStateChangeListener(new OnToggleListener() {
            @Override
            public void onToggled(boolean on) {
                // The on flag is ignored, and each toggle copies the whole current text from the
                // layout rather than a change delta.
                listener.setText(routerPswDialogLayout.getEditText());
            }
        });
        // content is shown as the layout's warning text, and the title goes on the surrounding
        // AlertDialogLayout.
        routerPswDialogLayout.setWarningText(content);
        AlertDialogLayout alertDialogLayout = new AlertDialogLayout(context);
        alertDialogLayout.setTitle(title);
        alertDialogLayout.setContentView(routerPswDialogLayout);
        alertDialogLayout.setButtons(buttons, false, listener);
        BottomDialog alertDialog = new BottomDialog(context, R.style.dialog_style, alertDialogLayout);
        // As in the edit-text builders, the keyboard is requested when a window exists, so the
        // password field can be typed into right away.
        Window win = alertDialog.getWindow();
        if (win != null) {
            win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        return alertDialog;
    }
}
