package com.vivo.vhome.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.db.DialogInfo;
import com.vivo.vhome.permission.PermissionManager;
import com.vivo.vhome.ui.widget.dialogwidget.AlertDialogMentalHealthAuthLayout;
import com.vivo.vhome.ui.widget.funtouch.FuntouchDialog;

/**
 * The app's small dialogs: those of the sand-table model screen, and styled ones whose buttons
 * report their index (from the left, starting at 0) to a {@link DialogButtonListener}. Each is
 * showing when returned.
 */
public class DialogUtils {

    public static Dialog showExitDialog(Context context, OnClickListener positiveListener, OnClickListener negativeListener) {
        return showDialog(context, R.string.sandbox_exit_title, R.string.sandbox_exit_msg, R.string.ok,
                positiveListener, negativeListener);
    }

    public static Dialog showConnectFailDialog(Context context, OnClickListener positiveListener, OnClickListener negativeListener) {
        return showDialog(context, R.string.sandbox_connect_fail_title, R.string.sandbox_connect_fail_msg,
                R.string.goto_setting, positiveListener, negativeListener);
    }

    public static Dialog showPermissionDialog(Context context, String permission, OnClickListener positiveListener, OnClickListener negativeListener) {
        return DialogHelper2.createPermissionDialog(context, permission, positiveListener, negativeListener);
    }

    public static FuntouchDialog showLoadingDialog(Context context, String title) {
        return createLoadingDialog(context, title);
    }

    public static FuntouchDialog createLoadingDialog(Context context, String title) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(new ProgressBar(context));
        TextView titleView = new TextView(context);
        titleView.setText(title);
        content.addView(titleView);
        FuntouchDialog dialog = new FuntouchDialog(context);
        dialog.setCancelable(false);
        dialog.setContentView(content);
        dialog.show();
        return dialog;
    }

    /** Whether the explanation dialog of a refused permission (by its settings key) may show. */
    public static boolean shouldShowPermissionDialog(String key) {
        return AppContextHolder.appContext.getSharedPreferences("permission_dialog", Context.MODE_PRIVATE)
                .getBoolean(key, true);
    }

    /** Why a permission is needed; button 0 goes to the settings, 1 cancels. */
    public static FuntouchDialog showDialog(Context context, String permission, DialogButtonListener listener) {
        return showButtonDialog(context, context.getString(R.string.dialog_permission_common_title),
                PermissionManager.getPermissionDialogMessage(permission), null, listener,
                context.getString(R.string.goto_setting), context.getString(R.string.cancel));
    }

    /** What the app's permissions are used for, with one button. */
    public static FuntouchDialog showPermissionDialog(Context context, DialogButtonListener listener) {
        return showButtonDialog(context, context.getString(R.string.permission_use_desc),
                context.getString(R.string.permission_dialog_hint), null, listener,
                context.getString(R.string.know_it));
    }

    /** The mental health consent; button 0 agrees, 1 refuses. */
    public static FuntouchDialog showTwoButtonDialog(Context context, DialogButtonListener listener) {
        return showButtonDialog(context, null, null, new AlertDialogMentalHealthAuthLayout(context), listener,
                context.getString(R.string.ok), context.getString(R.string.mental_health_auth_no));
    }

    /**
     * @param cancelFirst the cancel button comes first (index 0) and confirm second, else the
     *                    other way round
     */
    public static FuntouchDialog showConfirmDialog(Context context, boolean cancelFirst, String message, DialogButtonListener listener) {
        String ok = context.getString(R.string.ok);
        String cancel = context.getString(R.string.cancel);
        return cancelFirst ? showButtonDialog(context, null, message, null, listener, cancel, ok)
                : showButtonDialog(context, null, message, null, listener, ok, cancel);
    }

    public static FuntouchDialog showDescriptionDialog(Context context, String description, DialogButtonListener listener) {
        return showButtonDialog(context, null, description, null, listener, context.getString(R.string.know_it));
    }

    /** A view of the caller's over cancel (index 0) and confirm (index 1). */
    public static FuntouchDialog showCustomDialog(Context context, View view, DialogButtonListener listener) {
        return showButtonDialog(context, null, null, view, listener,
                context.getString(R.string.cancel), context.getString(R.string.ok));
    }

    private static FuntouchDialog showButtonDialog(Context context, String title, String message, View view,
            DialogButtonListener listener, String... buttons) {
        FuntouchDialog dialog = new FuntouchDialog(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.f_alertdialog_content_padding);
        content.setPadding(padding, padding, padding, padding);
        if (title != null) {
            dialog.setTitle(title);
        }
        if (message != null) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            content.addView(messageView);
        }
        if (view != null) {
            content.addView(view);
        }
        LinearLayout buttonBar = new LinearLayout(context);
        for (int i = 0; i < buttons.length; i++) {
            Button button = new Button(context);
            button.setText(buttons[i]);
            button.setTag(i);
            button.setOnClickListener(listener);
            buttonBar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        content.addView(buttonBar);
        dialog.setContentView(content);
        dialog.show();
        return dialog;
    }

    private static Dialog showDialog(Context context, int titleResId, int msgResId, int posResId,
            OnClickListener positiveListener, OnClickListener negativeListener) {
        DialogInfo info = new DialogInfo();
        info.setThemeResId(-2);
        info.setTitle(context.getString(titleResId));
        info.setMainMsg(context.getString(msgResId));
        info.setPosText(context.getString(posResId));
        info.setNegText(context.getString(R.string.cancel));
        info.setPositiveButtonListener(positiveListener);
        info.setNegativeButtonListener(negativeListener);
        return DialogHelper2.createDialog(context, info);
    }

    /**
     * Hears a button of a dialog or a button bar by its index: a view's Integer tag, or for a
     * dialog's own buttons 0 positive, 1 negative, 2 neutral.
     */
    public static class DialogButtonListener implements View.OnClickListener, DialogInterface.OnClickListener {

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            onButtonClick(tag instanceof Integer ? (Integer) tag : -1);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                onButtonClick(0);
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                onButtonClick(1);
            } else if (which == DialogInterface.BUTTON_NEUTRAL) {
                onButtonClick(2);
            } else {
                onButtonClick(which);
            }
        }

        protected void onButtonClick(int which) {
        }
    }
}
