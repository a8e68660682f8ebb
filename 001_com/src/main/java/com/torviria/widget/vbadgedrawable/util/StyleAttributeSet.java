package com.torviria.widget.vbadgedrawable.util;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.drawable.DrawableUtils;

/**
 * Reads the attributes of a badge's XML resource, whose root tag must be the given name.
 */
public class StyleAttributeSet {

    public static AttributeSet loadAttributeSet(Context context, int xmlResId, CharSequence startTag) {
        return DrawableUtils.parseDrawableXml(context, xmlResId, startTag);
    }
}
