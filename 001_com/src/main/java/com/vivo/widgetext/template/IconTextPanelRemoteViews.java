/*
 * Panel template (-308) with one icon beside up to three text rows. The root click and description
 * setters inherited from the base class are overridden to do nothing, so these actions go on the
 * icon group or the text group. Each row's visibility setter changes the text and its row group
 * together. The text and color setters leave visibility alone.
 */
package com.vivo.widgetext.template;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

public class IconTextPanelRemoteViews extends BasePanelRemoteViews {
    public static final int TEMPLATE_ID_TITLE = -308;
    public static final int VIEW_ID_TEXT_GROUP = -10101;

    public IconTextPanelRemoteViews(String packageName) {
        super(packageName, TEMPLATE_ID_TITLE);
    }

    public void setIconLeft(boolean iconLeft) {
        // Calls a method named setIconLeft on the root view with the flag; which side the icon
        // takes is decided by that view.
        this.setBoolean(VIEW_ID_ROOT, "setIconLeft", iconLeft);
    }

    public void setIconResource(int resId) {
        // Only the main foreground is set; this class has no setter for a sub icon.
        this.setImageViewResource(VIEW_ID_ICON_MAIN_FG, resId);
    }

    public void setIconBitmap(Bitmap bitmap) {
        this.setImageViewBitmap(VIEW_ID_ICON_MAIN_FG, bitmap);
    }

    public void setIconOnClickResponse(RemoteViews.RemoteResponse response) {
        this.setOnClickResponse(VIEW_ID_ICON_GROUP, response);
    }

    public void setIconOnClickResponse(PendingIntent intent) {
        this.setOnClickPendingIntent(VIEW_ID_ICON_GROUP, intent);
    }

    public void setIconDescription(CharSequence description) {
        this.setContentDescription(VIEW_ID_ICON_GROUP, description);
    }

    /**
     * Does nothing, so no click action is recorded for the root; use setIconOnClickResponse or
     * setTextOnClickResponse instead.
     */
    @Override
    @Deprecated
    public void setRootOnClickResponse(RemoteViews.RemoteResponse response) {
    }

    @Override
    @Deprecated
    public void setRootOnClickResponse(PendingIntent intent) {
    }

    @Override
    public void setRootContentDescription(CharSequence description) {
    }

    public void setTextOnClickResponse(RemoteViews.RemoteResponse response) {
        this.setOnClickResponse(VIEW_ID_TEXT_GROUP, response);
    }

    public void setTextOnClickResponse(PendingIntent intent) {
        this.setOnClickPendingIntent(VIEW_ID_TEXT_GROUP, intent);
    }

    public void setTextDescription(CharSequence description) {
        this.setContentDescription(VIEW_ID_TEXT_GROUP, description);
    }

    public void setTopTextVisibility(int visibility) {
        // The text and its row group get the same value, so GONE removes the whole top row, not
        // just its text.
        this.setViewVisibility(VIEW_ID_PANEL_TOP_TEXT, visibility);
        this.setViewVisibility(VIEW_ID_PANEL_TOP_GROUP, visibility);
    }

    public void setTopText(CharSequence text) {
        this.setTextViewText(VIEW_ID_PANEL_TOP_TEXT, text);
    }

    public void setTopTextColorType(int colorType) {
        // Calls setColorType by name on the text view; the meaning of the value is up to that
        // view.
        this.setInt(VIEW_ID_PANEL_TOP_TEXT, "setColorType", colorType);
    }

    public void setCenterTextVisibility(int visibility) {
        this.setViewVisibility(VIEW_ID_PANEL_CENTER_TEXT, visibility);
        this.setViewVisibility(VIEW_ID_PANEL_CENTER_GROUP, visibility);
    }

    public void setCenterText(CharSequence text) {
        this.setTextViewText(VIEW_ID_PANEL_CENTER_TEXT, text);
    }

    public void setCenterTextColorType(int colorType) {
        this.setInt(VIEW_ID_PANEL_CENTER_TEXT, "setColorType", colorType);
    }

    public void setBottomTextVisibility(int visibility) {
        this.setViewVisibility(VIEW_ID_PANEL_BOTTOM_GROUP, visibility);
        this.setViewVisibility(VIEW_ID_PANEL_BOTTOM_TEXT, visibility);
    }

    public void setBottomText(CharSequence text) {
        this.setTextViewText(VIEW_ID_PANEL_BOTTOM_TEXT, text);
    }

    public void setBottomTextColorType(int colorType) {
        this.setInt(VIEW_ID_PANEL_BOTTOM_TEXT, "setColorType", colorType);
    }
}
