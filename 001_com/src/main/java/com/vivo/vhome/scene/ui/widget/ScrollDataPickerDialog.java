/*
 * Two scrolling number pickers, one for a condition and one for a value, shown inside a titled
 * dialog that reports the chosen positions to a PickerListener. Callers configure it with chained
 * setters for items, selections, title and listener, then call show, which builds the dialog
 * through DialogHelper2 with confirm and cancel handlers. Confirm reports positions only when
 * value items were set, and the condition position is -1 if no condition items were ever given.
 * Both handlers close the dialog before notifying the listener.
 */
package com.vivo.vhome.scene.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.torviria.widget.timepicker.VScrollNumberPicker;
import com.vivo.vhome.R;
import com.vivo.vhome.utils.DialogHelper2;

public class ScrollDataPickerDialog extends RelativeLayout {
    private Context context;

    private VScrollNumberPicker conditionPicker;
    private VScrollNumberPicker dataPicker;

    private PickerListener listener;

    private String[] conditionItems;
    private String[] dataItems;

    private String title;

    private Dialog dialog = null;

    /**
     * Only calls the constructor and adds nothing else.
     */
    public static class Factory {

        public ScrollDataPickerDialog create(Context context) {
            return new ScrollDataPickerDialog(context);
        }

    }

    public ScrollDataPickerDialog(Context context) {
        super(context);
        setContext(context);
        initViews();
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void initViews() {
        LayoutInflater.from(this.context).inflate(R.layout.data_number_layout, this);
        conditionPicker = (VScrollNumberPicker) findViewById(R.id.scroll_condition);
        dataPicker = (VScrollNumberPicker) findViewById(R.id.scroll_data);
    }

    /**
     * Null or empty arrays are ignored and leave the picker as it was. A selected value is applied
     * only when non-empty, and this method and setItems are the only places that make the pickers
     * visible.
     */
    public ScrollDataPickerDialog setDataItems(String[] sources, String selected) {
        if (sources != null && sources.length > 0) {
            this.dataItems = sources;
            dataPicker.setDisplayValues(dataItems, 5);
            if (!TextUtils.isEmpty(selected)) {
                dataPicker.setScrollItemPositionByRange(selected);
            }
            dataPicker.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Each half is applied on its own, so a null condition array with a valid data array still
     * sets the data picker.
     */
    public ScrollDataPickerDialog setItems(String[] conditionArrays, String conditionSelected, String[] dataArrays, String dataSelected) {
        if (conditionArrays != null && conditionArrays.length > 0) {
            this.conditionItems = conditionArrays;
            conditionPicker.setDisplayValues(conditionItems, 5);
            if (!TextUtils.isEmpty(conditionSelected)) {
                conditionPicker.setScrollItemPositionByRange(conditionSelected);
            }
            conditionPicker.setVisibility(View.VISIBLE);
        }

        if (dataArrays != null && dataArrays.length > 0) {
            this.dataItems = dataArrays;
            dataPicker.setDisplayValues(dataItems, 5);
            if (!TextUtils.isEmpty(dataSelected)) {
                dataPicker.setScrollItemPositionByRange(dataSelected);
            }
            dataPicker.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public ScrollDataPickerDialog setDataText(String content) {
        if (!TextUtils.isEmpty(content)) {
            dataPicker.setPickText(content);
        }
        return this;
    }

    public ScrollDataPickerDialog setDialogTitle(String title) {
        this.title = title;
        return this;
    }

    public ScrollDataPickerDialog setListener(PickerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Cancels any dialog this instance is still showing before building a new one, so repeated
     * calls leave at most one open.
     */
    public void show() {
        dismissDialog();
        dialog = DialogHelper2.createViewTitleDialog(this.context, this, title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissDialog();
                // With no data items or no listener, confirm only closes the dialog.
                if (dataItems == null || dataItems.length == 0 || listener == null) {
                    return;
                }

                // -1 tells the listener that there is no condition column.
                if (null == conditionItems) {
                    listener.onConfirm(-1, dataPicker.getCurrentItemPosition());
                } else {
                    listener.onConfirm(conditionPicker.getCurrentItemPosition(), dataPicker.getCurrentItemPosition());
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissDialog();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public interface PickerListener {

        public void onConfirm(int conditionPos, int dataPos);

        public void onCancel();
    }

    /**
     * cancel is called only on a dialog that is showing, so a second call does nothing.
     */
    private void dismissDialog() {
        if (null != dialog && dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
