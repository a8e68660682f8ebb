package com.torviria.widget.vbadgedrawable.resources;

import android.content.Context;

import com.google.android.material.resources.TextAppearance;

/**
 * The badge text's appearance (size, colour, font) read from a TextAppearance style.
 */
public class BadgeTextStyle extends TextAppearance {

    public BadgeTextStyle(Context context, int styleResId) {
        super(context, styleResId);
    }
}
