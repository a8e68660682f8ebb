/*
 * Wraps an AlertDialog.Builder to produce a full-width dialog anchored to the bottom of the
 * screen, themed with ThemeUtilProvider's context-menu theme. Callers chain the setters, then call
 * create() and show(). Titles and buttons go straight to the builder, while the message, the
 * custom view and the button listeners wait in fields until create() decides between view and
 * message, builds the AlertDialog and adjusts its window. Buttons added without a listener get a
 * ButtonListener, which records the pressed button in clickedButton, dismisses the dialog, then
 * forwards the click to the listener stored by the matching set...Listener call. show(), dismiss()
 * and the other dialog-level calls do nothing until create() has run.
 */
package com.vivo.frameworksupportLib.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.vivo.frameworksupportLib.rom.RomVersion;
import com.vivo.frameworksupportLib.theme.ThemeUtilProvider;

public class CommonDialog {
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private Resources resources;
    private String message;
    private View customView;
    /**
     * Holds POSITIVE_BUTTON, NEGATIVE_BUTTON or NEUTRAL_BUTTON after a ButtonListener click. It
     * stays -1 until then and is never reset, so after repeated shows it reports the most recent
     * click.
     */
    private int clickedButton = -1;
    private Context context;

    /**
     * These are read only when a ButtonListener button is pressed, so they may be set before or
     * after create().
     */
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener neutralListener;

    public static final int POSITIVE_BUTTON = 0;
    public static final int NEGATIVE_BUTTON = 1;
    public static final int NEUTRAL_BUTTON = 2;

    public CommonDialog(Context conext) {
        int themeCode = ThemeUtilProvider.getInstance(conext).getContextMenuTheme();
        builder = new AlertDialog.Builder(conext, themeCode);
        resources = conext.getResources();
        this.context = conext;
    }

    public CommonDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public CommonDialog setTitle(int resId) {
        builder.setTitle(resId);
        return this;
    }

    /**
     * Stored rather than handed to the builder because create() uses the message only when no
     * custom view has been set.
     */
    public CommonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public CommonDialog setMessageRes(int resId) {
        message = resources.getString(resId);
        return this;
    }

    /**
     * The one-argument button overloads route clicks through ButtonListener, so clickedButton is
     * updated and positiveListener is invoked.
     */
    public CommonDialog setPositiveButton(String text) {
        builder.setPositiveButton(text, new ButtonListener(POSITIVE_BUTTON));
        return this;
    }

    public CommonDialog setPositiveButton(int textId) {
        builder.setPositiveButton(textId, new ButtonListener(POSITIVE_BUTTON));
        return this;
    }

    public CommonDialog setPositiveListener(DialogInterface.OnClickListener listener) {
        positiveListener = listener;
        return this;
    }

    /**
     * Hands the listener straight to the builder and bypasses ButtonListener, so this button
     * neither updates clickedButton nor calls a listener stored by setPositiveListener.
     */
    public CommonDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public CommonDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
        return this;
    }

    public CommonDialog setNegativeButton(String text) {
        builder.setNegativeButton(text, new ButtonListener(NEGATIVE_BUTTON));
        return this;
    }

    public CommonDialog setNegativeButton(int textId) {
        builder.setNegativeButton(textId, new ButtonListener(NEGATIVE_BUTTON));
        return this;
    }

    public CommonDialog setNegativeListener(DialogInterface.OnClickListener listener) {
        negativeListener = listener;
        return this;
    }

    /**
     * Like the positive overload with a listener, clicks here skip ButtonListener and leave
     * clickedButton unchanged.
     */
    public CommonDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public CommonDialog setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    public CommonDialog setNeutralButton(String text) {
        builder.setNeutralButton(text, new ButtonListener(NEUTRAL_BUTTON));
        return this;
    }

    public CommonDialog setNeutralButton(int textId) {
        builder.setNeutralButton(textId, new ButtonListener(NEUTRAL_BUTTON));
        return this;
    }

    public CommonDialog setNeutralListener(DialogInterface.OnClickListener listener) {
        neutralListener = listener;
        return this;
    }

    /**
     * Clicks here also skip ButtonListener, so neutralListener is not called for this button.
     */
    public CommonDialog setNeutralButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNeutralButton(text, listener);
        return this;
    }

    public CommonDialog setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNeutralButton(textId, listener);
        return this;
    }

    /**
     * A custom view takes precedence, and when one is set create() ignores the message entirely.
     */
    public CommonDialog setCustomView(View view) {
        customView = view;
        return this;
    }

    /**
     * Call this after all setters, because the dialog is built from the builder's state at this
     * moment. Calling it again builds a fresh AlertDialog and replaces the field, which drops
     * listeners attached to the old dialog.
     */
    public CommonDialog create() {
        if (customView != null) {
            builder.setView(customView);
        } else {
            builder.setMessage(message);
        }
        dialog = builder.create();
        // Edits the window's attribute object so the window spans the screen width, its height
        // follows the content and it sits against the bottom edge.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        // Only when RomVersion.is251() is true does the window get the system input-method
        // animation, which is looked up by resource name at runtime.
        if (RomVersion.is251()) {
            // 设置底部弹入的动效
            int ANIM_SHOW = context.getResources().getIdentifier("android:style/Animation.InputMethod", null, null);
            dialog.getWindow().setWindowAnimations(ANIM_SHOW);
        }
        return this;
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    public int getClickedButton() {
        return clickedButton;
    }

    /**
     * Guarded, so a call before create() or while the dialog is already visible does nothing.
     */
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Applies to the current dialog only, so it must follow create(); a later create() loses it.
     */
    public void setOnDismissListener(final DialogInterface.OnDismissListener listener) {
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

    /**
     * Each instance carries one button constant, so one class serves all three buttons.
     */
    private class ButtonListener implements DialogInterface.OnClickListener {
        private int buttonType;

        public ButtonListener(int type) {
            buttonType = type;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            clickedButton = buttonType;
            // The dismiss comes first, so the forwarded listener runs after the dialog has been
            // asked to close.
            if (CommonDialog.this.dialog != null && CommonDialog.this.dialog.isShowing()) {
                CommonDialog.this.dialog.dismiss();
            }
            // Forwards the original dialog and which values; if no listener is stored for the
            // pressed button, nothing more happens.
            switch (buttonType) {
                case POSITIVE_BUTTON:
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, which);
                    }
                    break;
                case NEGATIVE_BUTTON:
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, which);
                    }
                    break;
                case NEUTRAL_BUTTON:
                    if (neutralListener != null) {
                        neutralListener.onClick(dialog, which);
                    }
                    break;
            }
        }
    }
}
