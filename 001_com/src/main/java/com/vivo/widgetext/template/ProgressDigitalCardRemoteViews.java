/*
 * Ring progress card (-302) with a number in the middle and, below it, either a text or a min and
 * max range. setProgress, setNumber, both setProgressHintIcon forms and setBottomRange check their
 * arguments and throw IllegalArgumentException before recording any action, so a rejected call
 * leaves the views unchanged. setBottomText and setBottomRange show and hide the same three bottom
 * labels in opposite ways, and both turn the full ring off.
 */
package com.vivo.widgetext.template;

import android.graphics.Bitmap;
import android.view.View;

public class ProgressDigitalCardRemoteViews extends BaseTemplateRemoteViews {
    public static final int TEMPLATE_ID_TITLE = -302;
    public static final int VIEW_ID_BOTTOM_RANGE_LEFT = -10101;
    public static final int VIEW_ID_BOTTOM_RANGE_RIGHT = -10102;
    public static final int VIEW_ID_BOTTOM_TEXT = -10103;

    public ProgressDigitalCardRemoteViews(String packageName) {
        super(packageName, TEMPLATE_ID_TITLE);
    }

    public void setProgress(int progress) {
        // Accepts 0 to 100 inclusive, so 101 or -1 throws.
        if (progress >= 0 && progress <= 100) {
            this.setInt(VIEW_ID_PROGRESS, "setProgress", progress);
        } else {
            throw new IllegalArgumentException(progress + " not in 0..100");
        }
    }

    public void setNormalRingProgress() {
        this.setInt(VIEW_ID_PROGRESS, "setRingType", ARG_SET_RING_STYLE_NORMAL);
    }

    public void setIndicatorRingProgress() {
        this.setInt(VIEW_ID_PROGRESS, "setRingType", ARG_SET_RING_STYLE_INDICATOR);
    }

    public void setProgressHintIcon(Bitmap icon, Bitmap outline) {
        // both icons must be given or both omitted
        if ((icon == null || outline != null) && (icon != null || outline == null)) {
            this.setBitmap(VIEW_ID_PROGRESS, "setRingHintIcon", icon);
            this.setBitmap(VIEW_ID_PROGRESS, "setRingHintIconOutline", outline);
        } else {
            throw new IllegalArgumentException(icon + " " + outline + " just have one null value");
        }
    }

    public void setProgressHintIcon(Integer icon, Integer outline) {
        // Null and 0 both count as absent. Two absent values clear the icons with null bitmaps,
        // and two present ids are passed through setInt. A mix such as (5, 0) throws.
        if ((icon == null || icon == 0) && (outline == null || outline == 0)) {
            this.setBitmap(VIEW_ID_PROGRESS, "setRingHintIcon", (Bitmap)null);
            this.setBitmap(VIEW_ID_PROGRESS, "setRingHintIconOutline", (Bitmap)null);
        } else if (icon != null && icon != 0 && outline != null && outline != 0) {
            this.setInt(VIEW_ID_PROGRESS, "setRingHintIcon", icon);
            this.setInt(VIEW_ID_PROGRESS, "setRingHintIconOutline", outline);
        } else {
            throw new IllegalArgumentException(icon + " " + outline + " just have one null value");
        }
    }

    public void setNumber(int number) {
        // The allowed range is -99 to 100, so -100 throws.
        if (number >= -99 && number <= 100) {
            this.setTextViewText(VIEW_ID_NUMBER, String.valueOf(number));
        } else {
            throw new IllegalArgumentException(number + " not in -99..100");
        }
    }

    public void setFullRing(boolean fullRing) {
        this.setBoolean(VIEW_ID_PROGRESS, "setFullRing", fullRing);
    }

    public void setBottomText(CharSequence text) {
        // RemoteViews applies actions in the order they were added, so a setFullRing(true) only
        // takes effect if it comes after this call.
        this.setFullRing(false);
        this.setTextViewText(VIEW_ID_BOTTOM_TEXT, text);
        this.setViewVisibility(VIEW_ID_BOTTOM_TEXT, View.VISIBLE);
        this.setViewVisibility(VIEW_ID_BOTTOM_RANGE_LEFT, View.GONE);
        this.setViewVisibility(VIEW_ID_BOTTOM_RANGE_RIGHT, View.GONE);
    }

    public void setBottomColorType(int colorType) {
        this.setInt(VIEW_ID_BOTTOM_TEXT, "setColorType", colorType);
        this.setInt(VIEW_ID_BOTTOM_RANGE_LEFT, "setColorType", colorType);
        this.setInt(VIEW_ID_BOTTOM_RANGE_RIGHT, "setColorType", colorType);
    }

    public void setBottomRange(int min, int max) {
        // Checks min, then max, then their order. (-100, 5) fails on min, (0, 200) fails on max,
        // and (10, 10) fails on order, since max must be strictly greater.
        if (min < -99 || min > 100) {
            throw new IllegalArgumentException(min + " not in -99..100");
        } else if (max >= -99 && max <= 100) {
            if (max <= min) {
                throw new IllegalArgumentException(max + " must greater than " + min);
            } else {
                this.setFullRing(false);
                this.setTextViewText(VIEW_ID_BOTTOM_RANGE_LEFT, Integer.toString(min));
                this.setTextViewText(VIEW_ID_BOTTOM_RANGE_RIGHT, Integer.toString(max));
                this.setViewVisibility(VIEW_ID_BOTTOM_RANGE_LEFT, View.VISIBLE);
                this.setViewVisibility(VIEW_ID_BOTTOM_RANGE_RIGHT, View.VISIBLE);
                this.setViewVisibility(VIEW_ID_BOTTOM_TEXT, View.GONE);
            }
        } else {
            throw new IllegalArgumentException(max + " not in -99..100");
        }
    }
}
