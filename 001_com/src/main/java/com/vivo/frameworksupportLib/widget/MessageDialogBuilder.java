/*
 * Builds a themed AlertDialog showing a plain message, a custom view, or a CustomDialogLayout that
 * combines message, sub-message, tip and gravity settings. Titles and buttons go straight to an
 * AlertDialog.Builder using ThemeUtilProvider's alert theme, while text, gravity and listeners
 * wait in fields. build() then chooses the content and creates the dialog. Buttons added without a
 * listener go through ButtonListener, which records the button in clickedButton, dismisses the
 * dialog, then calls the matching stored listener. Dialog-level calls such as show(), getButton()
 * and setBackKeyBlocked() take effect only after build().
 */
package com.vivo.frameworksupportLib.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.vivo.frameworksupportLib.theme.ThemeUtilProvider;
import com.vivo.frameworksupportLib.widget.component.CustomDialogLayout;

public class MessageDialogBuilder {
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private Resources resources;
    private String message;
    private String subMessage;
    private String tip;
    private View customView;
    /**
     * Set by ButtonListener to one of the button constants; -1 means no such button has been
     * pressed yet.
     */
    private int clickedButton = -1;
    /**
     * Created only on the layered path in build(), so isCustomChecked() reports false for
     * plain-message and custom-view dialogs.
     */
    private CustomDialogLayout customLayout;
    private int messageGravity = Gravity.CENTER;
    private int tipGravity = Gravity.CENTER;
    /**
     * Only setMessageGravity sets this flag, so a tip gravity alone does not move build() off the
     * plain-message path.
     */
    private boolean gravitySet = false;
    private Context context;

    /**
     * Read at click time by ButtonListener, so these may be set before or after build().
     */
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener neutralListener;

    public static final int POSITIVE_BUTTON = 0;
    public static final int NEGATIVE_BUTTON = 1;
    public static final int NEUTRAL_BUTTON = 2;

    public MessageDialogBuilder(Context context) {
        int themeCode = ThemeUtilProvider.getInstance(context).getAlertDialogTheme();
        builder = new AlertDialog.Builder(context, themeCode);
        resources = context.getResources();
        this.context = context;
    }

    public MessageDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public MessageDialogBuilder setTitle(int titleId) {
        builder.setTitle(titleId);
        return this;
    }

    /**
     * Held until build() decides whether the message goes to the builder directly or into a
     * CustomDialogLayout.
     */
    public MessageDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public MessageDialogBuilder setMessageRes(int resId) {
        message = resources.getString(resId);
        return this;
    }

    /**
     * Routed through ButtonListener, so clickedButton is set and positiveListener is called.
     */
    public MessageDialogBuilder setPositiveButton(String text) {
        builder.setPositiveButton(text, new ButtonListener(POSITIVE_BUTTON));
        return this;
    }

    public MessageDialogBuilder setPositiveButton(int textId) {
        builder.setPositiveButton(textId, new ButtonListener(POSITIVE_BUTTON));
        return this;
    }

    public MessageDialogBuilder setPositiveListener(DialogInterface.OnClickListener listener) {
        positiveListener = listener;
        return this;
    }

