/*
 * Image view whose background shows a checked or unchecked flag, drawn with vector drawables from
 * one style, either set at once or animated from the other state. The checked field records the
 * last state drawn and decides in setFlagMode whether an animation is needed; the public show and
 * animate methods draw a state directly, using a main and an alternate set of style indices.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.vivo.drawable.VectorDrawableUtils;
import com.vivo.vhome.R;

public class FlagImageView extends AppCompatImageView {
    /**
     * Changed only together with the background, so it reflects the last drawn state; clearing the
     * background in setFlagMode leaves it unchanged.
     */
    private boolean checked = false;

    public FlagImageView(Context context) {
        this(context, null);
    }

    public FlagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Mode 1 means unchecked, 2 checked, any other value clears the background. With no background
     * the state is drawn still; otherwise it animates only when the state differs. Example: from
     * no background, mode 2 draws checked at once, then mode 1 animates to unchecked, and a second
     * mode 1 does nothing.
     */
    public void setFlagMode(int mode) {
        switch (mode) {
            case 1:
                if (this.getBackground() == null) {
                    setBackground(VectorDrawableUtils.getDrawable(getContext(), R.style.OS2_2, 6));
                    checked = false;
                } else if (checked) {
                    AnimatedVectorDrawable drawable = VectorDrawableUtils.getAnimatedDrawable(getContext(), R.style.OS2_2, 3);
                    setBackground(drawable);
                    drawable.start();
                    checked = false;
                }
                break;
            case 2:
                if (this.getBackground() == null) {
                    setBackground(VectorDrawableUtils.getDrawable(getContext(), R.style.OS2_2, 5));
                    checked = true;
                } else if (!checked) {
                    AnimatedVectorDrawable drawable = VectorDrawableUtils.getAnimatedDrawable(getContext(), R.style.OS2_2, 4);
                    setBackground(drawable);
                    drawable.start();
                    checked = true;
                }
                break;
            default:
                setBackground(null);
                break;
        }
    }

    private void setIsChecked(int styleIndex) {
        setBackground(VectorDrawableUtils.getDrawable(getContext(), R.style.OS2_2, styleIndex));
    }

    private void setCheckedToUnChecked(int styleIndex) {
        AnimatedVectorDrawable drawable = VectorDrawableUtils.getAnimatedDrawable(getContext(), R.style.OS2_2, styleIndex);
        setBackground(drawable);
        drawable.start();
        checked = false;
    }

    private void setUnCheckedToChecked(int styleIndex) {
        AnimatedVectorDrawable drawable = VectorDrawableUtils.getAnimatedDrawable(getContext(), R.style.OS2_2, styleIndex);
        setBackground(drawable);
        drawable.start();
        checked = true;
    }

    public void showChecked() {
        setIsChecked(5);
        checked = true;
    }

    public void showUnchecked() {
        setIsChecked(6);
        checked = false;
    }

    public void animateToUnchecked() {
        setCheckedToUnChecked(3);
    }

    public void animateToChecked() {
        setUnCheckedToChecked(4);
    }

    /**
     * The alternate set uses indices 1 and 2 both for these still drawables and, through the
     * animated getter, for the transitions below.
     */
    public void showCheckedAlt() {
        setIsChecked(1);
        checked = true;
    }

    public void showUncheckedAlt() {
        setIsChecked(2);
        checked = false;
    }

    public void animateToUncheckedAlt() {
        setCheckedToUnChecked(1);
    }

    public void animateToCheckedAlt() {
        setUnCheckedToChecked(2);
    }

    public boolean isChecked() {
        return checked;
    }
}
