/*
 * A RemoteViews that signals a widget state by recording text actions on reserved negative view
 * ids. The normal state writes empty text to -200. The absent state writes the reason number to
 * -404 and can attach a click action to that same id.
 */
package com.vivo.widgetext.core;

import android.app.PendingIntent;
import android.content.res.ColorStateList;
import android.widget.RemoteViews;

public class KeyguardRemoteViews extends RemoteViews {
    public static final int COMMAND_UPDATE = -100;
    public static final int COMMAND_STATE_NORMAL = -200;
    public static final int COMMAND_STATE_ABSENT = -404;

    public KeyguardRemoteViews(String packageName, int layoutId) {
        super(packageName, layoutId);
    }

    public void toNormal() {
        toNormalFor(this);
    }

    public void toAbsent(RemoteResponse response) {
        this.toAbsent(response, 0);
    }

    public void toAbsent(PendingIntent intent) {
        this.toAbsent(intent, 0);
    }

    public void toAbsent(RemoteResponse response, int reason) {
        toAbsentFor(this, response, reason);
    }

    public void toAbsent(PendingIntent intent, int reason) {
        toAbsentFor(this, intent, reason);
    }

    /**
     * The static forms accept any RemoteViews, so views not built on this class can send the same
     * states; the instance methods just pass this.
     */
    public static void toNormalFor(RemoteViews views) {
        views.setTextViewText(-200, "");
    }

    public static void toAbsentFor(RemoteViews views, RemoteResponse response) {
        toAbsentFor(views, response, 0);
    }

    public static void toAbsentFor(RemoteViews views, PendingIntent intent) {
        toAbsentFor(views, intent, 0);
    }

    public static void toAbsentFor(RemoteViews views, RemoteResponse response, int reason) {
        // The reason is sent as decimal text, so the default 0 becomes "0". A null response or
        // intent leaves only the text action.
        views.setTextViewText(-404, String.valueOf(reason));
        if (response != null) {
            views.setOnClickResponse(-404, response);
        }

    }

    public static void toAbsentFor(RemoteViews views, PendingIntent intent, int reason) {
        views.setTextViewText(-404, String.valueOf(reason));
        if (intent != null) {
            views.setOnClickPendingIntent(-404, intent);
        }

    }

    public static void setImageViewTint(RemoteViews views, int viewId, int color) {
        // A single empty state set matches every view state, so the tint is this one color in all
        // states.
        int[][] states = new int[][]{new int[0]};
        int[] colors = new int[]{color};
        views.setColorStateList(viewId, "setImageTintList", new ColorStateList(states, colors));
    }
}