    /**
     * Bypasses ButtonListener, so clickedButton is not updated and the stored positiveListener is
     * not used for this button.
     */
    public MessageDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public MessageDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
        return this;
    }

    public MessageDialogBuilder setNegativeButton(String text) {
        builder.setNegativeButton(text, new ButtonListener(NEGATIVE_BUTTON));
        return this;
    }

    public MessageDialogBuilder setNegativeButton(int textId) {
        builder.setNegativeButton(textId, new ButtonListener(NEGATIVE_BUTTON));
        return this;
    }

    public MessageDialogBuilder setNegativeListener(DialogInterface.OnClickListener listener) {
        negativeListener = listener;
        return this;
    }

    /**
     * Clicks here also skip ButtonListener and leave clickedButton unchanged.
     */
    public MessageDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public MessageDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    public MessageDialogBuilder setNeutralButton(String text) {
        builder.setNeutralButton(text, new ButtonListener(NEUTRAL_BUTTON));
        return this;
    }

    public MessageDialogBuilder setNeutralButton(int textId) {
        builder.setNeutralButton(textId, new ButtonListener(NEUTRAL_BUTTON));
        return this;
    }

    public MessageDialogBuilder setNeutralListener(DialogInterface.OnClickListener listener) {
        neutralListener = listener;
        return this;
    }

    /**
     * Clicks here also skip ButtonListener, so neutralListener is not called for this button.
     */
    public MessageDialogBuilder setNeutralButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNeutralButton(text, listener);
        return this;
    }

    public MessageDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNeutralButton(textId, listener);
        return this;
    }

    public MessageDialogBuilder setTip(String tip) {
        subMessage = tip;
        return this;
    }

    public MessageDialogBuilder setTipRes(int resId) {
        subMessage = resources.getString(resId);
        return this;
    }

    public MessageDialogBuilder setSubMessage(String subMessage) {
        tip = subMessage;
        return this;
    }

    public MessageDialogBuilder setSubMessageRes(int resId) {
        tip = resources.getString(resId);
        return this;
    }

    public MessageDialogBuilder setMessageGravity(int gravity) {
        messageGravity = gravity;
        gravitySet = true;
        return this;
    }

    public MessageDialogBuilder setTipGravity(int gravity) {
        tipGravity = gravity;
        return this;
    }

    /**
     * A custom view wins over every text field; once it is set, build() ignores the message,
     * sub-message, tip and both gravities.
     */
    public MessageDialogBuilder setCustomView(View view) {
        customView = view;
        return this;
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    /**
     * Delegates to the CustomDialogLayout when one exists and returns false otherwise.
     */
    public boolean isCustomChecked() {
        if (customLayout != null) {
            return customLayout.isChecked();
        }
        return false;
    }

    public int getClickedButton() {
        return clickedButton;
    }

    /**
     * Returns null before build(). whichButton takes the platform's DialogInterface button
     * constants, not this class's POSITIVE_BUTTON values.
     */
    public Button getButton(int whichButton) {
        if (dialog != null) {
            return dialog.getButton(whichButton);
        }
        return null;
    }

    /**
     * Call this once all setters are done, because it reads the stored fields only now. Calling it
     * again replaces the dialog and any listeners attached to the old one.
     */
    public MessageDialogBuilder build() {
        if (customView != null) {
            builder.setView(customView);
        } else {
            // TextUtils.isEmpty treats null and "" alike. Plain text is used only with no
            // sub-message, no tip and no message gravity: setMessage("A") alone goes to
            // builder.setMessage, while adding setMessageGravity(Gravity.LEFT) builds a
            // CustomDialogLayout with null sub-message and tip.
            if (TextUtils.isEmpty(subMessage) && TextUtils.isEmpty(tip) && !gravitySet) {
                builder.setMessage(message);
            } else {
                customLayout = new CustomDialogLayout(context, message, subMessage, tip);
                // Both gravities default to Gravity.CENTER when they were never set.
                customLayout.setMessageGravity(messageGravity);
                customLayout.setTipGravity(tipGravity);
                builder.setView(customLayout);
            }
        }
        dialog = builder.create();
        return this;
    }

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
     * Does nothing before build(), and a later rebuild creates a new dialog without this listener.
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
     * Installs a key listener that consumes every back-key event, so the back key neither cancels
     * nor dismisses the dialog. It replaces any key listener set earlier on the dialog and needs
     * build() first.
     */
    public void setBackKeyBlocked(boolean blocked) {
        if (dialog != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * There is one instance per button, each tagged with its button constant.
     */
    private class ButtonListener implements DialogInterface.OnClickListener {

        private int buttonType;

        public ButtonListener(int type) {
            buttonType = type;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            clickedButton = buttonType;
            // The dismiss comes first, so the user listener runs after the dialog has been asked
            // to close.
            if (MessageDialogBuilder.this.dialog != null && MessageDialogBuilder.this.dialog.isShowing()) {
                MessageDialogBuilder.this.dialog.dismiss();
            }
            // Forwards the original dialog and which values; if no listener was stored for this
            // button, nothing else happens.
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
