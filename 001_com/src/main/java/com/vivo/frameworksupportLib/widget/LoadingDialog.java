/*
 * A ProgressDialog that only applies the alert-dialog theme ThemeUtilProvider returns for the
 * given context.
 */
package com.vivo.frameworksupportLib.widget;

import android.app.ProgressDialog;
import android.content.Context;

import com.vivo.frameworksupportLib.theme.ThemeUtilProvider;

public class LoadingDialog extends ProgressDialog{
    public LoadingDialog(Context context) {
        super(context,ThemeUtilProvider.getInstance(context).getAlertDialogTheme());
    }
}
