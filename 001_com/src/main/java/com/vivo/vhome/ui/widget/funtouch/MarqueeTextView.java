/*
 * A single-line text view that scrolls overlong text as a marquee; isFocused always reports true,
 * so the marquee runs even when the view has no real focus.
 */
package com.vivo.vhome.ui.widget.funtouch;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setFocusable(true);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
