package org.brivirel.pm;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the quick-app engine's default NativePackageProvider (the engine is not in the tree
 * and no registry serves it): installs go to the app store's page of the package; no route is
 * forbidden or asked about.
 */
public class DefaultNativePackageProviderImpl implements NativePackageProvider {

    @Override
    public boolean installPackage(Context context, String pkg, String sourcePkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean inRouterForbiddenList(Context context, String nativeApp, String rpkPackage) {
        return false;
    }

    @Override
    public boolean inRouterDialogList(Context context, String nativeApp, String rpkPackage) {
        return false;
    }

    @Override
    public boolean inAlipayForbiddenList(Context context, String url) {
        return false;
    }
}
