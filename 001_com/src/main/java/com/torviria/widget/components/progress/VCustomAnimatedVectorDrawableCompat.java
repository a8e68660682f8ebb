package com.torviria.widget.components.progress;

import android.content.Context;

/**
 * The compat subclass that CustomAnimatedVectorDrawableCompat prefers when the widget library's
 * AnimatedVectorDrawableCompat is present; it inflates the drawable the same way.
 */
public class VCustomAnimatedVectorDrawableCompat extends CustomAnimatedVectorDrawableCompat {

    public VCustomAnimatedVectorDrawableCompat(Context context, int themeId, int drawableId) {
        super(context, themeId, drawableId);
    }
}
