package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.torviria.widget.button.VButton;

/**
 * The widget library's dialog: title, messages, optional check box, custom view or list, and up
 * to three buttons (positive, negative, neutral). t_2 builds it.
 */
public class o_2 extends Dialog {
    VButton positiveButton;
    VButton negativeButton;
    VButton neutralButton;
    TextView messageView;

    o_2(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The button for DialogInterface.BUTTON_POSITIVE (-1), BUTTON_NEGATIVE (-2) or
     * BUTTON_NEUTRAL (-3), null for any other.
     */
    public VButton a(int which) {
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
    public TextView a() {
        return messageView;
    }

    /**
     * Sets Dialog's own showing flag without showing or hiding the window.
     */
    public void a(boolean showing) {
        try {
            java.lang.reflect.Field field = Dialog.class.getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(this, showing);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
