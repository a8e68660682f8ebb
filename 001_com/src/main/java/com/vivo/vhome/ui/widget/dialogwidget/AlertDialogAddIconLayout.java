/*
 * Dialog body for adding an icon, holding a remind checkbox whose state the caller reads through
 * getRemindCheck.
 */
package com.vivo.vhome.ui.widget.dialogwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.vivo.vhome.R;

public class AlertDialogAddIconLayout extends RelativeLayout {
    private Context context = null;
    private CheckBox remindCheckBox;

    /**
     * Only the inflation constructor exists, so code creating this view directly must pass an
     * AttributeSet or null.
     */
    public AlertDialogAddIconLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.alert_add_icon_layout, this);
        remindCheckBox = (CheckBox) findViewById(R.id.remindCheckBox);
    }

    /**
     * Returns the checkbox state at the time of the call, not a stored copy.
     */
    public boolean getRemindCheck(){
        return remindCheckBox.isChecked();
    }
}
