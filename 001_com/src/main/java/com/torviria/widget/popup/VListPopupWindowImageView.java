/*
 * An ImageView that applies a stored tint list only when its drawable is a VectorDrawable. It
 * clears the tint for any other drawable. The tint is checked again whenever the tint list or the
 * drawable changes.
 */
package com.torviria.widget.popup;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class VListPopupWindowImageView extends ImageView {
    private ColorStateList tintList;

    public VListPopupWindowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageTintListTorviRia(ColorStateList tint) {
        tintList = tint;
        applyTint(getDrawable());
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Runs before super.setImageDrawable so the tint for the new drawable is already chosen.
        applyTint(drawable);
        super.setImageDrawable(drawable);
    }

    private void applyTint(Drawable drawable) {
        // When no tint list has been set, any existing image tint is left as it is.
        if (tintList == null) {
            return;
        }
        if (!(drawable instanceof VectorDrawable)) {
            setImageTintList(null);
            return;
        }
        setImageTintList(tintList);
    }
}
