/*
 * Holds the Intent given at construction and hands back that same reference from its getter.
 */
package com.vivo.hybrid.event;

import android.content.Intent;

public class InstallActivityStartEvent {
    private Intent mPassIntent;

    public InstallActivityStartEvent(Intent passIntent) {
        mPassIntent = passIntent;
    }

    public Intent getmPassIntent() {
        return mPassIntent;
    }
}
