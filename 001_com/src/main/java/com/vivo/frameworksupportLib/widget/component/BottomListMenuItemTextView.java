package com.vivo.frameworksupportLib.widget.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.vivo.frameworksupportLib.rom.DimenUtil;

/**
 * One item of a bottom list menu on ROM 2.5.1, which has no item layout of its own: centred
 * text.
 */
public class BottomListMenuItemTextView extends TextView {
    public BottomListMenuItemTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setMinHeight(DimenUtil.dpToPx(context, 52f));
        setTextSize(16f);
    }
}
