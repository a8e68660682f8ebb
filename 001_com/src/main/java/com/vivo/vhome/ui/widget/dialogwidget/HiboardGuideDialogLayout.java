/*
 * Inflates a guide dialog body with a "don't show again" checkbox. Tapping the row around the box
 * flips it and saves the new state in shared preferences under hiboard_guide_dialog_no_tip.
 */
package com.vivo.vhome.ui.widget.dialogwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.torviria.widget.selection.VCheckBox;
import com.vivo.vhome.R;
import com.vivo.vhome.utils.SharedPreferencesUtils;

public class HiboardGuideDialogLayout extends RelativeLayout {

    private Context context;
    private VCheckBox checkBox;
    private View checkBoxLayout;

    public HiboardGuideDialogLayout(Context context) {
        this(context, null);
    }

    public HiboardGuideDialogLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.hiboard_guide_dialog_layout, this);
        checkBoxLayout = findViewById(R.id.layout_checkbox);
        checkBox = (VCheckBox) findViewById(R.id.checkbox);
        checkBox.setTypeId(6);
        // The listener is on the surrounding row, so a tap anywhere on the row toggles the box.
        checkBoxLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleNoTip();
            }
        });
        // The box always starts unchecked; nothing here reads the saved preference back.
        checkBox.setChecked(false);
    }

    private void toggleNoTip() {
        // The new state comes from the box itself, so the box and the stored value stay in step:
        // one tap saves true and the next saves false.
        boolean nowChecked = !checkBox.isChecked();
        checkBox.setChecked(nowChecked);
        SharedPreferencesUtils.putBoolean3(
                "hiboard_guide_dialog_no_tip", nowChecked);
    }

}
