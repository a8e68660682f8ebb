package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.torviria.widget.button.VButton;

/**
 * The widget library's dialog: title, messages, optional check box, custom view or list, and up
 * to three buttons (positive, negative, neutral). VDialogBuilder builds it.
 */
public class VDialog extends Dialog {
    VButton positiveButton;
    VButton negativeButton;
    VButton neutralButton;
    TextView messageView;

    VDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The button for DialogInterface.BUTTON_POSITIVE (-1), BUTTON_NEGATIVE (-2) or
     * BUTTON_NEUTRAL (-3), null for any other.
     */
    public VButton getButton(int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                return positiveButton;
            case DialogInterface.BUTTON_NEGATIVE:
                return negativeButton;
            case DialogInterface.BUTTON_NEUTRAL:
                return neutralButton;
            default:
                return null;
        }
    }

    /**
     * The main message's text view.
     */
    public TextView getMessageView() {
        return messageView;
    }

    /**
     * Sets Dialog's own showing flag without showing or hiding the window.
     */
    public void setShowingFlag(boolean showing) {
        try {
            java.lang.reflect.Field field = Dialog.class.getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(this, showing);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
