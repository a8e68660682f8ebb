/*
 * Reacts to button presses in OperationDetailActivity's share dialog: code 7 only dismisses it,
 * while code 6 dismisses it, copies the card's redirect URL to the clipboard and shows a toast.
 */
package com.vivo.vhome.ui;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.DialogUtils;
import com.vivo.vhome.utils.ToastUtils2;

class OperationDetailActivity$4 extends DialogUtils.DialogButtonListener {

    /**
     * Activity that supplies the dialog, card info and clipboard helper.
     */
    final OperationDetailActivity outerActivity;

    OperationDetailActivity$4(OperationDetailActivity activity) {
        super();
        outerActivity = activity;
    }

    @Override
    protected void onButtonClick(int i) {
        super.onButtonClick(i);
        if (i == 7) {
            outerActivity.dismissShareDialog(outerActivity.shareDialog);
        } else if (i == 6) {
            outerActivity.dismissShareDialog(outerActivity.shareDialog);
            outerActivity.copyToClipboard(outerActivity.cardInfo.getRedirectUrl());
            ToastUtils2.showToast(outerActivity, outerActivity.getString(R.string.shared_to_clipboard));
        }
    }
}
