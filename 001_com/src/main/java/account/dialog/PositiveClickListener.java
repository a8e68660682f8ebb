/*
 * Forwards a click on the dialog's positive button to the dialog's positiveListener as
 * BUTTON_POSITIVE, reading the field at click time and doing nothing when it is null.
 */
package account.dialog;

import android.content.DialogInterface;
import android.view.View;

public class PositiveClickListener implements View.OnClickListener {

    public final AccountAlertDialog2 dialog;

    public PositiveClickListener(AccountAlertDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DialogInterface.OnClickListener positiveListener = dialog.positiveListener;
        if (null != positiveListener) {
            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }

}
