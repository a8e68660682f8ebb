/*
 * Value object for one hover reading: the isHover flag, an angle, and an optional androidx
 * FoldingFeature. Each setter returns this, so a reading can be built in one chain. Two
 * comparisons are offered, one on the flag alone and one on the flag and the angle.
 */
package com.vivo.responsivecore.rxuiattrs.impl.hover;

import androidx.window.layout.FoldingFeature;

public class HoverState {
    public boolean isHover;
    public float angle;
    public FoldingFeature foldingFeature;

    public HoverState () {
    }

    public HoverState setAngle(float angle) {
        this.angle = angle;
        return this;
    }

    public HoverState setFoldingFeature(FoldingFeature foldingFeature) {
        this.foldingFeature = foldingFeature;
        return this;
    }

    public HoverState setHover(boolean hover) {
        isHover = hover;
        return this;
    }

    public boolean isHover() {
        return isHover;
    }

    /**
     * Compares only the hover flag; a null new state counts as no change.
     */
    public boolean isHoverChanged(HoverState newState) {
        if (newState != null) {
            return (newState.isHover() != isHover());
        }
        return false;
    }

    public float getAngle() {
        return angle;
    }

    /**
     * Also true when only the angle differs. The floats are compared exactly, so any small angle
     * change counts; the folding feature is ignored, and null gives false.
     */
    public boolean isStateChanged(HoverState newState) {
        return newState != null && ((newState.getAngle() != getAngle()) || (newState.isHover() != isHover()));
    }

    public FoldingFeature getFoldingFeature() {
        return foldingFeature;
    }

    /**
     * The folding feature is left out, for example "{isHover = true, angle = 90.0}".
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("{");
        sb.append("isHover = ");
        sb.append(isHover);
        sb.append(", angle = ");
        sb.append(angle);
        sb.append('}');
        final String result = sb.toString();
        sb.setLength(0);
        return result;
    }
}
