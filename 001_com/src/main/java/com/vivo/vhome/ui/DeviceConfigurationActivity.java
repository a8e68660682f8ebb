/*
 * Abstract base for device configuration screens. It holds an icon view, a confirm button and a
 * progress dialog that subclasses assign. The helpers around these fields do nothing, or return
 * false, while the fields are unset.
 */
package com.vivo.vhome.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ImageView;

import com.torviria.widget.button.VButton;
import com.vivo.vhome.R;
import com.vivo.vhome.utils.DialogHelper2;

public abstract class DeviceConfigurationActivity extends BaseActivity {
    public ImageView iconView;
    public VButton confirmButton;
    public Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public ImageView getIconView() {
        return iconView;
    }

    public void setConfirmEnabled(boolean enabled) {
        if (confirmButton != null) {
            confirmButton.setEnabled(enabled);
        }
    }

    /**
     * Returns false while no confirm button has been assigned.
     */
    public boolean isConfirmEnabled() {
        if (confirmButton != null) {
            return confirmButton.isEnabled();
        }
        return false;
    }

    /**
     * Any earlier dialog is dismissed before a new one is created with the saving text, so only
     * the latest dialog is kept in the field.
     */
    public void showProgressDialog() {
        dismissProgressDialog();
        progressDialog = DialogHelper2.createProgressDialog(this, getString(R.string.save_ing));
    }

    /**
     * Cancels only a dialog that is currently showing. The field keeps its reference afterwards.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    public void showMessage(String message) {

    }
}
