package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A text row with a radio mark, as the dialog's choice lists draw it; checked state and clicks are
 * the radio button's own.
 */
public class VRadioButtonTextView extends VDialogCustomRadioButton {

    public VRadioButtonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VRadioButtonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
