package com.vivo.vhome.ui.widget.funtouch;

import android.app.Dialog;
import android.content.Context;

/**
 * The app's styled dialog, as the dialog helpers build and hand it out.
 */
public class FuntouchDialog extends Dialog {

    public FuntouchDialog(Context context) {
        super(context);
    }

    public FuntouchDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
