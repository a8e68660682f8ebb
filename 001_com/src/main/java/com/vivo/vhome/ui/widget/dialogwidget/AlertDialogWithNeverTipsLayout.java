/*
 * Dialog body with a do-not-show-again checkbox: a tap anywhere on the layout toggles the box, and
 * getRemindCheck reads its state.
 */
package com.vivo.vhome.ui.widget.dialogwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.torviria.widget.selection.VCheckBox;
import com.vivo.vhome.R;

public class AlertDialogWithNeverTipsLayout extends RelativeLayout {

    private Context context = null;
    private VCheckBox checkBox;
    public AlertDialogWithNeverTipsLayout(Context context) {
        this(context, null);
    }

    public AlertDialogWithNeverTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.alert_with_never_tips_layout, this);
        checkBox = (VCheckBox) findViewById(R.id.checkbox);
        // The click listener sits on the whole layout, so a tap on the area around the checkbox
        // also flips its state.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        });
    }

    /**
     * Reads the checkbox at call time, so the result reflects toggles made through the layout
     * click as well.
     */
    public boolean getRemindCheck(){
        return checkBox.isChecked();
    }
}
