package com.vivo.vhome.ui.widget.funtouch;

import android.content.Context;
import android.view.View;

/**
 * The edit control of a list row layout (see BaseListItemLayout), which draws it over its content.
 */
public class ListEditControl extends EditControl {

    public ListEditControl(Context context, View rowView) {
        super(context, rowView);
    }
}
