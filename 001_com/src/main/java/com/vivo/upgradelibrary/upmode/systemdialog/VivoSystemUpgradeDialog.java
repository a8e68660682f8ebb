package com.vivo.upgradelibrary.upmode.systemdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.log.LogPrinter;

/**
 * Started by UpgrageModleHelper.showSystemUpdateDialog when a system update is waiting: shows its
 * "instruction" extra; the negative button hands over to the app's exit callback, and the
 * activity finishes with the dialog.
 */
public class VivoSystemUpgradeDialog extends Activity {
    UpgrageModleHelper.OnExitApplicationCallback mExitApplicationCallback = null;
    private AlertDialog mDialog = null;

    static UpgrageModleHelper.OnExitApplicationCallback getExitApplicationCallback() {
        return UpgrageModleHelper.getInstance().mExitApplicationCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String instruction = getIntent().getStringExtra("instruction");
        LogPrinter.print("VivoSystemUpgradeDialog", "onCreate", instruction);
        mDialog = new AlertDialog.Builder(this)
                .setMessage(instruction)
                .setNegativeButton(android.R.string.cancel, new NegativeClickListener(this))
                .create();
        mDialog.setOnDismissListener(new DismissListener(this));
        mDialog.show();
    }

    @Override
    protected void onDestroy() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.setOnDismissListener(null);
            mDialog.dismiss();
        }
        super.onDestroy();
        mDialog = null;
    }
}
