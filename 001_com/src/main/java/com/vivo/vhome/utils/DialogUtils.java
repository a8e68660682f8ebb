package com.vivo.vhome.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;

import com.vivo.vhome.R;
import com.vivo.vhome.db.DialogInfo;

/**
 * The dialogs of the sand-table model screen. Each is showing when returned.
 */
public class DialogUtils {

    /**
     * Forwards clicks on views whose tag is an Integer button index to onButtonClick.
     */
    public static class DialogButtonListener extends DialogHelper2.TagClickListener {
        @Override
        protected void onTagClicked(int tag) {
            onButtonClick(tag);
        }

        protected void onButtonClick(int which) {
        }
    }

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

    public static Dialog showLoadingDialog(Context context, String title) {
        return DialogHelper2.createProgressDialog(context, title);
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
}
