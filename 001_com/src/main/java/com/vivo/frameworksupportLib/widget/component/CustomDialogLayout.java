package com.vivo.frameworksupportLib.widget.component;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.frameworksupportLib.rom.DimenUtil;

/**
 * Body of a message dialog with more than a plain message: the message, an optional check box
 * labelled with the sub message, and an optional tip below.
 */
public class CustomDialogLayout extends LinearLayout {
    private final TextView messageView;
    private final CheckBox checkBox;
    private final TextView tipView;

    public CustomDialogLayout(Context context, CharSequence message, CharSequence subMessage, CharSequence tip) {
        super(context);
        setOrientation(VERTICAL);
        int side = DimenUtil.dpToPx(context, 24f);
        int top = DimenUtil.dpToPx(context, 8f);
        setPadding(side, top, side, top);
        messageView = new TextView(context);
        messageView.setText(message);
        addView(messageView);
        checkBox = new CheckBox(context);
        checkBox.setText(subMessage);
        checkBox.setVisibility(TextUtils.isEmpty(subMessage) ? GONE : VISIBLE);
        addView(checkBox);
        tipView = new TextView(context);
        tipView.setText(tip);
        tipView.setPadding(0, DimenUtil.dpToPx(context, 8f), 0, 0);
        tipView.setVisibility(TextUtils.isEmpty(tip) ? GONE : VISIBLE);
        addView(tipView);
    }

    public void setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
    }

    public void setTipGravity(int gravity) {
        tipView.setGravity(gravity);
    }

    /**
     * Whether the check box of the sub message is ticked.
     */
    public boolean isChecked() {
        return checkBox.isChecked();
    }
}
