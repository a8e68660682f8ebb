package org.brivirel.pm;

import android.content.Context;

/**
 * Stand-in for the quick-app engine's NativePackageProvider (the engine is not in the tree and no
 * registry serves it): how a quick app installs native apps and which routes to native apps the
 * host forbids or asks about.
 */
public interface NativePackageProvider {
    String NAME = "nativePackage";

    boolean installPackage(Context context, String pkg, String sourcePkg);

    boolean inRouterForbiddenList(Context context, String nativeApp, String rpkPackage);

    boolean inRouterDialogList(Context context, String nativeApp, String rpkPackage);

    boolean inAlipayForbiddenList(Context context, String url);
}
