package com.vivo.ic.crashcollector.vivostyledialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Builds the crash screen's dialogs around the views it inflates.
 */
public class StyledDialogFactory {

    public Dialog createDialog(Activity activity, View content) {
        if (content == null) {
            return null;
        }
        return new AlertDialog.Builder(activity).setView(content).create();
    }

    public Dialog createConfirmDialog(Activity activity, View content, DialogInterface.OnClickListener confirm) {
        if (content == null) {
            return null;
        }
        return new AlertDialog.Builder(activity).setView(content)
                .setPositiveButton(android.R.string.ok, confirm)
                .setNegativeButton(android.R.string.cancel, confirm)
                .create();
    }
}
