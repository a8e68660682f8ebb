/*
 * Ring progress card (-301) with a main icon and a sub icon inside the ring and a bottom text
 * below it. Progress, ring style and hint icons follow the same argument checks as the digital
 * card. Unlike that card, setBottomText here only sets the text and leaves visibility and the full
 * ring as they are.
 */
package com.vivo.widgetext.template;

import android.graphics.Bitmap;

public class ProgressIconCardRemoteViews extends BaseTemplateRemoteViews {
    public static final int TEMPLATE_ID_TITLE = -301;
    public static final int VIEW_ID_BOTTOM_TEXT = -10101;

    public ProgressIconCardRemoteViews(String packageName) {
        super(packageName, TEMPLATE_ID_TITLE);
    }

    public void setProgress(int progress) {
        // Values outside 0..100 throw before any action is recorded.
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
        // Null and 0 both mean no icon. Two absent ids clear the ring icons with null bitmaps, and
        // two present ids go through setInt. A mix such as (null, 7) throws.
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

    public void setFullRing(boolean fullRing) {
        this.setBoolean(VIEW_ID_PROGRESS, "setFullRing", fullRing);
    }

    public void setIconResource(Integer mainIcon, Integer subIcon) {
        // Each icon is handled on its own: null or 0 clears that icon with a null bitmap.
        // setIconResource(int) passes a null sub icon, so it always clears the sub icon.
        if (mainIcon != null && mainIcon != 0) {
            this.setImageViewResource(VIEW_ID_ICON_MAIN_FG, mainIcon);
        } else {
            this.setImageViewBitmap(VIEW_ID_ICON_MAIN_FG, (Bitmap)null);
        }

        if (subIcon != null && subIcon != 0) {
            this.setImageViewResource(VIEW_ID_ICON_SUB_FG, subIcon);
        } else {
            this.setImageViewBitmap(VIEW_ID_ICON_SUB_FG, (Bitmap)null);
        }

    }

    public void setIconBitmap(Bitmap mainIcon, Bitmap subIcon) {
        this.setImageViewBitmap(VIEW_ID_ICON_MAIN_FG, mainIcon);
        this.setImageViewBitmap(VIEW_ID_ICON_SUB_FG, subIcon);
    }

    public void setIconResource(int mainIcon) {
        this.setIconResource(mainIcon, (Integer)null);
    }

    public void setIconBitmap(Bitmap mainIcon) {
        // Passing null for the sub icon clears it, just as the single-argument resource form does.
        this.setIconBitmap(mainIcon, (Bitmap)null);
    }

    public void setBottomText(CharSequence text) {
        this.setTextViewText(VIEW_ID_BOTTOM_TEXT, text);
    }

    public void setBottomTextColorType(int colorType) {
        this.setInt(VIEW_ID_BOTTOM_TEXT, "setColorType", colorType);
    }
}
