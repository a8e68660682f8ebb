/*
 * Carries one int app type, set when constructed and read back with getAppType.
 */
package com.vivo.hybrid.event;

public class AppPreviewActionEvent {
    private int mAppType;

    public AppPreviewActionEvent(int appType) {
        mAppType = appType;
    }

    public int getAppType() {
        return mAppType;
    }
}
