package org.brivirel.launch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.brivirel.common.utils.IntentUtils;

/**
 * Stand-in for the quick-app engine's DeepLinkClient (the engine is not in the tree and no registry
 * serves it): turns a "hap://app/<package>/<path>" link into the engine's launch intent for that
 * app and hands it to the launcher clients.
 */
public class DeepLinkClient implements LauncherManager.LauncherClient {
    private static final DeepLinkClient INSTANCE = new DeepLinkClient();

    public static DeepLinkClient getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean respond(Intent intent) {
        Uri uri = intent.getData();
        return Intent.ACTION_VIEW.equals(intent.getAction()) && uri != null && "hap".equals(uri.getScheme())
                && "app".equals(uri.getHost()) && getPackage(intent) != null;
    }

    @Override
    public String getPackage(Intent intent) {
        return intent.getData().getPathSegments().isEmpty() ? null : intent.getData().getPathSegments().get(0);
    }

    @Override
    public String getClassName(int id) {
        return null;
    }

    @Override
    public void launch(Context context, Intent intent) {
        String pkg = getPackage(intent);
        String path = intent.getData().getPath().substring(pkg.length() + 1);
        Intent launch = new Intent(IntentUtils.getLaunchAction(context))
                .setPackage(context.getPackageName())
                .putExtra("EXTRA_APP", pkg)
                .putExtra("EXTRA_PATH", path.isEmpty() ? "/" : path);
        LauncherManager.launch(context, launch);
    }

    @Override
    public boolean needLauncherId() {
        return false;
    }
}
