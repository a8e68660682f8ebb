/*
 * Icon card template (-303) with a main icon, a sub icon and an optional bottom text.
 */
package com.vivo.widgetext.template;

import android.graphics.Bitmap;
import android.view.View;

public class IconCardRemoteViews extends BaseTemplateRemoteViews {
    public static final int TEMPLATE_ID_TITLE = -303;
    public static final int VIEW_ID_BOTTOM_TEXT = -10101;

    public IconCardRemoteViews(String packageName) {
        super(packageName, TEMPLATE_ID_TITLE);
    }

    public void setIconResource(Integer mainIcon, Integer subIcon) {
        // A null or zero resource id clears the icon with a null bitmap instead of passing 0.
        // Example: setIconResource(5) becomes (5, null), so the main icon shows resource 5 and the
        // sub icon is cleared.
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
        this.setIconBitmap(mainIcon, (Bitmap)null);
    }

    public void setBottomText(CharSequence text) {
        this.setTextViewText(VIEW_ID_BOTTOM_TEXT, text);
        // Setting the text also makes the bottom text visible; nothing in this class hides it
        // again.
        this.setViewVisibility(VIEW_ID_BOTTOM_TEXT, View.VISIBLE);
    }

    public void setBottomTextColorType(int colorType) {
        this.setInt(VIEW_ID_BOTTOM_TEXT, "setColorType", colorType);
    }
}
