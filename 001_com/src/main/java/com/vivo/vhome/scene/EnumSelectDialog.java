/*
 * Shows a choice dialog over a list of DataEnumBean items and reports each toggle and the confirm
 * to one listener. At most one dialog is tracked at a time; showing again, or any click, cancels
 * it.
 */
package com.vivo.vhome.scene;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.vivo.vhome.scene.model.DataEnumBean;
import com.vivo.vhome.utils.DialogHelper2;

import java.util.ArrayList;

public class EnumSelectDialog {

    public interface EnumSelectListener {
        void onItemToggled(DataEnumBean clickItem);

        void onConfirm();
    }

    private Dialog dialog = null;
    private EnumSelectListener listener;

    public EnumSelectDialog(EnumSelectListener listener) {
        this.listener = listener;
    }

    public void show(Context context, String title, final ArrayList<DataEnumBean> items) {
        // A null or empty list shows nothing and leaves any earlier dialog as it is.
        if (items == null || items.size() == 0) {
            return;
        }
        dismiss();
        dialog = DialogHelper2.createEnumChoiceDialog(context, title, items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes the list given to show, and the bean is flipped in place, so the
                // caller's list already holds the new checked state when onItemToggled runs; the
                // dialog then closes after a single toggle.
                DataEnumBean dataEnumBean = items.get(which);
                dataEnumBean.setChecked(!dataEnumBean.isChecked());

                if (listener != null) {
                    listener.onItemToggled(dataEnumBean);
                }

                dismiss();
            }
        });

    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
