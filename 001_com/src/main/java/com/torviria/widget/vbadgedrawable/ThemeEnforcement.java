/*
 * Reads a component's styled attributes after an optional theme check: when venforceTextAppearance
 * resolves to true, the component must carry a text appearance, or an IllegalArgumentException is
 * thrown. Every TypedArray opened for the check is recycled here, but the one returned by
 * obtainThemedAttributes belongs to the caller, who must recycle it.
 */
package com.torviria.widget.vbadgedrawable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

@SuppressLint("RestrictedApi")
public final class ThemeEnforcement {
    public static TypedArray obtainThemedAttributes(Context context, AttributeSet attrs,
            int[] attrsResId, int defStyleAttr, int defStyleRes, int... textAppearanceResIds) {
        checkTextAppearance(context, attrs, attrsResId, defStyleAttr, defStyleRes,
                textAppearanceResIds);
        return context.obtainStyledAttributes(attrs, attrsResId, defStyleAttr, defStyleRes);
    }

    private static void checkTextAppearance(Context context, AttributeSet attrs, int[] attrsResId,
            int defStyleAttr, int defStyleRes, int... textAppearanceResIds) {
        TypedArray array = context.obtainStyledAttributes(
                attrs, R.styleable.VThemeEnforcement, defStyleAttr, defStyleRes);
        boolean enforceTextAppearance =
                array.getBoolean(R.styleable.VThemeEnforcement_venforceTextAppearance, false);
        if (!enforceTextAppearance) {
            array.recycle();
            return;
        }

        boolean hasTextAppearance;
        // Given ids are indexes into attrsResId and all of them must resolve; with none given, as
        // in an empty varargs call, the check falls back to android:textAppearance in
        // VThemeEnforcement.
        if (textAppearanceResIds != null && textAppearanceResIds.length != 0) {
            hasTextAppearance = hasAllResourceIds(
                    context, attrs, attrsResId, defStyleAttr, defStyleRes, textAppearanceResIds);
        } else {
            hasTextAppearance =
                    array.getResourceId(
                            R.styleable.VThemeEnforcement_android_textAppearance, -1) != -1;
        }

        // Recycled before the throw, so the array is released on both outcomes.
        array.recycle();
        if (!hasTextAppearance) {
            throw new IllegalArgumentException(
                    "This component requires that you specify a valid VTextAppearance attribute."
                            + " Update your app theme to inherit from Theme.MaterialComponents (or a"
                            + " descendant).");
        }
    }

    private static boolean hasAllResourceIds(Context context, AttributeSet attrs, int[] attrsResId,
            int defStyleAttr, int defStyleRes, int... resourceIds) {
        TypedArray array = context.obtainStyledAttributes(attrs, attrsResId, defStyleAttr,
                defStyleRes);
        // Returns false at the first index whose resource id is unset (read as -1), recycling the
        // array before each return.
        for (int resourceId : resourceIds) {
            if (array.getResourceId(resourceId, -1) == -1) {
                array.recycle();
                return false;
            }
        }
        array.recycle();
        return true;
    }
}
