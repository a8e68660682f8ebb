package com.vivo.upgradelibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.vivo.upgradelibrary.log.LogPrinter;

import java.io.File;

/**
 * Opens the system installer on a downloaded apk, handed over through the app's upgrade
 * FileProvider (authority: package name + ".upgrade.fileprovider").
 */
public final class ApkInstallHelper {
    private ApkInstallHelper() {
    }

    public static boolean installApk(Context context, String filePath) {
        try {
            Uri uri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".upgrade.fileprovider", new File(filePath));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogPrinter.print("ApkInstallHelper", "install failed:", e.getMessage());
            return false;
        }
    }
}
