/*
 * Shows scene run results in a RunResultLayout inside a dialog that cannot be closed by touching
 * outside it, and lets the caller refresh those results while the run continues. The context from
 * show is kept for the string lookup in updateResults, and the positive button notifies the
 * listener before cancelling the dialog.
 */
package com.vivo.vhome.scene;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.torviria.widget.dialog.VDialog;
import com.vivo.vhome.R;
import com.vivo.vhome.scene.model.SceneExecuteResult;
import com.vivo.vhome.scene.ui.widget.RunResultLayout;
import com.vivo.vhome.utils.DialogHelper2;

import java.util.ArrayList;

public class RunResultDialog {

    public interface ConfirmListener {
        void onConfirm();
    }

    private Context context;
    private Dialog dialog = null;
    private RunResultLayout resultLayout = null;
    private ConfirmListener listener;

    public RunResultDialog(ConfirmListener listener) {
        this.listener = listener;
    }

    public void show(Context context, String title, ArrayList<SceneExecuteResult> results) {
        // results must not be null; an empty list shows nothing and leaves an earlier dialog
        // untouched.
        if (results.size() == 0) {
            return;
        }
        dismiss();

        this.context = context;
        // A new layout is built on each show, and updateResults writes only to the latest one.
        resultLayout = new RunResultLayout(context, results);
        dialog = DialogHelper2.createRunningSceneDialog(context, title, resultLayout, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConfirm();
                }

                dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * Does nothing until show has built a layout; finish is passed through to the layout and also
     * decides whether the button is relabelled below.
     */
    public void updateResults(ArrayList<SceneExecuteResult> results, boolean finish) {
        if (resultLayout != null) {
            resultLayout.updateResults(results, finish);

            // While the run is not finished, the positive button is relabelled know_it, but only
            // on a VDialog.
            if (!finish) {
                if (dialog instanceof VDialog) {
                    ((VDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setText(context.getResources().getString(R.string.know_it));
                }
            }
        }
    }

}
