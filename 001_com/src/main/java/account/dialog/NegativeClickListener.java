/*
 * Forwards a click on the dialog's negative button to the dialog's negativeListener as
 * BUTTON_NEGATIVE, reading the field at click time and doing nothing when it is null.
 */
package account.dialog;

import android.content.DialogInterface;
import android.view.View;

public class NegativeClickListener implements View.OnClickListener {

    public final AccountAlertDialog2 dialog;

    public NegativeClickListener(AccountAlertDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DialogInterface.OnClickListener negativeListener = dialog.negativeListener;
        if (null != negativeListener) {
            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
