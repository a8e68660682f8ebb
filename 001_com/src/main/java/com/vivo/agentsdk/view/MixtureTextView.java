package com.vivo.agentsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text of a standard card, which may flow around the card's image.
 */
public class MixtureTextView extends TextView {
    private boolean mNeedReMeasure;

    public MixtureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the text is laid out again, as when a recycled card shows other content. */
    public void setmNeedReMeasure(boolean needReMeasure) {
        mNeedReMeasure = needReMeasure;
        if (needReMeasure) {
            requestLayout();
        }
    }
}
