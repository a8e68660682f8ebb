/*
 * Turns any input into a SpannableString of its toString text, with no spans; a null input throws.
 */
package com.torviria.widget.spinner;

import android.text.Spannable;
import android.text.SpannableString;

public class DefaultSpannableConverter implements SpannableConverter<Object> {
    @Override
    public Spannable convert(Object input) {
        return new SpannableString(input.toString());
    }
}
