/*
 * Invisible activity that starts an APK install. startTransparentActivity passes the file path as
 * an extra, and onCreate hands a non-empty path to ApkInstallHelper and then finishes.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.upgradelibrary.utils.ApkInstallHelper;

/**
 * 透明Activity，启动APK安装后立即关闭。
 */
public class TransparentActivity extends Activity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        String filePath = this.getIntent().getStringExtra("upgrade_apk_path");
        if (!TextUtils.isEmpty(filePath)) {
            ApkInstallHelper.installApk(this, filePath);
        }
        // Also reached for an empty or missing path, so the activity never stays open.
        this.finish();
    }

    public static void startTransparentActivity(final Context cxt, final String path) {

        Intent activityIntent = new Intent(cxt, TransparentActivity.class);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activityIntent.putExtra("upgrade_apk_path", path);
        cxt.startActivity(activityIntent);
    }
}
