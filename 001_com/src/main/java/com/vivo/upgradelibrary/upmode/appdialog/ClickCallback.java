/*
 * Callbacks for a dialog: the clicked button's view, and dismissal.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.view.View;

public interface ClickCallback {
        void onButtonClick(View targetView);
        void onDialogDismiss();
}
