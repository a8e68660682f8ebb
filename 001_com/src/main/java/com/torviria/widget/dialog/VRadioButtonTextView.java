package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A row of a choice list: the dialog's radio button with its text, checked by the screen that
 * holds the rows.
 */
public class VRadioButtonTextView extends VDialogCustomRadioButton {

    public VRadioButtonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
