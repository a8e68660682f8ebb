package com.torviria.widget.dialog;

import android.content.Context;
import android.view.View;

import com.torviria.widget.selection.VCheckBox;

/** Creates the check boxes that dialogs put in their rows. */
public class CheckBoxFactory {
    private final Context context;

    private CheckBoxFactory(Context context) {
        this.context = context;
    }

    public static CheckBoxFactory getInstance(Context context) {
        return new CheckBoxFactory(context);
    }

    public View createCheckBox() {
        return new VCheckBox(context);
    }
}
