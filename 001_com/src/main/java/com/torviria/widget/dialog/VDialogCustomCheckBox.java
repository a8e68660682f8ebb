package com.torviria.widget.dialog;

import android.content.Context;

import com.torviria.widget.selection.VCheckBox;

/**
 * The check box of the library's dialogs, whose text colour can be given as a colour resource.
 */
public class VDialogCustomCheckBox extends VCheckBox {
    /**
     * Colour resource that overrides the text colour; 0 means no override.
     */
    private int textColorResId = 0;

    public VDialogCustomCheckBox(Context context) {
        super(context);
    }

    public void setTextColorResId(int resId) {
        textColorResId = resId;
        if (textColorResId != 0) {
            setTextColor(getContext().getResources().getColor(textColorResId));
        }
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        // The appearance may set its own text colour, so the override is applied after it.
        super.setTextAppearance(context, resId);
        if (textColorResId != 0) {
            setTextColor(context.getResources().getColor(textColorResId));
        }
    }
}
