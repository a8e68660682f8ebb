/*
 * Binds one notification-permission tap to its context: the stored activity, flag, text and name
 * go to the manager's handler unchanged, along with the tapped view.
 */
package com.vivo.hybrid.permission;

import android.app.Activity;
import android.view.View;

public final class NotificationPermissionClickListener implements View.OnClickListener {
    private final NotificationPermissionManager manager;
    private final Activity activity;
    private final boolean flag;
    private final String text;
    private final String name;

    public NotificationPermissionClickListener(NotificationPermissionManager manager, Activity activity, boolean flag, String text, String name) {
        this.manager = manager;
        this.activity = activity;
        this.flag = flag;
        this.text = text;
        this.name = name;
    }

    @Override
    public final void onClick(View view) {
        // The manager receives the values fixed at construction plus the clicked view, so one
        // listener serves one prompt.
        manager.handleNotiPermissionClick(this.activity, this.flag, this.text, this.name, view);
    }
}
