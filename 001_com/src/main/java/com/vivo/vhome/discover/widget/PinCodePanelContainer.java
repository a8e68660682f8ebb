/*
 * Wraps a custom dialog that asks for a numeric PIN and reports to a ScanDialogListener. The
 * positive button passes the typed text to inputConfirm in EDIT mode or to startPair otherwise.
 * The negative button and any dismissal after show call onDismiss. The prompt text carries
 * clickable spans that open a PIN help dialog. show opens the dialog and, in EDIT mode, raises the
 * keyboard after a delay; hide closes the dialog and resets the mode to EDIT.
 */
package com.vivo.vhome.discover.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vivo.vhome.R;
import com.vivo.vhome.discover.ScanDialogListener;
import com.vivo.vhome.scene.ui.widget.CenteredImageSpan;
import com.vivo.vhome.ui.widget.funtouch.AlertDialogEditTextLayout;
import com.vivo.vhome.utils.DialogHelper2;
import com.vivo.vhome.utils.InputMethodUtils;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;

public final class PinCodePanelContainer {
    private final Dialog dialog;
    private Dialog tipDialog;
    private AlertDialogEditTextLayout editLayout;
    private Activity activity;
    private TextView contentView;
    private String title;
    private PanelMode mode = PanelMode.EDIT;
    private final ScanDialogListener listener;

    public PinCodePanelContainer(Activity activity, String title, ScanDialogListener listener) {
        this.activity = activity;
        this.title = title;
        this.listener = listener;
        final View content = LayoutInflater.from(this.activity).inflate(
                R.layout.dialog_pin_code_input_layout, null);
        contentView = (TextView) content.findViewById(R.id.tv_content);
        // A transparent highlight hides the tap background when a clickable span is pressed.
        contentView.setHighlightColor(ContextCompat.getColor(this.activity, R.color.transparent));
        // buildText gets the prompt plus a trailing space, and an empty info. With no varargs,
        // openWifi is an empty array, so the icon and InfoSpan(2) cover that last space.
        // indexOf("") returns 0 and adds a zero-length InfoSpan(1) at the start.
        contentView.setText(buildText(this.activity.getString(R.string.matter_pin_code_input_content)
                        + " ",
                ""));
        // Needed for the ClickableSpans in the text to receive taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        editLayout = (AlertDialogEditTextLayout) content.findViewById(R.id.edit_layout);
        editLayout.setShowToastMaxLength(21);
        editLayout.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        editLayout.setHintText(this.activity.getString(R.string.str_pin_code_input_hint));
        dialog = DialogHelper2.createCustomViewDialog(this.activity, title, content,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Read at click time, so it holds whatever was typed last, possibly an
                        // empty string.
                        String pinCode = editLayout.getEditTextString();
                        if (mode == PanelMode.EDIT) {
                            listener.inputConfirm(pinCode);
                        } else {
                            listener.startPair(pinCode);
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDismiss();
                    }
                });
    }


    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            // Set only when this call actually shows the dialog. Any later dismissal, including
            // one from hide, then calls listener.onDismiss.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    listener.onDismiss();
                }
            });
        }
        if (editLayout != null && mode == PanelMode.EDIT) {
            // Posts the keyboard request through the edit layout 400 ms later, so it runs after
            // the dialog window has been shown.
            editLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodUtils.showKeyboard(editLayout.getEditText());
                }
            }, 400);
        }
    }


    public void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The reset happens even if the dialog was not showing, so the next show starts in EDIT
        // mode.
        mode = PanelMode.EDIT;
    }


    public enum PanelMode {
        EDIT,
        PRODUCT
    }

    /**
     * Icon placement assumes info sits at the end of tips: the icon covers the one character
     * before info, which is the trailing space in the constructor's call. Passing exactly one
     * openWifi value skips the icon, and an empty tips returns a string with no spans.
     */
    private SpannableString buildText(String tips, String info, int... openWifi) {
        SpannableString spannableString = new SpannableString(tips);
        if (TextUtils.isEmpty(tips)) {
            return spannableString;
        }
        int index = spannableString.length();
        // Created before the branch but attached only when the icon is added.
        InfoSpan secondSpan = new InfoSpan(2);
        if (openWifi != null && openWifi.length == 1) {  //没有图标
            VHomeLog.logVerbose("PinCodePanelContainer", "[no img]");
        } else {
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.ic_info);
            drawable.setBounds(0, 0,
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            CenteredImageSpan imgSpan = new CenteredImageSpan(drawable,
                    DynamicDrawableSpan.ALIGN_BOTTOM, ScreenUtils2.dpToPx(16));
            spannableString.setSpan(imgSpan, index - info.length() - 1, index - info.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(secondSpan, index - info.length() - 1,
                    index - info.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // The first occurrence of info gets InfoSpan(1). If info is absent, the text keeps only
        // the icon span.
        index = tips.indexOf(info);
        if (index < 0) {
            return spannableString;
        }
        int infoEndIndex = index + info.length();
        //小知识
        InfoSpan infoSpan = new InfoSpan(1);
        spannableString.setSpan(infoSpan, index, infoEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * A click opens the PIN help dialog and stores it in tipDialog, so that the dialog's button
     * listener can dismiss it.
     */
    private class InfoSpan extends ClickableSpan {
        int spanType;

        public InfoSpan(int type) {
            spanType = type;
        }

        @Override
        public void onClick(View widget) {

            tipDialog = DialogHelper2.createMatterPinHelpDialog(activity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DialogHelper2.dismissDialog(tipDialog);
                }
            });
        }

        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }

}
