/*
 * Base for the card and panel templates. It holds the view ids they share and the names of the
 * methods RemoteViews calls by reflection, through setInt, setBoolean and setBitmap, on the
 * progress view. Its own helpers all target the root id -10001.
 */
package com.vivo.widgetext.template;

import android.app.PendingIntent;
import android.widget.RemoteViews;

import com.vivo.widgetext.core.KeyguardRemoteViews;

public class BaseTemplateRemoteViews extends KeyguardRemoteViews {
    public static final String METHOD_NAME_SET_PROGRESS = "setProgress";
    public static final String METHOD_NAME_SET_RING_GAP_ANGLE = "setRingGapAngle";
    public static final String METHOD_NAME_SET_RING_STYLE = "setRingType";
    /**
     * Values passed with METHOD_NAME_SET_RING_STYLE to pick the normal or the indicator ring.
     */
    public static final int ARG_SET_RING_STYLE_NORMAL = 1;
    public static final int ARG_SET_RING_STYLE_INDICATOR = 2;
    public static final String METHOD_NAME_SET_RING_HINT_ICON = "setRingHintIcon";
    public static final String METHOD_NAME_SET_RING_HINT_ICON_OUTLINE = "setRingHintIconOutline";
    public static final String METHOD_NAME_SET_FULL_RING = "setFullRing";
    public static final int VIEW_ID_ROOT = -10001;
    public static final int VIEW_ID_ICON_GROUP = -10002;
    public static final int VIEW_ID_TEXT = -10003;
    public static final int VIEW_ID_PROGRESS = -10004;
    public static final int VIEW_ID_NUMBER = -10005;
    public static final int VIEW_ID_ICON_MAIN_FG = -10006;
    public static final int VIEW_ID_ICON_SUB_FG = -10007;

    /**
     * The template id is handed to RemoteViews as its layout id.
     */
    public BaseTemplateRemoteViews(String packageName, int templateId) {
        super(packageName, templateId);
    }

    public void setRootOnClickResponse(RemoteViews.RemoteResponse response) {
        this.setOnClickResponse(-10001, response);
    }

    public void setRootOnClickResponse(PendingIntent intent) {
        this.setOnClickPendingIntent(-10001, intent);
    }

    public void setRootContentDescription(CharSequence description) {
        this.setContentDescription(-10001, description);
    }
}
