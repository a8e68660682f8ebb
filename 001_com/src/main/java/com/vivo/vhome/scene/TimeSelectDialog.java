/*
 * Shows a time picker dialog built around a DataTimeLayout and hands the chosen times to a
 * listener given on each show call. Only the latest dialog is tracked, and each show cancels the
 * previous one first.
 */
package com.vivo.vhome.scene;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.vivo.vhome.scene.model.SceneCondition;
import com.vivo.vhome.scene.ui.widget.DataTimeLayout;
import com.vivo.vhome.utils.DialogHelper2;

import java.util.List;

public class TimeSelectDialog {

    public interface TimeSelectListener {
        void onTimeSelected(List<SceneCondition.TimeBean> times);
    }

    private Dialog dialog = null;
    DataTimeLayout timeLayout = null;

    public void show(Context context, List<SceneCondition.TimeBean> times, final TimeSelectListener listener) {
        dismissDialog();
        timeLayout = new DataTimeLayout(context, times);
        dialog = DialogHelper2.createTimeDialog(context, timeLayout, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // The selection is read from the layout when the positive button is clicked,
                    // not when the dialog opens, and the listener gets it before the dialog is
                    // cancelled.
                    listener.onTimeSelected(timeLayout.getSelectTime());
                }
                dismissDialog();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The negative button closes the dialog without calling the listener.
                dismissDialog();
            }
        });

    }

    public void dismiss() {
        dismissDialog();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
