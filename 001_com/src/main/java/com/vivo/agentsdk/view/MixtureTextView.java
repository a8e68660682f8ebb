package com.vivo.agentsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text of a standard card, which may flow around the card's image.
 */
public class MixtureTextView extends TextView {

    public MixtureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
