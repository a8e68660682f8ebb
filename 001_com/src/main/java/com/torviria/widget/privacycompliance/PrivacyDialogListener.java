/*
 * Callbacks from PrivacyComplianceDialog, each defaulting to a no-op. Each button click delivers
 * two calls, plain then detailed. onKey returns false by default, leaving key handling to the
 * dialog.
 */
package com.torviria.widget.privacycompliance;

import android.content.DialogInterface;
import android.view.KeyEvent;

public interface PrivacyDialogListener {
    default void onPositiveClicked() {}

    default void onCancel(DialogInterface dialog) {}

    default void onPositiveClick(DialogInterface dialog, int which) {}

    default void onCheckBoxChanged(String text, boolean isChecked) {}

    default boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    default void onNegativeClicked() {}

    default void onNegativeClick(DialogInterface dialog, int which) {}

    default void onDismiss() {}

    default void onShow() {}
}
