package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the builders of the library's own dialogs: it keeps the context and theme, and
 * createDialog hands back the built dialog.
 */
public abstract class BaseDialogBuilder {
    protected final Context context;
    protected final int themeResId;

    public BaseDialogBuilder(Context context, int themeResId) {
        this.context = context;
        this.themeResId = themeResId;
    }

    public abstract Dialog createDialog();
}
