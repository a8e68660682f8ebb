/*
 * Declares the actions a quick app's menu dialog can hand off for a given package: adding a
 * shortcut, cancelling, showing the about page and opening my quick apps.
 */
package com.vivo.hybrid.platform.adapter;

import android.app.Activity;
import android.content.Context;

/**
 * 对话框
 */
public interface MenuDialogProvider {
    String NAME = "menuDialogProvider";

    void onAddShortcut(Context context, String packageName);

    /**
     * This overload also reports, through OnAddShortCutCallback, whether adding the shortcut
     * succeeded.
     */
    void onAddShortcut(Context context, String packageName, OnAddShortCutCallback onAddShortCutCallBack);

    public interface OnAddShortCutCallback {
        void onAddshortCutCallback(boolean addShortcutSuccess);
    }

    void onClickCancel(Activity activity, String packageName);

    void onAboutQuickApp(Activity activity, String packageName);

    void onMyQuickApp(Context context, String packageName);
}
