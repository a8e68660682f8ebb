/*
 * Converts a value of type T into a Spannable for display.
 */
package com.torviria.widget.spinner;

import android.text.Spannable;

public interface SpannableConverter<T> {
    Spannable convert(T input);
}
