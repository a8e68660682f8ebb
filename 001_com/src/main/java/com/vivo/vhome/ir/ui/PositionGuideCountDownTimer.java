/*
 * Counts down the position-guide dialog's positive button label, then makes the button clickable
 * and the dialog cancelable by outside touch when time runs out.
 */
package com.vivo.vhome.ir.ui;

import android.content.DialogInterface;

import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.VDialog;
import com.vivo.vhome.R;
import com.vivo.vhome.utils.BackgroundThemeUtils;

class PositionGuideCountDownTimer extends IRControlBaseActivity.DismissCountDownTimer {
    final IRControlBaseActivity activity;

    PositionGuideCountDownTimer(IRControlBaseActivity activity, long millisInFuture, long countDownInterval) {
        // A non-static inner class needs its enclosing instance, so the activity qualifies the
        // super call.
        activity.super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (activity.mPositionGuideDialog == null) {
            return;
        }
        VButton button = ((VDialog) activity.mPositionGuideDialog).getButton(DialogInterface.BUTTON_POSITIVE);
        // Adds 1 to the whole seconds left: 1998 ms shows 2, and 998 ms shows 1.
        button.setText(activity.getString(R.string.known_show, String.valueOf(millisUntilFinished / 1000 + 1)));
    }

    @Override
    public void onFinish() {
        VButton button = ((VDialog) activity.mPositionGuideDialog).getButton(DialogInterface.BUTTON_POSITIVE);
        button.setClickable(true);
        button.setText(activity.getString(R.string.know_it));
        button.setTextColor(BackgroundThemeUtils.getThemeColor());
        activity.mPositionGuideDialog.setCanceledOnTouchOutside(true);
    }
}
