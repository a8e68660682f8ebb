/*
 * Carries out the menu-dialog actions for a quick app: adding a home-screen shortcut, opening the
 * app-management or app-detail screen, with two callbacks left as no-ops.
 */
package com.vivo.hybrid.main.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.hybrid.R;
import com.vivo.hybrid.main.activity.ManageQuickAppActivity;
import com.vivo.hybrid.main.company.detail.HybridDetailActivity;
import com.vivo.hybrid.platform.adapter.MenuDialogProvider;

import org.brivirel.PlatformStatisticsManager;
import org.brivirel.statistics.Source;
import org.brivirel.utils.ShortcutUtils;

public class MenuDialogProviderImpl implements MenuDialogProvider {

    /**
     * If a shortcut already exists, only a toast is shown. Otherwise the accept is recorded for
     * statistics and the shortcut is installed with a Source tagged scene "dialog" and the
     * original runtime.source property.
     */
    @Override
    public void onAddShortcut(final Context context, final String packageName) {
        if (ShortcutUtils.hasShortcutInstalled(context, packageName)) {
            Toast.makeText(context,
                    context.getResources().getString(R.string.dlg_shortcut_already_add),
                    Toast.LENGTH_SHORT).show();
        } else {
            PlatformStatisticsManager.getDefault().recordShortcutPromptAccept(packageName, "");
            Source source = new Source();
            source.putExtra("scene", "dialog");
            source.putExtra("original", System.getProperty("runtime.source"));
            ShortcutUtils.installShortcut(context, packageName, source);
        }
    }

    @Override
    public void onAddShortcut(Context context, String packageName, OnAddShortCutCallback callback) {

    }

    @Override
    public void onMyQuickApp(Context context, String packageName) {
        ManageQuickAppActivity.launch(context, packageName);
    }

    /**
     * Does nothing when the activity is null or the package name is empty, so no detail screen
     * opens for those inputs.
     */
    @Override
    public void onAboutQuickApp(Activity activity, String packageName) {
        if (activity != null && !TextUtils.isEmpty(packageName)) {
            HybridDetailActivity.launch(activity, packageName);
        }
    }

    @Override
    public void onClickCancel(Activity activity, String packageName) {

    }
}
