/*
 * Supplies the look of the address dialog: a night mode flag plus sizes, paddings, colors, text
 * colors and a background drawable, each resolved from a Context passed in. The adapters read the
 * selected, normal and highlight text colors when binding rows.
 */
package com.torviria.widget.address.dialog.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public interface AddressTheme {

    void setNightMode(int nightMode);

    boolean isNightMode();

    int getItemHeight(Context context);

    int getSelectedTextColor(Context context);

    Drawable getBackgroundDrawable(Context context);

    int getTextSize(Context context);

    int getIndexWidth(Context context);

    int getDividerColor(Context context);

    ColorStateList getItemTextColors(Context context);

    int getHighlightTextColor(Context context);

    int getNormalTextColor(Context context);

    int getPaddingStart(Context context);

    int getPaddingEnd(Context context);
}
